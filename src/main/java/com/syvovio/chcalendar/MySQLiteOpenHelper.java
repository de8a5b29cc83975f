/*
 * Creates the almanac database on first open: one table whose five columns are all text, so a day
 * is found by matching its unpadded date strings.
 */
package com.syvovio.chcalendar;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens hl.db, the almanac database; table hl holds a day's yi and ji items, each list joined
 * with "、", under its unpadded year, month and day.
 */
public class MySQLiteOpenHelper extends SQLiteOpenHelper {

	public MySQLiteOpenHelper(Context context) {
		super(context, "hl.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table has no key, so nothing stops two rows for the same day.
		db.execSQL("create table hl (year text, month text, day text, yi text, ji text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
