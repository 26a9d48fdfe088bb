/*
 * Parses the given string as JSON, so text that is not valid JSON throws JSONException from the
 * constructor.
 */
package com.calnozo.smartwatch.Golf.Search;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassHandleCheckDL
{
	public ClassHandleCheckDL(String json) throws JSONException
	{
		JSONObject jo = new JSONObject(json);
		JsonTo(jo);
	}
	
	private void JsonTo(JSONObject jo)
	{
		
	}
}
