package com.calnozo.smartwatch.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;

import webservice.GolfWebService;

/** The main screen's course tabs (My courses, Nearby, Browse) against the stand-in web service. */
@RunWith(RobolectricTestRunner.class)
public class CourseTabsTest {

	private FragmentActivity home;
	private ShadowApplication app;

	/** A guest on the main screen with a fix near the Shanghai courses and a new database. */
	@Before
	public void home() throws Exception {
		GolfWebService.shared();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ClassGlobeValues.gv = null;
		Field db = DBHelper.class.getDeclaredField("dbHelper");
		db.setAccessible(true);
		db.set(null, null);
		ClassGlobeValues values = ClassGlobeValues.getInstance(RuntimeEnvironment.getApplication());
		values.setBaiduRegister("99999");
		values.setUserId("G1");
		values.setNearByLat(31.2304);
		values.setNearByLng(121.4737);
		app = shadowOf((Application) RuntimeEnvironment.getApplication());
		home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
	}

	private void tab(int i) {
		((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(i).performClick();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private static void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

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
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView name = (TextView) row.findViewById(R.id.ItemName);
			rows.add((name != null ? name : (TextView) row.findViewById(R.id.txtListSearch_LVOneItemContent_ItemName))
					.getText().toString());
		}
		return rows;
	}

	private void browse(String name) throws Exception {
		ListView list = browseList();
		int row = browsed().indexOf(name);
		assertTrue(name + " in " + browsed(), row >= 0);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	@Test
	public void browsingChinaLeadsFromAStateToItsCourses() throws Exception {
		tab(2);
		waitFor(() -> browsed().contains("Guangdong"));
		browse("Guangdong");
		waitFor(() -> !browsed().contains("Guangdong"));
		assertEquals(Arrays.asList("Harbour Links"), browsed());
		home.findViewById(R.id.btnTitleBtnL).performClick();
		waitFor(() -> browsed().contains("Shanghai"));
		browse("Shanghai");
		waitFor(() -> !browsed().contains("Shanghai"));
		assertEquals(Arrays.asList("Lakeside Hills Golf Club", "Pine Valley Country Club"), browsed());
	}
}
