// Stand-in for the Easemob IM SDK (sign-in/IM service, not rebuilt): group manager; there are no groups.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public List<Object> getGroupsFromServer() {
		return new ArrayList<Object>();
	}
}
