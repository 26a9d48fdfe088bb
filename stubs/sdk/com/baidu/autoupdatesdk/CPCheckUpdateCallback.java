// Stand-in for the Baidu auto-update SDK's CPCheckUpdateCallback: the answer to an update check.
package com.baidu.autoupdatesdk;

public interface CPCheckUpdateCallback {
	/** Both are null when there is no update. */
	void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall);
}
