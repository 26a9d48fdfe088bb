/*
 * Handles a push in which the agent cancels a stored order. It follows the same sequence as
 * CancelOrder and reads the serial number, status and sent time from the push. In save it looks up
 * the stored order and adds a message under the Provider-AreaName target and an OrderMessage row.
 * It then sets the order status to 3 with an agent-cancelled memo and records a transfer with code
 * 17. Unlike CancelOrder, save builds the subject and keeps it in a field, so getSubject returns
 * null until save has run.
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

public class CancelOrderFormAgent implements SavaValue{

	/**
	 * subject stays null until save; HandlePushMessage calls getSubject only after save, so its
	 * equals check sees the built text.
	 */
	String SeriaNum,Status,SentTime,Player,Provider,AreaName, subject;

	@Override
	public String getSubject() {
		return subject;
	}

	final String SerialNum_ = "SerialNum", Status_ = "Status",
			SentTime_ = "SentTime";

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getSeriaNum() {
		return SeriaNum;
	}

	public void setSeriaNum(String seriaNum) {
		SeriaNum = seriaNum;
	}

	public String getSentTime() {
		return SentTime;
	}

	public void setSentTime(String sentTime) {
		SentTime = sentTime;
	}

	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public CancelOrderFormAgent() {

	}

	public CancelOrderFormAgent(JSONObject json) {
		setValues(json);
	}

	@Override
	public void setValues(JSONObject json) {
		try {
			Logger.json("", json.toString());
			setSeriaNum(json.getString(SerialNum_));
			setStatus(json.getString(Status_));
			setSentTime(json.getString(SentTime_));
		} catch (JSONException e) {
			Log.e("CancelOrderFromAgent", "" + e.getMessage().toString());
		}
	}

	@Override
	public void save(DBHelper helper) {

		HashMap<String, String> order = helper.getMyOrderBySerialNumber(SeriaNum);
		HashMap<String, String> map = new HashMap<String, String>();
		AreaName = order.get("_AreaName");
		Player = order.get("_Player");
		// A local variable; the Provider field of the same name is left untouched.
		String Provider = order.get("_Provider");
		subject = "您预约" + order.get("_AreaName") + order.get("_Player")
				+ "人的订单已取消。";
		// The image for the message row is copied from row 0 of the existing messages for the same
		// target; both the order lookup and this result must be non-null.
		ClassHandleMessage out = helper.getMessage("Message", Provider + "-"
				+ AreaName);
		map.put("_Target",Provider+"-"+AreaName); //GID-AreaName
		map.put("_Subject", "您预约"+order.get("_AreaName")+order.get("_Player")+"人的订单已取消。");
		map.put("_Type", "2"); //Message=2
		map.put("_Image", out.getValue(0, "_Image"));
		map.put("_ReceiveTime",dateFormat.format(new Date()));
		helper.insertOrUpdateMessage(map);
		// Cleared before the next table write so no column carries over between inserts.
		map.clear();
		
		//儲存到各場 OrderMessage
		map.put("_AreaName", order.get("_AreaName"));
		map.put("_Target",Provider+"-"+AreaName); //GID-AreaName
		map.put("_IsRead","0");
		map.put("_Type","2"); //Message=2 ; Order=3 ; Bulliten = 4;
		map.put("_Player", order.get("_Player"));
		map.put("_Payment", order.get("_Payment"));
		map.put("_Amount", order.get("_Amount"));
		map.put("_OrderMemo","仲介取消訂單。");
		map.put("_Price", order.get("_Price"));
		map.put("_Prepay", order.get("_Prepay"));
		map.put("_CancelMemo",order.get("_CancelTips"));
		map.put("_Agent",order.get("_ContactName"));
		map.put("_Date", order.get("_Date"));
		map.put("_AgentContact",order.get("_ContactPhone"));
		map.put("_ReceiveTime",dateFormat.format(new Date()));
		map.put("_SerialNumber",SeriaNum);
		helper.insertMessageGroup(map, "OrderMessage");
		map.clear();
		
		//OrderGroup Statu 更新交易狀態
		map.put("_Statu", "3"); // 取消 3
		// The memo stored on the order itself; the OrderMessage row above carries its own memo
		// text.
		map.put("_Memo", "仲介取消订单。");
		map.put("_Date",order.get("_Date"));
		helper.updateMyOrder(map, SeriaNum);
		
		//首頁 顯示點數，存入 transfer
		helper.usingTransfer(ClassGlobeValues.getInstance(DBHelper.mContext).getTicketOrder(SeriaNum), "17");
		map.clear();
		order.clear();
		
	}

	@Override
	public int getType() {
		return 53687091;

	}

}
