/*
 * Lists a community's key people in a RecyclerView. Each row shows the member's first and last
 * name, a thumbnail profile picture loaded with Picasso, and their role text rendered from HTML.
 * Rows are bound by position from the membership list, which also sets the item count. The view
 * holder applies the regular and semibold fonts once, when a row view is created, using the
 * context given to the constructor.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.GetUser;
import com.braneza.android.utils.FontUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CommuntiyAboutKeyPeople extends RecyclerView.Adapter {
    /**
     * Drives both getItemCount and every bound row, so position indexes straight into this list.
     */
    ArrayList<GetCommunityMembership> mGetCommunityMembership;
    ArrayList<GetUser> getUsersArray;

    /**
     * Used only when a view holder is created, to look up the fonts.
     */
    Context context;

    public CommuntiyAboutKeyPeople(Context context,ArrayList<GetCommunityMembership> mGetCommunityMembership,ArrayList<GetUser> getUsersArray) {
        this.mGetCommunityMembership = mGetCommunityMembership;
        this.getUsersArray = getUsersArray;
        this.context = context;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_community_abount_keypeople, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates MyViewHolder instances.
        MyViewHolder myViewHolder=(MyViewHolder)holder;
        // The name is joined with a single space; because this is plain string concatenation, a
        // null first or last name prints as the text "null".
        myViewHolder.adminName.setText(mGetCommunityMembership.get(position).getUser.firstName+" "+mGetCommunityMembership.get(position).getUser.lastName);

        // Cancelling any pending load and clearing the image stop a recycled row from showing the
        // previous member's picture, or from receiving a late load meant for an earlier binding.
        Picasso.get().cancelRequest(myViewHolder.profileAdmin);
        myViewHolder.profileAdmin.setImageDrawable(null);
        // Each level from media down to resizedMediaList is checked before it is used; if any
        // level is missing or the list is empty, the picture stays cleared.
        if(mGetCommunityMembership.get(position).getUser.media!=null&&mGetCommunityMembership.get(position).getUser.media.profilePic!=null&&mGetCommunityMembership.get(position).getUser.media.profilePic.resizedMediaList!=null&&mGetCommunityMembership.get(position).getUser.media.profilePic.resizedMediaList.size()>0){
            // Every entry whose type matches "thumbnail", ignoring case, starts a load into the
            // same view. Picasso replaces an earlier request for that view, so when several match,
            // the last one in the list is shown.
            for(int k=0;k<mGetCommunityMembership.get(position).getUser.media.profilePic.resizedMediaList.size();k++) {
                if(mGetCommunityMembership.get(position).getUser.media.profilePic.resizedMediaList.get(k).type.equalsIgnoreCase("thumbnail")) {
                    Picasso.get().load(mGetCommunityMembership.get(position).getUser.media.profilePic.resizedMediaList.get(k).mediaUrl).into(myViewHolder.profileAdmin);
                }
            }
        }

        // The role text is parsed as HTML. When it is null the text view is cleared.
        if(mGetCommunityMembership.get(position).keyRoleAndDesignations != null)
            myViewHolder.comaboutadmin.setText(Html.fromHtml(mGetCommunityMembership.get(position).keyRoleAndDesignations));
        else
            myViewHolder.comaboutadmin.setText("");


    }

    @Override
    public int getItemCount() {
        // One row per membership entry.
        return mGetCommunityMembership.size();
    }

    /**
     * Fonts are set here once per row view rather than on every bind, so recycled rows keep them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView comaboutadmin,adminName;
        ImageView profileAdmin;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            comaboutadmin = itemView.findViewById(R.id.comaboutadmin);
            comaboutadmin.setTypeface(FontUtils.getRegularFont(context));

            adminName = itemView.findViewById(R.id.adminName);
            adminName.setTypeface(FontUtils.getSemiboldFont(context));

            profileAdmin =  itemView.findViewById(R.id.profileAdmin);

        }
    }
}
