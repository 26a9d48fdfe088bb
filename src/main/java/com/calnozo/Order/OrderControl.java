/*
 * Submits a booking for an area to a web service and records the result on the device. init() must
 * run first. It copies the order details from the launching Intent's extras into fields and opens
 * the database helper. sendOrder() shows progress and queues sequential downloads of the area's
 * course data through SampleListener. It then posts the order with WebService as the callback.
 * WebService.onComplete reads the reply's status, stores the order and its messages through
 * saveOrder, raises a notification and passes the follow-up Intent to MyTimeTask, which finishes
 * the screen or offers registration to guests.
 */
package com.calnozo.Order;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.CalraVo.SweetSuccess;
import com.calnozo.beacon.IBeaconNotification;
import com.calnozo.gps.ClassHandleOneGPSAR;
import com.calnozo.gps.ClassHandleOneGPSCos;
import com.calnozo.module.BankInfo;
import com.calnozo.module.OrderHandleForm;
import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassBaseListener;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassSaveOrLoad;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.fragment.Register;

import homepage.HomepageActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import logger.src.main.java.com.orhanobut.logger.LogLevel;
import logger.src.main.java.com.orhanobut.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Make a order
 */
public class OrderControl {
    /**
     * Cast to Activity and BergerActivity by the callbacks, so it must be a BergerActivity
     * instance for progress, dialogs and finish() to work.
     */
    Context context;
    /**
     * One map reused as a column buffer for three separate database writes in saveOrder; it is
     * cleared before each so keys never leak between rows.
     */
    HashMap<String, String> map = new HashMap<>();
    Intent dataIntent;
    Handler ui;
    int Players;
    String Title;
    HashMap<Integer, String> Teammates;
    OrderHandleForm handleForm;
    String User;
    String Phone;
    String DateString;
    String Memo;
    String Price;
    String Pre_pay;
    /**
     * Payment method code: values above 1 make init read bank and remit details and make
     * onLastConfirm send a remit JSON object instead of "null".
     */
    int Payment;
    String Remit;
    String Bank;
    /**
     * Full second-precision format used for message receive times.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String ticket_num = null;
    /**
     * Area whose course list is saved and downloaded by saveToMyBecanCos; stays null when the
     * Intent carries no such parcelable, which skips that step.
     */
    ClassHandleOneGPSAR GpsArea = null;
    int ticket_price = 0;
    ClassGlobeValues values = null;
    DBHelper helper;
    /**
     * Minute-precision format that PayExpire strings from the server must match to be parsed by
     * getOrderTime.
     */
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    String save_message = "";

    public OrderControl(Context context, Intent intent, Handler ui) {
        this.context = context;
        this.dataIntent = intent;
        this.ui = ui;
        values = ClassGlobeValues.getInstance(context);
    }

    /**
     * Fills every field from the Intent extras; sendOrder depends on helper, handleForm and
     * Payment being set here, so calling it first is required.
     */
    public void init() throws Exception {
        helper = DBHelper.createDB(context);
        GpsArea = getIntent().getParcelableExtra("ClassHandleOneGPSAR");
        Bundle bundle = getIntent().getExtras();
        ticket_num = bundle.getString("ticket_num");
        ticket_price = bundle.getInt("ticket_price");
        User = bundle.getString("user");
        Phone = bundle.getString("phone");
        DateString = bundle.getString("date");
        Price = bundle.getString("price");
        // A non-int pre_pay value falls back to "0" instead of failing init.
        try {
            Pre_pay = bundle.getInt("pre_pay") + "";
        } catch (Exception e) {
            Pre_pay = "0";

        }
        Payment = bundle.getInt("payment");
        Memo = bundle.getString("memo");
        Players = bundle.getInt("players");
        Title = bundle.getString("areaName");
        Log.e("Players", Players + "");
        Teammates = (HashMap<Integer, String>) bundle.getSerializable("teammate");
        handleForm = bundle.getParcelable("order");
        if (Payment > 1) {
            Bank = bundle.getString("bank");
            Remit = bundle.getString("remit");
            // Looks up the chosen bank by the index held in the shared values, the same lookup
            // getRemitObject performs later.
            Log.d("BankName", handleForm.getBank().get(values.getBank()).getBankName());
        }

    }

    private Intent getIntent() {
        return dataIntent;
    }

    public void sendOrder() {
        onLastConfirm();
    }

    public void getOrder() {

    }

    public void addMyBecanCos() {

    }

    /**
     * Records the area's courses in the local table and starts downloading their data one course
     * at a time. With a scorecard flag of 1 on the first course, it downloads par data for index 0
     * and lets SampleListener chain the rest and finish with the Repeat request. Otherwise it
     * sends the Repeat setting directly with days "1,2,3,4,5,6,7".
     */
    public void saveToMyBecanCos() {
        if (GpsArea != null) {

            // Resets the area's internal cursor before the loop advances it with NextForDL once
            // per course.
            GpsArea.MoveToFirst();
            ArrayList<ClassHandleOneGPSCos> arOneCosHandle = new ArrayList<ClassHandleOneGPSCos>();
            for (ClassHandleOneGPSCos oneCos : GpsArea.getListCos()) {
                Log.e("onClick", GpsArea.getAreaName() + "," + oneCos.getCosId());
                GpsArea.NextForDL();
                arOneCosHandle.add(oneCos);
                helper.MyBeaconCos_InsertIntoOrUpdate(GpsArea, "All");
            }
            // Only the first course's scorecard flag decides the path for the whole area.
            if (GpsArea.getListCos().get(0).getScorecard() == 1) {
                int cosIndex = 0;
                Log.e("arOneCosHandle", GpsArea.getAreaName() + " 共有 " + arOneCosHandle.size() + "個區域資料需下載");
                String selectAreaId = GpsArea.getAreaId();
                ClassWS.DLPar(
                        new SampleListener(arOneCosHandle, cosIndex, selectAreaId), context, "DLPar",
                        arOneCosHandle.get(cosIndex).getCosId());

            } else {
                String selectAreaId = GpsArea.getAreaId();
                Log.e(selectAreaId, "沒有Par , 直接送出Repeat設定");
                ClassWS.sendRepeat(
                        new SampleListener(arOneCosHandle, 0, selectAreaId),
                        context,
                        "Repeat",
                        "1,2,3,4,5,6,7",
                        selectAreaId
                );
            }
        }

    }

    /**
     * 送出網路請求
     */
    public void onLastConfirm() {
        ((BergerActivity) context).showProgress();

        // Only JSONException from building the remit object is caught here; the course downloads
        // are started before the order request.
        try {
            saveToMyBecanCos();
            ClassWS.sendGolferOrder(
                    new WebService(),
                    context,
                    "SendOrder",
                    handleForm.getAreaId(),
                    "" + Payment,
                    Phone,
                    "" + Integer.valueOf(handleForm.getPrices()),
                    handleForm.getPre_pay(Payment),
                    Memo,
                    (Teammates != null && Teammates.size() > 0) ? getTeammate() : "null",
                    handleForm.getOrderId(),
                    handleForm.getOriDate(),
                    User,
                    handleForm.getIssuerId(),
                    handleForm.getIssuerGroup(),
                    Players + "",
                    (Payment > 1) ? getRemitObject() : "null",
                    ticket_num
            );
        } catch (JSONException e) {
            Log.e("", e.getMessage().toString());
        }
    }

    /**
     * Serialises the selected bank's seven details into a JSON string sent with transfer-style
     * payments. The bank is picked from the form's bank list by the index stored in the shared
     * values.
     */
    private String getRemitObject() throws JSONException {
        JSONObject object = new JSONObject();
        BankInfo bank = handleForm.getBank().get(values.getBank());
        object.put("issuer_id", bank.getIssuerId());
        object.put("bank_id", bank.getBankId());
        object.put("bank_name", bank.getBankName());
        object.put("branch_name", bank.getBranchName());
        object.put("contact_name", bank.getContactName());
        object.put("contact_phone", bank.getContactPhone());
        object.put("account_type", bank.getAccountType());
        Logger.init().setMethodCount(2).setLogLevel(LogLevel.FULL);
        Logger.json("getRemitObject", object.toString());
        return object.toString();
    }

    /* Get Order Teammate */
    private String getTeammate() {
        // Reads teammates by integer key from 0 up to size minus one, so keys {0:"A",1:"B"} give
        // ["A","B"] in key order.
        JSONArray array = new JSONArray();
        for (int i = 0; i < Teammates.values().size(); i++) {
            array.put(Teammates.get(i));
        }
        Log.d("log", array.toString());
        return array.toString();
    }

    /* Get Order Teammate */
    private String getSaveTeammate() {
        // Builds a comma-separated display string in the map's iteration order, e.g. "A, B";
        // returns an empty string when there are no teammates.
        String eachPlayer = "";
        if (Teammates != null && Teammates.size() > 0) {
            StringBuilder text = new StringBuilder();
            int index = 0;
            for (Map.Entry<Integer, String> entry : Teammates.entrySet()) {
                String member = entry.getValue();
                if (index == 0) {
                    text.append(member);
                } else {
                    text.append(", ").append(member);
                }
                index++;
            }
            eachPlayer = text.toString();
        }

        return eachPlayer;
    }

    /* Schedules the "calnozo.order" broadcast ten minutes before the given time */
    private void setPendingIntent(Context context, String serialnum, Date orderTime) {
        // The alarm carries the serial so the receiver of "calnozo.order" knows which order it is
        // for.
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("calnozo.order");
        intent.putExtra("serialNumber", serialnum);
        // A request code per order keeps one alarm for each order, with that order's serial.
        PendingIntent pi = PendingIntent.getBroadcast(context, serialnum.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar ca = Calendar.getInstance();
        ca.setTime(orderTime);
        // Ten minutes before the given time; e.g. a deadline of 18:30 fires at 18:20.
        ca.add(Calendar.MINUTE, -10);
        Log.d("time == ", orderTime.toString());
        am.set(AlarmManager.RTC_WAKEUP, ca.getTimeInMillis(), pi);
    }

    /**
     * Parses the payment deadline with the minute format. If parsing fails, it uses the current
     * time plus 50 minutes, so the reminder alarm then fires 40 minutes from now.
     */
    public Date getOrderTime(String PayExpire) {
        Date date;
        try {
            date = dateFormat2.parse(PayExpire);
        } catch (Exception e) {
            Calendar ca = Calendar.getInstance();
            ca.add(Calendar.MINUTE, 50);
            Log.d("Time error", PayExpire);
            date = ca.getTime();
        }
        return date;
    }

    /* Get Order Save Into Message & MessageGroup */
    private String saveOrder(String serial, String status, String PayExpire) {
        // Writes the order row, then a message row, then a message-group row, and returns the
        // display target used by the status-2 notification. Status "1" also schedules the payment
        // reminder alarm.
        map.clear();
        map.put("_OrderId", handleForm.getOrderId());
        map.put("_SerialNumber", serial);
        // Marked "1" only when the server asked for payment now and Payment is not 1; e.g. status
        // "1" with Payment 2 gives "1", while Payment 1 gives "0".
        map.put("_Statu", status.equals("1") && Payment != 1 ? "1" : "0");
        map.put("_Type", Payment + "");
        map.put("_Price", Price);
        if (status.equals("1")) {
            map.put("_PayExpire", PayExpire);
            setPendingIntent(context, serial, getOrderTime(PayExpire));
        }
        try {
            // Amount is unit price times players, e.g. "300" with 4 players gives "1200". A
            // non-integer Price leaves _Amount out of the row.
            int tempAmount = Integer.parseInt(Price) * Players;
            map.put("_Amount", tempAmount + "");
        } catch (Exception e) {

        }
        map.put("_Payment", Payment + "");
        map.put("_Date", handleForm.getOriDate());
        map.put("_User", User);
        map.put("_Player", Players + "");
        map.put("_Phone", Phone);
        map.put("_Prepay", handleForm.getPre_pay(Payment));
        map.put("_Teammate", getSaveTeammate());
        Log.d("_Teammate", getSaveTeammate());
        map.put("_Memo", "");
        map.put("_Bank", Bank);
        map.put("_Remit", Remit);
        map.put("_ContactName", handleForm.getContactName());
        map.put("_ContactPhone", handleForm.getContactPhone());
        map.put("_AreaName", handleForm.getAreaName());
        // Provider is the company alone, falling back to the area name when the company is null.
        map.put("_Provider", handleForm.getCompany() == null ? handleForm.getAreaName() : handleForm.getCompany());
        map.put("_Service", handleForm.getService());
        map.put("_OrderTips", handleForm.getOrdertips());
        map.put("_UserMemo", Memo);
        map.put("_CancelTips", handleForm.getCanceltips());
        helper.insertMyOrder(map);
        map.clear();
        // Target is "company-area" when a company exists, otherwise just the area name; the same
        // rule appears in the group row and the return value.
        map.put("_Target", handleForm.getCompany() == null ? handleForm.getAreaName() : handleForm.getCompany() + "-" + handleForm.getAreaName());
        map.put("_Subject", String.format("您预约%s %s人的订单已接收，球位确认中，预订结果请留意消息通知。", handleForm.getAreaName(), Players));
        map.put("_Type", "8");
        map.put("_Image", handleForm.getImage());
        map.put("_ReceiveTime", dateFormat.format(new Date()));
        helper.insertOrUpdateMessage(map);
        map.clear();
        map.put("_AreaName", handleForm.getAreaName());
        map.put("_Target", handleForm.getCompany() == null ? handleForm.getAreaName() : handleForm.getCompany() + "-" + handleForm.getAreaName());
        map.put("_Price", handleForm.getPrices());
        map.put("_Prepay", handleForm.getPre_pay(Payment));
        map.put("_Payment", handleForm.getPayment());
        map.put("_Player", Players + "");
        map.put("_Date", handleForm.getOriDate());
        map.put("_Agent", handleForm.getCompany());
        map.put("_AgentContact", handleForm.getContactPhone());
        map.put("_IsRead", "0");
        map.put("_Type", "8");
        map.put("_ReceiveTime", dateFormat.format(new Date()));
        map.put("_SerialNumber", serial);
        map.put("_OrderMemo", handleForm.getOrdertips());
        map.put("_CancelMemo", handleForm.getCanceltips());
        helper.insertMessageGroup(map, "OrderMessage");
        Log.e("OrderMessage Map", "" + map.toString());

		/* Use Ticket */
        if (ticket_num != null) {
            helper.usingTransfer(ticket_num, "99");
				/* Save Order Transfer*/
            ClassGlobeValues.getInstance(context).setTicketOrder(serial, ticket_num);
            helper.usingTransfer(ClassGlobeValues.getInstance(context).getTicketOrder(serial), "99");
        }
        // Tells listeners a new message exists and flags both messages and orders as unread.
        context.sendBroadcast(new Intent("new_message"));
        ClassGlobeValues.getInstance(context).setReadMessage(false);
        ClassGlobeValues.getInstance(context).setReadOrder(false);

        return handleForm.getCompany() == null ? handleForm.getAreaName() : handleForm.getCompany() + "-" + handleForm.getAreaName();
    }


    /* 存放網路資料回調 */
    class WebService extends ClassBaseListener {

        /**
         * Both error callbacks only hide the progress view, so the user stays on the form and can
         * retry.
         */
        @Override
        public void onNullActivityResponseStatusCodeError() {
            ((BergerActivity) context).dismissProgress();
        }

        @Override
        public void onHttpResponseStatusCodeError(Activity a) {
            ((BergerActivity) context).dismissProgress();
        }

        @Override
        public void onComplete(Object arg0, Object arg1) {
            ((BergerActivity) context).dismissProgress();
            Log.e("onComplete", (String) arg0);

            try {
                // arg0 is the raw JSON reply. A missing PayNow or PayExpire throws, is caught
                // below, and nothing is saved.
                JSONObject result = new JSONObject((String) arg0);
                if (!result.isNull("SerialNum")) {
                    ClassGlobeValues.getInstance(context).setSendOrder(true);
                    String serialNumber = result.getString("SerialNum");
                    String status = result.getString("PayNow");
                    String PayExpire = result.getString("PayExpire");
                    // Status "3" means the chosen slot cannot be booked; the dialog's button
                    // closes the screen without saving.
                    if (status.equals("3")) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle("此時段不可訂場");
                                builder.setMessage("請重新選擇時段");
                                builder.setNegativeButton("確定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ((BergerActivity) context).finish();
                                    }
                                });
                                builder.show();
                            }
                        });
                    } else {
                        Intent i = null;

                        // Status "1" saves the order with its payment deadline and opens the home
                        // screen with the serial. Status "2" saves it and passes the target name
                        // instead. No other status saves anything.
                        if (status.equals("1")) {
                            i = new Intent(context, HomepageActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            saveOrder(serialNumber, status, PayExpire);
                            i.putExtra("serialNumber", serialNumber);
                            IBeaconNotification.popNotifcation(context, context.getResources().getString(R.string.app_name),
                                    String.format("您预约%s %s人的订单已接收，请支付款项，预订结果请留意消息通知。", handleForm.getAreaName(), Players),
                                    65522, i);
                        } else if (status.equals("2")) {
                            i = new Intent(context, HomepageActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.putExtra("target", saveOrder(serialNumber, status, PayExpire));
                            IBeaconNotification.popNotifcation(context, context.getResources().getString(R.string.app_name),
                                    String.format("您预约%s %s人的订单已接收，球位确认中，预订结果请留意消息通知。", handleForm.getAreaName(), Players),
                                    65522, i);
                        }
                        // Runs the closing steps through MyTimeTask's pre- and post-execute
                        // callbacks on the UI thread.
                        new MyTimeTask(i).execute();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class MyTimeTask extends AsyncTask<Void, Void, Void> {

        Intent i;

        public MyTimeTask(Intent i) {
            this.i = i;
        }

        /**
         * Does no work; the task only sequences the progress view, the success toast and
         * navigation.
         */
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            ((BergerActivity) context).dismissProgress();
            new SweetSuccess(context).setContentText("订单已提交成功").show();
            // Guests are offered registration first; others return straight to the home screen.
            if (ClassGlobeValues.getInstance(context).isGuest()) {
                showDialog(i);
            } else {
                BackToOrder(i);
            }
        }

        @Override
        protected void onPreExecute() {
            ((BergerActivity) context).showRepatProgress(" ");
        }

    }

    /**
     * One instance drives the whole download chain, keeping cosIndex as state between callbacks.
     * Each "DLPar" completion saves the par data for the current course, marks it updated and
     * requests the next. After the last course it sends Repeat. With three courses, completions at
     * indexes 0, 1 and 2 lead to Repeat once cosIndex reaches 3. All exceptions are swallowed,
     * which stops the chain silently.
     */
    private class SampleListener extends ClassBaseListener {
        int cosIndex = 0;
        ArrayList<ClassHandleOneGPSCos> arOneCosHandle;
        String selectAreaId = "";

        public SampleListener(ArrayList<ClassHandleOneGPSCos> arOneCosHandle, int co, String areaId) {
            this.arOneCosHandle = arOneCosHandle;
            this.cosIndex = co;
            this.selectAreaId = areaId;
        }

        public void onComplete(Object obj, Object obj2) {
            try {
                if (obj2.equals("DLPar")) {
                    Log.e("onComplete", "Complete " + arOneCosHandle.get(cosIndex).getCosId());
                    ClassSaveOrLoad.SavePar(context,
                            (String) obj,
                            arOneCosHandle.get(cosIndex).getCosId()
                    );
                    helper.MyBeaconCos_Updating(arOneCosHandle.get(cosIndex).getCosId());
                    cosIndex++;
                    if (cosIndex < arOneCosHandle.size()) {
                        // Later downloads in the chain are requested with a null context.
                        ClassWS.DLPar(this, null, "DLPar", arOneCosHandle.get(cosIndex).getCosId());
                    } else {
                        Log.e(selectAreaId, "送出Repeat設定");
                        ClassWS.sendRepeat(this,
                                context,
                                "Repeat",
                                "1,2,3,4,5,6,7",
                                selectAreaId
                        );
                    }
                }
                if (obj2.equals("Repeat")) {
                    Log.e("下載完畢", "資料已下載完");
                }
            } catch (Exception e) {
            }
        }
    }

    private void showDialog(final Intent targetIntent) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // "Later" continues to the home screen; "Register" opens Register with the user
                // and phone prefilled instead.
                new AlertDialog.Builder(context)
                        .setMessage("请继续完成注册，\n以获得更多优惠讯息")
                        .setNeutralButton("稍后", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                BackToOrder(targetIntent);
                            }
                        })
                        .setPositiveButton("继续注册", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(context, Register.class);
                                intent.putExtra("Order-Register", "Register");
                                intent.putExtra("user", User);
                                intent.putExtra("phone", Phone);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                            }
                        })
                        .show();
            }
        });

    }

    /**
     * Starts the given home Intent and finishes the current activity so the order form leaves the
     * back stack.
     */
    private void BackToOrder(Intent isMessage) {
        context.startActivity(isMessage);
        ((Activity) context).finish();
    }

}
