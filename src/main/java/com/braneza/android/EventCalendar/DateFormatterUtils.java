package com.braneza.android.EventCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats and day comparisons of the event calendar grid.
 */
public class DateFormatterUtils {

    public static final SimpleDateFormat ymdFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static final SimpleDateFormat month = new SimpleDateFormat("MMMM", Locale.getDefault());
    public static final SimpleDateFormat year = new SimpleDateFormat("yyyy", Locale.getDefault());

    public static boolean isSameDay(Calendar first, Calendar second) {
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameDay(Date first, Date second) {
        Calendar firstCalendar = Calendar.getInstance();
        firstCalendar.setTime(first);
        Calendar secondCalendar = Calendar.getInstance();
        secondCalendar.setTime(second);
        return isSameDay(firstCalendar, secondCalendar);
    }

    /**
     * True for a day before today; today itself is not past.
     */
    public static boolean isPast(Calendar calendar) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return calendar.before(today);
    }

    public static boolean isCurrentMonth(Calendar currentDate, Calendar calendar) {
        return currentDate.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                && currentDate.get(Calendar.MONTH) == calendar.get(Calendar.MONTH);
    }

    /**
     * True when the Sunday-to-Saturday week holding the day also holds a day of the shown month.
     */
    public static boolean isCurrentMonthDisplayWeek(Calendar currentDate, Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
        for (int i = 0; i < 7; i++) {
            if (isCurrentMonth(currentDate, day)) {
                return true;
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return false;
    }
}
