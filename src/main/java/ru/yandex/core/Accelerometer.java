/*
 * Forwards accelerometer readings to native code identified by nativeHandle, registering with the
 * system SensorManager on enable and unregistering on disable. The rate set by setUpdateInterval
 * takes effect only at the next enable, since registration reads it then.
 */
package ru.yandex.core;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class Accelerometer implements SensorEventListener {
    private long nativeHandle;
    private boolean enabled = false;
    private int rate = SensorManager.SENSOR_DELAY_GAME;

    public Accelerometer(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private static native void postAccelerometerEvent(long nativeHandle, float x, float y, float z);

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Indices 0 to 2 hold the x, y and z axis values of an accelerometer event.
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        postAccelerometerEvent(nativeHandle, x, y, z);
    }

    public void enable() {
        SensorManager sensorManager = (SensorManager) CoreApplication.getApplicationContext().getSystemService(android.content.Context.SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), rate);
        enabled = true;
    }

    public void disable() {
        // Unregistering only when enabled makes extra disable calls do nothing.
        if (enabled) {
            enabled = false;
            SensorManager sensorManager = (SensorManager) CoreApplication.getApplicationContext().getSystemService(android.content.Context.SENSOR_SERVICE);
            sensorManager.unregisterListener(this);
        }
    }

    public void setUpdateInterval(int rate) {
        this.rate = rate;
    }
}
