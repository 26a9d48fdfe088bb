/*
 * Turns a server "order confirmed" JSON notice into local records and a reminder alarm. setValues
 * copies 18 string fields. When Payment is "1", it also builds a CompleteOrder from the same JSON.
 * save resolves area, player and provider from the stored order and writes a type 7 message. It
 * then updates the order to status 1 and schedules an alarm ten minutes before the payment expiry.
 * Last, it either delegates to the CompleteOrder, whose later update sets status 2 and supplies
 * the subject, or writes a type 7 "OrderMessage" group row with remittance details.
 */
package cymeLor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.Util.TimeUtil;
import com.calnozo.smartwatch.fragment.ClassHandleMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import logger.src.main.java.com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrder implements SavaValue {
    /**
     * JSON key names read by setValues; each maps to the field of the same name without the
     * trailing underscore.
     */
    final String SerialNum_ = "SerialNum";
    final String TeeTime_ = "TeeTime";
    final String Price_ = "Price";
    final String Amount_ = "Amount";
    final String Payment_ = "Payment";
    final String Prepay_ = "Prepay";
    final String PayExpire_ = "PayExpire";
    final String OrderMemo_ = "OrderMemo";
    final String BankName_ = "BankName";
    final String BranchName_ = "BranchName";
    final String BankNum_ = "BankNum";
    final String AccountName_ = "AccountName";
    final String CancelRule_ = "CancelRule";
    final String OrderRule_ = "OrderRule";
    final String Service_ = "Service";
    final String ContactName_ = "ContactName";
    final String ContactPhone_ = "ContactPhone";
    final String SentTime_ = "SentTime";

    /**
     * Set only in setValues when Payment is "1"; save checks it together with completeOrder to
     * choose its final step.
     */
    boolean is_CompleteOrder = false;

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Parses PayExpire in getOrderTime; a value that does not match this minute-precision pattern
     * falls back to a default.
     */
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");


    String SerialNum;

    String TeeTime;

    String Price;

    String Amount;

    String Payment;

    String Prepay;

    String PayExpire;

    String OrderMemo;

    String BankName;

    String BranchName;

    String BankNum;

    String AccountName;

    String CancelRule;

    String OrderRule;

    String Service;

    String ContactName;

    String ContactPhone;

    String SentTime;

    CompleteOrder completeOrder;

    @Override
    public int getType() {
        return 53687091;
    }

    /**
     * subject starts empty so that getSubject can test it with equals without a null check.
     */
    public ConfirmOrder() {
        completeOrder = null;
        subject = "";
    }

    public ConfirmOrder(JSONObject jsO) {
        completeOrder = null;
        subject = "";
        setValues(jsO);
    }

    String AreaName;
    String player;
    String provider;
    String subject;

    @Override
    public void setValues(JSONObject data) {
        try {
            Logger.json("ConfirmOrder", data.toString());
            // A missing key makes getString throw here. The remaining setters and the completion
            // check below are then skipped, so is_CompleteOrder stays false.
            setSerialNum(data.getString(SerialNum_));
            setTeeTime(data.getString(TeeTime_));
            setPrice(data.getString(Price_));
            setAmount(data.getString(Amount_));
            setPayment(data.getString(Payment_));
            setPrepay(data.getString(Prepay_));
            setPayExpire(data.getString(PayExpire_));
            setOrderMemo(data.getString(OrderMemo_));
            setBankName(data.getString(BankName_));
            setBranchName(data.getString(BranchName_));
            setBankNum(data.getString(BankNum_));
            setAccountName(data.getString(AccountName_));
            setCancelRule(data.getString(CancelRule_));
            setOrderRule(data.getString(OrderRule_));
            setService(data.getString(Service_));
            setContactName(data.getString(ContactName_));
            setContactPhone(data.getString(ContactPhone_));
            setSentTime(data.getString(SentTime_));

            // Prepaid orders are completed right away
            if (data.getString(Payment_).equals("1")) {
                is_CompleteOrder = true;
                completeOrder = new CompleteOrder();
                completeOrder.setValues(data);
            }
        } catch (JSONException e) {
            Log.e("ConfirmOrder", "" + e.getMessage().toString());
        }
    }

    @Override
    public void save(DBHelper helper) {


        // The returned array is read as [area name, player count, provider]. When the area is
        // null, the placeholders "null", "0" and "null" are used so the target and subject strings
        // can still be built.
        String[] areaname = helper.getAreaNameBySerialNumber(getSerialNum());
        AreaName = areaname[0];
        player = areaname[1];
        provider = areaname[2];
        if (AreaName == null) {
            AreaName = "null";
            player = "0";
            provider = "null";
        }
        // Supplies the "_Image" of row 0 for the new message. This call is outside any try, so a
        // failure here ends save before any write.
        ClassHandleMessage classHandleMessage = helper.getMessage("Message", provider + "-" + AreaName);


        HashMap<String, String> map = new HashMap<>();

        map.put("_Target", provider + "-" + AreaName);
        // The subject embeds PayExpire as formatted by TimeUtil.getFormatter; getSubject builds
        // the same text when no completion subject is set.
        map.put("_Subject", "\u60a8\u9884\u7ea6" + AreaName + player + "\u4eba\u7684\u8ba2\u5355\u5df2\u786e\u8ba4\uff0c \u8bf7\u4e8e" + TimeUtil.getFormatter(getPayExpire()) + "\u4ee5\u524d\u6c47\u6b3e\u4ee5\u5b8c\u6210\u9884\u8ba2\u3002");
        map.put("_Type", "7");
        map.put("_Image", classHandleMessage.getValue(0, "_Image"));
        map.put("_ReceiveTime", dateFormat.format(new Date()));
        Log.e("ConfirmOrder Map", "" + map.toString());
        helper.insertOrUpdateMessage(map);


        map.clear();
        // A failure here is only printed, so the alarm may be skipped while the final branch still
        // runs.
        try {

            // Status "1" is written first. When the order is also complete, completeOrder.save
            // later overwrites it with "2".
            map.put("_Statu", "1");
            map.put("_Type", "7");
            map.put("_Payment", getPayment());
            map.put("_Price", getPrice());
            map.put("_Amount", getAmount());

            map.put("_Prepay", getPrepay());
            map.put("_PayExpire", getPayExpire());
            map.put("_Date", getTeeTime());
            map.put("_Player", player);


            map.put("_Bank", getBankName());
            map.put("_BranchName", getBranchName());
            map.put("_AccountName", getAccountName());
            map.put("_BankNum", getBankNum());
            map.put("_ContactName", getContactName());
            map.put("_ContactPhone", getContactPhone());
            map.put("_Service", getService());
            map.put("_OrderTips", getOrderRule());
            map.put("_CancelTips", getCancelRule());
            map.put("_Memo", getOrderMemo());
            helper.updateMyOrder(map, getSerialNum());
            Log.e("MyOrder Map", "" + map.toString());
            // The alarm is scheduled only after updateMyOrder returns. If PayExpire is "18:30" on
            // some day, the alarm fires at 18:20.
            setPendingIntent(DBHelper.mContext, getSerialNum(), getOrderTime());

            map.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Both checks must pass. A CompleteOrder exists only when Payment was "1", and its save
        // also writes the group message, so this branch writes none itself.
        if (is_CompleteOrder && completeOrder != null) {
            completeOrder.save(helper);
            // Read only after completeOrder.save, because that call fills the area and player
            // values the subject uses.
            subject = completeOrder.getSubject();
        } else {

            map.put("_AreaName", AreaName);
            map.put("_Target", provider + "-" + AreaName);

            map.put("_ReceiveTime", dateFormat.format(new Date()));
            map.put("_SerialNumber", getSerialNum());
            map.put("_Price", getPrice());
            map.put("_Amount", getAmount());
            map.put("_Type", "7");
            map.put("_Prepay", getPrepay());
            map.put("_IsRead", "0");
            map.put("_Date", getTeeTime());
            map.put("_Player", player);
            map.put("_RemitLimited", getPayExpire());
            map.put("_AgentContact", getContactPhone());
            map.put("_Agent", provider);
            // Bank and branch names are joined with no separator, then the bank number and account
            // name each follow on their own line.
            map.put("_RemitOption", getBankName()
                    + getBranchName() + "\n" + getBankNum() +
                    "\n" + getAccountName());
            map.put("_OrderMemo", getOrderMemo());
            map.put("_Payment", getPayment());
            map.put("_Prepay", getPrepay());
            helper.insertMessageGroup(map, "OrderMessage");
            Log.e("OrderMessage Map", "" + map.toString());
            map.clear();
        }

    }


    // Schedules an "calnozo.order" broadcast ten minutes before the given time
    private void setPendingIntent(Context context, String serialNum, Date time) {
        // Uses DBHelper.mContext from save; that context must be set before an order is confirmed.
        android.app.AlarmManager am = (android.app.AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent("calnozo.order");
        intent.putExtra("serialNumber", serialNum);
        // The request code is the serial number's hash and FLAG_UPDATE_CURRENT refreshes the
        // extras. Setting the alarm again for the same serial therefore replaces the earlier alarm
        // instead of adding a second one.
        PendingIntent pi = PendingIntent.getBroadcast(context, serialNum.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar instance = Calendar.getInstance();
        instance.setTime(time);
        // Subtracting ten minutes from 18:30 gives 18:20. A time already in the past fires right
        // away under AlarmManager.set.
        instance.add(Calendar.MINUTE, -10);
        Log.d("time == ", time.toString());
        am.set(AlarmManager.RTC_WAKEUP, instance.getTimeInMillis(), pi);
    }


    public String getSerialNum() {
        return SerialNum;
    }

    public void setSerialNum(String serialNum) {
        SerialNum = serialNum;
    }

    /**
     * Gives the payment deadline for the alarm. If PayExpire is null or does not parse, it uses
     * now plus 50 minutes, so the alarm lands 40 minutes from now.
     */
    public Date getOrderTime() {
        Date date;
        try {
            date = dateFormat2.parse(getPayExpire());
        } catch (Exception e) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MINUTE, 50);
            Log.d("Time error", getPayExpire());
            date = calendar.getTime();
        }
        return date;
    }

    public String getTeeTime() {
        return TeeTime;
    }

    public void setTeeTime(String teeTime) {
        TeeTime = teeTime;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    @Override
    public String getSubject() {
        // Returns the completion subject once save has delegated to CompleteOrder. Otherwise it
        // rebuilds the confirmation subject, which shows null area and player if save has not run.
        return subject.equals("") ? "\u60a8\u9884\u7ea6" + AreaName + player + "\u4eba\u7684\u8ba2\u5355\u5df2\u786e\u8ba4\uff0c \u8bf7\u4e8e" + TimeUtil.getFormatter(getPayExpire()) + "\u4ee5\u524d\u6c47\u6b3e\u4ee5\u5b8c\u6210\u9884\u8ba2\u3002"
                : subject;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getPayment() {
        return Payment;
    }

    public void setPayment(String payment) {
        Payment = payment;
    }

    public String getPrepay() {
        return Prepay;
    }

    public void setPrepay(String prepay) {
        Prepay = prepay;
    }

    public String getPayExpire() {
        return PayExpire;
    }

    public void setPayExpire(String payExpire) {
        PayExpire = payExpire;
    }

    public String getOrderMemo() {
        return OrderMemo;
    }

    public void setOrderMemo(String orderMemo) {
        OrderMemo = orderMemo;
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

    public String getAccountName() {
        return AccountName;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public String getBankNum() {
        return BankNum;
    }

    public void setBankNum(String bankNum) {
        BankNum = bankNum;
    }

    public String getCancelRule() {
        return CancelRule;
    }

    public void setCancelRule(String cancelRule) {
        CancelRule = cancelRule;
    }

    public String getOrderRule() {
        return OrderRule;
    }

    public void setOrderRule(String orderRule) {
        OrderRule = orderRule;
    }

    public String getService() {
        return Service;
    }

    public void setService(String service) {
        Service = service;
    }

    public String getContactName() {
        return ContactName;
    }

    public void setContactName(String contactName) {
        ContactName = contactName;
    }

    public String getContactPhone() {
        return ContactPhone;
    }

    public void setContactPhone(String contactPhone) {
        ContactPhone = contactPhone;
    }

    public String getSentTime() {
        return SentTime;
    }

    public void setSentTime(String sentTime) {
        SentTime = sentTime;
    }

}
