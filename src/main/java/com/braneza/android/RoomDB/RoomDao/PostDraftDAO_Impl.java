/*
 * Stores and reads draft posts in the post_draft table through a RoomDatabase. The constructor
 * builds the insert, delete and update adapters and the delete-all statement once, and every write
 * method reuses them. Each write runs inside its own transaction: setTransactionSuccessful is
 * reached only when the statement does not throw, so a failure rolls back when endTransaction
 * runs. Reads acquire a RoomSQLiteQuery, copy cursor rows into PostDraftEntity objects, and always
 * close the cursor and release the query in finally, whether mapping succeeds or throws.
 */
package com.braneza.android.RoomDB.RoomDao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.braneza.android.RoomDB.RoomEntities.PostDraftEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PostDraftDAO_Impl implements PostDraftDAO {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfPostDraftEntity;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPostDraftEntity;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfPostDraftEntity;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public PostDraftDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPostDraftEntity = new EntityInsertionAdapter<PostDraftEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a draft whose id is still 0 is
                // inserted without an explicit key. Any other id is written as given. OR ABORT
                // makes a key conflict throw, and the surrounding transaction then rolls back.
                return "INSERT OR ABORT INTO `post_draft`(`id`,`type`,`title`,`desc`,`img_url`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PostDraftEntity value) {
                // Positions follow the column list in the query: 1 id, 2 type, 3 title, 4 desc, 5
                // img_url. An id of 0 is bound as 0 and becomes NULL only inside the SQL.
                stmt.bindLong(1, value.getId());
                // A null field is bound with bindNull instead of being passed to bindString, so
                // the column stores SQL NULL.
                if (value.getType() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getType());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                if (value.getDesc() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDesc());
                }
                if (value.getImgUrl() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getImgUrl());
                }
            }
        };
        this.__deletionAdapterOfPostDraftEntity = new EntityDeletionOrUpdateAdapter<PostDraftEntity>(__db) {
            @Override
            public String createQuery() {
                // Only the id selects the row. The other fields of the entity are ignored, and an
                // id with no matching row deletes nothing.
                return "DELETE FROM `post_draft` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PostDraftEntity value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfPostDraftEntity = new EntityDeletionOrUpdateAdapter<PostDraftEntity>(__db) {
            @Override
            public String createQuery() {
                // Every column is rewritten, including id. The WHERE clause gets the same id at
                // parameter 6, so the key stays the same. An entity whose id matches no row
                // changes nothing and raises no error.
                return "UPDATE OR ABORT `post_draft` SET `id` = ?,`type` = ?,`title` = ?,`desc` = ?,`img_url` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PostDraftEntity value) {
                stmt.bindLong(1, value.getId());
                if (value.getType() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getType());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                if (value.getDesc() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDesc());
                }
                if (value.getImgUrl() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getImgUrl());
                }
                // Parameter 6 feeds the WHERE clause. It must be the same id as parameter 1, so
                // the update targets the row it rewrites.
                stmt.bindLong(6, value.getId());
            }
        };
        // One shared statement is reused across calls. Callers must pair acquire with release, as
        // deleteAll does.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM post_draft";
                return _query;
            }
        };
    }

    @Override
    public void insert(PostDraftEntity postDraft) {
        // Without the transaction, a failing insert would still be undone by SQLite, but this
        // keeps every write in this class on the same commit-or-rollback pattern.
        __db.beginTransaction();
        try {
            __insertionAdapterOfPostDraftEntity.insert(postDraft);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deletePostDraft(PostDraftEntity postDraft) {
        __db.beginTransaction();
        try {
            // handle returns the number of rows it removed, but the count is discarded here.
            __deletionAdapterOfPostDraftEntity.handle(postDraft);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deletePostDraft(PostDraftEntity... postDraft) {
        __db.beginTransaction();
        try {
            // All entities are deleted in one transaction. If any delete throws, none of them are
            // kept.
            __deletionAdapterOfPostDraftEntity.handleMultiple(postDraft);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(PostDraftEntity postDraft) {
        __db.beginTransaction();
        try {
            __updateAdapterOfPostDraftEntity.handle(postDraft);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is acquired before the transaction opens and released in finally after it
        // ends, so it goes back to the shared slot even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // With no WHERE clause, every draft is removed. Running it on an empty table affects 0
            // rows and succeeds.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public int getTotalPost() {
        final String _sql = "SELECT COUNT(*) FROM post_draft";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            int _result = 0;
            // COUNT(*) always yields one row, so the fallback of 0 only matters if the cursor is
            // unexpectedly empty.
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
    public PostDraftEntity getFirstPost() {
        // ORDER BY id ASC with LIMIT 1 picks the draft with the smallest id. For example, with ids
        // 3, 7 and 12 it returns id 3.
        final String _sql = "SELECT * FROM post_draft ORDER BY id ASC LIMIT 1 ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column indexes are resolved once by name, before any row is read. A missing column
            // throws before any mapping starts.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
            final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("img_url");
            final PostDraftEntity _result;
            if(_cursor.moveToFirst()) {
                _result = new PostDraftEntity();
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                _result.setType(_cursor.getString(_cursorIndexOfType));
                _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _result.setDesc(_cursor.getString(_cursorIndexOfDesc));
                _result.setImgUrl(_cursor.getString(_cursorIndexOfImgUrl));
            } else {
                // An empty table gives null, not an exception, so callers must check for null.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<PostDraftEntity> getAllPostDrafts() {
        final String _sql = "SELECT * from post_draft";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
            final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("img_url");
            // The list is pre-sized to the cursor's row count, and an empty table returns an empty
            // list, not null.
            final List<PostDraftEntity> _result = new ArrayList<PostDraftEntity>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext both advances and ends the
            // loop after the last row. No ORDER BY is given, so the order of the returned rows is
            // whatever SQLite produces.
            while(_cursor.moveToNext()) {
                final PostDraftEntity _item;
                _item = new PostDraftEntity();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setType(_cursor.getString(_cursorIndexOfType));
                _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _item.setDesc(_cursor.getString(_cursorIndexOfDesc));
                _item.setImgUrl(_cursor.getString(_cursorIndexOfImgUrl));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
