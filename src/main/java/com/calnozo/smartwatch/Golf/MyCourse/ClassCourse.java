/*
 * Parses a course JSON string and builds the course fields, a per-hole list, and each map object
 * attached to its hole. The string's "NewDataSet" member holds another JSON text. Text fields are
 * URL-decoded. Longitude and latitude are Base64-decoded and then passed through ClassDeCode1,
 * using a key taken from the last three characters of the course id. The same key is handed to
 * every ClassCourseHole and ClassCourseObject. Holes must be built before objects, because each
 * object is placed by its hole number through holeAt.
 */
package com.calnozo.smartwatch.Golf.MyCourse;

import android.util.Base64;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassCourse
{
	private String CosId;
	private String CosName;
	private String CosNameSub;
	private String cosNameLocal;
	private int HoleCount;
	private double Long;
	private double Lat;
	private String CreateDate;
	
	private List<ClassCourseHole> listCosHole;
	
	public	ClassCourse(String json) throws JSONException {
		JSONObject jo = new JSONObject(json);
	    JsonTo(jo);
    }
	
	private void JsonTo(JSONObject jo) throws JSONException {
		// "NewDataSet" is read as a string and parsed again, because the payload is JSON text
		// stored inside a JSON string.
		String json2 = jo.getString("NewDataSet");
		JSONObject jo2 = new JSONObject(json2);
		JSONObject joCos = jo2.getJSONObject("Course");
		CosId = joCos.isNull("Courseid")? null : URLDecoder.decode(joCos.getString("Courseid"));
		CosName = joCos.isNull("CourseName")? null : URLDecoder.decode(joCos.getString("CourseName"));
		CosNameSub = joCos.isNull("CourseNameSub")? null : URLDecoder.decode(joCos.getString("CourseNameSub"));
		cosNameLocal = joCos.isNull("CourseNameLocal")? null :URLDecoder.decode(joCos.getString("CourseNameLocal"));
		// HoleCount is stored as given and is never compared with the number of entries in the
		// "Hole" array.
		HoleCount = joCos.isNull("HoleCount")? 0 : Integer.parseInt(URLDecoder.decode(joCos.getString("HoleCount")));
		
		// The last three characters of the course id form the decoding key
		String _key = CosId.substring(CosId.length()-3, CosId.length());
		// Both coordinates use the key built above, so CosId must be non-null and at least three
		// characters long, or substring throws before either coordinate is read.
		if(joCos.isNull("Longitude"))
		{
			Long = 0;
		}
		else
		{
			byte[] byBeforeDeCode = Base64.decode(joCos.getString("Longitude"), Base64.CRLF);
			ClassDeCode1 cDe = new ClassDeCode1(byBeforeDeCode, _key.getBytes());
			// The decoded bytes are read as ASCII text and parsed as a decimal number, so a result
			// that is not numeric throws NumberFormatException.
			Long = Double.parseDouble(cDe.getDeCodeForString);
		}
		
		if(joCos.isNull("Latitude"))
		{
			Lat = 0;
		}
		else
		{
			byte[] byBeforeDeCode = Base64.decode(joCos.getString("Latitude"), Base64.DEFAULT);
			ClassDeCode1 cDe = new ClassDeCode1(byBeforeDeCode, _key.getBytes());
			Lat = Double.parseDouble(cDe.getDeCodeForString);
		}
		
		CreateDate = joCos.isNull("CreateDate")? null : URLDecoder.decode(joCos.getString("CreateDate"));
		
		listCosHole = new ArrayList<ClassCourseHole>();
		JSONArray jaHole = jo2.getJSONArray("Hole");
		// HoleNum is the number the next hole should carry, and the list is padded with nulls to
		// keep it in step. Example: holes numbered 1, 2, 5 give [h1, h2, null, null, h5]. A hole
		// numbered at or below the counter is appended as it is, so entries must arrive in
		// ascending order.
		for (int ii = 0, HoleNum = 0; ii < jaHole.length(); ii++) {
			HoleNum++;
			ClassCourseHole cCosHole = new ClassCourseHole(jaHole.getString(ii), _key);
			// Pad missing holes with null so the list index matches hole number - 1
			while(cCosHole.getHoleNum() > HoleNum ) {
				listCosHole.add(null);
				HoleNum++;
			}
			listCosHole.add(cCosHole);
		}
		
		JSONArray jaObj = jo2.getJSONArray("Object");
		for (int ii = 0; ii < jaObj.length(); ii++) {
			ClassCourseObject cCosObj = new ClassCourseObject(jaObj.getString(ii), _key);
			// The type code picks the hole slot: 29 goes to setCosTee, 31 to setCosGF, 30 to
			// setCosGB, 6 to setCosG2F and 5 to setCosG2B. Any other code goes to addCosObj.
			// Objects whose hole is out of range or a padding null are dropped.
			if(cCosObj.getType() == 29) {
				if(holeAt(cCosObj.getHoleNum()) != null)
					holeAt(cCosObj.getHoleNum()).setCosTee(cCosObj);
			}
			else if(cCosObj.getType() == 31) {
				if(holeAt(cCosObj.getHoleNum()) != null)
					holeAt(cCosObj.getHoleNum()).setCosGF(cCosObj);
			}
			else if(cCosObj.getType() == 30) {
				if(holeAt(cCosObj.getHoleNum()) != null)
					holeAt(cCosObj.getHoleNum()).setCosGB(cCosObj);
			}
			else if(cCosObj.getType() == 6) {
				if(holeAt(cCosObj.getHoleNum()) != null)
					holeAt(cCosObj.getHoleNum()).setCosG2F(cCosObj);
			}
			else if(cCosObj.getType() == 5) {
				if(holeAt(cCosObj.getHoleNum()) != null)
					holeAt(cCosObj.getHoleNum()).setCosG2B(cCosObj);
			}
			else {
				if(holeAt(cCosObj.getHoleNum()) != null)
					holeAt(cCosObj.getHoleNum()).addCosObj(cCosObj);
			}
		}
	}

	/**
	 * Maps a 1-based hole number to a list index and returns null outside 1..size. It also returns
	 * null for a padded gap, so callers must check the result.
	 */
	private ClassCourseHole holeAt(int holeNum) {
		if(holeNum < 1 || holeNum > listCosHole.size())
			return null;
		return listCosHole.get(holeNum - 1);
	}

	public String getCosId() { return CosId; }
	public String getCosName() { return CosName; }
	public String getCosNameSub() { return CosNameSub; }
	public String getCosNameLocal() { return cosNameLocal;}
	public int getHoleCount() { return HoleCount; }
	public double getLong() { return Long; }
	public double getLat() { return Lat; }
	public String getCreateDate() { return CreateDate; }
	
	/**
	 * Returns the internal list itself, so changes made by a caller affect this course.
	 */
	public List<ClassCourseHole> getListCosHole() { return listCosHole; }
}
