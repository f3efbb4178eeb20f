package com.callerix.cloudclassroom_bjjxjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.callerix.cloudclassroom_bjjxjy.ui.LoginActivity;

import org.junit.Test;

public class StartTest extends AppTest {

	@Test
	public void launcherOpensLoginScreen() {
		LoginActivity login = launch();
		assertTrue(MyApplication.rootFile.isDirectory());
		assertEquals(View.VISIBLE, view(login, R.id.et_name).getVisibility());
		assertTrue(view(login, R.id.et_password).isShown());
		assertTrue(view(login, R.id.enter).isShown());
	}
}
