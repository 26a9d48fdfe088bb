/*
 * Receives location updates and drives the course checks from them. The constructor seeds the
 * temporary course table from an assets text file when the table is empty, and switches on both
 * checks. Each update is stored in the database and in the shared values. Each enabled check then
 * runs once and clears its own switch, and the listener hears about the update last. setListener
 * must be called before the first update, because listener is used without a null check.
 */
package com.calnozo.gps;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.norsarix.image.loader.FileUtils;
import com.calnozo.beacon.OnLocationChangeListener;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassOther;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;

import java.util.ArrayList;

public class GPSHandle implements LocationListener{

	//字串
	final String tag = "GPSHandle";
	//定位管理員
	private LocationManager mgr;
	final float DEFAULT_DISTANCE = 300;
	
	//建構實體
	private Context ctx;
	//別人介接
	private OnLocationChangeListener listener = null;
	//雜湊檔
	private ClassGlobeValues values = null;
	//資料庫	
	private DBHelper helper = null;

	private int courseCount = 0;
	// 建構子
	public GPSHandle(Context c) {
		ctx = c;

		helper = DBHelper.createDB(ctx);
		values = ClassGlobeValues.getInstance(ctx);
		courseCount = helper.getTempCourseCount();
		// When the table is empty it is filled from the assets text, and both switches are set so
		// the first update runs both the list refresh and the nearby-course check.
		if(courseCount > 0 ){
			Log.d("GPS Handle", "暫存列表中已經有資料");
		}else{
			Log.d("GPS Handle", "暫存列表中無資料..立刻新增資料");
			helper.insertTempCourse(new FileUtils(c).getTxtFromAssets(c));
			values.setSwitchFor1Hour(true);
			values.setSwitchFor3Minutes(true);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		/* 目前位置 */ 
		Log.e("Location from " + location.getProvider(),
				location.getLatitude()+","+location.getLongitude());
		
		Toast.makeText(ctx, "GPS :"+location.getLatitude()+","+location.getLongitude(), Toast.LENGTH_LONG).show();
		
		//紀錄gps資料
		helper.insertRecordGPS(location);
		//---------------設定地理位置
		values.setNearByLat(location.getLatitude());
		values.setNearByLng(location.getLongitude());
		
		//---------------檢查列表是否需要更新~start
		if(values.getSwitchFor1Hour()){
			Toast.makeText(ctx, "檢查列表是否需要更新", Toast.LENGTH_LONG).show();
			Log.e(tag, "檢查列表是否需要更新");
			//更新暫存資料庫
			values.setSwitchFor1Hour(false);
			helper.replaceCourseListChecked(location);
			listener.onCheckCourseList(location);
		
		}else{
			Log.e(tag, " 不需要檢查列表更新 , 所以開始檢查是否進入球場");
		}
		
		//檢查附近是否有打開的球場~start
		if(values.getSwitchFor3Minutes()){
			values.setSwitchFor3Minutes(false);
			// Passes 200 to checkIsEnterCourse. A null result and an empty list are handled alike
			// and reported as null, so the listener must accept null.
			ArrayList<String[]> Area = helper.checkIsEnterCourse(location, 200);
			if (Area != null && Area.size()>0) {
				Log.e(tag,"300公尺內有找到"+ Area.size() +"個球場");
				listener.onCheckEnterCourse(Area);
			}else{
				Log.e(tag,"300公尺內沒找到球場");
				listener.onCheckEnterCourse(null);
			}
		}else{
			Log.e(tag,"搜尋300公尺內的球場未打開");
		}
		// Runs on every update after both checks, whether or not they ran.
		listener.onSetLocationState(location);
	}

	//將兩組座標轉換為距離
	private double getDistance(Location start, Location end) {
		return start.distanceTo(end);
	}

	public void setListener(OnLocationChangeListener onchange){
		listener = onchange;
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {
        
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.e("GPS onStatusChanged", provider + "");
	}

	// 查詢是否有網路?
	private boolean getGPS() {
		// Sets mgr as a side effect, so start must run before stop can reach a LocationManager.
		// Without network it returns false even if GPS is on. With network but GPS off, it also
		// removes this listener's updates.
		boolean ok = true;

		// 創建位置管理員
		mgr = (LocationManager) ctx
				.getSystemService(Context.LOCATION_SERVICE);

		// 創建聯結實體
		ConnectivityManager m = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// 先確認網路 ---------------------------------------------------------------
		// 沒有網路?
		if (ClassOther.ISINTERNET(m) == false) {
			ok = false;
		}
		// 有網路 ................................................................
		else {

			// gps已啟動?
			if (mgr.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				ok = true;
			} else {
				// 不接受gps通知
				mgr.removeUpdates(this);
				ok = false;
			}

		}

		return ok;
	}

	/** 開始作業 */
	public void start() {

		if (getGPS()) {

			
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);//正確性
			criteria.setCostAllowed(true); //是否需要付費
			criteria.setPowerRequirement(Criteria.POWER_LOW); //電源需求
			criteria.setHorizontalAccuracy(Criteria.ACCURACY_MEDIUM); //橫向精準度
			criteria.setVerticalAccuracy(Criteria.ACCURACY_MEDIUM); //縱向精準度
			//取得最佳gps服務
			String bestProvider = mgr.getBestProvider(criteria, true);
			// Asks the best enabled provider for updates at most every 120000 ms (2 * 60 * 1000),
			// with a minimum distance of 0, so there is no distance threshold.
			Log.i("bestProvider", "bestProvider = " + bestProvider);
			//取得gps
			mgr.requestLocationUpdates(bestProvider, 2 * 60 * 1000, 0, this);

		}

	}

	/** 停止作業 */
	public void stop() {

		// 解除監聽
		try {
			// If start never ran, mgr is null here, and the resulting exception is swallowed along
			// with any other.
			mgr.removeUpdates(this);
		} catch (Exception e) {

		}
	}
}
