/*
 * Drives CourseSearchService through its two ways of finding a golf course, a Bluetooth LE beacon
 * scan when the device reports BLE and location updates when it doesn't, and checks what each
 * leaves behind: a welcome notification, area and course rows in DBHelper, saved par data and the
 * scheduled score and rescan alarms. Each test shifts the default time zone so the local hour is
 * noon, starts the service, feeds it scan results or positions, then advances the Robolectric main
 * looper while the service's own threads run. The until helper polls for results that those
 * threads produce later.
 */
package com.calnozo.beacon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.CalraVo.SweetAlertEditDialog;
import com.calnozo.gps.ClassHandleOneGPSAR;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassSaveOrLoad;
import com.calnozo.smartwatch.Golf.PlayTest;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;

import baidu.PushMessageTest;

import java.time.Duration;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import webservice.Beacons;
import webservice.GolfWebService;

/**
 * Course detection by CourseSearchService against the stand-in web service: an iBeacon seen by
 * the scan, a position near a course of the CourseV32.txt list, the total score asked for later.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseSearchServiceTest {

	/**
	 * Beacons with this UUID belong to a known course in these tests; changing one hex digit, as
	 * in the beacons test, makes the service find no device.
	 */
	static final String UUID = "E2C56DB5-DFFB-48D2-B060-D0F5A71096E0";
	/**
	 * JUnit builds a new instance for every test, so this holds the zone as it stood before
	 * setUp's call to at(12); tearDown puts it back so later tests start from the machine's zone.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private Application app;
	private ShadowNotificationManager notes;
	private BluetoothAdapter adapter;
	private CourseSearchService service;

	@BeforeClass
	public static void startServer() throws Exception {
		// Called once for the whole class so every test reaches the same server object.
		GolfWebService.shared();
	}

	@Before
	public void setUp() throws Exception {
		// The service writes to external storage, so it is reported as mounted before anything
		// starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
		notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		adapter = BluetoothAdapter.getDefaultAdapter();
		// The beacon singleton is static and would otherwise carry one test's scan state into the
		// next.
		IBeacon.beaconInstance = null;
		PushMessageTest.signIn();
		DBHelper.createDB(app); // its static date formats keep the machine's zone
		// Must come after createDB, because the database's date formats take whatever default zone
		// is set when they are created.
		at(12);
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	/** Sets the default time zone to one where the local hour is now this one. */
	static void at(int hour) {
		// The +36 keeps the left side of % positive, since hour - utc can be as low as -23, and
		// the -12 puts the offset in -12..+11. Example: hour 12 at 03 UTC gives (12-3+36)%24-12 =
		// 9, so GMT+09:00; hour 21 at 22 UTC gives (21-22+36)%24-12 = -1, so GMT-01:00. Only whole
		// hours shift, so the minute stays the same.
		int utc = (int) (System.currentTimeMillis() / 3600000 % 24), off = (hour - utc + 36) % 24 - 12;
		// The sign goes in separately and %02d pads the magnitude, producing a form such as
		// GMT-01:00.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:00", off < 0 ? "-" : "+", Math.abs(off))));
	}

	/**
	 * Idles the main looper until the condition holds, for at most 10 s (the app's own threads run
	 * meanwhile); the condition is asked once a turn, so it may take what it finds.
	 */
	public static void until(Callable<Boolean> condition) throws Exception {
		// 200 turns of 50 ms sleep give the ten-second limit. The condition is checked before each
		// sleep, so a result that is already there returns at once.
		for (int i = 0; i < 200; i++) {
			if (condition.call())
				return;
			Thread.sleep(50);
			// Idling after the sleep runs whatever the background threads posted to the main
			// looper in the meantime.
			shadowOf(Looper.getMainLooper()).idle();
		}
		fail("timed out");
	}

	/** Flags, then Apple's iBeacon structure with this UUID, major and minor, tx power -59. */
	static byte[] record(String uuid, int major, int minor) {
		// The result is 30 bytes. Only the zeroes at indexes 9 to 24 and the major and minor bytes
		// depend on the arguments.
		byte[] r = { 2, 1, 6, 26, (byte) 0xff, 0x4c, 0, 2, 0x15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				(byte) (major >> 8), (byte) major, (byte) (minor >> 8), (byte) minor, -59 };
		// A dashed UUID has 32 hex digits once the dashes are removed, which fills exactly 16
		// bytes.
		String hex = uuid.replace("-", "");
		for (int i = 0; i < 16; i++)
			r[9 + i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return r;
	}

	/** Starts the service as HomepageActivity does and waits for its setup thread. */
	private void start(boolean ble) throws Exception {
		// This flag decides which path the service takes. True means the beacon scan, false means
		// only location updates.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, ble);
		shadowOf(adapter).setEnabled(true);
		// startCommand(0, 1) passes no flags and start id 1, so onStartCommand runs just as it
		// does for a real start.
		service = Robolectric.buildService(CourseSearchService.class).create().startCommand(0, 1).get();
		// baiduGpsTest is set only at the end of the service's setup thread. Tests that send
		// positions before it is set would lose them.
		until(() -> service.baiduGpsTest != null);
	}

	/** One advertisement seen during the 7 s scan, then the scan's end. */
	private void seeBeacon(String uuid, int major, int minor) throws Exception {
		// The service registers a scan callback only when it starts a scan, so this waits for that
		// scan instead of sending into nothing.
		until(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
		shadowOf(adapter).getSingleLeScanCallback().onLeScan(adapter.getRemoteDevice("D6:F5:E9:B9:73:01"), -70,
				record(uuid, major, minor));
		// Advancing seven seconds lets the service's scan timer expire, so it stops the scan and
		// handles what it saw.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
	}

	private static Location fix(String provider, double lat, double lng) {
		Location l = new Location(provider);
		l.setLatitude(lat);
		l.setLongitude(lng);
		// All positions get a 30 m accuracy and the current time, so none of them looks stale or
		// coarse.
		l.setAccuracy(30);
		l.setTime(System.currentTimeMillis());
		return l;
	}

	/** A network position, then a GPS one, beside Pine Valley (A102, 31.150234, 121.560123). */
	private void nearPineValley() {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// A network position is sent first and processed before the GPS one, so both location
		// providers report in that order.
		shadowOf(lm).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 31.1505, 121.5605));
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(lm).simulateLocation(fix(LocationManager.GPS_PROVIDER, 31.1503, 121.5602));
	}

	private static String text(Notification n, int id) {
		// Notifications here carry a custom RemoteViews. Inflating it is the only way to read the
		// title and body the service set.
		return ((TextView) n.contentView.apply(RuntimeEnvironment.getApplication(), null).findViewById(id)).getText()
				.toString();
	}

	private ScheduledAlarm alarm(String action) {
		// Returns the first alarm whose PendingIntent holds an intent with this action, or null
		// while none is scheduled.
		for (ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
			if (action.equals(shadowOf(a.operation).getSavedIntent().getAction()))
				return a;
		return null;
	}

	@Test
	public void aBeaconOfACourseAddsItsAreaAndWelcomesTheGolfer() throws Exception {
		start(true);
		seeBeacon(UUID, 1, 2);
		until(() -> notes.size() > 0);

		Notification welcome = notes.getAllNotifications().get(0);
		assertEquals("欢迎", text(welcome, R.id.notification_title_text));
		assertEquals("欢迎来到Lakeside Hills Golf Club!\n", text(welcome, R.id.notification_context_text));
		// createDB is called again to read the rows the service wrote through its own instance.
		ClassHandleOneGPSAR area = DBHelper.createDB(app).MyBeaconCos_Select("A101");
		// Area A101 is expected to list two courses after one beacon.
		assertEquals(2, area.getListCos().size());
		assertNotNull(ClassSaveOrLoad.LoadPar(app, "C10002"));
		// The scan must have ended once a course was found.
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
		// With the delta of 1 on minutes, the score alarm must fire 6 hours from now, give or take
		// a minute, i.e. 359 to 361 minutes.
		long sixHours = alarm("alert.enter.score").getTriggerAtMs() - System.currentTimeMillis();
		assertEquals(6 * 60, sixHours / 60000.0, 1);
	}

	@Test
	public void aPositionNearACourseOfTheListAddsThatArea() throws Exception {
		start(false);
		nearPineValley();
		until(() -> notes.size() > 0);

		assertEquals("欢迎来到Pine Valley Country Club!\n",
				text(notes.getAllNotifications().get(0), R.id.notification_context_text));
		// getArea returns an array whose first entry is the area found by position.
		assertEquals("A102", ClassGlobeValues.getInstance(app).getArea()[0]);
		assertEquals("C10003", DBHelper.createDB(app).MyBeaconCos_Select("A102").getCosId(0));
		assertNotNull(ClassSaveOrLoad.LoadPar(app, "C10003"));
		// Only A102 is added; no other area comes from the same pair of positions.
		assertEquals(1, DBHelper.createDB(app).MyBeaconCos_Select().getListClassAR().size());
	}

	@Test
	public void theScoreAlarmAsksForTheTotalAndSendsItToTheServer() throws Exception {
		start(false);
		nearPineValley();
		until(() -> alarm("alert.enter.score") != null);

		// Sending the alarm's PendingIntent does what the alarm firing would do, without waiting
		// six hours.
		alarm("alert.enter.score").operation.send();
		until(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertEditDialog);
		SweetAlertEditDialog ask = (SweetAlertEditDialog) ShadowDialog.getLatestDialog();
		((EditText) ask.findViewById(R.id.edit_text)).setText("38");
		ask.findViewById(R.id.confirm_button).performClick();
		final String user = ClassGlobeValues.getInstance(app).getUserId();
		until(() -> Beacons.score(user, "A102") != null);

		assertEquals("38", Beacons.score(user, "A102")[0]);
		// The third value is the literal text "null", not a Java null.
		assertEquals("null", Beacons.score(user, "A102")[2]);
		// Saving the score must also leave exactly one local record.
		assertEquals(1, DBHelper.createDB(app).Rec_Select().getListRec().size());
	}

	@Test
	public void anEmptyTotalLeavesTheScoreTabListingTheRecordsItHad() throws Exception {
		// This record is inserted before the service starts, so it is the one the score tab must
		// still show after an empty entry.
		DBHelper.createDB(app).Rec_InsertForTotal("A101", "Lakeside Hills Golf Club", "2026-03-07 10:20:00", "41");
		start(false);
		nearPineValley();
		until(() -> alarm("alert.enter.score") != null);
		alarm("alert.enter.score").operation.send();
		until(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertEditDialog);
		// Confirming with the field left empty must add no record and drop none.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick(); // nothing entered

		ListView list = PlayTest.scoreList(app);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("41", ((TextView) row.findViewById(R.id.txtRecord_LVOneItemContent_ItemCount)).getText().toString());
	}

	@Test
	public void sixHoursLaterTheScanRunsAgainButTheAreaIsWelcomedOnlyOnceADay() throws Exception {
		start(true);
		seeBeacon(UUID, 1, 2);
		// Waits for both the welcome and the rescan alarm, which can be scheduled in either order.
		until(() -> notes.size() > 0 && alarm("alert.times.up") != null);

		// Sending this alarm starts the next scan. A different minor of the same area then shows
		// up.
		alarm("alert.times.up").operation.send();
		seeBeacon(UUID, 1, 1);
		// There is no state change to poll for here, so a fixed sleep lets background work finish
		// before the looper runs what it posted.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, notes.size());
		// The second beacon must not add its course to A101 a second time.
		assertEquals(2, DBHelper.createDB(app).MyBeaconCos_Select("A101").getListCos().size());
	}

	@Test
	public void beaconsOfNoKnownCourseAddNothing() throws Exception {
		start(true);
		seeBeacon("E2C56DB5-DFFB-48D2-B060-D0F5A71096E1", 1, 2); // another UUID: no device
		// The service waits 60 s after a scan that found nothing, so the clock is moved that far
		// to reach the next scan.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)); // the next scan
		seeBeacon(UUID, 1, 0); // minor 0: no device
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		seeBeacon(UUID, 2, 1); // a major no area has
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0, notes.size());
		assertEquals(0, DBHelper.createDB(app).MyBeaconCos_Select().getListClassAR().size());
	}

	@Test
	public void theScanRunsUntil20h59Only() throws Exception {
		// At 21:00 local time the service must register no scan callback at all.
		at(21);
		start(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
		at(20);
		// onNoDevice is called directly to get the next scan attempt, which now sees 20:00 local
		// time.
		service.onNoDevice();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertFalse(shadowOf(adapter).getLeScanCallbacks().isEmpty());
	}

	@Test
	public void aStoppedServiceStartsNoFurtherScan() throws Exception {
		start(true);
		until(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7)); // no device: the next scan in 60 s
		// After onDestroy, the 60 s delay that would start the next scan must not register any
		// callback.
		service.onDestroy(); // as the login button of Me or Settings stops it
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
	}

	@Test
	public void withoutANetworkTheAreaFoundByPositionIsWelcomedFromTheList() throws Exception {
		start(false);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device appear offline to the service.
		shadowOf(cm).setActiveNetworkInfo(null);
		nearPineValley();
		until(() -> notes.size() > 0);

		assertEquals("欢迎来到Pine Valley Country Club!\n",
				text(notes.getAllNotifications().get(0), R.id.notification_context_text));
		// No par data can be downloaded while offline. The course id still comes from the local
		// course list.
		assertNull(ClassSaveOrLoad.LoadPar(app, "C10003"));
		assertEquals("C10003", DBHelper.createDB(app).MyBeaconCos_Select("A102").getCosId(0));
	}
}
