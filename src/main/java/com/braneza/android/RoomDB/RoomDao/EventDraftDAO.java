/*
 * Declares the reads and writes of event drafts stored on the device in the event_draft table.
 */
package com.braneza.android.RoomDB.RoomDao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.braneza.android.RoomDB.RoomEntities.EventDraftEntity;

import java.util.List;

/**
 * Event drafts kept on the device. EventDraftDAO_Impl is the generated implementation.
 */
@Dao
public interface EventDraftDAO {

    @Insert
    void insert(EventDraftEntity eventDraft);

    /**
     * Deletes match on the draft's id only.
     */
    @Delete
    void deleteEventDraft(EventDraftEntity eventDraft);

    @Delete
    void deleteEventDraft(EventDraftEntity... eventDraft);

    @Update
    void update(EventDraftEntity eventDraft);

    @Query("DELETE FROM event_draft")
    void deleteAll();

    @Query("SELECT COUNT(*) FROM event_draft")
    int getTotalEvents();

    /**
     * The draft with the lowest id, or null when there are none.
     */
    @Query("SELECT * FROM event_draft ORDER BY id ASC LIMIT 1 ")
    EventDraftEntity getFirstPost();

    /**
     * No ORDER BY, so the row order is whatever SQLite returns.
     */
    @Query("SELECT * from event_draft")
    List<EventDraftEntity> getAllEventDrafts();
}
