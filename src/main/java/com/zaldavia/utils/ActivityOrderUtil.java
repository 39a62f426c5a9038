/*
 * Keeps a shared list of activities so one call can finish all of them together.
 */
package com.zaldavia.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityOrderUtil {
	public static List<Activity> acs = new ArrayList<Activity>();

	/**
	 * Each listed activity is finished, but none is removed from the list.
	 */
	public static void destory() {
		if (acs != null) {
			for (Activity ac : acs) {
				ac.finish();
			}
		}
	}
}
