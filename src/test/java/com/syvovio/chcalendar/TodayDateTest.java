/*
 * Registers two widgets for TodayDate and checks both faces after their broadcasts. The calendar
 * face shows the date, lunar and stem-branch lines. The almanac face fills its yi and ji slots
 * from today's row in hl, or shows the status strings when there is no row. Each face answers its
 * broadcast with another one five seconds later, and send checks that timing to within 100 ms.
 */
package com.syvovio.chcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.syvovio.chcalendar.data.LunarCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TodayDateTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
	private final int[] ids = widgets.createWidgets(TodayDate.class, R.layout.widget_layout, 2);
	private final Calendar now = Calendar.getInstance();
	private final int year = now.get(Calendar.YEAR), month = now.get(Calendar.MONTH) + 1, day = now.get(Calendar.DATE);

	{
		// Runs before each test, so no test reaches the database through a handle left by the
		// previous one.
		DBConn.mBconn = null; // the last test's database is gone
	}

	private String lunarLine() {
		LunarCalendar lc = new LunarCalendar(app);
		// With leap true the expected line carries 闰 in a leap month, as the widget's text does.
		String dayName = lc.getLunarDate(year, month, day, true, true);
		return "农历 : " + lc.getLunarMonth() + dayName;
	}

	/** Sends the face's broadcast and checks the one TodayDate sends 5 s later. */
	private void send(String action, String answer) {
		app.sendBroadcast(new Intent(action));
		// At 4.9 s the newest broadcast is still the one just sent; 0.1 s later the answer has
		// joined it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(action, sent.get(sent.size() - 1).getAction());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(answer, sent.get(sent.size() - 1).getAction());
	}

	private String text(int widget, int view) {
		return ((TextView) widgets.getViewFor(widget).findViewById(view)).getText().toString();
	}

	@Test
	public void calendarFaceOnEveryWidget() {
		send("com.syvovio.chcalendar.widget.send", "com.syvovio.system.widget.calendar.ri");
		for (int id : ids) {
			// The date is unpadded and followed by a space and more text.
			assertTrue(text(id, R.id.text1), text(id, R.id.text1).startsWith(year + "-" + month + "-" + day + " "));
			assertEquals(String.valueOf(day), text(id, R.id.text2));
			assertEquals(lunarLine(), text(id, R.id.text3));
			assertTrue(text(id, R.id.text4), text(id, R.id.text4).matches("..\\(.\\)年 ..月 ..日"));
		}
	}

	@Test
	public void almanacFaceShowsTodaysRow() {
		ContentValues row = new ContentValues();
		row.put("year", String.valueOf(year));
		row.put("month", String.valueOf(month));
		row.put("day", String.valueOf(day));
		row.put("yi", "祭祀、祈福、出行、会友、沐浴、扫舍");
		row.put("ji", "动土、破土");
		DBConn.getInstance(app).db.insert("hl", null, row);
		send("com.syvovio.almanac.widget.send", "com.syvovio.system.widget.calendar.huang");
		for (int id : ids) {
			assertEquals(lunarLine(), text(id, R.id.text1));
			// Six yi items fill five slots, so 扫舍 is dropped.
			assertEquals("祭祀 祈福 出行 会友 沐浴", text(id, R.id.yi1) + " " + text(id, R.id.yi2) + " "
					+ text(id, R.id.yi3) + " " + text(id, R.id.yi4) + " " + text(id, R.id.yi5));
			// There are only two ji items, so ji3 is empty and the joined text ends with a space.
			assertEquals("动土 破土 ", text(id, R.id.ji1) + " " + text(id, R.id.ji2) + " " + text(id, R.id.ji3));
		}
	}

	@Test
	public void almanacFaceFallsBackWithoutARow() {
		send("com.syvovio.almanac.widget.send", "com.syvovio.system.widget.calendar.huang");
		// Each widget gets the fallback; checking yi on one and ji on the other covers both ids.
		assertEquals(app.getString(R.string.yi_status), text(ids[0], R.id.yi1));
		assertEquals(app.getString(R.string.ji_status), text(ids[1], R.id.ji1));
	}
}
