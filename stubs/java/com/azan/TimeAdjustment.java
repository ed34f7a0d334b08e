/*
 * Stand-in for the Azan prayer-times library (com.azan), which no registry serves. Written here
 * from the app's calls; not the library's code.
 */
package com.azan;

/**
 * Manual corrections, in minutes, added to each computed time (negative moves it earlier).
 */
public class TimeAdjustment {
    double fajr, sunrise, zuhr, asr, maghrib, isha;

    public void setFajr(double minutes) {
        fajr = minutes;
    }

    public void setSunrise(double minutes) {
        sunrise = minutes;
    }

    public void setZuhr(double minutes) {
        zuhr = minutes;
    }

    public void setAsr(double minutes) {
        asr = minutes;
    }

    public void setMaghrib(double minutes) {
        maghrib = minutes;
    }

    public void setIsha(double minutes) {
        isha = minutes;
    }
}
