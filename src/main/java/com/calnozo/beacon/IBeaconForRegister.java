/*
 * Watches Bluetooth LE iBeacon advertisements from one fixed device address and stops scanning
 * once that device's estimated distance falls below scanDistance. getInstance shares one instance
 * with a main-looper Handler, initial fetches the adapter, and startScan begins the LE scan with
 * mCallback, which defaults to this object. onLeScan parses each record and estimates distance
 * from the beacon's one-meter RSSI and the received RSSI. It then posts the check to the main
 * thread, where a match sets isReached and calls stopScan.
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

/**
 * iBeacon
 * <p>
 * 在使用此類別時候需要建立機制處理廣播
 * */
@SuppressLint("NewApi")
public class IBeaconForRegister implements IBeaconAction, LeScanCallback {

	static final String tag = "IBeaconForRegister";
	static Handler mHandler = null;
	static IBeaconForRegister beaconInstance = null;
	int cosIndex;
	BluetoothAdapter mBluetoothAdapter;
	BluetoothManager mBluetoothManager;
	Context mContext = null;
	BluetoothGatt _BluetoothGatt = null;
	String TAG = "IBeaconUseTicket";
	/**
	 * Tracks scan state: Close after construction, isScan once startScan begins, and Done after
	 * stopScan.
	 */
	Scan isScan = null;
	int mPeroid = 0;
	int mNext = 0;
	int scanCount = 0;
	/**
	 * Threshold in the units that calculateAccuracy returns; a reading of 99.9 stops the scan,
	 * while 100 does not.
	 */
	double scanDistance = 100;
	final String TESTBEACON = "D6:F5:E9:B9:73:01";
	boolean isReached = false;
	LeScanCallback mCallback;

	static public synchronized IBeaconForRegister getInstance(Context ctx) {
		IBeaconForRegister mInstance = null;
		if (beaconInstance == null) {
			Log.e(tag, "尚未存在 , 返回新的");
			mHandler = new Handler(ctx.getMainLooper());
			mInstance = new IBeaconForRegister(ctx);
			beaconInstance = mInstance;
		} else {
			Log.e(tag, "已經存在 , 返回原有的");
			mInstance = beaconInstance;
		}

		return mInstance;
	}

	public IBeaconForRegister(Context ctx) {
		mContext = ctx;
		mCallback = this;
		isScan = Scan.Close;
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

	@Override
	public void startScan() {

		// Reset on each start so that an earlier arrival does not carry over.
		isReached = false;
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isReached)
					;
			}
		}, mPeroid * 1000);
		isScan = Scan.isScan;
		// initial must have returned true first; otherwise mBluetoothAdapter is null here.
		mBluetoothAdapter.startLeScan(mCallback);

	}

	@Override
	public void stopScan() {
		isScan = Scan.Done;
		mBluetoothAdapter.stopLeScan(mCallback);
		Log.e(tag, "stopScan");
	}

	@Override
	public void clearData() {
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

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

		final String DeviceAddress = device.getAddress();

		IBeaconData iBeacon = IBeaconData.generateiBeacon(scanRecord);
		// Not an iBeacon advertisement
		if (iBeacon == null) {
			return;
		}
		iBeacon.macAddress = DeviceAddress;
		final double Distance = iBeacon.calculateAccuracy(iBeacon.oneMeterRssi,
				rssi);
		// The check runs on the main looper, the same thread as the delayed task posted in
		// startScan.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (DeviceAddress.equals(TESTBEACON)) {
					if (Distance < scanDistance) {
						isReached = true;
						stopScan();
					}
				}
			}
		});

	}

}
