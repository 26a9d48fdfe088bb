/*
 * A debug screen that compares two positions received by broadcast: one from the action
 * com.debug.apgs, which also carries a radius, and one from com.debug.pgs. The receiver wraps each
 * position in a Location and passes it to the handler, which looks up the nearest course through
 * DBHelper and writes the result into a text view. For the apgs case it also keeps a raw copy and
 * converts both the course position and the received position in place. The two buttons then open
 * these converted points as markers in the com.baidu.BaiduMap app.
 */
package obrevan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AGpsDebugActivity extends Activity {
	Button agpsbutton;
	Button gpsbutton;
	TextView gpstext;
	TextView agpstext;
	/**
	 * Holds the nearest course's position from getMinGPSCourse and is converted in place by
	 * bd_encrypt. It is null until the first apgs message, so agpsbutton does nothing until then.
	 */
	Location sonocaddieGps = null;
	DBHelper dbHelper;
	/**
	 * gps_bd_encrypt converts agps in place, so agpsRaw keeps the unconverted copy used for the
	 * distance shown when a pgs position arrives.
	 */
	Location agps;
	Location agpsRaw;
	Location gps;
	double x_pi = 52.35987755982988;
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case recvAgps:
				agps = (Location) msg.obj;
				// The copy must be taken here, before gps_bd_encrypt changes agps below.
				agpsRaw = new Location(agps);
				StringBuilder agpsString = new StringBuilder();
				DebugGpsModule debugGpsModule = dbHelper.getMinGPSCourse(agps);
				agpsString.append("更新時間-" + fomat.format(Calendar.getInstance().getTime()) + "\n");
				agpsString.append("轉換後-" + debugGpsModule.toString());
				sonocaddieGps = new Location("sonocaddie");
				sonocaddieGps.setLatitude(debugGpsModule.lat);
				sonocaddieGps.setLongitude(debugGpsModule.lng);
				// msg.arg1 is the broadcast's rade extra truncated to an int, e.g. 2150.7 becomes
				// 2150. The next line shows whether it exceeds the course distance returned by
				// getMinGPSCourse.
				agpsString.append("AGPS內建誤差+2公里後" + msg.arg1);
				agpsString.append("是否打開GPS "+ (msg.arg1 > debugGpsModule.dist));
				agpstext.setText(agpsString.toString());
				
				//做高德轉百度用來實驗
				bd_encrypt();
				// Order matters: sonocaddieGps must be set above before bd_encrypt reads it. Both
				// conversions overwrite coordinates in place, so later button taps use the
				// converted values.
				gps_bd_encrypt();

				break;
			case recvGps:
				gps = (Location) msg.obj;
				StringBuilder gpsString = new StringBuilder();
				gpsString.append(fomat.format(Calendar.getInstance().getTime()) + "\n");
				gpsString.append(dbHelper.getMinGPSCourse(gps).toString());
				// With no earlier apgs message there is nothing to compare against, so only the
				// course lookup is shown.
				if (agpsRaw != null) {
					gpsString.append("誤差 AGPS-GPS = " + agpsRaw.distanceTo(gps));
				}

				gpstext.setText(gpsString.toString());
				break;
			}
		};
	};
	SimpleDateFormat fomat = new SimpleDateFormat("HH:mm:ss");
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Positions go through the handler so the views are updated on its thread. Broadcasts
			// with any other action leave the obtained message unsent.
			Message message = handler.obtainMessage();
			if (intent.getAction().equals("com.debug.apgs") || intent.getAction().equals("com.debug.pgs")) {
				// Missing extras default to 0, which gives a location at latitude 0, longitude 0.
				double lat = intent.getDoubleExtra("lat", 0);
				double lng = intent.getDoubleExtra("lng", 0);
				Location location = new Location("GPS");
				location.setLatitude(lat);
				location.setLongitude(lng);
				message.obj = location;
				if (intent.getAction().equals("com.debug.apgs")) {
					message.arg1 = (int) intent.getFloatExtra("rade", 0);
					message.what = recvAgps;
					message.sendToTarget();
				} else {
					message.what = recvGps;
					message.sendToTarget();
				}
			}
		}
	};
	/**
	 * These are the what codes that the receiver sets and the handler switches on.
	 */
	public static final int recvAgps = 0x1234;
	public static final int recvGps = 0x1235;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agpsdebuglayout);
		agpsbutton = (Button) findViewById(R.id.agpsbutton);
		agpsbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				try {
					// A tap does nothing until an apgs message has set the location. Failures to
					// parse or start the intent, e.g. when no app can handle it, are only printed.
					if (sonocaddieGps != null) {
						Intent intent = Intent.getIntent("intent://map/marker?location=" + sonocaddieGps.getLatitude()
								+ "," + sonocaddieGps.getLongitude() + "&title=我的位置&content=網路目前坐標點&src=高大師#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		gpsbutton = (Button) findViewById(R.id.gpsbutton);
		gpsbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (agps != null) {
						Intent intent = Intent.getIntent("intent://map/marker?location=" + agps.getLatitude() + ","
								+ agps.getLongitude() + "&title=我的位置&content=網路目前坐標點&src=高大師#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		gpstext = (TextView) findViewById(R.id.gpstext);
		agpstext = (TextView) findViewById(R.id.agpstext);
		dbHelper = DBHelper.createDB(this);
	}
	
	/**
	 * Converts the course position first with ConverGps.gps84_To_Gcj02, then applies the offset
	 * formula. The formula shifts the radius and angle by small terms and adds fixed offsets to
	 * both axes.
	 */
	private void bd_encrypt(){

		Gps mygps = ConverGps.gps84_To_Gcj02(sonocaddieGps.getLatitude(), sonocaddieGps.getLongitude());
		double gg_log = mygps.lng;
		double gg_lat = mygps.lat;
		double z = Math.sqrt(gg_log * gg_log + gg_lat * gg_lat) + 0.00002 * Math.sin(gg_lat * x_pi);
		double theta = Math.atan2(gg_lat, gg_log) + 0.000003 * Math.cos(gg_log * x_pi);
		double bd_lng = z * Math.cos(theta) + 0.0065;
		double bd_lat = z * Math.sin(theta) + 0.006;
		
		sonocaddieGps.setLatitude(bd_lat);
		sonocaddieGps.setLongitude(bd_lng);
	}
	
	
	/**
	 * Uses the same formula as bd_encrypt, but on the received coordinates directly, without the
	 * gps84_To_Gcj02 step.
	 */
	private void gps_bd_encrypt(){

		double gg_log = agps.getLongitude();
		double gg_lat = agps.getLatitude();
		double z = Math.sqrt(gg_log * gg_log + gg_lat * gg_lat) + 0.00002 * Math.sin(gg_lat * x_pi);
		double theta = Math.atan2(gg_lat, gg_log) + 0.000003 * Math.cos(gg_log * x_pi);
		double bd_lng = z * Math.cos(theta) + 0.0065;
		double bd_lat = z * Math.sin(theta) + 0.006;
		
		agps.setLatitude(bd_lat);
		agps.setLongitude(bd_lng);
	}
	
	private Location bdtoWG84(){
		Gps gps = ConverGps.gcj_To_Gps84(agps.getLatitude(), agps.getLongitude());
		Location l = new Location("AGPSWG84");
		l.setLatitude(gps.lat);
		l.setLongitude(gps.lng);
		return l;
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.debug.apgs");
		filter.addAction("com.debug.pgs");
		// Registered here and unregistered in onPause, so broadcasts are handled only while the
		// screen is in the foreground. The handler can still process messages that were already
		// queued.
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(receiver);
	}
}
