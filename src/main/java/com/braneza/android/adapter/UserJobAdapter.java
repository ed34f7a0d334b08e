/*
 * Each bind writes the entry's profField into the name view. It puts both the shared listener and
 * the position tag on the row's inner llLayout, so the caller's listener finds the entry by
 * reading that tag and indexing the list it passed in.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;
import com.braneza.android.model.JobProfile;

import java.util.ArrayList;

/**
 * Lists JobProfile entries by profField, with each row clickable through one shared listener.
 * The row's tag is its position in the list.
 */
public class UserJobAdapter extends RecyclerView.Adapter<UserJobAdapter.MyViewHolder> {

    Context context;
    ArrayList<JobProfile> jobProfiles;
    private View.OnClickListener onClickListener;

    public UserJobAdapter(Context context, ArrayList<JobProfile> jobProfiles, View.OnClickListener onClickListener) {
        this.context = context;
        this.jobProfiles = jobProfiles;
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_sect_layout, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.name.setText(jobProfiles.get(position).profField);
        // The listener sits on llLayout, not on the whole item view, so only taps inside that
        // layout are reported, and the tag is set on that same view for the listener to read.
        holder.llLayout.setOnClickListener(onClickListener);
        // The tag is the position at bind time; if the list changes without a rebind, the tag can
        // point at a different entry.
        holder.llLayout.setTag(position);
    }

    @Override
    public int getItemCount() {
        // jobProfiles must be non-null; unlike the other adapters there is no empty fallback here.
        return jobProfiles.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        LinearLayout llLayout;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            llLayout = view.findViewById(R.id.llLayout);
        }
    }
}
