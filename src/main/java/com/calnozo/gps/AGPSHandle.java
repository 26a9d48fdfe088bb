/*
 * Listens for network-provider location fixes and turns each one into course checks. The
 * constructor seeds the temporary course table from an assets text file when that table is empty,
 * and it turns on both update switches. start registers this object for updates. Each fix is
 * saved, stored as the nearby position, and run through the hourly course-list check and then the
 * course-entry check, with the results passed to the listener given to setListener. stop
 * unregisters this object.
 */
package com.calnozo.gps;

import android.content.Context;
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

public class AGPSHandle implements LocationListener {
    
    final String tag = "GPSHandle";
    
    private LocationManager mgr;
    final float DEFAULT_DISTANCE = 300f;
    private Context ctx;
    
    private OnLocationChangeListener listener = null;
    private ClassGlobeValues values = null;
    
    private DBHelper helper = null;
    
    public AGPSHandle(Context c) {
        
        ctx = c;
        helper = DBHelper.createDB(ctx);
        values = ClassGlobeValues.getInstance(c);
        
        int courseCount = helper.getTempCourseCount();
        // When the table already has rows nothing is changed; otherwise it is seeded and both
        // switches are set, so the first fix after seeding runs the course-list check.
        if (courseCount > 0) {
            Log.d("GPS Handle" , "暫存列表中已經有資料");
        } else {
            Log.d("GPS Handle" , "暫存列表中無資料..立刻新增資料");
            
            FileUtils util = new FileUtils(c);
            helper.insertTempCourse(util.getTxtFromAssets(c));
            
            values.setSwitchFor1Hour(true);
            values.setSwitchFor3Minutes(true);
        }
        
    }
    
    /**
     * setListener must be called before fixes arrive, since the listener is used below without a
     * null check. The 1-hour switch is a one-shot flag: it is cleared here, so the list check runs
     * once until other code sets the switch again.
     */
    @Override
    public void onLocationChanged(Location loc) {
        
        Log.e("Location from " + loc.getProvider() , loc.getLatitude() + "," +  loc.getLongitude());
        Toast.makeText(ctx , "AGPS:"+ loc.getLatitude() + "," + loc.getLongitude() , Toast.LENGTH_LONG).show();
        
        //紀錄目前位置
        helper.insertRecordGPS(loc);
        values.setNearByLat(loc.getLatitude());
        values.setNearByLng(loc.getLongitude());
        
        if (values.getSwitchFor1Hour()) {
            Toast.makeText(ctx, "檢查列表是否需要更新", Toast.LENGTH_LONG).show();
            Log.e(tag , "檢查列表是否需要更新");
            
            values.setSwitchFor1Hour(false);
            helper.replaceCourseListChecked(loc);
            listener.onCheckCourseList(loc);
        } else {
            Log.e(tag , " 不需要檢查列表更新 , 所以開始檢查是否進入球場");
        }
        
        // The listener is told on every fix: it gets the matching courses within 200 (as measured
        // by checkIsEnterCourse), or null when the result is null or empty.
        ArrayList<String[]> Area = helper.checkIsEnterCourse(loc , 200d);
        if (Area != null && Area.size() > 0) {
            Log.e(tag ,"300公尺內有找到" + Area.size() + "個球場");
            listener.onCheckEnterCourse(Area);
        } else {
            Log.e(tag ,"300公尺內沒找到球場");
            listener.onCheckEnterCourse(null);
        }
        
        listener.onSetLocationState(loc);
    }
    
    private double getDistance(Location loc1 , Location loc2) {
        return loc1.distanceTo(loc2);
    }
    
    public void setListener(OnLocationChangeListener onchange) {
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
    
    /**
     * Also assigns mgr, which start and stop depend on. Returns true only when
     * ClassOther.ISINTERNET reports a connection and the network provider is enabled. With a
     * connection but the provider switched off, it also drops any registration of this listener.
     */
    private boolean getGPS() {
    
    mgr = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);

    
    boolean go = false;
    ConnectivityManager conMgr = (ConnectivityManager) ctx
            .getSystemService(Context.CONNECTIVITY_SERVICE);        
    if (!ClassOther.ISINTERNET(conMgr)) {
        go = false;
    } else {
        if (mgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            go = true;
        } else {
            mgr.removeUpdates(this);
            go = false;
        }
    }
    return go;
    }
    
    public void start(){
    // Updates come at most every 120000 ms (two minutes), with no minimum distance. They are
    // registered only when getGPS returned true; otherwise nothing is registered.
    if (getGPS()) {
        mgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 120000, 0, this);
    } 
    }
    
    public void stop(){
    // mgr is set only in getGPS, so calling stop before start meets a null manager; the empty
    // catch swallows that exception as well as any other.
    try{ mgr.removeUpdates(this);  }catch(Exception e){}
    }

}
