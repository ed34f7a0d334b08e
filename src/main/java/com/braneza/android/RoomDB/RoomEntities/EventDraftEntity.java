/*
 * Room row of the event_draft table that holds one create-event form as plain strings. Dates,
 * times, place, description and language are stored as given, with no parsing or checks. Room
 * builds rows read from the table through the no-argument constructor and the setters, while
 * callers fill a new draft through the full constructor.
 */
package com.braneza.android.RoomDB.RoomEntities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * One saved event draft: the texts of the create-event form.
 */
@Entity(tableName = "event_draft")
public class EventDraftEntity {

    /**
     * Both constructors leave this at 0, so Room assigns the next id on insert; updates and
     * deletes then find the row by this value.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "eventName")
    private String eventName;

    @ColumnInfo(name = "startDate")
    private String startDate;

    @ColumnInfo(name = "endDate")
    private String endDate;

    @ColumnInfo(name = "startTime")
    private String startTime;

    @ColumnInfo(name = "endTime")
    private String endTime;

    @ColumnInfo(name = "location")
    private String location;

    @ColumnInfo(name = "desc")
    private String desc;

    @ColumnInfo(name = "language")
    private String language;

    public EventDraftEntity() {
    }

    /**
     * Room ignores this constructor and so has a single one to use when reading rows; it leaves id
     * at 0.
     */
    @Ignore
    public EventDraftEntity(String eventName, String startDate, String endDate, String startTime,
                            String endTime, String location, String desc, String language) {
        this.eventName = eventName;
        this.startDate = startDate;
        this.endDate = endDate;
        this.startTime = startTime;
        this.endTime = endTime;
        this.location = location;
        this.desc = desc;
        this.language = language;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
