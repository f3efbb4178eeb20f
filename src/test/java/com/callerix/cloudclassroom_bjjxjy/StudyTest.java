/*
 * Robolectric tests of the study flow against StubServer. They go from a course list to a course's
 * detail screen and download queued course archives, which are unzipped into per-course folders.
 * They then page through the PDF so that progress and completion are stored in MyDbHelper and
 * synced to the server once it can be reached. detail() opens the first course of list(8, 1), and
 * awaitStatus polls until a download has a given status and no download handler is left. The
 * server field, list, row, mark, await and settle come from AppTest.
 */
package com.callerix.cloudclassroom_bjjxjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.callerix.cloudclassroom_bjjxjy.db.MyDbHelper;
import com.callerix.cloudclassroom_bjjxjy.ui.CourseDetailOneActivity;
import com.callerix.cloudclassroom_bjjxjy.ui.CourseListActivity;
import com.callerix.cloudclassroom_bjjxjy.ui.MainActivity;
import com.callerix.cloudclassroom_bjjxjy.ui.StudyCourseActivity;
import com.callerix.cloudclassroom_bjjxjy.view.RoundProgressBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;

import server.StubServer;

public class StudyTest extends AppTest {

	private CourseDetailOneActivity detail() throws Exception {
		// The first row is clicked and the recorded intent is replayed to build the detail
		// activity, because Robolectric only records a started activity and does not launch it.
		CourseListActivity list = list(8, 1);
		((ListView) view(list, R.id.lv_course)).performItemClick(null, 0, 0);
		final CourseDetailOneActivity detail = start(CourseDetailOneActivity.class, shadowOf(list).getNextStartedActivity());
		// The assignment list fills after the activity is built, so the helper waits for its
		// adapter before returning the activity.
		await(() -> ((ListView) view(detail, R.id.lv_assign)).getAdapter() != null);
		return detail;
	}

	private static void awaitStatus(MyDbHelper db, int id, int status) throws Exception {
		// Also waiting for downloadHandlers to empty means no download is still running when the
		// caller goes on, not only that this row's status matched.
		await(() -> db.getDownloadStatus(id) == status && MyApplication.downloadHandlers.isEmpty());
	}

	@Test
	public void downloadQueuesUnzipsAndGoesOn() throws Exception {
		CourseDetailOneActivity detail = detail();
		MyDbHelper db = MyDbHelper.getInstance(detail);
		// Row 999, with path "missing", is expected to fail; the test checks that it ends in PAUSE
		// while the other queued rows still complete.
		db.setDownload(999, "missing", DownloadStatus.WAIT);
		db.setDownload(102, "c102", DownloadStatus.WAIT);
		// Clicking download queues the opened course, 101, and starts working through the rows in
		// WAIT.
		view(detail, R.id.iv_download).performClick();
		awaitStatus(db, 102, DownloadStatus.DOWNLOAD_COMPLETE);
		assertEquals(DownloadStatus.DOWNLOAD_COMPLETE, db.getDownloadStatus(101));
		assertEquals(DownloadStatus.PAUSE, db.getDownloadStatus(999));
		// The detail screen's progress ring shows 100 once its own course has finished.
		assertEquals(100, ((RoundProgressBar) view(detail, R.id.rpb_download)).getProgress());
		// Each archive is unzipped into the folder from getCoursePathDir(id, path); StubServer's
		// zip holds a single course.pdf.
		assertTrue(new File(MyApplication.getCoursePathDir("101", "c101"), "course.pdf").isFile());
		assertTrue(new File(MyApplication.getCoursePathDir("102", "c102"), "course.pdf").isFile());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi is made active before MainActivity starts, and row 103, left in WAIT, must then
		// download without any click.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		db.setDownload(103, "c103", DownloadStatus.WAIT);
		start(MainActivity.class, new Intent());
		awaitStatus(db, 103, DownloadStatus.DOWNLOAD_COMPLETE);
	}

	@Test
	public void studyPagesStoreProgressCompleteTheCourseAndSync() throws Exception {
		CourseDetailOneActivity detail = detail();
		MyDbHelper db = MyDbHelper.getInstance(detail);
		view(detail, R.id.iv_download).performClick();
		awaitStatus(db, 101, DownloadStatus.DOWNLOAD_COMPLETE);
		view(detail, R.id.iv_study).performClick();
		final StudyCourseActivity study = start(StudyCourseActivity.class, shadowOf(detail).getNextStartedActivity());
		final ViewPager pager = (ViewPager) view(study, R.id.vp_pdf);
		// StubServer's course.pdf is expected to have three pages, one per pager item.
		assertEquals(3, pager.getAdapter().getCount());
		// The test waits for the first page's image to be drawn before tapping it.
		await(() -> ((ImageView) ((ViewGroup) pager.getChildAt(0)).findViewById(R.id.iv)).getDrawable() != null);
		((ViewGroup) pager.getChildAt(0)).findViewById(R.id.iv).performClick();
		TextView page = (TextView) view(study, R.id.tv_page);
		assertEquals("1/3", page.getText().toString());
		assertEquals(View.VISIBLE, page.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(View.GONE, page.getVisibility());

		pager.setCurrentItem(1);
		// Moving to the second of three pages stores 2 × 100 / 3 ≈ 66.67 for course 101, so
		// progress is the number of pages reached over the page count, times 100.
		assertEquals(200 / 3.0, db.getprogressBar(101, null, 1001), 0.01);
		pager.setCurrentItem(2);
		// Reaching the last page marks the course complete.
		assertTrue(db.isCompleteCourse(101));

		// With the server stopped, the sync when MainActivity starts fails and the record stays in
		// the scorm sync queue.
		server.stop();
		start(MainActivity.class, new Intent());
		settle();
		assertEquals(1, db.getScormSync().size());
		// StubServer.start listens on a new port and points the proxy properties at it, so later
		// requests reach the new instance.
		server = StubServer.start();
		assertEquals(R.drawable.ico_yiwancheng, mark(row(list(8, 1), 0)));
		await(() -> db.getScormSync().isEmpty());
		// StubServer stores each study_sync.do request's parameters by user and course, so this
		// reads back what the app posted.
		assertEquals("100.0", server.studyRecord("1", "101").get("progress"));
	}
}
