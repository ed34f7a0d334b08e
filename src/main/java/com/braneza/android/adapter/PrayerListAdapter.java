/*
 * Shows a list of prayer-time calculation method codes and turns each known code into a readable
 * label. onCreateViewHolder inflates one row with the adapter's context. MyViewHolder applies the
 * app's regular font to its single text view, and onBindViewHolder picks the label for the code at
 * that position.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.R;

import java.util.ArrayList;

public class PrayerListAdapter extends RecyclerView.Adapter<PrayerListAdapter.MyViewHolder> {
    Context mContext;
    /**
     * Held by reference. Each entry is a method code such as "MWL" or "ISNA", and no entry may be
     * null because bind calls equalsIgnoreCase on it.
     */
    ArrayList<String> mPrayerList;

    public PrayerListAdapter(Context mContext, ArrayList<String> mPrayerList) {
        this.mContext = mContext;
        this.mPrayerList = mPrayerList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.prayer_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        String prayerName = mPrayerList.get(position);

        // Codes match case-insensitively, so "mwl" and "MWL" both give "MWL - Muslim World
        // League".
        if (prayerName.equalsIgnoreCase("MWL"))
        {
            holder.tvName.setText("MWL - Muslim World League");
        } else if (prayerName.equalsIgnoreCase("ISNA")) {
            holder.tvName.setText("ISNA - Islamic Society of North America");
        } else if (prayerName.equalsIgnoreCase("EGYPT")) {
            holder.tvName.setText("EGYPT - Egyptian General Authority");
        } else if (prayerName.equalsIgnoreCase("KARACHI")) {
            holder.tvName.setText("KARACHI - University of Islamic Sciences, Karachi");
        }else if (prayerName.equalsIgnoreCase("JAFARI")) {
            holder.tvName.setText("JAFARI - Shia Ithna Ashari, Leva Research, Qum");
        }else if (prayerName.equalsIgnoreCase("TEHRAN")) {
            holder.tvName.setText("TEHRAN - Institute of Geophysics, University of Tehran");
        }else if (prayerName.equalsIgnoreCase("UOIF")) {
            holder.tvName.setText("UOIF - Union Organisations Musulmanes, France");
        }else if (prayerName.equalsIgnoreCase("UMM_AL_QURA")) {
            holder.tvName.setText("UMM AL QURA - Umm al-Qura University, Makkah");
        }
        else if (prayerName.equalsIgnoreCase("MUHAMMADIYAH")) {
            holder.tvName.setText("Muhammadiyah");
        }
        else if (prayerName.equalsIgnoreCase("KUWAIT")) {
            holder.tvName.setText("Kuwait");
        }else {
            holder.tvName.setText(""+prayerName);
        }
    }

    @Override
    public int getItemCount() {
        return mPrayerList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            // The font is set once, when the holder is built. Recycled rows keep it, so bind does
            // not need to reset it.
            tvName.setTypeface(BraneZaApplication.mRegularFont);
        }
    }
}
