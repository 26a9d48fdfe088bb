// Stand-in for the WeChat SDK's WXAPIFactory (billing): no WeChat app is linked, so nothing is handed to a payment app.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			/** There is no WeChat app to register with. */
			public boolean registerApp(String appId) {
				return false;
			}

			/** Hands the request to no app and reports that it was not sent. */
			public boolean sendReq(BaseReq req) {
				Log.w("WXAPI", "no WeChat app: " + req.getClass().getSimpleName() + " not sent");
				return false;
			}
		};
	}
}
