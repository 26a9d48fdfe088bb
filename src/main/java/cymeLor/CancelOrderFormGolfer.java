/*
 * Handles a push in which a golfer cancels an order, stored on the agent side. setValues copies
 * the serial number, course, user, tee time, payment, total amount and prepay from the push. save
 * writes a type 5 message under a fixed agent-system target, whose subject names the course,
 * formatted tee time and user. It then adds an AgentMessage row holding the per-player price.
 * Because save assigns the subject, getSubject returns an empty string until save has run.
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

public class CancelOrderFormGolfer implements SavaValue{

	String SerialNum,CourseName,User,Teetime,Payment,Prepay;
	final String SerialNum_ = "SerialNum", CourseName_ ="CourseName",
			
			User_ ="User",
			Teetime_="Teetime",
			
			Payment_="Payment",
			Prepay_ = "_Prepay";
	/**
	 * Holds the push's total Amount until save replaces it with the per-player figure.
	 */
	String price =null;
	public CancelOrderFormGolfer(){
		}
	SimpleDateFormat dateFormat = new  SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	String subject ="";
	public CancelOrderFormGolfer(JSONObject json){
		setValues(json);
	}
	@Override
	public String getSubject() {
		return subject;
	}
	@Override
	public void setValues(JSONObject json) {
		try {
			Logger.json("", json.toString());
			setSerialNum(json.getString(SerialNum_));
			setCourseName(json.getString(CourseName_));
			setUser(json.getString(User_));
			setTeetime(json.getString(Teetime_));
			setPayment(json.getString(Payment_));
			// Amount and Prepay are read without setters; a missing Amount leaves price at its
			// earlier value, which on a reused instance is already divided.
			price = json.getString("Amount");
			Prepay = json.getString("Prepay");
		} catch (JSONException e) {
			Log.e("CancelOrder",""+e.getMessage().toString());
		}
	}
	@Override
	public void save(DBHelper helper) {
			// The agent-side record for this serial number supplies the player count and the
			// fallback price and prepay; it must not be null.
			HashMap<String, String>  order = helper.getAgentMessage(getSerialNum());
			HashMap<String,String> map = new HashMap<String,String>();
			// all from Golfer CancelOrder
			map.put("_Target", "仲介接单系统");
			map.put("_Subject", subject = "已取消"+
					getCourseName()+" "+TimeUtil.getNewFormat(getTeetime())
					+" "+getUser()+"的订单。");
			map.put("_Type", "5");
			map.put("_Image", "http://images.example/Images/1F8698DF04E53CDDBE37E745FF53400A.jpg");
			map.put("_ReceiveTime",dateFormat.format(new Date()));
			helper.insertOrUpdateMessage(map);
			map.clear();
			
			// Prepay is null only if setValues stopped before reading it; then the stored prepay
			// is used.
			map.put("_Prepay", Prepay == null ? order.get("_Prepay") : Prepay);
			map.put("_PlayNum", order.get("_PlayNum"));
			// per-player price from the total amount; keeps the total if it cannot be split
			try{
				int num = Integer.parseInt(order.get("_PlayNum"));
				int p =  Integer.parseInt(price);
				// Integer division truncates: an Amount of 3001 with _PlayNum 4 gives 750. A
				// _PlayNum of 0 or non-numeric text throws into the empty catch.
				price = ""+p/num;
			}catch(Exception e){}
			// price is null only when setValues never set it, in which case the stored price is
			// used instead.
			map.put("_Price", price == null ? order.get("_Price") : price);
			map.put("_AreaName", getCourseName());
			map.put("_Target", "仲介接单系统");
			map.put("_User", getUser());
			map.put("_IsRead","0");
			map.put("_Type","5"); //Message=2 ; Order=3 ; Bulliten = 4;
			map.put("_Payment", getPayment());
			map.put("_TeeTime", getTeetime());
			map.put("_ReceiveTime",dateFormat.format(new Date()));
			map.put("_SerialNumber",getSerialNum());
			helper.insertMessageGroup(map, "AgentMessage");
			Log.e("AgentMessage Map",""+map.toString());
			map.clear();
			
	}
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
	public String getTeetime() {
		return Teetime;
	}
	public void setTeetime(String teetime) {
		Teetime = teetime;
	}
	public String getPayment() {
		return Payment;
	}
	public void setPayment(String payment) {
		Payment = payment;
	}
	/**
	 * HandlePushMessage maps this code to clearing only the message read flag.
	 */
	@Override
	public int getType() { //發送給 Agent
		return 17895697;
	}
}
