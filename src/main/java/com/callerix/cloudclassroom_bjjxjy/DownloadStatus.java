package com.callerix.cloudclassroom_bjjxjy;

/**
 * 课件的下载状态
 */
public class DownloadStatus {

	/**
	 * 未下载
	 */
	public static final int NO_DOWNLOAD = 0;
	/**
	 * 等待下载
	 */
	public static final int WAIT = 1;
	/**
	 * 初始化下载
	 */
	public static final int INIT = 2;
	/**
	 * 正在下载
	 */
	public static final int DOWNLOADING = 3;
	/**
	 * 下载暂停
	 */
	public static final int PAUSE = 4;
	/**
	 * 下载完成
	 */
	public static final int DOWNLOAD_COMPLETE = 5;
	/**
	 * 正在暂停
	 */
	public static final int WAIT_PAUSE = 6;
	/**
	 * 暂停等待
	 */
	public static final int PAUSE_WAIT = 7;
}
