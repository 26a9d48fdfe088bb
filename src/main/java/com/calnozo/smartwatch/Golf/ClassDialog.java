package com.calnozo.smartwatch.Golf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The app's plain message dialogs. Each one is an AlertDialog over the given Activity with a
 * "yes" button; Finish and Back close the Activity when it is pressed.
 */
public class ClassDialog {

	/*- 顯示訊息, 按下後結束畫面 -*/
	public static void Finish(final Activity activity, String msg) {
		// The back key closes the dialog without finishing, because the builder keeps its default
		// cancelable setting.
		new AlertDialog.Builder(activity)
				.setMessage(msg)
				.setPositiveButton(activity.getText(R.string.yes),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								activity.finish();
							}
						}).show();
	}

	/*- 顯示訊息, 按下後交給 listener (null 時只關閉對話框) -*/
	public static void Yes(Activity activity, String msg, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(activity)
				.setMessage(msg)
				.setPositiveButton(activity.getText(R.string.yes), listener)
				.show();
	}

	/*- 確認離開: 是則結束畫面, 並讓下層畫面在 onResume 時一併結束 -*/
	public static void Back(final Activity activity, String msg) {
		AlertDialog.Builder ad = new AlertDialog.Builder(activity);

		ad.setMessage(msg);
		ad.setPositiveButton(activity.getText(R.string.yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// The flag has to be set before finish(), so it is already in place when the
				// screen below resumes.
				ClassGlobeValues.getInstance(activity).setBackType(1);
				activity.finish();
			}
		});
		// The empty listener only closes the dialog; the Activity stays open.
		ad.setNeutralButton(activity.getText(R.string.no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});
		ad.show();
	}

	/*- 無網路 -*/
	public static void NotHaveInterent(Activity activity) {
		// The fixed texts here are shown as they are, with the same plain yes button as Yes.
		Yes(activity, "无法连接网络，请检查网络设置。", null);
	}

	/*- GPS 未開啟 -*/
	public static void NotHaveGps(Activity activity) {
		Yes(activity, "GPS未开启，请在设置中开启GPS。", null);
	}

	/**
	 * check and Login only show msg; they behave like Yes with no listener.
	 */
	public static void check(Activity activity, String msg) {
		Yes(activity, msg, null);
	}

	/*- 登入失敗 -*/
	public static void Login(Activity activity, String msg) {
		Yes(activity, msg, null);
	}

	/*- 訪客使用會員功能時, 提示登入 -*/
	public static void SignInDialog(Activity activity) {
		Yes(activity, "请先登入会员。", null);
	}
}
