/*
 * Turns a server "order completed" JSON notice into local database records. setValues keeps only
 * the serial number, memo and sent time. save then loads the stored order by that serial number
 * and fills AreaName, Player and Provider from it. It writes three things from that row: a type 4
 * message, an "OrderMessage" group row, and an order update with status 2. getSubject reads the
 * fields that save fills, so it must run after save, as ConfirmOrder does.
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

public class CompleteOrder implements SavaValue {
    public CompleteOrder() {
    }

    public CompleteOrder(JSONObject data) {
        setValues(data);
    }

    /**
     * SerialNum is the key for every DBHelper lookup and update in save, so it must be set before
     * save runs.
     */
    String SerialNum;
    final String SerialNum_ = "SerialNum";
    String Status;
    final String Status_ = "Status";
    String SentTime;
    final String SentTime_ = "SentTime";

    /**
     * The JSON key for the memo. The lower-case memo field below holds its value, or an empty
     * string when the key is missing or null.
     */
    final String Memo = "OrderMemo";
    String memo;

    /**
     * Player, AreaName and Provider are filled only by save, from the stored order row; they stay
     * null until then.
     */
    String Player;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String AreaName;
    String Provider;

    @Override
    public void setValues(JSONObject data) {
        // getString throws when a key is missing. Fields read before that key keep their new
        // values; later ones stay as they were.
        try {
            Logger.json("", data.toString());
            setSerialNum(data.getString(SerialNum_));
            // isNull is true for both a missing key and a JSON null, so memo is never null after
            // this line unless an earlier getString threw.
            memo = data.isNull(Memo) ? "" : data.getString(Memo);
            setSentTime(data.getString(SentTime_));
        } catch (JSONException e) {
            Log.e("CompleteOrder", "" + e.getMessage().toString());
        }
    }

    @Override
    public String getSubject() {
        // Before save runs, AreaName and Player are null and the concatenation embeds the text
        // "null".
        return "\u60a8\u9884\u7ea6" + AreaName + Player + "\u4eba\u7684\u8ba2\u5355\u5df2\u5b8c\u6210\u3002";
    }

    @Override
    public void save(DBHelper helper) {
        try {
            // All later reads come from this stored row. If it has no "_Payment" entry, equals
            // throws, the catch below ends the method, and none of the three writes happen.
            HashMap<String, String> data = helper.getMyOrderBySerialNumber(getSerialNum());
            // Orders not paid in advance get a remittance report
            if (!data.get("_Payment").equals("1"))
                ClassGlobeValues.getInstance(DBHelper.mContext).setRemitReport(getSerialNum());
            HashMap<String, String> map = new HashMap<>();

            // These must be set before getSubject() is called a few lines below, because it builds
            // the subject from them.
            AreaName = data.get("_AreaName");
            Player = data.get("_Player");
            Provider = data.get("_Provider");

            // The "_Image" of row 0 in the existing message for the same provider-area target is
            // copied into the new message.
            ClassHandleMessage classHandleMessage = helper.getMessage("Message",Provider+"-"+AreaName);

            map.put("_Target", Provider + "-" + AreaName);
            map.put("_Subject", getSubject());
            map.put("_Type", "4");
            map.put("_Image", classHandleMessage.getValue(0,"_Image"));
            map.put("_ReceiveTime", dateFormat.format(new Date()));
            helper.insertOrUpdateMessage(map);
            map.clear();
            map.put("_AreaName", data.get("_AreaName"));
            map.put("_Target", Provider + "-" + AreaName);
            map.put("_Player", data.get("_Player"));
            map.put("_IsRead", "0");
            map.put("_Type", "4");
            map.put("_Payment", data.get("_Payment"));
            map.put("_Amount", data.get("_Amount"));
            map.put("_Prepay", data.get("_Prepay"));
            map.put("_Price", data.get("_Price"));
            // A non-empty server memo wins. Otherwise a fixed notice text is chosen by whether
            // "_Payment" equals "1".
            map.put("_OrderMemo", !memo.equals("") ? memo
                    : data.get("_Payment").equals("1") ? "\u62a5\u5230\u65f6\u8bf7\u4e8e\u524d\u53f0\u544a\u77e5\u8ba2\u573a\u59d3\u540d\u3001\u5f00\u7403\u65f6\u95f4\uff0c\u5982\u52a0\u8d2d\u4efb\u4f55\u670d\u52a1\u8bf7\u4e8e\u524d\u53f0\u4ed8\u73b0" : "\u62a5\u5230\u65f6\u8bf7\u4e8e\u524d\u53f0\u544a\u77e5\u8ba2\u573a\u59d3\u540d\u3001\u5f00\u7403\u65f6\u95f4\uff0c\u5982\u52a0\u8d2d\u4efb\u4f55\u670d\u52a1\u8bf7\u4e8e\u524d\u53f0\u4ed8\u73b0");
            map.put("_CancelMemo", data.get("_CancelTips"));
            map.put("_Agent", Provider);
            map.put("_AgentContact", data.get("_ContactPhone"));
            map.put("_Date", data.get("_Date"));
            map.put("_ReceiveTime", dateFormat.format(new Date()));
            map.put("_SerialNumber", getSerialNum());
            helper.insertMessageGroup(map, "OrderMessage");
            map.clear();
            // Status "2" marks the stored order as completed; ConfirmOrder writes "1" before
            // calling this save.
            map.put("_Statu", "2");
            map.put("_Amount", data.get("_Amount"));
            map.put("_Memo", !memo.equals("") ? memo
                    : data.get("_Payment").equals("1") ? "\u62a5\u5230\u65f6\u8bf7\u4e8e\u524d\u53f0\u544a\u77e5\u8ba2\u573a\u59d3\u540d\u3001\u5f00\u7403\u65f6\u95f4\uff0c\u5982\u52a0\u8d2d\u4efb\u4f55\u670d\u52a1\u8bf7\u4e8e\u524d\u53f0\u4ed8\u73b0" : "\u62a5\u5230\u65f6\u8bf7\u4e8e\u524d\u53f0\u544a\u77e5\u8ba2\u573a\u59d3\u540d\u3001\u5f00\u7403\u65f6\u95f4\uff0c\u5982\u52a0\u8d2d\u4efb\u4f55\u670d\u52a1\u8bf7\u4e8e\u524d\u53f0\u4ed8\u73b0");
            map.put("_Date", data.get("_Date"));
            helper.updateMyOrder(map, getSerialNum());
            map.clear();
            // This clears the map that getMyOrderBySerialNumber returned, not a copy made here.
            data.clear();


        } catch (Exception e) {
            e.printStackTrace();
        }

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

}
