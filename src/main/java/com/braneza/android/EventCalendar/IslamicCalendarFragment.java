/*
 * Shows one page of a calendar pager around a single EventCalendarView, built through getInstance
 * with a page position, a Calendar and a date-selection listener. The position and Calendar are
 * written to the saved-state bundle and read back in onCreate, while the listener is kept only in
 * memory. When the view is created the listener is handed to the calendar view, the position is
 * shown, and the calendar is stepped one month relative to position 2. The public navigation and
 * highlight methods forward to the calendar view and do nothing until onViewCreated has run.
 */
package com.braneza.android.EventCalendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.braneza.android.R;

import java.util.ArrayList;
import java.util.Calendar;

public class IslamicCalendarFragment extends Fragment {
    private View mRoot;
    private EventCalendarView.onDateSelectListener onDateSelectListener;
    private int fragPosition;
    private Calendar calendar;
    private TextView tvFragmentPosition;
    private EventCalendarView eventCalendarView;
    private static final String KEY_FRAG_POSITION = "fragPosition";
    private static final String KEY_CALENDAR = "calendar";

    /**
     * State goes into fields rather than an arguments Bundle, so after the system recreates the
     * fragment only fragPosition and calendar come back through the saved state, and the listener
     * is null.
     */
    public static IslamicCalendarFragment getInstance(int fragPosition, Calendar calendar, EventCalendarView.onDateSelectListener onDateSelectListener) {
        IslamicCalendarFragment fragment = new IslamicCalendarFragment();
        fragment.setFragPosition(fragPosition);
        fragment.setCalendar(calendar);
        fragment.setOnDateSelectListener(onDateSelectListener);
        return fragment;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public IslamicCalendarFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // If the key is missing, the value already set by getInstance is kept.
            fragPosition = savedInstanceState.getInt(KEY_FRAG_POSITION, fragPosition);
            Calendar savedCalendar = (Calendar) savedInstanceState.getSerializable(KEY_CALENDAR);
            // If no Calendar was saved, keep the one set by getInstance instead of overwriting it
            // with null.
            if (savedCalendar != null) {
                calendar = savedCalendar;
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_FRAG_POSITION, fragPosition);
        outState.putSerializable(KEY_CALENDAR, calendar);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_islamic, container, false);
        return mRoot;
    }

    public int getFragPosition() {
        return fragPosition;
    }

    public void setFragPosition(int fragPosition) {
        this.fragPosition = fragPosition;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public void setOnDateSelectListener(EventCalendarView.onDateSelectListener onDateSelectListener) {
        this.onDateSelectListener = onDateSelectListener;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mRoot is the view returned by onCreateView, the same one passed in as view.
        eventCalendarView = mRoot.findViewById(R.id.eventCalendarView);
        eventCalendarView.setOnDateSelectListener(onDateSelectListener);
        tvFragmentPosition = mRoot.findViewById(R.id.tvFragmentPosition);
        tvFragmentPosition.setText("Frag Position : " + fragPosition);
        // Positions 0 and 1 both move back exactly one month, 3 and 4 both move forward one month,
        // and 2 keeps the given month; for example fragPosition 0 calls onPreviousMonth(calendar)
        // once, not twice.
        if (fragPosition < 2) {
            onPreviousMonth(calendar);
        } else if (fragPosition > 2) {
            onNextMonth(calendar);
        }
    }

    /**
     * The null check makes calls that arrive before onViewCreated a no-op rather than a crash.
     */
    public void onNextMonth() {
        if (eventCalendarView != null) {
            eventCalendarView.onNextMonth();
        }
    }

    public void onPreviousMonth() {
        if (eventCalendarView != null) {
            eventCalendarView.onPreviousMonth();
        }
    }

    public void onNextMonth(Calendar selectDate) {
        if (eventCalendarView != null) {
            eventCalendarView.onNextMonth(selectDate);
        }
    }

    public void onPreviousMonth(Calendar selectDate) {
        if (eventCalendarView != null) {
            eventCalendarView.onPreviousMonth(selectDate);
        }
    }

    /**
     * Replaces the position label that was set in onViewCreated.
     */
    public void setMsg(String msg) {
        if (tvFragmentPosition != null) {
            tvFragmentPosition.setText(msg);
        }
    }

    public void clearHighLights() {
        if (eventCalendarView != null) {
            eventCalendarView.clearHighLights();
        }
    }

    public void highLightEvents(ArrayList<Integer> highlighedDates) {
        if (eventCalendarView != null) {
            eventCalendarView.highLightEvents(highlighedDates);
        }
    }
}
