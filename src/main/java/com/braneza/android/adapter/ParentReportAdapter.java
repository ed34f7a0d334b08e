/*
 * Shows a list of Option entries, one row per entry with its desc and help text. Every row's
 * layout shares the single click listener given to the constructor. Each bind stores the row's
 * position as that layout's tag, so the listener can read the tag to tell which entry was tapped.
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
import com.braneza.android.model.Option;

import java.util.List;

/**
 * Declared with the raw adapter type, so onBindViewHolder must cast the holder; the cast holds
 * because onCreateViewHolder only ever returns a MyViewHolder.
 */
public class ParentReportAdapter extends RecyclerView.Adapter {
    Context context;
    List<Option> getOptions;
    private View.OnClickListener onParentReportClickListener;

    public ParentReportAdapter(Context context, List<Option> getOptions, View.OnClickListener onParentReportClickListener) {
        this.context = context;
        this.getOptions = getOptions;
        this.onParentReportClickListener = onParentReportClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_parent_report, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.tv_report_desc.setText(getOptions.get(position).desc);
        myViewHolder.tv_report_help.setText(getOptions.get(position).help);
        myViewHolder.layout_report.setOnClickListener(onParentReportClickListener);
        // The tag is an autoboxed Integer that is reset on every bind, so a recycled row reports
        // its current position; for example, a row rebound from position 7 to position 2 then
        // carries 2.
        myViewHolder.layout_report.setTag(position);
    }

    @Override
    public int getItemCount() {
        return getOptions.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_report_desc;
        TextView tv_report_help;
        LinearLayout layout_report;

        public MyViewHolder(View view) {
            super(view);
            tv_report_desc = view.findViewById(R.id.tv_report_desc);
            tv_report_help = view.findViewById(R.id.tv_report_help);
            layout_report = view.findViewById(R.id.layout_report);
        }
    }

}
