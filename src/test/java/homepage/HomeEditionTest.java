/*
 * Checks the home edition of the main screen under Robolectric, with RealSleep as a shadow and
 * HomepageActivity.showHome set to true. launch() walks from ShowImagePage through Beginner to
 * HomepageActivity, taking each started intent with next(), which also asserts its target; close()
 * resets the static flag and destroys home. The tests tap the home page's tiles with touch events
 * and check the screen each one starts: booking through Nearby to Order, the Timeline and Wallet
 * pages loaded with the session key, and the banners from the web service.
 */
package homepage;

import static com.calnozo.beacon.CourseSearchServiceTest.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.calnozo.mywallet.WebTest;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.fragment.Beginner;
import com.calnozo.smartwatch.fragment.MyPriceActivity;
import com.calnozo.smartwatch.fragment.Order;
import com.calnozo.smartwatch.fragment.ShowImagePage;

import homepage.timeline.New_homePage;
import homepage.timeline.TimelineActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import start.RealSleep;
import webservice.GolfWebService;

/** The home edition (showHome): from the launcher to the home page, its banners and its tiles. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleep.class)
public class HomeEditionTest {

	private GolfWebService ws;
	private ShadowApplication app;
	private ActivityController<HomepageActivity> home;

	@Before
	public void launch() throws Exception {
		// Set before any screen is built, so home is made in this edition; close() sets it back
		// for other test classes.
		HomepageActivity.showHome = true;
		ws = GolfWebService.shared();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ClassGlobeValues.gv = null;
		app = shadowOf((Application) RuntimeEnvironment.getApplication());
		Robolectric.buildActivity(ShowImagePage.class).setup().get().findViewById(R.id.goto_home).performClick();
		Robolectric.buildActivity(Beginner.class, next(Beginner.class)).setup();
		home = Robolectric.buildActivity(HomepageActivity.class, next(HomepageActivity.class)).setup();
	}

	@After
	public void close() {
		HomepageActivity.showHome = false;
		if (home != null)
			home.pause().stop().destroy(); // also ends the banner's page-turning thread
	}

	private Intent next(Class<?> screen) {
		// Takes the next recorded start and fails unless it targets the given screen.
		Intent next = app.getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void theBookTileLeadsThroughAListedAreaToItsOrderScreen() throws Exception {
		FragmentActivity a = home.get();
		assertEquals(3, ((TabWidget) a.findViewById(android.R.id.tabs)).getTabCount()); // Home, Score, Member
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.realtabcontents) instanceof New_homePage);

		tap(((ViewGroup) a.findViewById(R.id.left_bottom_linear)).getChildAt(0)); // Book
		// The Book tile starts PlayOrderActivity with tag "order".
		Intent booking = next(PlayOrderActivity.class);
		assertEquals("order", booking.getStringExtra("tag"));
		FragmentActivity play = Robolectric.buildActivity(PlayOrderActivity.class, booking).setup().get();
		ClassGlobeValues values = ClassGlobeValues.getInstance(play);
		values.setNearByLat(31.2304); // the device's last fix, near the stand-in's courses
		values.setNearByLng(121.4737);
		((TabWidget) play.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick(); // Nearby

		// Nearby lays areas out in row groups that each hold area views, so both levels are
		// walked.
		final ViewGroup list = (ViewGroup) play.findViewById(R.id.nearby_linear_rootview);
		final List<View> areas = new ArrayList<View>();
		// until, from CourseSearchServiceTest, waits for the list to fill.
		until(() -> list.getChildCount() > 0);
		List<String> names = new ArrayList<String>();
		for (int r = 0; r < list.getChildCount(); r++)
			for (int i = 0; i < ((ViewGroup) list.getChildAt(r)).getChildCount(); i++) {
				View area = ((ViewGroup) list.getChildAt(r)).getChildAt(i);
				areas.add(area);
				names.add(((TextView) area.findViewById(R.id.newhome_play_title)).getText().toString());
			}
		// only the areas whose tee times are booked through the app, nearest first
		assertEquals(List.of("Lakeside Hills Golf Club", "Harbour Links"), names);
		// The first listed area opens its dialog, and btnOrder there starts Order.
		areas.get(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOrder).performClick();

		Intent order = next(Order.class);
		// The order carries the first area's id.
		assertEquals("A101", order.getStringExtra("AreaId"));
		final Order screen = Robolectric.buildActivity(Order.class, order).setup().get();
		until(() -> ((TextView) screen.findViewById(R.id.ItemTimer)).getText().length() > 0); // its offers came
	}

	private static void tap(View tile) {
		// Sends a down and then an up at (1,1), a full tap through the tile's touch handling.
		tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void theTimelineAndWalletTilesLoadTheirPagesWithTheSessionOverHttps() throws Exception {
		ViewGroup tiles = (ViewGroup) home.get().findViewById(R.id.right_top_linear);
		// Read before tapping; both pages must end with this session key.
		String session = ClassGlobeValues.getInstance(home.get()).getSessionKey();
		tap(tiles.getChildAt(0)); // Timeline
		View timeline = Robolectric.buildActivity(TimelineActivity.class, next(TimelineActivity.class)).setup().get()
				.findViewById(R.id.special_webView);
		// The Timeline URL is fixed text ending in ANDROID/, followed by the session key.
		assertEquals("https://timeline.example/Mobiles/Golfer/TimeLineView/ANDROID/" + session,
				shadowOf((WebView) timeline).getLastLoadedUrl());
		tap(tiles.getChildAt(1)); // Wallet
		View shop = Robolectric.buildActivity(MyPriceActivity.class, next(MyPriceActivity.class)).setup().get()
				.findViewById(R.id.special_webView);
		assertEquals("https://s.shop-portal.example/buynow/index/" + session, shadowOf((WebView) shop).getLastLoadedUrl());
	}

	@Test
	public void theBannersComeFromTheWebServiceAndOpenTheirLinks() throws Exception {
		final FragmentActivity a = home.get();
		until(() -> ((ViewGroup) a.findViewById(R.id.ll_dot_group)).getChildCount() == 2); // one dot a banner
		((ViewGroup) a.findViewById(R.id.bel_viewpage)).getChildAt(0).performClick();
		// The first banner starts WebTest with its link in the url extra, here Pic/offer-B1.png
		// joined to the service's base URL.
		assertEquals(ws.baseUrl() + "Pic/offer-B1.png", next(WebTest.class).getStringExtra("url"));
	}
}
