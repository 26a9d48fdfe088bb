/*
 * Handles a push that cancels a stored order for non-payment. setValues keeps the serial number,
 * status and sent time from the push. save then looks up the stored order by serial number and
 * adds a message under the Provider-AreaName target and an OrderMessage row. It also marks the
 * order status 3 with an overdue-payment memo and records a transfer with code 17 for the order's
 * ticket. getSubject reads AreaName and Player, which only save fills in, so it must be called
 * after save.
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

public class CancelOrder implements SavaValue{

	String SerialNum,Status,SentTime,Player,Provider,AreaName;
	final String SerialNum_="SerialNum",Status_="Status",SentTime_="SentTime";
	SimpleDateFormat dateFormat = new  SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public CancelOrder(){
		
	}
	public CancelOrder(JSONObject json){
		setValues(json);
	}
	@Override
	public void setValues(JSONObject json) {
		try {
			Logger.json("", json.toString());
			setSerialNum(json.getString(SerialNum_));
			setStatus(json.getString(Status_));
			setSentTime(json.getString(SentTime_));
		} catch (JSONException e) {
			Log.e("CancelOrderFromAgent",""+e.getMessage().toString());
		}
	}
	@Override
	public String getSubject() {
		return "您预约"+AreaName+Player+"人的订单已取消。";
	}
	@Override
	public void save(DBHelper helper) {
			// getMyOrderBySerialNumber must return a map for this serial number; every later step
			// reads from it without a null check.
			HashMap<String, String>  order = helper.getMyOrderBySerialNumber(getSerialNum());
			HashMap<String,String> map = new HashMap<String,String>();
			AreaName = order.get("_AreaName");
			Player =  order.get("_Player");
			Provider = order.get("_Provider");
			// The image for the new message row is copied from row 0 of the existing messages
			// found for the same target, so that lookup must return a result.
			ClassHandleMessage out = helper.getMessage("Message", Provider+"-"+AreaName);
			map.put("_Target",Provider+"-"+AreaName); //GID-AreaName
			map.put("_Subject", "您预约"+order.get("_AreaName")+order.get("_Player")+"人的订单已取消。");
			map.put("_Type", "2"); //Message=2
			map.put("_Image", out.getValue(0, "_Image"));
			map.put("_ReceiveTime",dateFormat.format(new Date()));
			helper.insertOrUpdateMessage(map);
			// The map is cleared and refilled before each table write so no column carries over
			// from one insert into the next.
			map.clear();
			
			//儲存到各場 OrderMessage
			map.put("_AreaName", order.get("_AreaName"));
			map.put("_Target",Provider+"-"+AreaName); //GID-AreaName
			map.put("_IsRead","0");
			map.put("_Type","2"); //Message=2 ; Order=3 ; Bulliten = 4;
			map.put("_Player", order.get("_Player"));
			map.put("_Payment", order.get("_Payment"));
			map.put("_Amount",order.get("_Amount"));
			map.put("_OrderMemo","逾期付款，取消预订。");
			map.put("_Price", order.get("_Price"));
			map.put("_Prepay", order.get("_Prepay"));
			map.put("_CancelMemo",order.get("_CancelTips"));
			map.put("_Agent",order.get("_ContactName"));
			map.put("_Date", order.get("_Date"));
			map.put("_AgentContact",order.get("_ContactPhone"));
			map.put("_ReceiveTime",dateFormat.format(new Date()));
			map.put("_SerialNumber",getSerialNum());
			helper.insertMessageGroup(map, "OrderMessage");
			map.clear();
			
			//OrderGroup Statu 更新交易狀態
			map.put("_Statu", "3"); // 取消 3
			map.put("_Memo", "逾期付款，取消预订。");
			map.put("_Date",order.get("_Date"));
			// The order date is copied from the stored order and written back along with the new
			// status and memo.
			helper.updateMyOrder(map, getSerialNum());
			
			//首頁 顯示點數，存入 transfer
			helper.usingTransfer(ClassGlobeValues.getInstance(DBHelper.mContext).getTicketOrder(getSerialNum()), "17");
			map.clear();
			order.clear();
			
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
