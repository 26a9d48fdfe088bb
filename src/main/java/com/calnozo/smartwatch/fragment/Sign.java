/*
 * Offers guest access, registration or login. onCreate creates the database and starts push
 * registration when no register value is stored yet. onSkip checks connectivity, then sends a
 * guest request through ClassWS.Guest with the stored register value. WebService.onComplete parses
 * the reply into ClassHandleGuest; it returns to the main screen when the result saves, and shows
 * a toast when it does not.
 */
package com.calnozo.smartwatch.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import baidu.Utils;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassBaseListener;
import com.calnozo.smartwatch.Golf.ClassDialog;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassHandleGuest;
import com.calnozo.smartwatch.Golf.ClassOther;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;

import org.json.JSONException;

public class Sign extends BergerActivity {
	ClassGlobeValues values;

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();
	}

	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView runs.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉標題列
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign);
		DBHelper.createDB(this);
		values = ClassGlobeValues.getInstance(this);
		if (ClassGlobeValues.getInstance(this).getBaiduRegister() == null) {
			PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY, Utils.getMetaValue(Sign.this, "api_key"));
		}
	}

	public void onSkip(View v) {
		final ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no connection a dialog is shown and no request is sent.
		if (!ClassOther.ISINTERNET(conn))
			ClassDialog.NotHaveInterent(Sign.this);
		else if (ClassGlobeValues.getInstance(this).getBaiduRegister() != null) {
			showToast("\u5c06\u8f6c\u4e3a\u8bbf\u5ba2\u6743\u9650");
			showProgress();
			try {
				// The progress shown above is dismissed by WebService.onComplete when the reply
				// arrives.
				WebService ws = new WebService();
				ClassWS.Guest(ws, this, "Guest", values.getBaiduRegister());
			} catch (Exception e) {

				e.printStackTrace();
			}
		} else {
			// With no register value stored, push registration starts first, and the guest request
			// then sends whatever register value is stored at that moment.
			PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY, Utils.getMetaValue(Sign.this, "api_key"));
			showToast("\u5c06\u8f6c\u4e3a\u8bbf\u5ba2\u6743\u9650");
			showProgress();
			try {
				WebService ws = new WebService();
				ClassWS.Guest(ws, this, "Guest", values.getBaiduRegister());
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

	}

	public void onRegister(View v) {
		Intent i = new Intent();
		i.setClass(this, Register.class);
		startActivity(i);
	}

	public void onLogin(View v) {
		Intent i = new Intent();
		i.setClass(this, LoginNew.class);
		startActivity(i);
	}

	private class WebService extends ClassBaseListener {
		public void onComplete(Object obj, Object request) {
			try {
				// Progress is dismissed before parsing, so a JSONException still clears it; the
				// reply object is cast to a String.
				dismissProgress();
				ClassHandleGuest Guest = new ClassHandleGuest((String) obj);
				if (Guest.Save(Sign.this)) {
					BackToMain();
				} else {
					showToast("\u8bbf\u5ba2\u767b\u5165\u5931\u8d25");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
