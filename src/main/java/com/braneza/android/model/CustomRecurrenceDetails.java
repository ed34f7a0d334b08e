/*
 * Custom recurrence rule from JSON, kept in private fields behind getters and setters: an interval
 * value, days of the week, a day of the month, and how it ends, either never, on an end date, or
 * after an occurrence count.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomRecurrenceDetails {
    /**
     * Boxed Integer, so null means the key was absent rather than 0.
     */
    @SerializedName("recurrenceValue")
    @Expose
    private Integer recurrenceValue;
    @SerializedName("recurrenceDaysofWeek")
    @Expose
    private List<String> recurrenceDaysofWeek = null;
    /**
     * recurrenceDayOfMonth and endDate are Object, so Gson fills them with a String, Double, Map
     * or List depending on the JSON, and callers must check the type.
     */
    @SerializedName("recurrenceDayOfMonth")
    @Expose
    private Object recurrenceDayOfMonth;
    /**
     * Boxed Boolean; null means the key was absent, so it is neither true nor false.
     */
    @SerializedName("neverEnds")
    @Expose
    private Boolean neverEnds;
    @SerializedName("endDate")
    @Expose
    private Object endDate;
    @SerializedName("numberofOccurrenceToEnd")
    @Expose
    private Integer numberofOccurrenceToEnd;

    /**
     * Returns the boxed value as is; unboxing a null result throws NullPointerException.
     */
    public Integer getRecurrenceValue() {
        return recurrenceValue;
    }

    public void setRecurrenceValue(Integer recurrenceValue) {
        this.recurrenceValue = recurrenceValue;
    }

    /**
     * Returns the held list itself, not a copy; it is null unless the JSON or a setter supplied
     * one.
     */
    public List<String> getRecurrenceDaysofWeek() {
        return recurrenceDaysofWeek;
    }

    public void setRecurrenceDaysofWeek(List<String> recurrenceDaysofWeek) {
        this.recurrenceDaysofWeek = recurrenceDaysofWeek;
    }

    /**
     * The caller must check the runtime type before casting.
     */
    public Object getRecurrenceDayOfMonth() {
        return recurrenceDayOfMonth;
    }

    public void setRecurrenceDayOfMonth(Object recurrenceDayOfMonth) {
        this.recurrenceDayOfMonth = recurrenceDayOfMonth;
    }

    /**
     * Can return null, so compare with Boolean.TRUE rather than unboxing.
     */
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

    /**
     * Null when the JSON had no count; unboxing it directly would throw.
     */
    public Integer getNumberofOccurrenceToEnd() {
        return numberofOccurrenceToEnd;
    }

    public void setNumberofOccurrenceToEnd(Integer numberofOccurrenceToEnd) {
        this.numberofOccurrenceToEnd = numberofOccurrenceToEnd;
    }
}
