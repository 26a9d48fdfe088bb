// Stand-in for the Umeng social SDK's WXCallbackActivity: the screen WeChat reports back to; no WeChat app reports here, so it closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public abstract class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}

	public abstract void onReq(BaseReq req);

	public abstract void onResp(BaseResp resp);
}
