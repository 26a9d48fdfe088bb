/*
 * Applies a tee-time confirmation to a locally stored order. setValues takes the serial number,
 * tee time and order memo from JSON. save looks up the order and flags a remit report unless the
 * payment type is "1". It then writes a type "4" conversation message and order-message entry, and
 * finally sets the order's status to "2" with the new date and memo. AreaName, Player and Provider
 * are filled inside _save, so getSubject reads "null" in its text before save has run.
 */
package cymeLor;

import android.util.Log;

import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.fragment.ClassHandleMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import logger.src.main.java.com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyTeetime implements SavaValue {


    /**
     * These are the JSON keys read by setValues; the tee time key is "Teetime".
     */
    final String SerialNum_ = "SerialNum";
    final String TeeTime_ = "Teetime";
    final String OrderMemo_ = "OrderMemo";
    String SerialNum;
    String OrderMemo;
    String TeeTime;
    String memo;
    String AreaName, Player, Provider;
    SimpleDateFormat dateFormat;

    public ReplyTeetime() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    public String getSerialNum() {
        return SerialNum;
    }

    public void setSerialNum(String serialNum) {
        SerialNum = serialNum;
    }

    public String getOrderMemo() {
        return OrderMemo;
    }

    public void setOrderMemo(String orderMemo) {
        OrderMemo = orderMemo;
    }

    public String getTeeTime() {
        return TeeTime;
    }

    public void setTeeTime(String teeTime) {
        TeeTime = teeTime;
    }

    @Override
    public void save(DBHelper dbHelper) {
        _save(dbHelper);
    }

    public void _save(DBHelper helper) {


        // Every write sits in this try block, so an exception, such as a missing order or a null
        // field, is logged and stops the later writes. Writes already made stay in place.
        try {
            HashMap<String, String> myorder = helper.getMyOrderBySerialNumber(getSerialNum());
            // A null _Payment throws at this point, before anything is written.
            if (!myorder.get("_Payment").equals("1")) {
                ClassGlobeValues.getInstance(DBHelper.mContext).setRemitReport(getSerialNum());
            }
            HashMap<String, String> map = new HashMap<>();
            AreaName = myorder.get("_AreaName");
            Player = myorder.get("_Player");
            Provider = myorder.get("_Provider");
            ClassHandleMessage message = helper.getMessage("Message", Provider + "-" + AreaName);
            map.put("_Target", Provider + "-" + AreaName);
            // getSubject uses AreaName and Player, which are assigned just above.
            map.put("_Subject", getSubject());
            map.put("_Type", "4");
            map.put("_Image", message.getValue(0, "_Image"));
            map.put("_ReceiveTime", dateFormat.format(new Date()));
            helper.insertOrUpdateMessage(map);
            map.clear();

            map.put("_AreaName", myorder.get("_AreaName"));
            map.put("_Target", Provider + "-" + AreaName);
            map.put("_Player", myorder.get("_Player"));
            map.put("_IsRead", "0");
            map.put("_Type", "4");
            map.put("_Payment", myorder.get("_Payment"));

            map.put("_Amount", myorder.get("_Amount"));
            map.put("_Prepay", myorder.get("_Prepay"));
            map.put("_Price", myorder.get("_Price"));
            if (myorder.get("_Payment").equals("1")) {
            }
            // The order memo is a fixed instruction text, not the memo taken from the JSON; that
            // memo goes to the order record below.
            map.put("_OrderMemo", "报到时请于前台告知订场姓名、开球时间，如加购任何服务请于前台付现");
            map.put("_CancelMemo", myorder.get("_CancelTips"));
            map.put("_Agent", Provider);
            map.put("_AgentContact", myorder.get("_ContactPhone"));
            map.put("_ReceiveTime", dateFormat.format(new Date()));
            map.put("_SerialNumber", getSerialNum());
            // The entry is dated with the confirmed tee time rather than the stored order date.
            map.put("_Date", getTeeTime());
            helper.insertMessageGroup(map, "OrderMessage");
            map.clear();
            map.put("_Statu", "2");
            // _Amount is written back unchanged alongside the new status, validity flag, memo and
            // date.
            map.put("_Amount", myorder.get("_Amount"));
            map.put("_IsValid", "1");
            map.put("_Memo", getOrderMemo());
            map.put("_Date", getTeeTime());
            helper.updateMyOrder(map, getSerialNum());
            map.clear();
            myorder.clear();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public String getSubject() {

        return "您预约" + AreaName + Player + "人的订单已完成。";
    }

    @Override
    public int getType() {
        return 0x3333333;
    }

    @Override
    public void setValues(JSONObject object) {

        // getString throws on the first missing key, so the fields after it keep their previous
        // values.
        try {
            Logger.json("ConfirmOrder", object.toString());
            setSerialNum(object.getString(SerialNum_));
            setTeeTime(object.getString(TeeTime_));
            setOrderMemo(object.getString(OrderMemo_));
        } catch (JSONException e) {
            Log.e("ConfirmOrder", "" + e.getMessage().toString());

        }
    }
}
