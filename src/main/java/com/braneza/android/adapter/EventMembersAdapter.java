/*
 * Shows a selectable list of users to invite, each row with the first name, the country and a
 * thumbnail picture, and a background that marks whether the user is selected. Row taps go to the
 * one listener passed to the constructor, and each row view carries its GetUser as its tag. The
 * selected look is read from the user's clickMember flag on each bind, so a caller that changes
 * the flag must rebind the row to see the change.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;
import com.braneza.android.model.GetUser;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class EventMembersAdapter extends RecyclerView.Adapter {

    ArrayList<GetUser> getUsersArray=null;
    ArrayList<GetUser> selectedAllList=new ArrayList<>();
    Context context;
    View.OnClickListener onUserSelect;

    String gender;
    LinearLayout selectList;

    public EventMembersAdapter(Context context, ArrayList<GetUser> getUsersArray,String gender, View.OnClickListener onUserSelect) {
        this.context = context;
        this.getUsersArray = getUsersArray;
        this.gender = gender;
        this.onUserSelect = onUserSelect;
        this.selectList = selectList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.event_invite_all, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        MyViewHolder myViewHolder = (MyViewHolder) holder;

        myViewHolder.user_name.setText(getUsersArray.get(position).firstName);

        // The country is set only when location, address and country are all non-null; otherwise
        // sect is cleared so it does not keep the text from this holder's earlier binding.
        if(getUsersArray.get(position).location!=null &&
        getUsersArray.get(position).location.address!=null &&
                getUsersArray.get(position).location.address.country!=null) {
            myViewHolder.sect.setText(getUsersArray.get(position).location.address.country);
        } else {
            myViewHolder.sect.setText("");
        }


        GetUser getUserModel = getUsersArray.get(position);

        // A recycled holder may still have a pending load or an image from another user.
        // Cancelling and clearing first keeps a user without a thumbnail from showing the previous
        // picture, or from having it arrive late.
        Picasso.get().cancelRequest(myViewHolder.event_pic);
        myViewHolder.event_pic.setImageDrawable(null);

        if(getUsersArray.get(position).media.profilePic!=null &&
                getUsersArray.get(position).media.profilePic.resizedMediaList!=null &&
                getUsersArray.get(position).media.profilePic.resizedMediaList.size()>0)
        {

            // Every entry whose type is thumbnail, ignoring case, starts a load into the same
            // view. Each load replaces the one before, so the last matching entry is the one
            // shown.
            for (int mediaSize=0;mediaSize<getUsersArray.get(position).media.profilePic.resizedMediaList.size();mediaSize++)
            {
                if(getUsersArray.get(position).media.profilePic.resizedMediaList.get(mediaSize).type.equalsIgnoreCase("thumbnail")) {

                    Picasso.get().load((getUsersArray.get(position).media.profilePic.resizedMediaList.get(mediaSize).mediaUrl)).into(myViewHolder.event_pic);

                }
            }
        }

        // The same listener instance serves every row, and the tag set next is what tells the rows
        // apart.
        myViewHolder.selectUserLayout.setOnClickListener(onUserSelect);

        myViewHolder.selectUserLayout.setTag(getUsersArray.get(position));

        // Both branches set a colour, so a recycled holder never keeps the previous user's
        // selection background.
        if(getUsersArray.get(position).clickMember) {

            myViewHolder.selectUserLayout.setBackgroundColor(context.getResources().getColor(R.color.cool_grey_op));
        }
        else {
            myViewHolder.selectUserLayout.setBackgroundColor(context.getResources().getColor(R.color.white_three));

        }


    }

    @Override
    public int getItemCount() {
        return getUsersArray.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder  {
        TextView event_loc,event_date,user_name,sect;
        LinearLayout citylayout;
        ImageView event_pic;
        Spinner spinner;
        LinearLayout selectUserLayout;

        public MyViewHolder(View view) {
            super(view);

            user_name = (TextView)view.findViewById(R.id.name);

            // The city row is hidden once, when the holder is created, not on each bind.
            citylayout = (LinearLayout)view.findViewById(R.id.citylayout);
            citylayout.setVisibility(View.GONE);

            sect = (TextView)view.findViewById(R.id.community_name11);

            event_pic= (ImageView)view.findViewById(R.id.circle);

            selectUserLayout = (LinearLayout)view.findViewById(R.id.selectUserLayout);


        }
    }
}
