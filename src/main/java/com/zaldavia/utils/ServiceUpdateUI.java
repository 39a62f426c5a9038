/*
 * Background service that checks the "myjpush_count" preference once a second and broadcasts
 * "action.updateUI" whenever that count is non-zero.
 */
package com.zaldavia.utils;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

public class ServiceUpdateUI extends Service {

	private Timer timer;
	private TimerTask task;

	@Override
	public IBinder onBind(Intent intent) {

		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public void onCreate() {

		super.onCreate();

		final Intent intent = new Intent();
		intent.setAction("action.updateUI");// 发送action为"action.updateUI"的自定义广播
		timer = new Timer();
		task = new TimerTask() {
			public void run() {
				SharedPreferences prefer = getSharedPreferences("mysp_push", Activity.MODE_PRIVATE);
				int i = prefer.getInt("myjpush_count", 0);
				if (i != 0) {
					sendBroadcast(intent);// 发送广播
				}
			}
		};
		// The first check runs after 1000 ms and then every 1000 ms after that, on the Timer's own
		// thread rather than the main thread.
		timer.schedule(task, 1000, 1000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the timer thread; without this call it would keep checking after the service is
		// destroyed.
		timer.cancel();
	}
}
