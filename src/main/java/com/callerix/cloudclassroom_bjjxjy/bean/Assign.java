/*
 * Data holder for one class-assignment name, filled by Gson and read through its getter.
 */
package com.callerix.cloudclassroom_bjjxjy.bean;

/** 分班 */
public class Assign {

	private String assign_name;

	public String getAssign_name() {
		return assign_name;
	}

}
