/*
 * Handles a cancellation notice keyed by order serial number; setValues keeps only SerialNum and
 * SentTime. Save sets the stored order's status to "3", then copies that order's details into a
 * type "2" summary message and an "OrderMessage" group row. The summary subject is kept in
 * SUBJECT, so getSubject returns an empty string until save runs.
 */
package cymeLor;

import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.fragment.ClassHandleMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class NoRefundFromAgent implements SavaValue
{
    /**
     * Filled in save from the stored order row, not from the JSON.
     */
    String Provider,AreaName,Player;
    String SerialNum,SentTime;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    @Override
    public int getType() {
        return 53687091;
    }

    @Override
    public String getSubject() {
        return SUBJECT;
    }
    String SUBJECT="";
    @Override
    public void setValues(JSONObject jsonObject)
    {
        // Any exception, including a missing key, is swallowed; if "SentTime" is absent, SerialNum
        // is still set because it is read first.
        try
        {
            SerialNum = jsonObject.getString("SerialNum");
            SentTime = jsonObject.getString("SentTime");
        }
        catch (Exception e){

    }

    }
    @Override
    public void save(DBHelper dbHelper) {
        // Status "3" is applied through cancelMyOrder here and again through updateMyOrder's
        // _Statu key, both before any message is written.
        dbHelper.cancelMyOrder(SerialNum,"3");
        HashMap<String,String> temp = new HashMap<>();
        // Stored order row for this serial; its _AreaName, _Player and _Provider supply the target
        // key and the message text.
        HashMap<String,String> myorder = dbHelper.getMyOrderBySerialNumber(SerialNum);
        temp.put("_Statu","3");
        dbHelper.updateMyOrder(temp,SerialNum);
        temp.clear();
        AreaName = myorder.get("_AreaName");
        Player = myorder.get("_Player");
        Provider = myorder.get("_Provider");
        // Target key joins provider and area with a hyphen, so provider "P1" and area "Oak" give
        // "P1-Oak". The message already stored under that key supplies the image reused below
        // through getValue(0, "_Image").
        ClassHandleMessage messageObj = dbHelper.getMessage("Message",Provider+"-"+AreaName);
        temp.put("_Target",Provider+"-"+AreaName);
        // The assignment inside put also stores the subject for getSubject.
        temp.put("_Subject",SUBJECT="您预约"+ myorder.get("_AreaName")+ myorder.get("_Player")+"人的订单已取消。");
        temp.put("_Type","2");
        temp.put("_Image",messageObj.getValue(0,"_Image"));
        temp.put("_ReceiveTime", dateFormat.format(new Date()));
        dbHelper.insertOrUpdateMessage(temp);
        temp.clear();
        temp.put("_AreaName",myorder.get("_AreaName"));
        temp.put("_Target",Provider+"-"+AreaName);
        temp.put("_IsRead","0");
        temp.put("_Type","2");
        temp.put("_Player",myorder.get("_Player"));
        temp.put("_Payment",myorder.get("_Payment"));
        temp.put("_Amount",myorder.get("_Amount"));
        temp.put("_OrderMemo",myorder.get("_OrderMemo"));
        temp.put("_Price",myorder.get("_Price"));
        temp.put("_Prepay",myorder.get("_Prepay"));
        // Stored column names differ from the message keys: _CancelTips becomes _CancelMemo,
        // _ContactName becomes _Agent and _ContactPhone becomes _AgentContact.
        temp.put("_CancelMemo",myorder.get("_CancelTips"));
        temp.put("_Agent",myorder.get("_ContactName"));
        temp.put("_Date",myorder.get("_Date"));
        temp.put("_AgentContact",myorder.get("_ContactPhone"));
        temp.put("_ReceiveTime", dateFormat.format(new Date()));
        temp.put("_SerialNumber",SerialNum);
        dbHelper.insertMessageGroup(temp,"OrderMessage");
        temp.clear();

    }
}
