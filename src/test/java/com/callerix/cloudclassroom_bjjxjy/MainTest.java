/*
 * Exercises the home screen after a real login: the recommendation banner, the category list, the
 * side menu and the update check. The main helper waits until both network-filled adapters exist,
 * because MainActivity installs them only when its two requests succeed. The menu helper taps a
 * row and returns the intent that tap started, or null when none was started. Web pages opened
 * from the menu are built as separate activities so their loaded URLs and back handling can be
 * checked. The update check is run three times, with the server's version unchanged, raised and
 * then unreachable.
 */
package com.callerix.cloudclassroom_bjjxjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.callerix.cloudclassroom_bjjxjy.ui.ChangePasswordActivity;
import com.callerix.cloudclassroom_bjjxjy.ui.CourseDetailOneActivity;
import com.callerix.cloudclassroom_bjjxjy.ui.CourseListActivity;
import com.callerix.cloudclassroom_bjjxjy.ui.LocalWebActivity;
import com.callerix.cloudclassroom_bjjxjy.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class MainTest extends AppTest {

	private MainActivity main() throws Exception {
		final MainActivity main = start(MainActivity.class, login());
		// Both adapters must exist; either answer may arrive first.
		await(() -> ((ViewPager) view(main, R.id.vp_recommend)).getAdapter() != null
				&& ((ListView) view(main, R.id.lv_category)).getAdapter() != null);
		return main;
	}

	private static Intent menu(MainActivity main, int position) {
		ListView menu = (ListView) view(main, R.id.lv_menu);
		// The position is also passed as the row id, and MainActivity's handler reads only the
		// position.
		menu.performItemClick(null, position, position);
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void bannerOpensWhatEachTypeNames() throws Exception {
		MainActivity main = main();
		PagerAdapter adapter = ((ViewPager) view(main, R.id.vp_recommend)).getAdapter();
		FrameLayout pages = new FrameLayout(main);
		// Four banner pages are instantiated into a throwaway FrameLayout, and for each one the
		// image view at child 0 is tapped and the started intent kept.
		Intent[] started = new Intent[4];
		for (int i = 0; i < 4; i++) {
			adapter.instantiateItem(pages, i);
			pages.getChildAt(0).findViewById(R.id.iv_hotinfo).performClick();
			started[i] = shadowOf(main).getNextStartedActivity();
		}
		// Each banner type leads somewhere different: a course detail for course 101, a type 8
		// list for subject 1 with its name, and a browser view intent.
		assertEquals(CourseDetailOneActivity.class.getName(), started[0].getComponent().getClassName());
		assertEquals(101, started[0].getIntExtra("course_id", 0));
		assertEquals(CourseListActivity.class.getName(), started[1].getComponent().getClassName());
		assertEquals(8, started[1].getIntExtra("type", 0));
		assertEquals(1, started[1].getIntExtra("subject_id", 0));
		assertEquals("师德修养", started[1].getStringExtra("name"));
		assertEquals(Intent.ACTION_VIEW, started[2].getAction());
		assertEquals("http://portal.example/portal/index.html", started[2].getDataString());
		// The fourth banner starts no activity at all.
		assertNull(started[3]);
	}

	@Test
	public void categoryTapSelectsItAndOpensItsList() throws Exception {
		MainActivity main = main();
		ListView list = (ListView) view(main, R.id.lv_category);
		// Three categories are loaded, and row 0 starts out drawn in blue.
		assertEquals(3, list.getAdapter().getCount());
		int blue = main.getResources().getColor(R.color.blue);
		assertEquals(blue, ((TextView) list.getAdapter().getView(0, null, list)).getCurrentTextColor());
		// After tapping row 1, only that row is blue, and its subject id 2 and name go to the
		// course list.
		list.performItemClick(null, 1, 1);
		assertEquals(blue, ((TextView) list.getAdapter().getView(1, null, list)).getCurrentTextColor());
		assertFalse(blue == ((TextView) list.getAdapter().getView(0, null, list)).getCurrentTextColor());
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(CourseListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("subject_id", 0));
		assertEquals("教育技术", intent.getStringExtra("name"));
	}

	@Test
	public void menuOpensPortalPagesAndChangePassword() throws Exception {
		MainActivity main = main();
		String portal = "http://learning.example/portal/";
		// These expected URLs follow WEB_ITEMS order, and only the last one carries the user id.
		String[] urls = { portal + "info!mobileInfoList.action?info.category_id=teaching",
				portal + "info!mobileInfoList.action?info.category_id=cityzone",
				portal + "info!mobileInfoList.action?info.category_id=notice",
				portal + "info!mobileInfoList.action?info.category_id=policy",
				portal + "index!mobileOrder.action",
				"http://learning.example/tm/device/user_record.do?user_id=1" };
		for (int i = 0; i < urls.length; i++) {
			LocalWebActivity web = start(LocalWebActivity.class, menu(main, i));
			assertEquals(urls[i], shadowOf((WebView) view(web, R.id.mWebView)).getLastLoadedUrl());
			// Back on each page must finish it.
			web.onBackPressed();
			assertTrue(web.isFinishing());
		}
		// Position 6 equals WEB_ITEMS.length, so it opens change password.
		assertEquals(ChangePasswordActivity.class.getName(), menu(main, 6).getComponent().getClassName());

		// The controller is kept so the page can be taken through a stop and restart after
		// following a link.
		ActivityController<LocalWebActivity> page = Robolectric.buildActivity(LocalWebActivity.class,
				menu(main, 0).setClass(main, LocalWebActivity.class)).setup();
		WebView webView = (WebView) view(page.get(), R.id.mWebView);
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, portal + "info!mobileDetail.action?info.id=3");
		page.pause().stop().restart().start().resume();
		// After the restart, the page still shows the followed link and not the menu's first URL.
		assertEquals(portal + "info!mobileDetail.action?info.id=3", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void updateCheckDownloadsAndRefusesAForeignFile() throws Exception {
		MainActivity main = main();
		ShadowToast.reset();
		// Position 7 runs the update check; with an unchanged version it only shows a toast.
		menu(main, 7);
		await(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		// A higher server version brings up the update dialog, and accepting it starts the
		// download.
		server.setCurrentVersion("2.0");
		menu(main, 7);
		await(() -> "更新".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本，请升级", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		ProgressDialog progress = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The progress dialog reports the full length of the served APK, yet the download is
		// refused and no new.apk is kept.
		assertEquals(new File("stubs/server/CloudClassRoom.apk").length(), progress.getProgress());
		assertFalse(new File(MyApplication.rootFile, "new.apk").exists());

		server.stop();
		// With the server stopped, the check shows the connection-failure dialog.
		menu(main, 7);
		await(() -> "连接服务器失败，请稍后再试".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
	}
}
