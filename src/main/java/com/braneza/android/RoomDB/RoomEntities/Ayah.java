package com.braneza.android.RoomDB.RoomEntities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

/**
 * One row of the Quran database's Ayah table: a verse of the sura suraID, in Arabic, its
 * transliteration (readText) and its Indonesian, Bangla and English translations.
 */
@Entity(foreignKeys = @ForeignKey(entity = Sura.class, parentColumns = "id", childColumns = "suraID"))
public class Ayah {

    @PrimaryKey
    public int id;

    public int suraID;

    public int verseID;

    @NonNull
    public String ayahText;

    @NonNull
    public String indoText;

    @NonNull
    public String banglaText;

    @NonNull
    public String engText;

    @NonNull
    public String readText;
}
