/*
 * Declares the local drafts database with post and event draft tables at version 1. getDatabase
 * hands out one process-wide instance named cd_local_database.
 */
package com.braneza.android.RoomDB.RoomDatabases;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.braneza.android.RoomDB.RoomDao.EventDraftDAO;
import com.braneza.android.RoomDB.RoomDao.PostDraftDAO;
import com.braneza.android.RoomDB.RoomEntities.EventDraftEntity;
import com.braneza.android.RoomDB.RoomEntities.PostDraftEntity;

@Database(entities = {PostDraftEntity.class, EventDraftEntity.class}, version = 1, exportSchema = false)
public abstract class CDRoomDatabase extends RoomDatabase {

    public abstract PostDraftDAO postDraftDAO();
    public abstract EventDraftDAO eventDraftDAO();

    // Volatile so the unlocked first check in getDatabase sees a fully built database.
    private static volatile CDRoomDatabase INSTANCE;

    public static CDRoomDatabase getDatabase(final Context context) {

        if (INSTANCE == null) {
            synchronized (CDRoomDatabase.class) {
                if (INSTANCE == null) {
                    // The class lock and second null check build the database once even under
                    // concurrent calls. The application context keeps no shorter-lived context
                    // alive, and allowMainThreadQueries lets DAO calls run on the UI thread.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            CDRoomDatabase.class, "cd_local_database")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }//getDatabase ends

}//CDRoomDatabase ends
