/*
 * Two small helpers: a null-or-zero-length string check, where a string of spaces is not empty,
 * and a check that an active network exists and is connected, false when there is no active
 * network.
 */
package com.zaldavia.jpush;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** JPush 回调用到的小工具 */
public class ExampleUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
