/*
 * Holds special-offer rows as four parallel lists indexed together, one row per add call. It also
 * has a static builder that turns a date, a session and a list of area ids into a JSON request
 * string.
 */
package com.calnozo.smartwatch.fragment;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassHandleSpecialOffer {
	ArrayList<String> areaId;
	ArrayList<String> areaName;
	ArrayList<String> date;
	ArrayList<String> time;

	public ClassHandleSpecialOffer() {
		areaId = new ArrayList<String>();
		areaName = new ArrayList<String>();
		date = new ArrayList<String>();
		time = new ArrayList<String>();
	}

	/**
	 * Builds {"UserSpecialNotify":{"date":..,"session":period,"areaid":[..]}}, with one array
	 * element per area id in list order. On JSONException the trace is printed and whatever was
	 * built so far is still returned.
	 */
	public static String SpecialToJson(String date, String period,
			ArrayList<String> areaid) {
		JSONObject result = new JSONObject();
		JSONObject obj = new JSONObject();
		JSONArray ary = new JSONArray();
		for (String string : areaid) {
			ary.put(string);
		}
		try {
			obj.put("date", date);
			obj.put("session", period);
			obj.put("areaid", ary);
			result.put("UserSpecialNotify", obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("Spec to Json", result.toString());
		return result.toString();
	}

	/**
	 * Adding to all four lists at once keeps them aligned, so one index reads one offer.
	 */
	public void add_SpecialOffer_info(String _areaId, String _areaName,String _date, String _time) {
		areaId.add(_areaId);
		areaName.add(_areaName);
		date.add(_date);
		time.add(_time);
	}

	public void clearList() {
		areaId.clear();
		areaName.clear();
		date.clear();
		time.clear();
	}

	/**
	 * The count comes from areaName alone, which matches the other lists because add and clear
	 * always change all four.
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

	public String getArrayDate(int count) {
		return date.get(count);
	}

	public String getArrayTime(int count) {
		return time.get(count);
	}
}
