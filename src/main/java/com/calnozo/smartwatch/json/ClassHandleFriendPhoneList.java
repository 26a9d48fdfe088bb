/*
 * Parses a JSON reply whose "NewDataSet" holds "Friends", and collects each friend's URL-decoded
 * "Phone" into a list, in input order. Friends may be an array or a single object, and a missing
 * phone becomes an empty string.
 */
package com.calnozo.smartwatch.json;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassHandleFriendPhoneList {
	private ArrayList<String> list=new ArrayList<String>();
	public ClassHandleFriendPhoneList(String json) throws JSONException {
		JSONObject jo=new JSONObject(json);
		Json(jo);
	}
	private void Json(JSONObject jo) throws JSONException {
		String json = jo.getString("NewDataSet");
		// A NewDataSet of the literal text "null" leaves the list empty.
		if (!json.equals("null")) {
			JSONObject o = new JSONObject(json);
			try {
				JSONArray arrayOne = o.getJSONArray("Friends");
				for (int i = 0; i < arrayOne.length(); i++) {
					JSONObject JSONOne = new JSONObject(arrayOne.getString(i));
					String phone;
					if (JSONOne.isNull("Phone")) {
						phone="";
					} else {
						// URLDecoder.decode turns percent escapes back into characters and "+"
						// into a space, so "%2B886" becomes "+886".
						phone = URLDecoder.decode(JSONOne.getString("Phone"));
					}
					list.add(phone);
				}
			} catch (JSONException e) {
				// "Friends" is a single object instead of an array
				String friends = new JSONObject(json).getString("Friends");
				JSONObject JSONOne = new JSONObject(friends);
				String phone;
				if (JSONOne.isNull("Phone")) {
					phone="";
				} else {
					phone = URLDecoder.decode(JSONOne.getString("Phone"));
				}
				list.add(phone);
			}
		}
	}
	public ArrayList<String> getList(){
		return list;
	}
}
