/*
 * Sends course queries through ClassWS, parses the replies with ClassHandleGPSAR, and checks what
 * the download of an area leaves on disk. Each test resets the global values and uses a bare
 * Activity as its Context. The Nearby test checks the order and content of the areas. The download
 * test first checks the size reply, then runs the real save. It waits for the dl_complete
 * broadcast and reloads each course's data, maps, satellite maps and polygons.
 */
package com.calnozo.smartwatch.Golf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.calnozo.gps.ClassHandleGPSAR;
import com.calnozo.gps.ClassHandleOneGPSAR;
import com.calnozo.gps.ClassHandleOneGPSCos;
import com.calnozo.smartwatch.Golf.ClassWSTest.Recorder;
import com.calnozo.smartwatch.Golf.MyCourse.ClassCourse;
import com.calnozo.smartwatch.Golf.MyCourse.ClassPolygon;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.fragment.ClassDLCourseGPS;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import webservice.GolfWebService;

/** The course search (Nearby) and the download of an area's courses, against the stand-in web service. */
@RunWith(RobolectricTestRunner.class)
public class CourseSearchAndDownloadTest {

	private Activity activity;

	@BeforeClass
	public static void startService() throws Exception {
		// Done once for the class, not before each test.
		GolfWebService.shared();
	}

	@Before
	public void setUp() {
		ClassGlobeValues.gv = null;
		ClassGlobeValues.getInstance(RuntimeEnvironment.getApplication());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void nearbyListsTheNearestAreaFirstWithItsCourses() throws Exception {
		Recorder r = new Recorder();
		ClassWS.getAR_FromDis(r, activity, activity, "Nearby", 121.55, 31.16);
		ClassHandleGPSAR nearby = new ClassHandleGPSAR((String) r.await().reply);

		// Nearby returns A102 first. Index 1 is A101, which has two courses.
		assertEquals(Arrays.asList("A102", "A101", "A103"), nearby.getListAR());
		assertEquals("Lakeside Hills Golf Club", nearby.getListArea().get(1));
		assertEquals(2, nearby.getListClassAR().get(1).getListCos().size());
	}

	@Test
	public void downloadedAreaIsSavedAndLoadsBack() throws Exception {
		Recorder r = new Recorder();
		ClassWS.getKeyWordAR(r, activity, "Search", "17", "LAKESIDE", "");
		ArrayList<ClassHandleOneGPSAR> areas = (ArrayList<ClassHandleOneGPSAR>) new ClassHandleGPSAR(
				(String) r.await().reply).getListClassAR();
		ClassDLCourseGPS dl = new ClassDLCourseGPS(activity, areas.get(0).getListCos().get(0).getScorecard());
		r = new Recorder();
		// new_save builds the request for the test download, and its reply must carry a non-null
		// CourseZipSize.
		ClassWS.GetTestDLCourse(activity, r, dl.new_save(areas, 0));
		assertFalse(new JSONObject((String) r.await().reply).isNull("CourseZipSize"));

		// Counted down by the dl_complete broadcast that the save sends when it finishes.
		final CountDownLatch done = new CountDownLatch(1);
		activity.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context c, Intent i) {
				done.countDown();
			}
		}, new IntentFilter("dl_complete"));
		dl.save(areas, 0);
		// Waits up to 400 × 50 ms, that is 20 s, idling the looper between waits so that a
		// broadcast sent on the main thread can be delivered.
		for (int i = 0; i < 400 && !done.await(50, TimeUnit.MILLISECONDS); i++)
			shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0, done.getCount());
		assertTrue(DBHelper.createDB(activity).MyBeaconCos_Select("A101").IsDLAreaCos_Map());
		for (ClassHandleOneGPSCos cos : areas.get(0).getListCos()) {
			String id = cos.getCosId();
			assertEquals(9, new ClassCourse(ClassSaveOrLoad.LoadCos(activity, id)).getHoleCount());
			assertEquals(9, ClassSaveOrLoad.LoadMap(activity, id).size());
			assertEquals(9, ClassSaveOrLoad.LoadSatMap(activity, id).size());
			ClassPolygon polygon = ClassSaveOrLoad.LoadPolygon(activity, id);
			assertEquals(id, polygon.getCosId());
			assertEquals(9, polygon.getArrayHole().size());
			// The first green outline of the ninth hole is expected to have five longitude values.
			assertEquals(5, polygon.getArrayHole().get(8).getListGreenLon().get(0).size());
		}
	}
}
