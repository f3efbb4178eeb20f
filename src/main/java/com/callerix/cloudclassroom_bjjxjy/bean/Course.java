/*
 * Data holder for one course's details, filled by Gson from the course detail response in
 * CourseDetailOneActivity. Its path names the courseware package on the server and is stored when
 * a download is queued. assign_name is passed to the assignment list adapter together with the
 * full list.
 */
package com.callerix.cloudclassroom_bjjxjy.bean;

/** 课程详情 */
public class Course {

	private int id;
	private String course_name;
	private String lecturer;
	private String lecturer_introduction;
	private int courseware_type;
	private int user_course_id;
	private String path;
	private String assign_name;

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

	public int getCourseware_type() {
		return courseware_type;
	}

	public int getUser_course_id() {
		return user_course_id;
	}

	public String getPath() {
		return path;
	}

	public String getAssign_name() {
		return assign_name;
	}

}
