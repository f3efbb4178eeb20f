/*
 * Robolectric tests of the app's startup path. They check that the launcher lands on the login
 * screen with the app root folder created. They check that the crash handler logs a trace to
 * crash.log and then passes the throwable on to the default handler that was installed before it.
 * They also check that the connectivity receiver sets MyApplication's mobile-network flag as the
 * active network changes. Helpers such as launch and view come from AppTest.
 */
package com.callerix.cloudclassroom_bjjxjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.callerix.cloudclassroom_bjjxjy.tools.CrashHandler;
import com.callerix.cloudclassroom_bjjxjy.tools.FileUtil;
import com.callerix.cloudclassroom_bjjxjy.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

public class StartTest extends AppTest {

	@Test
	public void launcherOpensLoginScreen() {
		LoginActivity login = launch();
		assertTrue(MyApplication.rootFile.isDirectory());
		assertEquals(View.VISIBLE, view(login, R.id.et_name).getVisibility());
		assertTrue(view(login, R.id.et_password).isShown());
		assertTrue(view(login, R.id.enter).isShown());
	}

	@Test
	public void crashHandlerWritesTheTraceAndHandsItOn() throws Exception {
		// A one-slot array lets the lambda record the throwable, since a lambda can only capture
		// effectively final locals.
		final Throwable[] handedOn = new Throwable[1];
		// Installed before init so CrashHandler finds this as the handler to forward to; the later
		// message check depends on that order.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
		CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
		Thread thread = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		thread.start();
		// join returns only after the uncaught exception has been handled on that thread, so
		// crash.log and handedOn are set before the checks.
		thread.join();
		assertEquals("boom", handedOn[0].getMessage());
		String log = FileUtil.ReadTxtFile(new File(MyApplication.rootFile, "crash.log").getPath());
		assertTrue(log.contains("IllegalStateException: boom"));
		// After init, CrashHandler itself must be the process-wide default handler.
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
	}

	@Test
	public void connectivityReceiverTracksMobileNetwork() {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is set before each broadcast so that whatever the receiver reads from
		// ConnectivityManager matches the case under test.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Broadcasts are delivered on the main looper, so it is idled before the flag is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(MyApplication.isIsGPRS());
		// Switching to Wi-Fi must clear the flag again, so the receiver is shown to update on each
		// change, not only to set the flag.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(MyApplication.isIsGPRS());
	}
}
