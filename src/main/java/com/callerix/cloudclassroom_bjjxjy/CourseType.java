package com.callerix.cloudclassroom_bjjxjy;

/**
 * 课件类型
 */
public class CourseType {

	/**
	 * 单视频课件
	 */
	public static final int SINGLEVIDEO = 1;
	/**
	 * pdf课件
	 */
	public static final int PDFCOURSE = 2;
	/**
	 * 学习资料（音频文件）
	 */
	public static final int STUDYCOURSE = 3;
	/**
	 * 视频+相关资料，单视频+音频
	 */
	public static final int SINGLEANDSPLIT = 6;
	/**
	 * 网页课件
	 */
	public static final int WEBCOURSE = 5;
}
