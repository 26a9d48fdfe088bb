package com.calnozo.smartwatch.Golf.Record;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the score id from the response to adding a record.
 */
public class ClassHandleAddRecResponse {

    private String ScoreId;

    public ClassHandleAddRecResponse(String json) throws JSONException {
        JSONObject jo = new JSONObject(json);
        JsonToCT(jo);
    }

    private void JsonToCT(JSONObject jo) throws JSONException {
        // A missing or JSON-null "+100" field gives the four-letter string "null", not a Java
        // null, so callers compare against that text. getString throws JSONException if the field
        // is absent.
        ScoreId = jo.isNull("+100") ? "null" : jo.getString("+100");
    }

    public String getScoreId(){
        return ScoreId;
    }

}
