/*
 * Plain holder for one user's uid, phone, name and touxiang strings. Each value is read and
 * written only through its own getter and setter pair, and nothing is checked or derived.
 */
package com.zenroro.chatwithme.bean;

/** 本地用户信息 */
public class User {

	private String uid;
	private String phone;
	private String name;
	private String touxiang;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTouxiang() {
		return touxiang;
	}

	public void setTouxiang(String touxiang) {
		this.touxiang = touxiang;
	}
}
