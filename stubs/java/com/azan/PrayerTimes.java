/*
 * Stand-in for the Azan prayer-times library (com.azan), which no registry serves. Written here
 * from the app's calls; not the library's code.
 */
package com.azan;

import com.azan.types.PrayersType;

import java.util.Date;
import java.util.EnumMap;
import java.util.Map;

/**
 * The computed times of one day, as instants. By default they are rounded to the nearest minute;
 * setUseSecond(true) keeps the seconds.
 */
public class PrayerTimes {
    private final Map<PrayersType, Long> times = new EnumMap<>(PrayersType.class);
    private boolean useSecond;

    PrayerTimes(Map<PrayersType, Long> times) {
        this.times.putAll(times);
    }

    public void setUseSecond(boolean useSecond) {
        this.useSecond = useSecond;
    }

    public Date getPrayTime(PrayersType type) {
        long millis = times.get(type);
        long unit = useSecond ? 1000L : 60000L;
        return new Date(Math.round((double) millis / unit) * unit);
    }
}
