/*
 * As in the other dialogs, the setters only store values, and onCreate copies them into
 * alert_edit_dialog and keeps a reference to the input field. Callers read the typed text through
 * getEditText, usually from the confirm listener, which receives the dialog. A confirm with no
 * listener and any cancel click both run the animated dismiss.
 */
package com.CalraVo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnozo.smartwatch.Golf.R;

/**
 * Animated dialog asking for one line of text: a title, a content text, an input field, a confirm
 * button that hands the dialog to its listener and, with showCancelButton(true), a cancel button
 * that closes it.
 */
public class SweetAlertEditDialog extends ModalDialog implements View.OnClickListener {

    private String mTitleText;
    private String mContentText;
    private String mConfirmText;
    private String mCancelText;
    private boolean mShowCancel;
    /**
     * Assigned in onCreate, so getEditText works only after the dialog has been created.
     */
    private EditText mEditText;
    private OnEditClickListener mConfirmClickListener;

    public interface OnEditClickListener {
        void onClick(SweetAlertEditDialog sweetAlertDialog);
    }

    public SweetAlertEditDialog(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title and content are set unconditionally, so a null text leaves its view empty rather
        // than hidden as SweetAlertDialog does.
        setContentView(R.layout.alert_edit_dialog);

        ((TextView) findViewById(R.id.title_text)).setText(mTitleText);
        ((TextView) findViewById(R.id.content_text)).setText(mContentText);
        mEditText = (EditText) findViewById(R.id.edit_text);

        TextView confirm = (TextView) findViewById(R.id.confirm_button);
        if (mConfirmText != null) confirm.setText(mConfirmText);
        confirm.setOnClickListener(this);
        TextView cancel = (TextView) findViewById(R.id.cancel_button);
        if (mCancelText != null) cancel.setText(mCancelText);
        // Cancel is hidden unless showCancelButton(true) was called; it has no listener of its own
        // and always dismisses.
        cancel.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button with a listener reaches that listener, and then nothing here
        // closes the dialog, so the listener must dismiss it.
        if (v.getId() == R.id.confirm_button && mConfirmClickListener != null) {
            mConfirmClickListener.onClick(this);
        } else {
            dismiss();
        }
    }

    /** The text typed into the input field. */
    public String getEditText() {
        // Reads the field's current text at call time; empty when nothing was typed.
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
