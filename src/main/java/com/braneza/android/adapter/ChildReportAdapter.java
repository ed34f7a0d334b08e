/*
 * Lists report sub-reasons, and each row shows a description and a help text. All rows share one
 * click listener, and each row's layout carries its position as a tag so the listener can find the
 * chosen SubReason in the same list. The list is read by reference, so the caller must notify the
 * adapter after changing it.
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
import com.braneza.android.model.SubReason;

import java.util.List;

public class ChildReportAdapter extends RecyclerView.Adapter {

    Context context;
    List<SubReason> subReasonList;
    private View.OnClickListener onChildReportClickListener;

    public ChildReportAdapter(Context context, List<SubReason> subReasonList, View.OnClickListener onChildReportClickListener)
    {
        this.context = context;
        this.subReasonList = subReasonList;
        this.onChildReportClickListener = onChildReportClickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_report_desc,tv_report_help;
        LinearLayout layout_report;

        public MyViewHolder(View view){
            super(view);

            tv_report_desc = view.findViewById(R.id.tv_report_desc);
            tv_report_help = view.findViewById(R.id.tv_report_help);

            layout_report = view.findViewById(R.id.layout_report);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Rows use the row_parent_report layout, which must contain tv_report_desc, tv_report_help
        // and layout_report, or the holder's lookups return null.
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_parent_report,parent,false);
        return new ChildReportAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only returns this holder type.
        ChildReportAdapter.MyViewHolder myViewHolder = (ChildReportAdapter.MyViewHolder)holder;

        myViewHolder.tv_report_desc.setText(subReasonList.get(position).desc);
        myViewHolder.tv_report_help.setText(subReasonList.get(position).help);

        myViewHolder.layout_report.setOnClickListener(onChildReportClickListener);
        // The tag is the bind-time position, so it stays valid only while subReasonList keeps the
        // order it had when the row was bound.
        myViewHolder.layout_report.setTag(position);

    }

    @Override
    public int getItemCount() {
        return subReasonList.size();
    }
}
