/*
 * Turns an order JSON object into string fields, and on save writes two rows through DBHelper. The
 * first is a summary passed to insertOrUpdateMessage; the second is a detail row passed to
 * insertMessageGroup for the "AgentMessage" group. Both rows carry type "9" and the same fixed
 * target label. Values arrive through setValues, either directly or through the JSONObject
 * constructor, and save must run after it because every map value is read from those fields. The
 * subject field is filled only by save, so getSubject returns null until the first save.
 */
package cymeLor;

import android.util.Log;

import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.Util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import logger.src.main.java.com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class NewOrder implements SavaValue{
    String CreateTime;
    String SerialName;
    String CourseName;
    String PlayNum;
    String TeeTime;
    String User;
    String Price;
    String Memo;
    String Payment;
    String subject;
    public String getPre_Pay() {
        return Pre_Pay;
    }

    public void setPre_Pay(String pre_Pay) {
        Pre_Pay = pre_Pay;
    }

    String Pre_Pay;

    public NewOrder()
    {

    }
    /**
     * Delegates to setValues, so a missing key is logged there and does not make construction
     * fail.
     */
    public NewOrder(JSONObject values)
    {
        setValues(values);
    }
    /**
     * Keys read by setValues, one per getString call, so the spelling here must match the incoming
     * object; for example, the serial number comes from "SerialNum" and the create time from
     * "CreatTime".
     */
    final String CreateTime_="CreatTime";
    final String SerialName_ = "SerialNum";
    final String CourseName_ = "CourseName";
    final String PlayNum_ = "PlayNum";
    final String TeeTime_ = "TeeTime";
    final String User_ = "User";
    final String Price_ = "Price";
    final String Memo_="Memo";
    final String Payment_="Payment";
    final String Pre_pay_ = "Prepay";


    @Override
    public String getSubject() {
        return subject;
    }

    /**
     * Fixed type code, the same value that PayOrder and Promotion return.
     */
    @Override
    public int getType() {
        return 17895697;
    }
    @Override
    public void setValues(JSONObject jsonObject)
    {
        // Keys are read one at a time, so the first missing key throws JSONException and skips the
        // rest. If "TeeTime" were absent, CourseName, CreateTime, SerialName and PlayNum would be
        // set, while TeeTime, User, Pre_Pay, Price, Payment and Memo would keep their previous
        // values (null on a new object). The exception is logged and not rethrown.
        try {
            Logger.json("",jsonObject.toString());
            setCourseName(jsonObject.getString(CourseName_));
            setCreateTime(jsonObject.getString(CreateTime_));
            setSerialName(jsonObject.getString(SerialName_));
            setPlayNum(jsonObject.getString(PlayNum_));
            setTeeTime(jsonObject.getString(TeeTime_));
            setUser(jsonObject.getString(User_));
            setPre_Pay(jsonObject.getString(Pre_pay_));
            setPrice(jsonObject.getString(Price_));
            setPayment(jsonObject.getString(Payment_));
            setMemo(jsonObject.getString(Memo_));

        } catch (JSONException e) {
            Log.e("NewOrder",""+e.getMessage().toString());
        }
    }

    @Override
    public void save(DBHelper helper) {
        // Subject is built as prefix + TimeUtil.getFormatter(teeTime) + course name + space +
        // player count + suffix, so course "Oak" with PlayNum "4" yields "Oak 4" just before the
        // suffix. It is stored here so that getSubject can return it after save.
        subject= "新增订单，"+ TimeUtil.getFormatter(getTeeTime())+getCourseName()+" "+getPlayNum()+"人";
        HashMap<String,String> map = new HashMap<>();

        map.put("_Target","仲介接单系统");
        // Same text as the subject field, built a second time rather than read back from the
        // field.
        map.put("_Subject","新增订单，"+ TimeUtil.getFormatter(getTeeTime())+getCourseName()+" "+getPlayNum()+"人");
        map.put("_Type","9");
        map.put("_Image","http://golfcourse.example/Images/1F8698DF04E53CDDBE37E745FF53400A.jpg");
        // Receive time is the current device time in dateFormat's pattern, not the order's
        // CreateTime.
        map.put("_ReceiveTime", dateFormat.format(new Date()));
        Log.e("NewOrder Map", "" + map.toString());
        helper.insertOrUpdateMessage(map);
        // Clearing before reuse keeps _Subject and _Image from the summary row out of the detail
        // row; _Target, _Type and _ReceiveTime are put again explicitly below.
        map.clear();
        map.put("_AreaName",getCourseName());
        map.put("_Target","仲介接单系统");
        map.put("_Memo",getMemo());
        map.put("_PlayNum",getPlayNum());
        map.put("_Payment",getPayment());
        map.put("_TeeTime",getTeeTime());
        map.put("_User",getUser());
        map.put("_Price",getPrice());
        map.put("_Prepay", getPre_Pay());
        map.put("_IsRead","0");
        map.put("_Type","9");
        // Formatted anew, so it can differ by a second from the summary row's receive time.
        map.put("_ReceiveTime", dateFormat.format(new Date()));
        map.put("_SerialNumber",getSerialName());
        helper.insertMessageGroup(map,"AgentMessage");
        Log.e("AgentMessage Map","" + map.toString());
        map.clear();
    }
    /**
     * Pattern gives a year-month-day date and a 24-hour (HH) time, matching the text stored in
     * _ReceiveTime.
     */
    SimpleDateFormat dateFormat =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public String getUser() {
        return User;
    }

    public void setUser(String user) {
        User = user;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public String getPayment() {
        return Payment;
    }

    public void setPayment(String payment) {
        Payment = payment;
    }
    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getSerialName() {
        return SerialName;
    }

    public void setSerialName(String serialName) {
        SerialName = serialName;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public String getPlayNum() {
        return PlayNum;
    }

    public void setPlayNum(String playNum) {
        PlayNum = playNum;
    }

    public String getTeeTime() {
        return TeeTime;
    }

    public void setTeeTime(String teeTime) {
        TeeTime = teeTime;
    }
}
