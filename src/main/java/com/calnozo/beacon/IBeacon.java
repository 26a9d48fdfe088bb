/*
 * Scans for Bluetooth LE iBeacon advertisements that carry one fixed UUID and reports the last one
 * seen to a scan listener. getInstance builds one shared instance and a main-looper Handler, and
 * initial fetches the adapter. startScan then clears beaconMap, starts the LE scan and posts a
 * delayed task that stops the scan after mPeroid seconds. While the scan runs, onLeScan fills
 * beaconMap, and the delayed task passes the map to onScaned or calls onNoDevice.
 */
package com.calnozo.beacon;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothAdapter.LeScanCallback;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import java.util.Calendar;
import java.util.LinkedHashMap;

@SuppressLint("NewApi")
public class IBeacon implements IBeaconAction, LeScanCallback {
	static final String tag = "IBeacon";

	static Handler mHandler = null;
	static IBeacon beaconInstance = null;
	BluetoothAdapter mBluetoothAdapter;
	BluetoothManager mBluetoothManager;
	Context mContext = null;
	BluetoothGatt _BluetoothGatt = null;
	String TAG = "IBeacon";
	int mPeroid = 7;
	int mNext = 60;
	LeScanCallback mCallback;

	static public synchronized IBeacon getInstance(Context ctx) {
		IBeacon mInstance = null;
		try {
			if (beaconInstance == null) {
				Log.e(tag, "尚未存在 , 返回新的");
				// The Handler is bound to the first caller's main looper and reused after that, so
				// the delayed stop task runs on the main thread.
				mHandler = new Handler(ctx.getMainLooper());
				mInstance = new IBeacon(ctx);
				beaconInstance = mInstance;
			} else {
				Log.e(tag, "已經存在 , 返回原有的");
				mInstance = beaconInstance;
			}
		} catch (Exception e) {
			// Any failure while building leaves mInstance null, so callers may get null back.
			e.printStackTrace();
		}
		return mInstance;
	}

	public IBeacon(Context ctx) {
		mContext = ctx;
		mCallback = this;
		Log.d(tag, "IBeacon onStart");
	}

	@Override
	public boolean initial() {
		boolean isOK = false;
		if (!mContext.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			return isOK;
		} else {
			mBluetoothManager = (BluetoothManager) mContext
					.getSystemService(Context.BLUETOOTH_SERVICE);
			mBluetoothAdapter = mBluetoothManager.getAdapter();
			if (mBluetoothAdapter == null) {
				isOK = false;
			} else {
				isOK = true;
			}
		}
		return isOK;
	}

	OnBroadcastListener onbroadcast = null;
	OnBeaconScanListener onbeaconScan = null;

	@Override
	public void startScan() {
		Log.d(tag, "startScan has been called..");
		Calendar cal = Calendar.getInstance();
		int timerHour = cal.get(Calendar.HOUR_OF_DAY);
		boolean isOnCurrentTimer = true;
		if (!(mBluetoothAdapter == null) && mBluetoothAdapter.isEnabled()) {
			// Scans only between 05:00 and 20:59; for example, at 21:00 the hour is 21, which is
			// above 20, so onTimerNotMatch is called and no scan starts.
			if (timerHour < 5 || timerHour > 20) {
				isOnCurrentTimer = false;
			}
		} else { // Bluetooth not avaiable
			isOnCurrentTimer = false;
		}

		// setScanListener must be called first, because every outcome below calls onbeaconScan.
		if (isOnCurrentTimer) {
			beaconMap.clear(); // Clear first
			
			// The period is in seconds, so the default of 7 gives a 7000 ms delay before the scan
			// stops and results are reported.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					stopScan();
					if(beaconMap.isEmpty()) {
						onbeaconScan.onNoDevice();
					}else {
						// Don't forget append the major & minor , since the beaconMap is hashmap what is list<key , value> so Don't worry !
						onbeaconScan.onScaned(beaconMap);
					}
				}
			}, mPeroid * 1000);
			// stopScan passes the same mCallback, so setCallback must not change it while a scan
			// runs, or stopLeScan would not stop this scan.
			mBluetoothAdapter.startLeScan(mCallback);
		} else {
			onbeaconScan.onTimerNotMatch();
		}

	}

	@Override
	public void stopScan() {
		if (mBluetoothAdapter != null)
			mBluetoothAdapter.stopLeScan(mCallback);
	}

	@Override
	public void clearData() {
		beaconMap.clear();
	}

	@Override
	public void setPeroid(int peroid) {
		mPeroid = peroid;
	}

	@Override
	public void toNextScan(int second) {
		mNext = second;
	}

	@Override
	public void setCallback(LeScanCallback callback) {
		mCallback = callback;
	}

	/**
	 * Keyed by device MAC address, with each value holding {major, minor}; insertion order is
	 * kept.
	 */
	LinkedHashMap<String, int[]> beaconMap = new LinkedHashMap<String, int[]>();

	@Override
	public void onLeScan(final BluetoothDevice device, int rssi,
			byte[] scanRecord) {
		final String DeviceAddress = device.getAddress();
		IBeaconData iBeacon = IBeaconData.generateiBeacon(scanRecord);
		if (iBeacon != null) {
			String mUUID = "E2C56DB5-DFFB-48D2-B060-D0F5A71096E0".toLowerCase();
			String scanUUID = iBeacon.beaconUuid.toString().toLowerCase();
			boolean isMatchUUID = scanUUID.equals(mUUID);
			if (isMatchUUID) {
				iBeacon.macAddress = DeviceAddress;
				Log.i(tag, "Beacon Major:" + iBeacon.major + "\nBeacon Minor:"
						+ iBeacon.minor + "\nBeacon UUID:" + iBeacon.beaconUuid
						+ "\nBeacon MAC address:" + iBeacon.macAddress);
				// Beacons whose major or minor equals 0 are ignored.
				if (!(iBeacon.major == 0) && !(iBeacon.minor == 0)) {
					// The map is cleared before each put, so it holds at most one entry: the
					// latest qualifying beacon.
					beaconMap.clear();
					beaconMap.put(DeviceAddress, new int[] { iBeacon.major, // major
							iBeacon.minor // minor
							});
				}
			}
		}
	}

	public void setBroadcastListener(OnBroadcastListener listener) {
		onbroadcast = listener;
	}

	public void setScanListener(OnBeaconScanListener beaconScanListener) {
		onbeaconScan = beaconScanListener;
	}

}
