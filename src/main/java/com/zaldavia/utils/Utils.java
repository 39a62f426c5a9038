/*
 * Click guard that reports whether a click comes within 500 ms of the last accepted click.
 */
package com.zaldavia.utils;

public class Utils {

	private static long lastClickTime;

	/**
	 * 快速连续点击.防止重复
	 * 
	 * @return
	 */
	public synchronized static boolean isFastClick() {
		long time = System.currentTimeMillis();

		// Only accepted clicks update lastClickTime. Clicks at t, t+300 and t+600 ms return false,
		// true and false, because t+600 is measured from t.
		if (time - lastClickTime < 500) {
			return true;
		} else {
			lastClickTime = time;
			return false;
		}
	}
}
