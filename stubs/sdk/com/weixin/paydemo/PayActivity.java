// Stand-in for the WeChat pay demo's PayActivity (billing): its pay request goes to no payment app, and the screen says so.
package com.weixin.paydemo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView result = new TextView(this);
		boolean sent = WXAPIFactory.createWXAPI(this, null).sendReq(new PayReq());
		result.setText(sent ? "WeChat Pay: request sent" : "WeChat Pay: no WeChat app, request not sent");
		setContentView(result);
	}
}
