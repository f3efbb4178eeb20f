/*
 * Data holder for one discussion thread, filled by Gson in CourseDetailOneActivity. The browse and
 * reply counts are kept as strings, so they are shown exactly as received rather than parsed.
 */
package com.callerix.cloudclassroom_bjjxjy.bean;

/** 讨论区主题贴 */
public class Thread1 {

	private String topic;
	private String post_time;
	private String realname;
	private String browse_count;
	private String reply_count;
	private String content;

	public String getTopic() {
		return topic;
	}

	public String getPost_time() {
		return post_time;
	}

	public String getRealname() {
		return realname;
	}

	public String getBrowse_count() {
		return browse_count;
	}

	public String getReply_count() {
		return reply_count;
	}

	public String getContent() {
		return content;
	}

}
