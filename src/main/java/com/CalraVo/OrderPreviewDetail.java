/*
 * Shows a preview of an order in an animated modal dialog: provider, service, order rule and an
 * optional cancel rule, all passed in as strings. The values are stored at construction and placed
 * into their views in onCreate. A null cancel rule hides its whole row. The slide-in and slide-out
 * animations, and the delayed real dismissal, work the same way as in the other order dialogs.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnozo.smartwatch.Golf.R;

public class OrderPreviewDetail extends Dialog implements View.OnClickListener {

    private View mDialogView;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    private Animation mOverlayOutAnim;

    private TextView txtService;
    private TextView txtOrderRule;
    private TextView txtCancelRule;
    private TextView txtAreaName;

    /**
     * Shown in the area-name field, not in a separate provider field.
     */
    private String Provider;

    private String Service;
    private String OrderRule;
    private String CancelRule;

    RelativeLayout layoutBack, layoutCancelRule;

    /**
     * Pass cancelrule as null to hide the cancel-rule row. Any other value, including an empty
     * string, keeps the row visible.
     */
    public OrderPreviewDetail(Context context, String provide, String service, String orderrule, String cancelrule) {
        super(context, R.style.alert_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        Provider = provide;
        Service = service;
        OrderRule = orderrule;
        CancelRule = cancelrule;
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(),
                R.anim.modal_in);

        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(),
                R.anim.modal_out);
        // The real dismissal is posted after the content is hidden. It calls super.dismiss because
        // the overridden dismiss would only restart this animation.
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
                        OrderPreviewDetail.super.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Drives the window alpha as 1 - interpolatedTime over 120 ms, so the window is fully
        // transparent at the end.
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
        setContentView(R.layout.alert_orderpreview);

        // The animations run on this content frame, so onStart and dismiss require onCreate to
        // have run first.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        txtService = (TextView) findViewById(R.id.ItemService);
        txtService.setText(Service);
        txtOrderRule = (TextView) findViewById(R.id.ItemOrderRule);
        txtOrderRule.setText(OrderRule);
        layoutCancelRule = (RelativeLayout) findViewById(R.id.detaillayout3);

        txtCancelRule = (TextView) findViewById(R.id.ItemCancelRule);
        // Only null hides the row (detaillayout3); any non-null text is shown as given.
        if(CancelRule==null){
            layoutCancelRule.setVisibility(View.GONE);
        }
        else {
            txtCancelRule.setText(CancelRule);
        }



        txtAreaName = (TextView) findViewById(R.id.ItemAreaName);
        txtAreaName.setText(Provider);

        // detaillayout4 serves as the back button here.
        layoutBack = (RelativeLayout) findViewById(R.id.detaillayout4);
        layoutBack.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        mDialogView.startAnimation(mModalInAnim);
    }

    @Override
    public void dismiss() {
        // Starts the exit animation; the listener set in the constructor closes the dialog when it
        // finishes.
        mDialogView.startAnimation(mModalOutAnim);
    }

    @Override
    public void onClick(View v) {

        dismiss();
    }
}
