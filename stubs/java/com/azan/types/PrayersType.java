/*
 * Stand-in for the Azan prayer-times library (com.azan), which no registry serves. Written here
 * from the app's calls; not the library's code.
 */
package com.azan.types;

/**
 * The times of day that PrayerTimes holds, in the order they fall.
 */
public enum PrayersType {
    FAJR, SUNRISE, ZUHR, ASR, MAGHRIB, ISHA
}
