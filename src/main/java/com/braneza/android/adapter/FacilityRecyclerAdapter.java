/*
 * Shows facilities as rows with an icon and a description, in one of two modes chosen at
 * construction. When isClickable is true, tapping a row flips the facility's isSelected flag and
 * restyles the row at once. Unselected rows are grey on bg_radius and selected rows are white on
 * rectangle_data_one. Otherwise rows are plain grey with no background and ignore taps.
 * getArrayList returns the same list the flags are written into, so callers read the selection
 * from it.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.R;
import com.braneza.android.model.FacilityModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FacilityRecyclerAdapter extends RecyclerView.Adapter {

    Context context;
    List<FacilityModel> faciltiy;
    /**
     * Fixed for the adapter's lifetime; it decides both the styling and whether rows react to
     * taps.
     */
    boolean isClickable;

    public FacilityRecyclerAdapter(Context context, List<FacilityModel> faciltiy, boolean isClickable) {
        this.context = context;
        this.faciltiy = faciltiy;
        this.isClickable = isClickable;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_facilities_community, parent, false);
        return new FacilityRecyclerAdapter.MyViewHolder(view);
    }

    public List<FacilityModel> getArrayList() {
        return faciltiy;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Final so the click handler can restyle this holder.
        final MyViewHolder myViewHolder = (MyViewHolder) holder;

        myViewHolder.textView.setTypeface(BraneZaApplication.mRegularFont);
        myViewHolder.textView.setText(faciltiy.get(position).description.trim());

        // MULTIPLY scales the icon's colours by grey, tinting it; the filter is set again on each
        // state change below.
        myViewHolder.facility_icon.setColorFilter(ContextCompat.getColor(context, R.color.greyish_brownn), PorterDuff.Mode.MULTIPLY);

        // Both branches load the icon, showing world_icon while loading and if the load fails.
        if (isClickable) {
            Picasso.get()
                    .load(faciltiy.get(position).icon)
                    .error(R.mipmap.world_icon)
                    .placeholder(R.mipmap.world_icon)
                    .into(myViewHolder.facility_icon);
            myViewHolder.layout_facility.setClickable(true);
            myViewHolder.layout_facility.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap flips the flag in the list itself, so the choice outlives the
                    // holder; the position is the one captured when this bind ran.
                    if (faciltiy.get(position).isSelected) {
                        faciltiy.get(position).isSelected = false;
                        myViewHolder.facility_icon.setColorFilter(ContextCompat.getColor(context, R.color.greyish_brownn), PorterDuff.Mode.MULTIPLY);
                        myViewHolder.textView.setTextColor(context.getResources().getColor(R.color.greyish_brownn));
                        myViewHolder.layout_facility.setBackground(context.getResources().getDrawable(R.drawable.bg_radius));
                    } else {
                        faciltiy.get(position).isSelected = true;
                        myViewHolder.facility_icon.setColorFilter(ContextCompat.getColor(context, R.color.white_three), PorterDuff.Mode.MULTIPLY);
                        myViewHolder.textView.setTextColor(context.getResources().getColor(R.color.white_three));
                        myViewHolder.layout_facility.setBackground(context.getResources().getDrawable(R.drawable.rectangle_data_one));
                    }
                }
            });
        } else {
            // Read-only rows get a grey icon and text and no background at all.
            myViewHolder.layout_facility.setClickable(false);
            myViewHolder.facility_icon.setColorFilter(ContextCompat.getColor(context, R.color.greyish_brownn), PorterDuff.Mode.MULTIPLY);
            Picasso.get()
                    .load(faciltiy.get(position).icon)
                    .error(R.mipmap.world_icon)
                    .placeholder(R.mipmap.world_icon)
                    .into(myViewHolder.facility_icon);
            myViewHolder.textView.setTextColor(context.getResources().getColor(R.color.greyish_brownn));
            myViewHolder.layout_facility.setBackground(null);
        }

        // Applies the stored selection on every bind, because a reused holder may still carry the
        // colours of the row it showed before. The click handler above only restyles on taps.
        if (isClickable) {
            if (faciltiy.get(position).isSelected) {
                myViewHolder.facility_icon.setColorFilter(ContextCompat.getColor(context, R.color.white_three), PorterDuff.Mode.MULTIPLY);
                myViewHolder.textView.setTextColor(context.getResources().getColor(R.color.white_three));
                myViewHolder.layout_facility.setBackground(context.getResources().getDrawable(R.drawable.rectangle_data_one));
            } else {
                myViewHolder.facility_icon.setColorFilter(ContextCompat.getColor(context, R.color.greyish_brownn), PorterDuff.Mode.MULTIPLY);
                myViewHolder.textView.setTextColor(context.getResources().getColor(R.color.greyish_brownn));
                myViewHolder.layout_facility.setBackground(context.getResources().getDrawable(R.drawable.bg_radius));
            }
        }
    }

    @Override
    public int getItemCount() {
        return faciltiy.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        CheckBox checkBox1;
        ImageView facility_icon;
        LinearLayout layout_facility;

        public MyViewHolder(View view) {
            super(view);

            textView = view.findViewById(R.id.textView1);
            checkBox1 = view.findViewById(R.id.checkBox1);
            // The same row layout serves FacilityAdapter; here the checkbox is hidden and the icon
            // shown instead.
            checkBox1.setVisibility(View.GONE);
            facility_icon = view.findViewById(R.id.facility_icon);
            facility_icon.setVisibility(View.VISIBLE);

            layout_facility = view.findViewById(R.id.layout_facility);

        }
    }
}
