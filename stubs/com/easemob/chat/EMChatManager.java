// Stand-in for the Easemob IM SDK (sign-in/IM service, not rebuilt): chat manager; every call succeeds, contacts and sent texts live in memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

import com.easemob.EMCallBack;

public class EMChatManager {
	private static EMChatManager instance;
	private final EMChatOptions chatOptions = new EMChatOptions();
	private final List<String> contacts = new ArrayList<String>();
	private final List<String[]> sentMessages = new ArrayList<String[]>();

	public static synchronized EMChatManager getInstance() {
		if (instance == null) {
			instance = new EMChatManager();
		}
		return instance;
	}

	public void login(String user, String pwd, EMCallBack callback) {
		succeed(callback);
	}

	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		succeed(callback);
	}

	private void succeed(final EMCallBack callback) {
		new Thread(new Runnable() {
			public void run() {
				callback.onSuccess();
			}
		}).start();
	}

	/** The live list: a test may add names to it. */
	public List<String> getContactUserNames() {
		return contacts;
	}

	public EMChatOptions getChatOptions() {
		return chatOptions;
	}

	public void activityResumed() {
	}

	public String getContactInviteEventBroadcastAction() {
		return "easemob.contact.invite";
	}

	public synchronized void sendText(String to, String text) {
		sentMessages.add(new String[] { to, text });
	}

	/** Each entry is {to, text}, oldest first. */
	public synchronized List<String[]> getSentMessages() {
		return new ArrayList<String[]>(sentMessages);
	}
}
