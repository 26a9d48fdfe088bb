/*
 * Keeps an in-memory list of messages, each a string-keyed map, and can order that list by receive
 * time. getAll returns the live list itself, so changes the caller makes, including sort order,
 * are shared with this holder.
 */
package com.calnozo.smartwatch.fragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class ClassHandleMessage {

	ArrayList<HashMap<String, String>> messageList = new ArrayList<HashMap<String, String>>();

	public void addMessage(HashMap<String, String> map) {
		messageList.add(map);
	}

	public void clear() {
		messageList.clear();
	}

	public ArrayList<HashMap<String, String>> getAll() {

		return messageList;
	}

	public int getCount() {
		return messageList.size();
	}

	public String getValue(int position, String key) {
		// An empty list returns "" for any position. Otherwise a bad position makes the list get
		// throw, and a missing key returns null.
		return messageList.size() == 0 ? "" : messageList.get(position).get(
				key);
	}

	public HashMap<String, String> getMap(int position) {
		return messageList.get(position);
	}

	public void addAll(ArrayList<HashMap<String, String>> all) {
		messageList.addAll(all);
	}

	/**
	 * Newest first by "_ReceiveTime" in yyyy-MM-dd HH:mm:ss. A missing or unparsable time counts as
	 * the oldest, so such messages come last.
	 */
	public void sort() {

		// A new formatter is made on each sort call and captured by the comparator, so one format
		// instance serves a single sort.
		final SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Collections.sort(messageList,
				new Comparator<HashMap<String, String>>() {
					public int compare(HashMap<String, String> ob1,
							HashMap<String, String> ob2) {
						Calendar c1 = Calendar.getInstance();
						Calendar c2 = Calendar.getInstance();
						c1.setTimeInMillis(0);
						c2.setTimeInMillis(0);
						try {
							c1.setTime(dateFormat.parse(ob1.get("_ReceiveTime")));
						} catch (Exception e) {
						}
						try {
							c2.setTime(dateFormat.parse(ob2.get("_ReceiveTime")));
						} catch (Exception e) {
						}

						long t1, t2;

						t1 = c1.getTimeInMillis();
						t2 = c2.getTimeInMillis();
						// This orders times from newest to oldest: with t1 = 5000 and t2 = 3000 it
						// returns -1, so ob1 sorts before ob2.
						return t1 > t2 ? -1 : t1 == t2 ? 0 : 1;
					}
				});
	}
}
