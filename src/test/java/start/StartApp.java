package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import com.calnozo.smartwatch.fragment.ShowImagePage;

import homepage.HomepageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import webservice.GolfWebService;

/**
 * The start: runs the app under Robolectric from its launcher against the stand-in web service on
 * 127.0.0.1. Delivers each Activity and Service the app starts, moves the main looper's clock
 * through the app's delays, and writes target/screens/NN-Name.png and the visible text of every
 * screen reached. It asserts nothing. Run: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * (add -Dgolf.home=true for the home edition, HomepageActivity.showHome).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleep.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {
	private final File dir = new File("target/screens");
	private final List<Activity> screens = new ArrayList<Activity>();
	private final Location here = new Location(LocationManager.GPS_PROVIDER);
	private int shot;

	@Test
	public void start() throws Exception {
		// True only when the property is "true"; unset gives the other edition.
		HomepageActivity.showHome = Boolean.getBoolean("golf.home");
		GolfWebService.shared();
		dir.mkdirs();
		for (File old : dir.listFiles()) // the screens of an earlier run, maybe of the other edition
			old.delete();
		// The device: a mounted SD card and a GPS fix near the stand-in's courses.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		here.setLatitude(31.2304);
		here.setLongitude(121.4737);
		// First opened, so it is screens.get(0); screens it starts follow.
		open(Robolectric.buildActivity(ShowImagePage.class).setup().get());
		// A first launch: the tutorial's "go home" button leads on to the main screen.
		View home = screens.get(0).findViewById(com.calnozo.smartwatch.Golf.R.id.goto_home);
		// Skipped when the layout lacks the button or the screen is already finishing.
		if (home != null && !screens.get(0).isFinishing())
			home.performClick();
		run(30);
		// A copy: tabs() runs the app, which may add screens mid-loop; those are not walked.
		for (Activity a : new ArrayList<Activity>(screens))
			if (!a.isFinishing())
				tabs(a);
	}

	/** Opens each tab of a screen's TabHost in turn, as a tap on its indicator does. */
	private void tabs(Activity a) throws Exception {
		TabWidget tabs = (TabWidget) a.findViewById(android.R.id.tabs);
		for (int i = 0; tabs != null && i < tabs.getTabCount(); i++) {
			// The click goes through TabWidget's own listener, switching tabs as a tap does.
			tabs.getChildTabViewAt(i).performClick();
			run(3);
			save(a);
		}
	}

	/** Lets the app work for the given seconds of clock: replies, posted work, started screens. */
	private void run(int seconds) throws Exception {
		ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// run(3) is 12 steps of 250 ms: 3 s of real time and of looper clock.
		for (int i = 0; i < seconds * 4; i++) {
			Thread.sleep(250); // the app's own threads run in real time
			if (i % 4 == 0)
				shadowOf(lm).simulateLocation(here);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			Intent service;
			// Services first, so screens they start open in this same step.
			while ((service = app.getNextStartedService()) != null)
				startService(service);
			Intent next;
			while ((next = app.getNextStartedActivity()) != null)
				open(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
		}
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent intent) throws Exception {
		Class<? extends Service> c = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
		System.out.println("== service " + c.getSimpleName());
		// A new service object per Intent: onCreate each time, startId always 1.
		Robolectric.buildService(c, intent).create().startCommand(0, 1);
	}

	private void open(Activity a) throws Exception {
		System.out.println("== screen " + a.getClass().getSimpleName());
		screens.add(a);
		// Runs the layout and work due now, so the shot shows the laid-out screen.
		shadowOf(Looper.getMainLooper()).idle();
		save(a);
		run(3);
	}

	private void save(Activity a) throws Exception {
		View root = a.getWindow().getDecorView();
		// createBitmap throws on a zero size, which a decor not yet laid out has.
		int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		// The 7th shot of HomepageActivity is 07-HomepageActivity.png.
		String name = String.format("%02d-%s.png", ++shot, a.getClass().getSimpleName());
		FileOutputStream out = new FileOutputStream(new File(dir, name));
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		StringBuilder text = new StringBuilder();
		texts(root, text);
		// Only the latest dialog; an earlier one still showing is left out.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			text.append(" | dialog:");
			texts(dialog.getWindow().getDecorView(), text);
		}
		System.out.println("== " + name + ":" + text);
	}

	private static void texts(View v, StringBuilder out) {
		// Hidden views and their subtrees add no text.
		if (!v.isShown())
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.append(" [").append(((TextView) v).getText()).append(']');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
	}
}
