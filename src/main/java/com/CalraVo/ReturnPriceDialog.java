/*
 * onCreate copies the texts from the chainable setters into alert_returnprice, so they must be set
 * before the dialog is first shown. The back button's click goes to dismiss, which plays the out
 * animation before closing.
 */
package com.CalraVo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calnozo.smartwatch.Golf.R;

/**
 * Animated dialog showing an order's return price under its title; the back button closes it.
 */
public class ReturnPriceDialog extends ModalDialog implements View.OnClickListener {

    private String mTitleText;
    private String mReturnPrice;

    public ReturnPriceDialog(Context context) {
        super(context);
        // The back key closes the dialog, but a touch outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // title_text and content_text receive the stored strings; a null leaves the view empty
        // rather than hidden.
        setContentView(R.layout.alert_returnprice);
        ((TextView) findViewById(R.id.title_text)).setText(mTitleText);
        ((TextView) findViewById(R.id.content_text)).setText(mReturnPrice);
        findViewById(R.id.btnBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public ReturnPriceDialog setTitleText(String text) {
        mTitleText = text;
        return this;
    }

    public ReturnPriceDialog setReturnPrice(String text) {
        mReturnPrice = text;
        return this;
    }
}
