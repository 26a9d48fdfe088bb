// Stand-in for the Umeng social SDK's WeChat handler: WeChat, when installed, is one of the apps the share chooser offers.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	/** Chat or Moments is picked in WeChat itself once the chooser hands it the share. */
	public void setToCircle(boolean toCircle) {
	}
}
