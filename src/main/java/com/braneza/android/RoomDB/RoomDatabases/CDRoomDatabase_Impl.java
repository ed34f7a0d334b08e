package com.braneza.android.RoomDB.RoomDatabases;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.braneza.android.RoomDB.RoomDao.EventDraftDAO;
import com.braneza.android.RoomDB.RoomDao.EventDraftDAO_Impl;
import com.braneza.android.RoomDB.RoomDao.PostDraftDAO;
import com.braneza.android.RoomDB.RoomDao.PostDraftDAO_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CDRoomDatabase_Impl extends CDRoomDatabase {
  // Both DAO fields are volatile so the unlocked null checks in the accessors see fully built
  // instances.
  private volatile PostDraftDAO _postDraftDAO;

  private volatile EventDraftDAO _eventDraftDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 matches the @Database version. The first string after the delegate must equal the
    // identity value written into room_master_table below.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is AUTOINCREMENT, so SQLite assigns ids that are never reused after deletion. Every
        // other column allows NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `post_draft` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `title` TEXT, `desc` TEXT, `img_url` TEXT)");
        // All event fields, including dates and times, are stored as nullable TEXT, so the
        // database does not check their format.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `event_draft` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eventName` TEXT, `startDate` TEXT, `endDate` TEXT, `startTime` TEXT, `endTime` TEXT, `location` TEXT, `desc` TEXT, `language` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the single identity row with id 42 that RoomOpenHelper checks on later opens.
        // INSERT OR REPLACE keeps it to one row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4b66e0d7bd880807941c074d4c4940bf\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used when the schema is reset. createAllTables then rebuilds both tables empty.
        _db.execSQL("DROP TABLE IF EXISTS `post_draft`");
        _db.execSQL("DROP TABLE IF EXISTS `event_draft`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Forwards first creation to any builder-registered callbacks. The list may be null when
        // none were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // Change tracking for both draft tables is set up before user callbacks receive the
        // connection.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected post_draft schema. The Column arguments are name, type, NOT NULL flag and
        // primary key position.
        final HashMap<String, TableInfo.Column> _columnsPostDraft = new HashMap<String, TableInfo.Column>(5);
        _columnsPostDraft.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        // false marks the column as nullable, matching the plain TEXT columns in the CREATE
        // statement.
        _columnsPostDraft.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsPostDraft.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsPostDraft.put("desc", new TableInfo.Column("desc", "TEXT", false, 0));
        _columnsPostDraft.put("img_url", new TableInfo.Column("img_url", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPostDraft = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPostDraft = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPostDraft = new TableInfo("post_draft", _columnsPostDraft, _foreignKeysPostDraft, _indicesPostDraft);
        final TableInfo _existingPostDraft = TableInfo.read(_db, "post_draft");
        // A mismatch in any column, key or index stops the open and reports both schemas.
        if (! _infoPostDraft.equals(_existingPostDraft)) {
          throw new IllegalStateException("Migration didn't properly handle post_draft(com.braneza.android.RoomDB.RoomEntities.PostDraftEntity).\n"
                  + " Expected:\n" + _infoPostDraft + "\n"
                  + " Found:\n" + _existingPostDraft);
        }
        final HashMap<String, TableInfo.Column> _columnsEventDraft = new HashMap<String, TableInfo.Column>(9);
        _columnsEventDraft.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEventDraft.put("eventName", new TableInfo.Column("eventName", "TEXT", false, 0));
        _columnsEventDraft.put("startDate", new TableInfo.Column("startDate", "TEXT", false, 0));
        _columnsEventDraft.put("endDate", new TableInfo.Column("endDate", "TEXT", false, 0));
        _columnsEventDraft.put("startTime", new TableInfo.Column("startTime", "TEXT", false, 0));
        _columnsEventDraft.put("endTime", new TableInfo.Column("endTime", "TEXT", false, 0));
        _columnsEventDraft.put("location", new TableInfo.Column("location", "TEXT", false, 0));
        _columnsEventDraft.put("desc", new TableInfo.Column("desc", "TEXT", false, 0));
        _columnsEventDraft.put("language", new TableInfo.Column("language", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEventDraft = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEventDraft = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEventDraft = new TableInfo("event_draft", _columnsEventDraft, _foreignKeysEventDraft, _indicesEventDraft);
        final TableInfo _existingEventDraft = TableInfo.read(_db, "event_draft");
        if (! _infoEventDraft.equals(_existingEventDraft)) {
          throw new IllegalStateException("Migration didn't properly handle event_draft(com.braneza.android.RoomDB.RoomEntities.EventDraftEntity).\n"
                  + " Expected:\n" + _infoEventDraft + "\n"
                  + " Found:\n" + _existingEventDraft);
        }
      }
    }, "4b66e0d7bd880807941c074d4c4940bf", "4396b668d735f95bab27a48dbd6a6463");
    // Joins the configuration's context and name with the callback above. The configured factory
    // builds the helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only these two tables are observed, so writes to them notify observers of queries that
    // depend on them.
    return new InvalidationTracker(this, "post_draft","event_draft");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Both deletes share one transaction, so a failure in either leaves both tables unchanged.
    try {
      super.beginTransaction();
      // The order of the two deletes does not matter because no foreign key links the tables.
      _db.execSQL("DELETE FROM `post_draft`");
      _db.execSQL("DELETE FROM `event_draft`");
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction in all cases, rolling back unless setTransactionSuccessful ran.
      super.endTransaction();
      // A full WAL checkpoint writes the deletions into the main file before VACUUM reclaims
      // space.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when an outer one is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PostDraftDAO postDraftDAO() {
    // Double-checked locking: the lock-free fast path covers later calls. The synchronized
    // re-check makes sure racing threads share one PostDraftDAO_Impl.
    if (_postDraftDAO != null) {
      return _postDraftDAO;
    } else {
      synchronized(this) {
        if(_postDraftDAO == null) {
          _postDraftDAO = new PostDraftDAO_Impl(this);
        }
        return _postDraftDAO;
      }
    }
  }

  @Override
  public EventDraftDAO eventDraftDAO() {
    // Same pattern as postDraftDAO, keeping one EventDraftDAO_Impl per database instance.
    if (_eventDraftDAO != null) {
      return _eventDraftDAO;
    } else {
      synchronized(this) {
        if(_eventDraftDAO == null) {
          _eventDraftDAO = new EventDraftDAO_Impl(this);
        }
        return _eventDraftDAO;
      }
    }
  }
}
