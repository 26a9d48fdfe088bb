/*
 * Splash activity that reads login state from ClassGlobeValues on creation and leaves at once,
 * either through BackToMain or to SplashActivity. When the network is up, onSkip starts a thread
 * that waits for a push registration id. Handler message 1 then calls the Guest web service, whose
 * reply is saved and leads home on success.
 */
package com.calnozo.smartwatch.fragment;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import baidu.Utils;

import com.baidu.android.pushservice.PushManager;
import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassBaseListener;
import com.calnozo.smartwatch.Golf.ClassDialog;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassHandleGuest;
import com.calnozo.smartwatch.Golf.ClassOther;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.R;

import org.json.JSONException;

public class Beginner extends BergerActivity {

	ClassGlobeValues values;
	final long Timer = 3000;
	// retries the Baidu push registration a few times, then falls back to a placeholder id
	Thread getKEY = new Thread() {
		int count = 0;

		public void run() {
			while (ClassGlobeValues
					.getInstance(Beginner.this).getBaiduRegister() == null) {
				// While the id stays null, count takes 0 to 3, so startWork is called up to four
				// times about 5 s apart before "99999" is stored and the loop exits.
				if (count <= 3) {
					// login type 0: API key
					PushManager.startWork(getApplicationContext(),
							0,
							Utils.getMetaValue(Beginner.this, "api_key"));
					// Message 2 moves showProgress onto the main thread, since this loop runs on
					// the worker thread.
					myHandle.sendEmptyMessage(2);
					try {
						count++;
						// An interrupt is caught and printed, so the loop keeps going instead of
						// ending.
						Thread.sleep(5000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					values.setBaiduRegister("99999");
					break;
				}
			}
			Log.d("getBaiduRegister", values.getBaiduRegister());
			// Message 1 is sent on both exits, so the Guest call happens whether the id arrived or
			// was set to "99999".
			myHandle.sendEmptyMessage(1);
			super.run();
		}
	};

	Handler myHandle = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				try {
					ClassWS.Guest(new WebService(), Beginner.this,
							"Guest", values.getBaiduRegister());
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (getKEY.isAlive())
						getKEY.interrupt();
					getKEY = null;
				} catch (Exception e) {

				}
				System.gc();
			} else if (msg.what == 2) {
				showProgress();
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_splash);

		values = ClassGlobeValues.getInstance(Beginner.this);
		checkLogin();
	}

	 public void onSkip() {
	 if (!ClassOther.ISINTERNET((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE))) {
	 ClassDialog.NotHaveInterent(Beginner.this);
	 } else
	 getKEY.start();
	 }

	 private void checkLogin() {
	 // Guests, and users without a course member id, both go through BackToMain. Only a stored
	 // member id leads to SplashActivity, and only that path finishes this activity here.
	 if (values.isGuest())
	 BackToMain();
	 else{
	 if(values.getCourseMemberId()==null)
	 BackToMain();
	 else{
		Intent i = new Intent();
		i.setClass(Beginner.this, SplashActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		Beginner.this.finish();
	 	} 
	 }
	 }

	@Override
	public void onBackPressed() {
	}

	/**
	 * Returning true for every key swallows all key presses while this activity has focus, and
	 * onBackPressed is empty as well.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	/**
	 * Closes the progress dialog, then saves the parsed guest data and goes home on success or
	 * shows a toast on failure. A JSON error is only printed, with no navigation.
	 */
	private class WebService extends ClassBaseListener {
		@Override
		public void onComplete(Object json, Object state) {
			try {
				dismissProgress();
				ClassHandleGuest Guest = new ClassHandleGuest((String) json);
				if (Guest.Save(Beginner.this))
					BackToMain();
				else
					showToast("\u8bbf\u5ba2\u767b\u5165\u5931\u8d25");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
