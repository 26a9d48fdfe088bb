// Stand-in for the fancyy KCalendar widget: a month grid (6 weeks from Sunday) with day colours and click and month-changed listeners.
package com.fancyy.calendarweight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class KCalendar extends LinearLayout {
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	/** Background colour of marked days, by "yyyy-MM-dd". */
	private final Map<String, Integer> dayBgColors = new HashMap<String, Integer>();
	private final TextView[][] cells = new TextView[6][7];
	private int calendarYear;
	private int calendarMonth;
	private boolean add1Month;
	private boolean add2Month;
	private OnCalendarClickListener onCalendarClickListener;
	private OnCalendarDateChangedListener onCalendarDateChangedListener;

	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);
	}

	public interface OnCalendarDateChangedListener {
		/** month runs 1 to 12. */
		void onCalendarDateChanged(int year, int month);
	}

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		for (int row = 0; row < 6; row++) {
			LinearLayout week = new LinearLayout(context);
			for (int col = 0; col < 7; col++) {
				final int r = row, c = col;
				TextView cell = new TextView(context);
				cell.setGravity(Gravity.CENTER);
				cell.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (onCalendarClickListener != null)
							onCalendarClickListener.onCalendarClick(r, c, (String) v.getTag());
					}
				});
				week.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
				cells[row][col] = cell;
			}
			addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		Calendar today = Calendar.getInstance();
		showCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
	}

	/** Shows the given month (1 to 12), with the days of the weeks it shares with its neighbours. */
	public void showCalendar(int year, int month) {
		calendarYear = year;
		calendarMonth = month;
		Calendar day = Calendar.getInstance();
		day.clear();
		day.set(year, month - 1, 1);
		day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
		for (TextView[] week : cells) {
			for (TextView cell : week) {
				cell.setTag(format.format(day.getTime()));
				cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
				cell.setTextColor(day.get(Calendar.MONTH) == month - 1 ? Color.BLACK : Color.GRAY);
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
		paintDays();
		if (onCalendarDateChangedListener != null)
			onCalendarDateChangedListener.onCalendarDateChanged(year, month);
	}

	public void lastMonth() {
		if (calendarMonth == 1)
			showCalendar(calendarYear - 1, 12);
		else
			showCalendar(calendarYear, calendarMonth - 1);
	}

	public void nextMonth() {
		if (calendarMonth == 12)
			showCalendar(calendarYear + 1, 1);
		else
			showCalendar(calendarYear, calendarMonth + 1);
	}

	public int getCalendarYear() {
		return calendarYear;
	}

	/** 1 to 12. */
	public int getCalendarMonth() {
		return calendarMonth;
	}

	public void setCalendarDayBgColor(Date date, int color) {
		setCalendarDayBgColor(format.format(date), color);
	}

	/** date is "yyyy-MM-dd". */
	public void setCalendarDayBgColor(String date, int color) {
		dayBgColors.put(date, color);
		paintDays();
	}

	public void removeAllBgColor() {
		dayBgColors.clear();
		paintDays();
	}

	private void paintDays() {
		for (TextView[] week : cells) {
			for (TextView cell : week) {
				Integer color = dayBgColors.get(cell.getTag());
				cell.setBackgroundColor(color != null ? color : Color.TRANSPARENT);
			}
		}
	}

	public boolean isAdd1Month() {
		return add1Month;
	}

	public void setAdd1Month(boolean add1Month) {
		this.add1Month = add1Month;
	}

	public boolean isAdd2Month() {
		return add2Month;
	}

	public void setAdd2Month(boolean add2Month) {
		this.add2Month = add2Month;
	}

	public void setOnCalendarClickListener(OnCalendarClickListener listener) {
		onCalendarClickListener = listener;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
		onCalendarDateChangedListener = listener;
	}
}
