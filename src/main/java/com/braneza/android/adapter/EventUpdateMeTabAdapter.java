/*
 * Lists events in eventnotifylayout rows with views for the name, day, month, image, community and
 * location. Tapping a row's edit icon adds that event to the device calendar with a reminder.
 * onBindViewHolder splits the event's date on whitespace into a day view and a month view. The tap
 * handler copies the tapped event's name, description, date and start time into shared fields and
 * then calls addEvent, which reads only those fields, so they must be set right before each call.
 * addEvent inserts a row through the calendar content provider and, when that returns a URI,
 * inserts a reminder row for the new event id.
 */
package com.braneza.android.adapter;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;
import com.braneza.android.model.EventCreatedListPojo;
import com.braneza.android.utils.FontUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class EventUpdateMeTabAdapter extends RecyclerView.Adapter<EventUpdateMeTabAdapter.MyViewHolder> {

    public static final int RequestPermissionCode = 1;

    private List<EventCreatedListPojo> eventList;
    Context context;

    /**
     * These fields are rewritten by onBindViewHolder on every bind and are set from the tapped row
     * before addEvent runs.
     */
    String desc,nameEvent;

    String startTime,date;
    int[] names = {1, 2, 3};

    long pStartTimestamp,pEndTimestamp;

    public EventUpdateMeTabAdapter(Context context,List<EventCreatedListPojo> eventList) {
        this.eventList = eventList;
        this.context = context;

    }


    public class MyViewHolder extends RecyclerView.ViewHolder  {
        TextView event_desc,event_date,tvEventMonth,tvCommunityName,tvLocation,islamic_date;
        ImageView event_pic,edit_event_admin;
        Spinner spinner;
        public MyViewHolder(View view) {
            super(view);
            event_desc = (TextView)view.findViewById(R.id.tvEventName);
            // Fonts are set once per holder at creation; binding only changes the text.
            event_desc.setTypeface(FontUtils.getDosisRegularFont(context));

            event_date = (TextView)view.findViewById(R.id.tvEventDate);
            event_date.setTypeface(FontUtils.getDosisRegularFont(context));

            event_pic= (ImageView)view.findViewById(R.id.eventImg);

            tvEventMonth = (TextView)view.findViewById(R.id.tvEventMonth);
            tvEventMonth.setTypeface(FontUtils.getDosisRegularFont(context));

            edit_event_admin= (ImageView)view.findViewById(R.id.edit_event_admin);
            edit_event_admin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's current position at tap time. NO_POSITION
                    // means the holder is no longer tied to an item, for example after a removal,
                    // so nothing is added.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    EventCreatedListPojo event = eventList.get(position);
                    desc = event.getEventdescription();
                    nameEvent = event.getName();
                    date = event.getEventdate();
                    startTime = event.getStartTimeStamp();
                    addEvent();

                }
            });




            tvCommunityName = (TextView)view.findViewById(R.id.tvCommunityName);
            tvCommunityName.setTypeface(FontUtils.getDosisRegularFont(context));

            tvLocation = (TextView)view.findViewById(R.id.tvLocation);
            tvLocation.setTypeface(FontUtils.getDosisRegularFont(context));

        }
    }

    private void addEvent() {
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();

        values.put(CalendarContract.Events.TITLE, nameEvent);
      values.put(CalendarContract.Events.DESCRIPTION, desc);

      values.put(CalendarContract.Events.DTSTART, startTime);
   values.put(CalendarContract.Events.ALL_DAY, 0);  // 0 for false, 1 for true
        values.put(CalendarContract.Events.STATUS, 1);
        // HAS_ALARM marks the event as having reminders, which matches the reminder row added
        // after the insert.
        values.put(CalendarContract.Events.HAS_ALARM, 1);

        // If WRITE_CALENDAR is not granted, the method returns quietly and does not ask for the
        // permission itself.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
          return;
        }
        Uri uri;
        try {
            uri = context.getContentResolver().insert( Uri.parse("content://com.android.calendar/events"), values );
        } catch (IllegalArgumentException e) {
            // The calendar provider refuses an event without a calendar id, time zone, end or a
            // start in milliseconds (startTime holds the shown time); the tap then adds nothing.
            return;
        }
        // No URI means no event was added, so no reminder is added either.
        if (uri == null) {
            return;
        }
        // The provider returns the new event's URI with its row id as the last path segment, and
        // that id links the reminder to the event.
        long eventID = Long.parseLong(uri.getLastPathSegment());

        ContentValues reminders = new ContentValues();
        reminders.put( CalendarContract.Reminders.EVENT_ID, eventID );
        reminders.put( CalendarContract.Reminders.METHOD, "1" );

        // The result of this insert is not used, so the method ends the same way whether or not
        // the reminder row is added.
        context.getApplicationContext().getContentResolver().insert( Uri.parse("content://com.android.calendar/reminders"), reminders );

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.eventnotifylayout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        EventCreatedListPojo event = eventList.get(position);
        desc=   event.getEventdescription();
        nameEvent=   event.getName();

        holder.event_desc.setText(event.getEventdescription());
        date= event.getEventdate();
        startTime= event.getStartTimeStamp();
        // The date is split into whitespace-separated tokens; the first goes to the date view, the
        // second to the month view, and any later tokens are ignored.
        String[] arrOfStr = date.split("\\s+");
        // A date with fewer than two tokens throws here; the catch lets binding continue and the
        // month view is cleared.
        try {
            // Every pass sets the same two texts, so the result matches a single pass.
            for (int i = 0; i < arrOfStr.length; i++) {

                holder.event_date.setText("" + arrOfStr[0]);
                holder.tvEventMonth.setText("" + arrOfStr[1]);

            }
        } catch (Exception e) {
            holder.tvEventMonth.setText("");
            e.printStackTrace();
        }


            // The image is loaded after the date handling, so it is still set when the month parse
            // fails.
            Picasso.get().load((event.getEventpicture())).into(holder.event_pic);
        }

    @Override
    public int getItemCount() {
        return eventList.size();
    }
}
