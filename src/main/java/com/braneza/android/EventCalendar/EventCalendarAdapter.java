/*
 * Feeds a seven-column month grid of EventDate cells to a RecyclerView, drawing each cell's
 * Gregorian day with a tabular Islamic day number beside it. Binding converts each cell's date
 * through writeIslamicDate, which calls kuwaiticalendar to turn the Gregorian date into a Julian
 * day count and then into an Islamic day, month and year. When position 0 is bound, the adapter
 * walks the whole days list to build the Islamic month and year header strings and writes them
 * into the two TextViews it was given. highLightEvents supplies day-of-month numbers that bind in
 * bold, and a click on a cell forwards that cell's calendar to the onDateSelectListener.
 */
package com.braneza.android.EventCalendar;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Holds one EventDate per cell, and a cell's index in days is its grid position, so position 0 is
 * the top-left cell and days.size() - 1 is the last.
 */
public class EventCalendarAdapter extends RecyclerView.Adapter<EventCalendarAdapter.ViewHolder> {

    private Context context;
    private ArrayList<EventDate> days;
    /**
     * Receives the cell's calendar on each click; when it is null, clicks do nothing.
     */
    private onDateSelectListener onDateSelectListener;
    /**
     * Written by setPosition, setDates and resetPosition; -1 means no position is set.
     */
    private int prevPosition = -1;
    /**
     * islamicYear and islamicMonth are the header strings built during the position-0 bind; they
     * live on the adapter so the ViewHolder can build and clear them across separate binds.
     */
    private String islamicYear = "";
    private TextView tvIslamicYear, tvIslamicMonth;
    private String islamicMonth = "";
    /**
     * Day-of-month numbers, 1 to 31, whose cells bind in bold; it starts empty, so no cell is bold
     * until highLightEvents is called.
     */
    private ArrayList<Integer> dateMonthArrayList = new ArrayList<>();

    /**
     * The two header TextViews sit outside the grid items; bindData writes into them when position
     * 0 is bound.
     */
    public EventCalendarAdapter(TextView tvIslamicYear, TextView tvIslamicMonth, Context context, ArrayList<EventDate> days, onDateSelectListener onDateSelectListener) {
        this.tvIslamicMonth = tvIslamicMonth;
        this.tvIslamicYear = tvIslamicYear;
        this.context = context;
        this.days = days;
        this.onDateSelectListener = onDateSelectListener;
    }
    /**
     * Returns the held list itself, so EventCalendarView can search it by index in
     * setPreSelectedDate.
     */
    public ArrayList<EventDate> getAdapterDates(){
        return days;
    }

    @NonNull
    @Override
    public EventCalendarAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_event_month, parent, false);
        return new EventCalendarAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EventCalendarAdapter.ViewHolder holder, int position) {
        final EventDate customDate = days.get(position);

        holder.bindData(customDate, tvIslamicYear, tvIslamicMonth, position);
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    /**
     * Clears the stored position and rebinds every cell.
     */
    public void resetPosition() {
        this.prevPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Update dates in calendar
     *
     * @param days list of days to display
     */
    public void setDates(ArrayList<EventDate> days) {
        // The caller's list is kept by reference, so later changes to it appear on the next
        // rebind.
        this.days = new ArrayList<>();
        this.days = days;
        notifyDataSetChanged();
        this.prevPosition = -1;
    }

    /**
     * Select date programmatically
     *
     * @param position Position to select
     */
    public void setPosition(int position) {
        // Stores the index and rebinds only that one cell.
        this.prevPosition = position;
        notifyItemChanged(prevPosition);
    }

    /**
     * Converts a Gregorian date to the tabular Islamic calendar.
     */
    public static double[] kuwaiticalendar(boolean adj, Calendar mCalendar) {
        int adj2 = adj ? 0 : 1;
        if (adj) {
            // setTimeInMillis acts on the caller's Calendar object, so any shift made here stays
            // visible to the caller.
            mCalendar.setTimeInMillis(mCalendar.getTimeInMillis() + (adj2 * 24 * 60 * 60 * 1000));
        }
        double day = mCalendar.get(Calendar.DAY_OF_MONTH);
        double month = mCalendar.get(Calendar.MONTH) + 1.0;
        double year = mCalendar.get(Calendar.YEAR);
        // January and February count as months 13 and 14 of the previous year, which puts the leap
        // day at the end of the counted year; for example, 15 February 2000 becomes year 1999,
        // month 14.
        if (month < 3) {
            year = year - 1;
            month = month + 12;
        }
        // b is the Gregorian correction. Dates up to 4 October 1582 take b = 0, later dates in
        // 1582 take -10, and from 1583 on b follows the century formula.
        double a = Math.floor(year / 100);
        double b = 2 - a + Math.floor(a / 4);
        if (year < 1583) b = 0;
        if (year == 1582) {
            if (month > 10) b = -10;
            if (month == 10) {
                b = 0;
                if (day > 4) b = -10;
            }
        }
        // jd is a whole-number Julian day count built from the shifted year and month, and every
        // later step works from it.
        double jd = Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524;
        // From here to year = cc - 4716 the code turns jd back into a Gregorian day, month and
        // year for result slots 0 to 2. b is reset because the reverse step uses its own
        // correction, applied only after jd 2299160.
        b = 0;
        if (jd > 2299160) {
            a = Math.floor((jd - 1867216.25) / 36524.25);
            b = 1 + a - Math.floor(a / 4);
        }
        double bb = jd + b + 1524;
        double cc = Math.floor((bb - 122.1) / 365.25);
        double dd = Math.floor(365.25 * cc);
        double ee = Math.floor((bb - dd) / 30.6001);
        day = (bb - dd) - Math.floor(30.6001 * ee);
        month = ee - 1;
        if (ee > 13) {
            cc = cc + 1;
            month = ee - 13;
        }
        year = cc - 4716;
        // wd runs from 1 to 7 because gmod keeps the remainder non-negative; slot 4 stores wd - 1,
        // giving 0 to 6 for indexing ISLAMIC_WEEKS.
        double wd = gmod(jd + 1, 7) + 1;
        double iyear = 354.3666666666667;
        double epochastro = 1948085;
        double shift1 = 0.1335;
        // z counts days from epochastro. cyc is the number of whole cycles of 10631 days, each
        // worth 30 years since iy adds 30 per cycle. iyear is 10631 / 30, the mean year length
        // used to find the year j inside the cycle.
        double z = jd - epochastro;
        double cyc = Math.floor(z / 10631.0);
        z = z - 10631 * cyc;
        double j = Math.floor((z - shift1) / iyear);
        double iy = 30 * cyc + j;
        double shift2 = Math.floor(j * iyear + shift1);
        // shift2 is the day count at the start of Islamic year j, so z - shift2 is the 1-based day
        // of that year. For day 1, im = floor(29.5001 / 29.5) = 1, and then id = 1 - floor(0.5001)
        // = 1, the first day of month 0.
        double im = Math.floor((z - shift2 + 28.5001) / 29.5);
        // Day 355 gives floor(383.5001 / 29.5) = 13, so clamping keeps the month index within the
        // 12 names.
        if (im == 13) im = 12;
        double id = z - shift2;
        // Subtracts the days before month im; for example, month 2 starts after floor(29.5001 * 2
        // - 29) = 30 days.
        id = id - Math.floor(29.5001 * im - 29);
        double myRes[] = new double[8];
        myRes[0] = day;//  calendar day of the month
        myRes[1] = month - 1;//  calendar month (0 = January)
        myRes[2] = year;//  calendar year
        myRes[3] = jd - 1;//  julian day
        myRes[4] = wd - 1;//  weekday (0 = Sunday, 1 = Monday, ....)
        myRes[5] = id;//  day of islamic month
        myRes[6] = im - 1;//  islamic month (0 = Muharram)
        myRes[7] = iy;//  islamic year

        return myRes;
    }

    /**
     * Gives a remainder that is never negative for positive m: gmod(-3, 7) = ((-3 % 7) + 7) % 7 =
     * 4, where a plain % would give -3.
     */
    public static double gmod(double n, double m) {
        return ((n % m) + m) % m;
    }

    /**
     * @return islamic day, month name and year
     */
    public static ArrayList<String> writeIslamicDate(Calendar mCalendar) {

        // Month names are indexed by result slot 6 and weekday names by slot 4, with 0 as Sunday.
        final String[] ISLAMIC_MONTHS = {"Muharram", "Safar", "Rabi'ul Awwal", "Rabi'ul Akhir", "Jumadal Ula", "Jumadal Akhira", "Rajab", "Sha'ban", "Ramadan", "Shawwal", "Dhul Qa'ada", "Dhul Hijja"};
        final String[] ISLAMIC_WEEKS = {"Ahad", "Ithnin", "Thulatha", "Arbaa", "Khams", "Jumuah", "Sabt"};
        double[] islamic = kuwaiticalendar(true, mCalendar);
        
        String s = ISLAMIC_WEEKS[(int) islamic[4]] + ", " + islamic[5] + " " + ISLAMIC_MONTHS[(int) islamic[6]] + " " + islamic[7] + " AH";
        ArrayList<String> date = new ArrayList<>();
        // The list holds day, month name and year at indexes 0, 1 and 2; day and year are cast to
        // int so that, for example, 5.0 prints as 5.
        date.add(0, "" + (int) islamic[5]);
        date.add(1, ISLAMIC_MONTHS[(int) islamic[6]]);
        date.add(2, "" + (int) islamic[7]);
        return date;
    }


    /**
     * Adapter-level click callback; EventCalendarView relays it to its own listener interface of
     * the same shape.
     */
    public interface onDateSelectListener {
        void onDateSelect(Calendar mCalendar);
    }

    /**
     * An inner, non-static class, so bindData reads and writes the adapter's days, header strings
     * and highlight list directly.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtDate;
        private TextView txtIslamicDay;
        private LinearLayout eventBackground;
        private LinearLayout.LayoutParams params, dotParams;
        private int dots = 0, lines = 0, count = 0, appSize = 0;
        private LinearLayout verticalLayout;
        private LinearLayout llBothDate;

        public ViewHolder(View itemView) {
            super(itemView);
            eventBackground = (LinearLayout) itemView.findViewById(R.id.eventBackground);
            txtDate = (TextView) itemView.findViewById(R.id.txtDay);
            txtIslamicDay = (TextView) itemView.findViewById(R.id.txtIslamicDay);
            verticalLayout = (LinearLayout) itemView.findViewById(R.id.verticalLayout);
            llBothDate = (LinearLayout) itemView.findViewById(R.id.llBothDate);
            // Built once per holder; sizes and margins given to LayoutParams are in pixels.
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dotParams = new LinearLayout.LayoutParams(24, 24);
            params.bottomMargin = 8;
            params.leftMargin = 1;
            params.rightMargin = 1;

        }

        /**
         * Bind data to ui's
         *
         * @param customDate CustomDate object
         * @param tvIslamicMonth
         * @param tvIslamicYear
         */
        @SuppressWarnings("deprecation")
        public void bindData(final EventDate customDate, TextView tvIslamicYear, TextView tvIslamicMonth, int position) {
            // Reset defaults
            Calendar mCal = Calendar.getInstance();
            mCal.set(Calendar.MONTH, 1);
            // Holders are recycled between dates, so child views left by a previous bind are
            // removed first.
            verticalLayout.removeAllViews();
            verticalLayout.invalidate();

            // Cells for which isVisible is false: those with isVisibleInWeek show in
            // light_foreground, and the rest get transparent text so the cell keeps its place but
            // reads blank.
            if (!customDate.isVisible()) {
                llBothDate.setBackground(null);
                if (customDate.isVisibleInWeek()) {

                    txtDate.setTextColor(ContextCompat.getColor(context, R.color.light_foreground));
                    txtIslamicDay.setTextColor(ContextCompat.getColor(context, R.color.light_foreground));
                    txtDate.setTypeface(BraneZaApplication.mRegularFont);
                    txtIslamicDay.setTypeface(BraneZaApplication.mRegularFont);

                } else {

                    txtDate.setTextColor(ContextCompat.getColor(context, R.color.transparent));
                    txtIslamicDay.setTextColor(ContextCompat.getColor(context, R.color.transparent));
                    txtDate.setTypeface(BraneZaApplication.mRegularFont);
                    txtIslamicDay.setTypeface(BraneZaApplication.mRegularFont);

                }
            } else {
                // Only today's cell gets the bold face and the round background. Every other
                // in-month cell clears the background, so a recycled holder that last showed today
                // does not keep it.
                if (DateFormatterUtils.isSameDay(customDate.getDate(), new Date())) {

                    txtDate.setTextColor(ContextCompat.getColor(context, R.color.greyish_brownn));
                    txtDate.setTypeface(BraneZaApplication.mBoldFont);
                    txtIslamicDay.setTextColor(ContextCompat.getColor(context, R.color.greyish_brownn));
                    llBothDate.setBackground(ContextCompat.getDrawable(context, R.drawable.calendar_current_date_round_bg));
                } else {


                    txtDate.setTextColor(ContextCompat.getColor(context, R.color.greyish_brownn));
                    txtDate.setTypeface(BraneZaApplication.mRegularFont);
                    txtIslamicDay.setTextColor(ContextCompat.getColor(context, R.color.topaz));
                    llBothDate.setBackground(null);
                    llBothDate.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                }


            }
            // Both texts are made visible and set in every case, including cells drawn
            // transparent.
            txtDate.setVisibility(View.VISIBLE);
            txtIslamicDay.setVisibility(View.VISIBLE);
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTime(customDate.getDate());
            // Locale.US keeps the day as ASCII digits whatever the device locale.
            txtDate.setText(String.format(Locale.US, "%d", mCalendar.get(Calendar.DAY_OF_MONTH)));
            ArrayList<String> iDate = writeIslamicDate(mCalendar);
            txtIslamicDay.setText(iDate.get(0));
            // Header text is built from every cell in the grid, once a pass, when the first cell is
            // bound. Each Islamic year or month name not yet present is appended after ", ", so a
            // grid spanning two months reads like "Rajab, Sha'ban". contains is a substring test.
            if (position == 0) {
                // Both strings are cleared before the walk, so the header reflects only the
                // current days list.
                EventCalendarAdapter.this.islamicYear = "";
                EventCalendarAdapter.this.islamicMonth = "";
                for (EventDate gridDay : days) {
                    Calendar gridCalendar = Calendar.getInstance();
                    gridCalendar.setTime(gridDay.getDate());
                    ArrayList<String> gridDate = writeIslamicDate(gridCalendar);
                    if (TextUtils.isEmpty(EventCalendarAdapter.this.islamicYear))
                        EventCalendarAdapter.this.islamicYear = gridDate.get(2);
                    else if (!EventCalendarAdapter.this.islamicYear.contains(gridDate.get(2)))
                        EventCalendarAdapter.this.islamicYear = EventCalendarAdapter.this.islamicYear + ", " + gridDate.get(2);

                    if (TextUtils.isEmpty(EventCalendarAdapter.this.islamicMonth))
                        EventCalendarAdapter.this.islamicMonth = gridDate.get(1);
                    else if (!EventCalendarAdapter.this.islamicMonth.contains(gridDate.get(1)))
                        EventCalendarAdapter.this.islamicMonth = EventCalendarAdapter.this.islamicMonth + ", " + gridDate.get(1);
                }
                tvIslamicYear.setText(EventCalendarAdapter.this.islamicYear);
                tvIslamicMonth.setText(EventCalendarAdapter.this.islamicMonth);
            }
            // Binding the last cell clears both strings; the header TextViews keep the text
            // already written to them.
            if (position == (days.size() - 1)) {
                EventCalendarAdapter.this.islamicMonth = "";
                EventCalendarAdapter.this.islamicYear = "";
            }
            // Only the day-of-month number is compared, so 3 in the list bolds every cell whose
            // day is 3, in or out of the shown month. This replaces the typeface chosen above,
            // including today's bold.
            if (dateMonthArrayList.contains(mCalendar.get(Calendar.DAY_OF_MONTH))) {
                txtDate.setTypeface(BraneZaApplication.mBoldFont);
                txtIslamicDay.setTypeface(BraneZaApplication.mBoldFont);
            } else {
                txtDate.setTypeface(BraneZaApplication.mRegularFont);
                txtIslamicDay.setTypeface(BraneZaApplication.mRegularFont);
            }
            // A new listener is attached on every bind, so a recycled holder reports the date it
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDateSelectListener != null)
                        onDateSelectListener.onDateSelect(customDate.getCalendar());

                }
            });


        }

    }

    /**
     * Clear all the highlights of the calendar
     */
    public void clearHighLights() {
        // Rebinds every cell; bold days are decided again from the current dateMonthArrayList.
        notifyDataSetChanged();
    }

    /**
     * @param dateMonthArrayList List of month to highlight the dates
     */
    public void highLightEvents(ArrayList<Integer> dateMonthArrayList) {
        // Keeps the caller's list by reference and rebinds every cell so the listed days bind in
        // bold.
        this.dateMonthArrayList = dateMonthArrayList;
        notifyDataSetChanged();
    }

}
