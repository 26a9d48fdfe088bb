// Stand-in for the Umeng social SDK's UMSocialService: a share goes out as an Android send Intent through the app chooser.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class UMSocialService {
	private String shareContent;
	private WeiXinShareContent shareMedia;

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareMedia(WeiXinShareContent media) {
		shareMedia = media;
	}

	/**
	 * Sends the share text (the media's text when media is set), the mail subject and what the
	 * added handlers put on it, letting the user pick the app.
	 */
	public void openShare(Activity activity, boolean forceLogin) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, shareMedia != null ? shareMedia.getShareContent() : shareContent);
		if (shareMedia != null)
			send.putExtra(Intent.EXTRA_TITLE, shareMedia.getTitle());
		if (getConfig().getMailSubject() != null)
			send.putExtra(Intent.EXTRA_SUBJECT, getConfig().getMailSubject());
		for (UMSsoHandler handler : getConfig().takeHandlers())
			handler.onShare(send);
		activity.startActivity(Intent.createChooser(send, null));
	}
}
