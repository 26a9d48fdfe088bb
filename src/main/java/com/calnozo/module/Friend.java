package com.calnozo.module;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;

import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import cymeLor.SavaValue;

/**
 * The user's friends, one map per friend with the Friend table's keys name, phone, email and
 * Image. As a pushed "Friends" entry it stores the friend it carries into that table.
 */
public class Friend implements SavaValue {

	/**
	 * These are the keys of a pushed JSON entry. The stored map uses the table keys name, phone,
	 * email and Image instead.
	 */
	final String Name_ = "Name";
	final String Phone_ = "Phone";
	final String Email_ = "Email";
	final String Image_ = "Image";

	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	/**
	 * Holds only the last pushed friend and is separate from list.
	 */
	private HashMap<String, String> pushed = new HashMap<String, String>();

	/**
	 * Keeps a copy, so the caller may clear and reuse its map.
	 */
	public void add(HashMap<String, String> map) {
		list.add(new HashMap<String, String>(map));
	}

	public int getCount() {
		return list.size();
	}

	/**
	 * The live list, so sorting it reorders getMap too.
	 */
	public List<HashMap<String, String>> getList() {
		return list;
	}

	public HashMap<String, String> getMap(int index) {
		return list.get(index);
	}

	/**
	 * Phone number to name of every phone contact.
	 */
	public static LinkedHashMap<String, String> getContactList(Context context) {
		return query(context, ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
	}

	/**
	 * E-mail address to name of every contact with an address.
	 */
	public static LinkedHashMap<String, String> getNameEmailDetails(Context context) {
		return query(context, ContactsContract.CommonDataKinds.Email.CONTENT_URI,
				ContactsContract.CommonDataKinds.Email.ADDRESS,
				ContactsContract.CommonDataKinds.Email.DISPLAY_NAME);
	}

	private static LinkedHashMap<String, String> query(Context context, android.net.Uri uri, String key, String name) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// Sorted by display name, and the LinkedHashMap keeps that order.
		Cursor cursor = context.getContentResolver().query(uri, new String[] { key, name }, null, null, name);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Keyed by number or address. A number shared by two contacts keeps the later name
				// at the earlier position.
				map.put(cursor.getString(0), cursor.getString(1));
			}
			// Closed once all rows are read, so each call opens and releases its own cursor.
			cursor.close();
		}
		return map;
	}

	@Override
	public void save(DBHelper dbHelper) {
		// Stores only the pushed friend, never list.
		dbHelper.Friend_InsertIntoOrUpdate(pushed);
	}

	/**
	 * A new friend marks nothing unread.
	 */
	@Override
	public int getType() {
		return 0;
	}

	@Override
	public void setValues(JSONObject msg) {
		// A fresh map on each push, so the previous friend is dropped.
		pushed = new HashMap<String, String>();
		try {
			// A missing key ends the reading. The keys read before it stay, and save stores that
			// partial map.
			pushed.put("name", msg.getString(Name_));
			pushed.put("phone", msg.getString(Phone_));
			pushed.put("email", msg.getString(Email_));
			pushed.put("Image", msg.getString(Image_));
		} catch (JSONException e) {
			Log.e("Friend", "" + e.getMessage());
		}
	}

	/**
	 * Empty, so a new friend raises no notification.
	 */
	@Override
	public String getSubject() {
		return "";
	}
}
