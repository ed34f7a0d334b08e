/*
 * Holds one calendar day and its display flags (visible, visible in week, selectable) for a
 * serializable calendar cell. getCalendar rebuilds a Calendar from the stored Date, and
 * getStringDate formats that Date with DateFormatterUtils.ymdFormat.
 */
package com.braneza.android.EventCalendar;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class EventDate implements Serializable {
    private Date date;
    private boolean isVisible = true;
    private boolean isVisibleInWeek = false;
    private Calendar calendar = Calendar.getInstance();
    private boolean canSelect = true;

    public Calendar getCalendar() {
        // A new instance is made on each call and set from the stored Date, so it always follows
        // the latest setDate; a null date makes setTime throw.
        calendar = Calendar.getInstance();
        calendar.setTime(getDate());
        return calendar;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public boolean isVisibleInWeek() {
        return isVisibleInWeek;
    }

    public void setVisibleInWeek(boolean visibleInWeek) {
        isVisibleInWeek = visibleInWeek;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public boolean isCanSelect() {
        return canSelect;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    public String getStringDate() {
        return DateFormatterUtils.ymdFormat.format(date);
    }

}
