/*
 * Shows the remittance details of an order in an animated modal dialog, using a string map of
 * stored order fields. onCreate fills area name, amount due, payment deadline, serial number, bank
 * account and contact from the map. setPrice works out the payment text, which can split into a
 * prepay line and a remainder line. Tapping the contact row opens a confirmation alert that can
 * launch the phone dialer with the contact number. Opening and closing use the same slide
 * animations and delayed real dismissal as the other order dialogs.
 */
package com.CalraVo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnozo.module.OrderHandleForm;
import com.calnozo.smartwatch.Golf.R;

import java.util.HashMap;

public class OrderRemitDetail extends Dialog implements View.OnClickListener {
    HashMap<String, String> detail;
    /**
     * Kept for building the contact alert and for starting the dialer activity.
     */
    Context context;
    private View mDialogView;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    private Animation mOverlayOutAnim;

    private TextView txtAreaName;
    private TextView txtPayment;
    private TextView txtOrderId;
    private TextView txtRemitAccount;
    private TextView txtContact;
    private TextView txtTimeLimit;


    RelativeLayout layoutBack;

    public OrderRemitDetail(Context context, HashMap<String, String> map) {
        super(context, R.style.alert_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        detail = map;
        this.context = context;
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(),
                R.anim.modal_in);

        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(),
                R.anim.modal_out);
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mDialogView.setVisibility(View.GONE);
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        OrderRemitDetail.super.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mOverlayOutAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams wlp = getWindow().getAttributes();
                wlp.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(wlp);
            }
        };
        mOverlayOutAnim.setDuration(120);
    }

    /**
     * Writes the amount text in red into txtPayment, so it must run after txtPayment is looked up.
     * _Payment and _Player must be numeric strings, and so must _Amount, or _Price when _Amount is
     * absent; otherwise parseInt throws. Only the _Prepay parse is guarded.
     */
    private void setPrice() {

        int payment = Integer.parseInt(detail.get("_Payment"));
        String paymentString = OrderHandleForm.getPayment(payment);
        txtPayment.setTextColor(Color.RED);
        int price;
        int player = Integer.parseInt(detail.get("_Player"));
        // A stored total overrides the per-player price. For example, with no _Amount, _Price 800
        // and _Player 2, the total is 1600.
        if (detail.get("_Amount") != null) {
            price = Integer.parseInt(detail.get("_Amount"));
        } else {
            price = Integer.parseInt(detail.get("_Price")) * player;
        }
        String priceUnit = "RMB¥", priceStr = "";
        // Payment type 3 is split into two lines: first the prepay for all players, then the rest
        // under the label of payment type 1. With total 1600, _Prepay 300 and 2 players, the first
        // line shows 600 and the second 1000.
        if (payment == 3) {
            int _Prepay = 500;
            try {
                // A missing _Prepay counts as 0. The 500 default survives only when the stored
                // text is not numeric and parseInt throws.
                _Prepay = Integer.parseInt(detail.get("_Prepay") == null ? "0" : detail.get("_Prepay"));
            } catch (Exception ex) {

            }
            priceStr = paymentString + " " + priceUnit + _Prepay * player + "\n";
            price = price - _Prepay * player;
            paymentString = OrderHandleForm.getPayment(1);
        }

        priceStr += (paymentString + " " + priceUnit + price);
        txtPayment.setText(priceStr);
    }

    /**
     * Shows provider, contact name and phone on three centred lines, with a close button and a
     * dial button. ACTION_DIAL with a tel URI opens the dialer with the number filled in but does
     * not place the call. The message view exists only after show(), which is why it is looked up
     * on the shown dialog's result.
     */
    public void onContact2(View v) {
        TextView useTaipeiText = (TextView) new AlertDialog.Builder(context)
                .setMessage(detail.get("_Provider") + '\n' + detail.get("_ContactName") + '\n' + detail.get("_ContactPhone"))
                .setNeutralButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton("呼叫",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", detail.get("_ContactPhone"), null));
                                context.startActivity(intent);
                            }
                        }
                )
                .show()
                .findViewById(android.R.id.message);
        useTaipeiText.setGravity(Gravity.CENTER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_orderremit);

        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        txtAreaName = (TextView) findViewById(R.id.ItemAreaName);
        txtAreaName.setText(detail.get("_AreaName"));
        txtPayment = (TextView) findViewById(R.id.ItemPayment);
        RelativeLayout detaillayout5 = (RelativeLayout) findViewById(R.id.detaillayout5);

        // The contact row opens the call prompt instead of dismissing.
        detaillayout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onContact2(view);
            }
        });

        // txtPayment is assigned just above; setPrice writes to it.
        setPrice();
        txtTimeLimit = (TextView) findViewById(R.id.ItemTimeLimit);
        txtTimeLimit.setText(detail.get("_PayExpire"));
        txtOrderId = (TextView) findViewById(R.id.ItemId);
        txtOrderId.setText(detail.get("_SerialNumber"));
        txtRemitAccount = (TextView) findViewById(R.id.ItemRemitAccount);
        // Three lines: account name, then bank and branch, then account number. The leading ""
        // turns a missing key into the text "null".
        txtRemitAccount.setText("" + detail.get("_AccountName") + '\n' + detail.get("_Bank") + " " + detail.get("_BranchName") + '\n' + detail.get("_BankNum"));
        txtContact = (TextView) findViewById(R.id.ItemContact);
        txtContact.setText("" + detail.get("_ContactName") + " " + detail.get("_ContactPhone"));
        layoutBack = (RelativeLayout) findViewById(R.id.detaillayoutBack);
        layoutBack.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        mDialogView.startAnimation(mModalInAnim);
    }

    @Override
    public void dismiss() {
        // Starts the exit animation; the listener set in the constructor hides the content and
        // then posts the real dismissal.
        mDialogView.startAnimation(mModalOutAnim);
    }

    @Override
    public void onClick(View v) {

        dismiss();
    }
}
