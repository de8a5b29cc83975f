/*
 * Answers the month grid's Gregorian questions with the century leap rule, a fixed month-length
 * table and a cleared Calendar in the default time zone.
 */
package com.syvovio.chcalendar.data;

import java.util.Calendar;

/**
 * Gregorian facts for the month grid: leap years, month lengths and the weekday of a month's
 * first day.
 */
public class SpecialCalendar {

	// 是否为闰年
	public boolean isLeapYear(int year) {
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}

	/**
	 * Month 0 stands for the December before January, so it gives 31 like any other long month.
	 */
	public int getDaysOfMonth(boolean isLeapyear, int month) {
		switch (month) {
		case 2:
			return isLeapyear ? 29 : 28;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		default:
			return 31;
		}
	}

	// 某月第一天是星期几，0 为星期日
	public int getWeekdayOfMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, 1);
		// DAY_OF_WEEK counts Sunday as 1, so this gives 0 for Sunday through 6 for Saturday, the
		// grid's column.
		return cal.get(Calendar.DAY_OF_WEEK) - 1;
	}
}
