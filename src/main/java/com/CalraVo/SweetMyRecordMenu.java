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
 * Animated menu for one saved round: share it or view its scores. A pressed button goes to the
 * listener and closes the menu.
 */
public class SweetMyRecordMenu extends Dialog implements View.OnClickListener {

    private View mDialogView;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;

    private String mTitleText;
    private OnSweetSelectListener mListener;

    public interface OnSweetSelectListener {
        void onSelect(View view);
    }

    public SweetMyRecordMenu(Context context) {
        super(context, R.style.alert_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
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
                        SweetMyRecordMenu.super.dismiss();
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
        setContentView(R.layout.alert_myrecord_menu);
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        ((TextView) findViewById(R.id.title_text)).setText(mTitleText);
        findViewById(R.id.btnShare).setOnClickListener(this);
        findViewById(R.id.btnView).setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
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
        if (v.getId() != R.id.btnBack) {
            mListener.onSelect(v);
        }
        dismiss();
    }

    public SweetMyRecordMenu setTitleText(String text) {
        mTitleText = text;
        return this;
    }

    public SweetMyRecordMenu setConfirmClickListener(OnSweetSelectListener listener) {
        mListener = listener;
        return this;
    }
}
