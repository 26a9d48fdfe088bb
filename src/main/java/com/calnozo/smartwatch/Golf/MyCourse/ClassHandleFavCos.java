/*
 * Parses a JSON string into two parallel lists of area ids and area names, taken from the array at
 * tb.CourseArea. Each array element is a string holding its own JSON text, which is parsed again
 * and URL-decoded.
 */
package com.calnozo.smartwatch.Golf.MyCourse;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassHandleFavCos {

	/**
	 * 對應以下Json格式
	 * {"tb":{"CourseArea":["{"AreaId":"...","AreaName":"..."}", ...]}}
	 */
	private List<String> listAreaId;

	private List<String> listAreaName;
	

	/**
	 * Throws JSONException when the input or any element is not valid JSON, or when tb or
	 * CourseArea is missing.
	 */
	public ClassHandleFavCos(String strInput) throws JSONException {
		JSONObject jo = new JSONObject(strInput);
		JsonTo(jo);
	}

	private void JsonTo(JSONObject jo) throws JSONException {
		listAreaId = new ArrayList<String>();
		listAreaName = new ArrayList<String>();
		
		JSONObject jocos = jo.getJSONObject("tb");
		JSONArray ja = jocos.getJSONArray("CourseArea");
		
		for(int ii = 0; ii < ja.length(); ii++) {
			JSONObject joOne = new JSONObject(ja.getString(ii));
			String s1, s2;
			// A JSON null stays null, so both lists keep one entry per element at the same index.
			// The one-argument URLDecoder.decode uses the platform default charset.
			s1 = joOne.isNull("AreaId") ? null : URLDecoder.decode(joOne.getString("AreaId"));
			s2 = joOne.isNull("AreaName") ? null : URLDecoder.decode(joOne.getString("AreaName"));
			
			listAreaId.add(s1);
			listAreaName.add(s2);

		}
	}

	public List<String> getListAreaId() {
		return listAreaId;
	}
	public List<String> getListAreaName() {
		return listAreaName;
	}
}
