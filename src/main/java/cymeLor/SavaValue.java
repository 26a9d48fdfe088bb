/*
 * Contract for incoming payloads: setValues parses the JSON, save persists it through DBHelper,
 * and getSubject and getType describe the result.
 */
package cymeLor;

import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;

import org.json.JSONObject;

public interface SavaValue {
    int NEW_MESSAGE = 0x1111111;
    int NEW_ORDER = 0x2222222;
    int NEW_Wallt = 0x3;

     void save(DBHelper dbHelper);
     int getType();
     void setValues(JSONObject msg);
     String getSubject();
}
