package com.calnozo.module;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a reply that only says whether the request was done: the key "+103" means success, any
 * other reply (or text that is not JSON) means failure.
 */
public class ClassHandleSimpleResponse {

	public static boolean getResponse(String json) {
		try {
			// A key holding JSON null also counts as failure.
			return !new JSONObject(json).isNull("+103");
		} catch (JSONException e) {
			return false;
		}
	}
}
