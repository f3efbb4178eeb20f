/*
 * Android service whose static accessor creates one DownloadCourseManager on first use and starts
 * the service at that moment; later calls return the same manager.
 */
package com.callerix.cloudclassroom_bjjxjy.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 课件下载服务，持有唯一的下载管理器
 */
public class DownloadCourseService extends Service {

	private static DownloadCourseManager downloadManager;

	public static DownloadCourseManager getDownloadManager(Context context) {
		if (downloadManager == null) {
			downloadManager = new DownloadCourseManager(context.getApplicationContext());
			context.startService(new Intent(context, DownloadCourseService.class));
		}
		return downloadManager;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null because the service is only started, never bound.
		return null;
	}
}
