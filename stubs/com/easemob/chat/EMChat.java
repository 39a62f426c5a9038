// Stand-in for the Easemob IM SDK (sign-in/IM service, not rebuilt): SDK entry point.
package com.easemob.chat;

public class EMChat {
	private static final EMChat instance = new EMChat();

	public static EMChat getInstance() {
		return instance;
	}

	public void setAppInited() {
	}
}
