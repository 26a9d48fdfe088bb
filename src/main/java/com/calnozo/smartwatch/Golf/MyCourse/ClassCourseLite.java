/*
 * Parses the same nested course JSON as ClassCourse into a flatter form. It produces the course
 * fields, a par and a hole number for each hole, and five parallel per-hole lists of objects, one
 * each for type codes 29, 31, 30, 6 and 5. Objects are first collected into fixed 18-slot arrays
 * indexed by hole number minus one. They are then copied into lists whose length is HoleCount
 * capped at 18. Objects of any other type are ignored.
 */
package com.calnozo.smartwatch.Golf.MyCourse;

import android.util.Base64;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassCourseLite
{
	private String CosId;
	private String CosName;
	private String CosNameSub;
	private String cosNameLocal;
	private int HoleCount;
	private double Long;
	private double Lat;
	private String CreateDate;
	
	private List<Integer> listPar;
	private List<Integer> listHole;
	private List<ClassCourseObject> listObjTee;
	private List<ClassCourseObject> listObjGF;
	private List<ClassCourseObject> listObjGB;
	private List<ClassCourseObject> listObjG2F;
	private List<ClassCourseObject> listObjG2B;
	
	public	ClassCourseLite(String json) throws JSONException {
		JSONObject jo = new JSONObject(json);
	    JsonTo(jo);
    }
	
	private void JsonTo(JSONObject jo) throws JSONException {
		String json2 = jo.getString("NewDataSet");
		JSONObject jo2 = new JSONObject(json2);
		JSONObject joCos = jo2.getJSONObject("Course");
		CosId = joCos.isNull("Courseid")? null : URLDecoder.decode(joCos.getString("Courseid"));
		CosName = joCos.isNull("CourseName")? null : URLDecoder.decode(joCos.getString("CourseName"));
		CosNameSub = joCos.isNull("CourseNameSub")? null : URLDecoder.decode(joCos.getString("CourseNameSub"));
		cosNameLocal = joCos.isNull("CourseNameLocal")? null :URLDecoder.decode(joCos.getString("CourseNameLocal"));
		HoleCount = joCos.isNull("HoleCount")? 0 : Integer.parseInt(URLDecoder.decode(joCos.getString("HoleCount")));
		
		// The last three characters of the course id form the decoding key
		String _key = CosId.substring(CosId.length()-3, CosId.length());
		// Both coordinates are decoded with the key taken from CosId, so a missing or
		// shorter-than-three-character id throws before either coordinate is read.
		if(joCos.isNull("Longitude"))
		{
			Long = 0;
		}
		else
		{
			byte[] byBeforeDeCode = Base64.decode(joCos.getString("Longitude"), Base64.CRLF);
			ClassDeCode1 cDe = new ClassDeCode1(byBeforeDeCode, _key.getBytes());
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
		
		listPar = new ArrayList<Integer>();
		listHole = new ArrayList<Integer>();
		
		JSONArray jaHole = jo2.getJSONArray("Hole");
		for (int ii = 0; ii < jaHole.length(); ii++) {
			// Unlike ClassCourse, each hole entry is read directly as a JSON object here. "P" must
			// be an integer string, or parseInt throws.
			JSONObject joOneHole = jaHole.getJSONObject(ii);
			int par = Integer.parseInt(joOneHole.getString("P"));
			listPar.add(par);
			// Hole numbers are the 1-based positions in the array, not values read from the entry,
			// so gaps in the course's numbering do not show here.
			listHole.add(ii + 1);
		}
		
		// All five arrays hold 18 slots, which caps every object list at 18 holes whatever
		// HoleCount says.
		ClassCourseObject arrayObjGF[] = new ClassCourseObject[18];
		ClassCourseObject arrayObjGB[] = new ClassCourseObject[18];
		ClassCourseObject arrayObjG2F[] = new ClassCourseObject[18];
		ClassCourseObject arrayObjG2B[] = new ClassCourseObject[18];	
		ClassCourseObject arrayObjTee[] = new ClassCourseObject[18];
		
		JSONArray jaObj = jo2.getJSONArray("Object");
		for (int ii = 0; ii < jaObj.length(); ii++) {
			ClassCourseObject cCosObj = new ClassCourseObject(jaObj.getString(ii), _key);
			// Objects with a hole number outside 1..18 are skipped before indexing, which keeps
			// the array accesses below in bounds.
			if(cCosObj.getHoleNum() < 1 || cCosObj.getHoleNum() > arrayObjTee.length)
				continue;
			if(cCosObj.getType() == 29) {
				// Only the first object of each type for a hole is kept, and later ones for the
				// same hole and type are ignored.
				if(arrayObjTee[cCosObj.getHoleNum() - 1] == null)
					arrayObjTee[cCosObj.getHoleNum() - 1] = cCosObj;
			}
			else if(cCosObj.getType() == 31) {
				if(arrayObjGF[cCosObj.getHoleNum() - 1] == null)
					arrayObjGF[cCosObj.getHoleNum() - 1] = cCosObj;
			}
			else if(cCosObj.getType() == 30) {
				if(arrayObjGB[cCosObj.getHoleNum() - 1] == null)
					arrayObjGB[cCosObj.getHoleNum() - 1] = cCosObj;
			}
			else if(cCosObj.getType() == 6) {
				if(arrayObjG2F[cCosObj.getHoleNum() - 1] == null)
					arrayObjG2F[cCosObj.getHoleNum() - 1] = cCosObj;
			}
			else if(cCosObj.getType() == 5) {
				if(arrayObjG2B[cCosObj.getHoleNum() - 1] == null)
					arrayObjG2B[cCosObj.getHoleNum() - 1] = cCosObj;
			}
		}
		listObjGF = new ArrayList<ClassCourseObject>();
		listObjGB = new ArrayList<ClassCourseObject>();
		listObjG2F = new ArrayList<ClassCourseObject>();
		listObjG2B = new ArrayList<ClassCourseObject>();
		listObjTee = new ArrayList<ClassCourseObject>();
		// Each of the five lists gets one entry per hole, with null where a hole has no object of
		// that type. Example: HoleCount 9 gives five lists of 9 entries, 27 gives 18, and 0 gives
		// empty lists. listPar follows the "Hole" array instead, so its length can differ from
		// these lists.
		for (int ii = 0; ii < HoleCount && ii < arrayObjTee.length; ii++) {
			listObjTee.add(arrayObjTee[ii]);
			listObjGF.add(arrayObjGF[ii]);
			listObjGB.add(arrayObjGB[ii]);
			listObjG2F.add(arrayObjG2F[ii]);
			listObjG2B.add(arrayObjG2B[ii]);
		}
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
	 * These getters return the internal lists themselves, so changes made by a caller affect this
	 * object.
	 */
	public List<Integer> getListPar() { return listPar; }
	public List<Integer> getListHole() { return listHole; }
	public List<ClassCourseObject> getListObjTee() { return listObjTee; }
	public List<ClassCourseObject> getListObjGF() { return listObjGF; }
	public List<ClassCourseObject> getListObjGB() { return listObjGB; }
	public List<ClassCourseObject> getListObjG2F() { return listObjG2F; }
	public List<ClassCourseObject> getListObjG2B() { return listObjG2B; }
}
