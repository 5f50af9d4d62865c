/*
 * Detects shakes from accelerometer samples. getInstance creates the shared helper and registers
 * it again on every call. Each sample is compared with the last kept one, and onShake fires when
 * the computed speed reaches the threshold. stop unregisters and clears the listener, so callers
 * must set it again after the next getInstance.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 加速度传感器摇一摇检测
 */
public class SensorManagerHelper implements SensorEventListener {

	/** 速度阈值, 摇动速度达到该值时触发 */
	private static final int SPEED_THRESHOLD = 3000;
	/** 两次检测的最小时间间隔 (毫秒) */
	private static final int UPDATE_INTERVAL_TIME = 50;

	private static SensorManagerHelper instance;

	private final SensorManager sensorManager;
	private OnShakeListener onShakeListener;
	/**
	 * False until a first sample is stored as the baseline; it is reset on every start and stop,
	 * so old readings are never compared with new ones.
	 */
	private boolean hasLast;
	private float lastX;
	private float lastY;
	private float lastZ;
	private long lastUpdateTime;

	public interface OnShakeListener {
		void onShake();
	}

	private SensorManagerHelper(Context context) {
		sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
	}

	/** 取得实例并开始监听 */
	public static synchronized SensorManagerHelper getInstance(Context context) {
		if (instance == null) {
			instance = new SensorManagerHelper(context);
		}
		instance.start();
		return instance;
	}

	/** 停止监听并清除回调 */
	public static synchronized void stop() {
		if (instance != null) {
			if (instance.sensorManager != null) {
				instance.sensorManager.unregisterListener(instance);
			}
			instance.onShakeListener = null;
			instance.hasLast = false;
		}
	}

	private void start() {
		if (sensorManager == null) {
			return;
		}
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			// Unregistering first keeps a repeated start from registering the same listener twice.
			sensorManager.unregisterListener(this);
			hasLast = false;
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Event timestamps are in nanoseconds; dividing by 1,000,000 gives the milliseconds used
		// for the interval check.
		long time = event.timestamp / 1000000L;
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		if (!hasLast) {
			hasLast = true;
			lastUpdateTime = time;
			lastX = x;
			lastY = y;
			lastZ = z;
			return;
		}
		long interval = time - lastUpdateTime;
		// Samples less than 50 ms after the last kept one are dropped without updating the
		// baseline, so the interval keeps growing until it passes.
		if (interval < UPDATE_INTERVAL_TIME) {
			return;
		}
		float dx = x - lastX;
		float dy = y - lastY;
		float dz = z - lastZ;
		lastUpdateTime = time;
		lastX = x;
		lastY = y;
		lastZ = z;
		// Example: a change of (9, 12, 0) over 50 ms has magnitude 15, and 15 / 50 * 10000 = 3000,
		// which meets the threshold and fires.
		double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / interval * 10000;
		if (speed >= SPEED_THRESHOLD && onShakeListener != null) {
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
