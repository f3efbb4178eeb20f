/*
 * Binds DownCourse records into course rows with a sized cover image, upload time, lecturer,
 * counts and badges, plus an optional checkbox column and a per-row delete callback. The
 * courseType passed to the constructor decides which extras show: a test score for type 3, a
 * completed badge for type 8, and a progress bar for types 1 to 4 and 9 unless the courseware is a
 * PDF. Progress, completion and like counts are read from the local MyDbHelper each time a row
 * binds. Images load through a shared xUtils BitmapUtils that the constructor configures once.
 */
package com.callerix.cloudclassroom_bjjxjy.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.callerix.cloudclassroom_bjjxjy.CourseType;
import com.callerix.cloudclassroom_bjjxjy.MyApplication;
import com.callerix.cloudclassroom_bjjxjy.R;
import com.callerix.cloudclassroom_bjjxjy.bean.DownCourse;
import com.callerix.cloudclassroom_bjjxjy.db.MyDbHelper;
import com.callerix.cloudclassroom_bjjxjy.tools.BitmapHelp;
import com.callerix.cloudclassroom_bjjxjy.tools.DateUtil;
import com.callerix.cloudclassroom_bjjxjy.tools.NetWorkUtil;
import com.callerix.cloudclassroom_bjjxjy.widget.OnDeleteListioner;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CourseListAdapter extends BaseAdapter {

	private Activity ctx;

	private LayoutInflater mInflater;

	/** 课程列表 **/
	public List<DownCourse> list;

	public Boolean mClick = false;

	private OnDeleteListioner mOnDeleteListioner;

	/**
	 * The listener receives the row position when that row's delete view is tapped; when none is
	 * set, taps do nothing.
	 */
	public void setOnDeleteListioner(final OnDeleteListioner mOnDeleteListioner) {
		this.mOnDeleteListioner = mOnDeleteListioner;
	}

	private BitmapUtils bitmapUtils;

	private int width;

	private int height;

	private ViewHolder holder;

	private int currentYear;

	private NetWorkUtil netWorkUtil;

	/** 课程列表类型 **/
	private int courseType;

	private MyDbHelper dbHelper;

	public CourseListAdapter(Activity c, List<DownCourse> list, int courseType) {
		this.ctx = c;
		this.list = list;
		this.courseType = courseType;

		// Width is two fifths of MyApplication.getWidth(), dividing first in integers, and height
		// keeps a 326 to 252 ratio; for 1080 this gives 1080/5*2 = 432 and 432*252/326 = 333.
		this.width = MyApplication.getWidth() / 5 * 2;
		this.height = (width * 252) / 326;
		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		bitmapUtils = BitmapHelp.getBitmapUtils(ctx);
		// The shared loader uses one thread and decodes scaled-down bitmaps capped at the cover
		// size.
		bitmapUtils.configThreadPoolSize(1);
		bitmapUtils.configDefaultShowOriginal(false);
		bitmapUtils.configDefaultBitmapMaxSize(width, height);
		dbHelper = MyDbHelper.getInstance(ctx);
		netWorkUtil = NetWorkUtil.getInstance(ctx);

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows.
		return (list != null) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setYear(int currentYear) {
		this.currentYear = currentYear;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_course, null);
			holder = new ViewHolder(ctx, this);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		convertView.setBackgroundResource(((position & 1) == 0 ? R.color.white : R.color.gray1));

		// A new listener is made on each bind so that it captures this row's position, not the
		// position a recycled view was first built for.
		View.OnClickListener mOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CourseListAdapter.this.mOnDeleteListioner != null) {
					CourseListAdapter.this.mOnDeleteListioner.onDelete(position);
				}
			}
		};
		holder.checkBox.setChecked(list.get(position).isFlag());
		holder.checkBox.setVisibility(View.VISIBLE);

		// visflag, set through setVisflag, controls checkbox visibility on every row, and the
		// checked state comes from the item's flag.
		if (visflag) {
			holder.checkBox.setVisibility(View.VISIBLE);
		}else{
			holder.checkBox.setVisibility(View.GONE);
		}
		
		holder.tv_delete.setOnClickListener(mOnClickListener);

		final DownCourse mCourse = list.get(position);
		holder.setCourseId(mCourse.getId(), position);
		holder.setZanStatus(false);
		holder.ll_bottom.setVisibility(View.GONE);

		/** 上传时间 */
		String createTime = mCourse.getCreate_time();
		// A missing upload time shows as an empty label instead of "null".
		if (TextUtils.isEmpty(createTime)) {
			createTime = "";
		}
		holder.course_time.setText("上传：" + createTime);

		bitmapUtils.configDefaultLoadFailedImage(R.drawable.bg_course_image);
		bitmapUtils.configDefaultLoadingImage(R.drawable.bg_course_image);
		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(width, height);
		holder.iv_coursebg.setLayoutParams(linParams);

		String imageUrl = list.get(position).getLogo2();
		// The cover URL is a fixed prefix followed by the logo2 path; bg_course_image shows while
		// loading and on failure.
		bitmapUtils.display(holder.iv_coursebg, "http://images.example/tm" + imageUrl);

		final int elective_count = mCourse.getElective_count();
		holder.course_name.setText(mCourse.getCourse_name());

		holder.tv_lecturer.setText(String.format(ctx.getResources().getString(R.string.tv_lecturer), mCourse.getLecturer()));

		String str0 = String.format(ctx.getResources().getString(R.string.tv_elective_count),
				String.valueOf(elective_count));
		// The blue span covers the first place the count's digits appear in the formatted text;
		// period, credit and score below use the same pattern.
		int start0 = str0.indexOf(String.valueOf(elective_count));
		int end0 = start0 + String.valueOf(elective_count).length();
		SpannableStringBuilder style0 = new SpannableStringBuilder(str0);
		style0.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.blue)), start0, end0,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.tv_elective_count.setText(style0);

		holder.tv_lecturer_introduction.setText(mCourse.getLecturer_introduction());

		String str = String.format(ctx.getResources().getString(R.string.tv_lecturer_period), mCourse.getPeriod());
		int start = str.indexOf(String.valueOf(mCourse.getPeriod()));
		int end = start + String.valueOf(mCourse.getPeriod()).length();
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		style.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.blue)), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.tv_lecturer_period.setText(style);

		String str2 = String.format(ctx.getResources().getString(R.string.tv_credit), mCourse.getCredit());
		int start2 = str2.indexOf(String.valueOf(mCourse.getCredit()));
		int end2 = start2 + String.valueOf(mCourse.getCredit()).length();
		SpannableStringBuilder style2 = new SpannableStringBuilder(str2);
		style2.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.blue)), start2, end2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.tv_credit.setText(style2);

		/** 新课标识 */
		if (!TextUtils.isEmpty(mCourse.getCreate_time())) {

			// dateDiff gives whole days between the upload date and today. A value of 30 or less
			// shows the new badge and 31 hides it. A date that fails to parse yields 0 and so
			// shows as new.
			int day = dateDiff(mCourse.getCreate_time(), DateUtil.getdate());

			if (day <= 30)// 上传时间不超过30天为新课
			{
				holder.iv_type.setVisibility(View.VISIBLE);
				holder.iv_type.setImageResource(R.drawable.ico_new);
			} else {
				holder.iv_type.setVisibility(View.GONE);
			}
		} else
			holder.iv_type.setVisibility(View.GONE);

		/** 已完成课程标识 */
		if (courseType == 8 && dbHelper.isCompleteCourse(mCourse.getId())) {
			// This runs after the new-course check, so in type 8 lists a course recorded as
			// complete shows the completed badge in place of any new badge.
			holder.iv_type.setVisibility(View.VISIBLE);
			holder.iv_type.setImageResource(R.drawable.ico_yiwancheng);
		}

		/** 考试成绩 */
		if (courseType == 3) {

			// A negative score means there is no result and shows a "none" label; any other score
			// has its digits highlighted.
			if (mCourse.getTest_score() < 0) {
				holder.tv_test.setText("成绩：无");

			} else {

				String str1 = String.format(ctx.getResources().getString(R.string.tv_test), mCourse.getTest_score());
				int start1 = str1.indexOf(String.valueOf(mCourse.getTest_score()));
				int end1 = start1 + String.valueOf(mCourse.getTest_score()).length();
				SpannableStringBuilder style1 = new SpannableStringBuilder(str1);
				style1.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.blue)), start1, end1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tv_test.setText(style1);

			}

			holder.tv_test.setVisibility(View.VISIBLE);
		} else {
			holder.tv_test.setVisibility(View.GONE);
		}

		/** 课程进度 */
		if (((courseType < 5 && courseType > 0) || courseType == 9) && mCourse.getCourseware_type() != CourseType.PDFCOURSE) {
			// Progress is hidden for PDF courseware, even for the listed course types.
			holder.ll_bottom.setVisibility(View.VISIBLE);

			// The bar gets the integer part of the percentage while the label keeps the full
			// double, so 42.5 sets the bar to 42 and the text to "42.5%".
			double progress = dbHelper.getprogressBar(mCourse.getId(), mCourse, mCourse.getUser_course_id());

			holder.progressBar1.setMax(100);

			holder.progressBar1.setProgress((int) progress);
			holder.tv_progress.setText(String.valueOf(progress) + "%");

		} else {
			holder.ll_bottom.setVisibility(View.GONE);
		}

		// The like count comes from the local database, not from the course record.
		holder.tv_course_zan.setText(String.valueOf(dbHelper.getClickLike(mCourse.getId())));

		return convertView;
	}

	public void setList(List<DownCourse> list) {
		this.list = list;

		this.notifyDataSetChanged();
	}

	private boolean visflag=false;
	/**
	 * Shows or hides the checkbox column on all rows at once.
	 */
	public void setVisflag(Boolean visflag) {
		this.visflag = visflag;
		this.notifyDataSetChanged();
	}

	/**
	 * Both strings are parsed as yyyy-MM-dd, and DateFormat.parse reads only the leading date, so
	 * a trailing time is ignored. The result is the absolute number of whole days, truncated, so
	 * argument order does not matter. If either string fails to parse, the stack trace is printed
	 * and 0 is returned.
	 */
	public static int dateDiff(String fromDate, String toDate) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date from;
		int days = 0;
		try {
			from = df.parse(fromDate);
			Date to = df.parse(toDate);
			days = (int) Math.abs((to.getTime() - from.getTime()) / (24 * 60 * 60 * 1000));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return days;
	}
}
