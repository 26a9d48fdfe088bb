/*
 * Shows a golf booking order preview built from intent extras, sends the confirmed order to the
 * server, and records the result locally. onCreate reads the extras into fields and fills the
 * views; setPrice lays out the amount according to the payment mode. onLastConfirm first starts a
 * chained course-data download (saveToMyBecanCos with SampleListener) and then posts the order
 * with a WebService listener. When the reply carries a SerialNum, saveOrder writes an order row, a
 * message row and a message-group row through DBHelper. It then posts a notification and either
 * asks guests to register or returns to HomepageActivity. The fields set in onCreate, above all
 * handleForm and Payment, are shared by every later step, so onCreate must have received its
 * extras before any of them run.
 */
package com.calnozo.smartwatch.Golf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalraVo.OrderPreviewDetail;
import com.calnozo.beacon.IBeaconNotification;
import com.calnozo.gps.ClassHandleOneGPSAR;
import com.calnozo.gps.ClassHandleOneGPSCos;
import com.calnozo.module.BankInfo;
import com.calnozo.module.OrderHandleForm;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.fragment.Register;

import homepage.HomepageActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import logger.src.main.java.com.orhanobut.logger.LogLevel;
import logger.src.main.java.com.orhanobut.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * titleView, txtTitle, btnTitleBtnL, showProgress, dismissProgress and showImageToast are not
 * declared here, so they come from the superclass chain.
 */
public class OrderPreView extends BergerActivity {

    // Golf Info
    String Title, ticket_num = null;
    /**
     * These units are appended to the player count in setValue and before every amount in
     * setPrice.
     */
    String playerUnit = "人", priceUnit = "¥";
    /**
     * GpsArea is read from the intent; while it is null, saveToMyBecanCos does nothing.
     */
    ClassHandleOneGPSAR GpsArea = null;
    int ticket_price = 0;

    // User Info
    String User, Phone;

    // Pay Info
    String DateString, Price, Pre_pay, Memo;
    /**
     * Bank and Remit are read from the extras only when Payment is above 1; otherwise they stay
     * null and are stored that way by saveOrder.
     */
    String Bank, Remit;
    /**
     * Payment chooses the price layout in setPrice, and whether the remit rows are shown and the
     * bank JSON is sent.
     */
    int Payment, Players;

    // Views
    TextView OrderCancel, OrderPlayers, OrderMemo, OrderUser, OrderPhone,
            OrderPrice, OrderRemit, OrderBank, OrderTeammates, OrderDate,
            OrderTitle;
    /**
     * Both rows are visible only when Payment is above 1; setRemit hides them otherwise.
     */
    RelativeLayout remitLayout, bankLayout;

    // Save Map
    HashMap<String, String> map = new HashMap<String, String>();
    // Date Formation
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    // Save Order
    OrderHandleForm handleForm;
    /**
     * setValue joins the values in map iteration order, while getTeammate looks up the keys 0 to
     * size-1.
     */
    HashMap<Integer, String> Teammates;
    Date oriDate;

    /**
     * Created in onCreate and used later by saveOrder, saveToMyBecanCos and SampleListener.
     */
    DBHelper helper = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_preview);
        helper = DBHelper.createDB(this);

        // Must run before the setters below, because they write into the views that views() looks
        // up.
        views();

        // Setup Views
        if (getIntent().getExtras() != null) {
            GpsArea = getIntent().getParcelableExtra("ClassHandleOneGPSAR");

            Bundle bundle = getIntent().getExtras();
            ticket_num = bundle.getString("ticket_num");
            ticket_price = bundle.getInt("ticket_price");




            User = bundle.getString("user");
            Phone = bundle.getString("phone");
            DateString = bundle.getString("date");
            Price = bundle.getString("price");
            try {
                // Pre_pay is kept as a string; if reading the int throws, it falls back to "0".
                Pre_pay = bundle.getInt("pre_pay") + "";
            } catch (Exception e) {
                Pre_pay = "0";
            }
            Payment = bundle.getInt("payment");
            Memo = bundle.getString("memo");

            Players = bundle.getInt("players");
            Title = bundle.getString("areaName");
            Log.e("Players", Players+"");
            // Unchecked cast; the value is null when the extra is absent, and setValue returns
            // early in that case.
            Teammates = (HashMap<Integer, String>) bundle
                    .getSerializable("teammate");
            // handleForm must be present, since it is dereferenced on the next line and in every
            // later step.
            handleForm = bundle.getParcelable("order");

            // When getNeedlist is false, the previewLabel5 row is taken out of the layout.
            // OrderTeammates keeps its reference, so setValue can still set its text.
            if (!handleForm.getNeedlist()) {
                LinearLayout layout = (LinearLayout) findViewById(R.id.order_previe_linear);
                RelativeLayout rl = (RelativeLayout) findViewById(R.id.previewLabel5);

                layout.removeView(rl);
            }

            // For example, Payment 2 or 3 shows the remit and bank rows filled from the extras,
            // while Payment 1 hides them.
            if (Payment > 1) {
                Bank = bundle.getString("bank");
                Remit = bundle.getString("remit");
                setRemit(true);
            } else {
                setRemit(false);
            }

            // setDate writes the same text that setValue already put into OrderDate.
            setValue();
            setPrice();
            setDate();
            setCancel();
        }// end of if
    }// end of onCreate


    private void views() {
        // init bar
        LinearLayout LLTitle = (LinearLayout) findViewById(R.id.orderPreviewTitle);
        // Removing titleView before adding it means LLTitle never holds it twice if views() runs
        // again.
        LLTitle.removeView(titleView);
        LLTitle.addView(titleView);

        txtTitle.setText("订场预约");
        btnTitleBtnL.setText(R.string.back);
        btnTitleBtnL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        OrderDate = (TextView) findViewById(R.id.ItemDate);
        OrderPhone = (TextView) findViewById(R.id.ItemPhone);
        OrderPrice = (TextView) findViewById(R.id.ItemPrice);
        OrderPlayers = (TextView) findViewById(R.id.ItemPlayer);
        OrderMemo = (TextView) findViewById(R.id.ItemMemo);
        OrderTeammates = (TextView) findViewById(R.id.ItemPlayerlist);

        OrderUser = (TextView) findViewById(R.id.ItemUser);
        OrderCancel = (TextView) findViewById(R.id.ItemCancelRule);
        OrderTitle = (TextView) findViewById(R.id.ItemTitle);

        remitLayout = (RelativeLayout) findViewById(R.id.previewLabel9);
        bankLayout = (RelativeLayout) findViewById(R.id.previewLabel10);
        OrderRemit = (TextView) findViewById(R.id.ItemRemit);
        OrderBank = (TextView) findViewById(R.id.ItemBank);

    }

    /**
     * The cancel rule text is produced by the static OrderHandleForm.getCancel from the form's
     * cancel tips.
     */
    private void setCancel() {
        OrderCancel.setText(OrderHandleForm.getCancel(handleForm
                .getCanceltips()));

    }

    private void setRemit(boolean need) {
        if (need) {
            remitLayout.setVisibility(View.VISIBLE);
            bankLayout.setVisibility(View.VISIBLE);
            OrderRemit.setText(Remit);
            OrderBank.setText(Bank);
        } else {
            remitLayout.setVisibility(View.GONE);
            bankLayout.setVisibility(View.GONE);
        }
    }

    private void setDate() {
        OrderDate.setText(DateString);
    }

    /**
     * Amounts come from handleForm.getPrices and getPre_pay, not from the Price extra, and both
     * must parse as integers. Example: prices "1000", pre-pay "300", 2 players, Payment 3 gives a
     * first line of 600 under payment 3's label and a second line of 1400 under payment 1's label.
     * Any other Payment gives a single line of 2000.
     */
    private void setPrice() {

        String paymentString = OrderHandleForm.getPayment(Payment);
        OrderPrice.setTextColor(Color.RED);
        int _price = Integer.valueOf(handleForm.getPrices());

        String priceStr = "";
        switch (Payment) {
            case 3: // pre-pay line first, then falls through to the remainder
                priceStr = paymentString
                        + " "
                        + priceUnit
                        + ClassWS.NumberFormat(Integer.valueOf(handleForm
                        .getPre_pay(Payment)) * Players) + "\n";
                // After the pre-pay line, the per-player price becomes the remainder, 1000 - 300 =
                // 700 in the example above.
                _price = _price
                        - Integer.valueOf(handleForm.getPre_pay(Payment));
                // The remainder line is labelled with payment 1's text, not payment 3's.
                paymentString = OrderHandleForm.getPayment(1);
            default:
                priceStr += paymentString + " " + priceUnit
                        + ClassWS.NumberFormat(Players * _price);
                break;
        }
        OrderPrice.setText(priceStr);
    }

    /**
     * Fills the plain text rows; the teammate row is left as the layout defines it when there are
     * no teammates.
     */
    private void setValue() {
        OrderDate.setText(DateString);
        OrderPhone.setText(Phone);
        OrderUser.setText(User);
        OrderMemo.setText(Memo);
        OrderPlayers.setText(Players + playerUnit);


        OrderTitle.setText(Title);

        if(Teammates == null || Teammates.size() <= 0) return;

        StringBuilder text = new StringBuilder();
        int index = 0;
        // For example, {0:"Amy", 1:"Ben"} becomes "Amy, Ben"; the order follows HashMap iteration,
        // not insertion.
        for (Map.Entry<Integer, String> e : Teammates.entrySet()) {
            String value = e.getValue();

            if (index == 0){
                text.append(value);
            } else {
                text.append(", ").append(value);
            }
            index++;
        }
        OrderTeammates.setText(text.toString());
    }

    /**
     * Has the signature of a layout onClick handler; it opens a detail dialog with the company,
     * service and order tips, passing null as the last argument.
     */
    public void onDetail(View v) {

        new OrderPreviewDetail(this, handleForm.getCompany(),
                handleForm.getService(), handleForm.getOrdertips(), null).show();
    }

    /**
     * Stores every course of GpsArea in the local course table, then starts the server requests
     * that fetch par data and the repeat setting.
     */
    public void saveToMyBecanCos() {
        if (GpsArea != null) {
            // The area's cursor is reset first; NextForDL then advances it once per course while
            // the list is walked.
            GpsArea.MoveToFirst();
            ArrayList<ClassHandleOneGPSCos> arOneCosHandle = new ArrayList<>();
            for (ClassHandleOneGPSCos c : GpsArea.getListCos()) {
                Log.e("onClick", GpsArea.getAreaName() + "," + c.getCosId());

                GpsArea.NextForDL();
                arOneCosHandle.add(c);
                // Called once for each course, with the same GpsArea object after each advance.
                helper.MyBeaconCos_InsertIntoOrUpdate(GpsArea, "All");
            }

            int cosIndex = 0;
            String selectAreaId;
            // The first course's scorecard flag decides the path, so the list must hold at least
            // one course. A value of 1 downloads par data for each course in turn; any other value
            // goes straight to the repeat request.
            if (GpsArea.getListCos().get(0).getScorecard() == 1) {
                String msg = GpsArea.getAreaName() + " 共有 "+ arOneCosHandle.size() + "個區域資料需下載";
                Log.e("arOneCosHandle", msg);
                selectAreaId = GpsArea.getAreaId();
                // Only index 0 is requested here; SampleListener asks for each next course as each
                // reply arrives.
                ClassWS.DLPar( new SampleListener(arOneCosHandle, cosIndex, selectAreaId), OrderPreView.this, "DLPar", arOneCosHandle.get(cosIndex).getCosId());
            } else {
                selectAreaId = GpsArea.getAreaId();
                Log.e(selectAreaId, "沒有Par , 直接送出Repeat設定");
                ClassWS.sendRepeat(new SampleListener(arOneCosHandle, cosIndex, selectAreaId), OrderPreView.this, "Repeat", "1,2,3,4,5,6,7", selectAreaId);
            }
        }
    }

    /**
     * showProgress is paired with dismissProgress in the WebService callbacks.
     */
    public void onLastConfirm(View v) {


        showProgress();

        try {
            // The course download is started before the order is sent, and each runs through its
            // own listener.
            saveToMyBecanCos();

            // User is refreshed from OrderUser inside the argument list. Teammates are sent as a
            // JSON array, and the bank as a JSON object only when Payment is above 1; otherwise
            // the literal string "null" is sent for each.
            ClassWS.sendGolferOrder(new WebService(), // callback
                    OrderPreView.this, // activity
                    "SendOrder", // ws key
                    handleForm.getAreaId(), // area id
                    Payment + "", // pay
                    Phone, // user phone
                    Integer.valueOf(handleForm.getPrices()) + "", // price
                    handleForm.getPre_pay(Payment), // pre pay
                    Memo, // user memo
                    (Teammates != null && Teammates.size() > 0) ? getTeammate()
                            : "null", // teammates as JSON array
                    handleForm.getOrderId(), // order id
                    handleForm.getOriDate(), // date
                    User = OrderUser.getText().toString(), // user
                    handleForm.getIssuerId(), // issuer id
                    handleForm.getIssuerGroup(), // group
                    Players + "", // players
                    (Payment > 1) ? getRemitObject() : "null", //bank
                    ticket_num
            );

        } catch (JSONException e) {
            Log.e("", e.getMessage().toString());
        }
    }

    /**
     * The "later" button goes to BackToOrder. The other button opens Register with the user name
     * and phone and leaves this activity open.
     */
    private void showDialog(final String serialNumber) {

        runOnUiThread( // 保證是在UI執行緒中調用dialog
                new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(OrderPreView.this).setMessage("请继续完成注册，\n以获得更多优惠讯息")
                                .setNeutralButton("稍后", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                BackToOrder(serialNumber);
                                            }
                                        }).setPositiveButton("继续注册", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                Intent intent = new Intent(OrderPreView.this, Register.class);
                                                intent.putExtra("Order-Register", "Register");
                                                intent.putExtra("user", User);
                                                intent.putExtra("phone", Phone);

                                                // With CLEAR_TOP, if Register is already in the
                                                // task, the activities above it are closed instead
                                                // of a second copy being stacked.
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(intent);
                                            }

                                        }).show();
                    }
                }
        );
    }

    /**
     * Returns to HomepageActivity with the serial number and fragment index 1, the same extras the
     * notification intent carries, then closes the preview.
     */
    private void BackToOrder(String serialNumber) {
        Intent i = new Intent(OrderPreView.this, HomepageActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("serialNumber", serialNumber);
        i.putExtra("fragment", 1);
        startActivity(i);
        finish();
    }


    /**
     * The title-bar button calls this directly; the hardware back key is consumed earlier in
     * onKeyDown.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * User is refreshed from OrderUser before saving, so a name edited in the view survives
     * re-creation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("user", User = OrderUser.getText().toString());
        outState.putString("phone", Phone);
        outState.putString("date", DateString);
        outState.putString("price", Price);
        outState.putString("pre_pay", Pre_pay);
        outState.putString("memo", Memo);

        outState.putInt("players", Players);
        outState.putSerializable("teammate", Teammates);
        outState.putParcelable("order", handleForm);
    }

    /**
     * Runs after onCreate in the lifecycle, so only setValue is needed here to redraw the restored
     * text fields.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        User = savedInstanceState.getString("user");
        Phone = savedInstanceState.getString("phone");
        DateString = savedInstanceState.getString("date");
        Price = savedInstanceState.getString("price");
        Pre_pay = savedInstanceState.getString("pre_pay");
        Memo = savedInstanceState.getString("memo");

        Players = savedInstanceState.getInt("players");
        Teammates = (HashMap<Integer, String>) savedInstanceState
                .getSerializable("teammate");
        handleForm = savedInstanceState.getParcelable("order");

        setValue();
    }

    /**
     * Listener for the "SendOrder" request; every outcome dismisses the progress indicator first.
     */
    class WebService extends ClassBaseListener {
        @Override
        public void onNullActivityResponseStatusCodeError() {
            dismissProgress();
        }

        @Override
        public void onHttpResponseStatusCodeError(Activity activity) {
            dismissProgress();
        }

        /**
         * json must be a String, because it is cast directly. Only a reply with a non-null
         * SerialNum goes on to save and navigate; other replies just dismiss the progress, and any
         * exception is printed.
         */
        @Override
        public void onComplete(Object json, Object state) {
            dismissProgress();
            Log.e("onComplete", (String) json);
            try {
                JSONObject jsonObject = new JSONObject((String) json);
                if(!jsonObject.isNull("SerialNum")){
                    ClassGlobeValues.getInstance(OrderPreView.this).setSendOrder(true);
                    String serialNumber = jsonObject.getString("SerialNum");

                    showImageToast("您的订单已送出");
                    // The local rows are written before navigating, so they exist when the
                    // homepage opens.
                    saveOrder(serialNumber);

                    Intent intent = new Intent(OrderPreView.this, HomepageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("serialNumber", serialNumber);
                    intent.putExtra("fragment", 1);
                    String postBackString = String.format("您预约%s %s人的订单已接收，球位确认中，预订结果请留意消息通知。", handleForm.getAreaName(), Players);
                    IBeaconNotification.popNotifcation(OrderPreView.this, getResources().getString(R.string.app_name), postBackString, 65522, intent);

                    // Guests are asked to register first; other users return straight to the
                    // homepage.
                    if (ClassGlobeValues.getInstance(OrderPreView.this).isGuest()) {
                        showDialog(serialNumber);
                    } else {
                        BackToOrder(serialNumber);
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Reuses the shared map for three separate DB writes and clears it before each one, so keys
     * never carry over between rows.
     */
    private void saveOrder(String serialNumber) {
        map.clear();
        map.put("_OrderId", handleForm.getOrderId());
        map.put("_SerialNumber", serialNumber);
        map.put("_Statu", "0");
        map.put("_Type", Payment + "");
        map.put("_Price", Price);
        try {
            // For example, Price "500" with 2 players stores "1000"; if Price is not an integer,
            // _Amount is left out of the row.
            int tempAmount = Integer.parseInt(Price) * Players;
            map.put("_Amount", tempAmount + "");
        } catch (Exception e) {
        }
        map.put("_Payment", Payment + "");
        map.put("_Date", handleForm.getOriDate());
        map.put("_User", User = OrderUser.getText().toString());
        map.put("_Player", Players + "");
        map.put("_Phone", Phone);
        map.put("_Prepay", handleForm.getPre_pay(Payment));
        map.put("_Teammate", OrderTeammates.getText().toString());
        Log.d("_Teammate", OrderTeammates.getText().toString());
        // The order row keeps _Memo empty, and the user's memo goes into _UserMemo instead.
        map.put("_Memo", "");
        map.put("_Bank", Bank);
        map.put("_Remit", Remit);
        map.put("_ContactName", handleForm.getContactName());
        map.put("_ContactPhone", handleForm.getContactPhone());
        map.put("_AreaName", handleForm.getAreaName());
        // The provider falls back to the area name when the form has no company.
        map.put("_Provider",
                handleForm.getCompany() == null ? handleForm.getAreaName()
                        : handleForm.getCompany());
        map.put("_Service", handleForm.getService());
        map.put("_OrderTips", handleForm.getOrdertips());
        map.put("_UserMemo", Memo);
        map.put("_CancelTips", handleForm.getCanceltips());
        // insert into DB
        helper.insertMyOrder(map);

        // #### 訂單狀態訊息
        map.clear();
        // For example, company "Acme" and area "North" give "Acme-North"; with no company, the
        // target is just "North".
        map.put("_Target", handleForm.getCompany() == null ? handleForm
                .getAreaName() : handleForm.getCompany() + "-"
                + handleForm.getAreaName()); //MSG Issuer
        map.put("_Subject", String.format("您预约%s %s人的订单已接收，球位确认中，预订结果请留意消息通知。", handleForm.getAreaName(),Players));
        map.put("_Type", "8");
        map.put("_Image", handleForm.getImage());
        map.put("_ReceiveTime", dateFormat.format(new Date()));
        helper.insertOrUpdateMessage(map);

        // #### 更新訂單
        map.clear();
        map.put("_AreaName", handleForm.getAreaName());
        map.put("_Target", handleForm.getCompany() == null ? handleForm
                .getAreaName() : handleForm.getCompany() + "-"
                + handleForm.getAreaName());
        // This row takes the price from handleForm, while the order row above used the Price
        // extra.
        map.put("_Price", handleForm.getPrices());
        map.put("_Prepay", handleForm.getPre_pay(Payment));
        map.put("_Payment", handleForm.getPayment());
        map.put("_Player", Players + "");
        map.put("_Date", handleForm.getOriDate());
        map.put("_Agent", handleForm.getCompany());
        map.put("_AgentContact", handleForm.getContactPhone());
        map.put("_IsRead", "0");// Message Read
        map.put("_Type", "8");
        map.put("_ReceiveTime", dateFormat.format(new Date()));
        map.put("_SerialNumber", serialNumber);
        map.put("_OrderMemo", handleForm.getOrdertips());
        map.put("_CancelMemo", handleForm.getCanceltips());

        helper.insertMessageGroup(map, "OrderMessage");
        Log.e("OrderMessage Map", map.toString());

        // With a ticket_num, the number is first passed to usingTransfer with "99". It is then
        // stored against the serial number, read back through getTicketOrder and passed to
        // usingTransfer with "17".
        if (ticket_num != null) {
            helper.usingTransfer(ticket_num, "99");
            ClassGlobeValues.getInstance(this).setTicketOrder(serialNumber, ticket_num);
            helper.usingTransfer(ClassGlobeValues.getInstance(this).getTicketOrder(serialNumber), "17");
        }

        // Runs only after all the DB writes, so receivers of "new_message" and the cleared read
        // flags see the new rows.
        sendBroadcast(new Intent("new_message"));
        ClassGlobeValues.getInstance(this).setReadMessage(false);
        ClassGlobeValues.getInstance(this).setReadOrder(false);
    }

    /**
     * Looks up the keys 0 to n-1, where n is the map size. For example, {0:"Amy", 1:"Ben"} gives
     * ["Amy","Ben"].
     */
    private String getTeammate() {
        JSONArray js = new JSONArray();

        for (int i = 0; i < Teammates.values().size(); i++) {
            js.put(Teammates.get(i));
        }

        Log.d("log", js.toString());
        return js.toString();
    }

    /**
     * Picks the BankInfo at the index stored in ClassGlobeValues.getBank from the form's bank list
     * and copies seven of its fields into a JSON string.
     */
    private String getRemitObject() throws JSONException {
        ClassGlobeValues classGlobeValues = ClassGlobeValues.getInstance(this);


        JSONObject jsonObject = new JSONObject();
        BankInfo bankInfo = handleForm.getBank().get(classGlobeValues.getBank());

        jsonObject.put("issuer_id", bankInfo.getIssuerId());
        jsonObject.put("bank_id", bankInfo.getBankId());
        jsonObject.put("bank_name", bankInfo.getBankName());
        jsonObject.put("branch_name", bankInfo.getBranchName());
        jsonObject.put("contact_name", bankInfo.getContactName());
        jsonObject.put("contact_phone", bankInfo.getContactPhone());
        jsonObject.put("account_type", bankInfo.getAccountType());

        // The logger is configured again on every call before the JSON is logged.
        Logger.init().setMethodCount(2).setLogLevel(LogLevel.FULL);
        Logger.json("getRemitObject", jsonObject.toString());

        return jsonObject.toString();
    }

    /**
     * The back key finishes the activity and consumes the event; every other key goes to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            return true;
        }
        else
            return super.onKeyDown(keyCode, event);
    }// end of onKeyDown

    /**
     * Drives the course-data chain. It holds the course list, the index of the course now being
     * fetched and the area id for the final repeat request.
     */
    private class SampleListener extends ClassBaseListener {
        ArrayList<ClassHandleOneGPSCos> arOneCosHandle;
        int cosIndex = 0;
        String selectAreaId = "";

        public SampleListener(ArrayList<ClassHandleOneGPSCos> arOneCosHandle, int cosIndex, String selectAreaId) {
            this.arOneCosHandle = arOneCosHandle;
            this.cosIndex = cosIndex;
            this.selectAreaId = selectAreaId;
        }

        @Override
        public void onComplete(Object json, Object state) {
            try {
                // state is the key passed to ClassWS. For each "DLPar" reply, the par data is
                // saved and the course row updated before the index moves on. With 3 courses, this
                // fetches indexes 0, 1 and 2 in turn, then sends one "Repeat".
                if (state.equals("DLPar")) {
                    Log.e("onComplete", "Complete " + arOneCosHandle.get(cosIndex).getCosId() + "");
                    ClassSaveOrLoad.SavePar(OrderPreView.this, (String) json, arOneCosHandle.get(cosIndex).getCosId());
                    helper.MyBeaconCos_Updating(arOneCosHandle.get(cosIndex).getCosId());

                    cosIndex++;
                    if (cosIndex < arOneCosHandle.size()) {
                        // Later par requests reuse this listener and pass null instead of the
                        // activity.
                        ClassWS.DLPar(this, null, "DLPar", arOneCosHandle.get(cosIndex).getCosId());
                    } else {
                        Log.e(selectAreaId, "送出Repeat設定");
                        ClassWS.sendRepeat(this, OrderPreView.this, "Repeat", "1,2,3,4,5,6,7", selectAreaId);
                    }
                }
                // The repeat reply ends the chain; it is only logged.
                if (state.equals("Repeat")) {
                    Log.e("下載完畢", "資料已下載完");
                }

            } catch (Exception ignored) {
            }
        }
    }
}
