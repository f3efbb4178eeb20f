/*
 * Checks the per-user study database directly. Progress counts each distinct page once, and
 * deleting a pending sync record removes only that record and not a newer one. Each user id gets
 * its own database, chosen from the config preferences. A sync keeps records the server refuses
 * and removes those it accepts.
 */
package com.callerix.cloudclassroom_bjjxjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.callerix.cloudclassroom_bjjxjy.bean.Scorm_Sync;
import com.callerix.cloudclassroom_bjjxjy.db.MyDbHelper;
import com.callerix.cloudclassroom_bjjxjy.tools.NetWorkUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DbTest extends AppTest {

	@Test
	public void eachPageCountsOnceAndOnlyTheSentProgressIsDeleted() {
		MyDbHelper db = MyDbHelper.getInstance(RuntimeEnvironment.getApplication());
		// Page 0 of 4 gives 25%; adding the same page again leaves it at 25%.
		assertEquals(25.0, db.addStudyPage(7, 70, 0, 4), 0.001);
		assertEquals(25.0, db.addStudyPage(7, 70, 0, 4), 0.001);
		// This is the record that counts as already sent. It is read before page 3 is added.
		Scorm_Sync sent = db.getScormSync().get(0);
		// Pages 0 and 3 of 4 give 50%.
		assertEquals(50.0, db.addStudyPage(7, 70, 3, 4), 0.001);
		db.deleteScormSync(sent);
		// The newer 50% record survives deleting the older one.
		assertEquals(50.0, db.getScormSync().get(0).getProgress(), 0.001);
		assertFalse(db.isCompleteCourse(7));
	}

	@Test
	public void eachUserHasItsOwnDatabase() throws Exception {
		login();
		MyDbHelper db = MyDbHelper.getInstance(RuntimeEnvironment.getApplication());
		db.setClike_Like(101, 9);
		// Changing the stored user_id makes getInstance open another user's database, where course
		// 101 has no like.
		RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putString("user_id", "3").commit();
		assertEquals(0, MyDbHelper.getInstance(RuntimeEnvironment.getApplication()).getClickLike(101));
	}

	@Test
	public void syncKeepsWhatTheServerRefuses() throws Exception {
		MyDbHelper db = MyDbHelper.getInstance(RuntimeEnvironment.getApplication());
		db.addStudyPage(101, 1001, 0, 2);
		NetWorkUtil.getInstance(RuntimeEnvironment.getApplication()).syncStudyRecord(db, "u-9", "999");
		// The refused sync changes nothing one can wait for, so the looper runs for a fixed time
		// and the record must still be pending.
		settle();
		assertEquals(1, db.getScormSync().size());
		NetWorkUtil.getInstance(RuntimeEnvironment.getApplication()).syncStudyRecord(db, "u-0001", "1");
		// With accepted credentials the pending list empties, and the server then holds a record
		// for user 1 and course 101.
		await(() -> db.getScormSync().isEmpty());
		assertTrue(server.studyRecord("1", "101") != null);
	}
}
