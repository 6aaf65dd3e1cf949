/*
 * Reads accelerometer samples on the thread that called start and turns each sample into a total
 * acceleration in units of gravity. It fires one screenshot per accepted shake. stop must follow
 * start: it unregisters the listener and quits the looper that start captured, which ends that
 * thread's loop.
 */
package com.taltato.tools.capturescreenplus.android.helpers;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import com.taltato.tools.capturescreenplus.android.utils.StorageUtils;

/**
 * The shake detector: listens to the accelerometer on the calling thread's looper and takes a
 * screenshot on each shake.
 */
public class ServiceHelper implements SensorEventListener {

	/** A shake is an acceleration above this many times gravity. */
	private static final float SHAKE_THRESHOLD = 2.7f;
	/** Shakes closer together than this count as one. */
	private static final long SHAKE_SLOP_MS = 1000;

	private final Context context;
	private SensorManager sensorManager;
	private Looper looper;
	/**
	 * Time of the last accepted shake; because it starts at 0, the first shake is accepted at
	 * once.
	 */
	private long lastShake;

	public ServiceHelper(Context context) {
		this.context = context;
	}

	/** Starts listening; the calling thread must have a looper. */
	public void start() {
		looper = Looper.myLooper();
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer != null) {
			// The Handler sends sensor callbacks to the captured looper rather than the main
			// thread. With no accelerometer, nothing is registered and no shake ever fires.
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI, new Handler(looper));
		}
	}

	/** Stops listening and ends the looper's thread. */
	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
		if (looper != null) {
			looper.quit();
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0] / SensorManager.GRAVITY_EARTH;
		float y = event.values[1] / SensorManager.GRAVITY_EARTH;
		float z = event.values[2] / SensorManager.GRAVITY_EARTH;
		// Example: values (25, 5, 9.81) give about (2.55, 0.51, 1.0) g and a force near 2.79,
		// which is above 2.7. A device at rest gives about 1.
		double force = Math.sqrt(x * x + y * y + z * z);
		long now = System.currentTimeMillis();
		if (force > SHAKE_THRESHOLD && now - lastShake > SHAKE_SLOP_MS) {
			lastShake = now;
			new StorageUtils().captureScreenshot((Application) context.getApplicationContext(), 1);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
