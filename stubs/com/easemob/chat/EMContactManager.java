// Stand-in for the Easemob IM SDK (sign-in/IM service, not rebuilt): contact manager; friend requests are kept in memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
	private static final EMContactManager instance = new EMContactManager();
	private EMContactListener contactListener;
	private final List<String[]> contactRequests = new ArrayList<String[]>();

	public static EMContactManager getInstance() {
		return instance;
	}

	public void setContactListener(EMContactListener listener) {
		contactListener = listener;
	}

	/** Tests deliver events by calling the listener on the main thread. */
	public EMContactListener getContactListener() {
		return contactListener;
	}

	public synchronized void addContact(String username, String reason) {
		contactRequests.add(new String[] { username, reason });
	}

	/** Each entry is {username, reason}, oldest first. */
	public synchronized List<String[]> getContactRequests() {
		return new ArrayList<String[]>(contactRequests);
	}
}
