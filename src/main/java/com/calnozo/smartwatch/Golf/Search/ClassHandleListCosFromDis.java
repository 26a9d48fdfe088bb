/*
 * Reads course ids and course sub-names into two index-aligned lists. The source is a "LatLonList"
 * string that itself contains a "LatLonList" array.
 */
package com.calnozo.smartwatch.Golf.Search;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassHandleListCosFromDis
{
	private List<String> listCosId, listCosName;
	
	public ClassHandleListCosFromDis(String json) throws JSONException
	{
		JSONObject jo = new JSONObject(json);
		
		JsonToList(jo);
	}
	
	private void JsonToList(JSONObject jo) throws JSONException
	{
		JSONObject jo2;
		// The outer value is a string holding JSON, so it is parsed a second time before its inner
		// array is read.
		String json = jo.getString("LatLonList");
		jo2 = new JSONObject(json);
		JSONArray ja = jo2.getJSONArray("LatLonList");
		
		listCosId = new ArrayList<String>();
		listCosName = new ArrayList<String>();
		
		for(int ii = 0 ; ii< ja.length() ; ii++)
		{
			JSONObject joOneItem = new JSONObject(ja.getString(ii));
			String _CosId, cosName;
			
			// Null fields are stored as null rather than "". This keeps both lists the same
			// length, so index i always pairs an id with its name.
			_CosId = joOneItem.isNull("Courseid") ? null : URLDecoder.decode(joOneItem.getString("Courseid"));
			cosName = joOneItem.isNull("CourseNameSub") ? null : URLDecoder.decode(joOneItem.getString("CourseNameSub"));
			
			listCosId.add(_CosId);
			listCosName.add(cosName);
		}
	}
	
	public List<String> getListCosId(){return listCosId;}
	public List<String> getListCosName(){return listCosName;}
}
