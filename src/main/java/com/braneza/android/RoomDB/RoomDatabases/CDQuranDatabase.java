/*
 * Declares the Room database for the Sura and Ayah tables at schema version 2. Its suraDao method
 * is the only way this database exposes data access.
 */
package com.braneza.android.RoomDB.RoomDatabases;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.braneza.android.RoomDB.RoomDao.SuraDao;
import com.braneza.android.RoomDB.RoomEntities.Ayah;
import com.braneza.android.RoomDB.RoomEntities.Sura;

@Database(entities = {Sura.class, Ayah.class}, version = 2, exportSchema = false)
public abstract class CDQuranDatabase extends RoomDatabase {
    public abstract SuraDao suraDao();

}//CDQuranDatabase ends
