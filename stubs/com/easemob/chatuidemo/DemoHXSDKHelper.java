// Stand-in for the Easemob UI-demo sources (not rebuilt): SDK helper holding the live contact map.
package com.easemob.chatuidemo;

import java.util.HashMap;
import java.util.Map;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.domain.User;

public class DemoHXSDKHelper extends HXSDKHelper {
	private Map<String, User> contactList = new HashMap<String, User>();

	public DemoHXSDKHelper() {
		// as loaded from the contact db after an earlier login
		User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		newFriends.setNick("申请与通知");
		newFriends.setHeader("");
		contactList.put("item_new_friends", newFriends);
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	public Map<String, User> getContactList() {
		return contactList;
	}
}
