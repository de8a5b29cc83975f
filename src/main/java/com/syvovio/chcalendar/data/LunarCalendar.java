/*
 * Works out lunar dates by counting days from lunar new year 1900 and walking a per-year bit
 * table, first in whole lunar years, then in months, with any leap month placed after the month of
 * the same number. Stem-branch names come from index arithmetic on years and day counts. The
 * solar-term month comes from an iterated estimate of the sun's longitude. Everything rests on
 * daysFrom1900, a UTC day count. getLunarDate stores leapMonth and the month name as it runs, so
 * getLunarMonth only has a value after that call.
 */
package com.syvovio.chcalendar.data;

import android.content.Context;
import android.content.res.Resources;

import com.syvovio.chcalendar.R;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Converts Gregorian dates to the lunar calendar of the years 1900-2049 and gives the stem-branch
 * (干支) of a year, a solar-term month and a day. The texts come from the array resources.
 */
public class LunarCalendar {
	/**
	 * One entry a lunar year from 1900: bit 0x8000 >> (m - 1) marks month m of 30 days (else 29),
	 * the low four bits name the leap month (0 for none) and bit 0x10000 marks a leap month of 30
	 * days.
	 */
	private static final int[] lunarInfo = {
		0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
		0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
		0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
		0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
		0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
		0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
		0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
		0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
		0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
		0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
		0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
		0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
		0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
		0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
		0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
	};
	private static final String LEAP = "闰";

	public int leapMonth = 0; // 闰哪个月，0 为无闰月
	private String lunarMonth = ""; // 农历中文月
	private String lunarDay = ""; // 农历中文日
	private int cycFirstMonth = 0;
	private String[] gan; // 天干
	private String[] zhi; // 地支
	private String[] animals; // 生肖
	private String[] monthNames; // 正月 ... 十二月
	private String[] dayNames; // 初一 ... 三十

	public LunarCalendar(Context context) {
		Resources res = context.getResources();
		gan = res.getStringArray(R.array.gan);
		zhi = res.getStringArray(R.array.zhi);
		animals = res.getStringArray(R.array.animal);
		monthNames = res.getStringArray(R.array.lunarMonthTop);
		dayNames = res.getStringArray(R.array.chinesename);
	}

	/**
	 * Days from 1900-01-01 to the date. Month 0 and 13 fall in the year before and after.
	 */
	private static int daysFrom1900(int year, int month, int day) {
		// In UTC every date is an exact multiple of a day in milliseconds, so no daylight-saving
		// hour upsets the division; the lenient Calendar rolls month 0 and 13 into the next year.
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set(year, month - 1, day);
		// 25567 is the day count from 1900-01-01 to the 1970 epoch, so 1900-01-01 gives 0 and
		// 1900-01-31 gives 30.
		return (int) (c.getTimeInMillis() / 86400000L) + 25567;
	}

	private static int monthDays(int year, int month, boolean leap) {
		// Month 1 tests 0x8000 and month 12 tests 0x10; the leap month, whatever its number, tests
		// 0x10000.
		int bit = leap ? 0x10000 : 0x10000 >> month;
		return (lunarInfo[year - 1900] & bit) != 0 ? 30 : 29;
	}

	private static int yearDays(int year) {
		int sum = (lunarInfo[year - 1900] & 0xf) != 0 ? monthDays(year, 0, true) : 0;
		for (int m = 1; m <= 12; m++) {
			sum += monthDays(year, m, false);
		}
		return sum;
	}

	/**
	 * Sets leapMonth and the month name of the lunar date. Returns the day's name when isday,
	 * else the grid text: the month's name on its first day, the day's name on the others. Only
	 * with leap does the name of a leap month carry 闰.
	 */
	public String getLunarDate(int year, int month, int day, boolean isday, boolean leap) {
		int offset = daysFrom1900(year, month, day) - 30; // 1900-01-31 是农历 1900 年正月初一
		int lYear = 1900;
		int days;
		// The lYear < 2049 guard keeps the index within the table's 150 entries.
		while (lYear < 2049 && offset >= (days = yearDays(lYear))) {
			offset -= days;
			lYear++;
		}
		leapMonth = lunarInfo[lYear - 1900] & 0xf;
		int lMonth = 1;
		boolean isLeap = false;
		while (offset >= (days = monthDays(lYear, lMonth, isLeap))) {
			offset -= days;
			// 闰月紧跟在同名的月之后
			isLeap = !isLeap && lMonth == leapMonth;
			// After the month that leapMonth names, isLeap turns true and lMonth stays the same,
			// so the next pass measures the leap month. With leapMonth 6 the order is 5, 6, leap
			// 6, 7.
			if (!isLeap) {
				lMonth++;
			}
		}
		lunarMonth = (isLeap && leap ? LEAP : "") + monthNames[lMonth - 1];
		// offset is now the 0-based day within the month, so 0 is the month's first day.
		return isday || offset > 0 ? dayNames[offset] : lunarMonth;
	}

	public String getLunarMonth() {
		return lunarMonth;
	}

	public void setLunarDay(String ld) {
		lunarDay = ld;
	}

	public String getLunarDay() {
		return lunarDay;
	}

	// 年的天干地支，1864 年为甲子年
	public String cyclical(int year) {
		// For 2026, 2022 % 10 = 2 and 2022 % 12 = 6.
		return gan[(year - 4) % 10] + zhi[(year - 4) % 12];
	}

	public String animalsYear(int year) {
		return animals[(year - 4) % 12];
	}

	/**
	 * The sun's apparent longitude in degrees at the given day count from 1900-01-01 0h UT, to
	 * about a hundredth of a degree.
	 */
	private static double sunLongitude(double d) {
		// 36524.5 days lead from 1900-01-01 0h to noon of 2000-01-01.
		double t = (d - 36524.5) / 36525; // 自 J2000 起的儒略世纪数
		double m = Math.toRadians(357.52911 + 35999.05029 * t);
		return 280.46646 + 36000.76983 * t + (1.914602 - 0.004817 * t) * Math.sin(m)
				+ (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m)
				- 0.00569 - 0.00478 * Math.sin(Math.toRadians(125.04 - 1934.136 * t));
	}

	/**
	 * The day (as days from 1900-01-01, Beijing time) of the solar term that opens a solar-term
	 * month in the given Gregorian month: 小寒 in January, 立春 in February ... 大雪 in December.
	 */
	private static int getTermDay(int year, int month) {
		// January gives 285 degrees, February 315 and December 615, which is 255 modulo 360.
		double longitude = month * 30 + 255;
		double d = daysFrom1900(year, month, 6);
		for (int i = 0; i < 4; i++) {
			// The sun moves about a degree a day, so the gap in degrees is used as a step in days.
			// Java's % can be negative, so adding 540 before the second % folds the gap into -180
			// to 180.
			d += ((longitude - sunLongitude(d)) % 360 + 540) % 360 - 180;
		}
		// Adding 8/24 moves the UT instant to Beijing time, so a term at or after 16:00 UT lands
		// on the next day.
		return (int) Math.floor(d + 8 / 24.0);
	}

	/**
	 * The solar-term month of the date: 1 from 立春, 2 from 惊蛰 ... 11 from 大雪, 12 from 小寒.
	 */
	public int getTheCycMonth(int year, int month, int day) {
		// On 2026-02-04, the day of 立春, this gives 1; on 2026-02-03 it gives 0, which becomes 12;
		// a January day before 小寒 gives -1, which becomes 11.
		int m = daysFrom1900(year, month, day) >= getTermDay(year, month) ? month - 1 : month - 2;
		return m <= 0 ? m + 12 : m;
	}

	public void setCycFirstMonth(int first) {
		cycFirstMonth = first;
	}

	public int getCycFirstMonth() {
		return cycFirstMonth;
	}

	public String getCycMonthGan(int k) {
		return gan[k % 10];
	}

	// k 为 0 的月（立春起）是寅月
	public String getCycMonthZhi(int k) {
		// k = 10 gives (10 + 2) % 12 = 0, the first branch.
		return zhi[(k + 2) % 12];
	}

	// 日的天干地支，1900-01-01 为甲戌日
	public String getCycDayGanZhi(int year, int month, int day) {
		// The +10 puts 1900-01-01 at stem 0 and branch 10; both indices then advance one a day.
		int i = daysFrom1900(year, month, day) + 10;
		return gan[i % 10] + zhi[i % 12];
	}
}
