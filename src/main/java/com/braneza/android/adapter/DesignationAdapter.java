/*
 * Lists designations as rows of a label and a selected or unselected icon, read from each model's
 * isSelected flag at bind time. Every icon shares one click listener supplied by the caller and
 * carries its row position as an Integer tag, so the listener can find the matching model. The
 * icon only changes once that row is bound again.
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
import com.braneza.android.model.DesignationModel;

import java.util.ArrayList;

public class DesignationAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list is kept rather than copied, so edits to it and to its selection flags show
     * on the next bind; it must not be null, because getItemCount reads its size.
     */
    ArrayList<DesignationModel> designationModels;
    Context context;
    View.OnClickListener onSelectClickListener;
    public DesignationAdapter(Context context, ArrayList<DesignationModel> designationModels,View.OnClickListener onSelectClickListener) {
        this.context=context;
        this.designationModels=designationModels;
        this.onSelectClickListener=onSelectClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewItem= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_designation,parent,false);
        return new MyViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder=((MyViewHolder)holder);
        myViewHolder.tv_designation.setText(designationModels.get(position).designation);
        if(designationModels.get(position).isSelected){
            myViewHolder.iv_selected.setImageDrawable(context.getResources().getDrawable(R.mipmap.selected_icon));
        }else {
            myViewHolder.iv_selected.setImageDrawable(context.getResources().getDrawable(R.mipmap.unselected_icon));
        }
        (myViewHolder).iv_selected.setTag(Integer.valueOf(position));
        (myViewHolder).iv_selected.setOnClickListener(onSelectClickListener);

    }

    @Override
    public int getItemCount() {
        return designationModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_designation;
        ImageView iv_selected;


        public MyViewHolder(View itemView) {
            super(itemView);
            tv_designation=itemView.findViewById(R.id.tv_designation);
            iv_selected=itemView.findViewById(R.id.iv_selected);
        }
    }
}
