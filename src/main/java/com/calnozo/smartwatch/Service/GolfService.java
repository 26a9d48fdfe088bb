/*
 * A started, unbound service. Each start with a non-null intent logs the intent's action and
 * schedules a single logging task to run 3000 ms later. On destroy it cancels the pending task and
 * broadcasts the golf stop action.
 */
package com.calnozo.smartwatch.Service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

public class GolfService extends Service {

	public static int P =0;
	public static int C =0;
	public static int B =0;
	public static int H =0;
	public static int F =0;
	public static final String TAG = "GolfService";

	final Handler handler = new Handler();

	int period = 3000;
	final Runnable r = new Runnable() {

		@Override
		public void run() {

			Log.i(TAG, "send golf data to smart app");

		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.i("sGolfService", "onStart");


		if (intent != null) {
			try {
				// Removing the task before posting keeps at most one run pending. Repeated starts
				// within the period push that run back instead of stacking copies.
				handler.removeCallbacks(r);
			} catch (Exception e) {
			}
			handler.postDelayed(r, period);
			String action = intent.getAction();
			Log.e("GolfService_onStart", "Action is" + action);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(r);
		super.onDestroy();
		Intent intentServerOpened = new Intent(
				"android.intent.action.calnozo.GolfService.stop");
		sendBroadcast(intentServerOpened);
	}

}
