/*
 * Drives the real activity and widget provider in Robolectric and prints what a user would see:
 * the header labels, the 42-cell grid seven cells to a line, and then each widget face. The grid
 * is read through the current GridView's adapter. For the widget, a row for today is stored in hl
 * first, because the almanac face reads it. Each face's broadcast is then fired and the widget's
 * views are read back.
 */
package com.syvovio.chcalendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/**
 * The start: Robolectric plays the phone. It launches ChCalendar and prints the month screen,
 * saves it as target/chcalendar.png, then adds a TodayDate widget and prints both of its faces.
 * Run by the README's start command; surefire's default run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChCalendarStart {

	@Test
	public void start() throws Exception {
		ChCalendar activity = Robolectric.buildActivity(ChCalendar.class).setup().get();
		// Runs whatever setup posted to the main looper before anything is read.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== ChCalendar ==");
		System.out.println("year " + text(activity, R.id.topyear) + "  month " + text(activity, R.id.topmonth));
		System.out.println(text(activity, R.id.toplunar));
		GridView grid = (GridView) ((ViewFlipper) activity.findViewById(R.id.calendar)).getCurrentView();
		ListAdapter adapter = grid.getAdapter();
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			View cell = adapter.getView(i, null, grid);
			// Today is the one cell whose background was made from the current drawable.
			boolean today = shadowOf(cell.getBackground()).getCreatedFromResId() == R.drawable.current;
			// Each cell prints as a marker, the day padded to two places and the lunar text padded
			// to four.
			line.append(String.format("%s%2s %-4s", today ? "*" : " ",
					((TextView) cell.findViewById(R.id.cell_g)).getText(),
					((TextView) cell.findViewById(R.id.cell_l)).getText()));
			// Every seventh cell ends a week row.
			if (i % 7 == 6) {
				System.out.println(line);
				line.setLength(0);
			}
		}
		System.out.println("(* today)");
		View screen = activity.getWindow().getDecorView();
		// Setup has laid out the decor view, so its size gives the bitmap's size, and native
		// graphics mode makes the drawing real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// FileOutputStream fails if the target directory does not exist.
		try (FileOutputStream out = new FileOutputStream("target/chcalendar.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/chcalendar.png");

		Application app = RuntimeEnvironment.getApplication();
		int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(TodayDate.class, R.layout.widget_layout);
		Calendar c = Calendar.getInstance();
		ContentValues row = new ContentValues();
		// Month and day go in unpadded, March as "3", matching the table's keys.
		row.put("year", String.valueOf(c.get(Calendar.YEAR)));
		row.put("month", String.valueOf(c.get(Calendar.MONTH) + 1));
		row.put("day", String.valueOf(c.get(Calendar.DATE)));
		row.put("yi", "祭祀、祈福、出行、会友、沐浴、扫舍");
		row.put("ji", "动土、破土");
		DBConn.getInstance(app).db.insert("hl", null, row);
		System.out.println("\nput one row of the start's own into hl for today: 宜 " + row.get("yi") + " 忌 " + row.get("ji"));
		show(app, id, "com.syvovio.chcalendar.widget.send", R.id.text1, R.id.text2, R.id.text3, R.id.text4);
		show(app, id, "com.syvovio.almanac.widget.send", R.id.text1, R.id.yi1, R.id.yi2, R.id.yi3, R.id.yi4,
				R.id.yi5, R.id.ji1, R.id.ji2, R.id.ji3, R.id.ji4, R.id.ji5);
	}

	private static void show(Application app, int id, String action, int... views) {
		// The receiver only runs once the main looper idles.
		app.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
		View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
		System.out.println("== TodayDate widget after " + action + " ==");
		for (int v : views) {
			System.out.println(app.getResources().getResourceEntryName(v) + ": "
					+ ((TextView) widget.findViewById(v)).getText());
		}
		// Advancing five seconds lets the broadcast that TodayDate answers with go out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		System.out.println("5 s later it broadcast " + sent.get(sent.size() - 1).getAction());
	}

	private static CharSequence text(ChCalendar activity, int id) {
		return ((TextView) activity.findViewById(id)).getText();
	}
}
