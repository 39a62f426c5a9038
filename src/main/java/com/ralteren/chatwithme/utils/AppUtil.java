/*
 * Returns the current display size in pixels as a two-element array, width first and height
 * second.
 */
package com.ralteren.chatwithme.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/** 屏幕尺寸 */
public class AppUtil {

	public static int[] getScreenDisplay(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
