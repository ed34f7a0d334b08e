/*
 * Lists referred users, each row showing a first name, a profile picture and a sign-up date. The
 * picture comes from a "thumbnail" entry in the user's media list, or from a gender-based default
 * when no profile picture list is present. The date is parsed from a UTC timestamp and shown as
 * "Signed-up" followed by day, month and year. Each field is cleared before it is filled, so
 * recycled rows never show the previous user's data.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;
import com.braneza.android.model.ActivityList;
import com.braneza.android.services.Utils;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class ReferredUserAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Rows are built from this list in order; getItemCount returns its size.
     */
    ArrayList<ActivityList> activityLists;

    public ReferredUserAdapter(Context context, ArrayList<ActivityList> activityLists)
    {
        this.context = context;
        this.activityLists = activityLists;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_referred_user, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder myHolder = (MyViewHolder) holder;

        // Cleared first so that a null first name leaves the row blank instead of showing the
        // previous user's name.
        myHolder.tv_name.setText("");
        if(activityLists.get(position).getUser.firstName != null) {
            myHolder.tv_name.setText(activityLists.get(position).getUser.firstName);
        }

        // Cancels any load still pending for this recycled view so a late result cannot overwrite
        // this user's picture.
        Picasso.get().cancelRequest(myHolder.circle_rsvp);
        myHolder.circle_rsvp.setImageDrawable(null);
        // When media itself is null, nothing is loaded and the image stays cleared. Only a
        // non-null media without a usable profile picture falls back to a default.
        if (activityLists.get(position).getUser.media != null) {
            if (activityLists.get(position).getUser.media.profilePic != null && activityLists.get(position).getUser.media.profilePic.resizedMediaList != null && activityLists.get(position).getUser.media.profilePic.resizedMediaList.size() > 0) {
                for (int i = 0; i < activityLists.get(position).getUser.media.profilePic.resizedMediaList.size(); i++) {
                    // When several entries are thumbnails, Picasso keeps only the last request for
                    // this view, so the last one is shown.
                    if (activityLists.get(position).getUser.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                        Picasso.get().load(activityLists.get(position).getUser.media.profilePic.resizedMediaList.get(i).mediaUrl).into(myHolder.circle_rsvp);
                    }
                }
            } else {
                // Gender 1 gets the male default, and every other value gets the female default.
                if (activityLists.get(position).getUser.gender == 1) {
                    Picasso.get().load(R.mipmap.male_default).into(myHolder.circle_rsvp);
                } else {
                    Picasso.get().load(R.mipmap.female_default).into(myHolder.circle_rsvp);
                }
            }
        }

        myHolder.tv_date.setText("");
        if(activityLists.get(position).referralTS != null){
            // The 'Z' in the pattern is a literal, so setting UTC here is what makes the parsed
            // wall time count as UTC.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                if(Utils.validateString(activityLists.get(position).referralTS)) {
                    // A "+0000" offset is rewritten to "Z" to fit the pattern, so a value ending
                    // ".123+0000" parses the same as one ending ".123Z".
                    Date date = sdf.parse(activityLists.get(position).referralTS.replace("+0000","Z"));
                    // No time zone is set on this formatter, so it uses the device default, and
                    // the displayed day can differ from the UTC day.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
                    String gDate = simpleDateFormat.format(date);
                    myHolder.tv_date.setText("Signed-up "+gDate);
                }
            } catch (ParseException e) {
                // An unparsable timestamp is logged and leaves the date text empty.
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return activityLists.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_date;
        ImageView circle_rsvp;

        public MyViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            circle_rsvp = (ImageView) view.findViewById(R.id.circle_rsvp);
        }
    }

}
