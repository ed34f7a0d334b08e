/*
 * Lists place results with their name, vicinity and an icon fetched by Glide, and reports a tapped
 * row to the PlaceVCSelectListener given at construction. The caller's result list backs the rows
 * directly, and getItemCount returns its size.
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

import com.bumptech.glide.Glide;
import com.braneza.android.R;
import com.braneza.android.model.PlacesVC;

import java.util.ArrayList;

public class PlacesVCPickerAdapter extends RecyclerView.Adapter<PlacesVCPickerAdapter.PlaceViewHolder> {

    Context context;
    PlaceVCSelectListener placeSelectListener;
    /**
     * The empty list set here is overwritten by the constructor. The constructor stores the
     * caller's list reference rather than a copy, so changes the caller makes to that list show
     * once the adapter is notified.
     */
    ArrayList<PlacesVC.PlacesResult> placeArrayList = new ArrayList<>();

    public PlacesVCPickerAdapter(Context context, PlaceVCSelectListener placeSelectListener, ArrayList<PlacesVC.PlacesResult> results) {
        this.context = context;
        this.placeSelectListener = placeSelectListener;
        this.placeArrayList = results;
    }

    @NonNull
    @Override
    public PlacesVCPickerAdapter.PlaceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlacesVCPickerAdapter.PlaceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_place_picker_rv, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PlacesVCPickerAdapter.PlaceViewHolder holder, final int position) {
        holder.tvPlaceName.setText(placeArrayList.get(position).getName());
        holder.tvPlaceAddress.setText(placeArrayList.get(position).getVicinity());
        // Glide loads the icon asynchronously into the image view, with the load bound to the
        // stored context.
        Glide.with(context).load(placeArrayList.get(position).getIcon()).into(holder.ivPlaceType);

        // A new listener is built on every bind and captures that bind's position. On a tap it
        // passes the item at that index, together with the index itself, to the select listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                placeSelectListener.onPlaceVCSelect(placeArrayList.get(position), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return placeArrayList.size();
    }

    class PlaceViewHolder extends RecyclerView.ViewHolder {
        TextView tvPlaceName, tvPlaceAddress;
        ImageView ivPlaceType;

        public PlaceViewHolder(@NonNull View itemView) {
            super(itemView);
            tvPlaceName = itemView.findViewById(R.id.tvPlaceName);
            tvPlaceAddress = itemView.findViewById(R.id.tvPlaceAddress);
            ivPlaceType = itemView.findViewById(R.id.ivPlaceType);
        }
    }

    public interface PlaceVCSelectListener {
        void onPlaceVCSelect(PlacesVC.PlacesResult place, int index);
    }
}
