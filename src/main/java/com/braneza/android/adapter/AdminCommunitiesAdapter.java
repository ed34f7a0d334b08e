/*
 * RecyclerView adapter whose rows are filled by the static bind method, which this adapter and
 * AdminCommunitiesAdapterv2 both call with their own community source. bind sets the name, colour,
 * place and picture from a GetCommunity and attaches the shared click listener, so both lists look
 * and behave the same.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;
import com.braneza.android.model.GetCommunitiesBulk;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.services.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Lists the communities an admin can switch to: picture, name and place of each, the selected one
 * (myCommunityId) in the primary colour. A tap goes to the listener with the community id as the
 * row's tag.
 */
public class AdminCommunitiesAdapter extends RecyclerView.Adapter<AdminCommunitiesAdapter.MyViewHolder> {

    Context context;
    List<GetCommunitiesBulk> getCommunitiesBulks;
    View.OnClickListener onCommunityClickListener;
    String myCommunityId;

    public AdminCommunitiesAdapter(Context context, List<GetCommunitiesBulk> getCommunitiesBulks,
                                   View.OnClickListener onCommunityClickListener, String myCommunityId) {
        this.context = context;
        this.getCommunitiesBulks = getCommunitiesBulks;
        this.onCommunityClickListener = onCommunityClickListener;
        this.myCommunityId = myCommunityId;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_communities, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Each bulk answer's body is the community shown; bind skips a null body.
        bind(context, holder, getCommunitiesBulks.get(position).body, myCommunityId, onCommunityClickListener);
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty selector rather than failing.
        return getCommunitiesBulks == null ? 0 : getCommunitiesBulks.size();
    }

    /** Shared with AdminCommunitiesAdapterv2, which lists memberships instead of bulk answers. */
    static void bind(Context context, MyViewHolder holder, GetCommunity community, String myCommunityId, View.OnClickListener listener) {
        // A missing community leaves the row's views and click handling untouched.
        if (community == null) {
            return;
        }
        holder.name.setText(community.name);
        // The compare ignores case; a null id on either side gives black text, so no row is
        // highlighted when myCommunityId is null.
        holder.name.setTextColor(context.getResources().getColor(community.id != null && community.id.equalsIgnoreCase(myCommunityId)
                ? R.color.colorPrimary : R.color.colorBlack));
        // Built from the parts that pass Utils.validateString: city and country give "Leeds, UK",
        // a country alone gives "UK", and neither leaves the text empty.
        String place = "";
        if (community.location != null && community.location.address != null) {
            if (Utils.validateString(community.location.address.city)) {
                place = community.location.address.city;
            }
            if (Utils.validateString(community.location.address.country)) {
                place = place.isEmpty() ? community.location.address.country : place + ", " + community.location.address.country;
            }
        }
        holder.location.setText(place);
        String thumbnail = null;
        if (community.media != null && community.media.profilePic != null && community.media.profilePic.resizedMediaList != null) {
            // There is no break, so when several entries have the type thumbnail, the last one
            // wins.
            for (int i = 0; i < community.media.profilePic.resizedMediaList.size(); i++) {
                if ("thumbnail".equalsIgnoreCase(community.media.profilePic.resizedMediaList.get(i).type)) {
                    thumbnail = community.media.profilePic.resizedMediaList.get(i).mediaUrl;
                }
            }
        }
        if (Utils.validateString(thumbnail)) {
            Picasso.get().load(thumbnail).into(holder.picture);
        } else {
            // Falls back to the app's cover image when no thumbnail URL passes the check.
            Picasso.get().load(R.mipmap.ic_cover).into(holder.picture);
        }
        // The listener reads the chosen community id back from this tag; it may be null when the
        // community has no id.
        holder.itemView.setTag(community.id);
        holder.itemView.setOnClickListener(listener);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, location;
        ImageView picture;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.home_community_name);
            location = view.findViewById(R.id.home_community_location);
            picture = view.findViewById(R.id.communtiy_profile_pic);
        }
    }
}
