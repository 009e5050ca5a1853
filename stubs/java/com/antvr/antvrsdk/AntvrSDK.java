package com.antvr.antvrsdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;

/*
 * Stand-in for the AntVR headset SDK (com.antvr.antvrsdk, a device SDK, not served). There is no
 * headset: the head pose comes from the phone's rotation vector sensor while resumed; without a
 * reading it is the identity (looking straight ahead).
 */
public class AntvrSDK implements SensorEventListener {
    private final SensorManager sensorManager;
    private final float[] rotationMatrix = new float[16];
    private final float[] eulerAngles = new float[3];

    public AntvrSDK(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Matrix.setIdentityM(rotationMatrix, 0);
    }

    public void onStart() {
    }

    public void onResume() {
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void onPause() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public void onStop() {
        onPause();
    }

    public synchronized float[] getRotationMatrix() {
        return rotationMatrix.clone();
    }

    /** Azimuth, pitch and roll in radians. */
    public synchronized float[] getEulerAngles() {
        return eulerAngles.clone();
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        SensorManager.getOrientation(rotationMatrix, eulerAngles);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
