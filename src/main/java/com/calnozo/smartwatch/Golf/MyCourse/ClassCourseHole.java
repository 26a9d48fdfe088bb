/*
 * Builds one golf hole's layout from a JSON string. Integer fields arrive as URL-encoded text and
 * are parsed directly. Each corner coordinate arrives as Base64 text, is passed through
 * ClassDeCode1 with a key made from the hole number plus a caller-supplied key, and is then parsed
 * as a double. All parsing happens in the constructor. The tee, green and other ClassCourseObject
 * markers are attached afterwards from outside through the setters and addCosObj.
 */
package com.calnozo.smartwatch.Golf.MyCourse;

import android.util.Base64;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassCourseHole
{	
	private int HoleNum;
	private int Angle;
	private int Ratio;
	private int Par;

	private double LULong;
	private double LULat;
	private double RDLong;
	private double RDLat;
	
	private double LULong1;
	private double LULat1;
	private double RDLong1;
	private double RDLat1;
	
	private int Angle1;

	private List<ClassCourseObject> listOtherCosObj;
	
	private ClassCourseObject cCosTee;
	private ClassCourseObject cCosGF;
	private ClassCourseObject cCosGB;
	private ClassCourseObject cCosG2F;
	private ClassCourseObject cCosG2B;

	/**
	 * Throws JSONException for malformed JSON; unchecked NumberFormatException from parseInt or
	 * parseDouble and IllegalArgumentException from bad Base64 also escape to the caller.
	 */
	public	ClassCourseHole(String json, String Key) throws JSONException {
		JSONObject jo = new JSONObject(json);
	    JsonTo(jo, Key);
    }

	private void JsonTo(JSONObject jo, String Key) throws JSONException {
		// The list is created here, so addCosObj works on every instance the constructor returns.
		listOtherCosObj = new ArrayList<ClassCourseObject>();
		// A missing or JSON-null integer falls back to 0, except Par, which defaults to 4. HoleNum
		// must be parsed before the coordinates because their key depends on it.
		HoleNum = jo.isNull("H")? 0 : Integer.parseInt(URLDecoder.decode(jo.getString("H")));
		Angle = jo.isNull("A")? 0 : Integer.parseInt(URLDecoder.decode(jo.getString("A")));
		Ratio = jo.isNull("R")? 0 : Integer.parseInt(URLDecoder.decode(jo.getString("R")));
		Angle1 = jo.isNull("A1")? 0 : Integer.parseInt(URLDecoder.decode(jo.getString("A1")));
		Par = jo.isNull("P")? 4 : Integer.parseInt(URLDecoder.decode(jo.getString("P")));

		// Decoding key: hole number followed by the course key
        String _Key = (HoleNum + Key);
        // The key is the decimal hole number joined to the caller's key string, e.g. hole 7 with
        // key "AB" gives "7AB". A wrong HoleNum or Key yields different ClassDeCode1 output, which
        // then fails or misparses in parseDouble.
        if(jo.isNull("LULong"))
            LULong = 0.0;
        else {
            // The same three steps repeat for every coordinate: Base64 text, then the raw bytes
            // plus the key bytes from getBytes() with the platform default charset, then the
            // string read from getDeCodeForString.
            String StrLULong = jo.getString("LULong");
            byte[] byBeforeDeCode = Base64.decode(StrLULong, Base64.DEFAULT);
            ClassDeCode1 cDe = new ClassDeCode1(byBeforeDeCode, _Key.getBytes());
            // getDeCodeForString is read as a field, not called, so it must already hold the
            // result once the ClassDeCode1 constructor returns. Non-numeric text throws
            // NumberFormatException.
            LULong = Double.parseDouble(cDe.getDeCodeForString);
        }
        // An absent or null coordinate becomes 0.0, so a partially filled JSON object still
        // produces a hole with zeros in place of missing corners.
        if(jo.isNull("LULat"))
            LULat = 0.0;
        else {
            String StrLULat = jo.getString("LULat");
            byte[] byBeforeDeCode = Base64.decode(StrLULat, Base64.DEFAULT);
            ClassDeCode1 cDe = new ClassDeCode1(byBeforeDeCode, _Key.getBytes());
            LULat = Double.parseDouble(cDe.getDeCodeForString);
        }
        if(jo.isNull("RDLong"))
            RDLong = 0.0;
        else {
            String StrRDLong = jo.getString("RDLong");
            byte[] byBeforeDeCode = Base64.decode(StrRDLong, Base64.DEFAULT);
            ClassDeCode1 cDe = new ClassDeCode1(byBeforeDeCode, _Key.getBytes());
            RDLong = Double.parseDouble(cDe.getDeCodeForString);
        }
        if(jo.isNull("RDLat"))
            RDLat = 0.0;
        else {
            String StrRDLat = jo.getString("RDLat");
            byte[] byBeforeDeCode = Base64.decode(StrRDLat, Base64.DEFAULT);
            ClassDeCode1 cDe = new ClassDeCode1(byBeforeDeCode, _Key.getBytes());
            RDLat = Double.parseDouble(cDe.getDeCodeForString);
        }
		
        // The second set of corners, suffixed 1, is decoded with exactly the same key as the first
        // set, and is read independently of it.
        if(jo.isNull("LULong1"))
            LULong1 = 0.0;
        else {
            String StrLULong1 = jo.getString("LULong1");
            byte[] byBeforeDeCode = Base64.decode(StrLULong1, Base64.DEFAULT);
            ClassDeCode1 cDe = new ClassDeCode1(byBeforeDeCode, _Key.getBytes());
            LULong1 = Double.parseDouble(cDe.getDeCodeForString);
        }
        if(jo.isNull("LULat1"))
            LULat1 = 0.0;
        else {
            String StrLULat1 = jo.getString("LULat1");
            byte[] byBeforeDeCode = Base64.decode(StrLULat1, Base64.DEFAULT);
            ClassDeCode1 cDe = new ClassDeCode1(byBeforeDeCode, _Key.getBytes());
            LULat1 = Double.parseDouble(cDe.getDeCodeForString);
        }
        if(jo.isNull("RDLong1"))
            RDLong1 = 0.0;
        else {
            String StrRDLong1 = jo.getString("RDLong1");
            byte[] byBeforeDeCode = Base64.decode(StrRDLong1, Base64.DEFAULT);
            ClassDeCode1 cDe = new ClassDeCode1(byBeforeDeCode, _Key.getBytes());
            RDLong1 = Double.parseDouble(cDe.getDeCodeForString);
        }
        if(jo.isNull("RDLat1"))
            RDLat1 = 0.0;
        else {
            String StrRDLat1 = jo.getString("RDLat1");
            byte[] byBeforeDeCode = Base64.decode(StrRDLat1, Base64.DEFAULT);
            ClassDeCode1 cDe = new ClassDeCode1(byBeforeDeCode, _Key.getBytes());
            RDLat1 = Double.parseDouble(cDe.getDeCodeForString);
        }
	}
	
	/**
	 * These getters return only the values parsed in JsonTo; Par reads 4 when the JSON lacked it.
	 */
	public int getHoleNum()    { return HoleNum;     }
	public int getAngle()      { return Angle;       }
	public int getRatio()      { return Ratio;       }
	public int getPar()        { return Par;         }
	public double getLULong()  { return LULong;      }
	public double getLULat()   { return LULat;       }
	public double getRDLong()  { return RDLong;      }
	public double getRDLat()   { return RDLat;       }
	/**
	 * Returns the internal list itself, so changes made by the caller are visible through this
	 * hole.
	 */
	public List<ClassCourseObject> getListOtherCosObj() { return listOtherCosObj; }
	
	public void addCosObj(ClassCourseObject cCosObj) { listOtherCosObj.add(cCosObj);}
	/**
	 * The tee and green markers stay null until the matching setter is called, because parsing
	 * never fills them.
	 */
	public ClassCourseObject getCosTee() { return cCosTee; }
	public void setCosTee(ClassCourseObject cosTee) { cCosTee = cosTee;}
	public ClassCourseObject getCosGF() { return cCosGF; }
	public void setCosGF(ClassCourseObject cosGF) { cCosGF = cosGF;}
	public ClassCourseObject getCosGB() { return cCosGB; }
	public void setCosGB(ClassCourseObject cosGB) { cCosGB = cosGB;}
	public ClassCourseObject getCosG2F() { return cCosG2F; }
	public void setCosG2F(ClassCourseObject cosG2F) { cCosG2F = cosG2F;}
	public ClassCourseObject getCosG2B() { return cCosG2B; }
	public void setCosG2B(ClassCourseObject cosG2B) { cCosG2B = cosG2B;}
}
