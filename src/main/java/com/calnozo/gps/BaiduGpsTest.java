package com.calnozo.gps;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.calnozo.beacon.OnLocationChangeListener;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;

/**
 * Baidu location source. Each position is kept as the nearby point and handed to the listener's
 * state check.
 */
public class BaiduGpsTest implements BDLocationListener {

	private LocationClient client;
	private OnLocationChangeListener listener = null;
	private ClassGlobeValues values;

	public BaiduGpsTest(Context context) {
		values = ClassGlobeValues.getInstance(context);
		client = new LocationClient(context);
		client.registerLocationListener(this);
	}

	/**
	 * Must be set before start.
	 */
	public void setListener(OnLocationChangeListener onchange) {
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
		values.setNearByLat(location.getLatitude());
		values.setNearByLng(location.getLongitude());
		listener.onSetLocationState(location);
	}
}
