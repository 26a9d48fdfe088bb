/*
 * Holds repeat-notification settings as five parallel lists, where the same index across all lists
 * describes one area. The three day flags are stored as ints, and a getter reports true only when
 * the stored value is exactly 1.
 */
package com.calnozo.smartwatch.fragment;

import java.util.ArrayList;

public class ClassHandleRepeat {

	ArrayList<String> areaName;
	ArrayList<String> areaId;
	ArrayList<Integer> everyDay;
	ArrayList<Integer> weekDays;
	ArrayList<Integer> weekendDay;

	public ClassHandleRepeat() {
		areaName = new ArrayList<String>();
		areaId = new ArrayList<String>();
		everyDay = new ArrayList<Integer>();
		weekDays = new ArrayList<Integer>();
		weekendDay = new ArrayList<Integer>();
	}

	/**
	 * Appends one value to each list, so indexes stay aligned as long as only this method and
	 * clearList change the lists.
	 */
	public void add_Repeat_info(String _areaName, String _id, int _EveryDay,int _WeekDays, int _WeekendDay) {
		areaName.add(_areaName);
		areaId.add(_id);
		everyDay.add(_EveryDay);
		weekDays.add(_WeekDays);
		weekendDay.add(_WeekendDay);
	}

	public void clearList() {
		areaName.clear();
		areaId.clear();
		everyDay.clear();
		weekDays.clear();
		weekendDay.clear();
	}

	/**
	 * The count is taken from areaName, which is valid because every add and clear touches all
	 * five lists together.
	 */
	public int getArrayCount() {
		return areaName.size();
	}

	public String getArrayAreaId(int count) {
		return areaId.get(count);
	}

	public String getArrayAreaName(int count) {
		return areaName.get(count);
	}

	public boolean getArrayEveryDay(int count) {
		return everyDay.get(count) == 1;
	}

	public boolean getArrayWeekDays(int count) {
		return weekDays.get(count) == 1;
	}

	public boolean getArrayweekendDay(int count) {
		return weekendDay.get(count) == 1;
	}
}
