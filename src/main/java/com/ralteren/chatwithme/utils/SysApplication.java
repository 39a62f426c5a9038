/*
 * Keeps weak references to registered activities in one static list so exit can finish every one
 * still alive and then stop ServiceUpdateUI.
 */
package com.ralteren.chatwithme.utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;

import com.zaldavia.utils.ServiceUpdateUI;

/** 记录打开过的界面（LoginApplication 也记在同一个列表里），exit() 时全部关闭 */
public class SysApplication {
	private static SysApplication instance;
	/**
	 * Weak references let finished activities be collected while still listed; cleared entries are
	 * skipped in exit.
	 */
	private static final List<WeakReference<Activity>> list = new ArrayList<WeakReference<Activity>>();

	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		list.add(new WeakReference<Activity>(activity));
	}

	public void exit() {
		Activity context = null;
		for (WeakReference<Activity> ref : list) {
			Activity activity = ref.get();
			if (activity != null) {
				context = activity;
				activity.finish();
			}
		}
		list.clear();
		// The last live activity found serves as the Context for stopService; if none was alive,
		// stopping the service is skipped.
		if (context != null) {
			context.stopService(new Intent(context, ServiceUpdateUI.class));
		}
	}
}
