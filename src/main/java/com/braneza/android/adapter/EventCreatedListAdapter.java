/*
 * Shows a list of created events in RecyclerView rows, one event_user layout per event.
 * MyViewHolder looks up each row's views and sets their fonts once, and onBindViewHolder then
 * fills them from the event at that position, with Picasso loading the two images. The two click
 * listeners passed in are shared by every row, and each row tags the clicked view so a listener
 * can tell which event it came from. The list passed in is kept as given and changed in place by
 * the add and remove methods, each of which reports the exact position it touched. A loading
 * footer is an empty event appended at the end and marked by the isLoadingAdded flag.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;
import com.braneza.android.model.EventCreatedListPojo;
import com.braneza.android.utils.FontUtils;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.List;

public class EventCreatedListAdapter extends RecyclerView.Adapter<EventCreatedListAdapter.MyViewHolder> {
    /**
     * Same list object the caller passed in; a null list counts as empty in getItemCount.
     */
    private   List<EventCreatedListPojo> eventList;
    Context context;
    /**
     * Shared by all rows; which row was tapped travels in the clicked view's tag, not in the
     * listener.
     */
    private View.OnClickListener onEventClickListener, onCommunityNameClickListener ;
    int[] names = { 1, 2,
            3};


    public EventCreatedListAdapter(Context context, List<EventCreatedListPojo> eventList,
                                   View.OnClickListener myOnCommunityNameClickListener, View.OnClickListener mOnEventListener) {
        this.eventList = eventList;
        this.context = context;
        this.onCommunityNameClickListener = myOnCommunityNameClickListener;
        this.onEventClickListener= mOnEventListener;
    }



    /**
     * Inflates event_user for every viewType, LOADING included, so a footer row is built like an
     * event row.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.event_user, parent, false);

        return new MyViewHolder(view);
    }


    @NonNull
    private RecyclerView.ViewHolder getItemViewType(ViewGroup parent, LayoutInflater inflater) {
        View view=inflater.inflate(R.layout.event_user, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        EventCreatedListPojo event = eventList.get(position);
        holder.event_desc.setText(event.getEventdescription());
        holder.event_desc.setOnClickListener(onEventClickListener);
        // The event ID goes in the tag so the shared event listener can tell which row was tapped.
        holder.event_desc.setTag(eventList.get(position).getEventID());


        holder.communityName.setOnClickListener(onCommunityNameClickListener);
        // This view's tag holds the relationship status, not an ID, for the shared community
        // listener.
        holder.communityName.setTag(eventList.get(position).getRelationshipStatus());

        // Concatenating with the empty string turns a null value into the text "null" rather than
        // throwing.
        holder.event_date.setText(""+event.getEventdate());
        holder.communityName.setText(""+event.getCommunityName());

        Log.i("SdateTime","adapter"+event.getCommunityName()+event.getCommunityProfilePic());
        holder.tvGoing.setVisibility(View.GONE);

        // A null picture URL falls back to the bundled default community image.
        if (event.getCommunityProfilePic()==null){
            Picasso.get().load(R.mipmap.community_default).into(holder.communityProfile);
        }
        else {
            Picasso.get().load(event.getCommunityProfilePic()).into(holder.communityProfile);
        }

        // A null date, or one without a comma, throws here. The exception is swallowed and both
        // views are cleared.
        try {
            // Islamic date comes as "<day>,<date>"
            String s = event.getIslamicdate();
            String[] s1 = s.split(",");
            Log.i("SdateTime",s1[0]+s1[1]);
            holder.event_day.setText("" + s1[0]);
            holder.islamic_date.setText("" + s1[1]);

        }catch (Exception e){
            holder.event_day.setText("");
            holder.islamic_date.setText("");
        }


        // With no event picture, Picasso is given a null path, which it treats as no request, so
        // only the default cover placeholder is shown.
        if (!(event.getEventpicture()==null)){
            Picasso.get().load(event.getEventpicture()).into(holder.event_pic);
        }
        else {
            Picasso.get()
                    .load(event.getEventpicture())
                    .placeholder( R.mipmap.event_cover_default )
                    .fit()
                    .into(holder.event_pic);
        }

        // The end date is split on dashes: the first part is shown as is and the second, a
        // two-digit month, becomes a short name; for "15-03" the views show "15" and "Mar".
        try {
            String s = event.getEndDateTime();
            String[] s1 = s.split("-");
            holder.tvDateUsernew.setText(""+s1[0]);
            // Only "01" to "12" match; any other month text, such as "3", leaves tvDatanew with
            // whatever this reused holder showed before.
            if (s1[1].equalsIgnoreCase("01")){
                holder.tvDatanew.setText("Jan");
            }
            else if (s1[1].equalsIgnoreCase("02")){
                holder.tvDatanew.setText("Feb");
            }
            else if (s1[1].equalsIgnoreCase("03")){
                holder.tvDatanew.setText("Mar");
            }
            else if (s1[1].equalsIgnoreCase("04")){
                holder.tvDatanew.setText("Apr");
            }
            else if (s1[1].equalsIgnoreCase("05")){
                holder.tvDatanew.setText("May");
            }
            else if (s1[1].equalsIgnoreCase("06")){
                holder.tvDatanew.setText("Jun");
            }
            else if (s1[1].equalsIgnoreCase("07")){
                holder.tvDatanew.setText("Jul");
            }
            else if (s1[1].equalsIgnoreCase("08")){
                holder.tvDatanew.setText("Aug");
            }
            else if (s1[1].equalsIgnoreCase("09")){
                holder.tvDatanew.setText("Sep");
            }
            else if (s1[1].equalsIgnoreCase("10")){
                holder.tvDatanew.setText("Oct");
            }
            else if (s1[1].equalsIgnoreCase("11")){
                holder.tvDatanew.setText("Nov");
            } else if (s1[1].equalsIgnoreCase("12")){
                holder.tvDatanew.setText("Dec");
            }


        } catch (Exception e) {
            // With no dash the first view is already set and only the month view keeps its earlier
            // text; a null end date leaves both views as they were.
            e.printStackTrace();
        }

        SimpleDateFormat inputFormat;
        if (DateFormat.is24HourFormat(context))
        {
            inputFormat = new SimpleDateFormat("HH:mm");
        }
        else
        {
            inputFormat = new SimpleDateFormat("hh:mm a");
        }


        holder.tvTwo1.setText(event.getEventattending());
    }



    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of throwing.
        return eventList==null ? 0: eventList.size();
    }



    /**
     * Inner class, so it reads the adapter's context to load fonts; each view is looked up once
     * when the holder is built and reused across binds.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView event_desc,tvTwo1,islamic_date,tvDateUsernew,tvDatanew,tvGoing,event_day,event_date,communityName;
        ImageView event_pic,communityProfile;
        Spinner spinner;

        public MyViewHolder(View view) {
            super(view);
            event_desc = (TextView) view.findViewById(R.id.event_desc);
            event_desc.setTypeface(FontUtils.getSemiboldFont(context));
            event_date = (TextView) view.findViewById(R.id.event_time);
            event_date.setTypeface(FontUtils.getRegularFont(context));
            event_pic = (ImageView) view.findViewById(R.id.event_pic);
            tvTwo1 = (TextView) view.findViewById(R.id.tvTwo1);
            tvTwo1.setTypeface(FontUtils.getRegularFont(context));
            islamic_date = (TextView) view.findViewById(R.id.islamic_date);
            islamic_date.setTypeface(FontUtils.getRegularFont(context));
            tvDateUsernew = (TextView) view.findViewById(R.id.tvDateUsernew);
            tvDateUsernew.setTypeface(FontUtils.getRegularFont(context));
            tvDatanew = (TextView) view.findViewById(R.id.tvDatanew);
            tvDatanew.setTypeface(FontUtils.getRegularFont(context));
            event_day = (TextView) view.findViewById(R.id.event_day);
            event_day.setTypeface(FontUtils.getRegularFont(context));
            communityName =  view.findViewById(R.id.tvOneUser2);
            communityName.setTypeface(FontUtils.getSemiboldFont(context));
            tvGoing = view.findViewById(R.id.tvGoing);
            communityProfile = view.findViewById(R.id.communityProfile);
        }
    }




    /**
     * Appends to the end and reports only that position, so existing rows are not rebound.
     */
    public void add(EventCreatedListPojo r) {
        eventList.add(r);
        notifyItemInserted(eventList.size() - 1);
    }

    /**
     * Adds one event at a time, so the adapter gets one insert notice per event rather than a
     * single range notice.
     */
    public void addAll(List<EventCreatedListPojo> events) {
        for (EventCreatedListPojo result : events) {
            add(result);
        }
    }

    /**
     * indexOf matches by equals and only the first match is removed; an event not in the list is
     * ignored.
     */
    public void remove(EventCreatedListPojo r) {
        int position = eventList.indexOf(r);
        if (position > -1) {
            eventList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Drops the footer flag, then removes from the front until empty, sending one removal notice
     * per item.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    /**
     * Sets the flag before appending, so getItemViewType reports the new last row as LOADING.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new EventCreatedListPojo());
    }

    /**
     * Removes whatever is last, so the footer must be the last item; on an empty list getItem(-1)
     * throws.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = eventList.size() - 1;
        EventCreatedListPojo item = getItem(position);

        if (item != null) {
            eventList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public EventCreatedListPojo getItem(int position) {
        return eventList.get(position);
    }

    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * True while the last list element is the empty footer event added by addLoadingFooter.
     */
    private boolean isLoadingAdded = false;

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be LOADING, and only while the flag is set; every other row
        // is ITEM.
        return (position == eventList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }





    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }
}
