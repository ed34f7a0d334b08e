/*
 * RecyclerView adapter that binds one InvitePojo per row from the list it was given and loads the
 * profile picture with Glide. Rows are reused, so every bind either loads the picture or resets it
 * to the layout's own drawable.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;
import com.braneza.android.model.InvitePojo;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Lists the users who gave one RSVP answer: name, sect, city and profile picture.
 */
public class AdapterRsvp extends RecyclerView.Adapter<AdapterRsvp.MyViewHolder> {
    private final Context context;
    /**
     * The adapter does not copy this list; it reads the caller's list on each bind and count, so
     * changes show once the caller notifies the adapter.
     */
    private final List<InvitePojo> rsvpList;

    public AdapterRsvp(Context context, List<InvitePojo> rsvpList) {
        this.context = context;
        this.rsvpList = rsvpList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_rsvp, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        InvitePojo user = rsvpList.get(position);
        holder.name.setText(user.getName());
        holder.sects.setText(user.getSects());
        holder.location.setText(user.getLocation());
        // A user without a thumbnail keeps the layout's placeholder picture.
        if (user.getUserPic() != null) {
            Glide.with(context).load(user.getUserPic()).into(holder.picture);
        } else {
            // Cancels any load still running for a reused row, so an earlier user's picture cannot
            // land after the placeholder is set.
            Glide.with(context).clear(holder.picture);
            holder.picture.setImageDrawable(holder.placeholder);
        }
    }

    @Override
    public int getItemCount() {
        return rsvpList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, sects, location;
        ImageView picture;
        Drawable placeholder;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            sects = view.findViewById(R.id.community_name11);
            location = view.findViewById(R.id.location_name11);
            picture = view.findViewById(R.id.circle);
            // Taken once, before any Glide load on this view, so it is the layout's drawable and
            // can restore a reused row.
            placeholder = picture.getDrawable();
        }
    }
}
