/*
 * Runs course downloads one at a time from the WAIT queue in MyDbHelper. onNewDownLoad returns
 * early while any handler sits in MyApplication.downloadHandlers. Otherwise it marks the next
 * waiting course DOWNLOADING, fetches its data.zip and registers the handler under the id string.
 * When the request ends, finish records the outcome, removes the handler and calls onNewDownLoad
 * again, so the queue keeps draining until no course is waiting.
 */
package com.callerix.cloudclassroom_bjjxjy.download;

import android.content.Context;

import com.callerix.cloudclassroom_bjjxjy.DownloadStatus;
import com.callerix.cloudclassroom_bjjxjy.HttpUrls;
import com.callerix.cloudclassroom_bjjxjy.MyApplication;
import com.callerix.cloudclassroom_bjjxjy.db.MyDbHelper;
import com.callerix.cloudclassroom_bjjxjy.tools.FileUtil;
import com.callerix.cloudclassroom_bjjxjy.tools.NetWorkUtil;
import com.callerix.cloudclassroom_bjjxjy.view.RoundProgressBar;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

/**
 * 课件下载管理：一次下载一个，完成后继续下一个等待下载的课件
 */
public class DownloadCourseManager {

	private Context context;

	public DownloadCourseManager(Context context) {
		this.context = context;
	}

	// 开始下一个等待下载的课件
	public void onNewDownLoad() {
		// A non-empty map means a download is already running; when it finishes, it picks up the
		// next waiting course.
		if (!MyApplication.downloadHandlers.isEmpty()) {
			return;
		}
		final MyDbHelper dbHelper = MyDbHelper.getInstance(context);
		String[] course = dbHelper.getWaitDownload();
		if (course == null) {
			return;
		}
		final String id = course[0];
		final String path = course[1];
		// Marked DOWNLOADING before the request starts, so getWaitDownload does not return the
		// same row again.
		dbHelper.setDownload(Integer.parseInt(id), path, DownloadStatus.DOWNLOADING);
		final String target = MyApplication.getDataSavePath(id, path);
		MyApplication.downloadHandlers.put(id, NetWorkUtil.getInstance(context).getHttp().download(
				HttpRequest.HttpMethod.GET, HttpUrls.HTTPCOURSE + path + "/data.zip", target, null,
				new RequestCallBack<File>() {

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						// The bar is looked up on every tick, so a bar registered after the
						// download starts still receives updates.
						RoundProgressBar pb = MyApplication.pbMaps.get(id);
						if (pb != null && total > 0) {
							pb.setMax(100);
							// For example, 3,000,000 of 12,000,000 bytes gives 25. The
							// multiplication is done in long, so large files do not overflow.
							pb.setProgress((int) (current * 100 / total));
						}
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						int status = DownloadStatus.DOWNLOAD_COMPLETE;
						try {
							FileUtil.unZip(target, MyApplication.getCoursePathDir(id, path));
						} catch (Exception e) {
							e.printStackTrace();
							// A failed unzip is recorded as PAUSE, the same status as a network
							// failure.
							status = DownloadStatus.PAUSE;
						}
						// The downloaded zip is deleted whether or not extraction succeeded.
						new File(target).delete();
						finish(status);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						finish(DownloadStatus.PAUSE);
					}

					private void finish(int status) {
						dbHelper.setDownload(Integer.parseInt(id), path, status);
						MyApplication.downloadHandlers.remove(id);
						// Chaining the next call here is what moves the queue on to the next
						// waiting course.
						onNewDownLoad();
					}
				}));
	}
}
