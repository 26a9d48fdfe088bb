package com.calnozo.smartwatch.Golf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.calnozo.gps.ClassHandleGPSAR;
import com.calnozo.gps.ClassHandleOneGPSAR;
import com.calnozo.smartwatch.Golf.MyCourse.ClassPlayRound;
import com.calnozo.smartwatch.Golf.MyCourse.CourseShow;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.Record.ClassOneHoleForRecord;
import com.calnozo.smartwatch.Golf.Record.ClassRecord;
import com.calnozo.smartwatch.Golf.Record.RecordRunningAll1P;
import com.calnozo.smartwatch.Golf.Record.RecordShowAll1P;
import com.calnozo.smartwatch.Golf.Share.Share;
import com.calnozo.smartwatch.Golf.Share.ShareOne;
import com.calnozo.smartwatch.fragment.ClassHandleGameOpening;
import com.calnozo.smartwatch.fragment.SelectHole;

import homepage.HomepageActivity;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import webservice.Records;

/**
 * On-course play against the stand-in web service: a downloaded course opened for play, its map
 * and distances, scores hole by hole, the end of the round, the stored card and its sharing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayTest {

	private ClassGlobeValues values;
	private Activity home;
	private ShadowApplication app;

	/** Signs in as a golfer and downloads the two nines of area A101 as the app stores them. */
	@Before
	public void signInAndDownload() throws Exception {
		webservice.GolfWebService.shared();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ClassGlobeValues.gv = null;
		Field db = DBHelper.class.getDeclaredField("dbHelper"); // a new database for each test's app
		db.setAccessible(true);
		db.set(null, null);
		app = shadowOf((Application) RuntimeEnvironment.getApplication());
		home = Robolectric.buildActivity(Activity.class).setup().get();
		values = ClassGlobeValues.getInstance(home);
		ClassWSTest.Recorder r = new ClassWSTest.Recorder();
		ClassWS.Login(r, home, "99999", "Login", "13800000001", "golf123", "G1");
		new ClassHandleLogin(home, (String) r.await().reply).save(new Thread());
		values.setAct_Height(800);
		values.setAct_Width(480);
		values.setScreen_Height(800);
		ClassHandleGPSAR ar = new ClassHandleGPSAR();
		Location at = new Location("");
		at.setLatitude(31.230416);
		at.setLongitude(121.473701);
		for (String[] c : new String[][] { { "C10001", "East" }, { "C10002", "West" } }) {
			ar.addOne("", "0", "0", 0, 1, 1, "", "", at, 0, "Lakeside Hills Golf Club", "A101", c[0], "Lakeside Hills",
					"Lakeside " + c[1], c[1], 9);
			r = new ClassWSTest.Recorder();
			ClassWS.DLCos(r, home, "DLCos", c[0]);
			ClassSaveOrLoad.SaveCos(home, (String) r.await().reply, c[0]);
			r = new ClassWSTest.Recorder();
			ClassWS.DLMap(r, home, "DLMap", c[0]);
			ClassSaveOrLoad.SaveMap(home, (InputStream) r.await().reply, c[0]);
		}
		// as ClassDLCourseGPS.save records each course of the area
		ClassHandleOneGPSAR area = ar.getListClassAR().get(0);
		area.MoveToFirst();
		for (int i = 0; i < 2; i++) {
			area.NextForDL();
			DBHelper.createDB(home).MyBeaconCos_InsertIntoOrUpdate(area, "All");
		}
	}

	private <T extends Activity> T next(Class<T> type) {
		Intent next = app.getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Taps a row of the list dialog SelectHole shows. */
	private static void choose(int position) {
		((ListView) dialog().findViewById(R.id.LVSelectHoleChiceView)).performItemClick(null, position, position);
	}

	/** As MyCourseFragment's "use" button: the East nine first, the West nine second, then Start. */
	private SelectHole selectHole() {
		new ClassHandleGameOpening(home, DBHelper.createDB(home).MyBeaconCos_Select(), 0);
		SelectHole select = next(SelectHole.class);
		select.findViewById(R.id.LLSelectHole_Front).performClick();
		choose(0);
		select.findViewById(R.id.LLSelectHole_Back).performClick();
		choose(1);
		return select;
	}

	private CourseShow courseShow(SelectHole select, double dLat) {
		select.findViewById(R.id.LLSelectHole_Start).performClick();
		CourseShow show = next(CourseShow.class);
		Location fix = new Location("gps");
		fix.setLatitude(31.230416 + dLat);
		fix.setLongitude(121.473701);
		show.onLocationChanged(fix);
		return show;
	}

	/** The score card the map's score button opens. */
	private Activity card() {
		courseShow(selectHole(), 0).findViewById(R.id.btnCourseShowRec).performClick();
		return next(RecordRunningAll1P.class);
	}

	/** Taps hole row i of a nine and saves the wheels: strokes, putts, fairway and sand (Y, -, N). */
	private static void score(Activity card, boolean front, int i, int result, int putts, int fairway, int sand) {
		if (!front)
			card.findViewById(R.id.btnRecordShowAll1P_TitleC2).performClick();
		ViewGroup rows = (ViewGroup) card.findViewById(front ? R.id.LLRecordShowAll1P_Front9 : R.id.LLRecordShowAll1P_Back9);
		rows.getChildAt(i).findViewById(R.id.LLRecordShowAll1POneItemContent_Score).performClick();
		Dialog d = dialog();
		((Gallery) d.findViewById(R.id.galRecordChoiceViewType2_Result)).setSelection(result - 1);
		((Gallery) d.findViewById(R.id.galRecordChoiceViewType2_Putts)).setSelection(putts + 1);
		((Gallery) d.findViewById(R.id.galRecordChoiceViewType2_Fairway)).setSelection(fairway);
		((Gallery) d.findViewById(R.id.galRecordChoiceViewType2_Sand)).setSelection(sand);
		d.findViewById(R.id.btnRecordChoiceViewType2Save).performClick();
	}

	/** Five strokes on each front hole, six on each back hole: 45 out, 54 in. */
	private Activity playEighteen() {
		Activity card = card();
		for (int i = 0; i < 18; i++)
			score(card, i < 9, i % 9, i < 9 ? 5 : 6, 2, 1, 1);
		return card;
	}

	private ClassRecord stored() {
		ClassPlayRound cPR = values.getPlayRound();
		return DBHelper.createDB(home).Rec_Select(cPR.getAreaId(), cPR.getStartDate());
	}

	private static String texts(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText() + " ";
		StringBuilder b = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	private static Button button(View v) {
		if (v instanceof Button)
			return (Button) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (button(((ViewGroup) v).getChildAt(i)) != null)
				return button(((ViewGroup) v).getChildAt(i));
		return null;
	}

	/** Waits boundedly for the web service's reply to reach the UI. */
	private Intent awaitStarted() throws InterruptedException {
		for (int i = 0; i < 200 && app.peekNextStartedActivity() == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return app.peekNextStartedActivity();
	}

	@Test
	public void startingARoundShowsHoleOneWithItsMapAndDistances() {
		CourseShow show = courseShow(selectHole(), -0.002); // on the tee of hole 1

		assertEquals("Hole 1", ((TextView) show.findViewById(R.id.txtCourseShowHole)).getText().toString());
		assertEquals("Par 4", ((TextView) show.findViewById(R.id.txtCourseShow_Par)).getText().toString());
		// yards to the back, centre and front of the green, 433.7 m, 411.5 m and 389.2 m away
		assertEquals("474 449 425 ", texts(show.findViewById(R.id.LLCourseShow_Dis1)));
		ImageView map = (ImageView) ((ViewGroup) show.findViewById(R.id.RLCourseShow_RLinSV)).getChildAt(1);
		Bitmap bm = ((BitmapDrawable) map.getDrawable()).getBitmap();
		assertEquals(0xFF2196F3, bm.getPixel(bm.getWidth() / 2, bm.getHeight() / 2)); // hole 1's map
		assertTrue(values.getPlayRound().IsRunning());
	}

	@Test
	public void scoresEnteredHoleByHoleAreStored() {
		Activity card = card();
		score(card, true, 0, 5, 2, 2, 0);
		score(card, true, 1, 3, 1, 0, 1);

		List<ClassOneHoleForRecord> you = stored().getListUserWithFront9().get(0);
		ClassOneHoleForRecord h1 = you.get(0), h2 = you.get(1), h3 = you.get(2);
		assertEquals("5 2 0 1", h1.getResult() + " " + h1.getPutts() + " " + h1.getFairway() + " " + h1.getSand());
		assertEquals("3 1 1 -1", h2.getResult() + " " + h2.getPutts() + " " + h2.getFairway() + " " + h2.getSand());
		assertEquals(-1, h3.getResult());
		String shown = texts(card.findViewById(R.id.LLRecordShowAll1P_Front9));
		assertTrue(shown.startsWith("1 4 5 2 N Y 2 4 3 1 Y - 3 3 - - - - "));
		assertTrue(shown.endsWith("Out 36 8 Tot 8 "));
	}

	@Test
	public void endingTheRoundUploadsTheCardAndKeepsIt() throws Exception {
		playEighteen();
		assertEquals("Upload record Upload the record and end the round? Upload and end round ",
				texts(dialog().getWindow().getDecorView()));
		ClassRecord before = stored();
		button(dialog().getWindow().getDecorView()).performClick();
		Intent next = awaitStarted();

		assertEquals(HomepageActivity.class.getName(), next.getComponent().getClassName());
		ClassRecord rec = DBHelper.createDB(home).Rec_Select("A101", before.getStartDate());
		JSONArray holes = Records.card(rec.getScoreId()).getJSONArray("Score");
		assertEquals(18, holes.length());
		assertEquals("C10002 6", holes.getJSONObject(17).getString("CourseId") + " " + holes.getJSONObject(17).getString("Result"));
		assertEquals(0, DBHelper.createDB(home).RecCkUp_Select().getListAreaId().size());
		assertFalse(values.getPlayRound().IsRunning());
	}

	@Test
	public void theScoreTabListsTheRoundAndOpensItsCard() {
		playEighteen();
		FragmentActivity main = Robolectric.buildActivity(HomepageActivity.class, new Intent(home, HomepageActivity.class))
				.setup().get();
		((TabHost) main.findViewById(R.id.TabHost01)).setCurrentTabByTag(main.getString(R.string.score));
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.realtabcontents).getView()
				.findViewById(R.id.LVRecord);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		dialog().findViewById(R.id.btnView).performClick();
		RecordShowAll1P shown = next(RecordShowAll1P.class);

		assertTrue(texts(shown.findViewById(R.id.LLRecordShowAll1P_Front9)).contains("Out 36 45 Tot 99 "));
		shown.findViewById(R.id.btnRecordShowAll1P_TitleC2).performClick();
		assertTrue(texts(shown.findViewById(R.id.LLRecordShowAll1P_Back9)).contains("In 36 54 Tot 99 "));
	}

	@Test
	public void anEndedRoundsCardIsMailedToItsPlayers() throws Exception {
		playEighteen();
		button(dialog().getWindow().getDecorView()).performClick();
		awaitStarted();
		app.getNextStartedActivity();
		// GolfMenu's share row: the stored rounds, one opened for sharing
		ListView list = (ListView) Robolectric.buildActivity(Share.class).setup().get().findViewById(R.id.LVShare);
		list.performItemClick(null, 0, 0);
		next(RecordShowAll1P.class).findViewById(R.id.btnRecordShowAll1P_TitleR).performClick();
		ShareOne share = next(ShareOne.class);
		assertEquals("Lakeside East", ((TextView) share.findViewById(R.id.TxtShareOne_Front9)).getText().toString());
		assertEquals("Lakeside West", ((TextView) share.findViewById(R.id.TxtShareOne_Back9)).getText().toString());
		assertEquals("li.ming@mail.example", ((EditText) share.findViewById(R.id.edtShareOne_User1)).getText().toString());
		share.findViewById(R.id.btnTitleBtnR1).performClick();
		for (int i = 0; i < 200 && Records.mailsTo("li.ming@mail.example").isEmpty(); i++)
			Thread.sleep(25);

		String[] mail = Records.mailsTo("li.ming@mail.example").get(0);
		assertEquals("Li Ming A101 99", mail[0] + " " + mail[1] + " " + mail[3]);
	}
}
