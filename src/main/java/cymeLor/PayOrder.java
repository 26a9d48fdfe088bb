/*
 * Handles a payment report for an order; setValues reads the serial, course, user, bank details,
 * amount and payment expiry. Save writes a type "6" summary message and an "AgentMessage" group
 * row. The group row mixes the reported values with _Prepay, _PlayNum and _Payment taken from the
 * row that getAgentMessage returns for the same serial. The summary subject is kept in SUBJECT, so
 * getSubject returns an empty string until save runs.
 */
package cymeLor;

import android.util.Log;

import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import logger.src.main.java.com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrder implements SavaValue{
    String SerialNum;
    String CourseName;
    String User;
    String BankName;
    String BranchName;
    String Amount;
    String PayExpire;
    String Pre_pay;
    final String SerialNum_ = "SerialNum";
    final String CourseName_ = "CourseName";
    final String User_ = "User";
    final String BankName_ = "BankName";
    /**
     * The branch name is read from the "AccountName" key.
     */
    final String BranchName_ = "AccountName";
    final String Amount_ = "Amount";
    final String PayExpire_ = "PayExpire";
    final String Prepay_ = "_Prepay";

    public PayOrder()
    {

    }
    public PayOrder(JSONObject jsonObject)
    {
        setValues(jsonObject);
    }
    /**
     * Same type code that NewOrder and Promotion return.
     */
    @Override
    public int getType() {
        return 17895697;
    }

    @Override
    public String getSubject() {
        return SUBJECT;
    }
    String SUBJECT="";
    @Override
    public void setValues(JSONObject jsonObject)
    {
        // Seven keys are read in order, and the first missing one throws, is logged and skips the
        // rest; without "Amount", for example, Amount and PayExpire stay unset.
        try {
            Logger.json("",jsonObject.toString());
            setSerialNum(jsonObject.getString(SerialNum_));
            setCourseName(jsonObject.getString(CourseName_));
            setUser(jsonObject.getString(User_));
            setBankName(jsonObject.getString(BankName_));
            setBranchName(jsonObject.getString(BranchName_));
            setAmount(jsonObject.getString(Amount_));
            setPayExpire(jsonObject.getString(PayExpire_));


        } catch (JSONException e) {
            Log.e("PayOrder",""+e.getMessage().toString());
        }
    }

    @Override
    public void save(DBHelper helper) {
        // Agent message already stored for this serial; its _Prepay, _PlayNum and _Payment are
        // carried into the new group row.
        HashMap<String,String> mmap = helper.getAgentMessage(getSerialNum());
        HashMap<String,String> map = new HashMap<>();
        map.put("_Target","仲介接单系统");
        // Subject is prefix + course name + space + user + suffix; the assignment inside put keeps
        // it in SUBJECT.
        map.put("_Subject",SUBJECT="收到汇款回报，来自"+ getCourseName()+" "+getUser()+"的订单。");
        map.put("_Type","6");
        map.put("_Image","http://golfcourse.example/Images/1F8698DF04E53CDDBE37E745FF53400A.jpg");

        map.put("_ReceiveTime", dateFormat.format(new Date()));
        helper.insertOrUpdateMessage(map);
        //更新 AgentMessage 内容
        map.clear();
        // The map was cleared just above, so only the keys put from here on reach the group row.
        map.put("_AreaName",getCourseName());
        map.put("_Target","仲介接单系统" );
        map.put("_Prepay",mmap.get("_Prepay"));
        map.put("_PlayNum",mmap.get("_PlayNum"));
        map.put("_Payment",mmap.get("_Payment"));
        // _Price carries the reported Amount, not the price stored with the order.
        map.put("_Price",getAmount());
        map.put("_User",getUser());
        map.put("_Price",getAmount());
        map.put("_IsRead","0");
        map.put("_Type","6");
        map.put("_BankName",getBankName());
        map.put("_BranchName",getBranchName());
        // Payment expiry is passed through as the same string received in the JSON.
        map.put("_PayExpire",getPayExpire());
        map.put("_ReceiveTime", dateFormat.format(new Date()));
        map.put("_SerialNumber",getSerialNum());
        helper.insertMessageGroup(map, "AgentMessage");
        Log.e("AgentMessage Map", "" + map.toString());
        map.clear();

    }
    SimpleDateFormat dateFormat =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public String getSerialNum() {
        return SerialNum;
    }

    public void setSerialNum(String serialNum) {
        SerialNum = serialNum;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public String getUser() {
        return User;
    }

    public void setUser(String user) {
        User = user;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public String getBranchName() {
        return BranchName;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getPayExpire() {
        return PayExpire;
    }

    public void setPayExpire(String payExpire) {
        PayExpire = payExpire;
    }
}
