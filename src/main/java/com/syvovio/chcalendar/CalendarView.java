/*
 * Builds the 42 cells of a month grid for an Android grid view. Each cell holds a solar day number
 * and its lunar name, and the month is padded with the last days of the previous month and the
 * first days of the next. A constructor picks the year and month, either directly or as today's
 * date shifted by jump offsets, then calls getCalendar, which asks SpecialCalendar for the month
 * length and first weekday and fills the cells through getweek. When today falls in the built
 * month, setOthers also fills today's zodiac animal, lunar month and day, leap month and year,
 * month and day stem-branch strings. getView then styles each cell by month, weekend column and
 * today, while tagV, tagMon and pass are static and shared by every instance.
 */
package com.syvovio.chcalendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.chcalendar.data.LunarCalendar;
import com.syvovio.chcalendar.data.SpecialCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CalendarView extends BaseAdapter {
	protected static final String TAG = "CalendarView";

	private boolean isLeapyear = false; // 是否为闰年
	private int daysOfMonth = 0; // 某月的天数
	private int dayOfWeek = 0; // 具体某一天是星期几
	private int lastDaysOfMonth = 0; // 上一个月的总天数
	/**
	 * Six rows of seven cells; each entry is "solar.lunar", which getView splits on the dot.
	 */
	private String[] dayNumber = new String[42]; // 一个gridview中的日期存入此数组中
	private static int weekFlag = -1;
	private String[] dayMoreNumber = new String[7]; // 一个gridview显示的日期
	private SpecialCalendar sc = null;
	private LunarCalendar lc = null;
	private Resources res = null;
	private Drawable drawable = null;

	private String currentYear = "";
	private String currentMonth = "";
	private String currentDay = "";

	/**
	 * Static, so a value stored by passjumpYear is seen by every instance.
	 */
	private static int pass = 0;

	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Both stay -1 unless today's date is in the built month, so then no cell matches in getView.
	 */
	private int currentFlag = -1; // 用于标记当天
	private int todayFlag = -1;

	private static boolean tagV = false;
	/**
	 * Static and read by the jump constructor, so setTagM must run before an adapter is built to
	 * affect its month wrap.
	 */
	private static boolean tagMon = false ;
	private String showYear = ""; // 用于在头部显示的年份
	private String showMonth = ""; // 用于在头部显示的月份
	private String animalsYear = "";
	private String leapMonth = ""; // 闰哪一个月
	private String cyclical = "";// 天干地支
	private String lunarToday;
	private Context context;
	// 系统当前时间
	private String sysDate = "";
	private String sys_year = "";
	private String sys_month = "";
	private String sys_day = "";
	private String lunarMonth = "";  // 农历中文月
	private String lunarDay = "";  // 农历中文日

	private String lunar; // 农历
	protected String mGan = ""; // 干
	protected String mZhi = ""; // 支
	private String[] gan; // 天干
	private String cyclicalm = ""; // 月天干地支
	private String cyclicald = ""; // 日天干地支
	
	
	

	/**
	 * Starts the header at today's year and month; getweek replaces them when it fills the current
	 * month's cells.
	 */
	public CalendarView() {
		Calendar c = Calendar.getInstance();
		sys_year = Integer.toString(c.get(Calendar.YEAR));
		sys_month = Integer.toString(c.get(Calendar.MONTH)+1);
		sys_day = Integer.toString(c.get(Calendar.DATE));
		
		if (showYear == "" && showMonth == "") {
			showYear = sys_year;
			showMonth = sys_month;
		}
		if (res != null) {
			lunar = res.getString(R.string.lunar);
			gan = res.getStringArray(R.array.gan);
		}

	}

	public CalendarView(Context context, Resources rs, int jumpMonth,
			int jumpYear, int year_c, int month_c, int day_c) {
		this();
		this.context = context;
		sc = new SpecialCalendar();
		lc = new LunarCalendar(context);
		res = rs;
		lunar = rs.getString(R.string.lunar);
		gan = rs.getStringArray(R.array.gan);
		// Year and month shift separately; e.g. month_c 11 with jumpMonth 3 gives stepMonth 14,
		// reduced below to 2, while stepYear stays year_c + jumpYear.
		int stepYear = year_c + jumpYear;
		Log.d(TAG, "jumpYear =" + jumpYear + "jumpMonth = " + jumpMonth);
		Log.d(TAG, "stepYear = " + stepYear);
		int stepMonth = month_c + jumpMonth ;
		Log.d(TAG, "canlendarView--------tagV=" + tagV);
		if (stepMonth > 0) {
				
				// Maps positive values onto 1..12: 12 and 24 stay 12, 13 becomes 1.
				if(stepMonth%12 ==0)
				{
					stepMonth = 12;
				}else {
					stepMonth = stepMonth % 12;
				}
			
			
		} else if (stepMonth <= 0) {
			// Only a target of exactly month 0 moves to the year before the jumped-to year, and
			// only while the static tagMon is false.
			if((stepMonth==0)&&(!tagMon))
				stepYear = stepYear +(stepMonth/12)-1;
			// For non-positive values, 0 gives 12, -1 gives 11, and -12 gives 12 because -12 % 12
			// is 0.
			stepMonth = stepMonth % 12 + 12;
			
		}
		
		Log.d(TAG, "stepYear next =" + stepYear);
		currentYear = String.valueOf(stepYear); // 得到跳转到的年份
		currentMonth = String.valueOf(stepMonth); // 得到跳转到的月份
		currentDay = String.valueOf(day_c);
		Log.d(TAG, "currentYear=" + currentYear);
		getCalendar(Integer.parseInt(currentYear),
				Integer.parseInt(currentMonth));
		Log.d(TAG, "currentYear=" + currentYear);

	}

	public CalendarView(Context context, Resources rs, int year, int month,
			int day) {
		this();
		this.context = context;
		sc = new SpecialCalendar();
		lc = new LunarCalendar(context);
		res = rs;
		lunar = rs.getString(R.string.lunar);
		gan = rs.getStringArray(R.array.gan);
		currentYear = String.valueOf(year); // 得到当前的年份
		currentMonth = String.valueOf(month); // 得到本月
		currentDay = String.valueOf(day); // 得到当前日期是哪天
		getCalendar(Integer.parseInt(currentYear),
				Integer.parseInt(currentMonth));
	}

	public void getCalendar(int year, int month) {
		isLeapyear = sc.isLeapYear(year); // 是否为闰年
		daysOfMonth = sc.getDaysOfMonth(isLeapyear, month); // 某月的总天数
		Log.d(TAG, "daysOfMonth---=" + daysOfMonth);
		dayOfWeek = sc.getWeekdayOfMonth(year, month); // 某月第一天为星期几
		lastDaysOfMonth = sc.getDaysOfMonth(isLeapyear, month - 1); // 上一个月的总天数

		Log.d("DAY", isLeapyear + " ======  " + daysOfMonth + "  ============  "
				+ dayOfWeek + "  =========   " + lastDaysOfMonth);

		// getweek reads daysOfMonth, dayOfWeek and lastDaysOfMonth, so all three must be set
		// before this call.
		getweek(year, month);

	}

	// 将一个月中的每一天的值添加入数组dayNuber中
	private void getweek(int year, int month) {

		int j = 1;
		// Shadows the lunarDay field, so the field changes only through setOthers.
		String lunarDay = "";

		for (int i = 0; i < dayNumber.length; i++) {
			if (i < dayOfWeek) { // 前一个月
				// 算出某一天的农历
				int temp = lastDaysOfMonth - dayOfWeek + 1;
				lunarDay = lc.getLunarDate(year, month - 1, temp + i, false, false);
				dayNumber[i] = (temp + i) + "." + lunarDay;
			} else if (i < daysOfMonth + dayOfWeek) { // 这一个月
				String day = String.valueOf(i - dayOfWeek + 1);

				lunarDay = lc.getLunarDate(year, month, i - dayOfWeek + 1, false,false);
				dayNumber[i] = (i - dayOfWeek + 1) + "." + lunarDay;

				// sys_month is stored 1-based like month here, so the string compare needs no
				// offset.
				if (sys_year.equals(String.valueOf(year))
						&& sys_month.equals(String.valueOf(month))
						&& sys_day.equals(day)) {
					currentFlag = i;
					// 今天要显示不同的颜色
					todayFlag = i;
						// Turns the cell index back into the solar day number; header data is
						// filled only for today.
						setOthers(year, month, (currentFlag - dayOfWeek + 1));
						}

				// Runs for each current-month cell with the same values, so the header ends on the
				// built year and month.
				setShowYear(String.valueOf(year));
				setShowMonth(String.valueOf(month) );
				
			} else { // 下一个月
				lunarDay = lc.getLunarDate(year, month + 1, j, false, false);
				dayNumber[i] = j + "." + lunarDay;
				j++;
			}
		}

	}

	/**
	 * 最后的其他信息：包括生肖，农历月份，农历日，周期，闰哪个月
	 * 
	 * @param year_c
	 * @param month_c
	 * @param day_c
	 */
	public void setOthers(int year_c, int month_c, int day_c) {
		setLunarDay(lc.getLunarDate(year_c, month_c, day_c, true,false));
		setAnimalsYear(year_c, month_c, day_c);
		// Reads lc.leapMonth right after the getLunarDate call above; 0 becomes an empty string.
		setLeapMonth(lc.leapMonth == 0 ? "" : String.valueOf(lc.leapMonth));
		
		// Chooses the stem-branch year around the year boundary: lunar month 1 in solar December
		// takes next year's, lunar month 11 or 12 in January or February takes last year's,
		// otherwise the solar year.
		if (lc.getTheCycMonth(year_c, month_c, day_c) == 1) {
			if (month_c == 12) {
				setCyclical(lc.cyclical(year_c + 1));
			} else {
				setCyclical(lc.cyclical(year_c));
			}
		} else if (lc.getTheCycMonth(year_c, month_c, day_c) == 12
				|| lc.getTheCycMonth(year_c, month_c, day_c) == 11) {
			if (month_c == 1 || month_c == 2) {
				setCyclical(lc.cyclical(year_c - 1));
			} else {
				setCyclical(lc.cyclical(year_c));
			}
		} else {
			setCyclical(lc.cyclical(year_c));
		}
		setLunarMonth(lc.getLunarMonth());
		// Must follow setCyclical, since the year stem picks the first-month offset that
		// getCycMonthGan adds below; e.g. offset 2 and lunar month 3 ask for gan index 4.
		lc.setCycFirstMonth(getTheFirstMonth(cyclical));
		mGan = lc.getCycMonthGan(lc.getTheCycMonth(year_c, month_c, day_c) - 1
				+ lc.getCycFirstMonth());
		// The branch index is the lunar month minus one, with no offset.
		mZhi = lc.getCycMonthZhi(lc.getTheCycMonth(year_c, month_c, day_c) - 1);
		
		setCyclicald(lc.getCycDayGanZhi(year_c, month_c, day_c));
	}

	@Override
	public int getCount() {
		return dayNumber.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the cell text.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflates only when no recycled view is given; the cell is fully restyled below either
		// way.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.calendar_cell, null);
		}

		String d = "";
		String dv = "";

		RelativeLayout text_p = convertView.findViewById(R.id.cell);
		TextView text_l = convertView.findViewById(R.id.cell_l);
		TextView text_g = convertView.findViewById(R.id.cell_g);

		// A string with no dot yields the whole text as the day and an empty lunar line.
		if (dayNumber[position].split("\\.").length >= 2) {
			d = dayNumber[position].split("\\.")[0];
			dv = dayNumber[position].split("\\.")[1];
		} else {
			d = dayNumber[position].split("\\.")[0];
			dv = "";
		}

		// Every cell first gets the other-month look so a recycled view never keeps an earlier
		// style; later branches override it.
		text_l.setText(dv);
		text_l.setTextAppearance(context, R.style.othermonth_l);

		text_g.setText(d);
		text_g.setTextAppearance(context, R.style.othermonth_g);
		text_p.setBackgroundResource(R.drawable.others);

		// Columns 0 and 6 count as weekend; today is left out here because its own style is
		// applied last and wins.
		if (position < daysOfMonth + dayOfWeek && position >= dayOfWeek) { // 当前月信息显示
			if (position != currentFlag && (position % 7 == 0 || position % 7 == 6)) {
				// 周末
				text_l.setTextAppearance(context, R.style.week_l);
				text_g.setTextAppearance(context, R.style.week_g);
				text_p.setBackgroundResource(R.drawable.week);
			} else {
				text_l.setTextAppearance(context, R.style.noweek_l);
				text_g.setTextAppearance(context, R.style.noweek_g);
				text_p.setBackgroundResource(R.drawable.no_week);
			}

		}

		// 当天日期标记
		if (position == todayFlag) {
			text_l.setTextAppearance(context, R.style.today_l);
			text_g.setTextAppearance(context, R.style.today_g);
			text_p.setBackgroundResource(R.drawable.current);

		}

		return convertView;

	}

	public String getShowYear() {
		return showYear;
	}

	public void setShowYear(String showYear) {
		this.showYear = showYear;
	}

	public String getShowMonth() {
		return showMonth;
	}

	public void setShowMonth(String showMonth) {
		this.showMonth = showMonth;
	}

	public String getAnimalsYear() {
		return animalsYear;
	}

	/**
	 * Same year-boundary choice as in setOthers, except lunar month 1 also moves to the next year
	 * in solar November.
	 */
	public void setAnimalsYear(int year_c, int month_c, int day_c) {
		int tmp = lc.getTheCycMonth(year_c, month_c, day_c);
		if (tmp == 1) {
			if (month_c == 12 || month_c == 11) {
				animalsYear = lc.animalsYear(year_c + 1);
			} else {
				animalsYear = lc.animalsYear(year_c);
			}
		} else if (tmp == 12 || tmp == 11) {
			if (month_c == 1 || month_c == 2) {
				animalsYear = lc.animalsYear(year_c - 1);
			} else {
				animalsYear = lc.animalsYear(year_c);
			}
		} else {
			animalsYear = lc.animalsYear(year_c);
		}

	}

	public String getLeapMonth() {
		return leapMonth;
	}

	public void setLeapMonth(String leapMonth) {
		this.leapMonth = leapMonth;
	}

	public String getCyclical() {
		return cyclical;
	}

	public void setCyclical(String cyclical) {
		this.cyclical = cyclical;
	}

	public String getLunarDay() {
		return lunarDay;
	}

	public String getLunarMonth() {
		return lunarMonth;
	}
	
	public void setLunarMonth(String lm){
		lunarMonth=lm;
	}
	
	public void setLunarDay(String ld) {
		lunarDay = ld;
	}
	
	public void setCyclicalm(String cm) {
		cyclicalm = cm;
	}
	/**
	 * @return 月天干地支
	 */
	public String getCyclicalm() {
		// Built from mGan and mZhi set by setOthers, so it stays empty until today's date has been
		// built.
		return mGan + mZhi;
	}

	protected int getTheFirstMonth(String cyc) {
		int i = 0;
		String yg;
		// An empty string or a stem matching no entry returns 0; the lookups need gan to hold at
		// least ten entries, which the resource constructors load.
		if (cyc.length() >= 1) {
			yg = cyc.substring(0, 1); // 年干
			if (yg.equals(gan[0]) || yg.equals(gan[5])) { // 甲或己 --- 丙寅
				i = 2;
			} else if (yg.equals(gan[1]) || yg.equals(gan[6])) { // 乙或庚 --- 戊寅
				i = 4;
			} else if (yg.equals(gan[2]) || yg.equals(gan[7])) { // 丙或辛 --- 庚寅
				i = 6;
			} else if (yg.equals(gan[3]) || yg.equals(gan[8])) { // 丁或壬 -- 壬寅
				i = 8;
			} else if (yg.equals(gan[4]) || yg.equals(gan[9])) { // 戊或癸 --- 甲寅
				i = 0;
			}
		}
		return i;
	}

	public void setCyclicald(String cd) {
		cyclicald = cd;
	}

	public String getCyclicald() {
		return cyclicald;
	}
	
	public void passjumpYear( int j){
		// Logs the old value before storing the new one.
		Log.d(TAG, "passjumpYear =" + pass);
		pass = j;
	}
	
	public int getpass(){
		Log.d(TAG, "getpass =" + pass);
		return pass;
	}
	
	public void setTag(boolean tag ){
		// Static, so this changes the flag for every instance.
		tagV = tag ;
		Log.d(TAG, "-----tagV="+tagV);
	}
	public void setTagM(boolean tag){
		tagMon = tag ;
		Log.d(TAG, "-----tagMon="+tagMon);
	}
	
	public String getLunarToday(){
		// Always uses the system date, not the built month, and writes the result into lc's lunar
		// day before reading month and day back.
		String today = lc.getLunarDate(Integer.parseInt(sys_year),
				Integer.parseInt(sys_month), Integer.parseInt(sys_day), true,false);
		lc.setLunarDay(today);
		lunarToday = lunar + lc.getLunarMonth() + lc.getLunarDay();
		return lunarToday;
	}
	
}
