/*
 * Course detail screen that fetches the course for the course_id extra and fills the title and
 * lecturer views. It loads the assignment and discussion lists only after the course arrives. Its
 * buttons queue the download in MyDbHelper and start the shared download manager, open the study
 * screen once the package is fully downloaded, or open the exam page. dbHelper, downloadManager,
 * netWorkUtil, ctx and user_id are inherited from BaseActivity.
 */
package com.callerix.cloudclassroom_bjjxjy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.callerix.cloudclassroom_bjjxjy.DownloadStatus;
import com.callerix.cloudclassroom_bjjxjy.HttpUrls;
import com.callerix.cloudclassroom_bjjxjy.MyApplication;
import com.callerix.cloudclassroom_bjjxjy.R;
import com.callerix.cloudclassroom_bjjxjy.adapter.AssignAdapter;
import com.callerix.cloudclassroom_bjjxjy.adapter.DiscussThreadAdapter;
import com.callerix.cloudclassroom_bjjxjy.bean.Assign;
import com.callerix.cloudclassroom_bjjxjy.bean.Course;
import com.callerix.cloudclassroom_bjjxjy.bean.Thread1;
import com.callerix.cloudclassroom_bjjxjy.tools.UIs;
import com.callerix.cloudclassroom_bjjxjy.view.RoundProgressBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class CourseDetailOneActivity extends BaseActivity {

	@ViewInject(R.id.tv_title)
	TextView tView;

	@ViewInject(R.id.tv_lecturer)
	TextView tv_lecturer;

	@ViewInject(R.id.tv_lecturer_introduction)
	TextView tv_lecturer_introduction;

	@ViewInject(R.id.lv_assign)
	ListView lv_assign;

	@ViewInject(R.id.lv_thread)
	ListView lv_thread;

	/**
	 * Put into MyApplication.pbMaps on download, so the manager's progress callbacks can reach it.
	 */
	@ViewInject(R.id.rpb_download)
	RoundProgressBar rpb_download;

	private int course_id;

	/**
	 * Stays null until the detail request succeeds; until then every button except back is
	 * ignored.
	 */
	private Course course;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_detail);
		ViewUtils.inject(this);
		// Defaults to 0 when the extra is absent, and that 0 is still sent to the server.
		course_id = getIntent().getIntExtra("course_id", 0);
		getCourse();
	}

	@OnClick({ R.id.iv_back, R.id.iv_download, R.id.iv_study, R.id.iv_exam })
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			finish();
		} else if (course == null) {
			return;
		} else if (v.getId() == R.id.iv_download) {
			// Keyed by the id as a string, the same key DownloadCourseManager uses for its lookup.
			MyApplication.pbMaps.put(course_id + "", rpb_download);
			// Sets the status to WAIT, even for a course already downloaded. If another download
			// is running, onNewDownLoad returns and this course starts when that one finishes.
			dbHelper.setDownload(course_id, course.getPath(), DownloadStatus.WAIT);
			downloadManager.onNewDownLoad();
		} else if (v.getId() == R.id.iv_study) {
			// Only DOWNLOAD_COMPLETE opens the study screen; any other status shows the toast.
			if (dbHelper.getDownloadStatus(course_id) == DownloadStatus.DOWNLOAD_COMPLETE) {
				Intent intent = new Intent(ctx, StudyCourseActivity.class);
				intent.putExtra("course_id", course_id);
				intent.putExtra("path", course.getPath());
				startActivity(intent);
			} else {
				UIs.showToast(ctx, "请先下载课程", Toast.LENGTH_SHORT);
			}
		} else {
			// The only id left among the registered buttons is iv_exam.
			Intent intent = new Intent(ctx, LocalWebActivity.class);
			intent.putExtra("name", "课程考试");
			intent.putExtra("user_course_id", course.getUser_course_id());
			startActivity(intent);
		}
	}

	/**
	 * All three requests share this, so each sends the same course id and user id.
	 */
	private RequestParams courseParams() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("course_id", course_id + "");
		params.addBodyParameter("user_id", user_id);
		return params;
	}

	private void getCourse() {
		netWorkUtil.getHttp().send(HttpRequest.HttpMethod.POST, HttpUrls.COURSE_URL, courseParams(),
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Gson fills the private fields directly, since Course has no setters.
						course = new Gson().fromJson(responseInfo.result, Course.class);
						MyApplication.setmCourse(course);
						tView.setText(course.getCourse_name());
						// The tv_lecturer resource is a format string that takes the lecturer
						// name.
						tv_lecturer.setText(String.format(getString(R.string.tv_lecturer), course.getLecturer()));
						tv_lecturer_introduction.setText(course.getLecturer_introduction());
						// Started here rather than in onCreate because getAssign reads
						// course.getAssign_name().
						getAssign();
						getThread();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	// 分班
	private void getAssign() {
		netWorkUtil.getHttp().send(HttpRequest.HttpMethod.POST, HttpUrls.COURSE_ASSIGN_URL, courseParams(),
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						List<Assign> list = new Gson().fromJson(responseInfo.result,
								new TypeToken<List<Assign>>() {
								}.getType());
						// The course's own assign_name is passed along with the full list.
						lv_assign.setAdapter(new AssignAdapter(ctx, list, course.getAssign_name()));
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	// 讨论区主题贴
	private void getThread() {
		netWorkUtil.getHttp().send(HttpRequest.HttpMethod.POST, HttpUrls.Thread_URL, courseParams(),
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						List<Thread1> list = new Gson().fromJson(responseInfo.result,
								new TypeToken<List<Thread1>>() {
								}.getType());
						// Each successful response replaces the list adapter with a new one.
						lv_thread.setAdapter(new DiscussThreadAdapter(ctx, list));
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
}
