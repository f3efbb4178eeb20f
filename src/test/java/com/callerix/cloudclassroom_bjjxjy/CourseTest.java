/*
 * Checks the course list rows, deleting a download, liking a course and the course detail screen
 * against the test server. Each test reaches a CourseListActivity through the base class's list
 * helper, which logs in, starts the list with a type and subject_id, and waits until the list has
 * an adapter. Rows are built fresh with getView on every row() call, so database changes made
 * after the list opens still show in rows fetched later. Server answers arrive on other threads,
 * so assertions about them go through await.
 */
package com.callerix.cloudclassroom_bjjxjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.callerix.cloudclassroom_bjjxjy.db.MyDbHelper;
import com.callerix.cloudclassroom_bjjxjy.tools.DateUtil;
import com.callerix.cloudclassroom_bjjxjy.ui.CourseDetailOneActivity;
import com.callerix.cloudclassroom_bjjxjy.ui.CourseListActivity;
import com.callerix.cloudclassroom_bjjxjy.ui.LocalWebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class CourseTest extends AppTest {

	@Test
	public void rowsShowCourseMarksScoresAndProgress() throws Exception {
		// Dates course 101 today before the list loads; the first row is then expected to carry
		// the ico_new mark.
		server.course(101).put("create_time", DateUtil.getdate());
		CourseListActivity list = list(8, 1);
		// Page 0 of a one-page course counts as fully studied, so row 1, built after this call,
		// shows the completed mark.
		MyDbHelper.getInstance(list).addStudyPage(102, 1002, 0, 1);
		assertEquals("列表", ((TextView) view(list, R.id.tv_title)).getText().toString());
		View first = row(list, 0);
		assertEquals("新时代教师职业道德", text(first, R.id.course_name));
		assertEquals("上传：" + DateUtil.getdate(), text(first, R.id.course_time));
		// The elective count is a styled text, and only its coloured span must hold the number.
		Spanned count = (Spanned) ((TextView) first.findViewById(R.id.tv_elective_count)).getText();
		ForegroundColorSpan span = count.getSpans(0, count.length(), ForegroundColorSpan.class)[0];
		assertEquals("120", count.subSequence(count.getSpanStart(span), count.getSpanEnd(span)).toString());
		assertEquals("学分：1.5", text(first, R.id.tv_credit));
		assertEquals(R.drawable.ico_new, mark(first));
		// In the type 8 list the score and the bottom progress area stay hidden.
		assertEquals(View.GONE, first.findViewById(R.id.tv_test).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.ll_bottom).getVisibility());
		assertEquals(R.drawable.ico_yiwancheng, mark(row(list, 1)));

		// The type 3 list shows the score and progress instead of a mark, with progress written to
		// one decimal place.
		CourseListActivity exams = list(3, 0);
		View scored = row(exams, 0);
		assertEquals("成绩：86", text(scored, R.id.tv_test));
		assertEquals(0, mark(scored));
		assertEquals(View.VISIBLE, scored.findViewById(R.id.ll_bottom).getVisibility());
		assertEquals("100.0%", text(scored, R.id.tv_progress));
		// The second course has no score and shows the no-score text.
		assertEquals("成绩：无", text(row(exams, 1), R.id.tv_test));

		// In the type 1 list the bottom area hides for the first row but shows 0.0% for the
		// second.
		CourseListActivity study = list(1, 0);
		assertEquals(View.GONE, row(study, 0).findViewById(R.id.ll_bottom).getVisibility());
		assertEquals("0.0%", text(row(study, 1), R.id.tv_progress));
	}

	@Test
	public void deleteRemovesTheDownloadAndTheRow() throws Exception {
		CourseListActivity list = list(8, 1);
		MyDbHelper db = MyDbHelper.getInstance(list);
		// Registers course 101 as downloaded into folder c101 and creates a PDF there, so the
		// delete has a real file to remove.
		db.setDownload(101, "c101", DownloadStatus.DOWNLOAD_COMPLETE);
		File pdf = new File(MyApplication.getCoursePathDir("101", "c101"), "course.pdf");
		assertTrue(pdf.createNewFile());
		// One tap must remove the file, reset the download status and drop the row, leaving one of
		// the two rows.
		row(list, 0).findViewById(R.id.delete_action).performClick();
		assertFalse(pdf.exists());
		assertEquals(DownloadStatus.NO_DOWNLOAD, db.getDownloadStatus(101));
		assertEquals(1, ((ListView) view(list, R.id.lv_course)).getAdapter().getCount());
		assertEquals("课堂管理艺术", text(row(list, 0), R.id.course_name));
	}

	@Test
	public void likeCountsOncePerUserAndIsKept() throws Exception {
		CourseListActivity list = list(8, 1);
		final View first = row(list, 0);
		// The like goes to the server, so the count only reaches 4 after the answer arrives.
		first.findViewById(R.id.ll_zan).performClick();
		await(() -> "4".equals(text(first, R.id.tv_course_zan)));
		// A newly opened list shows 4 too, proving the like is kept beyond this screen.
		assertEquals("4", text(row(list(8, 1), 0), R.id.tv_course_zan));
		// Cleared so the await below sees only the toast from the second tap.
		ShadowToast.reset();
		first.findViewById(R.id.ll_zan).performClick();
		await(() -> "您已经点过赞了！".equals(ShadowToast.getTextOfLatestToast()));
		// The refused second like leaves the count unchanged.
		assertEquals("4", text(first, R.id.tv_course_zan));
	}

	@Test
	public void detailShowsCourseAssignsThreadsAndOpensExam() throws Exception {
		CourseListActivity list = list(8, 1);
		((ListView) view(list, R.id.lv_course)).performItemClick(null, 0, 0);
		// The detail screen is started with the exact intent the row tap produced.
		final CourseDetailOneActivity detail = start(CourseDetailOneActivity.class, shadowOf(list).getNextStartedActivity());
		await(() -> ((ListView) view(detail, R.id.lv_thread)).getAdapter() != null
				&& ((ListView) view(detail, R.id.lv_assign)).getAdapter() != null);
		assertEquals("新时代教师职业道德", ((TextView) view(detail, R.id.tv_title)).getText().toString());
		ListView assigns = (ListView) view(detail, R.id.lv_assign);
		int blue1 = detail.getResources().getColor(R.color.blue1);
		// Assignment row 0 belongs to the logged-in user and is drawn in blue1.
		TextView own = (TextView) assigns.getAdapter().getView(0, null, assigns);
		assertEquals(blue1, own.getCurrentTextColor());
		assertFalse(blue1 == ((TextView) assigns.getAdapter().getView(1, null, assigns)).getCurrentTextColor());
		// Reusing the blue view as convertView must still reset the colour, which catches leftover
		// styling from recycled rows.
		assertFalse(blue1 == ((TextView) assigns.getAdapter().getView(1, own, assigns)).getCurrentTextColor());

		ListView threads = (ListView) view(detail, R.id.lv_thread);
		ListAdapter adapter = threads.getAdapter();
		assertEquals(2, adapter.getCount());
		View thread = adapter.getView(0, null, threads);
		// Measuring and laying out at a width of 200 and then idling the looper lets
		// layout-dependent work posted by the row finish before expand_view is checked.
		thread.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		thread.layout(0, 0, 200, thread.getMeasuredHeight());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("56", text(thread, R.id.tv_browse_count));
		assertEquals(11, text(thread, R.id.tv_post_time).length());
		View expand = thread.findViewById(R.id.expand_view);
		assertEquals(View.VISIBLE, expand.getVisibility());
		// Each tap toggles the background between the close and open drawables.
		expand.performClick();
		assertEquals(R.drawable.btn_group_close, shadowOf(expand.getBackground()).getCreatedFromResId());
		expand.performClick();
		assertEquals(R.drawable.btn_group_open, shadowOf(expand.getBackground()).getCreatedFromResId());

		// The exam icon opens a web page titled for the exam, whose URL ends with the exam-start
		// path for user course 1001 and user 1.
		view(detail, R.id.iv_exam).performClick();
		LocalWebActivity exam = start(LocalWebActivity.class, shadowOf(detail).getNextStartedActivity());
		assertEquals("课程考试", ((TextView) view(exam, R.id.tv_title)).getText().toString());
		assertTrue(shadowOf((android.webkit.WebView) view(exam, R.id.mWebView)).getLastLoadedUrl()
				.endsWith("course_exam!start.do?user_course_id=1001&user_id=1"));
	}
}
