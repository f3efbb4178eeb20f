/*
 * Data holder for a login result: numeric status flags, a system uuid and the nested User record.
 */
package com.callerix.cloudclassroom_bjjxjy.bean;

/** 登录结果 */
public class Login {

	private int status;
	private String system_uuid;
	private int is_class_teacher;
	private User user;

	public int getStatus() {
		return status;
	}

	public String getSystem_uuid() {
		return system_uuid;
	}

	public int getIs_class_teacher() {
		return is_class_teacher;
	}

	public User getUser() {
		return user;
	}

}
