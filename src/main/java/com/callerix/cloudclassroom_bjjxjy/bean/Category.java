/*
 * Data holder for a course category's id and name, readable only through getters.
 */
package com.callerix.cloudclassroom_bjjxjy.bean;

/** 课程分类 */
public class Category {

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
