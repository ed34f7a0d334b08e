/*
 * Binds community memberships to a key-people list where each row shows the member's first name, a
 * mobile number when one exists, and a profile picture. Clicking a row goes to the caller's
 * changeDesignation listener, which gets the row position from the layout's tag. Rows are driven
 * by the membership list alone, and each position indexes it directly.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.R;
import com.braneza.android.model.ContactPoint;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.GetUser;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MemberAdapterKeyPeople extends RecyclerView.Adapter<MemberAdapterKeyPeople.MyViewHolder> {
    Context mContext;
    ArrayList<GetUser> getUser;
    ArrayList<GetCommunityMembership> mGetCommunityMembership;
    private View.OnClickListener changeDesignation;
    String email, userUuid, invited, roleUser, roleDesignation,userRole,communityId;

    /**
     * The listener is shared by all rows and is not called here; it only fires on row clicks after
     * binding.
     */
    public MemberAdapterKeyPeople(Context context, final ArrayList<GetUser> getUser, ArrayList<GetCommunityMembership> getCommunityMembership, View.OnClickListener changeDesignation) {
        this.mContext = context;
        this.getUser =getUser;
        this.mGetCommunityMembership =getCommunityMembership;
        this.changeDesignation =changeDesignation;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.keypeoplelistlayout, parent, false);
        MyViewHolder holder = new MyViewHolder(mView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.userName.setText(mGetCommunityMembership.get(position).getUser.firstName);

        List<ContactPoint> onContactPoints = mGetCommunityMembership.get(position).getUser.contactPoints;

        // The number line is hidden first and shown only when a contact point of type MOBILE, in
        // any case, is found. If several match, the last one's value stays in the view.
        if (onContactPoints != null && onContactPoints.size() > 0) {

            holder.userSects.setVisibility(View.GONE);
            for (int i = 0; i < onContactPoints.size(); i++) {
                if (onContactPoints.get(i).realmGet$type().equalsIgnoreCase("MOBILE")) {
                    String contactNumber =onContactPoints.get(i).realmGet$value().toString();
                    holder.userSects.setVisibility(View.VISIBLE);
                    holder.userSects.setText(contactNumber);
                }
            }

        }else {
            // The number line is hidden when there are no contact points at all.
            holder.userSects.setVisibility(View.GONE);
        }


        // The tag carries the row position so the shared listener can find the membership. It is
        // reset on each bind, so recycled views stay correct.
        holder.selectkeypeoplelayout.setOnClickListener(changeDesignation);
        holder. selectkeypeoplelayout.setTag(position);


        // The gender default loads first as a placeholder. Each thumbnail or resized URL then
        // loads in turn into the same view, so the last match in list order is the one shown.
        // gender 1 selects the male default.
        if (mGetCommunityMembership.get(position).getUser.media.profilePic != null && mGetCommunityMembership.get(position).getUser.media.profilePic.resizedMediaList != null) {
            Picasso.get().load(mGetCommunityMembership.get(position).getUser.gender == 1 ? R.mipmap.male_default : R.mipmap.female_default).into(holder.user_pic);
            for (int i = 0; i < mGetCommunityMembership.get(position).getUser.media.profilePic.resizedMediaList.size(); i++) {
                if (mGetCommunityMembership.get(position).getUser.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                    Picasso.get().load(mGetCommunityMembership.get(position).getUser.media.profilePic.resizedMediaList.get(i).mediaUrl).into(holder.user_pic);


                } else if (mGetCommunityMembership.get(position).getUser.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("resized")) {
                    Picasso.get().load(mGetCommunityMembership.get(position).getUser.media.profilePic.resizedMediaList.get(i).mediaUrl).into(holder.user_pic);

                }
            }

        } else {
            if(mGetCommunityMembership.get(position).getUser.gender == 1){
                Picasso.get().load(R.mipmap.male_default).into(holder.user_pic);

            }
            else{
                Picasso.get().load(R.mipmap.female_default).into(holder.user_pic);

            }

        }

    }

    @Override
    public int getItemCount() {

        // Row count equals the membership list size.
        return mGetCommunityMembership.size();
    }

    /**
     * Caches the views the bind step uses and gives the number line the shared semibold font.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView communityName, userName, userSects, event_coomu,designation;
        Button  removeBtn;
        ImageView user_pic,keypeoplesetting;
        LinearLayout selectkeypeoplelayout;

        public MyViewHolder(View view) {
            super(view);
            userSects = (TextView) view.findViewById(R.id.keypeoplesects);
            userSects.setTypeface(BraneZaApplication.mSemiboldFont);
            user_pic = (ImageView) view.findViewById(R.id.profileAdminkeypeople);
            userName = (TextView) view.findViewById(R.id.keypeoplename);
            selectkeypeoplelayout = (LinearLayout) view.findViewById(R.id.selectkeypeoplelayout);
        }

    }
}
