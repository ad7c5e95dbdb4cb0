/*
 * Forwards proximity readings to native code as near or far, keeping a subscription to the default
 * proximity sensor only while the application is resumed. start must run first, since it looks up
 * the sensor manager and sensor the other methods use; it then joins the pause and resume
 * callbacks and subscribes at once, while cancel unsubscribes and leaves them.
 */
package ru.yandex.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

/**
 * Signals when proximity sensor becomes "near" or "far".
 *
 * Saves battery life by stopping sensor updates when not needed.
 */
public class ProximityListener implements SensorEventListener, PauseResumeListener {
    private static final String TAG = "ProximityListener";
    private static native void signal(long nativeHandle, boolean isNear);


    private long nativeHandle;
    private CoreApplication app;

    private boolean cancelled = false; // Cancelled flag
    /**
     * Guards against registering twice or unregistering when not subscribed, since start and
     * cancel call the same handlers as the application.
     */
    private boolean listening = false; // Subscribed to sensor updates?

    private SensorManager sensorManager;
    private Sensor proximitySensor;

    ProximityListener(long nativeHandle, CoreApplication app) {
        this.nativeHandle = nativeHandle;
        this.app = app;
    }

    void start() {
        Context appContext = app.getApplicationContext();

        sensorManager = (SensorManager)appContext.getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        app.addPauseResumeListener(this);
        onResumed();
    }

    void cancel() {
        onPaused();
        app.removePauseResumeListener(this);
    }

    @Override
    public void onResumed() {
        // Without a proximity sensor nothing subscribes and no signal is sent.
        if (!listening && proximitySensor != null) {
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            listening = true;
        }
    }

    @Override
    public void onPaused() {
        if (listening) {
            sensorManager.unregisterListener(this);
            listening = false;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // nop
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int type = event.sensor.getType();

        if (type != Sensor.TYPE_PROXIMITY) {
            Log.w(TAG, String.format("Unexpected sensor type %d", event.sensor.getType()));
            return;
        }

        // Ignore events without a timestamp.
        if (event.timestamp != 0) {
            // Near means below the maximum range: with a range of 5, a reading of 0 is near and 5
            // is far.
            signal(nativeHandle, event.values[0] < event.sensor.getMaximumRange());
        }
    }
}
