// Stand-in for the Easemob UI-demo sources (not rebuilt): holder of the signed-in name and password.
package com.easemob.chatuidemo;

public class DemoApplication {
	private static DemoApplication instance;
	private String userName;
	private String password;

	public static synchronized DemoApplication getInstance() {
		if (instance == null) {
			instance = new DemoApplication();
		}
		return instance;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
