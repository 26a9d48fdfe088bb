/*
 * Location callbacks with overloads that accept either a Baidu BDLocation or an Android Location.
 */
package com.calnozo.beacon;

import android.location.Location;

import com.baidu.location.BDLocation;

import java.util.ArrayList;

public interface OnLocationChangeListener {
	public void onSetLocationState(BDLocation location);
	public void onCheckCourseList(BDLocation location);
	/**
	 * Takes a list of string arrays rather than a location.
	 */
	public void onCheckEnterCourse(ArrayList<String[]> gps_map);
	public void onSetLocationState(Location location);
	public void onCheckCourseList(Location location);
}
