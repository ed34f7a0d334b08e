package com.braneza.android;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;

import java.util.Locale;

/**
 * Qibla direction: the bearing from the user's stored location to the Kaaba, shown as an arrow
 * that the phone's rotation sensor keeps turned towards it.
 */
public class ARActivity extends BaseActivity implements SensorEventListener {

    private static final double KAABA_LAT = 21.4225;
    private static final double KAABA_LNG = 39.8262;

    ImageView ivQiblaArrow;
    TextView tvQiblaDirection;
    SensorManager sensorManager;
    Sensor rotationSensor;
    /**
     * Degrees clockwise from true north; NaN when no location is stored.
     */
    double qiblaBearing = Double.NaN;
    private final float[] rotationMatrix = new float[9];
    private final float[] orientation = new float[3];

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ar);
        initData();
        initUI();
    }

    @Override
    public void initData() {
        super.initData();
        ivQiblaArrow = findViewById(R.id.iv_qibla_arrow);
        tvQiblaDirection = findViewById(R.id.tv_qibla_direction);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
    }

    @Override
    public void initUI() {
        super.initUI();
        String lat = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LATITUDE, "");
        String lng = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LONGITUDE, "");
        try {
            if (Utils.validateString(lat) && Utils.validateString(lng)) {
                qiblaBearing = qiblaBearing(Double.parseDouble(lat), Double.parseDouble(lng));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (Double.isNaN(qiblaBearing)) {
            tvQiblaDirection.setText("Location not found");
        } else {
            tvQiblaDirection.setText(String.format(Locale.getDefault(), "Qibla: %.0f° from north", qiblaBearing));
            ivQiblaArrow.setRotation((float) qiblaBearing);
        }
    }

    /**
     * Initial great-circle bearing from the given point to the Kaaba, 0 to 360 degrees.
     */
    static double qiblaBearing(double lat, double lng) {
        double phi = Math.toRadians(lat);
        double phiK = Math.toRadians(KAABA_LAT);
        double dLng = Math.toRadians(KAABA_LNG - lng);
        double y = Math.sin(dLng);
        double x = Math.cos(phi) * Math.tan(phiK) - Math.sin(phi) * Math.cos(dLng);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rotationSensor != null) {
            sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (Double.isNaN(qiblaBearing)) {
            return;
        }
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        SensorManager.getOrientation(rotationMatrix, orientation);
        float heading = (float) Math.toDegrees(orientation[0]);
        ivQiblaArrow.setRotation((float) qiblaBearing - heading);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
