/*
 * Holds the mobile id and session key from a guest login reply and can store them as the current
 * user. The constructor parses at once, so a reply without a Guest object throws JSONException.
 * Save copies the two values plus fixed guest profile fields into ClassGlobeValues.
 */
package com.calnozo.smartwatch.Golf;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassHandleGuest {

	/**
	 * 會員資料的 Key，Json 格式為 {'Guest':{'mobileid':_,'SessionKey':_}}
	 */

	private String mobileId;
	private String sessionKey;

	public ClassHandleGuest(String json) throws JSONException {
		JSONObject jo = new JSONObject(json);
		JsonToCT(jo);
	}

	private void JsonToCT(JSONObject jo) throws JSONException {
		JSONObject jo_mo1 = jo.getJSONObject("Guest");
		// A missing or JSON-null field is stored as the text "null", which Save treats as absent.
		setMobileId(jo_mo1.isNull("mobileid") ? "null" : jo_mo1
				.getString("mobileid"));
		setSessionKey(jo_mo1.isNull("SessionKey") ? "null" : jo_mo1
				.getString("SessionKey"));
	}

	public String getMobileId() {
		return mobileId;
	}

	public void setMobileId(String mobileId) {
		this.mobileId = mobileId;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	/**
	 * Returns false and writes nothing if either value is "null". Otherwise it fills the
	 * ClassGlobeValues instance for c with the mobile id as user id, the session key and fixed
	 * placeholder fields, marks the user as a guest and returns true.
	 */
	public boolean Save(Context c) {
		boolean bo = false;
		if (getSessionKey().equals("null") || getMobileId().equals("null")) {
			bo = false;
		} else {
			Log.e("Guest Saving", getMobileId());
			ClassGlobeValues values = ClassGlobeValues.getInstance(c);
			values.setUserId(getMobileId());
			values.setEmail("Guest@mail.example");
			values.setRegisterCountry("17");
			values.setName("访客");
			values.setSessionKey(getSessionKey());
			values.setPhone("None");
			values.setGuest(true);
			bo = true;
		}
		return bo;
	}
}
