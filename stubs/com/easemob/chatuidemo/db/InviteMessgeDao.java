// Stand-in for the Easemob UI-demo sources (not rebuilt): invitation table, kept in memory for the process.
package com.easemob.chatuidemo.db;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import android.content.Context;

import com.easemob.chatuidemo.domain.InviteMessage;

public class InviteMessgeDao {
	private static final List<InviteMessage> messages = new ArrayList<InviteMessage>();

	public InviteMessgeDao(Context context) {
	}

	public void saveMessage(InviteMessage message) {
		synchronized (messages) {
			messages.add(message);
		}
	}

	public List<InviteMessage> getMessagesList() {
		synchronized (messages) {
			return new ArrayList<InviteMessage>(messages);
		}
	}

	public void deleteMessage(String from) {
		synchronized (messages) {
			for (Iterator<InviteMessage> it = messages.iterator(); it.hasNext();) {
				if (from.equals(it.next().getFrom())) {
					it.remove();
				}
			}
		}
	}
}
