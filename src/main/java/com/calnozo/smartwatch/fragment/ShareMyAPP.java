package com.calnozo.smartwatch.fragment;

import android.app.Activity;

import com.calnozo.smartwatch.Golf.R;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import homepage.HomepageActivity;

/** Opens the share panel with the app's share text, to invite friends, as soon as it is constructed. */
public class ShareMyAPP {
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	public ShareMyAPP(Activity activity) {
		mController.setShareContent(activity.getString(
				HomepageActivity.showHome ? R.string.shares_str : R.string.shares_str2));
		mController.openShare(activity, false);
	}
}
