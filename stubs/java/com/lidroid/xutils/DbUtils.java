// Small stand-in for the xUtils 2 library (DbUtils database holder) used by this app.
package com.lidroid.xutils;

import android.database.sqlite.SQLiteDatabase;

public class DbUtils {
	private final SQLiteDatabase database;

	public DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}
}
