/*
 * Applies a refund notice to a locally stored order. setValues reads the serial number, the
 * imposed charge and the refunded amount from JSON. save then sets the order's status to "6" and
 * rewrites its cancel tips, per-player prepay and amount. It also writes a conversation message
 * and an order-message entry for the provider-and-area target. SUBJECT is empty until save has
 * built it, so getSubject is meaningful only after save.
 */
package cymeLor;

import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.fragment.ClassHandleMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class RefundFromAgent implements SavaValue {


    String SerialNum;
    int Impose;
    int RefundAmount;

    String AreaName, Player, Provider;
    SimpleDateFormat dateFormat;
    String SUBJECT = "";

    public RefundFromAgent() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public String getSubject() {

        return SUBJECT;
    }

    @Override
    public void setValues(JSONObject object) {
        // The keys are read in order, so a missing or mistyped key stops the reads that follow;
        // those fields keep their defaults of null or 0, with no error raised.
        try {
            SerialNum = object.getString("SerialNum");
            Impose = object.getInt("Impose");
            RefundAmount = object.getInt("RefundAmount");
        } catch (Exception e) {
        }
    }

    @Override
    public void save(DBHelper dbHelper) {

        // The stored order is read only after this cancel call, so temp reflects the order after
        // cancellation.
        dbHelper.cancelMyOrder(SerialNum, "6");
        HashMap<String, String> map = new HashMap<>();
        HashMap<String, String> temp = dbHelper.getMyOrderBySerialNumber(SerialNum);
        // _Player must be numeric and non-zero, because it divides Impose and the total below
        // using integer division.
        int player = Integer.parseInt(temp.get("_Player"));
        String[] _cancelTips = temp.get("_CancelTips").split(",");
        // Keeps the first two comma fields of _CancelTips and replaces the rest with the
        // per-player charge twice; the tips need at least two fields. For example, with Impose
        // 300, 2 players and tips "a,b,c,d", the result is "a,b,150,150".
        String tempStr = _cancelTips[0] + "," + _cancelTips[1] + "," + (Impose / player) + "," + (Impose / player);
        map.put("_CancelTips", tempStr);

        map.put("_Statu", "6");
        // The per-player prepay is the whole original payment. For example, (300 + 900) / 2 = 600.
        map.put("_Prepay", (Impose + RefundAmount) / player + "");
        map.put("_Amount", RefundAmount + "");
        dbHelper.updateMyOrder(map, SerialNum);
        map.clear();

        AreaName = temp.get("_AreaName");
        Player = temp.get("_Player");
        Provider = temp.get("_Provider");

        // The existing conversation for "Provider-AreaName" supplies the image; its first row is
        // read.
        ClassHandleMessage message = dbHelper.getMessage("Message", Provider + "-" + AreaName);
        map.put("_Target", Provider + "-" + AreaName);
        SUBJECT = "(已退款) 您预约" + temp.get("_AreaName") + temp.get("_Player") + "人的订单已取消。";
        map.put("_Subject", SUBJECT);
        map.put("_Type", "2");
        map.put("_Image", message.getValue(0, "_Image"));
        map.put("_ReceiveTime", dateFormat.format(new Date()));
        dbHelper.insertOrUpdateMessage(map);
        map.clear();

        map.put("_AreaName", temp.get("_AreaName"));
        map.put("_Target", Provider + "-" + AreaName);
        map.put("_IsRead", "0");
        map.put("_Type", "2");
        map.put("_Player", temp.get("_Player"));
        map.put("_Payment", temp.get("_Payment"));

        // temp was read before updateMyOrder, so these values come from that earlier read rather
        // than the rewritten ones.
        map.put("_Amount", temp.get("_Amount"));
        map.put("_OrderMemo", temp.get("_OrderMemo"));
        map.put("_Price", temp.get("_Price"));
        map.put("_Prepay", temp.get("_Prepay"));
        map.put("_CancelMemo", temp.get("_CancelTips"));

        map.put("_Agent", temp.get("_ContactName"));
        map.put("_Date", temp.get("_Date"));
        map.put("_AgentContact", temp.get("_ContactPhone"));
        map.put("_ReceiveTime", dateFormat.format(new Date()));
        map.put("_SerialNumber", SerialNum);
        dbHelper.insertMessageGroup(map, "OrderMessage");

    }

    @Override
    public int getType() {
        // This is the same code as ReplyTeetime and is not one of the three constants declared in
        // SavaValue.
        return 0x3333333;
    }
}
