package com.calnozo.smartwatch.Golf;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses {'UserInfo':{'IMEICount':_,'DownloadPoints':_}}; a negative IMEICount means the account
 * is on more devices than allowed. Missing values count as 0.
 */
public class ClassHandleUserInfo {

	private int imeiCount;
	private int downloadPoints;

	public ClassHandleUserInfo(String json) throws JSONException {
		JSONObject jo = new JSONObject(json);
		JsonToUI(jo);
	}

	private void JsonToUI(JSONObject jo) throws JSONException {
		// UserInfo is required; without it the constructor throws JSONException.
		JSONObject jo_ui = jo.getJSONObject("UserInfo");
		// A missing or null count gives 0, but a value that is not a number throws JSONException.
		imeiCount = jo_ui.isNull("IMEICount") ? 0 : jo_ui.getInt("IMEICount");
		downloadPoints = jo_ui.isNull("DownloadPoints") ? 0 : jo_ui.getInt("DownloadPoints");
	}

	public int getIMEICount() {
		return imeiCount;
	}

	public int getDownloadPoints() {
		return downloadPoints;
	}
}
