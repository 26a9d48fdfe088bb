/*
 * Turns a JSON reply of saved golf rounds into ClassRecord objects, along with two lists that hold
 * each record's area id and start date at the same index. The constructor parses the text and
 * hands it to JsonToCT. JsonToCT walks every element of tb.Record, URL-decodes its fields, and
 * builds one ClassOneHoleForRecord for each entry of its Score array. Holes are filed under the
 * front or back nine by their Front9OrBack9 value, and course ids, names and the date are gathered
 * from the hole entries. The lists are filled once, during construction, and the getters hand out
 * those same lists.
 */
package com.calnozo.smartwatch.Golf.Record;

import android.content.Context;

import com.calnozo.smartwatch.Golf.ClassGlobeValues;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassHandleListRec {

    /**
     * These three lists run in parallel: entry i of each belongs to the i-th element of the Record
     * array, in array order.
     */
    private List<String> listAreaId;
    private List<String> listDate;
    private List<ClassRecord> listcRec;

    private Context mContext;

    public ClassHandleListRec(String json, Context c) throws JSONException {

        JSONObject jo = new JSONObject(json);
        JsonToCT(jo);
        this.mContext = c;
    }

    private void JsonToCT(JSONObject jo) throws JSONException {
        //AreaId+Date
        listAreaId = new ArrayList<String>();
        listDate = new ArrayList<String>();
        //ALL Rec
        listcRec = new ArrayList<ClassRecord>();

        // The reply must have the shape {"tb":{"Record":[...]}}; a missing key throws
        // JSONException and aborts the whole parse.
        JSONObject jo2 = jo.getJSONObject("tb");
        JSONArray ja2 = jo2.getJSONArray("Record");

        for (int i = 0; i < ja2.length(); i++) {
            ClassRecord cRec = new ClassRecord();
            // Each element is turned back into text and parsed again, so it must itself be a JSON
            // object.
            JSONObject joOneRec = new JSONObject(ja2.get(i).toString());

            String AreaId;
            String AreaName;
            String UserId;
            String ScoreId;
            String Front9CosId = null;
            String Back9CosId = null;
            String Front9CosName = null;
            String Back9CosName = null;
            String date= null;

            // Fields holding JSON null stay null; other values go through the one-argument
            // URLDecoder.decode, which uses the platform default charset and turns '+' into a
            // space.
            if (joOneRec.isNull("AreaId"))
                AreaId = null;
            else
                AreaId = URLDecoder.decode(joOneRec.getString("AreaId"));
            if (joOneRec.isNull("AreaName"))
                AreaName = null;
            else
                AreaName = URLDecoder.decode(joOneRec.getString("AreaName"));
            if (joOneRec.isNull("UserId"))
                UserId = null;
            else
                UserId = URLDecoder.decode(joOneRec.getString("UserId"));
            if (joOneRec.isNull("ScoreId"))
                ScoreId = null;
            else
                ScoreId = URLDecoder.decode(joOneRec.getString("ScoreId"));


            // Score is required; a record without it throws JSONException.
            JSONArray jaScore = joOneRec.getJSONArray("Score");
            for (int j = 0; j < jaScore.length(); j++) {
                String Front9OrBack9;

                ClassOneHoleForRecord cOHRec = new ClassOneHoleForRecord();
                JSONObject joOneHRec = new JSONObject(jaScore.get(j).toString());

                // Front9OrBack9 has to be present in each score entry, since equals is called on
                // it below.
                if (joOneHRec.isNull("Front9OrBack9"))
                    Front9OrBack9 = null;
                else
                    Front9OrBack9 = URLDecoder.decode(joOneHRec.getString("Front9OrBack9"));

                // Each hole entry rewrites the course id of its nine, so the last entry of that
                // nine wins; a JSON null gives an empty string, and a nine with no entries leaves
                // its id null.
                if (Front9OrBack9.equals("Front9"))
                    if (joOneHRec.isNull("CourseId"))
                        Front9CosId="";
                    else
                        Front9CosId = URLDecoder.decode(joOneHRec.getString("CourseId"));
                 else if (Front9OrBack9.equals("Back9"))
                        if (joOneHRec.isNull("CourseId"))
                            Back9CosId="";
                        else
                            Back9CosId = URLDecoder.decode(joOneHRec.getString("CourseId"));


                // A missing course name falls back to the label of its nine, "Front9" or "Back9".
                if (Front9OrBack9.equals("Front9"))
                    if (joOneHRec.isNull("CourseName"))
                        Front9CosName="Front9";
                    else
                        Front9CosName = URLDecoder.decode(joOneHRec.getString("CourseName"));
                else if (Front9OrBack9.equals("Back9"))
                        if (joOneHRec.isNull("CourseName"))
                            Back9CosName="Back9";
                        else
                            Back9CosName = URLDecoder.decode(joOneHRec.getString("CourseName"));


                // The round's date comes from the first hole entry whose Date is not null; later
                // dates are ignored.
                if (date==null)
                    if (joOneHRec.isNull("Date"))
                        date=null;
                    else
                        date = URLDecoder.decode(joOneHRec.getString("Date"));

                int holeNum;
                int Par;
                int Result;
                int Putts;
                int Firway;
                int Sand;


                // Missing numbers take defaults: hole 1, par 4, and -1 for result, putts, fairway
                // and sand; any present value that is not a plain integer makes parseInt throw
                // NumberFormatException.
                if (joOneHRec.isNull("HoleNum"))
                    holeNum = 1;
                else
                    holeNum = Integer.parseInt(URLDecoder.decode(joOneHRec.getString("HoleNum")));

                // A stored par of -1 is also treated as par 4.
                if (joOneHRec.isNull("Par"))
                    Par = 4;
                else
                    if (Integer.parseInt(URLDecoder.decode(joOneHRec.getString("Par")))==-1)
                        Par = 4;
                    else
                        Par = Integer.parseInt(URLDecoder.decode(joOneHRec.getString("Par")));

                if (joOneHRec.isNull("Result"))
                    Result = -1;
                else
                    Result = Integer.parseInt(URLDecoder.decode(joOneHRec.getString("Result")));

                if (joOneHRec.isNull("Putts"))
                    Putts = -1;
                else
                    Putts = Integer.parseInt(URLDecoder.decode(joOneHRec.getString("Putts")));

                if (joOneHRec.isNull("IsFirway"))
                    Firway = -1;
                else
                    Firway = Integer.parseInt(URLDecoder.decode(joOneHRec.getString("IsFirway")));

                if (joOneHRec.isNull("IsSand"))
                    Sand = -1;
                else
                    Sand = Integer.parseInt(URLDecoder.decode(joOneHRec.getString("IsSand")));

                // indexOfRun places the hole in an 18-slot running order: front-nine holes land on
                // 1-9 and all others on 10-18. For example, hole 12 marked Front9 gives 3, and
                // hole 4 marked Back9 gives 13.
                if ((Front9OrBack9.equals("Front9")))
                        if (holeNum>9)
                           cOHRec.setIndexOfRun(holeNum-9);
                        else
                           cOHRec.setIndexOfRun(holeNum);
                    else
                        if (holeNum>9)
                           cOHRec.setIndexOfRun(holeNum);
                        else
                           cOHRec.setIndexOfRun(holeNum+9);

                cOHRec.setHoleNum(holeNum);
                cOHRec.setPar(Par);
                cOHRec.setResult(Result);
                cOHRec.setPutts(Putts);
                cOHRec.setFairway(Firway);
                cOHRec.setSand(Sand);

                // All holes of one nine go into a single inner list at index 0, which is created
                // on the first hole; any value other than Front9 is filed with the back nine.
                if (Front9OrBack9.equals("Front9"))
                {
                    if (cRec.getListUserWithFront9().size() == 0)
                        cRec.getListUserWithFront9().add(new ArrayList<ClassOneHoleForRecord>());
                    cRec.getListUserWithFront9().get(0).add(cOHRec);
                }else
                {
                    if (cRec.getListUserWithBack9().size() == 0)
                        cRec.getListUserWithBack9().add(new ArrayList<ClassOneHoleForRecord>());
                    cRec.getListUserWithBack9().get(0).add(cOHRec);
                }
            }

            cRec.setAreaId(AreaId);
            cRec.setAreaName(AreaName);
            cRec.setScoreId(ScoreId);
            cRec.setBack9CosId(Back9CosId);
            cRec.setBack9CosName(Back9CosName);
            cRec.setFront9CosId(Front9CosId);
            cRec.setFront9CosName(Front9CosName);
            // The date must be non-null and contain a space. The part after the first space has
            // its dashes turned into colons, and anything after a second space is dropped, so "X
            // 08-15-00" becomes "X 08:15:00".
            String[] ArDate = date.split(" ");
            ArDate[1]=ArDate[1].replace("-",":");
            date=ArDate[0]+" "+ArDate[1];
            cRec.setStartDate(date);

            //目前Script只抓自己
            List<String> _listUserId = new ArrayList<String>();
            // The three user lists get one entry each, taken from ClassGlobeValues.
            _listUserId.add(ClassGlobeValues.getInstance(mContext).getUserId());
            List<String> _listUserName = new ArrayList<String>();
            _listUserName.add(ClassGlobeValues.getInstance(mContext).getName());
            List<String> _listUserEmail = new ArrayList<String>();
            _listUserEmail.add(ClassGlobeValues.getInstance(mContext).getEmail());
            cRec.setListUserId(_listUserId);
            cRec.setListUserName(_listUserName);
            cRec.setListUserEmail(_listUserEmail);

            //AreaId+Date

            listAreaId.add(AreaId);
            // The reformatted date is stored here, so listDate matches the record's start date at
            // the same index.
            listDate.add(date);
            //ALL Rec
            listcRec.add(cRec);
        }

    }

    /**
     * Returns the internal list itself, so changes made by a caller are seen by this object.
     */
    public List<String> getListAreaId() {
        return listAreaId;
    }

    public List<String> getListDate() {
        return listDate;
    }

    public List<ClassRecord> getListcRec() {
        return listcRec;
    }

}
