/*
 * Receives callbacks from the WeChat SDK through the base callback activity. Incoming requests are
 * ignored, and each response only has its error code logged.
 */
package com.calnozo.smartwatch.Golf.wxapi;

import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
	private static final String TAG = "MicroMsg.WXPayEntry";
	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
	}

}
