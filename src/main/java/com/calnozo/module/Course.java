/*
 * Callers walk the courses by index from 0 to getCount()-1 and read each map with the key
 * constants. The list and the area fields are package-private, so only code in com.calnozo.module
 * can fill them.
 */
package com.calnozo.module;

import java.util.ArrayList;
import java.util.Map;

/**
 * The courses of one area: one map per course, keyed by the static names below, plus the
 * area's own values.
 */
public class Course {

	public static final String Id = "Courseid";
	public static final String NameSub = "CourseNameSub";
	public static final String NameLocal = "CourseNameLocal";
	public static final String HoleCount = "HoleCount";
	public static final String Latitude = "Latitude";
	public static final String Longitude = "Longitude";

	/**
	 * Starts empty and never null, so getCount is 0 for an area with no courses, and getMaps
	 * throws for any index outside 0 to getCount()-1.
	 */
	ArrayList<Map<String, String>> maps = new ArrayList<Map<String, String>>();
	String CourseAreaName;
	String CourseAreaID;
	String Agent;
	String Score;
	String ColorMap;
	String BeaconMajor;
	String BeaconMinor;

	public int getCount() {
		return maps.size();
	}

	public Map<String, String> getMaps(int index) {
		return maps.get(index);
	}

	public String getCourseAreaName() {
		return CourseAreaName;
	}

	public String getCourseAreaID() {
		return CourseAreaID;
	}

	public String getAgent() {
		return Agent;
	}

	public String getScore() {
		return Score;
	}

	public String getColorMap() {
		return ColorMap;
	}

	public String getBeaconMajor() {
		return BeaconMajor;
	}

	public String getBeaconMinor() {
		return BeaconMinor;
	}
}
