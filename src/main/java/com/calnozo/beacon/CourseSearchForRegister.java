/*
 * Runs one register beacon scan for each handled intent: it gets the shared IBeaconForRegister,
 * looks up the adapter through initial, sets a ten-second period and starts scanning, and the
 * singleton handles the results.
 */
package com.calnozo.beacon;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

/*
 *  Course Service Search 
 *  
 *  Search Bluetooth Nearby
 */
public class CourseSearchForRegister extends IntentService {

	IBeaconForRegister mBeacon = null;

	public CourseSearchForRegister() {
		super("IBeaconUseTicketScanService");
	}

	final String tag = "IBeaconUseTicketScanService";

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.e("IBeaconUseTicketScanService", "onStartCommand");

		// initial must run before startScan, because startScan uses the adapter that initial sets.
		mBeacon = IBeaconForRegister.getInstance(this);
		mBeacon.initial();
		mBeacon.setPeroid(10);
		mBeacon.startScan();
	}

	@Override
	public void onDestroy() {
		Log.e("IBeaconUseTicketScanService", "Service onDestroy");
		super.onDestroy();
	}

}
