/*
 * Holds the views of one course row and handles the like button on it. Its view fields are filled
 * through xUtils `@ViewInject`, and `@OnClick` routes taps on `ll_zan` to `onClick`. `setCourseId`
 * must bind the row to a course before any tap. A tap then shows the liked icon at once and posts
 * the like in `click_Like`. The reply either updates the count text and the local database or
 * shows a toast. A failed request restores the unliked icon. Each callback touches the views only
 * if the row still holds the course it was sent for.
 */
package com.callerix.cloudclassroom_bjjxjy.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callerix.cloudclassroom_bjjxjy.MyApplication;
import com.callerix.cloudclassroom_bjjxjy.R;
import com.callerix.cloudclassroom_bjjxjy.db.MyDbHelper;
import com.callerix.cloudclassroom_bjjxjy.tools.FileUtil;
import com.callerix.cloudclassroom_bjjxjy.tools.NetWorkUtil;
import com.callerix.cloudclassroom_bjjxjy.tools.UIs;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewHolder {

	@ViewInject(R.id.iv_coursebg)
	public ImageView iv_coursebg;

	@ViewInject(R.id.progressBar1)
	public ProgressBar progressBar1;

	@ViewInject(R.id.tv_progress)
	public TextView tv_progress;

	@ViewInject(R.id.ll_bottom)
	public RelativeLayout ll_bottom;

	@ViewInject(R.id.course_name)
	public TextView course_name;

	@ViewInject(R.id.course_time)
	public TextView course_time;

	@ViewInject(R.id.tv_lecturer)
	public TextView tv_lecturer;

	@ViewInject(R.id.tv_lecturer_introduction)
	public TextView tv_lecturer_introduction;

	@ViewInject(R.id.tv_lecturer_period)
	public TextView tv_lecturer_period;

	@ViewInject(R.id.tv_elective_count)
	public TextView tv_elective_count;

	@ViewInject(R.id.tv_credit)
	public TextView tv_credit;

	@ViewInject(R.id.tv_test)
	public TextView tv_test;

	@ViewInject(R.id.ll_zan)
	public LinearLayout ll_zan;

	@ViewInject(R.id.iv_course_zan)
	public ImageView iv_course_zan;

	@ViewInject(R.id.tv_course_zan)
	public TextView tv_course_zan;

	@ViewInject(R.id.delete_action)
	public TextView tv_delete;

	@ViewInject(R.id.checkBox)
	public CheckBox checkBox;

	@ViewInject(R.id.iv_type)
	public ImageView iv_type;

	/**
	 * Used for drawable lookups and as the context of the "already liked" toast.
	 */
	private Activity ctx;
	private CourseListAdapter adapter;
	/**
	 * `course_id` is the course the row shows right now. Callbacks compare it with the id they
	 * captured, because the row can be rebound to another course before the reply comes back.
	 */
	private int course_id, index;
	private NetWorkUtil netWorkUtil;
	private MyDbHelper dbHelper;
	private boolean isColl;

	public ViewHolder(Activity ctx, CourseListAdapter adapter) {
		super();
		this.ctx = ctx;
		this.adapter = adapter;
		dbHelper = MyDbHelper.getInstance(ctx);
		netWorkUtil = NetWorkUtil.getInstance(ctx);
	}

	@OnClick({ R.id.ll_zan })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_zan:
			click_Like(course_id);
			iv_course_zan.setImageDrawable(ctx.getResources().getDrawable(
					R.drawable.ico_ding_down));
			break;
		}
	}

	/**
	 * Call this each time the row is bound, since the like request and both callbacks read
	 * `course_id` from here.
	 */
	public void setCourseId(int course_id, int index) {
		this.index = index;
		this.course_id = course_id;
	}

	/**
	 * true shows `ico_ding_down`, the same image a tap sets; false shows `ico_ding_up`.
	 */
	public void setZanStatus(boolean isColl) {
		iv_course_zan.setImageDrawable(ctx.getResources().getDrawable(
				isColl ? R.drawable.ico_ding_down : R.drawable.ico_ding_up));

	}

	/**
	 * Posts the user and course ids. On status 1 the returned count replaces the shown count and
	 * is stored in the local database. Any other status shows the "already liked" toast. Non-JSON
	 * replies change nothing; a network failure sets the icon back.
	 */
	public void click_Like(final int course_id) {
		RequestParams params = new RequestParams();
		// Both ids go as form body parameters. The course id is turned into text by string
		// concatenation.
		params.addBodyParameter("user_id", MyApplication.user_id);
		params.addBodyParameter("course_id", course_id + "");
		netWorkUtil
				.getHttp()
				.send(HttpRequest.HttpMethod.POST,
						"http://edu-server.example/tm/device/click_like.do", params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String json = responseInfo.result;
								if (FileUtil.isJson(json)) {
									try {
										JSONObject obj = new JSONObject(json);
										// `optInt` gives 0 when "status" is missing, so such a
										// reply takes the toast branch like any status other than
										// 1.
										if (obj.optInt("status") == 1) {
											int click_like = obj
													.optInt("click_like");
											// The count is turned into a String, because
											// setText(int) would treat the number as a resource
											// id. It is shown only while the row still shows this course.
											if (ViewHolder.this.course_id == course_id)
												tv_course_zan.setText(click_like
														+ "");
											// The database is written even when the row has moved
											// on, so the stored count stays right for the course
											// that was liked.
											dbHelper.setClike_Like(course_id,
													click_like);
										} else
											UIs.showToast(ctx, "您已经点过赞了！",
													Toast.LENGTH_SHORT);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								if (ViewHolder.this.course_id == course_id)
									setZanStatus(false);
							}
						});
	}

}
