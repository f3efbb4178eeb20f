/*
 * Keeps a per-user SQLite database of course download state, studied pages, pending progress
 * uploads and like counts. getInstance reopens the helper whenever MyApplication.getUserDir
 * changes, so every call works on the current user's file. Writes to the course table go through
 * setCourse, which first inserts a bare row so the following update always finds one. Reads go
 * through getCourseValue, which yields 0 for a missing row. addStudyPage feeds both the stored
 * progress and the scorm_sync queue, which getScormSync and deleteScormSync drain once the server
 * accepts an upload.
 */
package com.callerix.cloudclassroom_bjjxjy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.callerix.cloudclassroom_bjjxjy.DownloadStatus;
import com.callerix.cloudclassroom_bjjxjy.MyApplication;
import com.callerix.cloudclassroom_bjjxjy.bean.DownCourse;
import com.callerix.cloudclassroom_bjjxjy.bean.Scorm_Sync;
import com.lidroid.xutils.DbUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 每个用户一个数据库，保存在用户目录下
 */
public class MyDbHelper extends SQLiteOpenHelper {

	/**
	 * The single shared helper, bound to the database file of whichever user was active when it
	 * was created.
	 */
	private static MyDbHelper instance;
	/**
	 * Created lazily over this helper's writable database; a replacement helper starts with none.
	 */
	private DbUtils dbUtils;

	private MyDbHelper(Context context, String name) {
		// Version 1 with no cursor factory; raising the version would call onUpgrade, which does
		// nothing.
		super(context, name, null, 1);
	}

	// 当前用户的数据库，用户变化时重新打开
	public static synchronized MyDbHelper getInstance(Context context) {
		// The path is recomputed on every call, so a user switch shows up as a name that differs
		// from the open database's name.
		String name = new File(MyApplication.getUserDir(), "cloudclassroom.db").getAbsolutePath();
		// Closing the old helper before opening the new one keeps at most one user's database
		// open.
		if (instance != null && !name.equals(instance.getDatabaseName())) {
			releaseInstance();
		}
		if (instance == null) {
			// Uses the application context so the helper can outlive the activity that called it.
			instance = new MyDbHelper(context.getApplicationContext(), name);
		}
		return instance;
	}

	// 切换用户时释放，下次按新用户打开
	public static synchronized void releaseInstance() {
		if (instance != null) {
			instance.close();
			instance = null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// status and progress default to 0, so a row created from an id alone reads as status 0
		// with no progress.
		db.execSQL("CREATE TABLE course (id INTEGER PRIMARY KEY, path TEXT, status INTEGER DEFAULT 0,"
				+ " progress REAL DEFAULT 0, click_like INTEGER DEFAULT 0)");
		// The composite key makes recording the same page again a no-op, so the row count per
		// course equals the distinct pages studied.
		db.execSQL("CREATE TABLE study_page (course_id INTEGER, page INTEGER, PRIMARY KEY (course_id, page))");
		// One pending row per course; a newer progress value replaces the older one.
		db.execSQL("CREATE TABLE scorm_sync (course_id INTEGER PRIMARY KEY, user_course_id INTEGER, progress REAL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public DbUtils getDbUtils() {
		if (dbUtils == null) {
			dbUtils = new DbUtils(getWritableDatabase());
		}
		return dbUtils;
	}

	// 设置课程的一个字段，没有记录时先建记录
	private void setCourse(int id, String column, Object value) {
		SQLiteDatabase db = getWritableDatabase();
		// Creates the row if it is absent and leaves an existing row untouched, so the UPDATE
		// below always has a row to change.
		db.execSQL("INSERT OR IGNORE INTO course (id) VALUES (?)", new Object[] { id });
		// The column is spliced in as an identifier because placeholders bind only values; every
		// caller here passes a fixed column name.
		db.execSQL("UPDATE course SET " + column + " = ? WHERE id = ?", new Object[] { value, id });
	}

	private double getCourseValue(int id, String column) {
		Cursor c = getReadableDatabase().rawQuery("SELECT " + column + " FROM course WHERE id = ?",
				new String[] { id + "" });
		// A missing row reads as 0, for example for a course that has never been touched.
		double value = c.moveToFirst() ? c.getDouble(0) : 0;
		c.close();
		return value;
	}

	/** 下载状态 */
	public void setDownload(int id, String path, int status) {
		// Two separate updates: the path first, then the status.
		setCourse(id, "path", path);
		setCourse(id, "status", status);
	}

	public int getDownloadStatus(int id) {
		// The status is stored as an integer, so the cast from double is exact.
		return (int) getCourseValue(id, "status");
	}

	// 是否有等待下载的课件
	public boolean isWaitDownload() {
		// Runs the same query as getWaitDownload and discards the row it returns.
		return getWaitDownload() != null;
	}

	// 下一个等待下载的课件，{id, path}
	public String[] getWaitDownload() {
		// The query has no ORDER BY, so SQLite decides which waiting course comes first.
		Cursor c = getReadableDatabase().rawQuery("SELECT id, path FROM course WHERE status = ? LIMIT 1",
				new String[] { DownloadStatus.WAIT + "" });
		// Both values come back as strings; DownloadCourseManager parses the id.
		String[] course = c.moveToFirst() ? new String[] { c.getString(0), c.getString(1) } : null;
		c.close();
		return course;
	}

	// 删除课件的下载及学习记录
	public void deleteCourse(int id) {
		SQLiteDatabase db = getWritableDatabase();
		// Keeps the row, so click_like survives, while path, status and progress are reset.
		db.execSQL("UPDATE course SET path = NULL, status = 0, progress = 0 WHERE id = ?", new Object[] { id });
		// Studied pages and any pending upload are dropped too, so progress for this course
		// restarts from zero.
		db.execSQL("DELETE FROM study_page WHERE course_id = ?", new Object[] { id });
		db.execSQL("DELETE FROM scorm_sync WHERE course_id = ?", new Object[] { id });
	}

	/** 学习进度 */
	// 记录已学习的页，返回学习进度（已学页数/总页数），并保存待同步记录
	public double addStudyPage(int id, int user_course_id, int page, int pageCount) {
		SQLiteDatabase db = getWritableDatabase();
		// Ignored when the page is already recorded, so revisiting a page does not raise progress.
		db.execSQL("INSERT OR IGNORE INTO study_page (course_id, page) VALUES (?, ?)", new Object[] { id, page });
		Cursor c = db.rawQuery("SELECT COUNT(*) FROM study_page WHERE course_id = ?", new String[] { id + "" });
		c.moveToFirst();
		// For example, 3 distinct pages with pageCount 12 gives 3 * 100.0 / 12 = 25.0. Because the
		// division is in double, a pageCount of 0 yields Infinity instead of an exception.
		double progress = c.getInt(0) * 100.0 / pageCount;
		c.close();
		setCourse(id, "progress", progress);
		// REPLACE keeps only the latest progress per course for upload, together with its
		// user_course_id.
		db.execSQL("INSERT OR REPLACE INTO scorm_sync (course_id, user_course_id, progress) VALUES (?, ?, ?)",
				new Object[] { id, user_course_id, progress });
		return progress;
	}

	public double getprogressBar(int id, DownCourse course, int user_course_id) {
		// Returns the stored progress for id; a course with no row reads as 0.
		return getCourseValue(id, "progress");
	}

	public boolean isCompleteCourse(int id) {
		// True once every page has been counted, for example 12 of 12 pages gives 100.0.
		return getCourseValue(id, "progress") >= 100;
	}

	/** 同步记录 */
	public List<Scorm_Sync> getScormSync() {
		List<Scorm_Sync> list = new ArrayList<Scorm_Sync>();
		Cursor c = getReadableDatabase().rawQuery("SELECT course_id, user_course_id, progress FROM scorm_sync", null);
		// Iterates from before the first row, so an empty table returns an empty list.
		while (c.moveToNext()) {
			list.add(new Scorm_Sync(c.getInt(0), c.getInt(1), c.getDouble(2)));
		}
		c.close();
		return list;
	}

	// 服务器已接收，删除该记录（期间有新进度则保留）
	public void deleteScormSync(Scorm_Sync sync) {
		// The REAL value compared here is the one getScormSync read back from this table, so an
		// unchanged row matches exactly.
		getWritableDatabase().execSQL("DELETE FROM scorm_sync WHERE course_id = ? AND progress = ?",
				new Object[] { sync.getCourse_id(), sync.getProgress() });
	}

	/** 点赞数 */
	public int getClickLike(int id) {
		return (int) getCourseValue(id, "click_like");
	}

	public void setClike_Like(int id, int count) {
		// Stores the count in the course's local row, creating the row if needed.
		setCourse(id, "click_like", count);
	}
}
