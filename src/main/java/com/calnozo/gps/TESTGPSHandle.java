/*
 * Receives fine-accuracy fixes from a GPS-backed provider and forwards each one unchanged to the
 * registered OnLocationChangeListener through onSetLocationState. start registers only when the
 * GPS provider is enabled, using a two-minute interval and no minimum distance, and stop
 * unregisters. myCheckHandler can store a fix as the course-list reference point and notify the
 * listener. Two private helpers check an NMEA sentence's checksum and log fields of a GGA
 * sentence. setListener must be called before start.
 */
package com.calnozo.gps;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.calnozo.beacon.OnLocationChangeListener;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;

public class TESTGPSHandle implements LocationListener {
	final String tag = "GPSHandle";
	final float DEFAULT_DISTANCE = 300;
	// 系統服務
	private LocationManager mgr;
	private OnLocationChangeListener listener = null;

	private ClassGlobeValues values = null;
	private DBHelper helper = null;
	private Context ctx;
	private int courseCount = 0;

	public TESTGPSHandle(Context context) {
		ctx = context;
		helper = DBHelper.createDB(ctx);
		values = ClassGlobeValues.getInstance(ctx);
	}

	/**
	 * No distance check or list refresh happens here; the listener receives every fix as it
	 * arrives.
	 */
	public void onLocationChanged(Location location) {
		Log.e("Location from " + location.getProvider(), location.getLatitude() + "," + location.getLongitude());
		Log.d(tag, "" + values.getSwitchFor1Hour());
		listener.onSetLocationState(location);
	}

	/**
	 * Handler myCheckHandler; 課程列表是否需要更新
	 */
	Handler myCheckHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A what of 1 with a Location in obj records that location as the reference point,
			// then calls onCheckCourseList before onSetLocationState. Other codes are ignored.
			switch (msg.what) {
			case 1:
				values.setUpdataByLat(((Location) msg.obj).getLatitude());
				values.setUpdataByLng(((Location) msg.obj).getLongitude());
				listener.onCheckCourseList((Location) msg.obj);
				listener.onSetLocationState((Location) msg.obj);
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

	/**
	 * 檢查 NMEA 句子: 須以"$"開頭、含有"*"符號, 且檢查碼正確
	 */
	private boolean isValidForNmea(String rawNmea) {
		boolean isvalid = true;
		byte checkSumCalcValue = 0;
		byte nmeaBytes[] = rawNmea.getBytes();
		// 取得"*"符號的索引位置
		int checkSumIndex = rawNmea.indexOf("*");
		// The checksum is the XOR of each byte strictly between '$' and '*', compared with the hex
		// digits after '*'. For example, in "$AB*03", 0x41 XOR 0x42 is 0x03, so the sentence is
		// valid. An empty string throws from charAt(0), and non-hex text after '*' makes parseInt
		// throw NumberFormatException.
		if ((rawNmea.charAt(0) != '$') || (checkSumIndex == -1))
			// 拒絕沒有"$"開頭 與 "*"符號的句子
			isvalid = false;
		if (isvalid) {
			// 從"*"符號的下一位取得檢查碼
			int checkSumValue = Integer.parseInt(rawNmea.substring(checkSumIndex + 1, rawNmea.length()).trim(), 16);
			// 從"$"符號開始起算, 計算檢查碼
			for (int i = 1; i < checkSumIndex; i++)
				checkSumCalcValue = (byte) (nmeaBytes[i] ^ checkSumCalcValue);
			// 比較 字串內含有的檢查碼 與 計算出的檢查碼內容
			if (checkSumValue != checkSumCalcValue)
				// 假如 檢查碼不相符, nmea資料不完整
				isvalid = false;
		}
		return isvalid;
	}

	private void nameProgress(String nmeaRawData) {
		// In a GGA sentence, comma fields 2, 4 and 7 are latitude, longitude and the number of
		// satellites in use. split drops trailing empty fields, so a GGA line with fewer than
		// eight fields throws ArrayIndexOutOfBoundsException.
		String rawNmeaSplit[] = nmeaRawData.split(",");
		if (rawNmeaSplit[0].equalsIgnoreCase("$GPGGA")) {

			Log.d("TEST-la", rawNmeaSplit[2]);
			Log.d("TEST-lng", rawNmeaSplit[4]);
			Log.d("TEST-lng", rawNmeaSplit[7]);
		}

	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.e("GPS onStatusChanged", "" + provider);
	}

	/******************************************************
	 * GPS
	 ******************************************************/
	private boolean getGPS() {
		mgr = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);

		// Only the GPS provider's enabled state is checked here. When it is off, any earlier
		// registration is dropped and start does nothing.
		if (!mgr.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			mgr.removeUpdates(this);
			return false;
		}
		return true;
	}

	public void start() {
		if (getGPS()) {
			Criteria criteria = new Criteria();
			// 高精確度
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			// Cost is allowed and high horizontal and vertical accuracy is requested while power
			// stays low. getBestProvider with true then chooses only among enabled providers.
			criteria.setCostAllowed(true);
			// 取得較省電的來源
			criteria.setPowerRequirement(Criteria.POWER_LOW);
			criteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
			criteria.setVerticalAccuracy(Criteria.ACCURACY_HIGH);

			String bestProvider = mgr.getBestProvider(criteria, true);
			Log.i("bestProvider", "bestProvider = " + bestProvider);

			// 呼叫 GPS Provider
			mgr.requestLocationUpdates(bestProvider, 120000L, 0.0f, this);
		}
	}

	public void stop() {
		// mgr is set only by getGPS, so an exception from removeUpdates, including one when start
		// never ran, is swallowed.
		try {
			mgr.removeUpdates(this);
		} catch (Exception e) {
		}
	}

}
