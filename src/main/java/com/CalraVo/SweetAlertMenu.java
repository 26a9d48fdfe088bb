package com.CalraVo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import com.calnozo.smartwatch.Golf.R;

/**
 * Animated menu for an area found by search: add to my courses, download or play with GPS, view
 * the course and order a tee time. The flags given at construction choose which of the add, GPS
 * and order buttons show; a pressed button goes to the listener and closes the menu.
 */
public class SweetAlertMenu extends Dialog implements View.OnClickListener {

    private View mDialogView;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;

    private boolean mShowOrder;
    private boolean mShowAdd;
    private boolean mShowGps;
    private boolean mNeedDownload = true;
    private String mTitleText;
    private OnSweetSelectListener mListener;

    public interface OnSweetSelectListener {
        void onSelect(View view);
    }

    public SweetAlertMenu(Context context, boolean showOrder, boolean showAdd, boolean showGps) {
        super(context, R.style.alert_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        mShowOrder = showOrder;
        mShowAdd = showAdd;
        mShowGps = showGps;
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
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
                        SweetAlertMenu.super.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_menu);
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        ((TextView) findViewById(R.id.title_text)).setText(mTitleText);

        TextView btnGPS = (TextView) findViewById(R.id.btnGPS);
        if (!mNeedDownload) btnGPS.setText("开始打球");
        findViewById(R.id.btnAdd).setVisibility(mShowAdd ? View.VISIBLE : View.GONE);
        btnGPS.setVisibility(mShowGps ? View.VISIBLE : View.GONE);
        findViewById(R.id.btnOrder).setVisibility(mShowOrder ? View.VISIBLE : View.GONE);

        findViewById(R.id.btnAdd).setOnClickListener(this);
        btnGPS.setOnClickListener(this);
        findViewById(R.id.btnView).setOnClickListener(this);
        findViewById(R.id.btnOrder).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        mDialogView.startAnimation(mModalInAnim);
    }

    @Override
    public void dismiss() {
        mDialogView.startAnimation(mModalOutAnim);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btnCancel) {
            mListener.onSelect(v);
        }
        dismiss();
    }

    /** With false (the course files are already here) the GPS button reads as starting play. */
    public void starplay(boolean needDownload) {
        mNeedDownload = needDownload;
    }

    public SweetAlertMenu setTitleText(String text) {
        mTitleText = text;
        return this;
    }

    public SweetAlertMenu setConfirmClickListener(OnSweetSelectListener listener) {
        mListener = listener;
        return this;
    }
}
