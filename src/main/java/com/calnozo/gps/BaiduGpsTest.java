package com.calnozo.gps;

import android.content.Context;
import android.location.Location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.calnozo.beacon.OnLocationChangeListener;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;

/**
 * Baidu location source. Each position is kept as the nearby point and handed to the listener's
 * state check; one more than 10 km from the point the course list was built for first rebuilds
 * the list around it (the nearest areas of tempCourse) and tells the listener.
 */
public class BaiduGpsTest implements BDLocationListener {

	private LocationClient client;
	private OnLocationChangeListener listener = null;
	private ClassGlobeValues values;
	private DBHelper helper;

	public BaiduGpsTest(Context context) {
		values = ClassGlobeValues.getInstance(context);
		helper = DBHelper.createDB(context);
		client = new LocationClient(context);
		// Fixes arrive only after start, and go to onReceiveLocation.
		client.registerLocationListener(this);
	}

	/**
	 * Must be set before start.
	 */
	public void setListener(OnLocationChangeListener onchange) {
		// The listener is called on every fix without a null check, so it must not be null.
		this.listener = onchange;
	}

	public void start() {
		client.start();
	}

	public void stop() {
		client.stop();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// The nearby point follows every fix, before the distance check.
		values.setNearByLat(location.getLatitude());
		values.setNearByLng(location.getLongitude());
		Location here = new Location("Baidu");
		here.setLatitude(location.getLatitude());
		here.setLongitude(location.getLongitude());
		Location listPoint = new Location("Baidu");
		listPoint.setLatitude(values.getUpdataByLat());
		listPoint.setLongitude(values.getUpdataByLng());
		// distanceTo returns metres, so 10000 is 10 km.
		if (listPoint.distanceTo(here) > 10000) {
			// The list is rebuilt before the list point moves, so a failure here leaves the old
			// point and the next fix retries.
			helper.replaceCourseListChecked(here);
			// From now on, the next 10 km are measured from this fix.
			values.setUpdataByLat(location.getLatitude());
			values.setUpdataByLng(location.getLongitude());
			// The listener hears of the rebuilt list before the state of the same fix.
			listener.onCheckCourseList(location);
		}
		listener.onSetLocationState(location);
	}
}
