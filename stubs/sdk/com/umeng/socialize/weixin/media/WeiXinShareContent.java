// Stand-in for the Umeng social SDK's WeiXinShareContent: the text and title of a WeChat share.
package com.umeng.socialize.weixin.media;

public class WeiXinShareContent {
	private String shareContent;
	private String title;

	public void setShareContent(String content) {
		shareContent = content;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
