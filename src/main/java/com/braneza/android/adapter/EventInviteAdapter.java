/*
 * Shows invitees in checkbox rows and records the checked ones as invite entries. Binding sets
 * each box from the item's own flag, or checks it while the static isSelectedAll is set. A tap
 * updates the item's flag, then either appends an entry holding the event ID, user ID and the
 * status "INVITE" to the static mEventListData, or removes this user's entry. After each change it
 * passes the new entry count to the CountListeners. Because the entry list and the flag are
 * static, they are shared by every instance and outlive any one adapter.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;
import com.braneza.android.listener.CountListeners;
import com.braneza.android.model.InvitePojo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class EventInviteAdapter extends RecyclerView.Adapter<EventInviteAdapter.MyViewHolder> {
    private List<InvitePojo> mEventList;
    /**
     * Never cleared here; entries stay until their box is unchecked, across adapter instances.
     */
    public static  ArrayList<InvitePojo> mEventListData = new ArrayList<>();
    /**
     * Static, so toggling it through one adapter changes how every instance binds its boxes.
     */
    public static boolean isSelectedAll=false;
    Context context;
    private CountListeners countListeners;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView event_desc,event_date,event_coomu, event_loc;
        ImageView event_pic;
        CheckBox check;
        Spinner spinner;

        public MyViewHolder(View view) {
            super(view);
            event_desc = (TextView) view.findViewById(R.id.name);
            event_loc = (TextView) view.findViewById(R.id.location_name11);
            event_coomu = (TextView) view.findViewById(R.id.community_name11);
            event_pic = (ImageView) view.findViewById(R.id.circle);
            check = (CheckBox) view.findViewById(R.id.checkb);


        }
    }


    public EventInviteAdapter(Context context, List<InvitePojo> invites, CountListeners countListeners) {
        this.context = context;
        this.countListeners = countListeners;
        this.mEventList = invites;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.event_invite_all, parent, false);

        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull EventInviteAdapter.MyViewHolder holder, final int position) {
        InvitePojo invite = mEventList.get(position);
        holder.event_desc.setText(invite.getName());
        holder.event_loc.setText(invite.getLocation());
        holder.event_coomu.setText(invite.getCommunityname());
        holder.event_pic.setImageResource(invite.getEventpicture());
        // The state set here is replaced just below when isSelectedAll is set; otherwise the
        // box shows the item's own state.
        holder.check.setChecked(mEventList.get(position).getCheckedBox());
        // The tag carries the row's item to the click listener.
        holder.check.setTag(mEventList.get(position));

        if(isSelectedAll) {
            holder.check.setChecked(true);
        }

        else {
            isSelectedAll=false;
            holder.check.setChecked(mEventList.get(position).getCheckedBox());
        }

         holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox checkBox = (CheckBox)view;
                InvitePojo invitePojo=(InvitePojo)checkBox.getTag();
                invitePojo.setCheckedBox(checkBox.isChecked());
                // position is the one captured when the row was bound; the tagged item and the
                // item at that position receive the same state.
                mEventList.get(position).setCheckedBox(checkBox.isChecked());


                InvitePojo dataDTO=new InvitePojo();


                if (checkBox.isChecked()) {

                    dataDTO.setEventID(invite.getEventID());
                    dataDTO.setUserID(invite.getUserID());
                    dataDTO.setRelationshipStatus("INVITE");
                    // Each check appends a new entry without looking for one already present for
                    // this user.
                    mEventListData.add(dataDTO);
                    countListeners.countData(mEventListData.size());
                }
                else {
                    // drop the invite entry that belongs to this user
                    for (int i = 0; i < mEventListData.size(); i++) {
                        // Objects.equals lets null user IDs match each other; only the first
                        // matching entry is removed, and if none matches the list is unchanged.
                        if (Objects.equals(mEventListData.get(i).getUserID(), invite.getUserID())) {
                            mEventListData.remove(i);
                            break;
                        }
                    }
                    try{
                        // The count is reported even when nothing was removed.
                        countListeners.countData(mEventListData.size());
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

        });

    }

    @Override
    public int getItemCount() {
        return mEventList.size();
    }



    /**
     * Flips isSelectedAll and rebinds every row; it changes only what the boxes show, not the item
     * flags or the invite entries.
     */
    public void selectAll() {
       if (isSelectedAll == false) {
            isSelectedAll=true;
            notifyDataSetChanged();

        }
        else {
            isSelectedAll = false;
            notifyDataSetChanged();
        }
    }
   }
