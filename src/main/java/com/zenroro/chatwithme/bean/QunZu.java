package com.zenroro.chatwithme.bean;

public class QunZu {

	private String groupid;
	private String q_name;
	private String q_touxiang;

	/**
	 * @return the groupid
	 */
	public String getGroupid() {
		return groupid;
	}

	/**
	 * @param groupid
	 *            the groupid to set
	 */
	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	/**
	 * @return the q_name
	 */
	public String getQ_name() {
		return q_name;
	}

	/**
	 * @param q_name
	 *            the q_name to set
	 */
	public void setQ_name(String q_name) {
		this.q_name = q_name;
	}

	/**
	 * @return the q_touxiang
	 */
	public String getQ_touxiang() {
		return q_touxiang;
	}

	/**
	 * @param q_touxiang
	 *            the q_touxiang to set
	 */
	public void setQ_touxiang(String q_touxiang) {
		this.q_touxiang = q_touxiang;
	}
}
