// Stand-in for the Easemob UI-demo sources (not rebuilt): contact table, kept in memory for the process.
package com.easemob.chatuidemo.db;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;

import com.easemob.chatuidemo.domain.User;

public class UserDao {
	private static final Map<String, User> contacts = new LinkedHashMap<String, User>();

	public UserDao(Context context) {
	}

	public void saveContactList(List<User> contactList) {
		synchronized (contacts) {
			contacts.clear();
			for (User user : contactList) {
				contacts.put(user.getUsername(), user);
			}
		}
	}

	public void saveContact(User user) {
		synchronized (contacts) {
			contacts.put(user.getUsername(), user);
		}
	}

	public void deleteContact(String username) {
		synchronized (contacts) {
			contacts.remove(username);
		}
	}

	public Map<String, User> getContactList() {
		synchronized (contacts) {
			return new LinkedHashMap<String, User>(contacts);
		}
	}
}
