/*
 * Shows a horizontal row of calendar entries; each card gives the day and month taken from the
 * Gregorian date, the Hijri date, a title and a background colour read from the model.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;
import com.braneza.android.model.CalendarModel;

import java.util.List;

public class IslamicCalendarAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Held by reference; getItemCount reads its size directly.
     */
    List<CalendarModel> calendarModelList;

    public IslamicCalendarAdapter(Context context, List<CalendarModel> calendarModelList) {
        this.context = context;
        this.calendarModelList = calendarModelList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_calendar_horizontal, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Every holder here is a MyViewHolder, because onCreateViewHolder builds no other kind.
        MyViewHolder myViewHolder = (MyViewHolder) holder;


        // gregorianDate must hold at least two space-separated tokens: the first becomes the day
        // and the second the month, and fewer tokens throw ArrayIndexOutOfBoundsException.
        String[] parts = calendarModelList.get(position).gregorianDate.split(" ");

        myViewHolder.tv_day.setText(parts[0]);// date
        myViewHolder.tv_month.setText(parts[1]);// month
        myViewHolder.tv_islamicdate.setText(calendarModelList.get(position).hijriDate);//h date
        myViewHolder.tv_islamictitle.setText(calendarModelList.get(position).title);//title
        // colorcode must be a string Color.parseColor accepts, such as #RRGGBB or #AARRGGBB;
        // otherwise it throws IllegalArgumentException.
        myViewHolder.layout_cal.setBackgroundColor(Color.parseColor(calendarModelList.get(position).colorcode));//colorcode


    }

    @Override
    public int getItemCount() {
        return calendarModelList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_day, tv_month, tv_islamicdate, tv_islamictitle;
        LinearLayout layout_cal;

        public MyViewHolder(View v) {
            super(v);
            tv_day = v.findViewById(R.id.tv_day);
            tv_month = v.findViewById(R.id.tv_month);
            tv_islamicdate = v.findViewById(R.id.tv_islamicdate);
            tv_islamictitle = v.findViewById(R.id.tv_islamictitle);
            layout_cal = v.findViewById(R.id.layout_cal);
        }
    }
}
