/*
 * Lists an event's locations, each row showing an icon and a label chosen by the location's source
 * type, and opens the location in another app when the row is tapped. onBindViewHolder reads the
 * item at the bound position both while binding and again inside the click listener. The context
 * passed in supplies the colours and starts the viewing activity.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;
import com.braneza.android.model.CreateEvent.Location;
import com.braneza.android.services.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class EventLocationAdapter extends RecyclerView.Adapter {

    ArrayList<Location> getLocations;
    Context context;

    public EventLocationAdapter(Context context, ArrayList<Location> getLocations) {
        this.context = context;
        this.getLocations = getLocations;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_event_locations, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;

        // A remote icon is used when Utils.validateString accepts its URL. Otherwise the bundled
        // location icon is also loaded through Picasso, which replaces any icon left from a
        // previous binding.
        if (Utils.validateString(getLocations.get(position).realmGet$sourceIconUrl())) {
            Picasso.get().load(getLocations.get(position).realmGet$sourceIconUrl()).into(myViewHolder.iv_location);
        } else {
            Picasso.get().load(R.mipmap.event_location_icon).into(myViewHolder.iv_location);
        }

        // Type matching ignores case. A type other than MAP, TEXT or LINK leaves the label text
        // and colour from the holder's previous binding.
        if (getLocations.get(position).realmGet$sourceType().equalsIgnoreCase("MAP")) {

            myViewHolder.tv_location.setText(getLocations.get(position).getAddress().getAddressLine1());
            myViewHolder.tv_location.setTextColor(context.getResources().getColor(R.color.colorPrimary));

        } else if (getLocations.get(position).realmGet$sourceType().equalsIgnoreCase("TEXT")) {
            myViewHolder.tv_location.setText(getLocations.get(position).realmGet$name());
            myViewHolder.tv_location.setTextColor(context.getResources().getColor(R.color.greyish_brownn));

        } else if (getLocations.get(position).realmGet$sourceType().equalsIgnoreCase("LINK")) {

            myViewHolder.tv_location.setText(getLocations.get(position).realmGet$name());
            myViewHolder.tv_location.setTextColor(context.getResources().getColor(R.color.colorPrimary));

        }

        // The listener captures the bound position and reads the list again at tap time, so the
        // item at that index must still be the one shown. TEXT rows, and rows of any other type,
        // do nothing when tapped.
        myViewHolder.location_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (getLocations.get(position).realmGet$sourceType().equalsIgnoreCase("LINK")) {

                    String link = getLocations.get(position).realmGet$name();

                    String url = "";
                    if (!link.startsWith("http://") && !link.startsWith("https://")) {
                        url = "http://" + link;
                    } else {
                        url = link;
                    }

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // The activity is started from the application context, which is not an
                    // Activity, so Android requires FLAG_ACTIVITY_NEW_TASK here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplicationContext().startActivity(intent);

                } else if (getLocations.get(position).realmGet$sourceType().equalsIgnoreCase("MAP")) {

                    // The query holds the coordinates followed by the first address line in
                    // brackets. For example, latitude 12.5, longitude 77.6 and line Main Hall give
                    // q=loc:12.5,77.6 (Main Hall).
                    String url = "http://maps.google.com/maps?q=loc:" + getLocations.get(position).getGeoCoordinates().getLatitude() + "," + getLocations.get(position).getGeoCoordinates().getLongitude() + " (" + getLocations.get(position).getAddress().getAddressLine1() + ")";

                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplicationContext().startActivity(intent);

                }

            }
        });


    }

    @Override
    public int getItemCount() {
        return getLocations.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_location;
        ImageView iv_location;
        LinearLayout location_layout;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_location = itemView.findViewById(R.id.tv_location);
            iv_location = itemView.findViewById(R.id.iv_location);
            location_layout = itemView.findViewById(R.id.location_layout);
        }
    }
}
