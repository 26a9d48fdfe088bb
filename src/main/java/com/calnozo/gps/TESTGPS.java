/*
 * Watches coarse, low-power location fixes and decides whether a course list must be refreshed
 * before each fix is handed on. start checks connectivity and the network provider, then registers
 * this object for updates. onLocationChanged compares each fix with the point where the list was
 * last refreshed. A jump of over 10 km refreshes the list on a worker thread and hands the fix
 * back through myCheckHandler, which stores it as the new reference point and notifies the
 * listener; smaller moves go to the listener at once. setListener must be called before fixes
 * arrive, and stop unregisters.
 */
package com.calnozo.gps;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.calnozo.beacon.OnLocationChangeListener;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassOther;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;

public class TESTGPS implements LocationListener {
	final String tag = "GPSHandle";
	final float DEFAULT_DISTANCE = 300;
	// 系統服務
	private LocationManager mgr;
	private OnLocationChangeListener listener = null;

	private ClassGlobeValues values = null;
	private DBHelper helper = null;
	private Context ctx;
	private int courseCount = 0;

	public TESTGPS(Context context) {
		ctx = context;
		helper = DBHelper.createDB(ctx);
		values = ClassGlobeValues.getInstance(ctx);
	}

	/**
	 * Each fix is first stored as the nearby point in ClassGlobeValues, then measured against the
	 * stored update coordinates. For example, a fix 12 km from that point takes the refresh
	 * branch, while one 3 km away goes straight to onSetLocationState.
	 */
	public void onLocationChanged(Location location) {

		Log.e("Location from " + location.getProvider(), location.getLatitude() + "," + location.getLongitude());
		Toast.makeText(ctx, "AGPS:" + location.getLatitude() + "," + location.getLongitude(), Toast.LENGTH_LONG).show();;
		values.setNearByLat(location.getLatitude());
		values.setNearByLng(location.getLongitude());
		Log.d(tag, "" + values.getSwitchFor1Hour());
		final Location location_final = new Location(location.getProvider());
		location_final.setLatitude(values.getUpdataByLat());
		location_final.setLongitude(values.getUpdataByLng());
		// distanceTo returns metres, so 10000 is 10 km. In the refresh branch the reference copy
		// is overwritten with the new fix, so the worker and the handler both receive the current
		// position.
		if (location_final.distanceTo(location) > 10000) {
			Toast.makeText(ctx, "檢查列表是否需要更新", Toast.LENGTH_LONG).show();
			Log.e(tag, "檢查列表是否需要更新");
			values.setSwitchFor1Hour(false);
			location_final.setLatitude(location.getLatitude());
			location_final.setLongitude(location.getLongitude());

			// The database replace runs off the calling thread, and its result comes back through
			// myCheckHandler, so the listener calls run on the handler's thread rather than on
			// this worker.
			new Thread() {
				public void run() {
					helper.replaceCourseListChecked(location_final);

					Message msg = new Message();
					msg.what = 1;
					msg.obj = location_final;
					myCheckHandler.sendMessage(msg);
					interrupt();
				}
			}.start();
		} else {
			Log.e(tag, " 不需要檢查列表更新 , 所以開始檢查是否進入球場");
			listener.onSetLocationState(location);
		}
	}

	/**
	 * Handler myCheckHandler; 課程列表是否需要更新
	 */
	Handler myCheckHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// For what 1, the refreshed fix is saved as the new reference point before anyone is
			// notified, so the next fix is measured from it; onCheckCourseList is called before
			// onSetLocationState. Other codes are ignored.
			switch (msg.what) {
			case 1:
				values.setUpdataByLat(((Location) msg.obj).getLatitude());
				values.setUpdataByLng(((Location) msg.obj).getLongitude());
				listener.onCheckCourseList((Location) msg.obj);
				listener.onSetLocationState((Location) msg.obj); // 這裡會進入更新列表裡
				break;
			default:
				break;

			}
			super.handleMessage(msg);
		}
	};

	private double getDistance(Location p1, Location p2) {
		return p1.distanceTo(p2);
	}

	public void setListener(OnLocationChangeListener onchange) {
		this.listener = onchange;
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.e("NETWORK_PROVIDER onStatusChanged", "" + provider);
	}

	/******************************************************
	 * GPS
	 ******************************************************/
	private boolean getGPS() {
		mgr = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// When ClassOther.ISINTERNET reports no connection, this returns false without
		// registering. When the network provider is off, it also drops any earlier registration.
		if (!ClassOther.ISINTERNET(cm)) { // 沒網路就不會更新課程列表
			Log.d("bestProvider", "ISINTERNET");
			return false;
		} else if (!mgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			Log.d("bestProvider", "isProviderEnabled");
			mgr.removeUpdates(this);
			return false;
		}
		return true;
	}

	public void start() {
		if (getGPS()) {
			Criteria criteria = new Criteria();
			// 低精確度
			criteria.setAccuracy(Criteria.ACCURACY_COARSE);

			// 取得較省電的來源
			criteria.setPowerRequirement(Criteria.POWER_LOW);

			// Passing true makes getBestProvider choose only among enabled providers that fit the
			// coarse, low-power criteria.
			String bestProvider = mgr.getBestProvider(criteria, true);
			Log.i("bestProvider", "bestProvider = " + bestProvider);

			Log.i("NETWORK_PROVIDER", "" + mgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
			// Updates are requested at most every 120000 ms (two minutes) with a minimum distance
			// of 0, so a fix can arrive even when the device has not moved.
			mgr.requestLocationUpdates(bestProvider, 120000L, 0.0f, this);
		} else {
			Log.d("bestProvider", "FALSE");
		}
	}

	public void stop() {
		// mgr is assigned only in getGPS. Any exception from removeUpdates, such as when start was
		// never called, is swallowed.
		try {
			mgr.removeUpdates(this);
		} catch (Exception e) {
		}
	}

}
