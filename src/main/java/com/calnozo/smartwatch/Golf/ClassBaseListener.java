/*
 * Base callback for asynchronous requests: subclasses must implement onComplete with the request
 * code and result, while the error hooks have defaults. The default exception and status handlers
 * post to the activity's UI thread, pass a run_failed message with a short tag to
 * ClassDialog.Finish, and remove dialog id 1.
 */
package com.calnozo.smartwatch.Golf;

import android.app.Activity;

public abstract class ClassBaseListener {

	/**
	 * 回傳方法
	 * 
	 * @param requestCode
	 *            請求代碼
	 * @param o
	 *            回傳物件
	 */
	public abstract void onComplete(Object requestCode, Object o);

	/**
	 * 執行遇到錯誤
	 */
	public void onError() {
	}

	public void onNullActivityResponseStatusCodeError() {
	}

	public void onIOException(final Activity a, Exception e) {
		a.runOnUiThread(new Runnable() {
			public void run() {
				ClassDialog.Finish(a, a.getText(R.string.run_failed)
						.toString()
						+ "(IO_E)");
				// Id 1 is DIALOG2_KEY in BergerActivity, the please-wait ProgressDialog; removing
				// it also drops the cached instance.
				a.removeDialog(1);
			}
		});
	}

	public void onClientProtocolException(final Activity a, Exception e) {
		a.runOnUiThread(new Runnable() {
			public void run() {
				ClassDialog.Finish(a, a.getText(R.string.run_failed)
						.toString()
						+ "(CP_E)");
				a.removeDialog(1);
			}
		});
	}

	public void onHttpResponseStatusCodeError(final Activity a) {
		a.runOnUiThread(new Runnable() {
			public void run() {
				ClassDialog.Finish(a, a.getText(R.string.run_failed)
						.toString()
						+ "(HR_E)");
				a.removeDialog(1);
			}
		});
	}

	/**
	 * Unlike the other handlers, this one adds no tag and swallows any exception thrown while
	 * posting the runnable.
	 */
	public void onException(final Activity a, Exception e) {
		try {
			a.runOnUiThread(new Runnable() {
				public void run() {
					ClassDialog.Finish(a, a.getText(R.string.run_failed)
							.toString());
					a.removeDialog(1);
				}
			});
		} catch (Exception x) {
			// ignored
		}
	}
}
