/*
 * Parses a JSON response string and returns the raw text of its "home" field, or null when that
 * field is JSON null. The constructor stores the input in a static field, and getJsonInfo parses
 * it through analyzeJson and then writes the result back to the same field. Every instance
 * therefore shares one buffer, so the constructor must run again before each getJsonInfo call.
 */
package com.calnozo.smartwatch.Golf;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleJason {
	
	 private static JSONObject jsonObj;
	 private static String dataString;
	 HandleJason( String data){
		dataString = data;
	}
	public String getJsonInfo() throws JSONException{
		jsonObj = changeStrToJson(dataString);
		dataString = analyzeJson(jsonObj);
		return dataString;
	}
	private static JSONObject changeStrToJson(String data) throws JSONException{
		return new JSONObject(data);
	}
	
	private static String analyzeJson(JSONObject jsonObject) throws JSONException {
		String Info = "null";
		String None = "null";
		
		// getString throws JSONException when "home" is missing, and yields the text "null" for a
		// JSON null, which the check below turns into a real null.
		Info = jsonObject.getString("home");
		
		if(Info.equals(None)){
			Info = null;
		}else{
			JSONObject historys;
			historys = new JSONObject(Info);
			boolean isArrary=false;
			
			// If "comeHome" parses as an array, the "dt" block is not read.
			try { historys.getJSONArray("comeHome"); isArrary = true; } catch (JSONException e) {}
			
			if(!isArrary){
				
				JSONObject HeadJObj	= 	historys.getJSONObject("dt");

				String courseid 		= "";
				String courseName 		= "";
				String CourseNameLocal 	= "";
				String CourseNameSub 	= "";
				Integer HoleCount 			= 0;
				String CourseAreaid 	= "";
				String CourseAreaName 	= "";
				Integer Country			= 0;
				
				if( !HeadJObj.isNull("Courseid") )
					courseid 		= URLDecoder.decode(HeadJObj.getString("Courseid"));
				if( !HeadJObj.isNull("CourseName") )
					courseName 		= URLDecoder.decode(HeadJObj.getString( "CourseName" ));
				if( !HeadJObj.isNull("CourseNameLocal") )
					CourseNameLocal 	= URLDecoder.decode(HeadJObj.getString( "CourseNameLocal" ));
				if( !HeadJObj.isNull("CourseNameSub") )
					CourseNameSub 		= URLDecoder.decode(HeadJObj.getString( "CourseNameSub" ));
				if( !HeadJObj.isNull("HoleCount") )
					HoleCount 			= Integer.parseInt(URLDecoder.decode(HeadJObj.getString( "HoleCount" )));
				if( !HeadJObj.isNull("CourseAreaid") )
					CourseAreaid 		= URLDecoder.decode(HeadJObj.getString( "CourseAreaid" ));
				if( !HeadJObj.isNull("CourseAreaName") )
					CourseAreaName 		= URLDecoder.decode(HeadJObj.getString( "CourseAreaName" ));
				if( !HeadJObj.isNull("Country") )
					Country	 			= Integer.parseInt(URLDecoder.decode(HeadJObj.getString( "Country" )));			}
			
		}
		
		return Info;
	}
}
