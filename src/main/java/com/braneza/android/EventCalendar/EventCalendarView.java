/*
 * A compound month-calendar view that inflates its own layout and builds a 42-day grid starting on
 * the Sunday on or before the first of currentDate's month. It shows the grid through
 * EventCalendarAdapter in a seven-column GridLayoutManager. updateCalendar is the redraw path: the
 * constructors, changeCalendar and both forms of month navigation end in it after moving or
 * replacing currentDate. Each redraw recomputes the cells, reports the grid range to
 * OnCalendarDatesListener and the cells to OnCalendarChangeListener, then hands the cells to the
 * adapter, creating the adapter on the first call. Date clicks from the adapter are relayed to
 * this view's own onDateSelectListener.
 */
package com.braneza.android.EventCalendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as the click listener for its own next and previous arrows; onClick tells them apart by
 * view id.
 */
public class EventCalendarView extends LinearLayout implements View.OnClickListener {

    /**
     * Six weeks of seven days covers any month: a 31-day month starting on Saturday needs 6 + 31 =
     * 37 cells.
     */
    private static final int DAYS_COUNT = 42;
    /**
     * Static, so every instance shares one value; each navigation method sets it to true.
     */
    public static boolean isNextPrevious = false;
    private Context context;
    private ImageView imgNext;
    private ImageView imgPrevious;
    private RecyclerView recyclerView;
    private TextView tvCalendarMonth,tvCalendarYear;
    /**
     * Any date inside the month to show; navigation adds or subtracts months on this object in
     * place.
     */
    private Calendar currentDate = Calendar.getInstance();
    /**
     * The listener fields stay null until their setters run, which happens after the constructor,
     * so the first load from initControl notifies none of them.
     */
    private OnCalendarDatesListener OnCalendarDatesListener;
    private OnCalendarChangeListener OnCalendarChangeListener;
    private onDateSelectListener onDateSelectListener;
    /**
     * startCalendar is the first grid cell at midnight and endCalendar is the day after the last
     * cell; getDates replaces both on each call.
     */
    private Calendar startCalendar = Calendar.getInstance(), endCalendar = Calendar.getInstance();
    /**
     * Created by the first updateCalendar, which the constructors run, and reused afterwards;
     * setPreSelectedDate and resetSelection call it without a null check.
     */
    private EventCalendarAdapter adapter;
    private TextView day1, day2, day3, day4, day5, day6, day7,tvIslamicMonth,tvIslamicYear;
    private LinearLayout daysHeader;
    /**
     * Holds the divider added by the latest updateCalendar, so the redraw callers can remove it
     * before a new one is added.
     */
    private GridDividerItemDecoration dividerItemDecoration;

    public EventCalendarView(Context context) {
        super(context);
        this.context = context;
        initControl();
    }

    public EventCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initControl();
    }

    public EventCalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initControl();
    }

    /**
     * To get list of visible dates
     *
     * @param OnCalendarDatesListener OnCalendarDatesListener object
     */
    public void setOnCalendarDatesListener(OnCalendarDatesListener OnCalendarDatesListener) {
        this.OnCalendarDatesListener = OnCalendarDatesListener;
    }

    /**
     * Fire when calendar change
     *
     * @param OnCalendarChangeListener OnCalendarChangeListener object
     */
    public void setOnCalendarChangeListener(OnCalendarChangeListener OnCalendarChangeListener) {
        this.OnCalendarChangeListener = OnCalendarChangeListener;
    }

    /**
     * Selected Date listener
     *
     * @param onDateSelectListener onDateSelectListener object
     */
    public void setOnDateSelectListener(onDateSelectListener onDateSelectListener) {
        this.onDateSelectListener = onDateSelectListener;
    }

    /**
     * Set Pre selected date in calendar
     *
     * @param mCalendar Pre selected calendar object
     */
    public void setPreSelectedDate(Calendar mCalendar) {


        // Matches by exact Date equality, and the first match wins. Grid cells sit at
        // 00:00:00.000, so a Calendar with any other time of day matches nothing and no cell is
        // selected.
        Date date = mCalendar.getTime();
        for (int i = 0; i < adapter.getAdapterDates().size(); i++) {
            if (adapter.getAdapterDates().get(i).getDate().compareTo(date) == 0) {
                adapter.setPosition(i);
                break;

            }
        }
    }

    /**
     * Initialize control
     */
    private void initControl() {
        // Order matters: the layout must be inflated before assignUiElements looks views up, and
        // the views must be found before updateCalendar uses them.
        inflate(context, R.layout.event_calendar_control, this);
        assignUiElements();
        actionClick();
        updateCalendar();
    }

    public void notifyAdapterItems() {
        adapter.notifyDataSetChanged();
    }

    /**
     * @param calendarDateArrayList Calendar Date Array List
     */
    public void setAdapterDates(ArrayList<com.braneza.android.EventCalendar.EventDate> calendarDateArrayList) {
        // Replaces the cells without changing currentDate, startCalendar or endCalendar.
        adapter.setDates(calendarDateArrayList);
    }

    /**
     * Set all click of the control
     */
    private void actionClick() {
        imgNext.setOnClickListener(this);
        imgPrevious.setOnClickListener(this);
    }

    /**
     * Assign ui's id's
     */
    private void assignUiElements() {
        imgNext = (ImageView) findViewById(R.id.imgNext);
        imgPrevious = (ImageView) findViewById(R.id.imgPrevious);
        tvCalendarYear = (TextView) findViewById(R.id.tvCalendarYear);
        tvIslamicYear = (TextView) findViewById(R.id.tvIslamicYear);
        tvCalendarMonth = (TextView) findViewById(R.id.tvCalendarMonth);
        tvIslamicMonth = (TextView) findViewById(R.id.tvIslamicMonth);
        daysHeader = (LinearLayout) findViewById(R.id.daysHeader);
        recyclerView = (RecyclerView) findViewById(R.id.calendarGrid);
        day1 = (TextView) findViewById(R.id.day1);
        day2 = (TextView) findViewById(R.id.day2);
        day3 = (TextView) findViewById(R.id.day3);
        day4 = (TextView) findViewById(R.id.day4);
        day5 = (TextView) findViewById(R.id.day5);
        day6 = (TextView) findViewById(R.id.day6);
        day7 = (TextView) findViewById(R.id.day7);

    }

    /**
     * Display dates corresponding to the selected month
     */
    @SuppressLint("ClickableViewAccessibility")
    private void updateCalendar() {

        // The weekday header is highlighted only when currentDate falls on today, and its weekday
        // picks the column.
        if (DateFormatterUtils.isSameDay(currentDate, Calendar.getInstance())) {
            setDayTextColor();
        } else {
            disableTextView();
        }
        // Get dates
        ArrayList<EventDate> cells = getDates();
        // Each call makes a new layout manager and divider decoration; the callers that redraw
        // remove the previous decoration first so dividers do not pile up.
        RecyclerView.LayoutManager linearLayoutManager = new GridLayoutManager(context, 7);
        recyclerView.setLayoutManager(linearLayoutManager);
        Drawable horizontal = ContextCompat.getDrawable(context, R.drawable.line_divider_half_black);
        Drawable vertical = ContextCompat.getDrawable(context, R.drawable.line_divider_half_black);
        dividerItemDecoration = new GridDividerItemDecoration(horizontal, vertical, 7);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // Fires before the adapter receives the cells.
        if (OnCalendarChangeListener != null) {
            OnCalendarChangeListener.onCalendarChange(cells, currentDate);
        }
        // adapter is null only on the first call, from initControl.
        if (adapter != null) {
            adapter.setDates(cells);
        } else {
            adapter = new EventCalendarAdapter(tvIslamicYear,tvIslamicMonth,getContext(), cells, new EventCalendarAdapter.onDateSelectListener() {
                @Override
                public void onDateSelect(Calendar mCalendar) {
                    if (onDateSelectListener != null)
                        onDateSelectListener.onDateSelect(mCalendar);
                }
            });
            recyclerView.setAdapter(adapter);
        }


        String month =    DateFormatterUtils.month.format(currentDate.getTime())+"  ";
        String year = DateFormatterUtils.year.format(currentDate.getTime());
        SpannableString spannableString = new SpannableString(month + year);
        tvCalendarYear.setText(year);
        tvCalendarMonth.setText(month);
        daysHeader.setVisibility(VISIBLE);
    }

    private void setDayTextColor() {
        // day1 to day7 are the Sunday to Saturday headers, in the same order as the Sunday-start
        // grid from getDates. Each case first resets all seven to dark_grey so only one stays
        // coloured.
        int day = currentDate.get(Calendar.DAY_OF_WEEK);
        switch (day) {
            case Calendar.SUNDAY:
                disableTextView();
                day1.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                break;
            case Calendar.MONDAY:
                disableTextView();
                day2.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                break;
            case Calendar.TUESDAY:
                disableTextView();
                day3.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                break;
            case Calendar.WEDNESDAY:
                disableTextView();
                day4.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                break;
            case Calendar.THURSDAY:
                disableTextView();
                day5.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                break;
            case Calendar.FRIDAY:
                disableTextView();
                day6.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                break;
            case Calendar.SATURDAY:
                disableTextView();
                day7.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                break;
        }
    }

    private void disableTextView() {
        day1.setTextColor(ContextCompat.getColor(context, R.color.dark_grey));
        day2.setTextColor(ContextCompat.getColor(context, R.color.dark_grey));
        day3.setTextColor(ContextCompat.getColor(context, R.color.dark_grey));
        day4.setTextColor(ContextCompat.getColor(context, R.color.dark_grey));
        day5.setTextColor(ContextCompat.getColor(context, R.color.dark_grey));
        day6.setTextColor(ContextCompat.getColor(context, R.color.dark_grey));
        day7.setTextColor(ContextCompat.getColor(context, R.color.dark_grey));
    }

    /**
     * Dates list with visibility status
     *
     * @return CalendarEventDate list
     */
    public ArrayList<EventDate> getDates() {
        // Works on a clone, so currentDate keeps its day and time. Each call also replaces
        // startCalendar and endCalendar and fires OnCalendarDatesListener.
        ArrayList<EventDate> dates = new ArrayList<>();
        // Get clone of calendar
        Calendar monthCalendar = (Calendar) currentDate.clone();
        // Set day to the first of the month, then back to the Sunday of that week
        monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a month starting on Wednesday
        // gives 4 - 1 = 3 and the grid starts three days before the first.
        int daysSinceSunday = monthCalendar.get(Calendar.DAY_OF_WEEK) - 1;

        monthCalendar.add(Calendar.DAY_OF_MONTH, -daysSinceSunday);
        // Set time to start of the day
        monthCalendar.set(Calendar.HOUR_OF_DAY, 0);
        monthCalendar.set(Calendar.MINUTE, 0);
        monthCalendar.set(Calendar.SECOND, 0);
        monthCalendar.set(Calendar.MILLISECOND, 0);

        // Cloned before the loop advances monthCalendar.
        startCalendar = (Calendar) monthCalendar.clone();

        while (dates.size() < DAYS_COUNT) {
            EventDate fdate = new EventDate();
            fdate.setDate(monthCalendar.getTime());
            // Each cell is checked against the present day and against currentDate's month.
            fdate.setCanSelect(!DateFormatterUtils.isPast(monthCalendar));
            fdate.setVisible(DateFormatterUtils.isCurrentMonth(currentDate, monthCalendar));
            fdate.setVisibleInWeek(DateFormatterUtils.isCurrentMonthDisplayWeek(currentDate, monthCalendar));
            dates.add(fdate);
            monthCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // monthCalendar has advanced 42 days from startCalendar, so endCalendar is the day after
        // the last cell.
        endCalendar = (Calendar) monthCalendar.clone();
        if (OnCalendarDatesListener != null) {
            OnCalendarDatesListener.onGetCalendarDates(startCalendar, endCalendar);
        }
        return dates;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.imgNext) {
            onNextMonth();
        } else if (id == R.id.imgPrevious) {
            onPreviousMonth();
        }
    }

    /**
     * Reset previous selected position
     */
    public void resetSelection() {
        // Depends on adapter having been created by the constructor's first load.
        adapter.resetPosition();
    }

    public void changeCalendar(Calendar calendar) {
        // Holds the caller's Calendar object itself, so later month navigation changes that object
        // in place.
        this.currentDate = calendar;
        // The old divider is removed here because updateCalendar adds a fresh one.
        recyclerView.removeItemDecoration(dividerItemDecoration);
        updateCalendar();
    }

    public void clearHighLights() {
        if (adapter != null) {
            adapter.clearHighLights();
        }
    }

    public void highLightEvents(ArrayList<Integer> monthsDateList) {
        if (adapter != null) {
            // The list holds day-of-month numbers, and the adapter bolds cells whose day matches.
            adapter.highLightEvents(monthsDateList);
        }
    }

    /**
     * Display dates of previous month
     */
    public void onPreviousMonth() {
        recyclerView.removeItemDecoration(dividerItemDecoration);
        EventCalendarView.isNextPrevious = true;
        // Calendar.add rolls the year, so stepping back from January shows December of the year
        // before.
        currentDate.add(Calendar.MONTH, -1);
        updateCalendar();

    }

    /**
     * Returns the held object; the next getDates assigns a new clone rather than changing this
     * one.
     */
    public Calendar getStartCalendar() {
        return startCalendar;
    }

    public Calendar getEndCalendar() {
        return endCalendar;
    }

    /**
     * Display dates of next month
     */
    public void onNextMonth() {
        recyclerView.removeItemDecoration(dividerItemDecoration);
        EventCalendarView.isNextPrevious = true;
        currentDate.add(Calendar.MONTH, 1);
        updateCalendar();
    }

    /**
     * Date selected listener
     */
    public interface onDateSelectListener {
        void onDateSelect(Calendar mCalendar);
    }

    /**
     * Calendar change listener
     */
    public interface OnCalendarChangeListener {
        /**
         * Call when calendar change
         *
         * @param calendarEventDates List of dates with visibility
         */
        void onCalendarChange(ArrayList<com.braneza.android.EventCalendar.EventDate> calendarEventDates, Calendar currentMonth);
    }

    /**
     * show the calendar of previous month
     */
    public void onPreviousMonth(Calendar calendar) {
        recyclerView.removeItemDecoration(dividerItemDecoration);
        EventCalendarView.isNextPrevious = true;
        // Replaces currentDate with the given calendar instead of stepping it; this overload and
        // onNextMonth(Calendar) run the same steps.
        currentDate = calendar;
        updateCalendar();

    }

    /**
     * show the calendar of next month
     */
    public void onNextMonth(Calendar calendar) {
        recyclerView.removeItemDecoration(dividerItemDecoration);
        EventCalendarView.isNextPrevious = true;
        // Like the previous-month overload, the caller's Calendar becomes currentDate by
        // reference.
        currentDate = calendar;
        updateCalendar();
    }

    /**
     * Calendar dates list
     */
    public interface OnCalendarDatesListener {
        /**
         * Call when calendar load days
         *
         * @param startCalendar start calendar
         * @param endCalendar   end calendar
         */
        void onGetCalendarDates(Calendar startCalendar, Calendar endCalendar);
    }
}
