/*
 * Exercises the home screen's three course tabs under Robolectric, each test starting as guest G1
 * with a nearby fix and a DBHelper made anew. Browse is read through its ListView adapter, Nearby
 * by searching its root view for views tagged with an AreaTag, and My courses by the joined text
 * of its fragment's view. Waiting follows one pattern throughout: sleep in real time, then move
 * the main looper on, until a condition holds. download() extends it to count the SelectHole
 * starts that follow a confirmed download.
 */
package com.calnozo.smartwatch.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.CalraVo.SweetAlertDialog;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;

import homepage.HomepageActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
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

/** The main screen's course tabs (My courses, Nearby, Browse) against the stand-in web service. */
@RunWith(RobolectricTestRunner.class)
public class CourseTabsTest {

	/**
	 * Kept so a test can pause and resume the home screen.
	 */
	private ActivityController<HomepageActivity> controller;
	private FragmentActivity home;
	private ShadowApplication app;

	/** A guest on the main screen with a fix near the Shanghai courses and a new database. */
	@Before
	public void home() throws Exception {
		GolfWebService.shared();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ClassGlobeValues.gv = null;
		// Sets DBHelper's private static dbHelper to null by reflection, so the helper is made
		// again for this test instead of reused from an earlier one.
		Field db = DBHelper.class.getDeclaredField("dbHelper");
		db.setAccessible(true);
		db.set(null, null);
		ClassGlobeValues values = ClassGlobeValues.getInstance(RuntimeEnvironment.getApplication());
		values.setBaiduRegister("99999");
		values.setUserId("G1");
		// The Nearby tab lists areas around this fix.
		values.setNearByLat(31.2304);
		values.setNearByLng(121.4737);
		app = shadowOf((Application) RuntimeEnvironment.getApplication());
		// The home screen is built only after the values above are set, so it starts with them.
		controller = Robolectric.buildActivity(HomepageActivity.class).setup();
		home = controller.get();
	}

	private void tab(int i) {
		((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(i).performClick();
		// 500 ms of looper time lets the tab switch and its fragment work settle.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private static void waitFor(BooleanSupplier done) throws Exception {
		// Up to 400 rounds of 25 ms, about 10 s in real time and again in looper time.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Joins the text of every TextView under v depth-first, separated by spaces; a TextView gives
	 * its own text without looking further.
	 */
	private static String texts(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText().toString();
		StringBuilder out = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			out.append(texts(((ViewGroup) v).getChildAt(i))).append(' ');
		return out.toString().trim();
	}

	private ListView browseList() {
		return (ListView) home.findViewById(R.id.LV_CountryListSearch);
	}

	/** The names the Browse list shows. */
	private List<String> browsed() {
		ListView list = browseList();
		List<String> rows = new ArrayList<String>();
		// A null adapter, before the tab has loaded, gives an empty list instead of an exception.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// Rows are made from the adapter rather than read from the ListView's children, so
			// rows not laid out are counted too.
			View row = list.getAdapter().getView(i, null, list);
			TextView name = (TextView) row.findViewById(R.id.ItemName);
			// Rows come in two layouts with different name views; ItemName is tried first.
			rows.add((name != null ? name : (TextView) row.findViewById(R.id.txtListSearch_LVOneItemContent_ItemName))
					.getText().toString());
		}
		return rows;
	}

	/** Taps the named row of the Browse list once it shows. */
	private void browse(String name) throws Exception {
		waitFor(() -> browsed().contains(name));
		ListView list = browseList();
		int row = browsed().indexOf(name);
		// performItemClick takes the row view, its position and an id; here the id is the
		// position.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	/** The first view under v whose tag is the row of the named area, or null. */
	private static View row(View v, String area) {
		// Nearby rows are recognised by their AreaTag's areaName, not by their shown text.
		if (v.getTag() instanceof AreaTag && ((AreaTag) v.getTag()).areaName.equals(area))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (row(((ViewGroup) v).getChildAt(i), area) != null)
				return row(((ViewGroup) v).getChildAt(i), area);
		return null;
	}

	/** Taps the named area of the Nearby list once it shows. */
	private void nearby(String area) throws Exception {
		// The Nearby list fills only after its reply, so the tap waits for the row.
		waitFor(() -> row(home.findViewById(R.id.nearby_linear_rootview), area) != null);
		row(home.findViewById(R.id.nearby_linear_rootview), area).performClick();
	}

	/** The areas My courses lists. */
	private String myCourses() {
		// My courses is the fragment tagged with the MyCourse string; all text under its
		// mycourse_rootview is joined.
		return texts(home.getSupportFragmentManager().findFragmentByTag(home.getString(R.string.MyCourse)).getView()
				.findViewById(R.id.mycourse_rootview));
	}

	/** Confirms the download size asked and counts the SelectHole screens started until a while after the first. */
	private int download() throws Exception {
		// The download size question is a SweetAlertDialog, and confirm_button accepts it.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
		int opened = 0;
		// Runs until the first SelectHole start and then on to the next round number divisible by
		// 40, at most 440 rounds; a second start inside that window makes the count 2.
		for (int i = 0; i < 440 && (opened == 0 || i % 40 != 0); i++) {
			Thread.sleep(25);
			idle();
			Intent next;
			// Takes every screen start recorded since the last round, counting those for
			// SelectHole.
			while ((next = app.getNextStartedActivity()) != null)
				if (next.getComponent().getClassName().equals(SelectHole.class.getName()))
					opened++;
		}
		return opened;
	}

	@Test
	public void browsingChinaLeadsFromAStateToItsCoursesAndBackThere() throws Exception {
		// Tab 2 is Browse.
		tab(2);
		browse("Guangdong");
		// Tapping a state replaces the list with its courses; the state's name leaving the list
		// marks the switch.
		waitFor(() -> !browsed().contains("Guangdong"));
		assertEquals(Arrays.asList("Harbour Links"), browsed());
		// The title's left button goes back from a state's courses to the state list.
		home.findViewById(R.id.btnTitleBtnL).performClick();
		browse("Shanghai");
		waitFor(() -> !browsed().contains("Shanghai"));
		assertEquals(Arrays.asList("Lakeside Hills Golf Club", "Pine Valley Country Club"), browsed());

		// Switching to My courses and back must keep the last state's courses.
		tab(0);
		tab(2);
		waitFor(() -> browsed().contains("Pine Valley Country Club"));
		assertEquals(Arrays.asList("Lakeside Hills Golf Club", "Pine Valley Country Club"), browsed());
		// The title still holds one child, so returning to Browse adds no extra title view.
		assertEquals(1, ((ViewGroup) home.findViewById(R.id.LLCountryListSearch_Title)).getChildCount());
	}

	@Test
	public void aBrowseSearchKeepsToBrowse() throws Exception {
		// Nearby is loaded first, so both tabs exist before the Browse search.
		tab(1);
		waitFor(() -> row(home.findViewById(R.id.nearby_linear_rootview), "Harbour Links") != null);
		tab(2);
		waitFor(() -> browsed().contains("Guangdong"));
		home.findViewById(R.id.searchBarLayout).performClick();
		EditText key = (EditText) home.findViewById(R.id.edtCountryListSearch_SearchBar);
		key.setText("harbour");
		// Enter on the search field runs the search.
		key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		waitFor(() -> browsed().equals(Arrays.asList("Harbour Links")));

		tab(1);
		waitFor(() -> row(home.findViewById(R.id.nearby_linear_rootview), "Harbour Links") != null);
		// The Nearby search field stays empty and Nearby still lists an area the search left out,
		// so the Browse search did not touch Nearby.
		assertEquals("", ((TextView) home.findViewById(R.id.edtDisSearch_SearchBar)).getText().toString());
		assertNotNull(row(home.findViewById(R.id.nearby_linear_rootview), "Lakeside Hills Golf Club"));
		tab(2);
		// Browse still shows its search result after the trip.
		waitFor(() -> browsed().equals(Arrays.asList("Harbour Links")));
	}

	@Test
	public void anAreaAddedFromNearbyIsListedWhenMyCoursesIsShown() throws Exception {
		assertFalse(myCourses().contains("Pine Valley Country Club"));
		tab(1);
		nearby("Pine Valley Country Club");
		// btnAdd in the area's dialog adds it to My courses.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnAdd).performClick();
		tab(0);

		// The joined list text is the failure message.
		assertTrue(myCourses(), myCourses().contains("Pine Valley Country Club"));
	}

	@Test
	public void aDownloadOnBrowseOrNearbyOpensSelectHoleOnce() throws Exception {
		tab(2);
		browse("Guangdong");
		browse("Harbour Links");
		// btnGPS in the course dialog starts the download, which asks for confirmation first.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnGPS).performClick();
		assertEquals(1, download());

		tab(1);
		nearby("Pine Valley Country Club");
		ShadowDialog.getLatestDialog().findViewById(R.id.btnGPS).performClick();
		assertEquals(1, download());
	}

	@Test
	public void aDownloadAfterTheHomeScreenCameBackOpensSelectHoleOnce() throws Exception {
		tab(1);
		nearby("Pine Valley Country Club");
		ShadowDialog.getLatestDialog().findViewById(R.id.btnGPS).performClick();
		assertEquals(1, download());

		// After a pause and resume of home, a download must still start SelectHole only once.
		controller.pause().resume();
		nearby("Lakeside Hills Golf Club");
		ShadowDialog.getLatestDialog().findViewById(R.id.btnGPS).performClick();
		assertEquals(1, download());
	}

	@Test
	public void theFourTabScreenOpensOnTheTabLastChosen() throws Exception {
		// Stores tab 2 as the last chosen before MainFragment is created.
		ClassGlobeValues.getInstance(home).setSelectOfFragment(2);
		// Created only: onCreate restores the tab.
		MainFragment main = Robolectric.buildActivity(MainFragment.class).create().get();

		assertEquals(2, main.tabHost.getCurrentTab());
	}
}
