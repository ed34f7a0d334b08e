/*
 * Shows sisters in checkbox rows and keeps the user IDs of checked rows in the static
 * mSisterListData, tied to a header checkbox passed in by the caller. A user check adds the ID,
 * and once the list is as long as the rows, selectALL rebuilds it and the header is checked. An
 * uncheck clears isSelectedAll, removes the ID and unchecks the header if it was listed. selectALL
 * and deSelectALL fill or empty the list in bulk.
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
import com.braneza.android.model.EventInvitePojos.SistersPojo;
import com.braneza.android.utils.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class EventInviteSistersAdapter extends RecyclerView.Adapter<EventInviteSistersAdapter.MyViewHolder> {
    private List<SistersPojo> mEventListData;
    /**
     * Static and replaced by a new empty list in each constructor, so every reader sees the list
     * of the most recently built adapter.
     */
    public static  List<String> mSisterListData ;
    /**
     * Static and not reset by the constructor.
     */
    public static boolean isSelectedAll=false;
    Context context;
    private CountListeners countListeners;
    CheckBox cbHeader;
    public EventInviteSistersAdapter(Context context, List<SistersPojo> sisters, CheckBox checkBoxAll) {
        this.context = context;
        this.mEventListData = sisters;
        mSisterListData = new ArrayList<>();
        this.cbHeader = checkBoxAll;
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
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int i) {

        final SistersPojo sister = mEventListData.get(i);
        holder.event_desc.setText(sister.getName());
        holder.event_loc.setText(sister.getLocation());
        holder.event_coomu.setText(sister.getCommunityname());
        holder.event_pic.setImageResource(sister.getEventpicture());

        // The box state is set before this listener is attached, so setChecked during
        // binding does not run it for this row.
        holder.check.setOnCheckedChangeListener(null);
        // The block at the end of this method sets the same value again, so that later call
        // changes nothing and does not run the listener.
        holder.check.setChecked(isSelectedAll || mSisterListData.contains(sister.getUserID()));
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    String sisterStrings = sister.getUserID();
                    // Added with no check for an earlier copy of the ID.
                    mSisterListData.add(sisterStrings);
                    // Compares counts only; with 4 rows and 3 IDs stored, this check makes 4, and
                    // selectALL rebuilds the list with one ID per row and rebinds every row.
                    if(mSisterListData .size() == mEventListData .size() ){//When all are selected
                        selectALL();
                        cbHeader.setChecked(true);
                    }

                } else {
                        // Any uncheck ends the select-all state, so later rebinds show boxes from
                        // the list alone.
                        isSelectedAll = false;
                        if (mSisterListData != null && mSisterListData.size() > 0) {
                            for (int j = 0; j < mSisterListData.size(); j++) {
                                String favRecords = mSisterListData.get(j);
                                // The header is unchecked only when this row's ID was found.
                                if (favRecords.equals(sister.getUserID())) {
                                    mSisterListData.remove(favRecords);
                                    cbHeader.setChecked(false);
                                }

                            }
                        }

                }

            }
        });

        // The box shows isSelectedAll or whether the row's user ID is in the list; the item's own
        // checked flag is never read here.
        if (!isSelectedAll) {
            holder.check.setChecked(mSisterListData.contains(sister.getUserID()));
        }

        else {
            holder.check.setChecked(true);
        }

    }

    @Override
    public int getItemCount() {
        return mEventListData.size();
    }



    /**
     * Returns the shared list itself; with no rows the list is left empty and isSelectedAll and
     * the rows stay as they were.
     */
    public List<String> selectALL() {
        mSisterListData.clear();

        for (SistersPojo sistersPojo : mEventListData) {
            String sisterIDstring = sistersPojo.getUserID();
            mSisterListData.add(sisterIDstring);
            isSelectedAll = true;
            // Requested once per row, inside the loop.
            notifyDataSetChanged();
        }
        return mSisterListData;
    }

    /**
     * Does nothing when the list is null or already empty, so isSelectedAll stays as it was in
     * that case.
     */
    public void deSelectALL() {

        if (mSisterListData != null && mSisterListData.size() > 0) {
            mSisterListData.clear();

            isSelectedAll=false;
            notifyDataSetChanged();
        }
    }

}
