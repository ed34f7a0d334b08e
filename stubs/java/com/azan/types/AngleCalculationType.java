/*
 * Stand-in for the Azan prayer-times library (com.azan), which no registry serves. Written here
 * from the app's calls; not the library's code.
 */
package com.azan.types;

/**
 * Calculation conventions, by the names the app stores. Each gives the sun's depression below the
 * horizon at Fajr and at Isha (or, for ishaMinutes above 0, Isha that many minutes after Maghrib),
 * and the depression at Maghrib (0 means Maghrib is at sunset).
 */
public enum AngleCalculationType {
    /** Muslim World League. */
    MWL(18, 17, 0, 0),
    /** Islamic Society of North America. */
    ISNA(15, 15, 0, 0),
    /** Egyptian General Authority of Survey. */
    EGYPT(19.5, 17.5, 0, 0),
    /** University of Islamic Sciences, Karachi. */
    KARACHI(18, 18, 0, 0),
    /** Shia Ithna Ashari, Leva Research Institute, Qum. */
    JAFARI(16, 14, 0, 4),
    /** Institute of Geophysics, University of Tehran. */
    TEHRAN(17.7, 14, 0, 4.5),
    /** Union des Organisations Islamiques de France. */
    UOIF(12, 12, 0, 0),
    /** Umm al-Qura University, Makkah: Isha 90 minutes after Maghrib. */
    UMM_AL_QURA(18.5, 0, 90, 0),
    /** Muhammadiyah, Indonesia. */
    MUHAMMADIYAH(20, 18, 0, 0),
    /** Kuwait. */
    KUWAIT(18, 17.5, 0, 0);

    public final double fajrAngle;
    public final double ishaAngle;
    public final double ishaMinutes;
    public final double maghribAngle;

    AngleCalculationType(double fajrAngle, double ishaAngle, double ishaMinutes, double maghribAngle) {
        this.fajrAngle = fajrAngle;
        this.ishaAngle = ishaAngle;
        this.ishaMinutes = ishaMinutes;
        this.maghribAngle = maghribAngle;
    }
}
