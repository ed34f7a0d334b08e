/*
 * Stand-in for the Azan prayer-times library (com.azan), which no registry serves. Written here
 * from the app's calls; not the library's code.
 */
package com.azan;

import com.azan.types.AngleCalculationType;
import com.azan.types.PrayersType;

import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TimeZone;

/**
 * Computes the prayer times of one day at one place with the usual astronomical formulas: the
 * sun's declination and the equation of time from the day's Julian date, solar noon for Zuhr, the
 * hour angle at which the sun reaches a given altitude for sunrise, Maghrib, Fajr and Isha, and
 * the shadow ratio (1 standard, 2 Hanafi) for Asr. Fajr and Isha fall back to a share of the night
 * (angle / 60) where the sun never sinks far enough. The results are instants, so the time zone
 * given to location() does not change them; callers format them in the zone they want.
 */
public class TimeCalculator {
    private int year, month, day;
    private double latitude, longitude, altitude;
    private AngleCalculationType method = AngleCalculationType.MWL;
    private boolean hanafi;
    private TimeAdjustment adjustment = new TimeAdjustment();

    /** The day that date falls on in the default time zone. */
    public TimeCalculator date(Date date) {
        return date(date, TimeZone.getDefault());
    }

    /** The day that date falls on in the given time zone. */
    public TimeCalculator date(Date date, TimeZone timeZone) {
        Calendar calendar = new GregorianCalendar(timeZone);
        calendar.setTime(date);
        return date(calendar);
    }

    /** The calendar's own day. */
    public TimeCalculator date(Calendar calendar) {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        return this;
    }

    /** The day after the calendar's day. */
    public TimeCalculator nextDate(Calendar calendar) {
        Calendar next = (Calendar) calendar.clone();
        next.add(Calendar.DAY_OF_MONTH, 1);
        return date(next);
    }

    /** Degrees north and east and metres above sea level; the zone offset leaves instants unchanged. */
    public TimeCalculator location(double latitude, double longitude, double altitude, double timezone) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        return this;
    }

    public TimeCalculator timeCalculationMethod(AngleCalculationType method, boolean hanafi, TimeAdjustment adjustment) {
        this.method = method;
        this.hanafi = hanafi;
        this.adjustment = adjustment;
        return this;
    }

    public PrayerTimes calculateTimes() {
        double jd = julianDate(year, month, day) - longitude / (15 * 24);
        double riseAngle = 0.833 + 0.0347 * Math.sqrt(Math.max(altitude, 0));

        // Local mean solar hours; a first pass from rough guesses, then one refining pass.
        double fajr = 5, sunrise = 6, zuhr = 12, asr = 13, sunset = 18, maghrib = 18, isha = 18;
        for (int pass = 0; pass < 2; pass++) {
            fajr = sunAngleTime(jd, method.fajrAngle, fajr, true);
            sunrise = sunAngleTime(jd, riseAngle, sunrise, true);
            zuhr = midDay(jd, zuhr);
            asr = asrTime(jd, hanafi ? 2 : 1, asr);
            sunset = sunAngleTime(jd, riseAngle, sunset, false);
            maghrib = method.maghribAngle > 0 ? sunAngleTime(jd, method.maghribAngle, maghrib, false) : sunset;
            isha = method.ishaMinutes > 0 ? maghrib + method.ishaMinutes / 60 : sunAngleTime(jd, method.ishaAngle, isha, false);
        }

        // Where the sun stays too high at night, Fajr and Isha keep within a share of the night.
        double night = 24 - (sunset - sunrise);
        if (method.fajrAngle > 0) {
            double portion = method.fajrAngle / 60 * night;
            if (Double.isNaN(fajr) || sunrise - fajr > portion) fajr = sunrise - portion;
        }
        if (method.ishaMinutes == 0) {
            double portion = method.ishaAngle / 60 * night;
            if (Double.isNaN(isha) || isha - sunset > portion) isha = sunset + portion;
        }

        Map<PrayersType, Long> times = new EnumMap<>(PrayersType.class);
        times.put(PrayersType.FAJR, toMillis(fajr, adjustment.fajr));
        times.put(PrayersType.SUNRISE, toMillis(sunrise, adjustment.sunrise));
        times.put(PrayersType.ZUHR, toMillis(zuhr, adjustment.zuhr));
        times.put(PrayersType.ASR, toMillis(asr, adjustment.asr));
        times.put(PrayersType.MAGHRIB, toMillis(maghrib, adjustment.maghrib));
        times.put(PrayersType.ISHA, toMillis(isha, adjustment.isha));
        return new PrayerTimes(times);
    }

    /** Local mean solar hours of the day to an instant: UTC midnight of the day plus the UTC hours. */
    private long toMillis(double solarHours, double adjustMinutes) {
        Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(year, month - 1, day);
        double utcHours = solarHours - longitude / 15 + adjustMinutes / 60;
        return utc.getTimeInMillis() + Math.round(utcHours * 3600000);
    }

    private static double julianDate(int year, int month, int day) {
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        double a = Math.floor(year / 100.0);
        double b = 2 - a + Math.floor(a / 4);
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    /** {declination in degrees, equation of time in hours} at Julian date jd. */
    private static double[] sunPosition(double jd) {
        double d = jd - 2451545.0;
        double g = fixAngle(357.529 + 0.98560028 * d);
        double q = fixAngle(280.459 + 0.98564736 * d);
        double l = fixAngle(q + 1.915 * sin(g) + 0.020 * sin(2 * g));
        double e = 23.439 - 0.00000036 * d;
        double ra = Math.toDegrees(Math.atan2(cos(e) * sin(l), cos(l))) / 15;
        double eqt = q / 15 - fixHour(ra);
        double decl = Math.toDegrees(Math.asin(sin(e) * sin(l)));
        return new double[]{decl, eqt};
    }

    /** Solar noon, in local mean solar hours, near the guessed hour. */
    private double midDay(double jd, double guess) {
        double eqt = sunPosition(jd + guess / 24)[1];
        return fixHour(12 - eqt);
    }

    /** Hour at which the sun is angle degrees below the horizon, before noon if morning. */
    private double sunAngleTime(double jd, double angle, double guess, boolean morning) {
        double decl = sunPosition(jd + guess / 24)[0];
        double noon = midDay(jd, guess);
        double cosH = (-sin(angle) - sin(decl) * sin(latitude)) / (cos(decl) * cos(latitude));
        double h = Math.toDegrees(Math.acos(cosH)) / 15;
        return noon + (morning ? -h : h);
    }

    /** Hour at which an object's shadow is its noon shadow plus factor times its length. */
    private double asrTime(double jd, double factor, double guess) {
        double decl = sunPosition(jd + guess / 24)[0];
        double altitude = Math.toDegrees(Math.atan(1 / (factor + Math.tan(Math.toRadians(Math.abs(latitude - decl))))));
        return sunAngleTime(jd, -altitude, guess, false);
    }

    private static double sin(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    private static double cos(double degrees) {
        return Math.cos(Math.toRadians(degrees));
    }

    private static double fixAngle(double a) {
        a = a - 360 * Math.floor(a / 360);
        return a < 0 ? a + 360 : a;
    }

    private static double fixHour(double h) {
        h = h - 24 * Math.floor(h / 24);
        return h < 0 ? h + 24 : h;
    }
}
