/*
 * Turns accelerometer and magnetometer readings into a compass heading in degrees and passes it to
 * native code through signal, together with the handle given at construction. start registers this
 * listener for both sensors and cancel unregisters it. Each event replaces the stored copy of its
 * sensor's values. Once both copies exist, the azimuth is computed, sent only when it moves at
 * least 5 degrees from the last sent heading, and shifted by the display rotation.
 */
package ru.yandex.core;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.view.Surface;
import android.view.WindowManager;

public class Compass implements SensorEventListener {
	
	private native static void signal(long nativeHanlde, float degrees);
	
	private long nativeHandle = 0;
	private WindowManager windowManager = null;
	private SensorManager sensorManager = null;
	private long lastBearingChangeTime = 0;
	private final String TAG = "Compass";
	
	Compass(long nativeHandle) {
		this.nativeHandle = nativeHandle;
		
		this.windowManager = (WindowManager)CoreApplication.getApplicationContext().getSystemService(Activity.WINDOW_SERVICE);
		this.sensorManager = (SensorManager)CoreApplication.getApplicationContext().getSystemService(Activity.SENSOR_SERVICE);
	}
	
	void start() {
		try {
			if (this.sensorManager != null) {
				Sensor mAccelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
				Sensor mMagnetometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
				
				// Registration happens only when both sensors exist; otherwise no heading is ever
				// sent, and any exception here is swallowed.
				if (mAccelerometer != null && mMagnetometer != null) {
					int sensorDelay = SensorManager.SENSOR_DELAY_UI;
					
					if (Build.VERSION.SDK_INT < 14) {
						sensorDelay = 200;
					}
					
					this.sensorManager.registerListener(this, mAccelerometer, sensorDelay);
					this.sensorManager.registerListener(this, mMagnetometer, sensorDelay);
				}			
			}
		} catch (Exception e) {
		}
		
	}
	
	void cancel() {
		if (this.sensorManager != null) {
			this.sensorManager.unregisterListener(this);
		}
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {	
	}

	float[] mGravity;
	float[] mGeomagnetic;
	Float rotate;
	private float lastKnownOrientation = 0;
	
	@Override
	public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // The values are copied because the framework may reuse the event's array.
            mGravity = event.values.clone();
        }
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            mGeomagnetic = event.values.clone();
        }

        if (mGravity != null && mGeomagnetic != null) {
            float R[] = new float[9];
            float I[] = new float[9];
            boolean success = SensorManager.getRotationMatrix(R, I, mGravity, mGeomagnetic);
            // When getRotationMatrix returns false, the event is ignored.
            if (success) {
                float orientation[] = new float[3];
                SensorManager.getOrientation(R, orientation);
                // at this point, orientation contains the azimuth(direction), pitch and roll values.
                final float bearingRad = (float) (orientation[0] * 360 / (2 * Math.PI));
                float degrees = (bearingRad < 0f) ? (bearingRad + 360f) : bearingRad;
                // diff is truncated toward zero and compared against the last sent, unrotated
                // heading. Last 10 and new 14.9 gives 4, so nothing is sent. Crossing north from
                // 358 to 2 gives -356, so it is sent.
                final int diff = (int)(degrees - this.lastKnownOrientation);

                if (Math.abs(diff) >= 5) {
                    this.lastKnownOrientation = degrees;
                    float offset = 0.0f;
                    int rotation = windowManager.getDefaultDisplay().getRotation();
                    switch(rotation) {
                        case Surface.ROTATION_0:
                            offset = 0.0f;
                            break;
                        case Surface.ROTATION_90:
                            offset = 90.0f;
                            break;
                        case Surface.ROTATION_180:
                            offset = 180.0f;
                            break;
                        case Surface.ROTATION_270:
                            offset = 270.0f;
                            break;
                        default:
                            break;        
                    }
                    // For example, 300 at ROTATION_90 gives 390, and the modulo brings it to 30;
                    // rotations outside the four constants add nothing.
                    degrees += offset;
                    degrees = degrees % 360;
                    signal(this.nativeHandle, degrees);
                }
            }
        }
	}
}
