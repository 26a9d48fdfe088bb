// Stand-in for the Baidu auto-update SDK: there is no update server, so every check answers that there is no update.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class BDAutoUpdateSDK {

	/** Answers at once with no update info (null, null). */
	public static void cpUpdateCheck(Context context, CPCheckUpdateCallback callback) {
		callback.onCheckUpdateCallback(null, null);
	}

	/** There is nothing to download from; the callback is told the download failed. */
	public static void cpUpdateDownload(Context context, AppUpdateInfo info,
			CPUpdateDownloadCallback callback) {
		callback.onFail(new IllegalStateException("no update server"), null);
	}

	/** Hands the package file to the system installer. */
	public static void cpUpdateInstall(Context context, String apkPath) {
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(new File(apkPath)),
				"application/vnd.android.package-archive");
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(install);
	}
}
