/*
 * Opens the social-share panel set up as a feedback mailer. The constructor first removes unwanted
 * share platforms, then registers a mail handler with two fixed recipients and a subject carrying
 * the app's version name, then opens the panel. Both configuration steps run before openShare, so
 * the panel is built from the trimmed platform list.
 */
package com.calnozo.smartwatch.fragment;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

public class MailToCompart {
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	Context context;
	public MailToCompart(Activity context) {
		this.context = context;
		initShare();
		setMail();
		mController.openShare(context, false);
	}
	
	public void setMail(){
		//添加Email平台
		ShareMail emailHandler = new ShareMail(new String[]{"feedback.a@mail.example","feedback.b@mail.example"});
				String version = "";
				try {
					// If the package lookup throws, version stays empty and the subject ends in
					// "()".
					version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
				} catch (Exception e) {
				}
		emailHandler.mConfig.setMailSubject("关于高大师的反馈("+version+")");
		emailHandler.addToSocialSDK();
	}
	
	public void initShare(){
		//删除不用的分享平台
        mController.getConfig().removePlatform(SHARE_MEDIA.WEIXIN,
        										SHARE_MEDIA.WEIXIN_CIRCLE, 
        										SHARE_MEDIA.SMS,
        										SHARE_MEDIA.RENREN,
        										SHARE_MEDIA.DOUBAN,
        										SHARE_MEDIA.SINA,
        										SHARE_MEDIA.TENCENT,
        										SHARE_MEDIA.QQ,
        										SHARE_MEDIA.QZONE
        										);
	}
}
