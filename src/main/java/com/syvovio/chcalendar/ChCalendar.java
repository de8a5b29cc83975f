/*
 * Shows a calendar month grid with year and month labels that the user steps by click, touch or
 * D-pad, plus a lunar text panel set in onCreate. Each step edits the labels, adjusts the static
 * jumpYear and jumpMonth offsets from today, and posts a delayed MSG_MAKE_NEW through reSendMSG.
 * The handler H then runs makeNew, which builds a new CalendarView from those offsets and posts
 * MSG_UPDATE_GRID. That message puts the adapter on whichever of the two grids is next and flips
 * the ViewFlipper to it, upward when arg1 is 1 and downward otherwise. A later step cancels
 * pending messages, so rapid steps collapse into one rebuild after the last.
 */
package com.syvovio.chcalendar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChCalendar extends Activity {
	protected static final String TAG = "CalendarActivity";
	
	/**
	 * Milliseconds a step waits before the grid is rebuilt; another step within this time replaces
	 * the pending one, so holding a key rebuilds only once.
	 */
	private static final int ANIMA_DELAY = 450;
	
	public static final int MSG_SET_ANIMATION = 1000;
	public static final int MSG_MAKE_NEW = 1010;
	public static final int MSG_UPDATE_GRID = 1050;
	
	public static final int MSG_UPDATE_YEAR = 1030;
	
	public static final int MSG_UPDATE_MONTH = 1040;

	private StringBuffer lunar = new StringBuffer();
	/**
	 * Offsets of the shown month from today, passed to every CalendarView; being static they
	 * outlive an instance, which is why onCreate resets both.
	 */
	private static int jumpMonth = 0;
	private static int jumpYear = 0;

	private ViewFlipper flipper = null;
	private CalendarView calV = null;
	private GridView gridView = null;
	private GridView gridViewBack = null;
	/**
	 * Which grid takes the next adapter: true means gridView, false means gridViewBack; toggled on
	 * every MSG_UPDATE_GRID.
	 */
	private boolean chooseFGrid = false;
	/**
	 * True until the first MSG_UPDATE_GRID adds the second grid to the flipper as child 1;
	 * gridView is already child 0 from onCreate.
	 */
	private boolean first = true;

	/**
	 * Today's fields parsed from currentDate; each CalendarView is built from these together with
	 * the jump offsets.
	 */
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private String week_c = "";
	/**
	 * Kept after onCreate so jumpToday can parse today's fields again.
	 */
	private String currentDate = "";
	

	protected boolean tag = false;

	/**
	 * Created with the activity on the main thread, so every step and grid swap runs there in the
	 * order posted.
	 */
	protected H mHandler = new H();


	TextView topyear, topmonth, todayDate, todayWeek, today, toplunar;
	ImageView up,down;
	ImageView upM,downM;
	LinearLayout topyear_p,topmonth_p,backImg;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calendar);
		Log.d(TAG, "----onCreate-");
		Date date = new Date();
		// Gives four dash-separated fields, read below by index 0 to 3; EEEE is the full weekday
		// name in the default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d-EEEE");
		currentDate = sdf.format(date);
		Log.d(TAG, "currentDate===============" + currentDate);
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
		week_c = currentDate.split("-")[3];

		// Some locales format the weekday as a single digit; map it to its name
		if(week_c.length() == 1){
			try {
				// A digit d picks element d-1, so "1" reads the first entry; a non-digit throws,
				// is caught, and leaves week_c as formatted.
				week_c = getResources().getStringArray(R.array.week)[Integer.parseInt(week_c) - 1];
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}


		topyear = findViewById(R.id.topyear);
		topmonth = findViewById(R.id.topmonth);
		todayDate = findViewById(R.id.today_date);
		todayWeek = findViewById(R.id.today_week);
		today = findViewById(R.id.today);	
		topyear_p = findViewById(R.id.topyear_p);
		topmonth_p = findViewById(R.id.topmonth_p);
		up = findViewById(R.id.up);
		down = findViewById(R.id.down);
		upM = findViewById(R.id.up_m);
		downM = findViewById(R.id.down_m);		
		backImg = findViewById(R.id.backimg);		

		topyear.setText(Integer.toString(year_c));
		topmonth.setText(Integer.toString(month_c));
		// The year arrows show only while the year label has focus and reset to their default
		// images on every focus change.
		topyear.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				up.setVisibility(hasFocus? View.VISIBLE:View.INVISIBLE);
				up.setImageResource(R.drawable.up_default);
				down.setVisibility(hasFocus? View.VISIBLE:View.INVISIBLE);
				down.setImageResource(R.drawable.down_default);
				topyear.setTextColor(hasFocus? getResources().getColor(R.color.white) : 
					getResources().getColor(R.color.year_grey));
			}});
		// The year label starts focused so D-pad up and down step the year at once.
		topyear.requestFocus();
		topmonth.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				upM.setVisibility(hasFocus? View.VISIBLE:View.INVISIBLE);
				upM.setImageResource(R.drawable.up_default);
				downM.setVisibility(hasFocus? View.VISIBLE:View.INVISIBLE);
				downM.setImageResource(R.drawable.down_default);
				topmonth.setTextColor(hasFocus? getResources().getColor(R.color.white) : 
					getResources().getColor(R.color.year_grey));

			}});
		// While the back image has focus, today's day number and weekday are shown and the today
		// view is hidden; losing focus clears both texts and shows it again.
		backImg.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				todayDate.setText(hasFocus?Integer.toString(day_c) : null);
				todayWeek.setText(hasFocus? week_c : null);
				today.setVisibility(hasFocus?View.GONE : View.VISIBLE);

			}});

		// Clicking an arrow first focuses the year label so its arrows stay visible; at 1901 no
		// step or rebuild is posted at all.
		down.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!topyear.isFocused())
					topyear.requestFocus();
				if(Integer.parseInt(topyear.getText().toString())!=1901)
					yearMinus();
				up.setImageResource(R.drawable.up_default);
				down.setImageResource(R.drawable.down_choose);
			}});
		up.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!topyear.isFocused())
					topyear.requestFocus();
				if(Integer.parseInt(topyear.getText().toString())!=2049)
					yearPlus();
				up.setImageResource(R.drawable.up_choose);
				down.setImageResource(R.drawable.down_default);
			}});

		// No bound is checked here; wrapping past 1 or 12 happens inside monthMinus and monthPlus.
		downM.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!topmonth.isFocused())
					topmonth.requestFocus();
				monthMinus();
				downM.setImageResource(R.drawable.down_choose);
				upM.setImageResource(R.drawable.up_default);
			}});
		upM.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!topmonth.isFocused())
					topmonth.requestFocus();
				upM.setImageResource(R.drawable.up_choose);
				downM.setImageResource(R.drawable.down_default);
				monthPlus();
			}});
		// Any touch on the back image returns to today's month when either label differs from
		// today; returning false lets the view go on handling the touch.
		backImg.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(!backImg.isFocused())
					backImg.requestFocus();
				Log.d(TAG, "----topyear = "+topyear.getText().toString()+"---year_c = " + year_c);
				Log.d(TAG, "----topmonth = "+topmonth.getText().toString()+"----month_c = " + month_c);				
				if(!topyear.getText().toString().equals(Integer.toString(year_c)) ||
						!topmonth.getText().toString().equals(Integer.toString(month_c)) ){
					Log.d(TAG, "----get the back");
					jumpToday();

				}				
				return false;
			}});
		topyear.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!topyear.isFocused())
					topyear.requestFocus();
			}});
		topmonth.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!topmonth.isFocused())
					topmonth.requestFocus();
			}});

		// Shared by the year label, month label and back image; only key-down acts, so each press
		// steps once, and handled keys return true so D-pad up and down do not also move focus.
		mKeyListener = new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event){
				Log.d(TAG, "----onkeydown");
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if(v == topyear){
						Log.d(TAG, "----onkeydown---1");

						switch(keyCode){
						case KeyEvent.KEYCODE_DPAD_UP:
							down.setImageResource(R.drawable.down_default);
							up.setImageResource(R.drawable.up_choose);
							if(Integer.parseInt(topyear.getText().toString())!=2049)
								yearPlus();
							return true;
						case KeyEvent.KEYCODE_DPAD_DOWN:
							down.setImageResource(R.drawable.down_choose);
							up.setImageResource(R.drawable.up_default);
							Log.d(TAG, "----onkeydown---2");
							Log.d(TAG, "--------topmonthlength" +topyear.getText().toString().length());
							if(Integer.parseInt(topyear.getText().toString())!=1901)
								yearMinus();
							return true;
						default:
							break;
						}
					}else if(v == topmonth){
						Log.d(TAG, "----onkeydown-month--1");
						switch(keyCode){
						case KeyEvent.KEYCODE_DPAD_UP:
							upM.setImageResource(R.drawable.up_choose);
							downM.setImageResource(R.drawable.down_default);
							monthPlus();
							return true;
						case KeyEvent.KEYCODE_DPAD_DOWN:
							downM.setImageResource(R.drawable.down_choose);
							upM.setImageResource(R.drawable.up_default);
							monthMinus();
							return true;
						default:
							break;
						}
					}else if(v == backImg){
						Log.d(TAG, "----onkeydown-month--1");
						switch(keyCode){
						// Same rule as the touch listener: jump only when a label differs from
						// today, but consume the key either way.
						case KeyEvent.KEYCODE_DPAD_CENTER:
							if(!topyear.getText().toString().equals(Integer.toString(year_c)) ||
									!topmonth.getText().toString().equals(Integer.toString(month_c)) ){
								jumpToday();

							}
							return true;

						default:
							break;
						}
					}
				}
				return false;
			}
		};		
		topyear.setOnKeyListener(mKeyListener);
		topmonth.setOnKeyListener(mKeyListener);
		backImg.setOnKeyListener(mKeyListener);
		
		toplunar = findViewById(R.id.toplunar);

		flipper = findViewById(R.id.calendar);

		// Reset here because the static offsets may still hold values from an earlier instance.
		jumpMonth = 0;
		jumpYear = 0;
		calV = new CalendarView(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
		addGridView();
		gridView.setAdapter(calV);

		// gridView becomes child 0; gridViewBack joins as child 1 on the first grid update.
		flipper.addView(gridView, 0);
		lunar.delete(0, lunar.length());

		// Three lines: cyclical year with the animal year in brackets, then cyclical month, then
		// cyclical day.
		lunar.append(calV.getCyclical())
				.append(getResources().getString(R.string.leftbracket))
				.append(calV.getAnimalsYear())
				.append(getResources().getString(R.string.rightbracket))
				.append(getResources().getString(R.string.year))
				.append("\n")
				.append(calV.getCyclicalm())
				.append(getResources().getString(R.string.month))
				.append("\n")
				.append(calV.getCyclicald())
				.append(getResources().getString(R.string.day));

		toplunar.setText(lunar);


	}

	/**
	 * Builds both grids with seven columns, not focusable so D-pad focus stays on the labels and
	 * back image, and with a transparent selector so no cell is highlighted; only gridView is
	 * added to the flipper in onCreate.
	 */
	private void addGridView() {

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.FILL_PARENT);
		gridView = new GridView(this);

		gridView.setNumColumns(7);

		gridView.setFocusable(false);
		gridView.setFocusableInTouchMode(false);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setLayoutParams(params);
		gridViewBack = new GridView(this);
		gridViewBack.setNumColumns(7);
		gridViewBack.setFocusable(false);
		gridViewBack.setFocusableInTouchMode(false);
		gridViewBack.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridViewBack.setLayoutParams(params);
	}
	
	protected View.OnKeyListener mKeyListener;


	/**
	 * Runs on the handler after the delay, so the adapter uses the offsets as they stand then;
	 * arg1 1 asks for the upward animation.
	 */
	protected void makeNew(boolean plus){

		calV = new CalendarView(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
		if(mHandler.hasMessages(MSG_UPDATE_GRID))
			mHandler.removeMessages(MSG_UPDATE_GRID);
		Message msg = mHandler.obtainMessage(MSG_UPDATE_GRID);
		msg.arg1 = plus? 1:0;			
		mHandler.sendMessage(msg);
	}

	/**
	 * Zeroes both offsets and sets the labels back to today; a rebuild is posted only if an offset
	 * was non-zero.
	 */
	public void jumpToday(){
		int xMonth = jumpMonth; 		
		int xYear = jumpYear;
		jumpMonth = 0;
		jumpYear = 0;				
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);

		if(xMonth != 0 || xYear != 0){
			// Upward when the old position was ahead: jumpYear 0 with jumpMonth 3 gives arg1 1,
			// while jumpYear -1 with jumpMonth 5 gives arg1 0.
			if((xYear == 0 && xMonth > 0) || (xYear > 0) ){
				Message msg = mHandler.obtainMessage(MSG_MAKE_NEW);
				msg.arg1 = 1;
				reSendMSG(msg, ANIMA_DELAY);
			}
			else{
				Message msg = mHandler.obtainMessage(MSG_MAKE_NEW);
				msg.arg1 = 0;
				reSendMSG(msg, ANIMA_DELAY);
			}
		}	

		topyear.setText(Integer.toString(year_c));
		topmonth.setText(Integer.toString(month_c));


	}
	/**
	 * Reads the year from the label, not the offsets; at 1901 neither the label nor jumpYear
	 * changes, yet a rebuild with arg1 0 is still posted.
	 */
	public void yearMinus(){
		Log.d(TAG, "----onkeydown---2");
		Log.d(TAG, "--------topmonthlength" +topyear.getText().toString().length());		
		int tmpyear = Integer.parseInt(topyear.getText().toString());
		String year;
		if(tmpyear!=1901){
			tmpyear = tmpyear -1;
			year = Integer.toString(tmpyear);
			Log.d(TAG, "-------topyear="+year);
			topyear.setText(year);
			jumpYear--;
		}
		Message msg = mHandler.obtainMessage(MSG_MAKE_NEW);
		msg.arg1 = 0;
		reSendMSG(msg ,ANIMA_DELAY);
	}
	/**
	 * Mirror of yearMinus with the bound 2049 and arg1 1 for the upward animation.
	 */
	public void yearPlus(){
		int tmpyearn = Integer.parseInt(topyear.getText().toString());
		String yearn;
		if(tmpyearn!=2049){
			tmpyearn = tmpyearn + 1;
			yearn = Integer.toString(tmpyearn);
			topyear.setText(yearn);
			jumpYear++;
		}
		Message msg = mHandler.obtainMessage(MSG_MAKE_NEW);
		msg.arg1 = 1;
		reSendMSG(msg ,ANIMA_DELAY);
	}
	public void monthMinus(){
		Log.d(TAG, "----onkeydown--month-2");
		Log.d(TAG, "--------topmonthlength" +topmonth.getText().toString().length());						
		int tmpmonth = Integer.parseInt(topmonth.getText().toString());
		String month;
		// From 1 the label wraps to 12 of the year before: yearMinus steps the year, and jumpMonth
		// gives those 12 months back, so the grid shows 12 of that year. At 1901 it stays in 1901.
		if((tmpmonth -1) ==0){
			month = "12";
			yearMinus();
			// E.g. label 1 with jumpMonth 0: yearMinus sets jumpYear to -1, this gives 12, and the
			// step below leaves 11, a net move of one month back.
			jumpMonth += 12;
		}else{
			tmpmonth = tmpmonth - 1;
			month = Integer.toString(tmpmonth);
		}
		topmonth.setText(month);
		jumpMonth--;
		// yearMinus may already have posted MSG_MAKE_NEW; this post replaces it through reSendMSG.
		Message msg = mHandler.obtainMessage(MSG_MAKE_NEW);
		msg.arg1 = 0;
		reSendMSG(msg ,ANIMA_DELAY);
	}
	public void monthPlus(){
		Log.d(TAG, "--------topmonthlength=" +topmonth.getText().toString().length());				
		int tmpmonthn = Integer.parseInt(topmonth.getText().toString());
		String month;
		// From 12 the label wraps to 1 of the next year: yearPlus steps the year, and jumpMonth
		// gives those 12 months back, so the grid shows 1 of that year. At 2049 it stays in 2049.
		if((tmpmonthn+1) == 13){
			month = "1";
			yearPlus();
			// E.g. label 12 with jumpMonth 0: yearPlus sets jumpYear to 1, this gives -12, and the
			// step below leaves -11, a net move of one month ahead.
			jumpMonth -= 12;
		}else{
			tmpmonthn = tmpmonthn + 1;
			month = Integer.toString(tmpmonthn);
		}
		topmonth.setText(month);

		jumpMonth++;
		Message msg = mHandler.obtainMessage(MSG_MAKE_NEW);
		msg.arg1 = 1;
		reSendMSG(msg ,ANIMA_DELAY);
	}


	@Override
	protected void onStop() {
		super.onStop();
	}

	// Replaces any pending message of the same kind and any pending grid update
	public void reSendMSG(Message MSG,int delay){

		if(mHandler.hasMessages(MSG.what)){
			mHandler.removeMessages(MSG.what);
		}
		// Clearing MSG_UPDATE_GRID too keeps a grid built from older offsets from being shown
		// after this step.
		if(mHandler.hasMessages(MSG_UPDATE_GRID))
			mHandler.removeMessages(MSG_UPDATE_GRID);

		mHandler.sendMessageDelayed(MSG, delay);
	}

	/**
	 * 1 picks the push-up pair and any other value the push-down pair; it must run before showNext
	 * or showPrevious to affect that flip.
	 */
	public void setAnimation(int plus) {
		if(plus == 1){
			flipper.setInAnimation(this, R.anim.push_up_in);
			flipper.setOutAnimation(this, R.anim.push_up_out);
		}else{
			flipper.setInAnimation(this, R.anim.push_down_in);
			flipper.setOutAnimation(this, R.anim.push_down_out);
		}
	}
	@Override
	protected void onDestroy() {

		// A step still queued would rebuild the grid in the emptied flipper.
		mHandler.removeCallbacksAndMessages(null);
		flipper.removeAllViews();		
		super.onDestroy();
	}

	// Alternates between the two grids in the flipper when the shown month changes
	protected class H extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_MAKE_NEW:
				synchronized (msg) {
					if(msg.arg1 == 1)
						makeNew(true);
					else
						makeNew(false);
				}
				break;

			case MSG_UPDATE_GRID:
				synchronized (flipper) {
					if(chooseFGrid){
						gridView.setAdapter(calV);
						if(first){
							flipper.addView(gridView,1);
							first = false;
						}
						chooseFGrid = false;
					}else{
						gridViewBack.setAdapter(calV);
						if(first){
							flipper.addView(gridViewBack,1);
							first = false;
						}
						chooseFGrid = true;
					}
					Log.d(TAG, "jumpMonth="+jumpMonth+"jumpYear="+jumpYear);

					// chooseFGrid was just toggled, so true means gridViewBack, child 1, received
					// the adapter and is shown next; false means gridView, child 0.
					if(chooseFGrid){
						setAnimation(msg.arg1);
						flipper.showNext();
						// The other child is set GONE so only the grid holding the new adapter
						// stays laid out.
						flipper.getChildAt(1).setVisibility(View.VISIBLE);
						flipper.getChildAt(0).setVisibility(View.GONE); 
					}else{
						setAnimation(msg.arg1);
						flipper.showPrevious();
						flipper.getChildAt(0).setVisibility(View.VISIBLE);
						flipper.getChildAt(1).setVisibility(View.GONE); 
					}

				}
				break;

			default:
				break;
			}
		}
	};
}
