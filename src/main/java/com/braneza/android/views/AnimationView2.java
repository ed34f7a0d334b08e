/*
 * Draws a day arc in which a sun bitmap moves along the right half of a circle from sunrise toward
 * maghrib, with a marker and label at each prayer time. initMyView reads the location, calculation
 * method and manual offsets from preferences and computes the day's prayer times. It then maps
 * time to distance along the arc, so that the span from two hours before fajr to two hours after
 * isha covers about π·radius pixels. onDraw redraws the arc, the six markers and the sun, then
 * calls invalidate so it runs again every frame. The field distance carries the sun's position
 * from one frame to the next, and every constructor runs initMyView before any draw.
 */
package com.braneza.android.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.azan.PrayerTimes;
import com.azan.TimeAdjustment;
import com.azan.TimeCalculator;
import com.azan.types.AngleCalculationType;
import com.azan.types.PrayersType;
import com.braneza.android.BraneZaApplication;
import com.braneza.android.R;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class AnimationView2 extends View {

    /**
     * Right half-circle plus its closing diameter; pathMeasure is built from it once, and every
     * marker and sun position is read from it by distance.
     */
    Path animPath;
    PathMeasure pathMeasure;
    /**
     * Length of the whole path, arc and closing line together, about (π + 2)·radius; with radius
     * 540 that is about 2777. Times from start to end map only onto the arc part, up to about
     * π·radius.
     */
    float pathLength;
    Bitmap bm;
    /**
     * Output buffers for PathMeasure.getPosTan, reused by onDraw on every frame for the sun.
     */
    float[] pos, tan;
    Matrix matrix;
    /**
     * These are half the width and height of bm and of markerBm. Translating by the path point minus
     * these offsets centres the bitmap on that point.
     */
    int bm_offsetX, bm_offsetY, bm_offsetX1, bm_offsetY1;
    /**
     * step is how far, in path pixels, the sun advances per frame and each marker walk advances
     * per sample; distance is the sun's current position along the path and persists between
     * frames.
     */
    float step, distance;
    float center_x, center_y;
    float radius;
    TextPaint paint;
    Bitmap markerBm;
    float selectedLat;
    float selectedLng;
    /**
     * Epoch milliseconds. Start is fajr minus two hours, end is isha plus two hours, and the
     * fields below hold the calculated prayer times; a field keeps 0 if a lookup at or before its
     * assignment throws.
     */
    long startTimeMillisSecond;
    long endTimeMillisSecond;
    long fajrMillisSecond;
    long sunriseMillisSecond;
    long DhuhrMillisSecond;
    long AsrMillisSecond;
    long MagribMillisSecond;
    long IshaMillisSecond;
    String name;
    // path length covered per millisecond between start and end time
    double Totalpath;


    public AnimationView2(Context context) {

        super(context);
        initMyView();
    }

    public AnimationView2(Context context, AttributeSet attrs) {
        super(context, attrs);

        initMyView();
    }


    public AnimationView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initMyView();
    }

    /**
     * Runs once from each constructor and sets every field onDraw depends on, so new preferences
     * for location, method or offsets take effect only in a newly created view.
     */
    public void initMyView() {
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        selectedLat = PreferencesManager.getInstance().getFloat("latPrayer", 0.0f);
        selectedLng = PreferencesManager.getInstance().getFloat("lngPrayer", 0.0f);
        // Stored prayer coordinates of exactly 0,0 count as unset and are replaced by the user's
        // saved latitude and longitude, but only when both strings pass Utils.validateString;
        // Float.valueOf throws NumberFormatException if a string is not numeric.
        if (selectedLat == 0 && selectedLng == 0 && Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LATITUDE, "")) && Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LONGITUDE, ""))) {
            selectedLat = Float.valueOf(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LATITUDE, ""));
            selectedLng = Float.valueOf(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LONGITUDE, ""));
        }
        // This name is later passed to AngleCalculationType.valueOf, so it must exactly match a
        // constant of that enum or valueOf throws; an empty value falls back to MWL.
        name = PreferencesManager.getInstance().getString("PName", "");
        if (name.isEmpty()) {
            name = "MWL";
        }
        bm = BitmapFactory.decodeResource(getResources(), R.mipmap.sun);
        bm_offsetX = bm.getWidth() / 2;
        bm_offsetY = bm.getHeight() / 2;
        markerBm = BitmapFactory.decodeResource(getResources(), R.mipmap.oval_2_copy_6);
        bm_offsetX1 = markerBm.getWidth() / 2;
        bm_offsetY1 = markerBm.getHeight() / 2;

        // Radius is half the smaller screen dimension; on a 1080×2340 portrait screen it is 540,
        // so the circle is as wide as the screen.
        float ww = getResources().getDisplayMetrics().widthPixels;
        float hh = getResources().getDisplayMetrics().heightPixels;
        if (ww > hh) {
            radius = hh / 2.0f;
        } else {
            radius = ww / 2.0f;
        }
        animPath = new Path();
        RectF rectF = new RectF();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        center_x = ww / 2.0f;
        // For a screen height of 2340 the centre sits about 669 pixels from the top.
        center_y = hh / 3.5f;
        rectF.set(center_x - radius, center_y - radius, center_x + radius, center_y + radius);
        // Android angles run clockwise from the positive x axis, so starting at -90, the top, and
        // sweeping 180 degrees traces the right half down to the bottom.
        animPath.addArc(rectF, -90, 180);
        // close adds a straight line from the bottom back to the top, which PathMeasure counts in
        // the length, so distances past about π·radius fall on that diameter rather than on the
        // arc.
        animPath.close();

        pathMeasure = new PathMeasure(animPath, false);
        pathLength = pathMeasure.getLength(); //get the path length
        //calculate timing to fill the path with time
        Date date = new Date();

        // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so an unmapped
        // location yields GMT-based times.
        String timezone = TimezoneMapper.latLngToTimezoneString(selectedLat, selectedLng);
        TimeZone timeZone = TimeZone.getTimeZone(timezone);
        TimeAdjustment timeAdjustment = new TimeAdjustment();
        // Manual per-prayer adjustments are stored as strings; a non-numeric value makes
        // parseDouble throw, and the exception leaves the constructor.
        timeAdjustment.setFajr(Double.parseDouble(PreferencesManager.getInstance().getString("fajr_manual", "0")));
        timeAdjustment.setSunrise(Double.parseDouble(PreferencesManager.getInstance().getString("sunrise_manual", "0")));
        timeAdjustment.setZuhr(Double.parseDouble(PreferencesManager.getInstance().getString("dhuhr_manual", "0")));
        timeAdjustment.setAsr(Double.parseDouble(PreferencesManager.getInstance().getString("asr_manual", "0")));
        timeAdjustment.setMaghrib(Double.parseDouble(PreferencesManager.getInstance().getString("magrib_manual", "0")));
        timeAdjustment.setIsha(Double.parseDouble(PreferencesManager.getInstance().getString("isha_manual", "0")));
        AngleCalculationType angleCalculationType = AngleCalculationType.valueOf(name);
        TimeCalculator timeCalculator = new TimeCalculator();
        PrayerTimes prayerTimes = (timeCalculator.date(date, timeZone)
                .location(selectedLat, selectedLng, 0, 0)
                .timeCalculationMethod(angleCalculationType, PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.ASR_CALCULATION, false), timeAdjustment).calculateTimes());
        prayerTimes.setUseSecond(true);
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(prayerTimes.getPrayTime(PrayersType.FAJR));
            // Two hours of padding on each side put fajr and isha inside the arc rather than at
            // its ends; adding to HOUR_OF_DAY rolls across midnight into the neighbouring day.
            cal.add(Calendar.HOUR_OF_DAY, -2);// fajr time -2 hours
            startTimeMillisSecond = cal.getTime().getTime();
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(prayerTimes.getPrayTime(PrayersType.ISHA));
            cal2.add(Calendar.HOUR_OF_DAY, +2);// isha time +2 hours
            endTimeMillisSecond = cal2.getTime().getTime();
            fajrMillisSecond = prayerTimes.getPrayTime(PrayersType.FAJR).getTime();
            sunriseMillisSecond = prayerTimes.getPrayTime(PrayersType.SUNRISE).getTime();
            DhuhrMillisSecond = prayerTimes.getPrayTime(PrayersType.ZUHR).getTime();
            AsrMillisSecond = prayerTimes.getPrayTime(PrayersType.ASR).getTime();
            MagribMillisSecond = prayerTimes.getPrayTime(PrayersType.MAGHRIB).getTime();
            IshaMillisSecond = prayerTimes.getPrayTime(PrayersType.ISHA).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        long currentTime = System.currentTimeMillis();
        // 3.14·radius approximates the half circumference, spread over the padded day. Example:
        // radius 540, start 03:00 and end 22:00 give 68,400,000 ms and about 2.48e-5 pixels per
        // ms, so noon, 9 hours after start, lands near 803 pixels, close to the rightmost point at
        // about 848. If both ends stay 0, the double division yields Infinity rather than
        // throwing.
        long totalTime = endTimeMillisSecond - startTimeMillisSecond;
        Totalpath = 3.14 * radius / totalTime;

        // The sun begins at the sunrise point and catches up to the current time over the
        // following frames.
        distance = (float) ((sunriseMillisSecond - startTimeMillisSecond) * Totalpath);

        step = 2.5f;
        pos = new float[2];
        tan = new float[2];
        matrix = new Matrix();


    }

    /**
     * Shifts a moment by the difference between the device zone's offset and the given zone's
     * offset at that moment. Example: a device at UTC+3 and a zone at UTC+1 give a diff of
     * 7,200,000 ms, so the result is two hours earlier. Returns null if the try throws, as it does
     * for a null date.
     */
    private Date getTime(Date originaldate, String timezone) {
        Date correcttime = null;
        try {

            TimeZone tz = TimeZone.getDefault(); // your phone timezone
            TimeZone local = TimeZone.getTimeZone(timezone); // timezone of the selected location
            long offset = tz.getOffset(originaldate.getTime());
            long offset1 = local.getOffset(originaldate.getTime());
            long diff = offset - offset1;
            correcttime = new Date(originaldate.getTime() - diff);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return correcttime;
    }

    /**
     * Each call reads the clock afresh, so the sun's target point moves forward as real time
     * passes.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        final Paint bp = new Paint();
        bp.setAntiAlias(true);
        bp.setColor(Color.WHITE);
        bp.setStrokeWidth(10);
        bp.setStyle(Paint.Style.FILL);
        float radius;
        // In portrait both this and initMyView use ww/2, and in landscape both use hh/2, so the
        // drawn arc matches the measured path.
        float ww = getResources().getDisplayMetrics().widthPixels;
        float hh = getResources().getDisplayMetrics().heightPixels;
        if (ww > hh) {
            radius = hh / 2.0f;
        } else {
            radius = ww / 2.0f;
        }
        // Shifts everything drawn afterwards left by radius + 40 pixels; in portrait with width
        // 1080 the arc spanning x 540 to 1080 moves to -40 to 500, so it bulges out from the left
        // edge of the view. Markers, labels and the sun are drawn after this, so they stay aligned
        // with the arc.
        canvas.translate(-(40 + radius), 0.0f);
        Path circlePath = new Path();
        circlePath.addCircle(ww / 2, hh / 2, radius, Path.Direction.CW);
        Paint arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        RectF rectF = new RectF();
        float center_x = ww / 2.0f;
        float center_y = hh / 3.5f;
        rectF.set(center_x - radius, center_y - radius, center_x + radius, center_y + radius);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(Color.WHITE);
        arcPaint.setStrokeWidth(10);
        // Same rectangle and angles as animPath, so the stroked arc lies under the positions
        // PathMeasure returns.
        canvas.drawArc(rectF, -90, 180, false, arcPaint);
        arcPaint.setColor(Color.WHITE);
        arcPaint.setStyle(Paint.Style.FILL);
        arcPaint.setStyle(Paint.Style.FILL);

        // Each marker call walks the path from 0 again, costing about targetDistance / 2.5 samples
        // per marker on every frame.
        drawFajr(canvas);
        drawSunRise(canvas);
        drawZuhur(canvas);
        drawAsr(canvas);
        drawMagrib(canvas);
        drawIshaa(canvas);
        // move the sun along the arc until maghrib
        long currentTime = System.currentTimeMillis();
        // Both values use the same time-to-distance scale as the markers, so the sun's target and
        // its maghrib limit line up with the drawn marks.
        double distancePC = (currentTime - startTimeMillisSecond) * Totalpath;
        double distanceSunPC = (MagribMillisSecond - startTimeMillisSecond) * Totalpath;
        // While the sun lags both the current time and maghrib, it is drawn and advanced one step.
        // Once it catches up, the next branch draws it in place, and a later frame with a slightly
        // larger distancePC moves it on again.
        if (distance < distancePC && distance < distanceSunPC) {
            pathMeasure.getPosTan(distance, pos, tan); // get the position and tangent coordinates from determined distance on the path
            // Spins the bitmap one full turn every 3.5 seconds; 875 ms into a cycle it sits at 90
            // degrees.
            float degree = 360f * ((float) (System.currentTimeMillis() % 3500) / 3500);
            matrix.reset();

            Math.atan2(tan[1], tan[0]);

            matrix.postRotate(degree, bm_offsetX, bm_offsetY);
            // The rotation is about the bitmap's centre, then the translation places that centre
            // on the path point.
            matrix.postTranslate(pos[0] - bm_offsetX, pos[1] - bm_offsetY);
            canvas.drawBitmap(bm, matrix, null);
            distance = distance + step; // increment distance
        } else if (MagribMillisSecond - System.currentTimeMillis() >= 0 && sunriseMillisSecond - System.currentTimeMillis() <= 0) {
            pathMeasure.getPosTan(distance, pos, tan);
            float degree = 360f * ((float) (System.currentTimeMillis() % 3500) / 3500);
            matrix.reset();

            matrix.postRotate(degree, bm_offsetX, bm_offsetY);
            matrix.postTranslate(pos[0] - bm_offsetX, pos[1] - bm_offsetY);
            canvas.drawBitmap(bm, matrix, null);
        } else {
            // sun has set, nothing to draw
            Log.e("TAG", "MAGRIB SET THE SUN");
        }
        // Requesting a redraw from inside onDraw keeps the view drawing continuously, which drives
        // both the sun's travel and its spin.
        invalidate();
    }

    /**
     * Finds fajr's point by stepping along the path from 0 in 2.5-pixel samples and keeping the
     * last sample short of the target. It then draws the marker there, rotated to the path's
     * tangent, with a label beside it. The other five draw methods repeat this walk with their own
     * time and label offsets.
     */
    private void drawFajr(Canvas canvas) {
        double targetDistance = (fajrMillisSecond - startTimeMillisSecond) * Totalpath;
        float[] position = {0f, 0f};
        float[] tangent = {0f, 0f};
        float distance = 0.0f;
        float degrees = 0.0f;
        Matrix matrix = new Matrix();
        // The loop ends only at the break: i grows by 1 and distance by 2.5 per pass, so i <=
        // distance holds each time (0<=0, 1<=2.5, 2<=5). If the target is 0 or negative, the first
        // pass goes straight to drawing with an identity matrix and degrees 0.
        for (int i = 0; i <= distance; i = i + 1) {
            if (distance < targetDistance) {
                pathMeasure.getPosTan(distance, position, tangent);
                matrix.reset();
                // On this clockwise arc the tangent angle equals the point's angle from the centre
                // plus 90: 0 at the top and 90 at the rightmost point.
                degrees = (float) (Math.atan2(tangent[1], tangent[0]) * 180.0 / Math.PI);
                matrix.postRotate(degrees, bm_offsetX1, bm_offsetY1);
                matrix.postTranslate(position[0] - bm_offsetX1, position[1] - bm_offsetY1);
                distance = distance + step;
            } else {
                TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                labelPaint.setColor(Color.WHITE);
                labelPaint.setTextSize(24);
                labelPaint.setTypeface(BraneZaApplication.mRegularFont);
                // degrees - 90 recovers the point's angle from the centre, so cos and sin place
                // the label on the circle at the marker, 20 pixels to its right; at the top that
                // is (center_x + 20, center_y - radius).
                canvas.drawText("Fajr", (float) (center_x + (radius * Math.cos(Math.toRadians(degrees - 90)))) + 20,
                        (float) (center_y + (radius * Math.sin(Math.toRadians(degrees - 90)))), labelPaint);
                // matrix still holds the last sample before the target, so the marker sits up to
                // one step short of the exact time.
                canvas.drawBitmap(markerBm, matrix, null);

                break;
            }
        }
    }

    /**
     * Same walk as drawFajr, aimed at the sunrise distance, which is also where the sun's
     * animation starts.
     */
    private void drawSunRise(Canvas canvas) {
        double targetDistance = (sunriseMillisSecond - startTimeMillisSecond) * Totalpath;
        float[] position = {0f, 0f};
        float[] tangent = {0f, 0f};
        float distance = 0.0f;
        float degrees = 0.0f;
        Matrix matrix = new Matrix();
        for (int i = 0; i <= distance; i = i + 1) {
            if (distance < targetDistance) {
                pathMeasure.getPosTan(distance, position, tangent);
                matrix.reset();
                degrees = (float) (Math.atan2(tangent[1], tangent[0]) * 180.0 / Math.PI);
                matrix.postRotate(degrees, bm_offsetX1, bm_offsetY1);
                matrix.postTranslate(position[0] - bm_offsetX1, position[1] - bm_offsetY1);
                distance = distance + step;
            } else {
                TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                labelPaint.setColor(Color.WHITE);
                labelPaint.setTextSize(24);
                labelPaint.setTypeface(BraneZaApplication.mRegularFont);
                canvas.drawText("Sunrise", (float) (center_x + (radius * Math.cos(Math.toRadians(degrees - 90)))) + 20,
                        (float) (center_y + (radius * Math.sin(Math.toRadians(degrees - 90)))), labelPaint);
                canvas.drawBitmap(markerBm, matrix, null);

                break;
            }
        }
    }

    /**
     * Same walk as drawFajr for dhuhr; times around midday land near the arc's rightmost point,
     * and the label is nudged 5 pixels lower.
     */
    private void drawZuhur(Canvas canvas) {
        double targetDistance = (DhuhrMillisSecond - startTimeMillisSecond) * Totalpath;
        float[] position = {0f, 0f};
        float[] tangent = {0f, 0f};
        float distance = 0.0f;
        float degrees = 0.0f;
        Matrix matrix = new Matrix();
        for (int i = 0; i <= distance; i = i + 1) {
            if (distance < targetDistance) {
                pathMeasure.getPosTan(distance, position, tangent);
                matrix.reset();
                degrees = (float) (Math.atan2(tangent[1], tangent[0]) * 180.0 / Math.PI);
                matrix.postRotate(degrees, bm_offsetX1, bm_offsetY1);
                matrix.postTranslate(position[0] - bm_offsetX1, position[1] - bm_offsetY1);
                distance = distance + step;
            } else {
                TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                labelPaint.setColor(Color.WHITE);
                labelPaint.setTextSize(24);
                labelPaint.setTypeface(BraneZaApplication.mRegularFont);
                canvas.drawText("Dhuhr", (float) (center_x + (radius * Math.cos(Math.toRadians(degrees - 90)))) + 20,
                        (float) (center_y + (radius * Math.sin(Math.toRadians(degrees - 90)))) + 5, labelPaint);
                canvas.drawBitmap(markerBm, matrix, null);

                break;
            }
        }
    }

    /**
     * Same walk as drawFajr for asr, with the label at the usual 20-pixel right offset.
     */
    private void drawAsr(Canvas canvas) {

        double targetDistance = (AsrMillisSecond - startTimeMillisSecond) * Totalpath;
        float[] position = {0f, 0f};
        float[] tangent = {0f, 0f};
        float distance = 0.0f;
        float degrees = 0.0f;
        Matrix matrix = new Matrix();
        for (int i = 0; i <= distance; i = i + 1) {
            if (distance < targetDistance) {
                pathMeasure.getPosTan(distance, position, tangent);
                matrix.reset();
                degrees = (float) (Math.atan2(tangent[1], tangent[0]) * 180.0 / Math.PI);
                matrix.postRotate(degrees, bm_offsetX1, bm_offsetY1);
                matrix.postTranslate(position[0] - bm_offsetX1, position[1] - bm_offsetY1);
                distance = distance + step;
            } else {
                TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                labelPaint.setColor(Color.WHITE);
                labelPaint.setTextSize(24);
                labelPaint.setTypeface(BraneZaApplication.mRegularFont);
                canvas.drawText("Asr", (float) (center_x + (radius * Math.cos(Math.toRadians(degrees - 90)))) + 20,
                        (float) (center_y + (radius * Math.sin(Math.toRadians(degrees - 90)))), labelPaint);
                canvas.drawBitmap(markerBm, matrix, null);

                break;
            }
        }
    }

    /**
     * Same walk as drawFajr for maghrib; this distance is also the limit at which the sun stops
     * advancing in onDraw.
     */
    private void drawMagrib(Canvas canvas) {
        double targetDistance = (MagribMillisSecond - startTimeMillisSecond) * Totalpath;
        float[] position = {0f, 0f};
        float[] tangent = {0f, 0f};
        float distance = 0.0f;
        float degrees = 0.0f;
        Matrix matrix = new Matrix();
        for (int i = 0; i <= distance; i = i + 1) {
            if (distance < targetDistance) {
                pathMeasure.getPosTan(distance, position, tangent);
                matrix.reset();
                degrees = (float) (Math.atan2(tangent[1], tangent[0]) * 180.0 / Math.PI);
                matrix.postRotate(degrees, bm_offsetX1, bm_offsetY1);
                matrix.postTranslate(position[0] - bm_offsetX1, position[1] - bm_offsetY1);
                distance = distance + step;
            } else {
                TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                labelPaint.setColor(Color.WHITE);
                labelPaint.setTextSize(24);
                labelPaint.setTypeface(BraneZaApplication.mRegularFont);
                // Labels here and in drawIshaa sit 30 pixels right and 20 pixels down from the
                // marker's point.
                canvas.drawText("Magrib", (float) (center_x + (radius * Math.cos(Math.toRadians(degrees - 90)))) + 30,
                        (float) (center_y + (radius * Math.sin(Math.toRadians(degrees - 90)))) + 20, labelPaint);
                canvas.drawBitmap(markerBm, matrix, null);

                break;
            }
        }
    }

    /**
     * Same walk as drawFajr for isha, the last marker, which lies two hours of path before the
     * arc's end.
     */
    private void drawIshaa(Canvas canvas) {
        double targetDistance = (IshaMillisSecond - startTimeMillisSecond) * Totalpath;
        float[] position = {0f, 0f};
        float[] tangent = {0f, 0f};
        float distance = 0.0f;
        float degrees = 0.0f;
        Matrix matrix = new Matrix();
        for (int i = 0; i <= distance; i = i + 1) {
            if (distance < targetDistance) {
                pathMeasure.getPosTan(distance, position, tangent);
                matrix.reset();
                degrees = (float) (Math.atan2(tangent[1], tangent[0]) * 180.0 / Math.PI);
                matrix.postRotate(degrees, bm_offsetX1, bm_offsetY1);
                matrix.postTranslate(position[0] - bm_offsetX1, position[1] - bm_offsetY1);
                distance = distance + step;
            } else {
                TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                labelPaint.setColor(Color.WHITE);
                labelPaint.setTextSize(24);
                labelPaint.setTypeface(BraneZaApplication.mRegularFont);
                canvas.drawText("Isha", (float) (center_x + (radius * Math.cos(Math.toRadians(degrees - 90)))) + 30,
                        (float) (center_y + (radius * Math.sin(Math.toRadians(degrees - 90)))) + 20, labelPaint);
                canvas.drawBitmap(markerBm, matrix, null);

                break;
            }
        }
    }

}
