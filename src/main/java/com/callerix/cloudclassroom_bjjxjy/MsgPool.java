package com.callerix.cloudclassroom_bjjxjy;

/**
 * Handler message codes
 */
public class MsgPool {

	/**
	 * When the progress changes
	 */
	public static final int PROGRESS_CHANGED = 0;

	/**
	 * 热门商情滚动
	 */
	public static final int HOT_INFO_ROLL = 1;
	/**
	 * 隐藏控制界面
	 */
	public static final int HIDE_CONTROLLERVIEW = 2;
	/**
	 * 计时
	 */
	public static final int TIMING = 3;
	/**
	 * 单次计时
	 */
	public static final int SINGLETIME = 4;
	/**
	 * hide singletime
	 */
	public static final int HIDE_SINGLETIME = 5;
	/**
	 * showsize
	 */
	public static final int SHOW_SIZE = 6;
	/**
	 * isFromUser
	 */
	public static final int ISFROMUSER = 7;
	/**
	 * 隐藏pdf页码
	 */
	public static final int HIDEN_PDF_PAGE = 10;
	/**
	 * 学习进度
	 */
	public static final int STUDY_PROGRESS = 11;
	/**
	 * update xml complete
	 */
	public static final int UPDATE_XML_COMPLETE = 12;
	/**
	 * update xml err
	 */
	public static final int UPDATE_XML_ERR = 13;
	
}
