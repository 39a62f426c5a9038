/*
 * Wraps at most one progress dialog: start does nothing while one is showing or when the activity
 * is finishing, and stop dismisses and forgets it.
 */
package com.zaldavia.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/** 等待框：一个可返回键取消的进度对话框 */
public class Wating {
	private ProgressDialog progressDialog;

	public void startProgressDialog(Context context) {
		if (progressDialog != null && progressDialog.isShowing()) {
			return;
		}
		// A finishing activity can no longer host a new window, so showing the dialog there is
		// skipped.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("请稍候...");
		progressDialog.setCancelable(true);
		try {
			progressDialog.show();
		} catch (Exception e) {
			// A failed show leaves no dialog recorded, so the next start tries again.
			progressDialog = null;
		}
	}

	public void stopProgressDialog() {
		if (progressDialog == null) {
			return;
		}
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
		}
		// Cleared even if dismiss threw, so a later start builds a fresh dialog.
		progressDialog = null;
	}
}
