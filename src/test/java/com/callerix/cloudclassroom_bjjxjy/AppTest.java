package com.callerix.cloudclassroom_bjjxjy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.callerix.cloudclassroom_bjjxjy.ui.CourseListActivity;
import com.callerix.cloudclassroom_bjjxjy.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.StubServer;

/** Starts the server stand-in around each test; helpers to wait for the app and to log in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (the app's HTTP answers come from other threads). */
	protected static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
		assertTrue("timed out", condition.call());
	}

	/** Runs the main looper for about a second, for answers that change nothing one can wait for. */
	protected static void settle() throws Exception {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(25);
		}
	}

	/** The launcher activity as the manifest names it. */
	protected static LoginActivity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return (LoginActivity) Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	/** Types the name and password on the login screen and taps the login control. */
	protected static void typeLogin(Activity login, String name, String password) {
		((EditText) login.findViewById(R.id.et_name)).setText(name);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.enter).performClick();
	}

	/** Logs in as zhangsan through the login screen and returns the started activity's intent. */
	protected Intent login() throws Exception {
		final LoginActivity login = launch();
		typeLogin(login, "zhangsan", "123456");
		await(() -> login.isFinishing());
		return shadowOf(login).getNextStartedActivity();
	}

	/** Opens the course list of the given type (as the main screen does) and waits for its rows. */
	protected CourseListActivity list(int type, int subjectId) throws Exception {
		login();
		Intent intent = new Intent().putExtra("type", type).putExtra("subject_id", subjectId).putExtra("name", "列表");
		final CourseListActivity list = start(CourseListActivity.class, intent);
		await(() -> ((ListView) view(list, R.id.lv_course)).getAdapter() != null);
		return list;
	}

	protected static View row(CourseListActivity list, int position) {
		ListView lv = (ListView) view(list, R.id.lv_course);
		return lv.getAdapter().getView(position, null, lv);
	}

	protected static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	protected static int mark(View row) {
		ImageView type = (ImageView) row.findViewById(R.id.iv_type);
		return type.getVisibility() == View.VISIBLE ? shadowOf(type.getDrawable()).getCreatedFromResId() : 0;
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
	}

	protected static View view(Activity a, int id) {
		return a.findViewById(id);
	}
}
