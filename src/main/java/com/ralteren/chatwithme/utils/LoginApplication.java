/*
 * Keeps its own lazily created singleton, separate from SysApplication's, though addActivity on
 * either writes to the one static list.
 */
package com.ralteren.chatwithme.utils;

/** 记录登录相关的界面 */
public class LoginApplication extends SysApplication {
	private static LoginApplication instance;

	public static synchronized LoginApplication getInstance() {
		if (instance == null) {
			instance = new LoginApplication();
		}
		return instance;
	}
}
