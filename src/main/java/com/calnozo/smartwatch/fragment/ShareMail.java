package com.calnozo.smartwatch.fragment;

import android.content.Intent;

import com.umeng.socialize.sso.UMSsoHandler;

/** The mail platform of the share panel: the share goes out as a mail to the given addresses. */
public class ShareMail extends UMSsoHandler {
	String[] to;

	public ShareMail(String[] to) {
		this.to = to;
	}

	@Override
	public void onShare(Intent send) {
		send.putExtra(Intent.EXTRA_EMAIL, to);
	}
}
