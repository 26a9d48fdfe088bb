/*
 * Holds transfer entries as string-keyed maps in one list. getLists logs and returns the live
 * list, so callers share it with this holder.
 */
package com.calnozo.smartwatch.fragment;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class ClassHandleTransfer {

	ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

	public ArrayList<HashMap<String, String>> getLists() {
		// Logs the whole list each time it is fetched, so the log grows with the list size.
		Log.d("log", list.toString());
		return list;
	}

	public void addTransfer(HashMap<String,String> map) {
		list.add(map);
	}

	public void clear() {
		list.clear();
	}

	public int getCount() {
		return list.size();
	}

	/**
	 * A bad position makes the list get throw; a key missing from the map returns null.
	 */
	public String getValue(int position, String key) {
		return list.get(position).get(key);
	}

	public HashMap<String,String> getMap(int position){
		return list.get(position);
	}

}
