/*
 * Lazy singleton that answers connectivity questions and hands out one static HttpUtils shared by
 * all callers. syncStudyRecord posts each pending scorm_sync row from MyDbHelper as a separate
 * request. It deletes that row only when the server replies with status 1, so a row that fails
 * stays queued for a later call.
 */
package com.callerix.cloudclassroom_bjjxjy.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.callerix.cloudclassroom_bjjxjy.HttpUrls;
import com.callerix.cloudclassroom_bjjxjy.bean.Scorm_Sync;
import com.callerix.cloudclassroom_bjjxjy.db.MyDbHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

/**
 * 网络状态及网络请求
 */
public class NetWorkUtil {

	private static NetWorkUtil instance;
	/**
	 * Static, so the same client serves every request in the app, including course downloads.
	 */
	private static HttpUtils http = new HttpUtils();
	private Context context;

	private NetWorkUtil(Context context) {
		// Keeps only the application context, so no activity is held.
		this.context = context.getApplicationContext();
	}

	public static NetWorkUtil getInstance(Context context) {
		if (instance == null) {
			instance = new NetWorkUtil(context);
		}
		return instance;
	}

	private NetworkInfo getActiveNetworkInfo() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	// 网络是否可用
	public boolean isNetworkAvailable() {
		NetworkInfo info = getActiveNetworkInfo();
		// A network that is active but not connected counts as unavailable.
		return info != null && info.isConnected();
	}

	// 当前网络类型（1为WIFI），无网络时为-1
	public int isMPNetwork() {
		NetworkInfo info = getActiveNetworkInfo();
		// Returns ConnectivityManager's type constant for the active network.
		return info == null ? -1 : info.getType();
	}

	public HttpUtils getHttp() {
		return http;
	}

	// 上传未同步的学习记录，服务器接收后删除本地记录
	public void syncStudyRecord(final MyDbHelper dbHelper, String uuid, String user_id) {
		// The list is read once before sending; rows added during the uploads wait for the next
		// call.
		for (final Scorm_Sync sync : dbHelper.getScormSync()) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("user_id", user_id);
			params.addBodyParameter("uuid", uuid);
			params.addBodyParameter("course_id", sync.getCourse_id() + "");
			params.addBodyParameter("user_course_id", sync.getUser_course_id() + "");
			params.addBodyParameter("progress", sync.getProgress() + "");
			http.send(HttpRequest.HttpMethod.POST, HttpUrls.STUDY_SYNC_URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								// A body that is not JSON throws, is caught, and leaves the row in
								// place.
								if (new JSONObject(responseInfo.result).optInt("status") == 1) {
									// deleteScormSync also matches the progress that was sent, so
									// a newer value stored in the meantime stays queued.
									dbHelper.deleteScormSync(sync);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
						}
					});
		}
	}
}
