/*
 * Renders one order's detail screen from a map of order fields, choosing the layout and which
 * sections show by an integer status key. The constructor sets the content view first, then binds
 * either the cancellation layout (keys 5 and 6) through statu5Views and statu5Values, or runs
 * views, values and setIncludeValue in that order. Each binding step reads widgets that the step
 * before it looked up. Every method reads the shared map and none writes to it. A WeChat payment
 * row, when shown, starts a payment for the stored serial number, and onContact offers a dialog
 * that dials the provider's contact phone.
 */
package com.calnozo.Order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalraVo.OrderMoroInfoDetail;
import com.CalraVo.OrderPreviewDetail;
import com.CalraVo.OrderRemitDetail;
import com.calnozo.module.OrderHandleForm;
import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class OrderViewByStatu {

    BergerActivity activity;
    ClassGlobeValues values;
    DBHelper helper = null;
    /**
     * Order record keyed by underscored field names such as "_SerialNumber", "_Player" and
     * "_Payment"; numeric entries are parsed with Integer.parseInt, so a non-numeric "_Payment" or
     * "_Player" throws during construction.
     */
    HashMap<String, String> map;
    TextView OrderId, OrderStatus, OrderDate, OrderPlayer, OrderUser, OrderCancelTips, OrderTips, OrderPaymentLimit;
    TextView OrderPhone, OrderMemo, OrderTeammate, OrderRemit, OrderBank, OrderPayment, OrderPrice, cancel_card_num_text, cancel_card_user_text, cancel_card_bank_text;
    RelativeLayout BankChildLayout, OrderViewChildLayout4, RemitChildLayout;
    LinearLayout RemitInfo;
    RelativeLayout MoreInfo;
    /**
     * Captured in the constructor so the payment click listener can create an order for this
     * serial number after the constructor has returned.
     */
    String serilNumber = "";
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The setContentView call must come before any findViewById below, because the view lookups
     * search the layout chosen here; a key with no layout of its own falls through to
     * myorder_view_2.
     */
    public OrderViewByStatu(BergerActivity activity, int order_statu_key, HashMap<String, String> map) {

        this.activity = activity;
        this.map = map;
        serilNumber = map.get("_SerialNumber");
        values = ClassGlobeValues.getInstance(activity);
        Log.d("check.. Tip", map.toString());
        Log.d("check.. Tip", map.get("_OrderTips"));

        // Layout by key: 0 uses myorder_view, 5 and 6 use myorder_view_3, and every other value,
        // including keys 1 to 4, 7 and unknown keys, uses myorder_view_2.
        switch (order_statu_key) {
            case 0:
                activity.setContentView(R.layout.myorder_view);
                break;
            case 5:
            case 6:
                activity.setContentView(R.layout.myorder_view_3);
                break;
            default:
                activity.setContentView(R.layout.myorder_view_2);
                break;
        }

        // Keys 5 and 6 take a separate binding path because myorder_view_3 has cancel-card fields
        // in place of the payment, remit and memo sections that views, values and setIncludeValue
        // expect.
        if (order_statu_key == 5 || order_statu_key == 6) {
            statu5Views();
            statu5Values(order_statu_key);
        } else {
            views(order_statu_key);
            values(order_statu_key);
            setIncludeValue();
        }
    }

    public void setOnClickListener(android.view.View.OnClickListener clickListener) {

    }

    /**
     * Looks up only the widgets present in the cancellation layout; statu5Values dereferences each
     * one, so it must run after this.
     */
    private void statu5Views() {
        OrderId = (TextView) activity.findViewById(R.id.OrderId);
        OrderStatus = (TextView) activity.findViewById(R.id.OrderStatus);

        OrderDate = (TextView) activity.findViewById(R.id.OrderDate);
        OrderPlayer = (TextView) activity.findViewById(R.id.OrderPlayer);
        OrderPrice = (TextView) activity.findViewById(R.id.OrderPrice);
        cancel_card_num_text = (TextView) activity.findViewById(R.id.cancel_card_num_text);
        cancel_card_user_text = (TextView) activity.findViewById(R.id.cancel_card_user_text);
        cancel_card_bank_text = (TextView) activity.findViewById(R.id.cancel_card_bank_text);
        OrderUser = (TextView) activity.findViewById(R.id.OrderUser);
    }

    /**
     * Fills the cancellation screen; the refund card number, holder and bank come from
     * ClassGlobeValues, looked up by the order's serial number rather than read from the map.
     */
    private void statu5Values(int order_statu) {
        OrderDate.setText(OrderHandleForm.getDate(map.get("_Date")));

        OrderStatus.setText(getStatus(order_statu));

        OrderPlayer.setText(map.get("_Player"));
        OrderUser.setText(map.get("_ContactName"));
        OrderId.setText(map.get("_SerialNumber"));
        // Concatenating with an empty string turns the int from getPrice into text; passing the
        // bare int would make setText treat it as a resource id.
        OrderPrice.setText(getPrice() + "");

        cancel_card_num_text.setText(values.getCancelBankInfoNumber(map.get("_SerialNumber")));
        cancel_card_user_text.setText(values.getCancelBankInfoUser(map.get("_SerialNumber")));
        cancel_card_bank_text.setText(values.getCancelBankInfoBank(map.get("_SerialNumber")));

    }

    /**
     * Each of the four optional sections (memo, service, cancel rule, order rule) is hidden, label
     * and value together, when its map entry is null or empty; GONE also frees the space the
     * section would take.
     */
    public void setIncludeValue() {
        TextView order_service_text = (TextView) activity.findViewById(R.id.order_service_text);
        TextView order_rule_text = (TextView) activity.findViewById(R.id.order_rule_text);
        TextView cancel_rule_text = (TextView) activity.findViewById(R.id.cancel_rule_text);
        TextView order_service = (TextView) activity.findViewById(R.id.order_service);
        TextView order_rule = (TextView) activity.findViewById(R.id.order_rule);
        TextView cancel_rule = (TextView) activity.findViewById(R.id.cancel_rule);
        TextView order_memo_text = (TextView) activity.findViewById(R.id.order_memo_text);
        TextView order_memo = (TextView) activity.findViewById(R.id.order_memo);

        if (map.get("_Memo") == null || map.get("_Memo").equals("")) {
            order_memo_text.setVisibility(View.GONE);
            order_memo.setVisibility(View.GONE);
        } else {
            order_memo_text.setVisibility(View.VISIBLE);
            order_memo.setVisibility(View.VISIBLE);
            order_memo.setText(map.get("_Memo"));

        }

        if (map.get("_Service") == null || map.get("_Service").equals("")) {
            order_service.setVisibility(View.GONE);
            order_service_text.setVisibility(View.GONE);
        } else {
            order_service_text.setVisibility(View.VISIBLE);
            order_service.setVisibility(View.VISIBLE);
            order_service
                    .setText(map.get("_Service"));

        }

        if (map.get("_CancelTips") == null
                || map.get("_CancelTips").equals("")) {
            cancel_rule_text.setVisibility(View.GONE);
            cancel_rule.setVisibility(View.GONE);
        } else {
            cancel_rule_text.setVisibility(View.VISIBLE);
            cancel_rule.setVisibility(View.VISIBLE);
            cancel_rule
                    .setText(map.get("_CancelTips"));

        }

        if (map.get("_OrderTips") == null
                || map.get("_OrderTips").equals("")) {
            order_rule_text.setVisibility(View.GONE);
            order_rule.setVisibility(View.GONE);
        } else {
            order_rule_text.setVisibility(View.VISIBLE);
            order_rule.setVisibility(View.VISIBLE);
            order_rule
                    .setText(map.get("_OrderTips"));

        }
    }

    /**
     * Returns "_Amount" when it parses as an int. Otherwise it falls back to "_Price" times
     * "_Player", and a missing "_Amount" also takes this path because parseInt(null) throws. For
     * example, with no amount, "_Price" 1200 and "_Player" 3, it returns 3600.
     */
    private int getPrice() {
        String[] content = map.get("_CancelTips").split(",");
        try {
            values.getCancelTime(map.get("_SerialNumber"));
        } catch (Exception e) {
            Calendar.getInstance();
        }
        Calendar c = Calendar.getInstance();
        int price;
        try {
            price = Integer.parseInt(map.get("_Amount"));
        } catch (Exception e) {
            price = Integer.parseInt(map.get("_Price")) * Integer.parseInt(map.get("_Player"));
        }

        return price;
    }


    /**
     * Writes the payment line, or two lines for payment type 3, into OrderPayment, which views
     * must already have assigned. Unlike getPrice, only a null "_Amount" falls back to price times
     * players; an unparsable one throws.
     */
    private void setPrice() {
        int payment = Integer.parseInt(map.get("_Payment"));
        String content = OrderHandleForm.getPayment(payment);
        OrderPayment.setTextColor(Color.RED);

        int player = Integer.parseInt(map.get("_Player"));
        // Default per-player prepay, kept when "_Prepay" is present but not a valid integer; a
        // null "_Prepay" gives 0 instead.
        int prepay = 500;
        int price;
        if (map.get("_Amount") != null) {
            price = Integer.parseInt(map.get("_Amount"));
        } else {
            price = Integer.parseInt(map.get("_Price")) * player;
        }

        String money = "¥";
        String setContent = "";
        // Payment type 3: show the prepaid part on its own line, the rest as payment type 1
        if (payment == 3) {
            try {
                String j = map.get("_Prepay") == null ? "0" : map.get("_Prepay");
                prepay = Integer.parseInt(j);
            } catch (Exception e) {
            }
            // Example: "_Amount" null, "_Price" 1000, 4 players, "_Prepay" "300". The first line
            // shows the type-3 label with 1200, price drops from 4000 to 2800, and the second line
            // shows the type-1 label with 2800.
            setContent = content + " "
                    + money + ClassWS.NumberFormat(prepay * player) + "\n";
            price = price - (prepay * player);
            content = OrderHandleForm.getPayment(1);
        }
        setContent += content + " "
                + money + ClassWS.NumberFormat(price);
        OrderPayment.setText(setContent);

    }

    /**
     * Builds a dialog showing the provider, contact name and contact phone; the neutral "取消"
     * (cancel) button only dismisses it, and the positive "呼叫" (call) button opens the dialer.
     */
    public void onContact(View v) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setMessage("\t\t\t\t\r"
                        + map.get("_Provider")
                        + "\n\t\t\t\t\t"
                        + map.get("_ContactName")
                        + "\n\t\t\t\t\r"
                        + map.get("_ContactPhone"))
                .setNeutralButton("取消",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }

                        })
                .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in,
                        // so the user still has to start the call.
                        Intent phoneIntent = new Intent("android.intent.action.DIAL",
                                Uri.fromParts("tel", map.get("_ContactPhone"), null));
                        activity.startActivity(phoneIntent);
                    }

                });

        dialog.show();
    }

    /**
     * Looks up the widgets that values and setPrice later fill, then trims the layout for the
     * given key by hiding buttons or removing child layouts from OrderViewLayout.
     */
    public void views(final int order_statu_key) {
        if (order_statu_key == 0) {
            OrderId = (TextView) activity.findViewById(R.id.OrderId);
            OrderStatus = (TextView) activity.findViewById(R.id.OrderStatus);
            OrderStatus.setTextColor(Color.RED);
            OrderPayment = (TextView) activity.findViewById(R.id.OrderPayment);

            OrderDate = (TextView) activity.findViewById(R.id.OrderDate);
            OrderPlayer = (TextView) activity.findViewById(R.id.OrderPlayer);
            OrderUser = (TextView) activity.findViewById(R.id.OrderUser);
            OrderPhone = (TextView) activity.findViewById(R.id.OrderPhone);
            OrderTeammate = (TextView) activity
                    .findViewById(R.id.OrderTeammate);
            OrderMemo = (TextView) activity
                    .findViewById(R.id.OrderMemo);

            OrderBank = (TextView) activity.findViewById(R.id.OrderBank);
            OrderRemit = (TextView) activity.findViewById(R.id.OrderRemit);

            LinearLayout OrderViewLayout = (LinearLayout) activity
                    .findViewById(R.id.OrderViewLayout);
            MoreInfo = (RelativeLayout) activity.findViewById(R.id.OrderViewChildMoreInfoLayout);
            BankChildLayout = (RelativeLayout) activity.findViewById(R.id.OrderViewChildLayout10);

            RemitChildLayout = (RelativeLayout) activity.findViewById(R.id.OrderViewChildLayout11);
            // Key 0 never shows the bank or remit rows, so both are detached from the parent
            // layout instead of being hidden.
            OrderViewLayout.removeView(BankChildLayout);
            OrderViewLayout.removeView(RemitChildLayout);
        } else {
            OrderId = (TextView) activity.findViewById(R.id.OrderId);
            OrderStatus = (TextView) activity.findViewById(R.id.OrderStatus);
            OrderStatus.setTextColor(Color.RED);
            OrderPayment = (TextView) activity.findViewById(R.id.OrderPayment);
            RemitInfo = (LinearLayout) activity.findViewById(R.id.OrderViewChildRemitInfoLayout);
            OrderViewChildLayout4 = (RelativeLayout) activity.findViewById(R.id.OrderViewChildLayout4);
            OrderDate = (TextView) activity.findViewById(R.id.OrderDate);
            OrderPlayer = (TextView) activity.findViewById(R.id.OrderPlayer);
            OrderUser = (TextView) activity.findViewById(R.id.OrderUser);
            OrderTips = (TextView) activity.findViewById(R.id.OrderTips);
            OrderCancelTips = (TextView) activity.findViewById(R.id.OrderCancelTips);
            MoreInfo = (RelativeLayout) activity.findViewById(R.id.OrderViewChildMoreInfoLayout);

            OrderBank = (TextView) activity.findViewById(R.id.OrderBank);
            OrderRemit = (TextView) activity.findViewById(R.id.OrderRemit);
            OrderPaymentLimit = (TextView) activity.findViewById(R.id.OrderPaymentLimit);

            Button OrderViewChildButton1, OrderViewChildButton2;
            // Keys 3 and 4 hide both action buttons; INVISIBLE keeps their space in the layout,
            // unlike GONE.
            if (order_statu_key == 3 || order_statu_key == 4) {
                OrderViewChildButton1 = (Button) activity.findViewById(R.id.OrderViewChildButton1);
                OrderViewChildButton2 = (Button) activity.findViewById(R.id.OrderViewChildButton2);
                OrderViewChildButton1.setVisibility(View.INVISIBLE);
                OrderViewChildButton2.setVisibility(View.INVISIBLE);
            }

            LinearLayout OrderViewLayout = (LinearLayout) activity.findViewById(R.id.OrderViewLayout);
            RemitChildLayout = (RelativeLayout) activity.findViewById(R.id.OrderViewChildLayout11);

            OrderViewChildButton1 = (Button) activity.findViewById(R.id.OrderViewChildButton1);

            // For key 1, when a remit report is recorded for this serial number, the first button
            // is restyled to show that state.
            if (order_statu_key == 1) {
                boolean state = ClassGlobeValues.getInstance(activity).getRemitReport(map.get("_SerialNumber"));
                if (state) {
                    OrderViewChildButton1.setTextAppearance(activity, R.style.wechat_b);
                    OrderViewChildButton1.setBackgroundResource(R.drawable.grid_7f);


                }
                OrderViewLayout.removeView(RemitChildLayout);
            }

            // Keys 2 and 7 disable the first button and remove layout 4. OrderViewChildLayout4 was
            // looked up above on the same path, so it is non-null here.
            if (order_statu_key == 2 || order_statu_key == 7) {
                OrderViewChildButton1.setEnabled(false);
                OrderViewChildButton1.setBackgroundColor(Color.BLACK);
                OrderViewChildButton1.setTextColor(Color.WHITE);
                OrderViewChildLayout4.setVisibility(View.INVISIBLE);
                OrderViewLayout.removeView(OrderViewChildLayout4);
            }

            MoreInfo = (RelativeLayout) activity.findViewById(R.id.OrderViewChildMoreInfoLayout);
            BankChildLayout = (RelativeLayout) activity.findViewById(R.id.OrderViewChildLayout10);
            RelativeLayout wechat_order_pay = (RelativeLayout) activity
                    .findViewById(R.id.wechat_order_pay);
            Log.d("wechat-pay", "setonClickListener");
            // clickListener is an instance field initializer, and those run before the constructor
            // body, so it is already set when the constructor calls views.
            wechat_order_pay.setOnClickListener(clickListener);
            wechat_order_pay.setClickable(true);

            // The WeChat pay row shows only while the order awaits payment (key 1) and the payment
            // type is above 1.
            if (Integer
                    .valueOf(map.get("_Payment")) > 1
                    && order_statu_key == 1) {
                wechat_order_pay.setVisibility(View.VISIBLE);
            } else {
                wechat_order_pay.setVisibility(View.GONE);
            }

            // Removing a view that is not a child, such as RemitChildLayout already removed for
            // key 1, leaves the ViewGroup unchanged. RemitInfo stays referenced after removal, so
            // values can still attach a listener to it without a null dereference.
            OrderViewLayout.removeView(BankChildLayout);
            OrderViewLayout.removeView(RemitChildLayout);
            OrderViewLayout.removeView(RemitInfo);

            if (order_statu_key == 3) {
                OrderViewLayout.removeView(OrderViewChildLayout4);
            }
        }
    }

    /**
     * Each tap creates a new WeChatOrder for serilNumber and sends the payment request
     * immediately.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Log.d("WeChatOrder", "OnClick");
            WeChatOrder payInterface = WeChatOrder.createWechatOrder(activity, serilNumber);
            payInterface.SendPay();
        }
    };

    /**
     * Fills the widgets that views looked up for the same key; calling it with a different key
     * than views would dereference fields that were never assigned.
     */
    public void values(final int order_statu_key) {
        if (order_statu_key == 0) {
            OrderId.setText(map.get("_SerialNumber"));
            OrderStatus.setText(getStatus(order_statu_key));
            // setPrice colors and writes OrderPayment, so it relies on views having looked that
            // widget up first.
            setPrice();

            OrderPhone.setText(map.get("_Phone"));
            OrderMemo.setText(map.get("_UserMemo"));
            OrderTeammate.setText(map.get("_Teammate"));

            OrderDate.setText(OrderHandleForm.getDate(map.get("_Date")));
            OrderPlayer.setText(map.get("_Player"));
            OrderUser.setText(map.get("_User"));
            OrderRemit.setText(map.get("_Remit"));
            OrderBank.setText(map.get("_Bank"));

            // For key 0, tapping "more info" opens a preview with the provider, service, order
            // tips and the formatted cancellation text.
            MoreInfo.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v) {
                    activity.showToast("MoreInfo");
                    OrderPreviewDetail view = new OrderPreviewDetail(activity,
                            map.get("_Provider"),
                            map.get("_Service"),
                            map.get("_OrderTips"),
                            OrderHandleForm.getCancel(map.get("_CancelTips")));
                    view.show();
                }
            });

        } else {
            OrderId.setText(map.get("_SerialNumber"));
            OrderStatus.setText(getStatus(order_statu_key));
            setPrice();
            RemitInfo.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v) {
                    activity.showToast("RemitInfo");
                    OrderRemitDetail view = new OrderRemitDetail(activity, map);
                    view.show();
                }
            });
            OrderRemit.setText(map.get("_Remit"));
            OrderBank.setText(map.get("_Bank"));

            OrderDate.setText(OrderHandleForm.getDate(map.get("_Date")));
            OrderPlayer.setText(map.get("_Player"));
            // Non-zero keys show the provider with its contact phone in the user field, whereas
            // key 0 shows "_User".
            OrderUser.setText(map.get("_Provider") + " " + map.get("_ContactPhone"));
            OrderTips.setText(map.get("_Memo"));

            OrderCancelTips.setText(OrderHandleForm.getCancel(map.get("_CancelTips")));

            MoreInfo = (RelativeLayout) activity.findViewById(R.id.OrderViewChildMoreInfoLayout);
            MoreInfo.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v) {
                    activity.showToast("MoreInfo");
                    OrderMoroInfoDetail view = new OrderMoroInfoDetail(activity, map);
                    view.show();
                }
            });

            // Shows the payment deadline, formatted the same way as the order date.
            OrderPaymentLimit
                    .setText(OrderHandleForm.getDate(map.get("_PayExpire")));

        }
    }

    /**
     * Maps status keys 0 to 7 to labels: awaiting confirmation, awaiting payment, booking
     * succeeded, cancelled, ended, cancellation requested, cancelled (refunded) and payment
     * completed.
     */
    String getStatus(int id) {
        String status = "";
        switch (id) {
            case 0:
                status = "等待确认";
                break;
            case 1:
                status = "等待支付";
                break;
            case 2:
                status = "预订成功";
                break;
            case 3:
                status = "取消";
                break;
            case 4:
                status = "结束";
                break;
            case 5:
                status = "取消申请中";
                break;
            case 6:
                status = "已取消（已退款）";
                break;
            case 7:
                status = "完成支付";
                break;

            // Any key outside 0 to 7 leaves the status as an empty string, so the status field
            // appears blank.
            default:
                break;
        }
        return status;
    }

}
