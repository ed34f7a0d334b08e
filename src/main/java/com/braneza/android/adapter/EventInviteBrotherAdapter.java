/*
 * Shows brothers in checkbox rows and keeps the user IDs of checked rows in the static
 * mBrotherListData, in step with a header checkbox passed in by the caller. Binding clears the old
 * change listener, sets the box, and only then attaches a new one, so binding alone never adds or
 * removes IDs. A user check adds the ID, and once the list is as long as the rows, selectALL
 * rebuilds it and the header is checked. An uncheck clears isSelectedAll, removes the ID and
 * unchecks the header when the ID was listed. selectALL and deSelectALL fill or empty the list in
 * bulk.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;
import com.braneza.android.listener.CountListeners;
import com.braneza.android.model.EventInvitePojos.BrothersPojo;
import com.braneza.android.utils.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class EventInviteBrotherAdapter extends RecyclerView.Adapter<EventInviteBrotherAdapter.MyViewHolder> {
    private List<BrothersPojo> mEventList;
    /**
     * Static and replaced by a new empty list in each constructor, so building another adapter
     * drops the earlier selection.
     */
    public static  List<String> mBrotherListData ;
    /**
     * Static and not reset by the constructor, so a new adapter starts with whatever the last one
     * left.
     */
    public static boolean isSelectedAll=false;
    Context context;
    private CountListeners countListeners;
    /**
     * Header checkbox owned by the caller; rows check it when every row is selected and uncheck it
     * when an ID is removed.
     */
    CheckBox cbHeader;
    public EventInviteBrotherAdapter(Context context, List<BrothersPojo> brothers, CheckBox checkBoxAll) {
        this.context = context;
        this.mEventList = brothers;
        this.cbHeader = checkBoxAll;
        mBrotherListData = new ArrayList<>();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView event_desc,event_date,event_coomu, event_loc;
        ImageView event_pic;
        CheckBox check;
        Spinner spinner;

        public MyViewHolder(View view) {
            super(view);
            event_desc = (TextView) view.findViewById(R.id.name);
            event_desc.setTypeface(FontUtils.getSemiboldFont(context));
            event_loc = (TextView) view.findViewById(R.id.location_name11);
            event_loc.setTypeface(FontUtils.getRegularFont(context));
            event_coomu = (TextView) view.findViewById(R.id.community_name11);
            event_coomu.setTypeface(FontUtils.getRegularFont(context));
            event_pic = (ImageView) view.findViewById(R.id.circle);
            check = (CheckBox) view.findViewById(R.id.checkb);


        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.event_invite_all, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int pos) {
        final BrothersPojo brother = mEventList.get(pos);
        holder.event_desc.setText(brother.getName());
        holder.event_loc.setText(brother.getLocation());
        holder.event_coomu.setText(brother.getSects());
        holder.event_pic.setImageResource(brother.getEventpicture());
        // The state set here is replaced just below, so after binding the box shows isSelectedAll
        // or whether the row's user ID is in the list.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(mEventList.get(pos).getCheckedBox());
        holder.check.setTag(mEventList.get(pos));

        if (!isSelectedAll) {
            holder.check.setChecked(mBrotherListData.contains(brother.getUserID()));
        }

        else {
            holder.check.setChecked(true);
        }

         holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox checkBox = (CheckBox)view;
                BrothersPojo invitePojo = (BrothersPojo) checkBox.getTag();
                invitePojo.setCheckedBox(checkBox.isChecked());
                mEventList.get(pos).setCheckedBox(checkBox.isChecked());
            }
        });

        // Attached only after the box state is set, so the setChecked calls above do not reach a
        // listener left from this holder's previous row.
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    holder.check.setChecked(true);
                    String brotherIDstring = brother.getUserID();
                    // Added without checking for an earlier copy of the same ID.
                    mBrotherListData.add(brotherIDstring);

                    // Compares counts only; with 3 rows, the third check makes the size 3, and
                    // selectALL then rebuilds the list with one ID for each row.
                    if(mBrotherListData .size() == mEventList .size() ){//When all are selected to make all true
                        // selectALL also sets isSelectedAll and rebinds every row.
                        selectALL();
                        cbHeader.setChecked(true);
                        holder.check.setChecked(true);
                    }

                } else {
                    holder.check.setChecked(false);
                    isSelectedAll = false;
                    if (mBrotherListData != null && mBrotherListData.size() > 0) {

                        // Compares each stored ID with this row's ID by equals; the header is
                        // unchecked only when a match is found.
                        for (int i = 0; i < mBrotherListData.size(); i++) {
                            String favRecords = mBrotherListData.get(i);
                            if (favRecords.equals(brother.getUserID())) {
                                mBrotherListData.remove(favRecords);
                                cbHeader.setChecked(false);
                            }

                        }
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
     * Rebuilds the shared list in row order and returns that same list object; with no rows it
     * leaves the list empty and neither sets isSelectedAll nor rebinds. A full rebind is requested
     * once per row inside the loop.
     */
    public List<String> selectALL() {
        mBrotherListData.clear();

        for (BrothersPojo brothersPojo : mEventList) {
            String brotherIDstring = brothersPojo.getUserID();
            mBrotherListData.add(brotherIDstring);
            isSelectedAll = true;
            notifyDataSetChanged();
        }
        return mBrotherListData;
    }

    /**
     * isSelectedAll is cleared in every case, but the rows are rebound only when there were IDs to
     * clear.
     */
    public void deSelectALL() {
        isSelectedAll=false;

        if (mBrotherListData != null && mBrotherListData.size() > 0) {
            mBrotherListData.clear();

            isSelectedAll=false;
            notifyDataSetChanged();
        }
    }

 }
