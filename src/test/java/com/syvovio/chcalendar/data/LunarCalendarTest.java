/*
 * Pins LunarCalendar and SpecialCalendar to known dates: lunar conversion at both ends of the
 * table and across new year, leap months with and without their mark, stem-branch indices,
 * solar-term month boundaries and Gregorian month facts.
 */
package com.syvovio.chcalendar.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LunarCalendarTest {
	private final LunarCalendar lc = new LunarCalendar(RuntimeEnvironment.getApplication());

	/** The lunar month name and day name of a date, as the widget asks for them. */
	private String lunar(int year, int month, int day) {
		// getLunarDate must come first, because it sets the month name that getLunarMonth returns.
		String dayName = lc.getLunarDate(year, month, day, true, true);
		return lc.getLunarMonth() + dayName;
	}

	@Test
	public void convertsGregorianDates() {
		assertEquals("十一月初七", lunar(2026, 12, 15));
		assertEquals(0, lc.leapMonth);
		assertEquals("十二月廿九", lunar(2026, 2, 16));
		// Lunar new year 2026 falls on 17 February, so the day before is still in the twelfth
		// month.
		assertEquals("正月初一", lunar(2026, 2, 17));
		// 1901-01-01 is still in lunar year 1900.
		assertEquals("十一月十一", lunar(1901, 1, 1));
		assertEquals("十二月初七", lunar(2049, 12, 31));
		// month 0 and 13 are the Decembers and Januaries of the grid's neighbour cells
		assertEquals(lunar(2026, 12, 31), lunar(2027, 0, 31));
		assertEquals(lunar(2027, 1, 1), lunar(2026, 13, 1));
	}

	@Test
	public void leapMonthsCarryTheirMarkOnlyWhenAsked() {
		// 2025's leap sixth month starts on 25 July, and 23 August opens the plain seventh month.
		assertEquals("闰六月初一", lunar(2025, 7, 25));
		assertEquals(6, lc.leapMonth);
		assertEquals("七月初一", lunar(2025, 8, 23));
		assertEquals("闰二月初一", lunar(2023, 3, 22));
		// the grid's text: the plain month name on a month's first day, else the day's name
		assertEquals("六月", lc.getLunarDate(2025, 7, 25, false, false));
		assertEquals("正月", lc.getLunarDate(2026, 2, 17, false, false));
		assertEquals("初二", lc.getLunarDate(2026, 2, 18, false, false));
	}

	@Test
	public void stemBranchesOfYearMonthAndDay() {
		assertEquals("丙午", lc.cyclical(2026));
		assertEquals("马", lc.animalsYear(2026));
		assertEquals("庚子", lc.cyclical(1900));
		assertEquals("癸亥", lc.getCycDayGanZhi(2026, 12, 15));
		assertEquals("己卯", lc.getCycDayGanZhi(1901, 1, 1));
		assertEquals("庚辰", lc.getCycDayGanZhi(2049, 12, 31));
		assertEquals("寅", lc.getCycMonthZhi(0));
		assertEquals("子", lc.getCycMonthZhi(10));
		assertEquals("丑", lc.getCycMonthZhi(11));
		// 16 % 10 = 6, the seventh stem.
		assertEquals("庚", lc.getCycMonthGan(16));
	}

	@Test
	public void solarTermMonthsStartOnTheTermDays() {
		// In 2026 小寒 falls on 5 January, 立春 on 4 February and 大雪 on 7 December, so each pair of
		// dates straddles a boundary.
		assertEquals(11, lc.getTheCycMonth(2026, 1, 4));
		assertEquals(12, lc.getTheCycMonth(2026, 1, 5));
		assertEquals(12, lc.getTheCycMonth(2026, 2, 3));
		assertEquals(1, lc.getTheCycMonth(2026, 2, 4));
		assertEquals(10, lc.getTheCycMonth(2026, 12, 6));
		assertEquals(11, lc.getTheCycMonth(2026, 12, 7));
		// 立春 falls on the 3rd in 2021 and on the 4th in 2022
		assertEquals(1, lc.getTheCycMonth(2021, 2, 3));
		assertEquals(12, lc.getTheCycMonth(2022, 2, 3));
	}

	@Test
	public void specialCalendarMonths() {
		SpecialCalendar sc = new SpecialCalendar();
		assertEquals(31, sc.getDaysOfMonth(false, 0));
		assertEquals(29, sc.getDaysOfMonth(sc.isLeapYear(2024), 2));
		// 1900 is divisible by 100 but not by 400, so its February has 28 days.
		assertEquals(28, sc.getDaysOfMonth(sc.isLeapYear(1900), 2));
		assertTrue(sc.isLeapYear(2000));
		assertFalse(sc.isLeapYear(2026));
		assertEquals(30, sc.getDaysOfMonth(false, 11));
		assertEquals(2, sc.getWeekdayOfMonth(2026, 12));
		// 1 February 2026 is a Sunday, weekday 0.
		assertEquals(0, sc.getWeekdayOfMonth(2026, 2));
	}
}
