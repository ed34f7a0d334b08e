/*
 * Declares two read-only queries: every row of the sura table, and the ayah rows whose suraID
 * equals the given value.
 */
package com.braneza.android.RoomDB.RoomDao;

import androidx.room.Dao;
import androidx.room.Query;

import com.braneza.android.RoomDB.RoomEntities.Ayah;
import com.braneza.android.RoomDB.RoomEntities.Sura;

import java.util.List;

@Dao
public interface SuraDao {

    @Query("SELECT * FROM sura")
    List<Sura> getAllsurah();

    @Query("SELECT * FROM ayah WHERE suraID = :suraID")
    List<Ayah> getAllAyah(int suraID);


}
