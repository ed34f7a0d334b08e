/*
 * Renders one row per community membership in listDesg, showing the member's full name, a role
 * label, the first designation and a profile picture. Every row's settings icon shares the
 * changeRole listener and carries its row position as a tag, so the listener can find the
 * membership in the same list. The getUser list is only read for a log line, while the row count
 * and all row data come from listDesg, so both lists must be non-null. Both lists are kept by
 * reference, so the caller must notify the adapter after changing listDesg.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;
import com.braneza.android.listener.RoleListeners;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.userCommunityRoles;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AssignedMemberList extends RecyclerView.Adapter<AssignedMemberList.MyViewHolder> {

    Context mContext;

    ArrayList<GetUser> getUser;

    RoleListeners mRoleListeners;

    ArrayList<GetCommunityMembership> listDesg;

    boolean isRole;

    String roleDesignation;

    private View.OnClickListener changeRole;

    String email;

    /**
     * The lists and listener are stored as given, so later changes to the caller's lists are what
     * the next bind reads.
     */
    public  AssignedMemberList(Context mContext, ArrayList<GetUser> getUser, ArrayList<GetCommunityMembership> listDesg, View.OnClickListener changeRole) {
        this.mContext = mContext;

        this.getUser=getUser;

        this.listDesg=listDesg;

        this.changeRole = changeRole;
    }

    class  MyViewHolder extends RecyclerView.ViewHolder
    {
        ImageView user_pic,keypeoplesetting;
        TextView usrName,usrDesignation,usrRole;
        LinearLayout cityLayout;
        Button removeBtn;

        public  MyViewHolder(View itemView)
        {
            super(itemView);

            user_pic = itemView.findViewById(R.id.profileAdminkeypeople);
            keypeoplesetting = itemView.findViewById(R.id.keypeoplesetting);

            usrName = itemView.findViewById(R.id.usernamekey);
            usrDesignation = itemView.findViewById(R.id.userdesignatiion);
            usrRole = itemView.findViewById(R.id.userole);


        }
}
        @NonNull
        @Override
        public AssignedMemberList.MyViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType) {

            View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.keypeoplelistdata,parent,false);
            return new MyViewHolder(v);

        }

        @Override
        public void onBindViewHolder(@NonNull AssignedMemberList.MyViewHolder holder, int position) {

            // getUser here is a field of the membership entry, not the adapter's getUser list; a
            // null first or last name shows up as the text "null" because of string concatenation.
            holder.usrName.setText(listDesg.get(position).getUser.firstName + " " + listDesg.get(position).getUser.lastName);
            // The label is cleared first because the loop below may set nothing, for example when
            // the role list is null or empty, and a recycled holder would otherwise keep the
            // previous member's role.
            holder.usrRole.setText("");

            if (listDesg.get(position).userCommunityRoles != null && listDesg.get(position).userCommunityRoles.size() > 0) {
                // Each qualifying role overwrites the label, so the last one in list order wins;
                // for roles [Member, Admin, Editor] the row shows Editor.
                for (int i=0;i<listDesg.get(position).userCommunityRoles.size();i++) {

                    // with several roles, the plain "Member" role is skipped
                    if(listDesg.get(position).userCommunityRoles.size()>1){

                            if (!listDesg.get(position).userCommunityRoles.get(i).role.equalsIgnoreCase("Member")) {

                                // owner is a Boolean that may be null, so it is checked before
                                // unboxing, and a null counts as not owner.
                                if(listDesg.get(position).userCommunityRoles.get(i).owner != null && listDesg.get(position).userCommunityRoles.get(i).owner)
                                {
                                    // In the multi-role case Owner is joined with spaces around
                                    // the dash, while the single-role branch below uses a bare
                                    // dash.
                                    holder.usrRole.setText(listDesg.get(position).userCommunityRoles.get(i).role + " - " + "Owner");
                                }
                                else
                                    holder.usrRole.setText(listDesg.get(position).userCommunityRoles.get(i).role);
                            }

                            else
                                continue;
                    }
                    else {
                        // With exactly one role even Member is shown, as "Member" or
                        // "Member-Owner".
                        if (listDesg.get(position).userCommunityRoles.get(i).owner != null && listDesg.get(position).userCommunityRoles.get(i).owner)
                        {
                            holder.usrRole.setText(listDesg.get(position).userCommunityRoles.get(i).role + "-" + "Owner");
                        }
                        else
                            holder.usrRole.setText(listDesg.get(position).userCommunityRoles.get(i).role);
                    }
                }
            }

            // Only the first designation is shown, and a null first entry hides the view the same
            // way an empty list does.
            if(listDesg.get(position).userDesignations != null && listDesg.get(position).userDesignations.size() > 0 && listDesg.get(position).userDesignations.get(0) != null) {
                holder.usrDesignation.setVisibility(View.VISIBLE);
                holder.usrDesignation.setText(listDesg.get(position).userDesignations.get(0));
            }
            else
                holder.usrDesignation.setVisibility(View.GONE);



            holder.keypeoplesetting.setOnClickListener(changeRole);

            // The tag is the adapter position at bind time, which the shared changeRole listener
            // reads to find the tapped membership in listDesg.
            holder.keypeoplesetting.setTag(position);

            // Cancelling any pending load and clearing the image stops a recycled holder from
            // showing the previous member's picture or receiving that member's late image.
            Picasso.get().cancelRequest(holder.user_pic);
            holder.user_pic.setImageDrawable(null);

            // media is dereferenced without a check, so every entry needs a non-null
            // getUser.media; a null profilePic or list selects the gender default below.
            if (listDesg.get(position).getUser.media.profilePic != null &&
                    listDesg.get(position).getUser.media.profilePic.resizedMediaList != null) {

                // Both thumbnail and resized entries start a load into the same ImageView, and
                // Picasso replaces an earlier request for the same target, so the last matching
                // entry in list order is the one displayed.
                for (int i=0;i<listDesg.get(position).getUser.media.profilePic.resizedMediaList.size();i++) {
                    Log.i("DataFrom", "thumbnail" + listDesg.get(position).getUser.media.profilePic.resizedMediaList.get(i).type);
                    if (listDesg.get(position).getUser.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                        Picasso.get().load(listDesg.get(position).getUser.media.profilePic.resizedMediaList.get(i).mediaUrl).into(holder.user_pic);
                        Log.i("DataFrom", "thumbnail" + listDesg.get(position).getUser.media.profilePic.resizedMediaList.get(i).mediaUrl);

                    } else {
                        if (listDesg.get(position).getUser.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("resized")) {
                            Picasso.get().load(listDesg.get(position).getUser.media.profilePic.resizedMediaList.get(i).mediaUrl).into(holder.user_pic);
                            Log.i("DataFrom", "resized" + listDesg.get(position).getUser.media.profilePic.resizedMediaList.get(i).mediaUrl);
                        }
                    }
                }
            }

            else {

                // Gender 1 gets the male default image, and any other value gets the female
                // default.
                if (listDesg.get(position).getUser.gender == 1) {

                    Picasso.get().load(R.mipmap.male_default).into(holder.user_pic);
                } else {

                    Picasso.get().load(R.mipmap.female_default).into(holder.user_pic);
                }
            }


        }


        @Override
        public int getItemCount() {
            Log.i("rolesize",""+getUser.size());
            // The row count follows listDesg; getUser is only logged on the line above.
            return listDesg.size();
        }
    }
