/*
 * Small toast helpers: a short text toast, a shared chat options reference and a sound flag that
 * always reports false.
 */
package com.zaldavia.mytoast;

import android.content.Context;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;

public class ToastUtils {
	/**
	 * Fetched during class initialization, so the chat manager must be usable when this class is
	 * first touched.
	 */
	public static EMChatOptions cho = EMChatManager.getInstance().getChatOptions();

	public static void showToast(Context con, String str) {
		Toast.makeText(con, str, Toast.LENGTH_SHORT).show();
	}

	public static boolean isSound() {
		return false;
	}
}
