// Stand-in for the Easemob IM SDK (sign-in/IM service, not rebuilt): login/logout callback.
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
