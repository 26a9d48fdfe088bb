package com.CalraVo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.EditText;
import android.widget.TextView;

import com.calnozo.smartwatch.Golf.R;

/**
 * Animated dialog asking for one line of text: a title, a content text, an input field, a confirm
 * button that hands the dialog to its listener and, with showCancelButton(true), a cancel button
 * that closes it.
 */
public class SweetAlertEditDialog extends Dialog implements View.OnClickListener {

    private View mDialogView;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;

    private String mTitleText;
    private String mContentText;
    private String mConfirmText;
    private String mCancelText;
    private boolean mShowCancel;
    private EditText mEditText;
    private OnEditClickListener mConfirmClickListener;

    public interface OnEditClickListener {
        void onClick(SweetAlertEditDialog sweetAlertDialog);
    }

    public SweetAlertEditDialog(Context context) {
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
                        SweetAlertEditDialog.super.dismiss();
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
        setContentView(R.layout.alert_edit_dialog);
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);

        ((TextView) findViewById(R.id.title_text)).setText(mTitleText);
        ((TextView) findViewById(R.id.content_text)).setText(mContentText);
        mEditText = (EditText) findViewById(R.id.edit_text);

        TextView confirm = (TextView) findViewById(R.id.confirm_button);
        if (mConfirmText != null) confirm.setText(mConfirmText);
        confirm.setOnClickListener(this);
        TextView cancel = (TextView) findViewById(R.id.cancel_button);
        if (mCancelText != null) cancel.setText(mCancelText);
        cancel.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(this);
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
        if (v.getId() == R.id.confirm_button && mConfirmClickListener != null) {
            mConfirmClickListener.onClick(this);
        } else {
            dismiss();
        }
    }

    /** The text typed into the input field. */
    public String getEditText() {
        return mEditText.getText().toString();
    }

    public SweetAlertEditDialog setTitleText(String text) {
        mTitleText = text;
        return this;
    }

    public SweetAlertEditDialog setContentText(String text) {
        mContentText = text;
        return this;
    }

    public SweetAlertEditDialog setConfirmText(String text) {
        mConfirmText = text;
        return this;
    }

    public SweetAlertEditDialog setCancelText(String text) {
        mCancelText = text;
        return this;
    }

    public SweetAlertEditDialog showCancelButton(boolean show) {
        mShowCancel = show;
        return this;
    }

    public SweetAlertEditDialog setConfirmClickListener(OnEditClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }
}
