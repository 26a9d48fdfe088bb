/*
 * Shows an order's stored details in an animated modal dialog, taking every value from a string
 * map. The map is kept at construction and read only in onCreate. Each value is concatenated with
 * "" there, so a missing key shows the text "null" instead of failing. The dialog slides in on
 * start. Dismissal first plays an exit animation, and that animation's end listener performs the
 * real dismissal. Two detail rows are removed from the layout, and tapping the back row starts the
 * animated dismissal.
 */
package com.CalraVo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnozo.smartwatch.Golf.R;

import java.util.HashMap;

public class OrderMoroInfoDetail extends Dialog implements View.OnClickListener {
    /**
     * Must be non-null before onCreate runs; only the keys _Service, _OrderTips, _Provider,
     * _Phone, _Teammate, _User, _UserMemo, _Bank and _Remit are read.
     */
    HashMap<String, String> orderMap;
    private View mDialogView;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    private Animation mOverlayOutAnim;

    private TextView txtBank;
    private TextView txtRemit;
    private TextView txtProvider;
    private TextView txtService;
    private TextView txtOrderRule;
    private TextView txtPhone;
    private TextView txtMemo;
    private TextView txtTeammate;
    private TextView txtUser;

    private String AreaName;
    private String Service;
    private String OrderRule;
    private String CancelRule;

    RelativeLayout layoutBack;

    public OrderMoroInfoDetail(Context context, HashMap<String, String> map) {
        super(context, R.style.alert_dialog);
        setCancelable(true);
        // The back key can close the dialog, but a touch outside it cannot.
        setCanceledOnTouchOutside(false);
        orderMap = map;

        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(),
                R.anim.modal_in);

        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(),
                R.anim.modal_out);
        // When the exit animation ends, the content is hidden and super.dismiss is posted to the
        // view's queue, so the window closes after the animation callback returns. Calling super
        // here rather than this.dismiss matters, because the overridden dismiss would start the
        // exit animation again in a loop.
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
                        OrderMoroInfoDetail.super.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Fades the whole window by driving its alpha from 1 down to 0 over 120 ms; at
        // interpolatedTime 0.25 the alpha is 0.75.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_ordermoreinfo);

        // Both animations target this content frame, so onStart and dismiss depend on onCreate
        // having set it first.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        txtService = (TextView) findViewById(R.id.ItemService);
        txtService.setText("" + orderMap.get("_Service"));
        txtOrderRule = (TextView) findViewById(R.id.ItemOrderTips);
        txtOrderRule.setText("" + orderMap.get("_OrderTips"));
        txtProvider = (TextView) findViewById(R.id.ItemProvider);
        txtProvider.setText("" + orderMap.get("_Provider"));
        txtPhone = (TextView) findViewById(R.id.ItemPhone);
        txtPhone.setText("" + orderMap.get("_Phone"));
        txtTeammate = (TextView) findViewById(R.id.ItemTeammate);
        txtTeammate.setText("" + orderMap.get("_Teammate"));
        txtUser = (TextView) findViewById(R.id.ItemUser);
        txtUser.setText("" + orderMap.get("_User"));
        txtMemo = (TextView) findViewById(R.id.ItemMemo);
        txtMemo.setText("" + orderMap.get("_UserMemo"));
        txtBank = (TextView) findViewById(R.id.ItemBank);
        txtBank.setText("" + orderMap.get("_Bank"));
        txtRemit = (TextView) findViewById(R.id.ItemRemit);
        txtRemit.setText("" + orderMap.get("_Remit"));
        RelativeLayout detaillayout8 = (RelativeLayout) findViewById(R.id.detaillayout8);
        RelativeLayout detaillayout7 = (RelativeLayout) findViewById(R.id.detaillayout7);
        LinearLayout detailLinear = (LinearLayout) findViewById(R.id.detailLinear);
        // Rows 7 and 8 are taken out of the linear container, so they take no space at all; hiding
        // them would not have that effect.
        detailLinear.removeView(detaillayout7);
        detailLinear.removeView(detaillayout8);

        layoutBack = (RelativeLayout) findViewById(R.id.detaillayoutBack);
        layoutBack.setOnClickListener(this);

    }

    @Override
    protected void onStart() {
        mDialogView.startAnimation(mModalInAnim);
    }

    @Override
    public void dismiss() {
        // Only starts the exit animation; the dialog actually closes in the mModalOutAnim
        // listener. Each call restarts that animation.
        mDialogView.startAnimation(mModalOutAnim);
    }

    @Override
    public void onClick(View v) {

        // Every click routed here comes from the back row, so it always dismisses.
        dismiss();
    }
}
