/*
 * Share and view clicks are passed to the listener with the clicked view, so the listener tells
 * them apart by view id. Back skips the listener. Every click, including share and view, ends by
 * closing the menu through the animated dismiss.
 */
package com.CalraVo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calnozo.smartwatch.Golf.R;

/**
 * Animated menu for one saved round: share it or view its scores. A pressed button goes to the
 * listener and closes the menu.
 */
public class SweetMyRecordMenu extends ModalDialog implements View.OnClickListener {

    private String mTitleText;
    /**
     * Must be set before share or view can be pressed, because onClick calls it without a null
     * check.
     */
    private OnSweetSelectListener mListener;

    public interface OnSweetSelectListener {
        void onSelect(View view);
    }

    public SweetMyRecordMenu(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_myrecord_menu);
        ((TextView) findViewById(R.id.title_text)).setText(mTitleText);
        findViewById(R.id.btnShare).setOnClickListener(this);
        findViewById(R.id.btnView).setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btnBack) {
            mListener.onSelect(v);
        }
        // Runs after the listener returns, so the listener need not close the menu itself.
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
