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
import com.braneza.android.model.NotificationModel;
import com.braneza.android.services.Utils;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Lists notifications. Each row's tag is its position for the click listener, and unviewed rows
 * are tinted light blue.
 */
public class NotificationAdapter extends RecyclerView.Adapter {

    Context context;
    List<NotificationModel> mNotificationList;
    private View.OnClickListener onNotifClickListener;

    public NotificationAdapter(Context context, List<NotificationModel> mNotificationList,
                               View.OnClickListener onNotifClickListener) {
        this.context = context;
        this.mNotificationList = mNotificationList;
        this.onNotifClickListener = onNotifClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_notification, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        MyViewHolder viewholder = (MyViewHolder) holder;

        viewholder.notifText.setText(mNotificationList.get(position).body);
        viewholder.notifTitle.setText(mNotificationList.get(position).title);

       // Checks run top to bottom on substrings of deepDiveUrl, so order matters. A URL containing
       // APPROVED or REJECTED gets the community icon even if it also contains EVENT.
       // POST-POLL-CREATE must be tested before POST, because "POST" also matches poll URLs.
       if(mNotificationList.get(position).deepDiveUrl.contains("COMMUNITY-ACCESS_ROLE-JOIN")||
               mNotificationList.get(position).deepDiveUrl.contains("COMMUNITY-ACCESS_ROLE-CHANGE")||mNotificationList.get(position).deepDiveUrl.contains("APPROVED")
               ||mNotificationList.get(position).deepDiveUrl.contains("REJECTED"))
       {
           Picasso.get().load(R.mipmap.community_notif_icon).into(viewholder.notif_icon_img);
       }
       else if(mNotificationList.get(position).deepDiveUrl.contains("EVENT"))
       {
           Picasso.get().load(R.mipmap.event_notif_icon).into(viewholder.notif_icon_img);
       }
       else if(mNotificationList.get(position).deepDiveUrl.contains("POST-POLL-CREATE"))
       {
           Picasso.get().load(R.mipmap.polls_notif_icon).into(viewholder.notif_icon_img);
       }
       else if(mNotificationList.get(position).deepDiveUrl.contains("POST"))
       {
           Picasso.get().load(R.mipmap.announcement_notif_icon).into(viewholder.notif_icon_img);
       }else if(mNotificationList.get(position).deepDiveUrl.contains("REPORTITEM"))
       {
           Picasso.get().load(R.mipmap.report_icon_admin).into(viewholder.notif_icon_img);
       }

        if (!mNotificationList.get(position).viewed) {
            viewholder.notifLayout.setBackgroundColor(context.getResources().getColor(R.color.light_sky_blue));
        }
        else
        {
            viewholder.notifLayout.setBackgroundColor(context.getResources().getColor(R.color.white_three));
        }


        // The pattern expects a literal 'Z', so a "+0000" suffix is rewritten to "Z" before
        // parsing. Any other offset makes parse fail. That skips both the time text and the
        // notification image below.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {

            Date eventCreatedDate = simpleDateFormat.parse(mNotificationList.get(position).createdTS.replace("+0000","Z"));
            Date currentDate = simpleDateFormat.parse(simpleDateFormat.format(new Date()));

            // The difference is split into hours (total, not modulo) and minutes within the hour.
            // For example, 5,400,000 ms gives hours 1, minutes 30, shown as "1 hour ago". 90,000
            // ms gives minutes 1, shown as "A moment ago".
            long difference = currentDate.getTime() - eventCreatedDate.getTime();
            long seconds = difference / 1000 % 60;
            long minutes = difference / (60 * 1000) % 60;
            long hours = difference / (60 * 60 * 1000);
            // days is whole 24-hour periods elapsed. From 48 hours on, days is at least 2 and the
            // full date is shown. Hours 24 to 47 give days 1 and fall through to "Yesterday".
            int days = (int) ((currentDate.getTime() - eventCreatedDate.getTime()) / (1000 * 60 * 60 * 24));


            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
            SimpleDateFormat timeFormat;


            // The clock style follows the device's 12/24-hour setting.
            if (!DateFormat.is24HourFormat(context)) {
                timeFormat = new SimpleDateFormat("hh:mm a");
            }
            else
            {
                timeFormat = new SimpleDateFormat("HH:mm");
            }


            if (days > 1) {
                viewholder.notifTime.setText(dateFormat.format(eventCreatedDate) + " at " + timeFormat.format(eventCreatedDate));

            } else if (hours >= 24 && hours < 48) {

                viewholder.notifTime.setText("Yesterday at " + timeFormat.format(eventCreatedDate));

            } else if (hours < 1) {
                if (minutes < 2) {
                    viewholder.notifTime.setText("A moment ago");

                } else {
                    viewholder.notifTime.setText(minutes+" minutes ago");

                }

            } else if (hours < 24) {

                if(hours==1)
                {
                    viewholder.notifTime.setText(hours+" hour ago");

                }
                else
                {
                    viewholder.notifTime.setText(hours+" hours ago");

                }

            }

            if (Utils.validateString(mNotificationList.get(position).imageIconUrl)) {
                Picasso.get().load(mNotificationList.get(position).imageIconUrl).into(viewholder.notifImage);
            } else {
                Picasso.get().load(R.mipmap.community_default_1).into(viewholder.notifImage);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }


        viewholder.notifLayout.setOnClickListener(onNotifClickListener);
        viewholder.notifLayout.setTag(position);

    }

    @Override
    public int getItemCount() {
        return mNotificationList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView notifText, notifTime, notifTitle;
        ImageView notifImage, notif_icon_img;

        LinearLayout notifLayout;

        public MyViewHolder(View view) {
            super(view);
            notifText = (TextView) view.findViewById(R.id.notifText);
            notifImage = (ImageView) view.findViewById(R.id.notifImage);
            notifLayout = (LinearLayout) view.findViewById(R.id.notifLayout);
            notifTime = (TextView) view.findViewById(R.id.notifTime);
            notif_icon_img = (ImageView) view.findViewById(R.id.notif_icon_img);
            notifTitle = (TextView) view.findViewById(R.id.notifTitle);
        }
    }
}
