/*
 * Builds the SQLite open helper behind CDQuranDatabase and supplies table setup, change tracking,
 * bulk clearing and a lazily built DAO. createOpenHelper wraps a version 2 RoomOpenHelper
 * delegate, whose callbacks create, drop, open and validate the Sura and Ayah tables, and passes
 * it to the configuration's helper factory. Ayah rows reference Sura through suraID. For that
 * reason foreign keys are switched on at every open, and clearAllTables deletes Ayah before Sura.
 * The invalidation tracker watches both tables, and suraDao returns one shared SuraDao per
 * database instance.
 */
package com.braneza.android.RoomDB.RoomDatabases;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.braneza.android.RoomDB.RoomDao.SuraDao;
import com.braneza.android.RoomDB.RoomDao.SuraDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CDQuranDatabase_Impl extends CDQuranDatabase {
  // Cached DAO. It is volatile so that the unlocked null check in suraDao sees a fully built
  // instance published by another thread.
  private volatile SuraDao _suraDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate version 2 matches the @Database version. RoomOpenHelper checks the first string
    // passed after the delegate against room_master_table, so it must equal the value inserted in
    // createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every Sura column is NOT NULL and id is the primary key. validateMigration expects
        // exactly these names, types and constraints.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Sura` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `englishName` TEXT NOT NULL, `banglaName` TEXT NOT NULL, `indoName` TEXT NOT NULL, `englishNameTranslation` TEXT NOT NULL, `numberOfAyahs` INTEGER NOT NULL, `revelationType` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // suraID references Sura.id with NO ACTION on update and delete. While foreign keys are
        // on, deleting a Sura that still has Ayah rows fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Ayah` (`id` INTEGER NOT NULL, `suraID` INTEGER NOT NULL, `verseID` INTEGER NOT NULL, `ayahText` TEXT NOT NULL, `indoText` TEXT NOT NULL, `banglaText` TEXT NOT NULL, `engText` TEXT NOT NULL, `readText` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`suraID`) REFERENCES `Sura`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // room_master_table keeps a single row with id 42 that holds the schema identity. INSERT
        // OR REPLACE keeps it to one row if table creation runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"366f3e2138970e05a054708d4bedd0d7\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // RoomOpenHelper calls this when a destructive migration resets the schema, which
        // DatabaseClient's builder allows. createAllTables then rebuilds both tables.
        _db.execSQL("DROP TABLE IF EXISTS `Sura`");
        _db.execSQL("DROP TABLE IF EXISTS `Ayah`");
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
        // Stores the connection for the base class before anything else uses it.
        mDatabase = _db;
        // SQLite leaves foreign key enforcement off per connection, so it is enabled on each open
        // for the Ayah-to-Sura reference to be checked.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Change tracking for Sura and Ayah is set up on this connection before user callbacks
        // receive it.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Rebuilds the expected schema after a migration and compares it with TableInfo.read. The
        // Column arguments are name, type, NOT NULL flag and primary key position, so only id has
        // position 1.
        final HashMap<String, TableInfo.Column> _columnsSura = new HashMap<String, TableInfo.Column>(8);
        _columnsSura.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSura.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsSura.put("englishName", new TableInfo.Column("englishName", "TEXT", true, 0));
        _columnsSura.put("banglaName", new TableInfo.Column("banglaName", "TEXT", true, 0));
        _columnsSura.put("indoName", new TableInfo.Column("indoName", "TEXT", true, 0));
        _columnsSura.put("englishNameTranslation", new TableInfo.Column("englishNameTranslation", "TEXT", true, 0));
        _columnsSura.put("numberOfAyahs", new TableInfo.Column("numberOfAyahs", "INTEGER", true, 0));
        _columnsSura.put("revelationType", new TableInfo.Column("revelationType", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSura = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSura = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSura = new TableInfo("Sura", _columnsSura, _foreignKeysSura, _indicesSura);
        final TableInfo _existingSura = TableInfo.read(_db, "Sura");
        // Any difference in columns, types, nullability, foreign keys or indices aborts the open,
        // and the message prints both expected and found descriptions.
        if (! _infoSura.equals(_existingSura)) {
          throw new IllegalStateException("Migration didn't properly handle Sura(com.braneza.android.RoomDB.RoomEntities.Sura).\n"
                  + " Expected:\n" + _infoSura + "\n"
                  + " Found:\n" + _existingSura);
        }
        final HashMap<String, TableInfo.Column> _columnsAyah = new HashMap<String, TableInfo.Column>(8);
        _columnsAyah.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAyah.put("suraID", new TableInfo.Column("suraID", "INTEGER", true, 0));
        _columnsAyah.put("verseID", new TableInfo.Column("verseID", "INTEGER", true, 0));
        _columnsAyah.put("ayahText", new TableInfo.Column("ayahText", "TEXT", true, 0));
        _columnsAyah.put("indoText", new TableInfo.Column("indoText", "TEXT", true, 0));
        _columnsAyah.put("banglaText", new TableInfo.Column("banglaText", "TEXT", true, 0));
        _columnsAyah.put("engText", new TableInfo.Column("engText", "TEXT", true, 0));
        _columnsAyah.put("readText", new TableInfo.Column("readText", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAyah = new HashSet<TableInfo.ForeignKey>(1);
        // The expected key links suraID to Sura.id with both actions NO ACTION, mirroring the
        // CREATE statement.
        _foreignKeysAyah.add(new TableInfo.ForeignKey("Sura", "NO ACTION", "NO ACTION", Arrays.asList("suraID"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesAyah = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAyah = new TableInfo("Ayah", _columnsAyah, _foreignKeysAyah, _indicesAyah);
        final TableInfo _existingAyah = TableInfo.read(_db, "Ayah");
        if (! _infoAyah.equals(_existingAyah)) {
          throw new IllegalStateException("Migration didn't properly handle Ayah(com.braneza.android.RoomDB.RoomEntities.Ayah).\n"
                  + " Expected:\n" + _infoAyah + "\n"
                  + " Found:\n" + _existingAyah);
        }
      }
    }, "366f3e2138970e05a054708d4bedd0d7", "360fedf22101e727ee6e25eb335f7554");
    // Joins the context and database name from the Room configuration with the callback above. The
    // configured factory decides which concrete SQLite helper is created.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only Sura and Ayah are tracked, so observers are notified of writes to these two tables
    // alone.
    return new InvalidationTracker(this, "Sura","Ayah");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Picks how to stop foreign key checks from failing partway through the clear. API 21 and
    // later defer the checks, and older devices switch enforcement off.
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      // This runs before beginTransaction because SQLite ignores a foreign_keys change inside an
      // open transaction.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Children are deleted first, so no remaining Ayah points at a deleted Sura.
      _db.execSQL("DELETE FROM `Ayah`");
      _db.execSQL("DELETE FROM `Sura`");
      super.setTransactionSuccessful();
    } finally {
      // Always ends the transaction. It rolls back if setTransactionSuccessful was not reached,
      // and enforcement is then restored on older devices.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full WAL checkpoint moves the deletions into the main file so that VACUUM can shrink it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM is skipped while an outer transaction is still open, because SQLite cannot vacuum
      // inside one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SuraDao suraDao() {
    // Double-checked locking: the fast path returns the cached DAO without locking. The
    // synchronized re-check builds only one SuraDao_Impl even if threads race.
    if (_suraDao != null) {
      return _suraDao;
    } else {
      synchronized(this) {
        if(_suraDao == null) {
          _suraDao = new SuraDao_Impl(this);
        }
        return _suraDao;
      }
    }
  }
}
