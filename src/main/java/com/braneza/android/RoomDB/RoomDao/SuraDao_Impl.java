/*
 * Runs the two SuraDao read queries against a RoomDatabase and copies each cursor row, column by
 * column, into the public fields of a new Sura or Ayah. Each method follows the same path: acquire
 * a RoomSQLiteQuery, bind any argument, open a cursor, resolve the column indexes by name, fill a
 * list, then close the cursor and release the query in finally. Nothing is written and no
 * transaction is opened. The database handle is the only state shared between the methods.
 */
package com.braneza.android.RoomDB.RoomDao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.braneza.android.RoomDB.RoomEntities.Ayah;
import com.braneza.android.RoomDB.RoomEntities.Sura;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SuraDao_Impl implements SuraDao {
    private final RoomDatabase __db;

    public SuraDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public List<Sura> getAllsurah() {
        // With no ORDER BY, the list follows whatever row order SQLite returns for the table.
        final String _sql = "SELECT * FROM sura";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // getColumnIndexOrThrow throws if a named column is absent. A schema that drops or
            // renames one of these columns therefore fails here, before any row is mapped.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfEnglishName = _cursor.getColumnIndexOrThrow("englishName");
            final int _cursorIndexOfBanglaName = _cursor.getColumnIndexOrThrow("banglaName");
            final int _cursorIndexOfIndoName = _cursor.getColumnIndexOrThrow("indoName");
            final int _cursorIndexOfEnglishNameTranslation = _cursor.getColumnIndexOrThrow("englishNameTranslation");
            final int _cursorIndexOfNumberOfAyahs = _cursor.getColumnIndexOrThrow("numberOfAyahs");
            final int _cursorIndexOfRevelationType = _cursor.getColumnIndexOrThrow("revelationType");
            // The list is pre-sized to the row count. An empty table yields an empty list, not
            // null.
            final List<Sura> _result = new ArrayList<Sura>(_cursor.getCount());
            // Each pass creates a new Sura, so the returned objects share no state with each
            // other.
            while(_cursor.moveToNext()) {
                final Sura _item;
                _item = new Sura();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.name = _cursor.getString(_cursorIndexOfName);
                _item.englishName = _cursor.getString(_cursorIndexOfEnglishName);
                _item.banglaName = _cursor.getString(_cursorIndexOfBanglaName);
                _item.indoName = _cursor.getString(_cursorIndexOfIndoName);
                _item.englishNameTranslation = _cursor.getString(_cursorIndexOfEnglishNameTranslation);
                // numberOfAyahs is read from the row as stored. Nothing here checks it against the
                // ayah table.
                _item.numberOfAyahs = _cursor.getInt(_cursorIndexOfNumberOfAyahs);
                _item.revelationType = _cursor.getString(_cursorIndexOfRevelationType);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Ayah> getAllAyah(int suraID) {
        final String _sql = "SELECT * FROM ayah WHERE suraID = ?";
        // The query is acquired with one argument slot to match the single placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Bind positions start at 1. For example, getAllAyah(2) binds 2 to the placeholder and
        // returns only rows whose suraID is 2. A suraID with no rows gives an empty list.
        _statement.bindLong(_argIndex, suraID);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfSuraID = _cursor.getColumnIndexOrThrow("suraID");
            final int _cursorIndexOfVerseID = _cursor.getColumnIndexOrThrow("verseID");
            final int _cursorIndexOfAyahText = _cursor.getColumnIndexOrThrow("ayahText");
            final int _cursorIndexOfIndoText = _cursor.getColumnIndexOrThrow("indoText");
            final int _cursorIndexOfBanglaText = _cursor.getColumnIndexOrThrow("banglaText");
            final int _cursorIndexOfEngText = _cursor.getColumnIndexOrThrow("engText");
            final int _cursorIndexOfReadText = _cursor.getColumnIndexOrThrow("readText");
            final List<Ayah> _result = new ArrayList<Ayah>(_cursor.getCount());
            // Rows are appended in cursor order. With no ORDER BY, nothing sorts them by verseID.
            while(_cursor.moveToNext()) {
                final Ayah _item;
                _item = new Ayah();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.suraID = _cursor.getInt(_cursorIndexOfSuraID);
                _item.verseID = _cursor.getInt(_cursorIndexOfVerseID);
                _item.ayahText = _cursor.getString(_cursorIndexOfAyahText);
                _item.indoText = _cursor.getString(_cursorIndexOfIndoText);
                _item.banglaText = _cursor.getString(_cursorIndexOfBanglaText);
                _item.engText = _cursor.getString(_cursorIndexOfEngText);
                _item.readText = _cursor.getString(_cursorIndexOfReadText);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query both happen in finally, so they run even
            // if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
