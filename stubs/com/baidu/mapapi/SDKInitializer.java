// Stand-in for the Baidu map SDK (not used beyond its init call): initialising does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
