// Stand-in for the Baidu location SDK's LocationClient: hands on each position Android's LocationManager reports.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient implements LocationListener {
	private final LocationManager manager;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/** Listens to every provider but the passive one, once a second. */
	public void start() {
		for (String provider : manager.getAllProviders()) {
			if (!LocationManager.PASSIVE_PROVIDER.equals(provider))
				manager.requestLocationUpdates(provider, 1000, 0, this, Looper.getMainLooper());
		}
	}

	public void stop() {
		manager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		BDLocation bdLocation = new BDLocation(location);
		for (BDLocationListener listener : listeners)
			listener.onReceiveLocation(bdLocation);
	}
}
