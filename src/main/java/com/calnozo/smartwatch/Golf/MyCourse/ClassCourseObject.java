/*
 * Represents one course feature on a hole. It is either created blank from a hole number and type,
 * or parsed from JSON the same way ClassCourseHole is: URL-encoded integers default to 0, and the
 * Base64 coordinates pass through ClassDeCode1 with a key built from the parsed hole number, type
 * and position. The x, y and Dis_Obj_GPS values are never parsed; callers fill them in later
 * through setters.
 */
package com.calnozo.smartwatch.Golf.MyCourse;

import android.util.Base64;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassCourseObject {
    private int HoleNum;
    private int Type;
    private int Position;
    private int FB;
    private int RL;

    private double Long;
    private double Lat;

    private int x;
    private int y;

    private double Dis_Obj_GPS;

    /**
     * Position and Dis_Obj_GPS keep Java's default 0 here.
     */
    public ClassCourseObject(int holeNum, int type) {
        // Both constructors start x and y at -1 until setX or setY replaces them.
        x = -1;
        y = -1;

        HoleNum = holeNum;
        Type = type;
        FB = 0;
        RL = 0;
        Long = 0;
        Lat = 0;
    }

    public ClassCourseObject(String json, String Key) throws JSONException {
        x = -1;
        y = -1;
        JSONObject jo = new JSONObject(json);
        JsonTo(jo, Key);
    }

    private void JsonTo(JSONObject jo, String Key) throws JSONException {
        // These integers must be parsed before the coordinates, because the decoding key is built
        // from HoleNum, Type and Position.
        HoleNum = jo.isNull("H") ? 0 : Integer.parseInt(URLDecoder.decode(jo.getString("H")));
        Type = jo.isNull("T") ? 0 : Integer.parseInt(URLDecoder.decode(jo.getString("T")));
        Position = jo.isNull("P") ? 0 : Integer.parseInt(URLDecoder.decode(jo.getString("P")));
        FB = jo.isNull("FB") ? 0 : Integer.parseInt(URLDecoder.decode(jo.getString("FB")));
        RL = jo.isNull("RL") ? 0 : Integer.parseInt(URLDecoder.decode(jo.getString("RL")));

        // Decoding key: hole number, type and position concatenated
        String _Key = "" + HoleNum;
        // The three values are appended as decimal text with no separator, e.g. hole 3, type 12,
        // position 5 gives "3125".
        _Key += Type;
        _Key += Position;
        // An absent or null coordinate becomes 0.0, the same value the blank constructor uses.
        if(jo.isNull("Long"))
            Long = 0.0;
        else {
            String StrLong = jo.getString("Long");
            byte[] byBeforeDeCode = Base64.decode(StrLong, Base64.DEFAULT);
            ClassDeCode1 cDe = new ClassDeCode1(byBeforeDeCode, _Key.getBytes());
            Long = Double.parseDouble(cDe.getDeCodeForString);
        }
        if(jo.isNull("Lat"))
            Lat = 0.0;
        else {
            String StrLat = jo.getString("Lat");
            byte[] byBeforeDeCode = Base64.decode(StrLat, Base64.DEFAULT);
            ClassDeCode1 cDe = new ClassDeCode1(byBeforeDeCode, _Key.getBytes());
            Lat = Double.parseDouble(cDe.getDeCodeForString);
        }
    }

    public int getHoleNum() {
        return HoleNum;
    }

    public int getType() {
        return Type;
    }

    public int getPosition() {
        return Position;
    }

    public int getFB() {
        return FB;
    }

    public int getRL() {
        return RL;
    }

    public double getLong() {
        return Long;
    }

    public double getLat() {
        return Lat;
    }

    public int getX() {
        return x;
    }

    public void setX(int _x) {
        x = _x;
    }

    public int getY() {
        return y;
    }

    public void setY(int _y) {
        y = _y;
    }

    /**
     * Dis_Obj_GPS stays 0 until setDis_Obj_GPS is called.
     */
    public double getDis_Obj_GPS() { return Dis_Obj_GPS; }
    public void setDis_Obj_GPS(double dis) { Dis_Obj_GPS = dis; }
}
