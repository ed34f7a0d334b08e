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
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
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

/**
 * Draws the day as a half-circle arc spanning two hours before Fajr to two hours after Isha, with
 * a marker at each prayer time and a spinning sun that moves along the arc to the current time.
 * All times are computed once, for the date when the view is created.
 */
public class AnimationView extends View {

    Path animPath;
    PathMeasure pathMeasure;
    float pathLength;
    float[] pos; // current point in our ball animation
    float[] tan;  //an array that holds the tangent to the current animation path
    Matrix matrix; //a matrix we'll use to animate the drawable
    TextPaint paint;
    Bitmap bm, markerBm; //the sun and the prayer marker
    int bm_offsetX, bm_offsetY, bm_offsetX1, bm_offsetY1;
    float distance; //how far along the animation they've gone
    float step; //how far to advance each animation step
    /**
     * Epoch milliseconds; start and end bound the window mapped onto the arc.
     */
    long startTimeMillisSecond, endTimeMillisSecond,
            fajrMillisSecond, DhuhrMillisSecond, AsrMillisSecond, MagribMillisSecond, IshaMillisSecond, sunriseMillisSecond;
    /**
     * Pixels along the arc per millisecond of the day window.
     */
    double Totalpath;
    String name;
    float radius;
    float center_x, center_y;

    float selectedLat, selectedLng;

    public AnimationView(Context context) {
        super(context);
        initMyView();
    }

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMyView();
    }

    public AnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMyView();
    }

    public void initMyView() {
        paint  = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        selectedLat = PreferencesManager.getInstance().getFloat("latPrayer", 0);
        selectedLng = PreferencesManager.getInstance().getFloat("lngPrayer", 0);

        // (0, 0) counts as no saved prayer location, and the user's stored coordinates are used
        // instead; if those are absent too, (0, 0) stays.
        if (selectedLat == 0 && selectedLng == 0) {
            if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LATITUDE, "")) && Utils
                    .validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LONGITUDE, ""))) {
                selectedLat = Float.valueOf(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LATITUDE, ""));
                selectedLng = Float.valueOf(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LONGITUDE, ""));
            }
        }

        name = PreferencesManager.getInstance().getString("PName", "");
        if (name.isEmpty()) name = "MWL";

        bm = BitmapFactory.decodeResource(getResources(), R.mipmap.sun);
        bm_offsetX = bm.getWidth() / 2;
        bm_offsetY = bm.getHeight() / 2;

        markerBm = BitmapFactory.decodeResource(getResources(), R.mipmap.oval_2_copy_6);
        bm_offsetX1 = markerBm.getWidth() / 2;
        bm_offsetY1 = markerBm.getHeight() / 2;

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;


        // radius is half the shorter screen side so the whole circle fits; 1080 x 1920 gives 540.
        if (width > height) {
            radius = height / 2.0f;
        } else {
            radius = width / 2.0f;
        }

        animPath = new Path();
        final RectF rect = new RectF();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);

        center_x = width / 2.0f;
        center_y = height / 2.0f;

        // The arc starts at the top (-90 degrees) and sweeps 180 degrees clockwise to the bottom,
        // the right half of the circle; close() adds the straight line back to the top, which
        // PathMeasure counts in pathLength.
        rect.set(center_x - radius, center_y - radius, center_x + radius, center_y + radius);
        animPath.addArc(rect, -90, 180);
        animPath.close();

        pathMeasure = new PathMeasure(animPath, false);
        pathLength = pathMeasure.getLength();
        Date date = new Date();
        // Prayer times and their conversion use the zone for the chosen coordinates, not the
        // device zone; TimeZone.getTimeZone falls back to GMT for an unknown id.
        String timezoneId = TimezoneMapper.latLngToTimezoneString(selectedLat, selectedLng);
        TimeZone timeZone = TimeZone.getTimeZone(timezoneId);
        TimeAdjustment ta = new TimeAdjustment();
        // Manual adjustments are stored as strings with "0" as the default; each must parse as a
        // double or Double.parseDouble throws NumberFormatException.
        ta.setFajr(Double.parseDouble(PreferencesManager.getInstance().getString("fajr_manual", "0")));
        ta.setSunrise(Double.parseDouble(PreferencesManager.getInstance().getString("sunrise_manual", "0")));
        ta.setZuhr(Double.parseDouble(PreferencesManager.getInstance().getString("dhuhr_manual", "0")));
        ta.setAsr(Double.parseDouble(PreferencesManager.getInstance().getString("asr_manual", "0")));
        ta.setMaghrib(Double.parseDouble(PreferencesManager.getInstance().getString("magrib_manual", "0")));
        ta.setIsha(Double.parseDouble(PreferencesManager.getInstance().getString("isha_manual", "0")));
        // Enum valueOf throws IllegalArgumentException if the stored name matches no constant.
        AngleCalculationType angleCalculationType = AngleCalculationType.valueOf(name);

        TimeCalculator timeCalculator = new TimeCalculator();
        PrayerTimes prayerTimes =
                timeCalculator
                        .date(date, timeZone)
                        .location(selectedLat, selectedLng, 0, 0)
                        .timeCalculationMethod(angleCalculationType, PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.ASR_CALCULATION, false), ta)
                        .calculateTimes();
        prayerTimes.setUseSecond(true);

        final Calendar c = Calendar.getInstance();

        // The window runs from two hours before Fajr to two hours after Isha, and every arc
        // position is measured from its start.
        try {
            // - 2: 00
            c.setTime(prayerTimes.getPrayTime(PrayersType.FAJR));
            c.add(Calendar.HOUR_OF_DAY, -2);
            startTimeMillisSecond = c.getTime().getTime();

            // + 2: 00
            final Calendar c1 = Calendar.getInstance();
            c1.setTime(prayerTimes.getPrayTime(PrayersType.ISHA));
            c1.add(Calendar.HOUR_OF_DAY, 2);
            endTimeMillisSecond = c1.getTime().getTime();


            fajrMillisSecond = prayerTimes.getPrayTime(PrayersType.FAJR).getTime();
            sunriseMillisSecond = prayerTimes.getPrayTime(PrayersType.SUNRISE).getTime();
            DhuhrMillisSecond = prayerTimes.getPrayTime(PrayersType.ZUHR).getTime();
            AsrMillisSecond = prayerTimes.getPrayTime(PrayersType.ASR).getTime();
            MagribMillisSecond = prayerTimes.getPrayTime(PrayersType.MAGHRIB).getTime();
            IshaMillisSecond = prayerTimes.getPrayTime(PrayersType.ISHA).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Long currentmills = System.currentTimeMillis();

        // Worked example: radius 540 gives an arc of 3.14 * 540 = 1695.6 px; with Fajr at 05:00
        // and Isha at 20:00 the window runs 03:00 to 22:00, 68,400,000 ms, so Totalpath is about
        // 2.48e-5 px per ms. The scale uses the arc length only, so times inside the window map
        // onto the curved part of animPath, not the closing line. If both bounds stayed 0,
        // timeDiff is 0 and Totalpath becomes infinite.
        Long timeDiff = endTimeMillisSecond - startTimeMillisSecond;

        // path length per millisecond between start and end of the day arc
        Totalpath = (3.14 * radius) / (double) (timeDiff);

        // The sun starts at the sunrise position; in the example sunrise at 06:30 is 12,600,000 ms
        // into the window, about 312 px along the arc.
        distance = (float) ((sunriseMillisSecond - startTimeMillisSecond) * Totalpath);


        step = 2.5f;

        pos = new float[2];
        tan = new float[2];

        matrix = new Matrix();
    }


    /**
     * Shifts d by the difference between the device zone's offset and zone s's offset at that
     * instant: with the device at UTC+0 and s at UTC+3, timeDiff is -3 h and the result is 3 h
     * later. Returns null if anything throws.
     */
    private Date getTime(Date d, String s) {
        Date d1 = null;
        try {
            TimeZone tz = TimeZone.getDefault();
            TimeZone tz1 = TimeZone.getTimeZone(s);
            long timeDiff = tz.getOffset(d.getTime()) - tz1.getOffset(d.getTime());
            long current_time = d.getTime() - timeDiff;
            d1 = new Date(current_time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d1;
    }

    @Override
    protected void onDraw(final Canvas canvas) {

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(Color.WHITE);
        p.setStrokeWidth(10);
        p.setStyle(Paint.Style.FILL);

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        float sizeofArc;

        // sizeofArc is half the shorter side, the same as radius, so this arc matches the animPath
        // that the sun and markers follow.
        if (width > height) {
            sizeofArc = height / 2f;
        } else {
            sizeofArc = width / 2f;
        }

        // Shifts every later draw, markers and sun included, by the same amount, so they stay
        // aligned with the arc.
        canvas.translate(-(40f + sizeofArc), 0);

        Path circlePath = new Path();
        circlePath.addCircle(width / 2f, height / 2f, sizeofArc, Path.Direction.CW);

        Paint paint1 = new Paint();
        paint1.setAntiAlias(true);
        RectF rect1 = new RectF();
        rect1.set((width / 2f) - sizeofArc, (height / 2f) - sizeofArc, (width / 2f) + sizeofArc, (height / 2f) + sizeofArc);
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setColor(Color.WHITE);
        paint1.setStrokeWidth(10f);
        // The fill drawn second covers the inner half of this 10 px stroke, leaving the outer half
        // as the visible outline.
        canvas.drawArc(rect1, -90, 180, false, paint1);

        paint1.setColor(Color.WHITE);
        paint1.setStyle(Paint.Style.FILL);
        paint1.setShader(new RadialGradient((float) width / 2, (float) height / 2, sizeofArc, getResources().getColor(R.color.topaz), getResources()
                .getColor(R.color.bottomnaz), Shader.TileMode.MIRROR));
        paint1.setStyle(Paint.Style.FILL);

        canvas.drawArc(rect1, -90, 180, false, paint1);

        drawFajr(canvas);

        drawSunRise(canvas);

        drawZuhur(canvas);

        drawAsr(canvas);

        drawMagrib(canvas);

        drawIshaa(canvas);

        long startTime = System.currentTimeMillis();

        // Arc positions of now and of Maghrib, both in px from the window start.
        Long totalDiff = startTime - startTimeMillisSecond;
        double timeDiff = totalDiff * Totalpath;

        Long magribTime = MagribMillisSecond - startTimeMillisSecond;
        double magribMills = magribTime * Totalpath;
        //if the sun has not yet reached the current time nor maghrib
        if ((distance < timeDiff) && distance < magribMills) {
            //get matrix values at a certain point
            //Get Position(X,Y) and Tangent of the matrix
            pathMeasure.getPosTan(distance, pos, tan);

            // One full spin every 3500 ms; at millis % 3500 = 875 the sun is turned 90 degrees.
            float degrees = ((float) (System.currentTimeMillis() % 3500) / 3500) * 360;

            matrix.reset(); // reset the matrix

            float tangentAngle = (float) Math.atan2(tan[1], tan[0]);

            // Rotation about the bitmap centre comes first, then the translate puts that centre on
            // the path point; in the other order the rotation would pivot around a different
            // point.
            matrix.postRotate(degrees, bm_offsetX, bm_offsetY); // Rotate the matrix
            matrix.postTranslate(pos[0] - bm_offsetX, pos[1] - bm_offsetY); //translate the matrix to correct place
            //it'll keep changing with the distance we travelled.

            canvas.drawBitmap(bm, matrix, null); //draw the bitmap using the matrix of coordinates
            // Advances once per frame; together with invalidate() this moves the sun from sunrise
            // toward now.
            distance += step;
        } else {
            //between sunrise and maghrib the sun stays at its current position
            if ((MagribMillisSecond - System.currentTimeMillis()) >= 0 && (sunriseMillisSecond - System.currentTimeMillis()) <= 0) {
                // Once distance has caught up with now, it advances again only when now moves a
                // step further, so the sun tracks the current time until Maghrib.
                pathMeasure.getPosTan(distance, pos, tan);
                float degrees = ((float) (System.currentTimeMillis() % 3500) / 3500) * 360;
                matrix.reset(); //reset the matrix
                matrix.postRotate(degrees, bm_offsetX, bm_offsetY);
                matrix.postTranslate(pos[0] - bm_offsetX, pos[1] - bm_offsetY);
                canvas.drawBitmap(bm, matrix, null);
            } else {
                // Before sunrise or after Maghrib the sun is not drawn; before sunrise the first
                // branch also fails because distance starts at the sunrise position, which lies
                // past now.
                Log.e("TAG", "MAGRIB SET THE SUN");


            }
        }

        // Requests the next frame unconditionally, so the view redraws continuously; both the
        // sun's spin and its catch-up depend on it.
        invalidate(); //force the framework to call our
        //onDraw() function again
    }

    /**
     * Walks the path in steps from its start to Fajr's arc position, then draws the marker and
     * label there. This runs every frame; a marker near the end of the arc, such as Isha at about
     * 1517 px in the example, takes about 607 iterations.
     */
    private void drawFajr(Canvas canvas) {

        Long totalDiff = fajrMillisSecond - startTimeMillisSecond;
        double timeDiff = totalDiff * Totalpath;

        float[] pos1 = new float[2]; // current point in our ball animation
        float[] tan1 = new float[2];

        //Initializing the interval pos and tang matrix

        //a matrix we'll use to animate the drawable
        Matrix matrix1 = new Matrix();
        float tangentAngle = 0.0f;

        float distance1 = 0.0f; //how far along the animation they've gone
        int i1 = 0;
        // i1 counts steps and distance1 equals i1 times step, so with step 2.5 this condition
        // always holds; the loop ends only through the break once distance1 reaches this prayer's
        // arc position.
        while (i1 <= distance1) { //if the distance is still less than the total length of the path
            // matrix1 and tangentAngle keep the last sample taken before the prayer position, so
            // the marker lands up to one step (2.5 px) short of it. If timeDiff is 0 or negative,
            // no sample is taken and the marker is drawn with an identity matrix and angle 0.
            if ((distance1 < timeDiff)) { //If one complete animation has not completed yet

                //get matrix values at a certain point
                pathMeasure.getPosTan(distance1, pos1, tan1); // Get Position(X,Y) and Tangent of the matrix
                matrix1.reset(); // reset the matrix
                // On this clockwise arc the tangent points 90 degrees ahead of the radius, so
                // tangentAngle - 90 below is the point's angle around the centre; at the top of
                // the arc the tangent is 0 degrees and the label angle is -90.
                tangentAngle = (float) (Math.atan2(tan1[1], tan1[0]) * 180 / Math.PI);

                // The marker is turned to the tangent direction about its centre, then centred on
                // the path point.
                matrix1.postRotate(tangentAngle, bm_offsetX1, bm_offsetY1); // Rotate the matrix
                matrix1.postTranslate(pos1[0] - bm_offsetX1, pos1[1] - bm_offsetY1); //translate the matrix to correct place
                //it'll keep changing with the distance we travelled.

                distance1 = distance1 + step;
                i1++;

            } else {
                TextPaint paint  = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.WHITE);
                paint.setTextSize(24);
                paint.setTypeface(BraneZaApplication.mRegularFont);

                // The label sits on the circle of radius around (center_x, center_y) at that
                // angle, then is nudged by fixed pixel offsets chosen per prayer.
                canvas.drawText("Fajr", (float) (this.center_x + this.radius * Math.cos(Math.toRadians(tangentAngle - 90))) - 15, (float) (this.center_y +
                        this.radius * Math.sin(Math.toRadians(tangentAngle - 90))) + 30, paint);

                canvas.drawBitmap(markerBm, matrix1, null); //draw the bitmap using the matrix
                break;
            }
        }
    }

    /**
     * Same walk as drawFajr, ending at the sunrise position with different label offsets.
     */
    private void drawSunRise(Canvas canvas) {

        Long totalDiff = sunriseMillisSecond - startTimeMillisSecond;
        double timeDiff = totalDiff * Totalpath;

        float[] pos1 = new float[2]; // current point in our ball animation
        float[] tan1 = new float[2];

        //Initializing the interval pos and tang matrix

        //a matrix we'll use to animate the drawable
        Matrix matrix1 = new Matrix();
        float tangentAngle = 0.0f;
        float distance11 = 0.0f; //how far along the animation they've gone
        int i1 = 0;
        while (i1 <= distance11) { //if the distance is still less than the total length of the path
            if ((distance11 < timeDiff)) { //If one complete animation has not completed yet

                //get matrix values at a certain point
                pathMeasure.getPosTan(distance11, pos1, tan1); // Get Position(X,Y) and Tangent of the matrix
                matrix1.reset(); // reset the matrix

                tangentAngle = (float) (Math.atan2(tan1[1], tan1[0]) * 180 / Math.PI);

                matrix1.postRotate(tangentAngle, bm_offsetX1, bm_offsetY1); // Rotate the matrix
                matrix1.postTranslate(pos1[0] - bm_offsetX1, pos1[1] - bm_offsetY1); //translate the matrix to correct place
                //it'll keep changing with the distance we travelled.

                distance11 = distance11 + step;
                i1++;

            } else {

                TextPaint paint  = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.WHITE);
                paint.setTextSize(24);
                paint.setTypeface(BraneZaApplication.mRegularFont);

                canvas.drawText("Sunrise", (float) (this.center_x + this.radius * Math.cos(Math.toRadians(tangentAngle - 90))) - 50, (float) (this.center_y +
                        this.radius * Math.sin(Math.toRadians(tangentAngle - 90))) + 45, paint);

                canvas.drawBitmap(markerBm, matrix1, null); //draw the bitmap using the matrix
                break;
            }
        }
    }

    /**
     * Same walk as drawFajr, ending at the Dhuhr position.
     */
    private void drawZuhur(Canvas canvas) {

        Long totalDiff = DhuhrMillisSecond - startTimeMillisSecond;
        double timeDiff = totalDiff * Totalpath;

        float[] pos1 = new float[2]; // current point in our ball animation
        float[] tan1 = new float[2];


        //Initializing the interval pos and tang matrix

        //a matrix we'll use to animate the drawable
        Matrix matrix1 = new Matrix();
        float tangentAngle = 0.0f;

        float distance1 = 0.0f; //how far along the animation they've gone
        int i1 = 0;
        while (i1 <= distance1) { //if the distance is still less than the total length of the path
            if ((distance1 < timeDiff)) { //If one complete animation has not completed yet

                //get matrix values at a certain point
                pathMeasure.getPosTan(distance1, pos1, tan1); // Get Position(X,Y) and Tangent of the matrix
                matrix1.reset(); // reset the matrix
                tangentAngle = (float) (Math.atan2(tan1[1], tan1[0]) * 180 / Math.PI);
                matrix1.postRotate(tangentAngle, bm_offsetX1, bm_offsetY1); // Rotate the matrix
                matrix1.postTranslate(pos1[0] - bm_offsetX1, pos1[1] - bm_offsetY1); //translate the matrix to correct place
                //it'll keep changing with the distance we travelled.
                distance1 = distance1 + step;
                i1++;
            } else {
                TextPaint paint  = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.WHITE);
                paint.setTextSize(24);
                paint.setTypeface(BraneZaApplication.mRegularFont);
                canvas.drawText("Dhuhr", (float) (this.center_x + this.radius * Math.cos(Math.toRadians(tangentAngle - 90))) - 80, (float) (this.center_y +
                        this.radius * Math.sin(Math.toRadians(tangentAngle - 90))) + 5, paint);

                canvas.drawBitmap(markerBm, matrix1, null); //draw the bitmap using the matrix
                break;
            }
        }
    }

    /**
     * Same walk as drawFajr, ending at the Asr position.
     */
    private void drawAsr(Canvas canvas) {
        Long totalDiff = AsrMillisSecond - startTimeMillisSecond;
        double timeDiff = totalDiff * Totalpath;

        float[] pos1 = new float[2]; //current point in our ball animation
        float[] tan1 = new float[2]; //an array that holds the tangent to the current animation path

        //Initializing the interval pos and tang matrix

        //a matrix we'll use to animate the drawable
        Matrix matrix1 = new Matrix();
        float tangentAngle = 0.0f;
        float distance1 = 0.0f; //how far along the animation they've gone
        int i1 = 0;
        while (i1 <= distance1) { //if the distance is still less than the total length of the path
            if ((distance1 < timeDiff)) { //If one complete animation has not completed yet

                //get matrix values at a certain point
                pathMeasure.getPosTan(distance1, pos1, tan1); // Get Position(X,Y) and Tangent of the matrix

                matrix1.reset(); // reset the matrix
                tangentAngle = (float) (Math.atan2(tan1[1], tan1[0]) * 180 / Math.PI);
                matrix1.postRotate(tangentAngle, bm_offsetX1, bm_offsetY1); // Rotate the matrix
                matrix1.postTranslate(pos1[0] - bm_offsetX1, pos1[1] - bm_offsetY1); //translate the matrix to correct place
                //it'll keep changing with the distance we travelled.
                distance1 = distance1 + step;
                i1++;
            } else {
                TextPaint paint  = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.WHITE);
                paint.setTextSize(24);
                paint.setTypeface(BraneZaApplication.mRegularFont);

                canvas.drawText("Asr", (float) (this.center_x + this.radius * Math.cos(Math.toRadians(tangentAngle - 90))) - 50, (float) (this.center_y +
                        this.radius * Math.sin(Math.toRadians(tangentAngle - 90))), paint);
                canvas.drawBitmap(markerBm, matrix1, null); //draw the bitmap using the matrix
                break;
            }
        }
    }

    /**
     * Same walk as drawFajr, ending at the Maghrib position.
     */
    private void drawMagrib(Canvas canvas) {
        Long totalDiff = MagribMillisSecond - startTimeMillisSecond;
        double timeDiff = totalDiff * Totalpath;

        float[] pos1 = new float[2]; //current point in our ball animation
        float[] tan1 = new float[2]; //an array that holds the tangent to the current animation path

        //Initializing the interval pos and tang matrix

        //a matrix we'll use to animate the drawable
        Matrix matrix1 = new Matrix();
        float tangentAngle = 0.0f;

        float distance1 = 0.0f; //how far along the animation they've gone
        int i1 = 0;
        while (i1 <= distance1) { //if the distance is still less than the total length of the path
            if ((distance1 < timeDiff)) {         //If one complete animation has not completed yet
                //get matrix values at a certain point
                pathMeasure.getPosTan(distance1, pos1, tan1); // Get Position(X,Y) and Tangent of the matrix
                matrix1.reset(); // reset the matrix
                tangentAngle = (float) (Math.atan2(tan1[1], tan1[0]) * 180 / Math.PI);
                matrix1.postRotate(tangentAngle, bm_offsetX1, bm_offsetY1); // Rotate the matrix
                matrix1.postTranslate(pos1[0] - bm_offsetX1, pos1[1] - bm_offsetY1); //translate the matrix to correct place
                //it'll keep changing with the distance we travelled.
                distance1 = distance1 + step;
                i1++;

            } else {
                TextPaint paint  = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.WHITE);
                paint.setTextSize(24);
                paint.setTypeface(BraneZaApplication.mRegularFont);
                canvas.drawText("Magrib", (float) (this.center_x + this.radius * Math.cos(Math.toRadians(tangentAngle - 90))) - 35, (float) (this.center_y +
                        this.radius * Math.sin(Math.toRadians(tangentAngle - 90))) - 25, paint);
                canvas.drawBitmap(markerBm, matrix1, null); //draw the bitmap using the matrix
                break;
            }
        }
    }

    /**
     * Same walk as drawFajr, ending at the Isha position.
     */
    private void drawIshaa(Canvas canvas) {
        Long totalDiff = IshaMillisSecond - startTimeMillisSecond;
        double timeDiff = totalDiff * Totalpath;

        float[] pos1 = new float[2]; // current point in our ball animation
        float[] tan1 = new float[2]; // an array that holds the tangent to the current animation path

        //Initializing the interval pos and tang matrix

        //a matrix we'll use to animate the drawable
        Matrix matrix1 = new Matrix();
        float tangentAngle = 0.0f;

        float distance1 = 0.0f; //how far along the animation they've gone
        int i1 = 0;
        while (i1 <= distance1) { //if the distance is still less than the total length of the path
            if ((distance1 < timeDiff)) {         //If one complete animation has not completed yet
                //get matrix values at a certain point
                pathMeasure.getPosTan(distance1, pos1, tan1); // Get Position(X,Y) and Tangent of the matrix
                matrix1.reset(); // reset the matrix
                tangentAngle = (float) (Math.atan2(tan1[1], tan1[0]) * 180 / Math.PI);
                matrix1.postRotate(tangentAngle, bm_offsetX1, bm_offsetY1); // Rotate the matrix
                matrix1.postTranslate(pos1[0] - bm_offsetX1, pos1[1] - bm_offsetY1); //translate the matrix to correct place
                //it'll keep changing with the distance we travelled.
                distance1 = distance1 + step;
                i1++;
            } else {
                TextPaint paint  = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.WHITE);
                paint.setTextSize(24);
                paint.setTypeface(BraneZaApplication.mRegularFont);
                canvas.drawText("Isha", (float) (this.center_x + this.radius * Math.cos(Math.toRadians(tangentAngle - 90))) - 35, (float) (this.center_y +
                        this.radius * Math.sin(Math.toRadians(tangentAngle - 90))) - 25, paint);
                canvas.drawBitmap(markerBm, matrix1, null); //draw the bitmap using the matrix
                break;
            }
        }
    }
}
