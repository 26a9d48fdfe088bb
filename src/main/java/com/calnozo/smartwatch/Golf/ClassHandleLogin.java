package com.calnozo.smartwatch.Golf;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a login reply {'sessionkey':_,'Login':{'UserId':_,'Name':_,'Email':_,'RegisterCountry':_,
 * 'CourseMemberId':_,'CourseMemberName':_,'ChangePassword':_}}; the course member keys are absent
 * for a golfer who is no course member.
 */
public class ClassHandleLogin {

	private Activity activity;
	private String sessionKey;
	private String userId;
	private String name;
	private String email;
	private String registerCountry;
	private String courseMemberId;
	private String courseMemberName;
	private boolean changePassword;

	public ClassHandleLogin(Activity a, String json) throws JSONException {
		activity = a;
		JSONObject jo = new JSONObject(json);
		JsonToLogin(jo);
	}

	private void JsonToLogin(JSONObject jo) throws JSONException {
		// sessionkey, Login and Login.UserId are required; if one is missing, the constructor
		// throws JSONException.
		sessionKey = jo.getString("sessionkey");
		JSONObject jo_lo = jo.getJSONObject("Login");
		userId = jo_lo.getString("UserId");
		name = jo_lo.isNull("Name") ? "" : jo_lo.getString("Name");
		email = jo_lo.isNull("Email") ? "" : jo_lo.getString("Email");
		// A missing or null RegisterCountry falls back to "17".
		registerCountry = jo_lo.isNull("RegisterCountry") ? "17" : jo_lo.getString("RegisterCountry");
		// The course member values stay null, not "", for a golfer who is no course member.
		courseMemberId = jo_lo.isNull("CourseMemberId") ? null : jo_lo.getString("CourseMemberId");
		courseMemberName = jo_lo.isNull("CourseMemberName") ? null : jo_lo.getString("CourseMemberName");
		// False when ChangePassword is missing or null.
		changePassword = !jo_lo.isNull("ChangePassword") && jo_lo.getBoolean("ChangePassword");
	}

	/**
	 * Stores the signed-in golfer in the global values in place of the guest, then runs run on the
	 * UI thread.
	 */
	public void save(Runnable run) {
		ClassGlobeValues values = ClassGlobeValues.getInstance(activity);
		values.setUserId(userId);
		values.setSessionKey(sessionKey);
		values.setName(name);
		values.setEmail(email);
		values.setRegisterCountry(registerCountry);
		values.setCourseMemberId(courseMemberId);
		values.setCourseMemberName(courseMemberName);
		values.setIsChangePassword(changePassword);
		// The guest flag is cleared only after every other value is stored.
		values.setGuest(false);
		// runOnUiThread runs run at once when save is already on the UI thread, and posts it
		// otherwise.
		activity.runOnUiThread(run);
	}
}
