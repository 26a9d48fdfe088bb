// Stand-in for the Umeng social SDK's SocializeConfig: the share settings and the handlers added for the next share.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

public class SocializeConfig {
	private static final SocializeConfig config = new SocializeConfig();

	private String mailSubject;
	private final List<UMSsoHandler> handlers = new ArrayList<UMSsoHandler>();

	public static SocializeConfig getSocializeConfig() {
		return config;
	}

	/**
	 * The share goes out through Android's app chooser, which offers the installed apps rather
	 * than platforms, so there is nothing to remove.
	 */
	public void removePlatform(SHARE_MEDIA... platforms) {
	}

	public void setMailSubject(String subject) {
		mailSubject = subject;
	}

	public String getMailSubject() {
		return mailSubject;
	}

	public void addHandler(UMSsoHandler handler) {
		handlers.add(handler);
	}

	/** Hands back the handlers added since the last share and forgets them. */
	public List<UMSsoHandler> takeHandlers() {
		List<UMSsoHandler> taken = new ArrayList<UMSsoHandler>(handlers);
		handlers.clear();
		return taken;
	}
}
