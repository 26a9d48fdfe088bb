/*
 * Stores a course promotion; setValues reads the content, course, sent time, subject and image.
 * Save writes a type "11" summary message and an "AreaMessage" group row, with the course name as
 * the target of both. Unlike the order classes, the receive time is the SentTime from the JSON,
 * not the current time.
 */
package cymeLor;

import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class Promotion implements SavaValue {
    final String CourseName_ = "CourseName";
    final String Subject_="Subject";
    final String Content_="Content";
    final String SentTime_="SentTime";
    final String OrderRule_="OrderRule";
    final String CancelRule_="CancelRule";
    final String OtherCourse_="OtherCourse";
    /**
     * Key name for the image value; the value itself is held in the lower-case field image.
     */
    final String Image="Image";
    String CourseName;
    String Subject;
    String Content;
    String SentTime;
    String OtherCourse;
    String image;
    public void setImage(String _image)
    {
        image = _image;
    }
    public String getImage()
    {
        return image;
    }
    public void setSentTime(String str) {
        SentTime = str;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }
    public void setCourseName(String str)
    {
        CourseName = str;
    }
    public String getCourseName()
    {
        return CourseName;
    }
    @Override
    public String getSubject()
    {
        return Subject;
    }
    public String getContent()
    {
        return Content;
    }
    public String getSentTime()
    {
        return SentTime;
    }
    public Promotion()
    {

    }
    public Promotion(JSONObject jsonObject)
    {
        setValues(jsonObject);
    }
    @Override
    public int getType() {
        // Same type code that NewOrder and PayOrder return.
        return 17895697;
    }

    @Override
    public void setValues(JSONObject jsonObject) {
        // Exceptions are swallowed, and keys are read in this order, so a missing "SentTime"
        // leaves SentTime, Subject and image unset while Content and CourseName are kept.
        try {
            setContent(jsonObject.getString(Content_));
            setCourseName(jsonObject.getString(CourseName_));
            setSentTime(jsonObject.getString(SentTime_));
            setSubject(jsonObject.getString(Subject_));
            setImage(jsonObject.getString(Image));
        } catch (Exception e) {

        }
    }

    @Override
    public void save(DBHelper helper) {
        HashMap<String,String> map = new HashMap<>();
        map.put("_Target",CourseName);
        map.put("_Subject",Subject);
        map.put("_Type","11");
        map.put("_ReceiveTime",SentTime);
        // Null when the image key was absent from the JSON.
        map.put("_Image",image);
        helper.insertOrUpdateMessage(map);
        map.clear();
        // Group row repeats target, subject, type and time, and adds _IsRead "0" and the full
        // _Content, but no image.
        map.put("_Target", CourseName);
        map.put("_Subject",Subject);
        map.put("_Type", "11");
        map.put("_IsRead", "0");
        map.put("_ReceiveTime", SentTime);
        map.put("_Content",Content);
        helper.insertMessageGroup(map,"AreaMessage");
        map.clear();


    }
}
