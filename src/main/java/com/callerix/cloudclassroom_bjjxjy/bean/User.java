/*
 * Data holder for a user's id, uuid, status, real name and avatar, carried inside a Login result.
 */
package com.callerix.cloudclassroom_bjjxjy.bean;

/** 用户 */
public class User {

	private int id;
	private String uuid;
	private int status;
	private String realname;
	private String avatar;

	public int getId() {
		return id;
	}

	public String getUuid() {
		return uuid;
	}

	public int getStatus() {
		return status;
	}

	public String getRealname() {
		return realname;
	}

	public String getAvatar() {
		return avatar;
	}

}
