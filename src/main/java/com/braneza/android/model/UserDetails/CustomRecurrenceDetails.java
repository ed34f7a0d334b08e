/*
 * Gson model for custom recurrence settings: a recurrence value, days of the week, a day of the
 * month, and how the series ends. Unlike its neighbours it neither extends RealmObject nor
 * implements Serializable.
 */
package com.braneza.android.model.UserDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomRecurrenceDetails {
    @SerializedName("recurrenceValue")
    @Expose
    private Integer recurrenceValue;
    /**
     * Typed Object, so Gson fills it with whatever shape the JSON holds (a list, a map, a string,
     * a Double or a Boolean), and callers must check the runtime type before casting.
     */
    @SerializedName("recurrenceDaysofWeek")
    @Expose
    private Object recurrenceDaysofWeek;
    @SerializedName("recurrenceDayOfMonth")
    @Expose
    private String recurrenceDayOfMonth;
    /**
     * NeverEnds, endDate and numberofOccurrenceToEnd together describe when the series stops. Each
     * is boxed or Object, so any of them may be null when its key is absent.
     */
    @SerializedName("neverEnds")
    @Expose
    private Boolean neverEnds;
    /**
     * Also Object, so a JSON number here arrives as a Double and a JSON string as a String.
     */
    @SerializedName("endDate")
    @Expose
    private Object endDate;
    @SerializedName("numberofOccurrenceToEnd")
    @Expose
    private Integer numberofOccurrenceToEnd;

    public Integer getRecurrenceValue() {
        return recurrenceValue;
    }

    public void setRecurrenceValue(Integer recurrenceValue) {
        this.recurrenceValue = recurrenceValue;
    }

    public Object getRecurrenceDaysofWeek() {
        return recurrenceDaysofWeek;
    }

    public void setRecurrenceDaysofWeek(Object recurrenceDaysofWeek) {
        this.recurrenceDaysofWeek = recurrenceDaysofWeek;
    }

    public String getRecurrenceDayOfMonth() {
        return recurrenceDayOfMonth;
    }

    public void setRecurrenceDayOfMonth(String recurrenceDayOfMonth) {
        this.recurrenceDayOfMonth = recurrenceDayOfMonth;
    }

    public Boolean getNeverEnds() {
        return neverEnds;
    }

    public void setNeverEnds(Boolean neverEnds) {
        this.neverEnds = neverEnds;
    }

    public Object getEndDate() {
        return endDate;
    }

    public void setEndDate(Object endDate) {
        this.endDate = endDate;
    }

    public Integer getNumberofOccurrenceToEnd() {
        return numberofOccurrenceToEnd;
    }

    public void setNumberofOccurrenceToEnd(Integer numberofOccurrenceToEnd) {
        this.numberofOccurrenceToEnd = numberofOccurrenceToEnd;
    }
}
