/*
 * Builds rows describing content reports. Each row gets an icon chosen by resource type, a
 * sentence naming the reporter, the resource type and the reason, and a time label that is
 * relative for recent reports and absolute for older ones. The whole row is clickable, using the
 * listener passed in, with the report record as its tag.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;
import com.braneza.android.model.ReportItemList;
import com.braneza.android.services.Utils;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class ReportingListAdapter extends RecyclerView.Adapter {
    Context context;
    ArrayList<ReportItemList> reportItemLists;
    /**
     * Shared by every row; it receives the row layout, whose tag is the report record.
     */
    private View.OnClickListener onLayoutClickListener;

    public ReportingListAdapter(Context context, ArrayList<ReportItemList> reportItemLists, View.OnClickListener onLayoutClickListener)
    {
        this.context = context;
        this.reportItemLists = reportItemLists;
        this.onLayoutClickListener = onLayoutClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_reporting, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder myHolder = (MyViewHolder) holder;

        // Types are matched ignoring case. A type matching none of these branches loads no icon,
        // so the image view keeps whatever it last showed.
        if(reportItemLists.get(position).resourceType.equalsIgnoreCase("POST")){
            Picasso.get().load(R.mipmap.announcement_notif_icon).into(myHolder.reportImage);
        } else if(reportItemLists.get(position).resourceType.equalsIgnoreCase("EVENT")){
            Picasso.get().load(R.mipmap.event_notif_icon).into(myHolder.reportImage);
        } else if(reportItemLists.get(position).resourceType.equalsIgnoreCase("COMMENT")){
            Picasso.get().load(R.mipmap.comment_icon_notif).into(myHolder.reportImage);
        } else if(reportItemLists.get(position).resourceType.equalsIgnoreCase("POST")){
            Picasso.get().load(R.mipmap.announcement_notif_icon).into(myHolder.reportImage);
        } else if(reportItemLists.get(position).resourceType.equalsIgnoreCase("PRAYERREQUEST")){
            Picasso.get().load(R.mipmap.report_prayer).into(myHolder.reportImage);
        }

        // The sentence needs the reporter and both names to be non-null; otherwise the text is
        // cleared so a recycled row shows nothing stale.
        if(reportItemLists.get(position).reporter != null && reportItemLists.get(position).reporter.firstName != null && reportItemLists.get(position).reporter.lastName != null) {
            myHolder.reportText.setText(reportItemLists.get(position).reporter.firstName + " " + reportItemLists.get(position).reporter.lastName + " has reported " + Utils.toCamelCase(reportItemLists.get(position).resourceType) + " as " + Utils.toCamelCase(reportItemLists.get(position).reasonType));
        } else {
            myHolder.reportText.setText("");
        }

        // Parses the stored timestamp as UTC. The literal 'Z' needs the "+0000" rewrite below.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {

            if (Utils.validateString(reportItemLists.get(position).createdTS)) {

                Date date = sdf.parse(reportItemLists.get(position).createdTS.replace("+0000", "Z"));
                // "Now" is formatted and re-parsed through the same UTC formatter, so both
                // instants come from one representation.
                String gmtDate = sdf.format(new Date());
                Date mDate = sdf.parse(gmtDate);

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
                SimpleDateFormat simpleTimeFormat;

                // Follows the device's 12- or 24-hour setting, e.g. "02:30 PM" versus "14:30".
                if (!DateFormat.is24HourFormat(context)) {
                    simpleTimeFormat = new SimpleDateFormat("hh:mm a");
                } else {
                    simpleTimeFormat = new SimpleDateFormat("HH:mm");
                }

                myHolder.reportTime.setVisibility(View.VISIBLE);
                // Elapsed milliseconds. This is negative if the stored time is later than now.
                long different = mDate.getTime() - date.getTime();

                long secondsInMilli = 1000;
                long minutesInMilli = secondsInMilli * 60;
                long hoursInMilli = minutesInMilli * 60;

                long elapsedSecond = different / secondsInMilli % 60;
                // Minutes are the remainder within the hour (0 to 59), while hours are the total.
                // For example, 90 minutes gives 5,400,000 ms, hours 1 and minutes 30.
                long elapsedMinutes = different / minutesInMilli % 60;
                long elapsedHours = different / hoursInMilli;
                // Whole days, truncated; 47 hours gives 1, and 48 hours gives 2.
                int elapsedDays = (int) ((mDate.getTime() - date.getTime()) / (1000 * 60 * 60 * 24));

                // Branch order matters. Two or more whole days, i.e. at least 48 hours, shows the
                // date and time. For example, 30 hours gives days 1 and hours 30, which falls
                // through to "Yesterday".
                if (elapsedDays > 1) {
                    myHolder.reportTime.setText(simpleDateFormat.format(date) + " at " + simpleTimeFormat.format(date));
                } else if (elapsedHours >= 24 && elapsedHours < 48){
                    myHolder.reportTime.setText("Yesterday at " + simpleTimeFormat.format(date));
                } else if (elapsedHours < 1) {
                    if (elapsedMinutes < 2) {
                        myHolder.reportTime.setText("A moment ago");
                    } else {
                        myHolder.reportTime.setText(elapsedMinutes + " minutes ago");
                    }

                } else if (elapsedHours < 24) {
                    // For example, 90 minutes gives "1 hour ago", and 5 hours gives "5 hours ago".
                    if (elapsedHours == 1) {
                        myHolder.reportTime.setText(elapsedHours + " hour ago");
                    } else {
                        myHolder.reportTime.setText(elapsedHours + " hours ago");
                    }

                }

            } else {
                // A missing or invalid timestamp hides the label instead of leaving stale text.
                myHolder.reportTime.setVisibility(View.GONE);
            }

        } catch (Exception e)
        {
            e.printStackTrace();
            // A parse failure hides the label as well, so a recycled row never shows another
            // report's time.
            myHolder.reportTime.setVisibility(View.GONE);
        }

        myHolder.reportLayout.setOnClickListener(onLayoutClickListener);
        // The whole record is the tag, so the listener can act on the tapped report directly.
        myHolder.reportLayout.setTag(reportItemLists.get(position));
    }

    @Override
    public int getItemCount() {
        return reportItemLists.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView reportText, reportTime;
        LinearLayout reportLayout;
        ImageView reportImage;

        public MyViewHolder(View view) {
            super(view);

            reportText = (TextView) view.findViewById(R.id.reportText);
            reportTime = (TextView) view.findViewById(R.id.reportTime);
            reportImage = (ImageView) view.findViewById(R.id.reportImage);
            reportLayout = (LinearLayout) view.findViewById(R.id.reportLayout);
        }
    }

}
