// Stand-in for the Easemob UI-demo sources (not rebuilt): SDK helper base; the instance is the DemoHXSDKHelper.
package com.easemob.applib.controller;

import com.easemob.chatuidemo.DemoHXSDKHelper;

public abstract class HXSDKHelper {
	private static final HXSDKHelper instance = new DemoHXSDKHelper();
	private final Notifier notifier = new Notifier();

	public static HXSDKHelper getInstance() {
		return instance;
	}

	public Notifier getNotifier() {
		return notifier;
	}

	public static class Notifier {
		public void viberateAndPlayTone(Object message) {
		}
	}
}
