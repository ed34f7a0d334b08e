/*
 * Carries out each EventDraftDAO method with SQL on the event_draft table. The constructor builds
 * the insert, delete and update adapters and the shared delete-all statement once, and each call
 * binds a draft's fields into them. Every write runs in its own transaction that is marked
 * successful only after the statement returns, so an exception rolls it back. Reads take a pooled
 * query, copy the cursor's rows into new EventDraftEntity objects, then close the cursor and
 * release the query in finally.
 */
package com.braneza.android.RoomDB.RoomDao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.braneza.android.RoomDB.RoomEntities.EventDraftEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements EventDraftDAO over the event_draft table, in the form Room generates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EventDraftDAO_Impl implements EventDraftDAO {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfEventDraftEntity;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfEventDraftEntity;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfEventDraftEntity;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public EventDraftDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfEventDraftEntity = new EntityInsertionAdapter<EventDraftEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so an unsaved draft leaves its key to the
                // table. OR ABORT makes a clash with an existing id throw instead of replacing the
                // row.
                return "INSERT OR ABORT INTO `event_draft`(`id`,`eventName`,`startDate`,`endDate`,`startTime`,`endTime`,`location`,`desc`,`language`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, EventDraftEntity value) {
                // Parameters are numbered from 1 in column order; each string field binds NULL
                // when it is null, since bindString does not take null.
                stmt.bindLong(1, value.getId());
                if (value.getEventName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getEventName());
                }
                if (value.getStartDate() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getStartDate());
                }
                if (value.getEndDate() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getEndDate());
                }
                if (value.getStartTime() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getStartTime());
                }
                if (value.getEndTime() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getEndTime());
                }
                if (value.getLocation() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getLocation());
                }
                if (value.getDesc() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getDesc());
                }
                if (value.getLanguage() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getLanguage());
                }
            }
        };
        this.__deletionAdapterOfEventDraftEntity = new EntityDeletionOrUpdateAdapter<EventDraftEntity>(__db) {
            @Override
            public String createQuery() {
                // Only the id is bound, so other fields of the draft do not affect which row is
                // removed.
                return "DELETE FROM `event_draft` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, EventDraftEntity value) {
                // A draft whose id is not in the table deletes nothing and raises no error.
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfEventDraftEntity = new EntityDeletionOrUpdateAdapter<EventDraftEntity>(__db) {
            @Override
            public String createQuery() {
                // Every column is rewritten, with the id bound both as the new value and in the
                // WHERE clause, so the key never changes. An id not in the table updates nothing.
                return "UPDATE OR ABORT `event_draft` SET `id` = ?,`eventName` = ?,`startDate` = ?,`endDate` = ?,`startTime` = ?,`endTime` = ?,`location` = ?,`desc` = ?,`language` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, EventDraftEntity value) {
                stmt.bindLong(1, value.getId());
                if (value.getEventName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getEventName());
                }
                if (value.getStartDate() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getStartDate());
                }
                if (value.getEndDate() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getEndDate());
                }
                if (value.getStartTime() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getStartTime());
                }
                if (value.getEndTime() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getEndTime());
                }
                if (value.getLocation() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getLocation());
                }
                if (value.getDesc() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getDesc());
                }
                if (value.getLanguage() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getLanguage());
                }
                // The tenth parameter is the WHERE id, equal to the first.
                stmt.bindLong(10, value.getId());
            }
        };
        // One compiled statement is reused across calls through acquire and release.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM event_draft";
                return _query;
            }
        };
    }

    @Override
    public void insert(EventDraftEntity eventDraft) {
        __db.beginTransaction();
        try {
            // If the insert throws, the transaction ends without being marked successful and rolls
            // back.
            __insertionAdapterOfEventDraftEntity.insert(eventDraft);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteEventDraft(EventDraftEntity eventDraft) {
        __db.beginTransaction();
        try {
            __deletionAdapterOfEventDraftEntity.handle(eventDraft);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteEventDraft(EventDraftEntity... eventDraft) {
        __db.beginTransaction();
        try {
            // All drafts are deleted inside one transaction, so a failure part way undoes the
            // earlier deletes.
            __deletionAdapterOfEventDraftEntity.handleMultiple(eventDraft);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(EventDraftEntity eventDraft) {
        __db.beginTransaction();
        try {
            __updateAdapterOfEventDraftEntity.handle(eventDraft);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is released in finally, after the transaction ends, so it returns to reuse
        // even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public int getTotalEvents() {
        final String _sql = "SELECT COUNT(*) FROM event_draft";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The cursor and the pooled query are freed in finally whether the read succeeds or
        // throws.
        final Cursor _cursor = __db.query(_statement);
        try {
            int _result = 0;
            // COUNT(*) always yields one row; the 0 is only a fallback if the cursor is empty.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public EventDraftEntity getFirstPost() {
        final String _sql = "SELECT * FROM event_draft ORDER BY id ASC LIMIT 1 ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // getColumnIndexOrThrow throws if a column is missing, before any row is read.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfEventName = _cursor.getColumnIndexOrThrow("eventName");
            final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("startDate");
            final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("endDate");
            final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
            final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
            final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
            final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
            final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
            final EventDraftEntity _result;
            // An empty table gives no first row, so the method returns null.
            if(_cursor.moveToFirst()) {
                _result = new EventDraftEntity();
                // The id is read back with getInt, although it was bound with bindLong.
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                _result.setEventName(_cursor.getString(_cursorIndexOfEventName));
                _result.setStartDate(_cursor.getString(_cursorIndexOfStartDate));
                _result.setEndDate(_cursor.getString(_cursorIndexOfEndDate));
                _result.setStartTime(_cursor.getString(_cursorIndexOfStartTime));
                _result.setEndTime(_cursor.getString(_cursorIndexOfEndTime));
                _result.setLocation(_cursor.getString(_cursorIndexOfLocation));
                _result.setDesc(_cursor.getString(_cursorIndexOfDesc));
                _result.setLanguage(_cursor.getString(_cursorIndexOfLanguage));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<EventDraftEntity> getAllEventDrafts() {
        final String _sql = "SELECT * from event_draft";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfEventName = _cursor.getColumnIndexOrThrow("eventName");
            final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("startDate");
            final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("endDate");
            final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
            final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
            final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
            final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
            final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
            // The list is sized from the row count; an empty table returns an empty list, never
            // null.
            final List<EventDraftEntity> _result = new ArrayList<EventDraftEntity>(_cursor.getCount());
            // moveToNext starts before the first row, so each row is visited exactly once.
            while(_cursor.moveToNext()) {
                final EventDraftEntity _item;
                _item = new EventDraftEntity();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setEventName(_cursor.getString(_cursorIndexOfEventName));
                _item.setStartDate(_cursor.getString(_cursorIndexOfStartDate));
                _item.setEndDate(_cursor.getString(_cursorIndexOfEndDate));
                _item.setStartTime(_cursor.getString(_cursorIndexOfStartTime));
                _item.setEndTime(_cursor.getString(_cursorIndexOfEndTime));
                _item.setLocation(_cursor.getString(_cursorIndexOfLocation));
                _item.setDesc(_cursor.getString(_cursorIndexOfDesc));
                _item.setLanguage(_cursor.getString(_cursorIndexOfLanguage));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
