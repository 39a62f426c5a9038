/*
 * Listens to the accelerometer from construction until stop and calls onShake when the length of
 * the acceleration vector reaches the threshold, at most once per second of uptime.
 */
package com.ralteren.chatwithme.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/** 摇一摇：加速度超过阈值时回调 onShake（主线程） */
public class ShakeListener implements SensorEventListener {
	private static final float SHAKE_THRESHOLD = 19f;
	private static final long SHAKE_GAP = 1000;
	private SensorManager sensorManager;
	private OnShakeListener onShakeListener;
	/**
	 * Starting one gap in the past lets the very first qualifying reading through, since now -
	 * lastTime is then at least SHAKE_GAP.
	 */
	private long lastTime = -SHAKE_GAP;

	public interface OnShakeListener {
		void onShake();
	}

	public ShakeListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	public void stop() {
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		long now = SystemClock.uptimeMillis();
		// Readings are in m/s² and include gravity, so a phone at rest reads about 9.8 and stays
		// below 19; a reading of (12, 12, 9) has length about 19.2 and fires.
		if (onShakeListener == null || now - lastTime < SHAKE_GAP
				|| Math.sqrt(x * x + y * y + z * z) < SHAKE_THRESHOLD) {
			return;
		}
		lastTime = now;
		onShakeListener.onShake();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
