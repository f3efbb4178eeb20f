/*
 * Drives the login, reset-password and change-password screens against the test server. Invalid
 * input is rejected locally with an alert dialog before any request, so those cases are checked
 * right away. Server answers come back as toasts on another thread, so those are awaited after
 * clearing earlier toasts. A successful login stores the name, the DES-encrypted password and the
 * user id in the config preferences. Later screens and later logins read those values back.
 */
package com.callerix.cloudclassroom_bjjxjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;
import android.widget.EditText;

import com.callerix.cloudclassroom_bjjxjy.tools.DesUtil;
import com.callerix.cloudclassroom_bjjxjy.ui.ChangePasswordActivity;
import com.callerix.cloudclassroom_bjjxjy.ui.LoginActivity;
import com.callerix.cloudclassroom_bjjxjy.ui.MainActivity;
import com.callerix.cloudclassroom_bjjxjy.ui.ResetPasswordActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

	/**
	 * Returns null when no alert dialog has been shown.
	 */
	private static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	private static String loginToast(String name, String password) throws Exception {
		// Cleared first so the await returns this attempt's toast and not an earlier one.
		ShadowToast.reset();
		typeLogin(launch(), name, password);
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void loginSavesUserOpensMainAndRefillsFields() throws Exception {
		Intent next = login();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("config", 0);
		assertEquals("zhangsan", sp.getString("username", null));
		// The password is saved encrypted; decrypting it must give back the typed text.
		assertEquals("123456", DesUtil.decrypt(sp.getString("password", null)));
		assertEquals("1", sp.getString("user_id", null));
		MainActivity main = start(MainActivity.class, next);
		// The main screen takes the user id and real name from the login that was just saved.
		assertEquals("1", main.user_id);
		assertEquals("张三", main.realname);

		// A second launch refills both fields from the saved login.
		LoginActivity again = launch();
		assertEquals("zhangsan", ((EditText) view(again, R.id.et_name)).getText().toString());
		assertEquals("123456", ((EditText) view(again, R.id.et_password)).getText().toString());
	}

	@Test
	public void loginRefusesEmptyWrongDisabledAndUnreachable() throws Exception {
		// An empty password is refused by a dialog and nothing is sent, so there is nothing to
		// await.
		typeLogin(launch(), "zhangsan", "");
		assertEquals("用户名或密码不能为空", dialogMessage());
		assertEquals("用户名密码错误!", loginToast("zhangsan", "wrong"));
		// A second account is refused as disabled, with the same password.
		assertEquals("该帐号已停用!", loginToast("lisi", "123456"));
		// With the server down, the attempt fails with the connection-error toast.
		server.stop();
		assertEquals("登录错误，请重试!", loginToast("zhangsan", "123456"));
	}

	@Test
	public void backOnLoginEndsTheApp() {
		LoginActivity login = launch();
		login.onBackPressed();
		assertTrue(login.isFinishing());
		// Going back from login finishes the screen and also kills the process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void resetPassword() throws Exception {
		LoginActivity login = launch();
		view(login, R.id.tv_reset_password).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		ResetPasswordActivity reset = start(ResetPasswordActivity.class, intent);
		// With an empty username the reset screen shows the same empty-field text as login.
		view(reset, R.id.reset_password).performClick();
		assertEquals("用户名或密码不能为空", dialogMessage());

		((EditText) view(reset, R.id.et_username)).setText("nobody");
		// An unknown user gets the server's message, and the screen stays open.
		view(reset, R.id.reset_password).performClick();
		await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(reset.isFinishing());

		((EditText) view(reset, R.id.et_username)).setText("zhangsan");
		view(reset, R.id.reset_password).performClick();
		// A known user closes the screen, and the server's message is the last toast.
		await(() -> reset.isFinishing());
		assertEquals("密码已重置为123456", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changePasswordThenLogInWithIt() throws Exception {
		// The intent from login is redirected to the change-password screen by start.
		ChangePasswordActivity change = start(ChangePasswordActivity.class, login());
		EditText old = (EditText) view(change, R.id.old_password);
		EditText fresh = (EditText) view(change, R.id.new_password);
		EditText again = (EditText) view(change, R.id.again_password);
		view(change, R.id.Change_password).performClick();
		assertEquals("密码不能为空", dialogMessage());
		old.setText("bad");
		fresh.setText("654321");
		again.setText("654320");
		// New passwords that differ are refused locally before any request.
		view(change, R.id.Change_password).performClick();
		assertEquals("两次输入的新密码不一致", dialogMessage());

		again.setText("654321");
		// A wrong old password is refused by the server, and the screen stays open.
		view(change, R.id.Change_password).performClick();
		await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(change.isFinishing());

		old.setText("123456");
		view(change, R.id.Change_password).performClick();
		// Success closes the screen and updates the saved encrypted password.
		await(() -> change.isFinishing());
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("config", 0);
		assertEquals("654321", DesUtil.decrypt(sp.getString("password", null)));

		// Afterwards the old password fails and the new one logs in.
		assertEquals("用户名密码错误!", loginToast("zhangsan", "123456"));
		LoginActivity login = launch();
		typeLogin(login, "zhangsan", "654321");
		await(() -> login.isFinishing());
	}
}
