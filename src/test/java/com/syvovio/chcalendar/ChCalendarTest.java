/*
 * Exercises the month screen through its views: the header labels, the 42-cell grid read back from
 * its CalendarView adapter, year and month stepping by click and D-pad, and the back-to-today
 * panel. Labels are checked at once. The grid is checked only after the main looper clock passes
 * the delay the activity waits before it switches grids. The later tests build CalendarView
 * directly for fixed months to pin neighbour-month cells, constructor wrapping and the header's
 * stem-branch year.
 */
package com.syvovio.chcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.syvovio.chcalendar.data.LunarCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ChCalendarTest {
	/**
	 * JUnit makes a new instance for each test, so every test starts from a freshly set-up
	 * activity on the current month.
	 */
	private final ChCalendar activity = Robolectric.buildActivity(ChCalendar.class).setup().get();
	private final Calendar now = Calendar.getInstance();
	private final String year = String.valueOf(now.get(Calendar.YEAR));
	private final String month = String.valueOf(now.get(Calendar.MONTH) + 1);

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void click(int id, int times) {
		for (int i = 0; i < times; i++) {
			activity.findViewById(id).performClick();
		}
	}

	/** Moves the focus to the view, then presses the key, as a D-pad does. */
	private void key(int id, int keyCode) {
		activity.findViewById(id).requestFocus();
		// Dispatching through the decor view delivers the key to the focused view.
		activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	private void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private GridView grid() {
		return (GridView) ((ViewFlipper) activity.findViewById(R.id.calendar)).getCurrentView();
	}

	/** The year and month of the shown grid. */
	private String shown() {
		CalendarView calV = (CalendarView) grid().getAdapter();
		return calV.getShowYear() + "-" + calV.getShowMonth();
	}

	private int background(View cell) {
		return shadowOf(cell.getBackground()).getCreatedFromResId();
	}

	@Test
	public void monthScreenShowsToday() {
		assertEquals(year, text(R.id.topyear));
		assertEquals(month, text(R.id.topmonth));
		assertEquals(year + "-" + month, shown());
		CalendarView calV = (CalendarView) grid().getAdapter();
		assertEquals(42, calV.getCount());
		int today = -1;
		for (int i = 0; i < 42; i++) {
			View cell = calV.getView(i, null, grid());
			if (background(cell) == R.drawable.current) {
				today = i;
				assertEquals(String.valueOf(now.get(Calendar.DATE)), ((TextView) cell.findViewById(R.id.cell_g)).getText());
			}
		}
		// Column 0 is Sunday.
		assertEquals(now.get(Calendar.DAY_OF_WEEK) - 1, today % 7);
		// Cell 14 is in the Sunday column; if today sits there, cell 20 in the Saturday column is
		// used, so today's background does not hide the week one.
		int weekend = today == 14 ? 20 : 14;
		assertEquals(R.drawable.week, background(calV.getView(weekend, null, grid())));
		// A month fills at most 6 leading cells plus 31 days, 37 cells, so cell 41 always belongs
		// to the next month.
		assertEquals(R.drawable.others, background(calV.getView(41, null, grid())));
		String[] header = text(R.id.toplunar).split("\n");
		assertTrue(header[0], header[0].matches("..\\(.\\)年"));
		assertTrue(header[1], header[1].matches("..月"));
		LunarCalendar lc = new LunarCalendar(activity);
		// The header's third line is the day's stem-branch.
		assertEquals(lc.getCycDayGanZhi(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE)) + "日", header[2]);
	}

	@Test
	public void yearStepsAfterTheDelayAndStopsAtTheEnds() {
		click(R.id.up, 1);
		String next = String.valueOf(now.get(Calendar.YEAR) + 1);
		assertEquals(next, text(R.id.topyear));
		// At 400 ms the grid still shows the old year and by 450 ms it has moved, so the switch
		// falls between them.
		idle(400);
		assertEquals(year + "-" + month, shown());
		idle(50);
		assertEquals(next + "-" + month, shown());
		key(R.id.topyear, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(year, text(R.id.topyear));
		// 200 steps overshoot the table's range, which shows the year stops at 2049 and, below, at
		// 1901.
		click(R.id.up, 200);
		assertEquals("2049", text(R.id.topyear));
		idle(450);
		assertEquals("2049-" + month, shown());
		click(R.id.down, 200);
		key(R.id.topyear, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals("1901", text(R.id.topyear));
		idle(450);
		assertEquals("1901-" + month, shown());
	}

	@Test
	public void monthLabelWrapsIntoTheNextOrLastYearAndTheGridFollows() {
		// Steps up to December so that the next step must cross a year.
		int steps = 12 - Integer.parseInt(month);
		click(R.id.up_m, steps);
		assertEquals("12", text(R.id.topmonth));
		key(R.id.topmonth, KeyEvent.KEYCODE_DPAD_UP);
		String next = String.valueOf(now.get(Calendar.YEAR) + 1);
		assertEquals(next + "-1", text(R.id.topyear) + "-" + text(R.id.topmonth));
		idle(450);
		assertEquals(next + "-1", shown());
		click(R.id.down_m, 2);
		assertEquals(year + "-11", text(R.id.topyear) + "-" + text(R.id.topmonth));
		idle(450);
		assertEquals(year + "-11", shown());
		click(R.id.up, 200);
		// From November 2049, two steps reach January while the year stays at 2049.
		click(R.id.up_m, 2);
		assertEquals("2049-1", text(R.id.topyear) + "-" + text(R.id.topmonth));
		idle(450);
		assertEquals("2049-1", shown());
	}

	@Test
	public void closingWithinTheDelayDropsTheQueuedStep() {
		ActivityController<ChCalendar> controller = Robolectric.buildActivity(ChCalendar.class).setup();
		controller.get().findViewById(R.id.up_m).performClick();
		controller.pause().stop().destroy();
		// Passes as long as the queued grid step throws nothing after the activity is destroyed.
		idle(450);
	}

	@Test
	public void backPanelReturnsToToday() {
		click(R.id.down_m, 3);
		click(R.id.up, 2);
		idle(450);
		View back = activity.findViewById(R.id.backimg);
		// A bare ACTION_DOWN is enough to return; no ACTION_UP is sent.
		back.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(year, text(R.id.topyear));
		assertEquals(month, text(R.id.topmonth));
		idle(450);
		assertEquals(year + "-" + month, shown());
		assertTrue(back.isFocused());
		assertEquals(String.valueOf(now.get(Calendar.DATE)), text(R.id.today_date));
		assertTrue(text(R.id.today_week).length() > 0);
		assertEquals(View.GONE, activity.findViewById(R.id.today).getVisibility());
		click(R.id.up_m, 1);
		idle(450);
		// DPAD_CENTER on the focused back image is a second way back.
		key(R.id.backimg, KeyEvent.KEYCODE_DPAD_CENTER);
		idle(450);
		assertEquals(year + "-" + month, shown());
	}

	@Test
	public void lunarTodayIsTheSystemDate() {
		// The view is built for January 2000, so a match shows that getLunarToday uses the system
		// date, not the shown month.
		CalendarView calV = new CalendarView(activity, activity.getResources(), 0, 0, 2000, 1, 1);
		LunarCalendar lc = new LunarCalendar(activity);
		String day = lc.getLunarDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE), true, false);
		assertEquals("农历" + lc.getLunarMonth() + day, calV.getLunarToday());
	}

	@Test
	public void jumpConstructorWrapsTheMonth() {
		// Each case pins the shown year and month after a month shift across a year edge, with and
		// without a year shift.
		CalendarView calV = new CalendarView(activity, activity.getResources(), 1, 0, 2026, 12, 1);
		assertEquals("2026-1", calV.getShowYear() + "-" + calV.getShowMonth());
		calV = new CalendarView(activity, activity.getResources(), -1, 0, 2026, 1, 1);
		assertEquals("2025-12", calV.getShowYear() + "-" + calV.getShowMonth());
		calV = new CalendarView(activity, activity.getResources(), -14, 0, 2026, 1, 1);
		assertEquals("2026-11", calV.getShowYear() + "-" + calV.getShowMonth());
		calV = new CalendarView(activity, activity.getResources(), -1, 1, 2026, 1, 1);
		assertEquals("2026-12", calV.getShowYear() + "-" + calV.getShowMonth());
	}

	/** "day lunar-text" of a grid cell. */
	private static String cell(CalendarView calV, int position, GridView parent) {
		View cell = calV.getView(position, null, parent);
		return ((TextView) cell.findViewById(R.id.cell_g)).getText() + " " + ((TextView) cell.findViewById(R.id.cell_l)).getText();
	}

	@Test
	public void neighbourMonthsFillTheLeadingAndTrailingCells() {
		CalendarView january = new CalendarView(activity, activity.getResources(), 2026, 1, 1);
		// 1 January 2026 is a Thursday, cell 4, so cells 0-3 are 28-31 December 2025 and cell 41
		// is 7 February.
		assertEquals("28 初九", cell(january, 0, grid()));
		assertEquals("31 十二", cell(january, 3, grid()));
		assertEquals("1 十三", cell(january, 4, grid()));
		assertEquals("7 二十", cell(january, 41, grid()));
		CalendarView december = new CalendarView(activity, activity.getResources(), 2026, 12, 1);
		// December 2026 starts on a Tuesday, cell 2. Cell 40 is 8 January 2027, the first day of
		// the lunar twelfth month, so it shows the month name.
		assertEquals("29 廿一", cell(december, 0, grid()));
		assertEquals("8 十二月", cell(december, 40, grid()));
	}

	@Test
	public void headerTakesTheYearOfTheSolarTermMonth() {
		CalendarView calV = new CalendarView(activity, activity.getResources(), 2026, 12, 1);
		calV.setOthers(2026, 12, 15);
		assertEquals("丙午 马 庚子 癸亥", calV.getCyclical() + " " + calV.getAnimalsYear() + " " + calV.getCyclicalm() + " " + calV.getCyclicald());
		// 2026-02-03 is the day before 立春, so year, animal and month still belong to the solar
		// year before; the next day switches, well before lunar new year on 17 February.
		calV.setOthers(2026, 2, 3);
		assertEquals("乙巳 蛇 己丑", calV.getCyclical() + " " + calV.getAnimalsYear() + " " + calV.getCyclicalm());
		calV.setOthers(2026, 2, 4);
		assertEquals("丙午 马 庚寅", calV.getCyclical() + " " + calV.getAnimalsYear() + " " + calV.getCyclicalm());
	}
}
