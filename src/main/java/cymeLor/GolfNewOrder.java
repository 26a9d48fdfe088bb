/*
 * Records a newly placed golf order locally from its package-visible fields. save inserts the
 * order with status 0, then writes a type 8 message addressed to "provider-area" and a type 8
 * "OrderMessage" group row. One map instance is reused for all three writes and cleared before
 * each. getType returns 0 and getSubject returns null, so callers of this type get no subject
 * text.
 */
package cymeLor;

import android.util.Log;

import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class GolfNewOrder implements SavaValue{
    /**
     * Shared scratch map. It keeps the last group row after save returns and is only cleared at
     * the start of the next save.
     */
    HashMap<String,String>map = new HashMap<String,String>();
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public GolfNewOrder () {
    }
    String _OrderId;
    String _SerialNumber;
    String _Remit;
    String _Bank;
    String _ContactPhone;
    String _UserMemo;
    String _OrderTips;
    String _ContactName;
    String _Teammate;
    String _User;
    String _Provider;
    String _Service;
    String _Prepay;
    String _CancelTips;
    String _Player;
    String _Phone;
    String _Date;
    String _Payment;
    String _Price;
    String _AreaName;
    @Override
    public void setValues(JSONObject data) {

    }

    @Override
    public void save(DBHelper helper) {
        // Each write takes whatever the fields hold at call time. Unset fields go in as null
        // values.
        map.clear();
        map.put("_OrderId",_OrderId);
        map.put("_SerialNumber",_SerialNumber);
        map.put("_Statu","0");
        // "_Type" takes the payment code here, while the message rows below use the fixed type
        // "8".
        map.put("_Type",_Payment);
        map.put("_Price",_Price);
        map.put("_Payment",_Payment);

        map.put("_Date",_Date);
        map.put("_User",_User);
        map.put("_Player",_Player);
        map.put("_Phone",_Phone);
        map.put("_Prepay",_Prepay);

        map.put("_Teammate",_Teammate);
        map.put("_Memo","");
        map.put("_Bank",_Bank);
        map.put("_Remit",_Remit);
        map.put("_ContactName",_ContactName);

        map.put("_ContactPhone",_ContactPhone);
        map.put("_AreaName",_AreaName);
        map.put("_Provider",_Provider);
        map.put("_Service",_Service);
        map.put("_OrderTips",_OrderTips);
        map.put("_UserMemo",_UserMemo);
        map.put("_CancelTips",_CancelTips);

        helper.insertMyOrder(map);
        map.clear();
        map.put("_Target",_Provider + "-" + _AreaName);
        // String.format writes "null" for a null area or player, so the subject always builds.
        map.put("_Subject",String.format("\u60a8\u9884\u7ea6%s %s\u4eba\u7684\u8ba2\u5355\u5df2\u63a5\u6536\uff0c\u7403\u4f4d\u786e\u8ba4\u4e2d\uff0c\u9884\u8ba2\u7ed3\u679c\u8bf7\u7559\u610f\u6d88\u606f\u901a\u77e5\u3002", _AreaName, _Player));
        map.put("_Type", "8");
        map.put("_ReceiveTime",dateFormat.format(new Date()));
        helper.insertOrUpdateMessage(map);

        map.clear();
        map.put("_AreaName",_AreaName);
        map.put("_Target",_Provider + "-" + _AreaName);

        map.put("_Price",_Price);
        map.put("_Prepay",_Prepay);
        map.put("_Payment",_Payment);
        map.put("_Player",_Player);
        map.put("_Date",_Date);
        // The agent shown here is the contact name, whereas CompleteOrder uses the provider for
        // "_Agent".
        map.put("_Agent",_ContactName);
        map.put("_AgentContact",_ContactPhone);
        map.put("_IsRead","0");

        map.put("_Type", "8");
        map.put("_ReceiveTime",dateFormat.format(new Date()));
        map.put("_SerialNumber",_SerialNumber);
        // The order tips serve as the group row's order memo, and the cancel tips as its cancel
        // memo.
        map.put("_OrderMemo",_OrderTips);
        map.put("_CancelMemo",_CancelTips);
        helper.insertMessageGroup(map,"OrderMessage");
        Log.e("OrderMessage Map",""+map.toString());
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String getSubject() {
        // Returns null rather than text, so callers must check before using the subject.
        return null;
    }
}
