/*
 * Opens one writable SQLite database through MySQLiteOpenHelper and looks up the yi and ji text
 * stored for a day in the hl table. getInstance creates the connection on first use with the first
 * context given and returns that one afterwards; getYi and getJi run the same query and differ
 * only in the column read.
 */
package com.syvovio.chcalendar;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBConn {
	Context mContext;

	private MySQLiteOpenHelper dbHelper;
	public static DBConn mBconn;
	public SQLiteDatabase db = null;

	private DBConn(Context ctx) {
		mContext = ctx;
		dbHelper = new MySQLiteOpenHelper(ctx);
		db = dbHelper.getWritableDatabase();	 

	}
	public static DBConn getInstance(Context ct){	 	
		if(mBconn == null)
			mBconn = new DBConn(ct);
		return mBconn;
	}

	public String getYi(String year, String month, String day) {
		String[] tmp = { year, month, day };
		String result = null;
		try {
			Cursor cursor = db.rawQuery(
					"select * from hl where year= ? and month= ? and day= ?",
					tmp);
			// If several rows match, the last row's value wins; with none, result stays null,
			// getBytes throws, and the catch returns the default text.
			while (cursor.moveToNext()) {
				result = cursor.getString(cursor.getColumnIndex("yi"));
			}
			cursor.close();
			return new String(result.getBytes(), "UTF-8");
		} catch (Exception e) {
			// No entry for this day (or unreadable): fall back to the default text
			return mContext.getString(R.string.yi_status);

		}
	}

	
	public String getJi(String year_c, String month_c, String day_c) {
		String[] tmp = { year_c, month_c, day_c };
		String result = null;
		try {
			Cursor cursor = db.rawQuery(
					"select * from hl where year= ? and month= ? and day= ?",
					tmp);
			while (cursor.moveToNext()) {
				result = cursor.getString(cursor.getColumnIndex("ji"));
			}
			cursor.close();
			return new String(result.getBytes(), "UTF-8");
		} catch (Exception e) {
			// No entry for this day (or unreadable): fall back to the default text
			return mContext.getString(R.string.ji_status);
		}
	} 

}
