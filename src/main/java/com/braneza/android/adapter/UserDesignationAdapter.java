/*
 * Lists designations by their profDesignation text, inflating the sect-selection row layout for
 * each one. Every row's outer layout shares one click listener supplied by the caller and carries
 * its adapter position as its tag, so the caller looks the chosen entry up in the same list it
 * passed in.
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
import com.braneza.android.model.Designation;

import java.util.ArrayList;

public class UserDesignationAdapter extends RecyclerView.Adapter {


    Context context;
    /**
     * Holds the Designation entries; its size is the row count, and rows are bound in list order.
     */
    ArrayList<Designation> getJobProfiles;
    private View.OnClickListener onClickListener;

    public UserDesignationAdapter(Context context, ArrayList<Designation> getJobProfiles, View.OnClickListener onClickListener){
        this.context=context;
        this.getJobProfiles=getJobProfiles;
        this.onClickListener=onClickListener;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // infalte the item Layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_sect_layout, parent, false);
        MyViewHolder vh = new MyViewHolder(v); // pass the view to View Holder
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final MyViewHolder myViewHolder = (MyViewHolder) holder;


        // Only profDesignation is shown; no other field of the entry is read here.
        myViewHolder.name.setText(getJobProfiles.get(position).profDesignation);
        myViewHolder.llLayout.setOnClickListener(onClickListener);
        // The tag is the Integer position at bind time, overwritten each time a recycled holder is
        // rebound.
        myViewHolder.llLayout.setTag(position);

    }
    
    @Override
    public int getItemCount() {
        return getJobProfiles.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        LinearLayout llLayout;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            llLayout = (LinearLayout) view.findViewById(R.id.llLayout);

        }
    }
}
