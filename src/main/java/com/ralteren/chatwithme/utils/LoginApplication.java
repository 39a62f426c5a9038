package com.ralteren.chatwithme.utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

/** 记录登录相关的界面 */
public class LoginApplication {
	private static LoginApplication instance;
	private List<WeakReference<Activity>> list = new ArrayList<WeakReference<Activity>>();

	public static synchronized LoginApplication getInstance() {
		if (instance == null) {
			instance = new LoginApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		list.add(new WeakReference<Activity>(activity));
	}
}
