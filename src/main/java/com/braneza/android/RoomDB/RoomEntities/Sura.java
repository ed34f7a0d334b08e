package com.braneza.android.RoomDB.RoomEntities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One row of the Quran database's Sura table: a chapter with its names and ayah count.
 */
@Entity
public class Sura {

    @PrimaryKey
    public int id;

    @NonNull
    public String name;

    @NonNull
    public String englishName;

    @NonNull
    public String banglaName;

    @NonNull
    public String indoName;

    @NonNull
    public String englishNameTranslation;

    public int numberOfAyahs;

    @NonNull
    public String revelationType;
}
