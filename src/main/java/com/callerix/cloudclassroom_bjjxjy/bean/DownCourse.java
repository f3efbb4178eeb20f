/*
 * Data holder for one row of the course list, filled by Gson from the course list response in
 * CourseListActivity. It has only getters, so every value comes from deserialization. The list
 * screen reads its id to open the detail screen and to find the local download to delete.
 */
package com.callerix.cloudclassroom_bjjxjy.bean;

/** 课程列表中的课程，path为课件包目录，flag为选中状态 */
public class DownCourse {

	private int id;
	private String course_name;
	private String lecturer;
	private String lecturer_introduction;
	private String logo2;
	private String create_time;
	private int elective_count;
	private int period;
	/**
	 * Declared as a double so that fractional credit values in the response parse without loss.
	 */
	private double credit;
	private int courseware_type;
	private int user_course_id;
	private int test_score;
	private String path;
	private boolean flag;

	public int getId() {
		return id;
	}

	public String getCourse_name() {
		return course_name;
	}

	public String getLecturer() {
		return lecturer;
	}

	public String getLecturer_introduction() {
		return lecturer_introduction;
	}

	public String getLogo2() {
		return logo2;
	}

	public String getCreate_time() {
		return create_time;
	}

	public int getElective_count() {
		return elective_count;
	}

	public int getPeriod() {
		return period;
	}

	public double getCredit() {
		return credit;
	}

	public int getCourseware_type() {
		return courseware_type;
	}

	public int getUser_course_id() {
		return user_course_id;
	}

	public int getTest_score() {
		return test_score;
	}

	public String getPath() {
		return path;
	}

	public boolean isFlag() {
		return flag;
	}

}
