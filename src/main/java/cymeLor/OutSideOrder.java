/*
 * Records that an order could not be booked; setValues reads SerialNum, Status and SentTime. Save
 * loads the stored order for that serial and writes a type "3" summary message and an
 * "OrderMessage" group row built from that order. It then updates the order itself with status "3"
 * and a fixed memo. AreaName and Player are copied from the stored order during save, and
 * getSubject builds its text from them, so before save the text contains "null" in both places.
 */
package cymeLor;

import android.util.Log;

import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.fragment.ClassHandleMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import logger.src.main.java.com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class OutSideOrder implements SavaValue{
    final String SerialNum_ = "SerialNum";
    final String Status_="Status";
    final String SentTime_="SentTime";
    String SerialNum;
    String Status;
    String SentTime;
    String AreaName;
    String Player;

    public OutSideOrder()
    {

    }
    /**
     * Delegates to setValues; a JSONException there is logged rather than thrown, so construction
     * does not fail on bad input.
     */
    public OutSideOrder(JSONObject jsonObject)
    {
        setValues(jsonObject);
    }
    @Override
    public void setValues(JSONObject jsonObject)
    {
        // Keys are read in order, so a missing "Status" leaves Status and SentTime unset while
        // SerialNum is kept.
        try {
            Logger.json("",jsonObject.toString());
            setSerialNum(jsonObject.getString(SerialNum_));
            setStatus(jsonObject.getString(Status_));
            setSentTime(jsonObject.getString(SentTime_));
        } catch (JSONException e) {
            Log.e("CancelOrder",""+e.getMessage().toString());
        }
    }

    @Override
    public String getSubject() {
        // Area "Oak" and player "4" give "Oak4" between the fixed prefix and suffix; the empty
        // string in the middle adds nothing.
        return "您预约"+AreaName+""+Player+"人的订单已取消。";
    }

    @Override
    public void save(DBHelper helper) {
        // Only map_order receives the lookup result; map is declared here and given a fresh
        // HashMap on the next line.
        HashMap<String,String> map ,map_order  = helper.getMyOrderBySerialNumber(getSerialNum());
        map = new HashMap<>();
        AreaName = map_order.get("_AreaName");
        Player = map_order.get("_Player");
        // The lookup key is the provider and area joined by a hyphen, and the message found there
        // supplies the image reused below.
        ClassHandleMessage messageObj = helper.getMessage("Message",map_order.get("_Provider")+"-"+AreaName);
        map.put("_Target",map_order.get("_Provider")+"-"+AreaName);
        map.put("_Subject","您预约"+map_order.get("_AreaName")+""+map_order.get("_Player")+"人的订单已取消。");
        map.put("_Type","3");
        map.put("_Image",messageObj.getValue(0,"_Image"));
        map.put("_ReceiveTime", dateFormat.format(new Date()));
        helper.insertOrUpdateMessage(map);
        // Clearing before reuse keeps _Subject and _Image out of the group row.
        map.clear();
// 开始将直接收到资料更新到资料库
        map.put("_AreaName",map_order.get("_AreaName"));
        map.put("_Target",map_order.get("_Provider") + "-" + AreaName);
        map.put("_IsRead","0");
        map.put("_Player",map_order.get("_Player"));
        map.put("_Type","3");
        map.put("_Payment",map_order.get("_Payment"));
        map.put("_Prepay",map_order.get("_Prepay"));
        map.put("_Price",map_order.get("_Price"));
        map.put("_Amount",map_order.get("_Amount"));
        // Order memo is a fixed text rather than the stored _OrderMemo, and the same text is
        // written to the order's _Memo further down.
        map.put("_OrderMemo","订场时段已满，无法预约。");
        map.put("_CancelMemo",map_order.get("_CancelTips"));
        map.put("_Agent",map_order.get("_ContactName"));
        map.put("_Date",map_order.get("_Date"));
        map.put("_AgentContact",map_order.get("_ContactPhone"));
        map.put("_ReceiveTime", dateFormat.format(new Date()));
        map.put("_SerialNumber",getSerialNum());
        helper.insertMessageGroup(map, "OrderMessage");
        map.clear();
        // Order update runs only after both messages are written; _Date is copied back unchanged
        // from the stored row.
        map.put("_Statu","3");
        map.put("_Memo","订场时段已满，无法预约。");
        map.put("_Date",map_order.get("_Date"));
        helper.updateMyOrder(map,getSerialNum());
        map.clear();
        // Clears the map returned by getMyOrderBySerialNumber as well as the local one.
        map_order.clear();
    }

    @Override
    public int getType() {
        return 53687091;
    }

    public String getSerialNum() {
        return SerialNum;
    }

    public void setSerialNum(String serialNum) {
        SerialNum = serialNum;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getSentTime() {
        return SentTime;
    }

    public void setSentTime(String sentTime) {
        SentTime = sentTime;
    }

    SimpleDateFormat dateFormat =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
}
