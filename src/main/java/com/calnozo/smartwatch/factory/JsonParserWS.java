/*
 * Parses a response string into a JSONObject and treats success as the absence of a "+10" key.
 * Malformed text makes the constructor throw JSONException.
 */
package com.calnozo.smartwatch.factory;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserWS {

	private JSONObject jsonObject = null;

	private boolean isSuccess;
	private boolean code705;
	private boolean code708;
	private boolean code100;
	private boolean code103;
	private boolean code101;
	private boolean code102;
	private boolean code703;
	private boolean code701;
	private boolean code704;

	public JsonParserWS(String responseStr) throws JSONException {

		jsonObject = new JSONObject(responseStr);

		// Only the key's presence is checked, so a "+10" key with a null value still counts as
		// failure.
		isSuccess = !jsonObject.has("+10");
		if (jsonObject.isNull("-701"))
			;
		if (jsonObject.isNull("-703"))
			;
		if (jsonObject.isNull("-704"))
			;
		if (jsonObject.isNull("-705"))
			;
		if (jsonObject.isNull("-708"))
			;
	}

	public void getSuccessMessage() {
	}

	public void getSuccessCode() {

	}

	public void getErrorMessage() {

	}

	public void getErrorCode() {

	}
}
