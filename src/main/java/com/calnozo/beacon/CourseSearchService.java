/*
 * Runs a started Android service that, once a session key exists, loads the temporary course table
 * from an asset, starts two location sources and a beacon scanner, and turns their callbacks into
 * course lookups and welcome notifications. Start and stop steps go through ControlHandel
 * messages: createDB fans out to GPS_START, BaiduGPS_START and, on API 18 and later, Becan_START.
 * A registered BroadcastReceiver reacts to custom actions, and one-shot AlarmManager alarms aimed
 * at IBeaconBroadcastReceiver schedule later checks. A WebServiceListener instance carries one
 * lookup through a chain of web calls: the course or beacon query, then sendRepeat, then DLPar
 * once per course, then notifications and new alarms. Timers, the current area and popup flags are
 * shared through ClassGlobeValues, and course rows through DBHelper.
 */
package com.calnozo.beacon;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.norsarix.image.loader.FileUtils;
import com.baidu.location.BDLocation;
import com.calnozo.gps.BaiduGpsTest;
import com.calnozo.gps.ClassHandleGPSAR;
import com.calnozo.gps.ClassHandleOneGPSAR;
import com.calnozo.gps.ClassHandleOneGPSCos;
import com.calnozo.gps.TESTGPS;
import com.calnozo.gps.TESTGPSHandle;
import com.calnozo.smartwatch.Golf.ClassBaseListener;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassOther;
import com.calnozo.smartwatch.Golf.ClassSaveOrLoad;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.Golf.Record.ClassListRecord;

import homepage.HomepageActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements all three listener interfaces so the broadcast, beacon and location helpers call back
 * into this one instance. onBind returns null, so the service is only started, never bound.
 */
public class CourseSearchService extends Service implements
		OnBroadcastListener, OnBeaconScanListener, OnLocationChangeListener {
	final String tag = "CourseSearchService";
	/**
	 * WebServiceListener declares its own fields with these names, so code inside it reads its own
	 * copies, not these.
	 */
	ClassHandleGPSAR cHandleAR;
	ClassHandleOneGPSAR cHandleOAR;
	ArrayList<ClassHandleOneGPSAR> arOneHandle = new ArrayList<ClassHandleOneGPSAR>();
	/**
	 * Set to this service in onCreate, so it is null before that; the WIFI_CHANGE branch checks
	 * it.
	 */
	Context ctx;
	/**
	 * Main-looper handler created only when a session key exists; scan retries and beacon lookups
	 * are posted to it.
	 */
	Handler mHandler = null;
	/**
	 * Created in onCreate and reset to null by the close message; the methods that use it assume
	 * onCreate ran with a session key.
	 */
	DBHelper mDbHelper = null;
	/**
	 * Set only by Becan_START, so it stays null below API 18 or when the beacon classes cannot be
	 * loaded.
	 */
	IBeacon mBeacon = null;
	IntentFilter mFilter = new IntentFilter();
	ClassGlobeValues values = null;
	/**
	 * Pattern shared by enterTotalCountAlert, which stores alarm times as text, and
	 * reenterTotalCountAlert, which parses them back; both sides must use the same pattern.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	ArrayList<BecanMessage> becanMessagesList = null;
	TESTGPS agps = null;
	/**
	 * Created by GPS_START but started only by the calnozo.gps.enter.course action; stopped after
	 * a position arrives or on GPS and network changes.
	 */
	TESTGPSHandle gps = null;
	BaiduGpsTest baiduGpsTest = null;

	/**
	 * Read only in the last DLPar branch, where it chooses a log line; nothing in this class
	 * assigns it.
	 */
	boolean multiGPS = false;
	/**
	 * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
	 * creates the service, which is the main thread. Start and stop requests from the seeding
	 * worker thread and from the receiver therefore run one after another on that thread.
	 */
	Handler ControlHandel = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Sent when seeding finishes and again on GPS-enable, network or user-present events.
			// Each time it queues fresh start messages, so every source is rebuilt. Beacon
			// scanning is skipped below API 18, the first level with Bluetooth LE scanning.
			case createDB:
				ControlHandel.sendEmptyMessage(GPS_START);
				ControlHandel.sendEmptyMessage(BaiduGPS_START);
				if (Build.VERSION.SDK_INT >= 18) {
					ControlHandel.sendEmptyMessage(Becan_START);
				}
				break;
			// Only builds the handle and attaches the listener; it does not call start here.
			case GPS_START:
				gps = new TESTGPSHandle(ctx);
				gps.setListener(CourseSearchService.this);
				break;
			case BaiduGPS_START:
				baiduGpsTest = new BaiduGpsTest(ctx);
				baiduGpsTest.setListener(CourseSearchService.this);
				baiduGpsTest.start();
				break;
			// NoClassDefFoundError is caught so a device without the beacon classes just runs
			// without beacons. runForScan is posted and runs after this message has been handled.
			case Becan_START:
				try {
					mBeacon = IBeacon.getInstance(CourseSearchService.this);
					mBeacon.setBroadcastListener(CourseSearchService.this);
					mBeacon.setScanListener(CourseSearchService.this);
					ControlHandel.post(runForScan);
				} catch (NoClassDefFoundError e) {

				}
				break;
			// Each source is stopped in its own try block so a null gps does not block the rest.
			// The beacon stop and the mDbHelper reset sit inside the second try, so they are
			// skipped if baiduGpsTest.stop() throws.
			case close:
				try {
					gps.stop();
				} catch (Exception e) {
				}
				try {
					baiduGpsTest.stop();
					try {
						mBeacon.stopScan();
					} catch (NoClassDefFoundError e) {

					}
					mDbHelper = null;
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			// Looks up the area id carried in msg.obj only while lock is false. When locked it
			// returns early, which also skips super.handleMessage.
			case Lock:
				if (!lock)
				findCourseByAreaId((String) msg.obj, "");
				else
					return;
				break;

			case unLock:

				lock = false;
				break;
			}
			super.handleMessage(msg);
		}
	};
	int index = 0;
	/**
	 * Starts a beacon scan. If initial() returns false, it calls startScan once more after 2000 ms
	 * without checking initial() again. It is reposted 60 s after onNoDevice, 5 minutes after a
	 * beacon is seen while offline, and on the two scan broadcasts.
	 */
	private Runnable runForScan = new Runnable() {
		@Override
		public void run() {
			try {
				if (mBeacon.initial()) {
					Log.d(tag, "開始搜尋球場 with Beacon & GPS");
					mBeacon.startScan();
				} else {
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mBeacon.startScan();
						}
					}, 2000);
				}
			} catch (NoClassDefFoundError e) {

			}
		}
	};
	/**
	 * Message codes for ControlHandel; they only need to differ from one another.
	 */
	private static final int Lock = 36573748;
	private static final int unLock = 1237283;
	boolean lock = false;
	private static final int close = 2298420;
	private static final int createDB = 4657;
	private static final int GPS_START = 305210130;
	private static final int BaiduGPS_START = 34820387;
	private static final int AGPS_START = 1192227;
	private static final int Becan_START = 1192242;

	public CourseSearchService() {
		super();
	}

	/**
	 * All setup, including registering the receiver and calling super.onCreate(), happens only
	 * when a session key is stored. Without one the service does nothing, and onStartCommand
	 * returns START_STICKY_COMPATIBILITY.
	 */
	@Override
	public void onCreate() {

		Log.e(tag, "onCreate");
		ctx = this;
		values = ClassGlobeValues.getInstance(this);
		if (values.getSessionKey() != null) {
			mHandler = new Handler(getMainLooper());
			mDbHelper = DBHelper.createDB(this);
            // Seeding runs on a worker thread because inserting the asset text can take a while.
            // createDB is sent only after seeding and checkNeedReplace finish, so location and
            // beacon sources never start before the temporary course table is filled.
            new Thread() {
                public void run() {
                    // Reseeds when the temp table is empty or the stored file name is not
                    // CourseV32.txt. The name is then stored and the saved lat/lng reset. For
                    // example, on a first run the count is 0, so it seeds; on a later run the
                    // count is above 0 and the name matches, so it skips.
                    if (mDbHelper.getTempCourseCount() <= 0
                            || !values.getFileName().equals("CourseV32.txt")) {
                        values.setFileName("CourseV32.txt");
                        values.setUpdataByLat(0.00);
                        values.setUpdataByLng(0.00);
                        Log.d("readStart", "" + System.currentTimeMillis());
                        mDbHelper.insertTempCourse(new FileUtils(ctx)
                                .getTxtFromAssets(ctx));
                        Log.d("readEnd", "" + System.currentTimeMillis());
                    }
                    checkNeedReplace();
                    values.setSwitchFor3Minutes(true);
                    ControlHandel.sendEmptyMessage(createDB);
                    this.interrupt();
                }

            }.start();
			// The receiver handles the actions below plus ACTION_USER_PRESENT. onDestroy
			// unregisters it and swallows the IllegalArgumentException raised when it was never
			// registered because no session key existed.
			mFilter.addAction("calnozo.beacon.boot.complete");
			mFilter.addAction("calnozo.order");
			mFilter.addAction("calnozo.beacon.scan.again");
			mFilter.addAction("calnozo.beacon.scan.bluetooth");
			mFilter.addAction("calnozo.beacon.enter.score");
			mFilter.addAction("calnozo.gps.enter.course");
			mFilter.addAction("calnozo.gps.check.list");
			mFilter.addAction("calnozo.gps.enable");
			mFilter.addAction(Intent.ACTION_USER_PRESENT);
			mFilter.addAction("calnozo.gps.close");
			mFilter.addAction("WIFI_CHANGE");
			mFilter.addAction("send-mail");
			registerReceiver(receiver, mFilter);
			super.onCreate();
		}

	}

	/**
	 * get30MinuteForGPS holds the due time of the one-hour alarm set by
	 * checkIfNeedReplaceListAlert. A negative value or a time already passed arms a new alarm; a
	 * future time leaves the pending one alone. For example, due at 10:00 and now 10:05 re-arms
	 * for 11:05; now 9:40 only logs the remaining milliseconds.
	 */
	private void checkNeedReplace() {
		if (values.get30MinuteForGPS() >= 0) {
			if (new Date().getTime() > values.get30MinuteForGPS()) {
				Log.d(tag, "設定計時器 - 1 hour，並檢查球場");
				values.setSwitchFor1Hour(true);
				checkIfNeedReplaceListAlert();
			} else {
				Log.d(tag,
						"1 hour 計時器已經打開,還有"
								+ (values.get30MinuteForGPS() - new Date()
										.getTime()));
			}
		} else {
			values.setSwitchFor1Hour(true);
			checkIfNeedReplaceListAlert();
		}
	}

	/**
	 * Runs on every start request: it re-arms the hourly alarm if needed, reschedules score
	 * prompts still flagged false, then asks to be restarted with START_STICKY.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e(tag, "onStartCommand");
		if (values.getSessionKey() == null) {
			return START_STICKY_COMPATIBILITY;
		} else {
			checkNeedReplace();
			checkPOPWINDOW();
			return START_STICKY;
		}
	}

	/**
	 * getPopScore maps decimal ids, as written by enterTotalCountAlert, to a done flag. Each entry
	 * still false gets its alarm rebuilt from the stored info.
	 */
	private void checkPOPWINDOW() {
		HashMap<String, Boolean> map = values.getPopScore();
		Iterator<String> iter = map.keySet().iterator();
		while (iter.hasNext()) {
			String id_hash = iter.next();
			Log.d("reenterTotalCountAlert", "" + map.get(id_hash));
			if (!map.get(id_hash)) {
				Log.d("reenterTotalCountAlert", id_hash);
				reenterTotalCountAlert(id_hash);
			}
		}
	}

	@Override
	public void onScaned(LinkedHashMap<String, int[]> map) {
		Log.e(tag, map.toString());
		findCourseByBeacon(map);
	}

	@Override
	public void onTimerNotMatch() {
		Log.e(tag, "onTimerNotMatch");

	}

	/**
	 * No beacon device was found, so the scan is retried after 60000 ms on the main handler.
	 */
	@Override
	public void onNoDevice() {
		Log.e(tag, "onNoDevice");
		mHandler.postDelayed(runForScan, 60000);
	}

	/**
	 * Logs the message and sends the intent unchanged as a broadcast.
	 */
	@Override
	public void onReceive(Intent i, String message) {
		Log.e(i.getAction(), message);
		sendBroadcast(i);

	}

	/**
	 * Pending runnables are cleared first so no scan retry fires after teardown. The close message
	 * is only queued, so it runs after onDestroy returns.
	 */
	@Override
	public void onDestroy() {
		Log.e(tag, "onDestroy");
		if (mHandler != null)
			mHandler.removeCallbacksAndMessages(null);
		try {
			ControlHandel.sendEmptyMessage(close);
			ctx.unregisterReceiver(receiver);

		} catch (IllegalArgumentException e) {
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Returns true when any task from getRunningTasks has a base activity whose package matches
	 * this context's package, compared case-insensitively.
	 */
	public boolean isRunning(Context cxt) {
		ActivityManager am = (ActivityManager) cxt
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(Integer.MAX_VALUE);
		for (ActivityManager.RunningTaskInfo task : taskInfo) {
			if (cxt.getPackageName().equalsIgnoreCase(
					task.baseActivity.getPackageName()))
				return true;
		}
		return false;
	}

	/**
	 * Each entry is [area id, area name] as returned by checkIsEnterCourse; each area gets its own
	 * lookup and its own WebServiceListener.
	 */
	@Override
	public void onCheckEnterCourse(ArrayList<String[]> areas) {
		if (areas != null && areas.size() > 0) {
			for (String[] area : areas) {
				findCourseByAreaId(area[0], area[1]);
			}
		}

	}

	/**
	 * Stores the location in the temp field and broadcasts calnozo.gps.close with its coordinates.
	 * This service's own receiver handles that action by searching nearby courses and stopping the
	 * GPS handle.
	 */
	@Override
	public void onSetLocationState(Location location) {
		temp = location;
		Intent intent = new Intent("calnozo.gps.close");
		intent.putExtra("lat", location.getLatitude());
		intent.putExtra("lng", location.getLongitude());
		sendBroadcast(intent);
	}

	/**
	 * Saves the coordinates in ClassGlobeValues and re-arms the one-hour replace-list alarm from
	 * now.
	 */
	@Override
	public void onCheckCourseList(Location location) {
		values.setLat(location.getLatitude());
		values.setLng(location.getLongitude());
		checkIfNeedReplaceListAlert();
	}

	@Override
  public void onCheckCourseList(BDLocation location) {
	  values.setLat(location.getLatitude());
      values.setLng(location.getLongitude());
      checkIfNeedReplaceListAlert();
  }

	/**
	 * Acts only when getLocType() is 161 or 66; every other type only logs. It broadcasts a debug
	 * intent whose rade extra is the reported radius plus 500, then searches within 600 of the
	 * point. A match broadcasts calnozo.gps.enter.course, which starts the GPS handle for a second
	 * check.
	 */
	@Override
	public void onSetLocationState(BDLocation location) {
		Log.d("程式進入onSetLocationState", "onSetLocationState");
		if (location.getLocType() == 161 || location.getLocType() == 66) {
			Intent intent = new Intent("com.debug.apgs");
			intent.putExtra("lat", location.getLatitude());
			intent.putExtra("lng", location.getLongitude());
			intent.putExtra("rade", location.getRadius() + 500.0f);
			sendBroadcast(intent);
			Location temp = new Location("GPS");
			temp.setLongitude(location.getLongitude());
			temp.setLatitude(location.getLatitude());
			ArrayList<String[]> area = mDbHelper.checkIsEnterCourse(temp, 600);
			if (area != null && area.size() > 0) {
				Log.e(tag, (location.getRadius() + 500.0f) + "公尺內有找到"
						+ area.size() + "個球場");
				Log.d("程式進入onSetLocationState", "else if");
				sendBroadcast(new Intent("calnozo.gps.enter.course"));
			} else {
				Log.e(tag, (300.0f + location.getRadius()) + "公尺內沒找到球場");
				Log.d("程式進入onSetLocationState", "area==null");

			}
		} else {
			Log.d("程式進入onSetLocationState", "else");

		}

	}

	/**
	 * Stops any beacon scan, then builds a WebServiceListener, whose constructor already copies
	 * the area's courses from the temp list. Online, the reply comes back with state GPSCourse.
	 * Offline, popMessage runs at once without network data.
	 */
	private void findCourseByAreaId(String aid, String aname) {
		Log.e(tag, "從tempCourse中將" + aid + "的球場加入MyCourse");
		try {
			if (mBeacon != null)
				mBeacon.stopScan();
		} catch (NoClassDefFoundError e) {
		}
		Log.d("aid", aid);
		Log.d("name", aname);
		if (ClassOther.ISINTERNET((ConnectivityManager) ctx
				.getSystemService(ctx.CONNECTIVITY_SERVICE))) {

			ClassWS.getCourseInfomation(new WebServiceListener(aid, aname),
					ctx, "GPSCourse", aid);
		} else {
			WebServiceListener webServiceListenernew=new WebServiceListener(aid, aname);
			webServiceListenernew.popMessage();
		}
	}

	/**
	 * Uses only the first entry of the map in insertion order, so the map must not be empty.
	 * Element [0] is the major and [1] the second id; each is zero-padded to at least two digits,
	 * so 7 becomes "07" and 123 stays "123".
	 */
	private void findCourseByBeacon(final LinkedHashMap<String, int[]> map) {
		List<int[]> list = new ArrayList<int[]>(map.values());
		final int major = list.get(0)[0];
		final int i1 = list.get(0)[1];

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (ClassOther.ISINTERNET((ConnectivityManager) ctx
						.getSystemService(ctx.CONNECTIVITY_SERVICE))) {
					ClassWS.getBeaconCourse(new WebServiceListener(), ctx,
							"Beacon",
							"" + String.format("%02d", Integer.valueOf(major)),
							"" + String.format("%02d", Integer.valueOf(i1)));
				} else {
					Log.e(tag, "搜尋到beacon,但目前無網路狀況..將延遲5分鐘後重新搜尋beacon");

					// No network, so the beacon scan is retried after 1000 * 60 * 5 = 300000 ms.
					mHandler.postDelayed(runForScan, 1000 * 60 * 5);
				}
			}
		});
	}

	/**
	 * Records now + 10 minutes through setTimerForBecan and arms a one-shot RTC_WAKEUP alarm with
	 * action alert.Becan.times.up. It shares request code 1 with scanAlert, but the actions
	 * differ, so the two PendingIntents do not match and neither replaces the other.
	 */
	private void scanBecan() {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MINUTE, 10);
		values.setTimerForBecan(cal.getTimeInMillis());
		Intent intent = new Intent(this, IBeaconBroadcastReceiver.class);
		intent.setAction("alert.Becan.times.up");
		PendingIntent pi = PendingIntent.getBroadcast(this, 1, intent,
				PendingIntent.FLAG_ONE_SHOT);
		AlarmManager am = (AlarmManager) ctx
				.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);
	}

	/**
	 * Arms the same PendingIntent as closeGPSCheck (request code 5, action alert.close.gps), but
	 * one minute ahead. Because the PendingIntents match, whichever is armed later replaces the
	 * other in AlarmManager and in gpsPending.
	 */
	private void BaiduClose() {
		Log.d("call closeGPSCheck", "close");
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MINUTE, 1);

		Intent intent = new Intent(this, IBeaconBroadcastReceiver.class);
		intent.setAction("alert.close.gps");
		gpsPending = PendingIntent.getBroadcast(this, 5, intent,
				PendingIntent.FLAG_ONE_SHOT);

		AlarmManager am = (AlarmManager) ctx
				.getSystemService(Context.ALARM_SERVICE);

		am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), gpsPending);
	}

	/**
	 * Records now + 6 hours through setTimerForScan and arms a one-shot alert.times.up alarm for
	 * that time.
	 */
	private void scanAlert() {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.HOUR, 6);
		values.setTimerForScan(cal.getTimeInMillis());
		Intent intent = new Intent(this, IBeaconBroadcastReceiver.class);
		intent.setAction("alert.times.up");
		PendingIntent pi = PendingIntent.getBroadcast(this, 1, intent,
				PendingIntent.FLAG_ONE_SHOT);
		AlarmManager am = (AlarmManager) ctx
				.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);
	}

	/**
	 * Schedules the score prompt 6 hours ahead. The request code is the absolute value of
	 * areaId.hashCode(), so each area gets its own PendingIntent and a repeat visit replaces that
	 * area's alarm; a hash of -42 gives 42. For Integer.MIN_VALUE the negation overflows and i
	 * stays negative. The same decimal string keys the false popup flag and the stored name, id
	 * and time.
	 */
	private void enterTotalCountAlert(String areaName, String areaId) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.HOUR, 6);
		Intent intent = new Intent(this, IBeaconBroadcastReceiver.class);
		intent.putExtra("AREANAME", areaName);
		intent.putExtra("AREANAID", areaId);
		intent.putExtra("CAL", cal.getTime().getTime());
		int i;
		if (areaId.hashCode() < 0) {
			i = areaId.hashCode() * -1;
		} else {
			i = areaId.hashCode();
		}
		Log.d("MASK_SCORE", "" + i);
		intent.setAction("alert.enter.score");
		PendingIntent pi = PendingIntent.getBroadcast(this, i, intent,
				PendingIntent.FLAG_ONE_SHOT);

		values.putPopWindowID(String.valueOf(i), false);
		values.setPopCosInfo(String.valueOf(i), areaId, areaName,
				dateFormat.format(cal.getTime()));

		AlarmManager am = (AlarmManager) ctx
				.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);
	}

	/**
	 * Rebuilds the alarm with the same request code, action and extras as enterTotalCountAlert, so
	 * it matches the original PendingIntent. If the stored time cannot be parsed, it falls back to
	 * now + 5 minutes. A stored time already in the past makes the RTC alarm fire right away.
	 * id_hash must be a decimal int or parseInt throws.
	 */
	private void reenterTotalCountAlert(String id_hash) {
		HashMap<String, String> map = values.getPopCosInfo(id_hash);
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(dateFormat.parse(map.get("time")));
		} catch (Exception e) {
			e.printStackTrace();
			cal.add(Calendar.MINUTE, 5);
		}
		Intent intent = new Intent(this, IBeaconBroadcastReceiver.class);
		intent.putExtra("AREANAME", map.get("name"));
		intent.putExtra("AREANAID", map.get("areaID"));
		intent.putExtra("CAL", cal.getTime().getTime());
		int i = Integer.parseInt(id_hash);
		Log.d("MASK_SCORE", "" + i);
		intent.setAction("alert.enter.score");
		PendingIntent pi = PendingIntent.getBroadcast(this, i, intent,
				PendingIntent.FLAG_ONE_SHOT);
		AlarmManager am = (AlarmManager) ctx
				.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);
	}

	/**
	 * Arms alert.close.gps 2 minutes 30 seconds ahead, so a call at 10:00:00 fires at 10:02:30. It
	 * is called right after gps.start() in the receiver.
	 */
	private void closeGPSCheck() {

		Log.d("call closeGPSCheck", "close");
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MINUTE, 2);
		cal.add(Calendar.SECOND, 30);

		Intent intent = new Intent(this, IBeaconBroadcastReceiver.class);
		intent.setAction("alert.close.gps");
		gpsPending = PendingIntent.getBroadcast(this, 5, intent,
				PendingIntent.FLAG_ONE_SHOT);

		AlarmManager am = (AlarmManager) ctx
				.getSystemService(Context.ALARM_SERVICE);

		am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), gpsPending);
	}

	/**
	 * Records now + 5 minutes through set3MinuteForGPS and arms a one-shot
	 * alert.check.if.enter.course alarm with request code 3.
	 */
	private void checkIfEnterCourseAlert() {
		Log.e(tag, "打開5分鐘計時器");
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MINUTE, 5);
		values.set3MinuteForGPS(cal.getTimeInMillis());

		Intent intent = new Intent(this, IBeaconBroadcastReceiver.class);
		intent.setAction("alert.check.if.enter.course");
		PendingIntent pi = PendingIntent.getBroadcast(this, 3, intent,
				PendingIntent.FLAG_ONE_SHOT);

		AlarmManager am = (AlarmManager) ctx
				.getSystemService(Context.ALARM_SERVICE);

		am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);
	}

	/**
	 * Stores the due time that checkNeedReplace compares against, then arms request code 4. Arming
	 * again replaces any pending alarm for the same PendingIntent.
	 */
	private void checkIfNeedReplaceListAlert() {
		Log.e(tag, "打開1小時計時器");
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.HOUR, 1);
		values.set30MinuteForGPS(cal.getTimeInMillis());

		Intent intent = new Intent(this, IBeaconBroadcastReceiver.class);
		intent.setAction("alert.check.if.need.replace.list");
		PendingIntent pi = PendingIntent.getBroadcast(this, 4, intent,
				PendingIntent.FLAG_ONE_SHOT);

		AlarmManager am = (AlarmManager) ctx
				.getSystemService(Context.ALARM_SERVICE);

		am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);
	}

	/**
	 * Each lookup gets a new instance, and that instance is passed to every chained request, so
	 * its fields carry the area, last record, green speed and messages across sendRepeat and every
	 * DLPar call. onComplete branches on the state string given to ClassWS.
	 */
	private class WebServiceListener extends ClassBaseListener {

		ArrayList<ClassHandleOneGPSAR> arOneHandle;
		ClassHandleGPSAR cHandleAR;
		/**
		 * Position in arOneCosHandle of the course whose data is being downloaded.
		 */
		int cosIndex;

		String greenSpeed = null;
		JSONObject lastRecord = null;
		String lastCount = null;
		String lastTime = null;
		/**
		 * Together with beceanOpen, lets the welcome notifications in the DLPar branch be shown at
		 * most once per instance.
		 */
		boolean windowOpen = false;
		boolean beceanOpen = false;
		ArrayList<BecanMessage> becanMessagesList = null;

		String areaName = null;
		String areaId = null;
		/**
		 * Courses still to download. The two-argument constructor fills it from the temp list; the
		 * Beacon branch fills it from the response.
		 */
		ArrayList<ClassHandleOneGPSCos> arOneCosHandle = new ArrayList<ClassHandleOneGPSCos>();

		public WebServiceListener() {
			super();
		}

		/**
		 * Stores the area's courses from the temp list before any network call, so the online and
		 * offline paths both end with the courses in the database.
		 */
		public WebServiceListener(String aid, String name) {
			super();
			areaName = name;
			areaId = aid;
			arOneCosHandle = (ArrayList<ClassHandleOneGPSCos>) mDbHelper
					.insertCourseFromTempList(aid);
		}

		/**
		 * Shows anything only when checkCourseID(areaId) holds. The notification id is 0 when
		 * there are no special messages, else the hash of the text. It then arms the 6-hour score
		 * prompt and the 6-hour rescan and clears the lookup state.
		 */
		public void popMessage() {
			if (mDbHelper.checkCourseID(areaId)) {
				IBeaconNotification.popNotifcation(ctx, "欢迎",
						getMessageForpopMessage(), becanMessagesList == null ? 0
								: getMessageForpopMessage().hashCode(),
						HomepageActivity.class);
				IBeaconNotification.popMessage(ctx, "欢迎",
						getMessageForpopMessage(), HomepageActivity.class);
				onReceive(new Intent("add_new_course"), "已經加入新球場");
				enterTotalCountAlert(areaName, areaId);
				scanAlert();
				clear();
			}
		}

		/**
		 * Every error callback ends in popMessage, so a failed request still welcomes the user
		 * with whatever data is already stored.
		 */
		@Override
		public void onException(Activity a, Exception e) {
			popMessage();
		}

		@Override
		public void onIOException(Activity a, Exception e) {
			popMessage();
		}

		@Override
		public void onNullActivityResponseStatusCodeError() {
			popMessage();
		}

		@Override
		public void onHttpResponseStatusCodeError(Activity a) {
			popMessage();

		}

		@Override
		public void onComplete(Object json, Object state) {
			try {
				// Fields are reset per response so values from an earlier reply do not leak in.
				// When NewDataSet is the text "null", nothing more happens and no notification is
				// shown.
				if (state.equals("Beacon")) {
					greenSpeed = null;
					lastRecord = null;
					lastCount = null;
					lastTime = null;
					becanMessagesList = null;
					Log.e("dataset222", (String) json);
					JSONObject obj = new JSONObject((String) json);
					if (!obj.get("NewDataSet").toString().equals("null")) {
						greenSpeed = obj.isNull("GreenSpeed") ? null : obj
								.getString("GreenSpeed");
						lastRecord = obj.isNull("Record") ? null : obj
								.getJSONObject("Record");
						if (lastRecord != null) {
							lastCount = lastRecord.isNull("Score") ? "0"
									: lastRecord.getString("Score");
							lastTime = lastRecord.isNull("DateTime") ? "0"
									: lastRecord.getString("DateTime");
						}

						// The first area in the parsed response is taken as the matched course
						// area.
						cHandleAR = new ClassHandleGPSAR((String) json);

						arOneHandle = (ArrayList<ClassHandleOneGPSAR>) cHandleAR
								.getListClassAR();

						areaName = arOneHandle.get(0)
								.getAreaName();
						areaId = arOneHandle.get(0)
								.getAreaId();
						// If checkCourseID fails, the chain ends here and nothing is shown.
						if (!mDbHelper.checkCourseID(areaId)) {
							windowOpen = false;
							clear();
							return;
						} else {
							values.setArea(areaId, areaName);
						}
						JSONArray SpecialToday = obj.isNull("SpecialToday") ? null
								: obj.getJSONArray("SpecialToday");
						if (SpecialToday != null) {
							becanMessagesList = new ArrayList<BecanMessage>();
							for (int i = 0; i < SpecialToday.length(); i++) {
								BecanMessage b = new BecanMessage();
								b.beacon_msg_today_subject = "其它信息："
										+ SpecialToday.getJSONObject(i).getString(
												"beacon_msg_today_subject");
								b.beacon_msg_today_context = "其它信息："
										+ SpecialToday.getJSONObject(i).getString(
												"beacon_msg_today_content");
								b.index = i;
								becanMessagesList.add(b);
							}
						}
						// Queues every course of the area for download. NextForDL and
						// MyBeaconCos_InsertIntoOrUpdate run once per course on the same area
						// object.
						for (ClassHandleOneGPSCos element : arOneHandle
								.get(0).getListCos()) {
							arOneHandle.get(0).NextForDL();
							arOneCosHandle.add(element);
							mDbHelper.MyBeaconCos_InsertIntoOrUpdate(
									arOneHandle.get(0), "All");
						}

						// The next link of the chain; its reply returns with state sendRepeat.
						ClassWS.sendRepeat(this, ctx, "sendRepeat",
								"1,2,3,4,5,6,7", arOneHandle.get(0).getAreaId());

					}
				} else if (state.equals("GPSCourse")) {
					greenSpeed = null;
					lastRecord = null;
					lastCount = null;
					lastTime = null;
					becanMessagesList = null;
					JSONObject obj = new JSONObject((String) json);
					Log.e("GPSCourse", obj.toString());
					try {
					greenSpeed = obj.isNull("GreenSpeed") ? greenSpeed == null ? null
							: greenSpeed
							: obj.getString("GreenSpeed");
					lastRecord = obj.isNull("Record") ? lastRecord == null ? null
							: lastRecord
							: obj.getJSONObject("Record");
					if (lastRecord != null) {
						lastCount = lastRecord.isNull("Score") ? "0"
								: lastRecord.getString("Score");
						lastTime = lastRecord.isNull("DateTime") ? "0"
								: lastRecord.getString("DateTime");
					}
					if (!mDbHelper.checkCourseID(areaId)) {
						clear();
						return;
					} else {
						values.setArea(areaId, areaName);
					}
					} catch (Exception e) {Log.e("GPSCourse", obj.toString());}
					JSONArray SpecialToday = obj.isNull("SpecialToday") ? null
							: obj.getJSONArray("SpecialToday");
					if (SpecialToday != null) {
						becanMessagesList = new ArrayList<BecanMessage>();
						for (int i = 0; i < SpecialToday.length(); i++) {
							BecanMessage b = new BecanMessage();
							b.beacon_msg_today_subject = "其它信息："
									+ SpecialToday.getJSONObject(i).getString(
											"beacon_msg_today_subject");
							b.beacon_msg_today_context = "其它信息："
									+ SpecialToday.getJSONObject(i).getString(
											"beacon_msg_today_content");
							b.index = i;
							becanMessagesList.add(b);
						}
					}

					ClassWS.sendRepeat(this, ctx, "sendRepeat", "1,2,3,4,5,6,7", areaId);

				} else if (state.equals("sendRepeat")) {
					Log.e("arOneCosHandle", areaName + " 共有 "
							+ arOneCosHandle.size() + "個區域資料需下載");
					if (arOneCosHandle.size() != 0) {
						cosIndex = 0;
						ClassWS.DLPar(this, ctx, "DLPar", arOneCosHandle.get(
								cosIndex).getCosId());
					}
				} else if (state.equals("DLPar")) {
					Log.e("onComplete", "Complete "
							+ arOneCosHandle.get(cosIndex).getCosId());
					ClassSaveOrLoad.SavePar(ctx, (String) json, arOneCosHandle
							.get(cosIndex).getCosId());
					mDbHelper.MyBeaconCos_Updating(arOneCosHandle
							.get(cosIndex).getCosId());
					cosIndex++;
					if (cosIndex < arOneCosHandle.size()) {
						ClassWS.DLPar(this, null, "DLPar", arOneCosHandle.get(
								cosIndex).getCosId());
					} else if (!windowOpen) {
						windowOpen = true;
						Log.e("下載完畢",
								"資料已下載完,下次搜尋將會是在6.5小時後");
						if (becanMessagesList != null) {
							for (BecanMessage b : becanMessagesList) {
								// The id varies with the index and the message text, so several
								// special messages can appear side by side.
								IBeaconNotification.popNotifcation(ctx,
										areaName,
										b.beacon_msg_today_context,
										b.index+61425+b.beacon_msg_today_context.hashCode(),
										HomepageActivity.class);
								IBeaconNotification.popMessage(ctx, areaName,
										b.beacon_msg_today_context,
										HomepageActivity.class);
							}
						}
						IBeaconNotification.popNotifcation(ctx,
								"欢迎",
								getMessageForpopMessage(),
								becanMessagesList == null ? 0
										 :getMessageForpopMessage().hashCode(),
								HomepageActivity.class);
						IBeaconNotification.popMessage(ctx,
								"欢迎",
								getMessageForpopMessage(),
								HomepageActivity.class);
						onReceive(new Intent("add_new_course"), "已經加入新球場");
						enterTotalCountAlert(areaName, areaId);
						scanAlert();
						clear();
					}
					else {
						if (!beceanOpen) {
							beceanOpen = true;
							Log.e("下載完畢",
									"資料已下載完,下次搜尋將會是在6.5小時後");
							if (becanMessagesList != null) {
								for (BecanMessage b : becanMessagesList) {
									IBeaconNotification.popNotifcation(ctx,
											areaName,
											b.beacon_msg_today_context,
											b.index+61425,
											HomepageActivity.class);
									IBeaconNotification.popMessage(ctx,
											areaName, b.beacon_msg_today_context,
											HomepageActivity.class);
								}
							}
							IBeaconNotification.popNotifcation(ctx,
									"欢迎",
									getMessageForpopMessage(),
									becanMessagesList == null ? 0
								            : 65523,
									HomepageActivity.class);
							IBeaconNotification.popMessage(ctx,
									"欢迎",
									getMessageForpopMessage(),
									HomepageActivity.class);
							onReceive(new Intent("add_new_course"), "已經加入新球場");
							enterTotalCountAlert(areaName, areaId);
							scanBecan();
							clear();
						} else if (windowOpen && multiGPS) {
							Log.e("下載完畢",
									"資料已下載完,有多筆GPS球場,已彈跳完視窗");
						} else if (windowOpen && !multiGPS) {
							Log.e("下載完畢",
									"資料已下載完,單筆GPS球場,已彈跳完視窗");
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		/**
		 * Builds the welcome text from the area name, the last total and its date, and the green
		 * speed. The area name falls back to the stored area and is cut at the first '/', so
		 * "Lake/East" becomes "Lake"; this also overwrites the areaName field. Only the part of
		 * lastTime before the first space is kept, so "d t" gives "(d)".
		 */
		public String getMessageForpopMessage() {
			if (areaName==null) {
				areaName=values.getArea()[1];
			}
			if (areaName.contains("/")) {
				areaName=areaName.split("/")[0];
			}
			StringBuilder stringBuilder = new StringBuilder();
			if (values.isGuest()) {
				stringBuilder.append("欢迎来到" + areaName + "!" + "\n");
			} else {
				stringBuilder.append("欢迎" + values.getName() + "来到"
						+ areaName + "!" + "\n");
			}
			if (lastRecord != null) {
				stringBuilder.append("上一次总杆数：" + lastCount + "\n");
				try {
					stringBuilder.append("(" + lastTime.split(" ")[0] + ")");
				} catch (Exception e) {
					stringBuilder.append("(" + lastTime + ")");
				}
				stringBuilder.append("\n");
			}
			else {
				// When the server sent no record, the first entry from the local record list
				// supplies the last total and date instead.
				DBHelper mHelper=DBHelper.createDB(ctx);
				ClassListRecord cListRec = mHelper.Rec_Select();
				lastCount = cListRec.getListRec().size() != 0 ? ""
						+ cListRec.getListRec().get(0).getTotal() : "";
				lastTime = cListRec.getListDate().size() != 0 ? cListRec
						.getListDate().get(0) : "";
				if (!lastCount.equals("")) {
					stringBuilder.append("上一次总杆数：" + lastCount + "\n");
					try {
						stringBuilder.append("(" + lastTime.split(" ")[0] + ")");
					} catch (Exception e) {
						stringBuilder.append("(" + lastTime + ")");
					}
				}
			}
			if (greenSpeed!=null) {
				stringBuilder.append("今日的果岭速度：" + greenSpeed+ "\n");
			}

			return stringBuilder.toString();
		}

		/**
		 * Resets the per-lookup fields but keeps areaId, becanMessagesList, cosIndex and the open
		 * flags. arOneHandle is null on the GPS path, which the try blocks absorb.
		 */
		public void clear() {
			lastCount = null;
			greenSpeed = null;
			lastTime = null;
			lastRecord = null;
			areaName = null;
			try {
				arOneHandle.clear();
			} catch (Exception e) {
			}
			try {
				arOneCosHandle.clear();
			} catch (Exception e) {
			}
		}

	}

	class CourseMessage {
		String greenSpeed = null;
		String lastTime = null;
		JSONObject lastRecord = null;
		String lastCount;

		public CourseMessage() {
			super();
		}

	}

	/**
	 * One SpecialToday entry: subject and content, each prefixed with a fixed label, plus its
	 * position, which feeds the notification ids.
	 */
	class BecanMessage {
		public String getBeacon_msg_today_context() {
			return beacon_msg_today_context;
		}

		public String getBeacon_msg_today_subject() {
			return beacon_msg_today_subject;
		}

		public void setBeacon_msg_today_subject(String beacon_msg_today_subject) {
			this.beacon_msg_today_subject = beacon_msg_today_subject;
		}

		public void setBeacon_msg_today_context(String beacon_msg_today_context) {
			this.beacon_msg_today_context = beacon_msg_today_context;
		}

		int index = 0;
		String beacon_msg_today_subject;
		String beacon_msg_today_context;

		public BecanMessage() {
			super();
		}

	}

	/**
	 * The most recent close-GPS PendingIntent armed by closeGPSCheck or BaiduClose.
	 */
	PendingIntent gpsPending = null;
	Location temp = null;
	List<String> listAreaforSerarch;
	List<String> listARforSearch;
	boolean isGPS = false;
	/**
	 * Handles the actions registered in onCreate on the main thread; several branches rely on
	 * mHandler, mDbHelper and gps having been set.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, Intent intent) {
			Log.d("getAction", intent.getAction());
			if (intent.getAction().equals("calnozo.beacon.scan.again")) {
				Log.e(tag, "到達預定時間-查詢附近球場 GPS & Bluetooth,接受廣播");
				mHandler.post(runForScan);

			} else if (intent.getAction().equals("calnozo.beacon.scan.bluetooth")) {
				Log.e(tag, "Bluetooth read");
				mHandler.post(runForScan);
			} else if (intent.getAction().equals("calnozo.beacon.enter.score")) {
				Log.e(tag, "到達預定時間-輸入總杆數,接受廣播");
				if (ClassGlobeValues.getInstance(ctx).getNotifyForAllCourse()) {
					String hashCode = intent.getStringExtra("AREANAID");
					int i;
					if (hashCode.hashCode() < 0) {
						i = hashCode.hashCode() * -1;
					} else {
						i = hashCode.hashCode();
					}
					if (!values.getPopScore().get(i + ""))
					{
						Calendar cal=Calendar.getInstance();
						cal.setTimeInMillis(intent.getLongExtra("CAL", 0));
						IBeaconNotification.popScore(ctx,
								intent.getStringExtra("AREANAME"),
								intent.getStringExtra("AREANAID"),
								cal);
					}
				}
			} else if (intent.getAction().equals("calnozo.gps.enter.course")) {
				Log.e(tag, "到達預定時間-檢查是否接近球場坐標,接受廣播");
				Calendar c = Calendar.getInstance();
				int hour = c.get(Calendar.HOUR_OF_DAY);
				Log.d("hour", hour + "");
				Log.d("es", hour + "");
				gps.start();
				closeGPSCheck();
			} else if (intent.getAction().equals("calnozo.gps.check.list")) {
				Log.e(tag, "到達預定時間-檢查是否需要更新暫存列表,接受廣播");
				values.setSwitchFor1Hour(true);
				checkIfNeedReplaceListAlert();
			} else if (intent.getAction().equals("calnozo.gps.enable")) {
				Log.e(tag, "收到GPS更改狀態的廣播 重新設定GPSHandle");
				if (gps != null)
					gps.stop();
				if (baiduGpsTest != null)
					baiduGpsTest.stop();
				ControlHandel.sendEmptyMessage(createDB);
			} else if (intent.getAction().equals("calnozo.order")) {
				Log.d("calnozo.order", "debug MEssage");
				Intent i = new Intent(context, HomepageActivity.class);
				String serialNumber = intent.getStringExtra("serialNumber");
				if (serialNumber != null) {
					if (!values.getRemitReport(serialNumber)) {
						
						Log.d("calnozo.order", serialNumber);
					}
					i.putExtra("serialNumber", serialNumber);
					HashMap<String, String> map = mDbHelper
							.getMyOrderBySerialNumber(serialNumber);
					if (map.get("_Statu").equals("1")) {
						String s = map.get("_Date");
						String s1 = map.get("_Player");
						String s2 = map.get("_AreaName");

						String text = String
								.format("尊贵的会员，高大师感谢您的预定! 温馨提醒: 订单即将过最晚付款时间，如您已付款，感谢您的配合!如未付款请您及时汇款以便完成订单。");
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.putExtra("serialNumber", serialNumber);
						IBeaconNotification.popNotifcation(context,
								context.getResources().getString(
										R.string.app_name), text, 65529, i);
					}
				}
			} else if (intent.getAction().equals("calnozo.gps.close")) {
				Log.d(tag, "stop" + new Date().toString());
				Location temp = new Location("temp");
				temp.setLatitude(intent.getDoubleExtra("lat", 0.0));
				temp.setLongitude(intent.getDoubleExtra("lng", 0.0));
				if (temp != null) {
					Log.d("Log", temp.getProvider());
					ArrayList<String[]> Area = mDbHelper.checkIsEnterCourse(
							temp, 200.0);
					if (Area!=null&&Area.size() > 0) {
						Log.e(tag, 200 + "公尺內有找到" + Area.size() + "個球場");
						onCheckEnterCourse(Area);
					} else {
						Log.e(tag, 200 + "公尺內沒找到球場");
					}
				}
				if (gps != null) {
					gps.stop();
				}
			} else if (intent.getAction().equals("WIFI_CHANGE")
					|| intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				Log.d("network", "網路狀態改變");
				if (ctx != null) {
					if (gps != null)
						gps.stop();
					if (baiduGpsTest != null)
						baiduGpsTest.stop();
					ConnectivityManager connMgr = (ConnectivityManager) ctx
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					connMgr.getActiveNetworkInfo();
					ControlHandel.sendEmptyMessage(createDB);
				}
			} else if (intent.getAction().equals("send-mail")) {
				// registered, but nothing to do here
			} else {
				Log.e(tag, "收到其他廣播");
			}
		}
	};
}
