// Stand-in for the Easemob UI-demo sources (not rebuilt): invitation bean.
package com.easemob.chatuidemo.domain;

public class InviteMessage {
	private String from;
	private long time;
	private int id;
	private String groupName;
	private String groupId;
	private String reason;
	private InviteMesageStatus status;

	public enum InviteMesageStatus {
		BEINVITEED, BEAGREED
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setStatus(InviteMesageStatus status) {
		this.status = status;
	}
}
