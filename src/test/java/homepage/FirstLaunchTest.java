/*
 * Follows a fresh install's start under Robolectric: ShowImagePage starts LoginService, and its
 * goto_home view leads through Beginner to HomepageActivity. The tests run the service by hand
 * from its recorded intent, then poll in real time while moving the main looper on, since the
 * guest login lands only after the service's wait. The first test checks that the stored session
 * belongs to the stored user on the server and that five tabs open on MyCourseFragment. The second
 * checks that pausing and resuming home twice before that login leaves no dialog showing and at
 * most one LOGIN_OK receiver.
 */
package homepage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TabWidget;

import com.calnozo.loginService.LoginService;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.fragment.Beginner;
import com.calnozo.smartwatch.fragment.MyCourseFragment;
import com.calnozo.smartwatch.fragment.ShowImagePage;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import webservice.GolfWebService;

/** A new user's first launch: launcher, guest login in the background, the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

	@Test
	public void firstLaunchLogsInAsGuestAndOpensTheTabs() throws Exception {
		GolfWebService ws = GolfWebService.shared();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Cleared so getInstance builds values with no session key yet; the loop below waits for
		// that key to become non-empty.
		ClassGlobeValues.gv = null;
		ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());

		Activity launcher = Robolectric.buildActivity(ShowImagePage.class).setup().get();
		// The launcher only records the service start; building the service from that intent is
		// what runs it.
		Intent service = app.getNextStartedService();
		assertEquals(LoginService.class.getName(), service.getComponent().getClassName());
		// create, then startCommand with flags 0 and start id 1, runs onCreate and onStartCommand
		// in the order the system would.
		Robolectric.buildService(LoginService.class, service).create().startCommand(0, 1);
		launcher.findViewById(R.id.goto_home).performClick();
		Intent next = app.getNextStartedActivity();
		assertEquals(Beginner.class.getName(), next.getComponent().getClassName());
		// Beginner starts the home screen during its own setup.
		Robolectric.buildActivity(Beginner.class, next).setup();
		next = app.getNextStartedActivity();
		assertEquals(HomepageActivity.class.getName(), next.getComponent().getClassName());
		FragmentActivity home = Robolectric.buildActivity(HomepageActivity.class, next).setup().get();

		// The service waits for a push id (about 20 s) before its guest login.
		ClassGlobeValues values = ClassGlobeValues.getInstance(home);
		// Up to 160 rounds of 250 ms, 40 s, ending once the session key is no longer empty.
		for (int i = 0; i < 160 && values.getSessionKey().equals(""); i++) {
			Thread.sleep(250);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		}
		// The stored session must map to the stored user on the server.
		assertEquals(values.getUserId(), ws.userOf(values.getSessionKey()));
		assertTrue(values.isGuest());

		assertEquals(5, ((TabWidget) home.findViewById(android.R.id.tabs)).getTabCount());
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.realtabcontents) instanceof MyCourseFragment);
	}

	@Test
	public void homeLeftAndReopenedBeforeTheGuestLoginIsFreedByIt() throws Exception {
		GolfWebService.shared();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ClassGlobeValues.gv = null;
		ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
		// The service starts before home, so its guest login arrives only after the pause and
		// resume cycles below.
		Robolectric.buildService(LoginService.class).create().startCommand(0, 1);
		ActivityController<HomepageActivity> controller = Robolectric.buildActivity(HomepageActivity.class).setup();
		HomepageActivity home = controller.get();
		// Two pause and resume cycles happen while home still waits for the guest login.
		controller.pause().resume().pause().resume();

		// LOGIN_OK follows the guest login, after the service's wait for a push id.
		for (int i = 0; i < 160 && home.mProgressDialog.isShowing(); i++) {
			Thread.sleep(250);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		}
		assertFalse(home.mProgressDialog.isShowing());
		int showing = 0;
		// Counts every dialog still showing, not only the progress dialog.
		for (Dialog shown : ShadowDialog.getShownDialogs())
			showing += shown.isShowing() ? 1 : 0;
		assertEquals("dialogs still showing", 0, showing);
		// At most one LOGIN_OK receiver may remain registered after the cycles.
		int receivers = app.getReceiversForIntent(new Intent("LOGIN_OK")).size();
		assertTrue(receivers + " receivers for LOGIN_OK", receivers <= 1);
	}
}
