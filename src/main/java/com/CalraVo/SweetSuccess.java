/*
 * setContentText stores the message and onCreate copies it into alert_success, so it must be set
 * before the first show. The confirm button's click only closes the dialog through the animated
 * dismiss.
 */
package com.CalraVo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calnozo.smartwatch.Golf.R;

/**
 * Animated success notice: a tick, a message and a confirm button that closes it.
 */
public class SweetSuccess extends ModalDialog implements View.OnClickListener {

    private String mContentText;

    public SweetSuccess(Context context) {
        super(context);
        setCancelable(true);
        // The back key closes the notice; a touch outside does not.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_success);
        ((TextView) findViewById(R.id.content_text)).setText(mContentText);
        findViewById(R.id.confirm_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public SweetSuccess setContentText(String text) {
        mContentText = text;
        return this;
    }
}
