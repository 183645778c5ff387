/* Stand-in for Caldroid (com.roomorama.caldroid, a calendar fragment library), which no registry here serves:
 * a month grid (a row of weekday names, then six weeks of days from Sunday) for the month and year its arguments
 * give, each day a TextView tagged "yyyy-MM-dd" that takes the background its caller sets for that date. Its users
 * change the month with the 上月/下月 arrows beside the title, or, where ENABLE_SWIPE is set, by swiping the grid
 * sideways (to the left: the next month). */
package com.roomorama.caldroid;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CaldroidFragment extends Fragment {

	public static final String MONTH = "month";
	public static final String YEAR = "year";
	public static final String ENABLE_SWIPE = "enableSwipe";
	public static final String SIX_WEEKS_IN_CALENDAR = "sixWeeksInCalendar";
	public static final String THEME_RESOURCE = "themeResource";

	private static final String[] WEEKDAYS = { "日", "一", "二", "三", "四", "五", "六" };

	private final Map<String, Integer> backgrounds = new HashMap<String, Integer>();
	private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	private LinearLayout grid;

	public void setBackgroundResourceForDate(int backgroundRes, Date date) {
		backgrounds.put(day.format(date), backgroundRes);
	}

	public void refreshView() {
		if (grid == null) {
			return;
		}
		grid.removeAllViews();
		Bundle args = getArguments() == null ? new Bundle() : getArguments();
		Calendar cal = firstDay(args);
		int month = cal.get(Calendar.MONTH);
		cal.add(Calendar.DATE, 1 - cal.get(Calendar.DAY_OF_WEEK));
		LinearLayout row = row();
		row.addView(arrow("上月", -1));
		row.addView(cell(args.getInt(YEAR, 0) + "年" + (month + 1) + "月"), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		row.addView(arrow("下月", 1));
		row = row();
		for (String name : WEEKDAYS) {
			row.addView(cell(name), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		for (int week = 0; week < 6; week++) {
			row = row();
			for (int d = 0; d < 7; d++) {
				TextView cell = cell(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
				String key = day.format(cal.getTime());
				cell.setTag(key);
				cell.setTextColor(cal.get(Calendar.MONTH) == month ? Color.BLACK : Color.LTGRAY);
				if (backgrounds.containsKey(key)) {
					cell.setBackgroundResource(backgrounds.get(key));
				}
				row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				cal.add(Calendar.DATE, 1);
			}
		}
	}

	/** The first day of the month the arguments give (this month where they give none). */
	private static Calendar firstDay(Bundle args) {
		Calendar cal = Calendar.getInstance();
		cal.set(args.getInt(YEAR, cal.get(Calendar.YEAR)), args.getInt(MONTH, cal.get(Calendar.MONTH) + 1) - 1, 1);
		return cal;
	}

	/** Shows the month that is the given number of months from the one shown. */
	private void move(int months) {
		Bundle args = getArguments() == null ? new Bundle() : getArguments();
		Calendar cal = firstDay(args);
		cal.add(Calendar.MONTH, months);
		args.putInt(YEAR, cal.get(Calendar.YEAR));
		args.putInt(MONTH, cal.get(Calendar.MONTH) + 1);
		if (getArguments() == null) {
			setArguments(args);
		}
		refreshView();
	}

	private Button arrow(String text, final int months) {
		Button arrow = new Button(getActivity());
		arrow.setText(text);
		arrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				move(months);
			}
		});
		return arrow;
	}

	private LinearLayout row() {
		LinearLayout row = new LinearLayout(getActivity());
		grid.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return row;
	}

	private TextView cell(String text) {
		TextView cell = new TextView(getActivity());
		cell.setText(text);
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(0, 8, 0, 8);
		return cell;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		grid = new LinearLayout(getActivity());
		grid.setOrientation(LinearLayout.VERTICAL);
		if (getArguments() != null && getArguments().getBoolean(ENABLE_SWIPE)) {
			grid.setOnTouchListener(new View.OnTouchListener() {
				private float downX;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						downX = event.getX();
					} else if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(event.getX() - downX) > v.getWidth() / 4f) {
						move(event.getX() < downX ? 1 : -1);
					}
					return true;
				}
			});
		}
		refreshView();
		return grid;
	}

	/** Keeps the month shown and the dates' backgrounds under the key. */
	public void saveStatesToKey(Bundle outState, String key) {
		Bundle state = getArguments() == null ? new Bundle() : new Bundle(getArguments());
		for (Map.Entry<String, Integer> e : backgrounds.entrySet()) {
			state.putInt("bg:" + e.getKey(), e.getValue());
		}
		outState.putBundle(key, state);
	}

	public void restoreStatesFromKey(Bundle savedInstanceState, String key) {
		Bundle state = savedInstanceState.getBundle(key);
		if (state == null) {
			return;
		}
		for (String k : state.keySet()) {
			if (k.startsWith("bg:")) {
				backgrounds.put(k.substring(3), state.getInt(k));
			}
		}
		setArguments(state);
	}
}
