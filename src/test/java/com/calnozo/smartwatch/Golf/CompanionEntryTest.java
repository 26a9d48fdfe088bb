/*
 * Drives the app under Robolectric from the Intent another app sends to OpenBegin, through Begin
 * and the menu, into the screens its tiles open. Each test starts from a guest login made in
 * setup, after the shared global values and the course database holder have been cleared. open()
 * builds each screen from the Intent the previous one started, and next() takes the next started
 * screen. play() downloads area A101 and then picks it from Play. start() and round() build on
 * play() to begin a round and to score all eighteen holes. The tests check the menu, logout and
 * login, records, sharing by mail and the distance unit setting.
 */
package com.calnozo.smartwatch.Golf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.calnozo.gps.ClassHandleGPSAR;
import com.calnozo.gps.ClassHandleOneGPSAR;
import com.calnozo.smartwatch.Golf.Account.Account;
import com.calnozo.smartwatch.Golf.ClassWSTest.Recorder;
import com.calnozo.smartwatch.Golf.Info.Info_Demo2;
import com.calnozo.smartwatch.Golf.MyCourse.CourseShow;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.Record.Record;
import com.calnozo.smartwatch.Golf.Record.RecordRunningAll1P;
import com.calnozo.smartwatch.Golf.Record.RecordShowAll1P;
import com.calnozo.smartwatch.Golf.Setting.Settings;
import com.calnozo.smartwatch.Golf.Setting.SettingsP2;
import com.calnozo.smartwatch.Golf.Share.Share;
import com.calnozo.smartwatch.Golf.Share.ShareOne;
import com.calnozo.smartwatch.Service.GolfService;
import com.calnozo.smartwatch.fragment.ClassDLCourseGPS;
import com.calnozo.smartwatch.fragment.LoginNew;
import com.calnozo.smartwatch.fragment.MyCourseFragment;
import com.calnozo.smartwatch.fragment.SelectHole;

import homepage.PlayOrderActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import webservice.GolfWebService;
import webservice.Records;

/**
 * The watch companion's entry: its Intent to OpenBegin reaches the menu GolfMenu, whose tiles open
 * their screens, after the launcher's guest login, against the stand-in web service.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanionEntryTest {

	/**
	 * Queue of started activities that next() and open() pop, in the order the app started them.
	 */
	private ShadowApplication app;
	private ClassGlobeValues values;
	/**
	 * Kept so later steps can pause and resume the menu, which stands for coming back to it from
	 * another screen.
	 */
	private ActivityController<GolfMenu> menu;

	@Before
	public void guest() throws Exception {
		// Runs before the guest login below, which sends its request through ClassWS.
		GolfWebService.shared();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Clears the static instance so that getInstance below does not hand back values left by
		// an earlier test.
		ClassGlobeValues.gv = null;
		Field db = DBHelper.class.getDeclaredField("dbHelper"); // a new database for each test's app
		db.setAccessible(true);
		// The target is null because the field is static.
		db.set(null, null);
		app = shadowOf((Application) RuntimeEnvironment.getApplication());
		values = ClassGlobeValues.getInstance(RuntimeEnvironment.getApplication());
		Recorder r = new Recorder(); // as LoginService does after the launcher
		ClassWS.Guest(r, RuntimeEnvironment.getApplication(), "Guest", "99999");
		// await() blocks until the reply has arrived, and the reply text is parsed as the guest
		// account. If Save returns false, setup fails and every test stops here.
		assertTrue(new ClassHandleGuest((String) r.await().reply).Save(RuntimeEnvironment.getApplication()));
	}

	/**
	 * Pops the next started activity, checks its class, and builds it from that same Intent
	 * through setup(). If nothing was started, the pop gives null and getComponent throws.
	 */
	private <T extends Activity> T next(Class<T> type) {
		Intent next = app.getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** The companion's explicit Intent with its extra, followed through Begin to the menu (a first run shows the guide). */
	private GolfMenu open() {
		return open(openBegin().putExtra("from", "MainApp"));
	}

	private static Intent openBegin() {
		return new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), OpenBegin.class));
	}

	/**
	 * Follows the chain OpenBegin to Begin to GolfMenu, and leaves the menu's controller in the
	 * menu field.
	 */
	private GolfMenu open(Intent companion) {
		Robolectric.buildActivity(OpenBegin.class, companion).setup();
		// Begin must carry the same "from" extra. When the Intent has no extras, both sides are
		// null and the check still passes.
		assertEquals(companion.getStringExtra("from"), next(Begin.class).getIntent().getStringExtra("from"));
		// The paused main looper only moves when told, so its clock is moved 1.5 s before GolfMenu
		// is expected to have been started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Intent next = app.getNextStartedActivity();
		assertEquals(GolfMenu.class.getName(), next.getComponent().getClassName());
		menu = Robolectric.buildActivity(GolfMenu.class, next).setup();
		// The guide started during the menu's setup is checked and removed from the queue, so
		// later next() calls see only screens opened by taps.
		assertEquals(Info_Demo2.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
		return menu.get();
	}

	@Test
	public void anotherAppsIntentReachesTheMenu() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// Both components must be exported in the manifest, or another app could not start them.
		assertTrue(pm.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), OpenBegin.class), 0).exported);
		assertTrue(pm.getServiceInfo(new ComponentName(RuntimeEnvironment.getApplication(), GolfService.class), 0).exported);

		assertFalse(open().isFinishing());
	}

	@Test
	public void anIntentWithNoExtrasReachesTheMenu() {
		assertFalse(open(openBegin()).isFinishing());
	}

	@Test
	public void loginAfterLogoutOpensTheLoginScreen() {
		open().findViewById(R.id.imgBtnMenuUpgrade).performClick();
		next(Account.class).findViewById(R.id.btnTitleBtnR1).performClick(); // Logout
		// Coming back to the menu after logout, before its title button is tapped.
		menu.pause().resume();
		menu.get().findViewById(R.id.btnTitle2BtnR1).performClick();

		assertNotNull(next(LoginNew.class).findViewById(R.id.loginUserAccount));
	}

	/** Downloads area A101 as the search screens do, then Play, the area's card and its Use button. */
	private SelectHole play() throws Exception {
		Recorder r = new Recorder();
		// Sends the same keyword query as the search screens and parses the reply into areas.
		ClassWS.getKeyWordAR(r, RuntimeEnvironment.getApplication(), "Search", "17", "LAKESIDE", "");
		ArrayList<ClassHandleOneGPSAR> found = (ArrayList<ClassHandleOneGPSAR>) new ClassHandleGPSAR((String) r.await().reply)
				.getListClassAR();
		// A bare Activity is enough as the Context for the download.
		Activity search = Robolectric.buildActivity(Activity.class).setup().get();
		new ClassDLCourseGPS(search, found.get(0).getListCos().get(0).getScorecard()).save(found, 0);
		// Polls up to 400 × 25 ms, that is 10 s, until the database marks A101's maps as
		// downloaded. It idles the looper each time so that main-thread steps of the download can
		// run.
		for (int i = 0; i < 400 && !DBHelper.createDB(search).MyBeaconCos_Select("A101").IsDLAreaCos_Map(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}

		open().findViewById(R.id.imgBtnMenuPlay).performClick();
		FragmentActivity courses = next(PlayOrderActivity.class);
		// The course list is the fragment in the realtabcontents container.
		MyCourseFragment list = (MyCourseFragment) courses.getSupportFragmentManager().findFragmentById(R.id.realtabcontents);
		View card = list.getView().findViewById(R.id.newhome_play_title);
		// The title view itself has no click listener, so the loop climbs to the first ancestor
		// that has one, which is the card.
		while (!card.hasOnClickListeners())
			card = (View) card.getParent();
		card.performClick();
		// The card opens a dialog, and its Use button selects the area.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnUse).performClick();
		return next(SelectHole.class);
	}

	@Test
	public void playListsTheDownloadedAreaAndOpensItsRound() throws Exception {
		SelectHole select = play();

		// Choosing the area stores it in the global values.
		assertEquals("A101", values.getOneAR().getAreaId());
		assertFalse(select.isFinishing());
	}

	/** A round started from Play on the East and West nines: the map of its first hole. */
	private CourseShow start() throws Exception {
		SelectHole select = play();
		for (int nine = 0; nine < 2; nine++) { // Start asks for the front nine, then the back nine
			select.findViewById(R.id.LLSelectHole_Start).performClick();
			((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.LVSelectHoleChiceView)).performItemClick(null, nine, nine);
		}
		// A third tap, once both nines are chosen, opens the course map.
		select.findViewById(R.id.LLSelectHole_Start).performClick();
		return next(CourseShow.class);
	}

	/** A round played from Play: eighteen holes scored on the card, which keeps it as an ended round; back to the menu. */
	private void round() throws Exception {
		start().findViewById(R.id.btnCourseShowRec).performClick();
		// The Rec button opened the score card.
		Activity card = next(RecordRunningAll1P.class);
		for (int i = 0; i < 18; i++)
			PlayTest.score(card, i < 9, i % 9, 5, 2, 1, 1);
		// Back on the menu after the card.
		menu.pause().resume();
	}

	@Test
	public void recordsListTheRound() throws Exception {
		round();
		menu.get().findViewById(R.id.imgBtnMenuRec).performClick();

		// One ended round gives exactly one row.
		assertEquals(1, ((ListView) next(Record.class).findViewById(R.id.LVRecord)).getAdapter().getCount());
	}

	@Test
	public void aRoundIsSharedByMail() throws Exception {
		round();
		menu.get().findViewById(R.id.imgBtnMenuShare).performClick();
		((ListView) next(Share.class).findViewById(R.id.LVShare)).performItemClick(null, 0, 0);
		// The record's right title button leads to ShareOne.
		next(RecordShowAll1P.class).findViewById(R.id.btnRecordShowAll1P_TitleR).performClick();
		next(ShareOne.class).findViewById(R.id.btnTitleBtnR1).performClick();
		// Polls up to 200 × 25 ms, that is 5 s, for a mail to the guest's address. It does not
		// idle the looper, so the mail has to arrive from another thread.
		for (int i = 0; i < 200 && Records.mailsTo("Guest@mail.example").isEmpty(); i++)
			Thread.sleep(25);

		// Index 1 of the first mail is expected to hold the round's area id.
		assertEquals("A101", Records.mailsTo("Guest@mail.example").get(0)[1]);
	}

	@Test
	public void shareWithNoRoundOffersMyCourses() {
		open().findViewById(R.id.imgBtnMenuShare).performClick();
		next(Share.class);
		// With no round, Share shows an alert, and its positive button leads to the course list.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted by that click before the started screen is taken.
		shadowOf(Looper.getMainLooper()).idle();

		assertNotNull(next(PlayOrderActivity.class).getSupportFragmentManager().findFragmentById(R.id.realtabcontents));
	}

	@Test
	public void metresChosenInSettingsAreStoredAsTheMetresUnit() {
		open().findViewById(R.id.imgBtnMenuSetting).performClick();
		next(Settings.class).findViewById(R.id.LLSettings_DisUnit).performClick();
		ListView units = (ListView) next(SettingsP2.class).findViewById(R.id.LVListShowSetting);
		// Item position 1 is expected to be stored as unit type 3.
		units.performItemClick(null, 1, 1);

		assertEquals(3, values.getDisUnitType());
	}
}
