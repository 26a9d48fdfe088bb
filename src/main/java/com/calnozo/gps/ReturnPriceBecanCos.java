/*
 * Reads a course area id, price and return price from one JSON object.
 */
package com.calnozo.gps;

import org.json.JSONException;
import org.json.JSONObject;

public class ReturnPriceBecanCos {
    String CourseAreaid;
    String Price;
    String ReturnPRice;

    public ReturnPriceBecanCos(JSONObject object) throws JSONException {
        JsonToCY(object);
    }

    private void JsonToCY(JSONObject jo) throws JSONException {

        // isNull is true for a missing key or a JSON null. An absent id therefore becomes "" and
        // absent prices become "0", while other values go through getString.
        CourseAreaid = jo.isNull("CourseAreaid") ? "" : jo.getString("CourseAreaid");
        Price = jo.isNull("Price") ? "0" : jo.getString("Price");
        ReturnPRice = jo.isNull("ReturnPrice") ? "0" : jo.getString("ReturnPrice");

    }

    public String getCourseAreaid() {
        return CourseAreaid;
    }

    public String getPrice() {
        return Price;
    }


    public String getReturnPRice() {
        return ReturnPRice;
    }

}
