/*
 * Tests a round on the course from start to finish against the web service. A round goes from the
 * downloaded area, through SelectHole and the CourseShow map, to the one-golfer or group score
 * card, and then to the end-of-round upload, the score tab and sharing. The helpers are chained in
 * that order: open starts SelectHole, pick chooses the two nines, courseShow presses Start and
 * feeds a GPS fix, and card presses the map's score button. next consumes each started activity,
 * and each step builds on the screen the previous step started. A round is stored under its area
 * and start date, and stored reads it back through the global values' play round. Waits poll real
 * time while idling the main looper, because the web-service replies arrive on other threads.
 */
package com.calnozo.smartwatch.Golf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.CalraVo.SweetAlertEditDialog;
import baidu.PushMessageTest;
import com.calnozo.beacon.IBeaconNotification;
import com.calnozo.gps.ClassHandleGPSAR;
import com.calnozo.gps.ClassHandleOneGPSAR;
import com.calnozo.smartwatch.Golf.MyCourse.ClassPlayRound;
import com.calnozo.smartwatch.Golf.MyCourse.CourseShow;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.MyCourse.SelectUser;
import com.calnozo.smartwatch.Golf.Record.ClassOneHoleForRecord;
import com.calnozo.smartwatch.Golf.Record.ClassRecord;
import com.calnozo.smartwatch.Golf.Record.RecordRunningAll1P;
import com.calnozo.smartwatch.Golf.Record.RecordRunningAll4P;
import com.calnozo.smartwatch.Golf.Record.RecordShowAll1P;
import com.calnozo.smartwatch.Golf.Record.RecordShowAll4P;
import com.calnozo.smartwatch.Golf.Share.Share;
import com.calnozo.smartwatch.Golf.Share.ShareOne;
import com.calnozo.smartwatch.fragment.ClassHandleGameOpening;
import com.calnozo.smartwatch.fragment.SelectHole;

import homepage.HomepageActivity;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import webservice.Beacons;
import webservice.Recipes;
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
		// The shared web service exists before the sign-in and the downloads that follow.
		webservice.GolfWebService.shared();
		// Saving the downloaded course and map files needs mounted external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ClassGlobeValues.gv = null;
		// DBHelper keeps a static instance, so it is cleared here and the next createDB opens a
		// database in this test's application rather than one from an earlier test.
		Field db = DBHelper.class.getDeclaredField("dbHelper"); // a new database for each test's app
		db.setAccessible(true);
		db.set(null, null);
		app = shadowOf((Application) RuntimeEnvironment.getApplication());
		home = Robolectric.buildActivity(Activity.class).setup().get();
		values = ClassGlobeValues.getInstance(home);
		ClassWSTest.Recorder r = new ClassWSTest.Recorder();
		ClassWS.Login(r, home, "99999", "Login", "13800000001", "golf123", "G1");
		// The login reply is saved the way the app does after signing in, which sets the user id
		// and session key that later requests use.
		new ClassHandleLogin(home, (String) r.await().reply).save(new Thread());
		// These sizes feed the screens' layout arithmetic, which would otherwise work from zero
		// sizes.
		values.setAct_Height(800);
		values.setAct_Width(480);
		values.setScreen_Height(800);
		ClassHandleGPSAR ar = new ClassHandleGPSAR();
		// Both courses share this location, which the map tests offset in latitude to place the
		// golfer.
		Location at = new Location("");
		at.setLatitude(31.230416);
		at.setLongitude(121.473701);
		for (String[] c : new String[][] { { "C10001", "East" }, { "C10002", "West" } }) {
			// Each nine is added to area A101 with 9 holes, and its course file and map are then
			// downloaded and saved under its course id.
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
		// NextForDL steps through the area's courses, so each pass of the loop records the next
		// course, East and then West.
		area.MoveToFirst();
		for (int i = 0; i < 2; i++) {
			area.NextForDL();
			DBHelper.createDB(home).MyBeaconCos_InsertIntoOrUpdate(area, "All");
		}
	}

	private <T extends Activity> T next(Class<T> type) {
		// The started intent is consumed, so the next call sees the activity started after this
		// one. The class check fails the test if some other screen was opened.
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

	/** As MyCourseFragment's "use" button on the downloaded area. */
	private void open() {
		// Index 0 is the only area stored, A101.
		new ClassHandleGameOpening(home, DBHelper.createDB(home).MyBeaconCos_Select(), 0);
	}

	/** The East nine first, the West nine second. */
	private SelectHole selectHole() {
		open();
		return pick(next(SelectHole.class));
	}

	private static SelectHole pick(SelectHole select) {
		// The Front row's dialog gets row 0, East, and the Back row's dialog gets row 1, West.
		// choose always taps the dialog shown last.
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
		// A dLat of -0.002 degrees puts the fix about 222 m south of the area's point. The fix
		// goes to onLocationChanged directly, so no location provider is needed.
		fix.setLatitude(31.230416 + dLat);
		fix.setLongitude(121.473701);
		show.onLocationChanged(fix);
		return show;
	}

	/** The score card the map's score button opens. */
	private Activity card(SelectHole select) {
		courseShow(select, 0).findViewById(R.id.btnCourseShowRec).performClick();
		return next(RecordRunningAll1P.class);
	}

	private Activity card() {
		return card(selectHole());
	}

	/** Taps hole row i of a nine and saves the wheels: strokes, putts, fairway and sand (Y, -, N). */
	static void score(Activity card, boolean front, int i, int result, int putts, int fairway, int sand) {
		// Back-nine rows are shown only after the second title button switches the panel.
		if (!front)
			card.findViewById(R.id.btnRecordShowAll1P_TitleC2).performClick();
		ViewGroup rows = (ViewGroup) card.findViewById(front ? R.id.LLRecordShowAll1P_Front9 : R.id.LLRecordShowAll1P_Back9);
		// Row i is hole i+1 of that nine. Tapping its score cell opens the wheel dialog.
		rows.getChildAt(i).findViewById(R.id.LLRecordShowAll1POneItemContent_Score).performClick();
		// Result wheel position is strokes minus one, and putts position is putts plus one.
		// Fairway and sand positions 0, 1 and 2 store 1, -1 and 0, which the card shows as Y, -
		// and N. For example, fairway 2 and sand 0 store 0 and 1 and show "N Y".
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
		// The record is looked up by the running round's area and start date, so it changes once a
		// new round starts.
		return DBHelper.createDB(home).Rec_Select(cPR.getAreaId(), cPR.getStartDate());
	}

	private static String texts(View v) {
		// Collects the text of every TextView under v depth-first, each followed by a space. A row
		// therefore reads like "1 4 5 2 N Y ".
		if (v instanceof TextView)
			return ((TextView) v).getText() + " ";
		StringBuilder b = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	private static Button button(View v) {
		// Returns the first Button found depth-first, or null if there is none. The upload
		// dialog's tests tap this first button.
		if (v instanceof Button)
			return (Button) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (button(((ViewGroup) v).getChildAt(i)) != null)
				return button(((ViewGroup) v).getChildAt(i));
		return null;
	}

	/** Taps a button of the message dialog shown last. */
	private static void answer(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		// Idling runs whatever the button's handler posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits boundedly for the web service's reply to reach the UI: a screen or a message started. */
	private Intent awaitReply() throws InterruptedException {
		// The dialog shown now is remembered, so a newly shown message dialog counts as the reply.
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		// Polls every 25 ms for up to 200 rounds, about 5 seconds. It stops as soon as an activity
		// has been started or a different alert dialog is the latest. peek leaves the intent for
		// the caller to consume.
		for (int i = 0; i < 200 && app.peekNextStartedActivity() == null && ShadowAlertDialog.getLatestAlertDialog() == shown; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return app.peekNextStartedActivity();
	}

	@Test
	public void startingARoundShowsHoleOneWithItsMapAndDistances() {
		// About 222 m south of the course point, which this test treats as the tee of hole 1.
		CourseShow show = courseShow(selectHole(), -0.002); // on the tee of hole 1

		assertEquals("Hole 1", ((TextView) show.findViewById(R.id.txtCourseShowHole)).getText().toString());
		assertEquals("Par 4", ((TextView) show.findViewById(R.id.txtCourseShow_Par)).getText().toString());
		// yards to the back, centre and front of the green, 433.7 m, 411.5 m and 389.2 m away
		assertEquals("474 449 425 ", texts(show.findViewById(R.id.LLCourseShow_Dis1)));
		ImageView map = (ImageView) ((ViewGroup) show.findViewById(R.id.RLCourseShow_RLinSV)).getChildAt(1);
		Bitmap bm = ((BitmapDrawable) map.getDrawable()).getBitmap();
		assertEquals(0xFF2196F3, bm.getPixel(bm.getWidth() / 2, bm.getHeight() / 2)); // hole 1's map
		// Reaching the map marks the round as running.
		assertTrue(values.getPlayRound().IsRunning());
	}

	@Test
	public void aTypedHoleNoteIsKeptForItsCourseAndHoleAndTheHolesPageReloaded() throws Exception {
		CourseShow show = courseShow(selectHole(), 0);
		// The attack panel opens first, and then its keyboard input. Enter sends the typed note.
		show.findViewById(R.id.btnCourseAttack).performClick();
		show.findViewById(R.id.coure_show_input_kb).performClick();
		EditText note = (EditText) show.findViewById(R.id.course_show_kb_input);
		note.setText("Aim left of the bunker");
		note.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		String user = values.getUserId();
		// a round with a back nine keeps its notes under the back nine's course (CourseShow's rule)
		for (int i = 0; i < 200 && Recipes.of(user, "C10002", "1").isEmpty(); i++)
			Thread.sleep(25);

		assertEquals("Aim left of the bunker", Recipes.of(user, "C10002", "1").get(0)[1]);
		// After sending, the input is cleared and the note page for that course and hole is loaded
		// again with the current session key.
		assertEquals("", note.getText().toString());
		assertEquals("https://s.course-service.example/CourseRecipeList/" + values.getSessionKey() + "/C10002/1",
				shadowOf((WebView) show.findViewById(R.id.coure_show_attack_webview)).getLastLoadedUrl());
	}

	@Test
	public void scoresEnteredHoleByHoleAreStored() {
		Activity card = card();
		score(card, true, 0, 5, 2, 2, 0);
		score(card, true, 1, 3, 1, 0, 1);

		List<ClassOneHoleForRecord> you = stored().getListUserWithFront9().get(0);
		ClassOneHoleForRecord h1 = you.get(0), h2 = you.get(1), h3 = you.get(2);
		// Hole 1 stored 5 strokes and 2 putts. Fairway wheel 2 stored 0 and sand wheel 0 stored 1.
		assertEquals("5 2 0 1", h1.getResult() + " " + h1.getPutts() + " " + h1.getFairway() + " " + h1.getSand());
		assertEquals("3 1 1 -1", h2.getResult() + " " + h2.getPutts() + " " + h2.getFairway() + " " + h2.getSand());
		// An unscored hole stores -1.
		assertEquals(-1, h3.getResult());
		String shown = texts(card.findViewById(R.id.LLRecordShowAll1P_Front9));
		// Each row reads hole, par, strokes, putts, fairway and sand: "1 4 5 2 N Y", then "2 4 3 1
		// Y -". Hole 3 shows par 3 and dashes for its empty cells.
		assertTrue(shown.startsWith("1 4 5 2 N Y 2 4 3 1 Y - 3 3 - - - - "));
		// Out shows par 36 and the 5 + 3 = 8 strokes so far. The running total is also 8 because
		// the back nine is empty.
		assertTrue(shown.endsWith("Out 36 8 Tot 8 "));
	}

	@Test
	public void endingTheRoundUploadsTheCardAndKeepsIt() throws Exception {
		playEighteen();
		// Saving the eighteenth score brings up the upload dialog; the texts are its title,
		// message and only button.
		assertEquals("Upload record Upload the record and end the round? Upload and end round ",
				texts(dialog().getWindow().getDecorView()));
		ClassRecord before = stored();
		button(dialog().getWindow().getDecorView()).performClick();
		Intent next = awaitReply();

		assertEquals(HomepageActivity.class.getName(), next.getComponent().getClassName());
		// The start date is captured before the upload, because ending the round clears the play
		// round that stored reads from.
		ClassRecord rec = DBHelper.createDB(home).Rec_Select("A101", before.getStartDate());
		JSONArray holes = Records.card(rec.getScoreId()).getJSONArray("Score");
		assertEquals(18, holes.length());
		// The eighteenth uploaded hole is back-nine hole 9, on the West course with 6 strokes.
		assertEquals("C10002 6", holes.getJSONObject(17).getString("CourseId") + " " + holes.getJSONObject(17).getString("Result"));
		// An empty pending list means a successful upload leaves nothing to send later.
		assertEquals(0, DBHelper.createDB(home).RecCkUp_Select().getListAreaId().size());
		assertFalse(values.getPlayRound().IsRunning());
	}

	@Test
	public void theResultScreensEndRoundButtonUploadsTheCardAndClearsTheRound() throws Exception {
		playEighteen();
		// The start date is read while the round is still running, to find its record after it
		// ends.
		String date = values.getPlayRound().getStartDate();
		Activity end = Robolectric.buildActivity(com.calnozo.smartwatch.Golf.MyCourse.EndRound.class).setup().get();
		end.findViewById(R.id.btnEndRound_EndRound).performClick(); // upload type 0, online
		// The upload answers on another thread, so this waits up to about 5 seconds for the screen
		// to finish.
		for (int i = 0; i < 200 && !end.isFinishing(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertTrue(end.isFinishing());
		assertEquals(18, Records.card(DBHelper.createDB(home).Rec_Select("A101", date).getScoreId()).getJSONArray("Score").length());
		assertEquals(0, DBHelper.createDB(home).RecCkUp_Select().getListAreaId().size());
		assertFalse(values.getPlayRound().IsRunning());
	}

	/** The score tab's list of rounds, on a main screen opened anew. */
	public static ListView scoreList(Context c) throws InterruptedException {
		FragmentActivity main = Robolectric.buildActivity(HomepageActivity.class, new Intent(c, HomepageActivity.class))
				.setup().get();
		// The course tab's request is allowed to return before the tab changes, so its reply does
		// not arrive after the tab has been left.
		PushMessageTest.awaitRequests(); // My courses hears its price reply before its tab is left
		shadowOf(Looper.getMainLooper()).idle();
		((TabHost) main.findViewById(R.id.TabHost01)).setCurrentTabByTag(main.getString(R.string.score));
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) main.getSupportFragmentManager().findFragmentById(R.id.realtabcontents).getView()
				.findViewById(R.id.LVRecord);
	}

	@Test
	public void theScoreTabListsTheRoundAndOpensItsCard() throws Exception {
		playEighteen();
		ListView list = scoreList(home);
		assertEquals(1, list.getAdapter().getCount());
		// Tapping the row opens a dialog, and its View button opens the one-golfer card for that
		// round.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		dialog().findViewById(R.id.btnView).performClick();
		RecordShowAll1P shown = next(RecordShowAll1P.class);

		// Par 36 and 45 strokes out, with a total of 45 + 54 = 99.
		assertTrue(texts(shown.findViewById(R.id.LLRecordShowAll1P_Front9)).contains("Out 36 45 Tot 99 "));
		shown.findViewById(R.id.btnRecordShowAll1P_TitleC2).performClick();
		assertTrue(texts(shown.findViewById(R.id.LLRecordShowAll1P_Back9)).contains("In 36 54 Tot 99 "));
	}

	@Test
	public void anEndedRoundsCardIsMailedToItsPlayers() throws Exception {
		playEighteen();
		button(dialog().getWindow().getDecorView()).performClick();
		awaitReply();
		// The main screen started after the upload is consumed so that next() below sees the
		// screens opened from Share.
		app.getNextStartedActivity();
		// GolfMenu's share row: the stored rounds, one opened for sharing
		ListView list = (ListView) Robolectric.buildActivity(Share.class).setup().get().findViewById(R.id.LVShare);
		list.performItemClick(null, 0, 0);
		// The card's right title button opens ShareOne for that round.
		next(RecordShowAll1P.class).findViewById(R.id.btnRecordShowAll1P_TitleR).performClick();
		ShareOne share = next(ShareOne.class);
		// The share screen names the front nine's course and the back nine's course.
		assertEquals("Lakeside East", ((TextView) share.findViewById(R.id.TxtShareOne_Front9)).getText().toString());
		assertEquals("Lakeside West", ((TextView) share.findViewById(R.id.TxtShareOne_Back9)).getText().toString());
		// The first recipient field is filled in with the signed-in golfer's mail address.
		assertEquals("li.ming@mail.example", ((EditText) share.findViewById(R.id.edtShareOne_User1)).getText().toString());
		share.findViewById(R.id.btnTitleBtnR1).performClick();
		// The mail is sent on another thread, so this polls up to about 5 seconds.
		for (int i = 0; i < 200 && Records.mailsTo("li.ming@mail.example").isEmpty(); i++)
			Thread.sleep(25);

		String[] mail = Records.mailsTo("li.ming@mail.example").get(0);
		// Fields 0, 1 and 3 of the sent mail are the golfer's name, the area id and the total of
		// 99.
		assertEquals("Li Ming A101 99", mail[0] + " " + mail[1] + " " + mail[3]);
	}

	@Test
	public void theBackNineKeepsItsScoresWhenReloadedAndItsCourseWhenChanged() {
		// Back-nine hole 1 is scored 6 in a new round.
		score(card(), false, 0, 6, 2, 1, 1);
		ClassPlayRound cPR = values.getPlayRound();
		// after a restart the round comes back from its settings and the database
		cPR.ClearMemory();
		// Clearing memory and reloading rebuilds the round from its settings and the database, as
		// after a restart, and the score survives.
		cPR.CheckAndLoadFile();
		assertEquals(6, cPR.getRec().getListUserWithBack9().get(0).get(0).getResult());
		// during the round the East nine is taken as the back nine (MyCourseFragment's round row)
		SelectHole select = Robolectric.buildActivity(SelectHole.class,
				new Intent(home, SelectHole.class).putExtra("IS_NEW", false)).setup().get();
		select.findViewById(R.id.LLSelectHole_Back).performClick();
		// Row 0 is the East course, which becomes the back nine.
		choose(0);
		score(card(select), false, 0, 4, 2, 1, 1);

		ClassRecord rec = stored();
		// The back nine's course id changed to East, and the new score replaced the old one for
		// hole 1 of the back nine.
		assertEquals("C10001 4", rec.getBack9CosId() + " " + rec.getListUserWithBack9().get(0).get(0).getResult());
	}

	@Test
	public void theScoreAlarmDuringARoundSendsTheTotalWithItsTwoNines() throws Exception {
		card(); // the round's card is stored
		// The pop-up asks for a score for the area, and the running round's card must already be
		// stored.
		IBeaconNotification.popScore(home, "Lakeside Hills Golf Club", "A101", Calendar.getInstance()); // as the alarm does
		shadowOf(Looper.getMainLooper()).idle();
		SweetAlertEditDialog ask = (SweetAlertEditDialog) dialog();
		((EditText) ask.findViewById(R.id.edit_text)).setText("90");
		ask.findViewById(R.id.confirm_button).performClick();
		// The score is sent on another thread, so this polls up to about 5 seconds.
		for (int i = 0; i < 200 && Beacons.score(values.getUserId(), "A101") == null; i++)
			Thread.sleep(25);

		String[] sent = Beacons.score(values.getUserId(), "A101");
		// Fields 0, 2 and 3 hold the typed total and the course ids of the two nines, front then
		// back.
		assertEquals("90 C10001 C10002", sent[0] + " " + sent[2] + " " + sent[3]);
	}

	@Test
	public void metresChosenBeforeTheStartAreShownInMetres() {
		SelectHole select = selectHole();
		select.findViewById(R.id.LLSelectHole_DisUnit).performClick();
		// Row 1 of the unit dialog chooses metres.
		choose(1);

		assertEquals("m", ((TextView) select.findViewById(R.id.TxtSelectHole_DisUnit)).getText().toString());
		// Metres are cut to whole numbers, so 433.7, 411.5 and 389.2 show as 433, 411 and 389.
		assertEquals("433 411 389 ", texts(courseShow(select, -0.002).findViewById(R.id.LLCourseShow_Dis1)));
	}

	@Test
	public void anUploadOfflineEndsTheRoundAndKeepsItForLater() {
		Activity card = playEighteen();
		String date = values.getPlayRound().getStartDate();
		// With no active network, the upload does not go out.
		shadowOf((ConnectivityManager) home.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		button(dialog().getWindow().getDecorView()).performClick();

		// The card finishes at once, without waiting for any reply.
		assertTrue(card.isFinishing());
		assertFalse(values.getPlayRound().IsRunning());
		// The round's start date is kept in the pending list so it can be uploaded later.
		assertEquals(date, DBHelper.createDB(home).RecCkUp_Select().getListDate().get(0));
	}

	@Test
	public void aRefusedUploadKeepsTheRoundRunningAndForLater() throws Exception {
		// The session key is replaced before the round starts, so the upload is sent with a key
		// the server refuses.
		values.setSessionKey("expired");
		playEighteen();
		button(dialog().getWindow().getDecorView()).performClick();
		awaitReply();

		// The refusal is shown as a message dialog with the server's code and text.
		assertEquals("Failed(201:not signed in)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// No score id came back, so the stored id is the text "null".
		assertEquals("null", stored().getScoreId());
		// A refused upload does not end the round, and the round is still queued for a later
		// upload.
		assertTrue(values.getPlayRound().IsRunning());
		assertEquals(values.getPlayRound().getStartDate(), DBHelper.createDB(home).RecCkUp_Select().getListDate().get(0));
	}

	@Test
	public void reopeningTheCourseMidRoundResumesOrEndsItAndDropsAnEmptyOne() throws Exception {
		score(card(), true, 0, 5, 2, 1, 1);
		// Opening the area while a round runs asks whether to resume. The positive answer returns
		// to the one-golfer card with hole 1's score.
		open();
		answer(AlertDialog.BUTTON_POSITIVE);
		Activity resumed = next(RecordRunningAll1P.class);
		assertTrue(texts(resumed.findViewById(R.id.LLRecordShowAll1P_Front9)).startsWith("1 4 5 "));

		open();
		// The negative answer ends the round and opens a new hole selection.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(values.getPlayRound().IsRunning());
		Thread.sleep(1000); // a round is stored under its start time, to the second: the next one starts later
		card(pick(next(SelectHole.class)));
		String date = values.getPlayRound().getStartDate();
		// Opening again with nothing scored neither asks nor keeps anything.
		open(); // nothing scored yet

		// The empty round's record is removed, and a new hole selection opens with IS_NEW true.
		assertNull(DBHelper.createDB(home).Rec_Select("A101", date));
		assertTrue(next(SelectHole.class).getIntent().getBooleanExtra("IS_NEW", false));
	}

	@Test
	public void aDownloadCompletedMidRoundDropsAnEmptyRoundOrEndsItOnNo() {
		card(selectHole());
		String date = values.getPlayRound().getStartDate();
		// A download finishing mid-round drops a round with no scores, with no question asked, and
		// makes A101 the current area.
		new ClassHandleGameOpening(home, "A101"); // as Browse and My courses do on dl_complete

		assertNull(DBHelper.createDB(home).Rec_Select("A101", date));
		assertEquals("A101", values.getOneAR().getAreaId());
		score(card(pick(next(SelectHole.class))), true, 0, 5, 2, 1, 1);
		// Once the round has a score, the same call asks first. Answering no ends the round and
		// opens a new hole selection.
		new ClassHandleGameOpening(home, "A101");
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(values.getPlayRound().IsRunning());
		assertTrue(next(SelectHole.class).getIntent().getBooleanExtra("IS_NEW", false));
	}

	/** The phone's contacts: an empty phone book. */
	public static class PhoneBook extends ContentProvider {
		/**
		 * Contacts provider with no rows. Its query always returns an empty cursor with _id and
		 * display_name columns, and every change is a no-op.
		 */
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri u, String[] c, String s, String[] a, String o) {
			return new MatrixCursor(new String[] { "_id", "display_name" });
		}

		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/** Li Ming and Wang Fang on the East and West nines: the group card the map's score button opens. */
	private RecordRunningAll4P groupCard() {
		// Registered under the contacts authority, so SelectUser's queries get an empty cursor.
		Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);
		SelectHole select = selectHole();
		select.findViewById(R.id.LLSelectHole_Player).performClick();
		SelectUser players = next(SelectUser.class);
		// The second player's slot is tapped, a new name is created from the dialog, and the name
		// is confirmed with the positive button.
		players.findViewById(R.id.LLRecordUser_User2).performClick();
		dialog().findViewById(R.id.btnRecordUserListNew).performClick();
		((EditText) dialog().findViewById(R.id.edtKeyPWView)).setText("Wang Fang");
		answer(AlertDialog.BUTTON_POSITIVE);
		// The left title button returns to SelectHole, which now has two players, so the map's
		// score button opens the group card.
		players.findViewById(R.id.btnTitleBtnL).performClick();
		courseShow(next(SelectHole.class), 0).findViewById(R.id.btnCourseShowRec).performClick();
		return next(RecordRunningAll4P.class);
	}

	/**
	 * The result cell of the first golfer and of the second golfer, indexed by golfer.
	 */
	private static final int[] GOLFER_CELL = { R.id.txtRecordShowAll4POneItemContent_Result1P,
			R.id.txtRecordShowAll4POneItemContent_Result2P };

	/** Taps a golfer's cell in hole row i of a group card's nine and sets the wheels. */
	private static Dialog cell(Activity card, boolean front, int golfer, int i, int result, int fairway, int sand) {
		// The front or back panel is selected first, and then golfer's result cell in row i is
		// tapped.
		card.findViewById(front ? R.id.btnRecordShowAll4P_TitleC1 : R.id.btnRecordShowAll4P_TitleC2).performClick();
		ViewGroup rows = (ViewGroup) card.findViewById(front ? R.id.LLRecordShowAll4P_Front9 : R.id.LLRecordShowAll4P_Back9);
		rows.getChildAt(i).findViewById(GOLFER_CELL[golfer]).performClick();
		// This dialog has no putts wheel. The caller chooses which control saves it, so the dialog
		// is returned unsaved.
		Dialog d = dialog();
		((Gallery) d.findViewById(R.id.galRecordChoiceViewType2_Result)).setSelection(result - 1);
		((Gallery) d.findViewById(R.id.galRecordChoiceViewType2_Fairway)).setSelection(fairway);
		((Gallery) d.findViewById(R.id.galRecordChoiceViewType2_Sand)).setSelection(sand);
		return d;
	}

	@Test
	public void aGroupRoundIsListedOnceTheFirstGolfersEighteenHolesAreScored() {
		Activity card = groupCard();
		// Both golfers get 5 on every front hole, 18 results in all.
		for (int golfer = 0; golfer < 2; golfer++)
			for (int i = 0; i < 9; i++)
				cell(card, true, golfer, i, 5, 1, 1).findViewById(R.id.btnRecordChoiceViewType2Save).performClick();
		// the rounds the score tab lists: eighteen results, but Li Ming's back nine is open
		assertEquals(0, DBHelper.createDB(home).Rec_Select().getListRec().size());

		// The list shows the round only once the first golfer has scored all 18 holes, whatever
		// the second golfer has.
		for (int i = 0; i < 9; i++)
			cell(card, false, 0, i, 6, 1, 1).findViewById(R.id.btnRecordChoiceViewType2Save).performClick();
		assertEquals(1, DBHelper.createDB(home).Rec_Select().getListRec().size());
	}

	@Test
	public void aGroupCardsEditFromItsSecondPanelKeepsFairwayYesAndSandNo() {
		groupCard();
		ClassRecord rec = stored();
		// as the score tab's View button opens a listed group round's card
		Intent view = new Intent(home, RecordShowAll4P.class).putExtra("AREA_ID", rec.getAreaId())
				.putExtra("CREATE_DATE", rec.getStartDate()).putExtra("RECORD_OR_SHARE", true);
		// hole 6 of Wang Fang's card, saved from the panel shown from hole 6 on
		cell(Robolectric.buildActivity(RecordShowAll4P.class, view).setup().get(), true, 1, 5, 4, 0, 2)
				.findViewById(R.id.LLRecordChoiceViewType2_Other2).performClick();

		ClassOneHoleForRecord h6 = stored().getListUserWithFront9().get(1).get(5);
		// Wheel positions 0 and 2 store 1 and 0, the same as on the one-golfer card.
		assertEquals("4 1 0", h6.getResult() + " " + h6.getFairway() + " " + h6.getSand());
	}

	@Test
	public void aSecondGolfersScoresAreStoredUnderThatGolfer() {
		// from the group card to the last golfer's own card
		groupCard().findViewById(R.id.LLRecordShowAll4P_BarFront).performClick();
		score(next(RecordRunningAll1P.class), true, 0, 7, 3, 2, 2);

		ClassRecord rec = stored();
		// The record keeps both golfers in the order they were added.
		assertEquals("[Li Ming, Wang Fang]", rec.getListUserName().toString());
		// Golfer 0's hole 1 stays -1 (unscored), and the 7 strokes are stored under golfer 1.
		assertEquals(-1, rec.getListUserWithFront9().get(0).get(0).getResult());
		assertEquals(7, rec.getListUserWithFront9().get(1).get(0).getResult());
	}
}
