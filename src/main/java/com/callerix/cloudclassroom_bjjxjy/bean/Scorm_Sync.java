/*
 * Immutable record of one pending progress upload. MyDbHelper.getScormSync builds it from the
 * scorm_sync table, and NetWorkUtil.syncStudyRecord posts it.
 */
package com.callerix.cloudclassroom_bjjxjy.bean;

/** 未同步的学习记录 */
public class Scorm_Sync {

	private int course_id;
	private int user_course_id;
	/**
	 * Percentage as computed by addStudyPage; deleteScormSync also matches on this value.
	 */
	private double progress;

	public Scorm_Sync(int course_id, int user_course_id, double progress) {
		this.course_id = course_id;
		this.user_course_id = user_course_id;
		this.progress = progress;
	}

	public int getCourse_id() {
		return course_id;
	}

	public int getUser_course_id() {
		return user_course_id;
	}

	public double getProgress() {
		return progress;
	}

}
