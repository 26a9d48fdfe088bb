// Stand-in for the Umeng social SDK's platform handler: once added, it may fill in the next share's send Intent.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {
	public SocializeConfig mConfig = SocializeConfig.getSocializeConfig();

	public void addToSocialSDK() {
		mConfig.addHandler(this);
	}

	/** Puts this platform's extras (e.g. mail addresses) on the share's send Intent. */
	public void onShare(Intent send) {
	}
}
