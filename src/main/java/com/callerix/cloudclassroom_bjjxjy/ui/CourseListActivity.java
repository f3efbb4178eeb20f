/*
 * Course list screen that posts type, subject_id and user_id, shows the returned courses, and
 * opens CourseDetailOneActivity for a tapped row. As the adapter's OnDeleteListioner, it allows
 * deleting rows whose course has left NO_DOWNLOAD. onDelete cancels a running download, removes
 * the course folder and clears the course's database rows.
 */
package com.callerix.cloudclassroom_bjjxjy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.callerix.cloudclassroom_bjjxjy.DownloadStatus;
import com.callerix.cloudclassroom_bjjxjy.HttpUrls;
import com.callerix.cloudclassroom_bjjxjy.MyApplication;
import com.callerix.cloudclassroom_bjjxjy.R;
import com.callerix.cloudclassroom_bjjxjy.adapter.CourseListAdapter;
import com.callerix.cloudclassroom_bjjxjy.bean.DownCourse;
import com.callerix.cloudclassroom_bjjxjy.tools.FileUtil;
import com.callerix.cloudclassroom_bjjxjy.widget.OnDeleteListioner;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.List;

public class CourseListActivity extends BaseActivity implements OnDeleteListioner {

	@ViewInject(R.id.tv_title)
	TextView tView;

	@ViewInject(R.id.lv_course)
	ListView lv_course;

	/**
	 * Defaults to 8 when the intent carries no type; it is posted to the server and forwarded to
	 * the detail screen.
	 */
	private int type;

	/**
	 * Null until the list arrives; taps and deletes read adapter.list, so they depend on it having
	 * been set.
	 */
	private CourseListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_list);
		ViewUtils.inject(this);
		type = getIntent().getIntExtra("type", 8);
		tView.setText(getIntent().getStringExtra("name"));
		lv_course.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ctx, CourseDetailOneActivity.class);
				// position indexes adapter.list, the same list the ListView shows.
				intent.putExtra("course_id", adapter.list.get(position).getId());
				intent.putExtra("courseType", type);
				startActivity(intent);
			}
		});
		getCourseList();
	}

	@OnClick({ R.id.iv_back })
	public void onClick(View v) {
		finish();
	}

	private void getCourseList() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", type + "");
		params.addBodyParameter("subject_id", getIntent().getIntExtra("subject_id", 0) + "");
		params.addBodyParameter("user_id", user_id);
		netWorkUtil.getHttp().send(HttpRequest.HttpMethod.POST, HttpUrls.COURSE_LIST_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						List<DownCourse> list = new Gson().fromJson(responseInfo.result,
								new TypeToken<List<DownCourse>>() {
								}.getType());
						adapter = new CourseListAdapter(ctx, list, type);
						adapter.setOnDeleteListioner(CourseListActivity.this);
						lv_course.setAdapter(adapter);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	// 删除课程的本地下载（文件及记录）及其所在行
	@Override
	public void onDelete(int id) {
		// Here id is a row position, not a course id; remove returns the row so its course id can
		// be read.
		int courseId = adapter.list.remove(id).getId();
		// Removed from the map first, so it no longer reports this course as downloading.
		HttpHandler<File> handler = MyApplication.downloadHandlers.remove(courseId + "");
		if (handler != null) {
			handler.cancel();
		}
		// The files are deleted before the database rows.
		FileUtil.delete(new File(MyApplication.getCourseDir(courseId + "")));
		// Clears path, status, progress, studied pages and any pending upload; the row and its
		// like count remain.
		dbHelper.deleteCourse(courseId);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onBack() {
		finish();
	}

	@Override
	public boolean isCandelete(int id) {
		// For example, a WAIT or DOWNLOAD_COMPLETE course can be deleted, while a NO_DOWNLOAD
		// course cannot.
		return dbHelper.getDownloadStatus(adapter.list.get(id).getId()) != DownloadStatus.NO_DOWNLOAD;
	}
}
