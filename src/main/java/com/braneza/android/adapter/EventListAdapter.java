/*
 * Shows a list of events in a RecyclerView, one eventlist_admin row per item with its description,
 * date and picture. The adapter keeps the caller's list by reference, each holder looks up its
 * views once when created, and onBindViewHolder fills them from the item at the bound position.
 */
package com.braneza.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;
import com.braneza.android.model.EventCreatedListPojo;
import com.squareup.picasso.Picasso;

import java.util.List;

public class EventListAdapter extends RecyclerView.Adapter<EventListAdapter.MyViewHolder>{

    /**
     * Held by reference, not copied, so changes the caller makes to this list show up once the
     * caller notifies the adapter.
     */
    private List<EventCreatedListPojo> eventList;



    public class MyViewHolder extends RecyclerView.ViewHolder  {
        TextView event_desc,event_date;
        ImageView event_pic;
        Spinner spinner;
        public MyViewHolder(View view) {
            super(view);
            event_desc = (TextView)view.findViewById(R.id.event_desc);
            event_date = (TextView)view.findViewById(R.id.event_time);
            event_pic= (ImageView)view.findViewById(R.id.event_pic);
        }
    }


    public EventListAdapter(List<EventCreatedListPojo> eventList) {
        this.eventList = eventList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.eventlist_admin, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        EventCreatedListPojo event = eventList.get(position);
        holder.event_desc.setText(event.getEventdescription());
        holder.event_date.setText(event.getEventdate());
        // Picasso loads the picture asynchronously, and a new load into the same view replaces a
        // pending one left from the holder's earlier binding.
        Picasso.get().load((event.getEventpicture())).into(holder.event_pic);
    }

    @Override
    public int getItemCount() {
        return eventList.size();
    }
}
