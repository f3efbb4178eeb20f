/*
 * Shows a downloaded course's PDF one page per ViewPager item and records study progress. onCreate
 * finds the course folder from the course_id and path extras and opens a .pdf file from it with
 * MuPDFCore. If no PDF opens, the screen finishes at once. Progress is saved for the first page on
 * open and again for each page selected later. showController, called from outside this file,
 * shows the page number and hides it three seconds after the latest call.
 */
package com.callerix.cloudclassroom_bjjxjy.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.callerix.cloudclassroom_bjjxjy.MsgPool;
import com.callerix.cloudclassroom_bjjxjy.MyApplication;
import com.callerix.cloudclassroom_bjjxjy.R;
import com.callerix.cloudclassroom_bjjxjy.adapter.ViewPagerPdfAdapter;
import com.callerix.pdf.MuPDFCore;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;

@SuppressLint("HandlerLeak")
public class StudyCourseActivity extends BaseActivity {

	@ViewInject(R.id.vp_pdf)
	ViewPager vp_pdf;

	@ViewInject(R.id.tv_page)
	TextView tv_page;

	private MuPDFCore core;

	private int course_id;

	/**
	 * Built with the no-argument constructor while the activity is created, so it uses the main
	 * thread's looper. It acts only on HIDEN_PDF_PAGE.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MsgPool.HIDEN_PDF_PAGE) {
				tv_page.setVisibility(View.GONE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_course);
		ViewUtils.inject(this);
		// Defaults to 0 when the extra is absent.
		course_id = getIntent().getIntExtra("course_id", 0);
		File dir = new File(MyApplication.getCoursePathDir(course_id + "", getIntent().getStringExtra("path")));
		try {
			// listFiles returns null for a missing folder; the loop then throws, the catch
			// swallows it, and core stays null. With several PDFs, the last one listed wins.
			for (File file : dir.listFiles()) {
				if (file.getName().endsWith(".pdf")) {
					core = new MuPDFCore(file.getAbsolutePath());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning here keeps the adapter and saveProgress from ever using a null core.
		if (core == null) {
			finish();
			return;
		}
		vp_pdf.setAdapter(new ViewPagerPdfAdapter(this, mInflater, core));
		vp_pdf.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				saveProgress(position);
			}
		});
		// onPageSelected does not fire for the initial page, so page 0 is recorded explicitly.
		saveProgress(0);
	}

	// 保存学习进度及待同步的学习记录
	private void saveProgress(int page) {
		// Needs MyApplication's current course to be set already. The helper turns pages seen into
		// a percentage, for example one of four pages gives 25.
		dbHelper.addStudyPage(course_id, MyApplication.getmCourse().getUser_course_id(), page, core.countPages());
	}

	// 显示页码，延时隐藏
	public void showController() {
		tv_page.setText((vp_pdf.getCurrentItem() + 1) + "/" + core.countPages());
		tv_page.setVisibility(View.VISIBLE);
		// Dropping the pending hide first restarts the 3000 ms timer on every call.
		mHandler.removeMessages(MsgPool.HIDEN_PDF_PAGE);
		mHandler.sendEmptyMessageDelayed(MsgPool.HIDEN_PDF_PAGE, 3000);
	}
}
