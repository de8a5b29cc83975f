/*
 * A home-screen widget that shows today's Gregorian and lunar date, or an almanac view with up to
 * five "yi" and "ji" entries. onReceive reacts to two custom broadcast actions. The almanac action
 * builds widget_layout1 from DBConn data, and the calendar action goes through onUpDate to build
 * widget_layout. Both paths push the same RemoteViews to every instance of this provider and then
 * send a follow-up broadcast five seconds later. buildUpdate reads the current time, stores the
 * date parts in instance fields and returns the view it also keeps in updateView.
 */
package com.syvovio.chcalendar;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.RemoteViews;

import com.syvovio.chcalendar.data.LunarCalendar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TodayDate extends AppWidgetProvider {
	private String[] dataJi;
	private String[] dataYi;
	private File file;
	String tag = "wll";
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private String week_c = "";
	private String currentDate = "";
	private final String SEND_TO_HUANG = "com.syvovio.system.widget.calendar.huang";
	private final String SEND_TO_RI = "com.syvovio.system.widget.calendar.ri";
	RemoteViews updateView = null;

	/**
	 * This only calls the superclass, so a system update request builds no views here; content is
	 * redrawn only through the broadcasts handled in onReceive.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	/**
	 * Builds the calendar layout (isChange true), applies it to all widget ids of this provider,
	 * then calls onUpdate.
	 */
	public void onUpDate(Context context) {
		Log.d(tag, "======onUpdata======");
		AppWidgetManager appWidgetManger = AppWidgetManager.getInstance(context);
		int[] appIds = appWidgetManger.getAppWidgetIds(new ComponentName(
				context, TodayDate.class));
		updateView = buildUpdate(context, true);
		// 调用这个方法更新所有的widget
		appWidgetManger.updateAppWidget(appIds, updateView);
		onUpdate(context, appWidgetManger, appIds);
	}

	private static final String CHAlmanacS = "com.syvovio.almanac.widget.send"; // 黄历发磅
	private static final String CHCalendarS = "com.syvovio.chcalendar.widget.send"; // 日历发磅
	
	@Override
	public void onReceive(final Context context, final Intent intent) {
		super.onReceive(context, intent);
		// The work is posted to the Handler of the thread running onReceive, which is why context
		// and intent are final. The two action checks are independent, and an action that matches
		// neither does nothing.
		new Handler().post(new Runnable() {
			
			@Override
			public void run() {
				if (intent.getAction().equals(CHAlmanacS)) {
					Log.d(tag, "======onReceive======");
					updateView = buildUpdate(context, false);
					// 得到 AppWidgetManager 对象
					AppWidgetManager appWidgetManger = AppWidgetManager.getInstance(context);
					int[] appIds = appWidgetManger.getAppWidgetIds(new ComponentName(context, TodayDate.class));
					// 调用这个方法更新所有的widget
					appWidgetManger.updateAppWidget(appIds, updateView);
					// The follow-up broadcast is posted 5000 ms after the almanac view has been
					// applied.
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							Log.d(tag, "===========send=====huang=========");
							Intent intent = new Intent(SEND_TO_HUANG);
							context.sendBroadcast(intent);
							Log.d(tag, "===========send=====huang=========finish");
						}
					}, 5000);
				}
				
				if (intent.getAction().equals(CHCalendarS)) {
					onUpDate(context);
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							Log.d(tag, "===========send=====ri=========");
							Intent intent = new Intent(SEND_TO_RI);
							context.sendBroadcast(intent);
							Log.d(tag, "===========send=====ri=========finish");
						}
					}, 5000);
				}
			}
		});
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		Log.d(tag, "======onDeleted======");
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		Log.d(tag, "======onDisabled======");
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		Log.d(tag, "======onEnabled======");
	}

	private String path = "/data/data/com.syvovio.chcalendar/databases/hl.db";
	/**
	 * isChange selects the layout: true gives the date view (widget_layout), false gives the
	 * almanac view (widget_layout1) filled from DBConn.
	 */
	private RemoteViews buildUpdate(Context context, boolean isChange) {
		LunarCalendar lc = new LunarCalendar(context);
		Date date = new Date();
		// Splitting the formatted text on "-" gives year, month and day without leading zeros,
		// then the weekday name, at indexes 0 to 3. Later code relies on exactly these four parts.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d-EEEE");
		file = new File(path);
		Log.d(tag, "ischange============="+isChange);
		currentDate = sdf.format(date);
		Log.d(tag, "currentDate==============="+currentDate);
		
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		Log.d(tag, "year_c==============="+year_c);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		Log.d(tag, "month_c==============="+month_c);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
		Log.d(tag, "day_c==============="+day_c);
		week_c = currentDate.split("-")[3];
		Log.d(tag, "week_c==============="+week_c);
		// A one-character weekday is read as a number from 1 to 7 and mapped into R.array.week, so
		// 1 picks index 0. A non-digit character throws NumberFormatException, which is caught,
		// and the raw text is kept.
		if (week_c.length() == 1) {
			try {
				week_c = context.getResources().getStringArray(R.array.week)[Integer.parseInt(week_c)-1];
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		
		String text1 = year_c + "-" + month_c + "-" + day_c + " "+week_c;
		Log.d(tag, "text1=========="+text1);
		String text2 = day_c+"";
		Log.d(tag, "text2=========="+text2);
		String tmpString = lc.getLunarDate(year_c, month_c, day_c, true, true);
		// text3 joins the localized "lunar" label, the month from lc and the date string returned
		// just above.
		String text3 = context.getResources().getString(R.string.lunar)+" : "+lc.getLunarMonth() + tmpString;
		Log.d(tag, "text3=========="+text3);
		StringBuffer lunar = new StringBuffer();
		// The CalendarView built for today supplies the cyclical year, month and day and the
		// animal year for text4, in the form cyclical(animal) year, month, day, with each unit
		// label added from resources.
		CalendarView calV = new CalendarView(context,context.getResources(), 0, 0,year_c, month_c, day_c);
		lunar.delete(0, lunar.length());
		lunar.append(calV.getCyclical())
				.append("(").append(calV.getAnimalsYear()).append(")")
				.append(context.getResources().getString(R.string.year)).append(" ")
				.append(calV.getCyclicalm())
				.append(context.getResources().getString(R.string.month)).append(" ")
				.append(calV.getCyclicald())
				.append(context.getResources().getString(R.string.day));
		Log.d(tag, "lunar=========="+lunar);
		
		if (isChange) {
			Log.d(tag, "============rili=========");
			updateView = new RemoteViews(context.getPackageName(),
					R.layout.widget_layout);
			updateView.setTextViewText(R.id.text1, text1);
			updateView.setTextViewText(R.id.text2, text2);
			updateView.setTextViewText(R.id.text3, text3);
			updateView.setTextViewText(R.id.text4, lunar);
		} else {
			Log.d(tag, "============huangli=========1");
			DBConn dbConn = DBConn.getInstance(context);
			// The DB values are lists joined by the ideographic comma "、". A value without that
			// separator splits into a single entry.
			dataJi = dbConn.getJi(currentDate.split("-")[0], currentDate.split("-")[1], currentDate.split("-")[2]).split("、");
			dataYi = dbConn.getYi(currentDate.split("-")[0], currentDate.split("-")[1], currentDate.split("-")[2]).split("、");
			Log.d(tag, "dataJi.length================"+dataJi.length);
			Log.d(tag, "dataYi.length================"+dataYi.length);
			Log.d(tag, "============huangli=========2");
			updateView = new RemoteViews(context.getPackageName(),
					R.layout.widget_layout1);
			updateView.setTextViewText(R.id.text1, text3);
			int jiLength;
			// Each list is capped at the five TextViews in idJi and idYi. For example, seven
			// entries show only the first five, and three entries fill slots 1 to 3 and leave
			// slots 4 and 5 with whatever text the layout holds.
			if (dataJi.length >= 5) {
				jiLength = 5;
			} else {
				jiLength = dataJi.length;
			}
			int yiLength;
			if (dataYi.length >= 5) {
				yiLength = 5;
			} else {
				yiLength = dataYi.length;
			}
			if (dataYi.length > 0) {
				for (int i = 0; i < yiLength; i++) {
					updateView.setTextViewText(idYi[i], dataYi[i]);
				}
			}
			if (dataJi.length > 0) {
				for (int i = 0; i < jiLength; i++) {
					updateView.setTextViewText(idJi[i],dataJi[i]);
				}
			}
		}
		return updateView;
	}

	/**
	 * View ids in display order; index i receives list entry i, so these arrays set the limit of
	 * five used in buildUpdate.
	 */
	private int[] idYi = { R.id.yi1, R.id.yi2, R.id.yi3, R.id.yi4, R.id.yi5 };
	private int[] idJi = { R.id.ji1, R.id.ji2, R.id.ji3, R.id.ji4, R.id.ji5 };
}
