/*
 * Parses a JSON reply string and records whether it carries an error. A non-null sessionkey means
 * success. Otherwise the first entry of a top-level error array, or of tb.error, supplies the code
 * and message, which IsError and the getters then return.
 */
package com.calnozo.smartwatch.Golf;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassHandleErrorCode {
	private String errormsg;
	private String errorcode;
	private boolean boError = false;

	public ClassHandleErrorCode(String set) throws JSONException {

		JSONObject jo = new JSONObject(set);
		// sessionkey takes priority, so an error array in the same reply is ignored.
		if (!jo.isNull("sessionkey")) {
			boError = false;
		} else if (!jo.isNull("error")) {
			JSONArray ja = jo.getJSONArray("error");
			if (ja.length() == 0) {
				boError = false;
				return;
			} else {
				boError = true;
				// Only the first entry is read; it is fetched as a string and parsed again. A
				// missing ErrorCode or ErrorMsg becomes an empty string.
				JSONObject jo_er = new JSONObject(ja.getString(0));

				errorcode = jo_er.isNull("ErrorCode") ? "" : jo_er
						.getString("ErrorCode");
				errormsg = jo_er.isNull("ErrorMsg") ? "" : jo_er
						.getString("ErrorMsg");
			}
		} else if (!jo.isNull("tb")) {
			JSONObject joTb = jo.getJSONObject("tb");

			if (!joTb.isNull("error")) {

				JSONArray jaE = joTb.getJSONArray("error");
				if (jaE.length() == 0) {
					boError = false;
					return;
				} else {
					boError = true;
					JSONObject jo_er = new JSONObject(jaE.getString(0));

					errorcode = jo_er.isNull("ErrorCode") ? "" : jo_er
							.getString("ErrorCode");
					errormsg = jo_er.isNull("ErrorMsg") ? "" : jo_er
							.getString("ErrorMsg");
				}
			}
		}
	}

	/**
	 * When no error was found, the code and message stay null, so check IsError before using them.
	 */
	public boolean IsError() {
		return boError;
	}

	public String getErrorCode() {
		return errorcode;
	}

	public String getErrorMsg() {
		return errormsg;
	}
}
