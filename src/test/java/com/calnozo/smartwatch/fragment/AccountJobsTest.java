/*
 * Drives the account screens under Robolectric: login, registration, password change and recovery,
 * profile name and photo, and course membership. Each test starts from the guest state built in
 * guest(), a fresh ClassGlobeValues holding user id G1. Results are checked on both sides: the
 * values the app stores, and the server's view, read through ws.userOf on the session key or
 * through loginReply, which calls ClassWS.Login directly. The helpers at the bottom carry the
 * order every test follows: type into fields, click a view found by its text (which idles the
 * looper), then waitFor a condition while sleeping in real time between looper runs.
 */
package com.calnozo.smartwatch.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.calnozo.smartwatch.Golf.ClassBaseListener;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.Golf.Member.Membership;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.Profile.ChangePassword;
import com.calnozo.smartwatch.Golf.Profile.ForgotPassword;
import com.calnozo.smartwatch.Golf.Profile.Profile;
import com.calnozo.smartwatch.Golf.Profile.ProfileEdit;

import com.calnozo.smartwatch.factory.PicUtil;

import homepage.HomepageActivity;

import java.io.File;
import java.nio.file.Files;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import webservice.Accounts;
import webservice.GolfWebService;

/** The account jobs through their screens against the stand-in web service. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Static, and reassigned from GolfWebService.shared() before each test; tests read the
	 * server's side through it, such as which user owns a session key.
	 */
	static GolfWebService ws;
	/**
	 * The instance built fresh in guest(); every assertion on the stored golfer goes through it.
	 */
	ClassGlobeValues values;
	ShadowApplication app;

	@Before
	public void guest() throws Exception {
		ws = GolfWebService.shared();
		// The photo test reads the kept image back from a file under PicUtil.getSavePath().
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Cleared before getInstance so this test's values start from the settings below, not from
		// a login made by an earlier test.
		ClassGlobeValues.gv = null;
		values = ClassGlobeValues.getInstance(RuntimeEnvironment.getApplication());
		// loginReply passes the same value, 99999, to ClassWS.Login.
		values.setBaiduRegister("99999");
		// G1 is the guest id; tests that must stay guests assert it is unchanged.
		values.setUserId("G1");
		app = shadowOf((Application) RuntimeEnvironment.getApplication());
	}

	@Test
	public void loginFromTheMemberTabStoresTheGolfer() throws Exception {
		// setup() takes the home screen through create, start and resume, so its tabs exist before
		// the click.
		Activity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
		((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(4).performClick();
		// Runs the work the tab switch posted, so the member tab's LLMe_MyLogin view is in place.
		idle();
		home.findViewById(R.id.LLMe_MyLogin).performClick();
		// Takes the recorded intent; login() below builds LoginNew from it, so any extras the home
		// screen set are kept.
		Intent next = app.getNextStartedActivity();
		assertEquals(LoginNew.class.getName(), next.getComponent().getClassName());
		assertTrue(home.isFinishing());

		login(next, "13800000001", "golf123");
		// After login the guest flag, the user id, the session's owner on the server and the
		// stored password all belong to U1001, the account behind 13800000001.
		assertFalse(values.isGuest());
		assertEquals("U1001", values.getUserId());
		assertEquals("U1001", ws.userOf(values.getSessionKey()));
		assertEquals("golf123", values.getUserPassword("U1001"));
	}

	@Test
	public void wrongPasswordShowsTheErrorAndKeepsTheGuest() throws Exception {
		Activity login = Robolectric.buildActivity(LoginNew.class).setup().get();
		type(login, R.id.loginUserAccount, "13800000001");
		type(login, R.id.loginUserPassword, "wrong");
		click(login, login.getString(R.string.Login));
		// message() stays null until the failure dialog shows, so this waits for the reply instead
		// of a fixed time.
		waitFor(() -> message() != null);

		assertTrue(message().contains("登入失败"));
		// A refused login must leave the guest state from guest() untouched.
		assertTrue(values.isGuest());
		assertEquals("G1", values.getUserId());
	}

	@Test
	public void registeringSignsTheNewGolferIn() throws Exception {
		Activity login = Robolectric.buildActivity(LoginNew.class).setup().get();
		// Register is found by its shown text; click() idles the looper, so the start of the
		// Register screen is recorded before it is read.
		click(login, "Register");
		Activity register = Robolectric.buildActivity(Register.class, app.getNextStartedActivity()).setup().get();
		type(register, R.id.registerName, "Sun Yu");
		type(register, R.id.registerPhone, "13900000001");
		type(register, R.id.registerEmail, "sun.yu@mail.example");
		type(register, R.id.registerPassword, "new123");
		type(register, R.id.registerConfirm, "new123");
		click(register, "Register");
		// Register finishes only after the server accepts the new account and the golfer is signed
		// in.
		waitFor(register::isFinishing);

		// A successful registration then opens the home screen.
		assertEquals(HomepageActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
		assertFalse(values.isGuest());
		assertEquals(values.getUserId(), ws.userOf(values.getSessionKey()));
		assertEquals("Sun Yu", values.getName());
		assertEquals("new123", values.getUserPassword(values.getUserId()));
		// A fresh login with the new phone answers with user id U followed by the phone,
		// U13900000001, so the account exists on the server and not only on the device.
		assertTrue(loginReply("13900000001", "new123").contains("\"UserId\":\"U13900000001\""));
	}

	@Test
	public void changedPasswordIsTheOneThatLogsIn() throws Exception {
		// Signs in as U1003 first, so the old password typed below matches the one stored for the
		// signed-in golfer.
		login(new Intent(RuntimeEnvironment.getApplication(), LoginNew.class), "13800000003", "golf789");
		Activity profile = Robolectric.buildActivity(Profile.class).setup().get();
		profile.findViewById(R.id.labProfile_ChangePassword).performClick();
		// Built from the intent Profile started when its change-password label was clicked.
		Activity change = Robolectric.buildActivity(ChangePassword.class, app.getNextStartedActivity()).setup().get();
		type(change, R.id.yourPassword, "golf789");
		type(change, R.id.changePassword, "birdie9");
		type(change, R.id.changeRepeatPassword, "birdie9");
		click(change, change.getString(R.string.confirm));
		// ChangePassword finishes once the change is done, which is the condition waited for.
		waitFor(change::isFinishing);

		// The new password replaces the stored one, logs in on the server, and the old one now
		// gets an error reply.
		assertEquals("birdie9", values.getUserPassword("U1003"));
		assertTrue(loginReply("13800000003", "birdie9").contains("\"UserId\":\"U1003\""));
		assertTrue(loginReply("13800000003", "golf789").contains("\"error\""));
	}

	/** The signed-in golfer's Profile, back from ProfileEdit with the name changed to name. */
	private Activity nameEdited(String name) throws Exception {
		// A new Profile for whoever the caller already logged in.
		Activity profile = Robolectric.buildActivity(Profile.class).setup().get();
		((View) profile.findViewById(R.id.txtProfile_Name).getParent()).performClick();
		// The name row is opened for a result, so its intent is taken from the for-result record
		// and reused below to deliver the answer.
		Intent editing = shadowOf(profile).getNextStartedActivityForResult().intent;
		Activity edit = Robolectric.buildActivity(ProfileEdit.class, editing).setup().get();
		type(edit, R.id.labProfileEditText, name);
		// Back on ProfileEdit sets the result intent that Profile is then handed, as if the edit
		// screen had returned.
		edit.onBackPressed();
		shadowOf(profile).receiveResult(editing, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		// Runs what Profile posts on taking the result, before the caller goes on.
		idle();
		return profile;
	}

	@Test
	public void editedNameReachesTheServer() throws Exception {
		login(new Intent(RuntimeEnvironment.getApplication(), LoginNew.class), "13800000004", "golf321");
		Activity profile = nameEdited("Zhao Lei Jr");
		// Back on Profile sends the edit; Profile finishes only after the save succeeds, which is
		// what is waited for.
		profile.onBackPressed();
		waitFor(profile::isFinishing);

		// The server's login reply carries the new Name, so the save reached it.
		assertTrue(loginReply("13800000004", "golf321").contains("\"Name\":\"Zhao Lei Jr\""));
	}

	@Test
	public void refusedProfileEditShowsTheFailureAndYesClosesProfile() throws Exception {
		login(new Intent(RuntimeEnvironment.getApplication(), LoginNew.class), "13800000004", "golf321");
		values.setSessionKey("0123456789abcdef0123456789abcdef"); // a session the server no longer knows
		Activity profile = nameEdited("Zhao Lei Sr");
		// Counted before Back, so the final check sees only the dialogs that Back adds.
		int shown = ShadowDialog.getShownDialogs().size();
		profile.onBackPressed();
		waitFor(() -> message() != null);

		// A refused save shows the run_failed text and keeps Profile open until the user answers.
		assertEquals(profile.getString(R.string.run_failed), message());
		assertFalse(profile.isFinishing());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the positive button's handler, which closes Profile.
		idle();
		assertTrue(profile.isFinishing());
		assertEquals(shown + 2, ShadowDialog.getShownDialogs().size()); // one request's progress, then the message
	}

	/** Zhao Lei's Profile with these crop apps on the phone, after the gallery's photo 7 was picked. */
	private Activity photoPicked(String... cropApps) throws Exception {
		// Signs in as U1004, the account whose stored photo the crop test checks.
		login(new Intent(RuntimeEnvironment.getApplication(), LoginNew.class), "13800000004", "golf321");
		// Each package given is registered as a handler of the CROP action for images; with one,
		// Profile starts it directly, with two it offers a choice.
		for (String app : cropApps) {
			ResolveInfo crop = new ResolveInfo();
			crop.activityInfo = new ActivityInfo();
			crop.activityInfo.packageName = app;
			// The activity name is the package plus .Crop, e.g. com.example.crop.Crop, the
			// component the crop test expects.
			crop.activityInfo.name = app + ".Crop";
			crop.activityInfo.applicationInfo = new ApplicationInfo();
			crop.activityInfo.applicationInfo.packageName = app;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
					.addResolveInfoForIntent(new Intent("com.android.camera.action.CROP").setType("image/*"), crop);
		}
		Activity profile = Robolectric.buildActivity(Profile.class).setup().get();
		// editlabel starts the picker for a result; the picker's answer is a content URI for
		// gallery photo 7.
		profile.findViewById(R.id.editlabel).performClick();
		shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.example.gallery/7")));
		return profile;
	}

	@Test
	public void pickedAndCroppedPhotoIsSentAndKept() throws Exception {
		Activity profile = photoPicked("com.example.crop");
		// With a single crop app no choice dialog appears and the crop screen's intent is the next
		// for-result start.
		Intent cropping = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals("com.example.crop.Crop", cropping.getComponent().getClassName());
		// The crop answer carries a 20 by 20 bitmap in the data extra.
		shadowOf(profile).receiveResult(cropping, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
		// Back sends the profile with the new photo, and Profile finishes after the server's
		// reply.
		profile.onBackPressed();
		waitFor(profile::isFinishing);

		// The cropped image is kept as registerTemp.png under PicUtil's save path; its bytes must
		// equal the photo the server holds for U1004.
		File kept = new File(PicUtil.getSavePath(), "registerTemp.png");
		assertArrayEquals(Files.readAllBytes(kept.toPath()), Accounts.photo("U1004"));
	}

	@Test
	public void cancellingTheCropAppChoiceKeepsThePickedPhoto() throws Exception {
		Activity profile = photoPicked("com.example.crop", "com.example.editor");
		Uri picked = Uri.parse("content://com.example.gallery/7");
		ShadowDialog.getLatestDialog().cancel(); // the choice of crop app, with two on offer
		idle();
		// Cancelling the choice must not delete the picked gallery item through the content
		// resolver.
		assertFalse(shadowOf(profile.getContentResolver()).getDeletedUris().contains(picked));
	}

	@Test
	public void registerRefusesAnUnconfirmedPasswordAndATakenPhone() throws Exception {
		// Built with no intent, while still the guest.
		Activity register = Robolectric.buildActivity(Register.class).setup().get();
		type(register, R.id.registerName, "Li Ming");
		// 13800000001 already belongs to U1001, so the second attempt is refused on the server.
		type(register, R.id.registerPhone, "13800000001");
		type(register, R.id.registerEmail, "li@mail.example");
		type(register, R.id.registerPassword, "abc");
		type(register, R.id.registerConfirm, "abd");
		click(register, "Register");
		// The password mismatch is caught on the device: a toast, and no dialog at all, so no
		// request was made.
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());

		// With the confirmation fixed the request goes out and the server refuses the taken phone.
		type(register, R.id.registerConfirm, "abc");
		click(register, "Register");
		waitFor(() -> message() != null);
		assertTrue(message().startsWith("注册失败"));
		// The refusal keeps the guest and leaves Register open.
		assertTrue(values.isGuest());
		assertFalse(register.isFinishing());
	}

	@Test
	public void changePasswordNeedsTheOldPasswordAndTwoEqualNewOnes() throws Exception {
		// Stores golf123 for the guest G1, the value the old-password field is checked against.
		values.setUserPassword("golf123", "G1");
		Activity change = Robolectric.buildActivity(ChangePassword.class).setup().get();
		// golf12 differs from the stored golf123, so the first check fails.
		type(change, R.id.yourPassword, "golf12");
		type(change, R.id.changePassword, "eagle1");
		type(change, R.id.changeRepeatPassword, "eagle1");
		click(change, change.getString(R.string.confirm));
		// The message is found by its text anywhere in the latest dialog's view tree.
		assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "输入的密码与舊密码不相符"));

		// With the old password right, the repeat eagle2 no longer equals the new eagle1 left in
		// place, so the second check fails.
		type(change, R.id.yourPassword, "golf123");
		type(change, R.id.changeRepeatPassword, "eagle2");
		click(change, change.getString(R.string.confirm));
		assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "输入的密码与重复密码不相符"));
		// Neither failure may start a request, so no progress dialog was ever shown.
		for (Dialog d : ShadowDialog.getShownDialogs())
			assertFalse(d instanceof ProgressDialog);
		assertEquals("golf123", values.getUserPassword("G1"));
	}

	@Test
	public void forgotPasswordTellsTheMailOfAKnownAccountOnly() throws Exception {
		Activity forgot = Robolectric.buildActivity(ForgotPassword.class).setup().get();
		// 13700000000 is no known account, so the reply becomes an error message and no screen
		// starts.
		type(forgot, R.id.forgot_account, "13700000000");
		click(forgot, forgot.getString(R.string.confirm));
		waitFor(() -> message() != null);
		assertTrue(message().startsWith("无效的帐号"));

		// 13800000002 is known: the reply starts LoginNew with the account filled in and shows a
		// message naming the account's mail.
		type(forgot, R.id.forgot_account, "13800000002");
		click(forgot, forgot.getString(R.string.confirm));
		// peek leaves the intent recorded, so getNextStartedActivity below can still take it.
		waitFor(() -> app.peekNextStartedActivity() != null);
		Activity login = Robolectric.buildActivity(LoginNew.class, app.getNextStartedActivity()).setup().get();
		assertEquals("13800000002", ((EditText) login.findViewById(R.id.loginUserAccount)).getText().toString());
		assertTrue(message().contains("chen.hua@mail.example"));
	}

	@Test
	public void membershipIsSavedOnTheServerAndInTheDb() throws Exception {
		login(new Intent(RuntimeEnvironment.getApplication(), LoginNew.class), "13800000004", "golf321");
		// createDB readies the database that getDatabase returns for the insert below.
		DBHelper.createDB(RuntimeEnvironment.getApplication());
		// One BeaconCourse row for U1004 that is not yet a membership (_IsMember 0) gives
		// Membership a single list item.
		ContentValues row = new ContentValues();
		row.put("_UserId", "U1004");
		row.put("_AreaId", "A102");
		row.put("_AreaName", "Pine Valley Country Club");
		row.put("_IsMember", 0);
		DBHelper.getDatabase().insert("BeaconCourse", null, row);

		Activity member = Robolectric.buildActivity(Membership.class).setup().get();
		ListView list = member.findViewById(R.id.listMemberCourse);
		// Creates the list's child views, so the first row exists to be clicked.
		shadowOf(list).populateItems();
		// Toggles membership on the only row before saving.
		list.getChildAt(0).findViewById(R.id.imgIsMember).performClick();
		click(member, member.getString(R.string.save));
		waitFor(member::isFinishing);

		// The saved course reads back with "1" at index 1 of its A102 entry, and the server's
		// login reply lists A102 as a membership.
		assertEquals("1", DBHelper.createDB(member).getCourse().get("A102")[1]);
		assertTrue(loginReply("13800000004", "golf321").contains("\"CourseMemberId\":\"A102\""));
	}

	/** Logs in on the LoginNew screen the intent starts and waits for the stored golfer. */
	LoginNew login(Intent intent, String account, String password) throws Exception {
		LoginNew login = Robolectric.buildActivity(LoginNew.class, intent).setup().get();
		type(login, R.id.loginUserAccount, account);
		type(login, R.id.loginUserPassword, password);
		// Clicks the view labelled with the Login string; the reply comes later, hence the wait
		// below.
		click(login, login.getString(R.string.Login));
		waitFor(() -> !values.isGuest() && password.equals(values.getUserPassword(values.getUserId()))); // the password is stored last
		return login;
	}

	/** The Login reply for the account and password. */
	public static String loginReply(String account, String password) throws Exception {
		// The one-slot array and the latch let the callback hand the reply back to the test
		// thread, whichever thread ClassWS calls it on.
		final String[] reply = { null };
		final CountDownLatch done = new CountDownLatch(1);
		// Calls the web service directly with guest id G1 and register value 99999, without any
		// screen, so tests can read the server's current state.
		ClassWS.Login(new ClassBaseListener() {
			public void onComplete(Object json, Object state) {
				reply[0] = (String) json;
				done.countDown();
			}
		}, RuntimeEnvironment.getApplication(), "99999", "Login", account, password, "G1");
		// Fails the test if no reply comes within 10 seconds, rather than returning null.
		assertTrue(done.await(10, TimeUnit.SECONDS));
		return reply[0];
	}

	/** The message of the latest message dialog shown (progress dialogs left out), or null. */
	static String message() {
		// Later dialogs overwrite text, so the last shown message dialog wins; ProgressDialog is
		// excluded because it is also an AlertDialog.
		String text = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && !(d instanceof ProgressDialog))
				text = String.valueOf(((TextView) d.findViewById(android.R.id.message)).getText());
		return text;
	}

	/**
	 * Replaces the field's whole text, so a later call with the same id overwrites the earlier
	 * value.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks the view showing this text. */
	static void click(Activity a, String text) {
		// Searches the whole window depth-first, so if several views show the text, the first one
		// found is clicked.
		View v = find(a.getWindow().getDecorView(), text);
		// The text serves as the failure message, naming what was not found.
		assertNotNull(text, v);
		v.performClick();
		// Runs the work the click posted, such as a screen start, before returning.
		idle();
	}

	/** The view under v that shows this text (no edit field), or null. */
	static View find(View v, String text) {
		// Edit fields are skipped so a field whose typed text equals a label is never taken for
		// the button; contentEquals compares with whatever CharSequence the view holds.
		if (v instanceof TextView && !(v instanceof EditText) && text.contentEquals(((TextView) v).getText()))
			return v;
		// The loop condition also ends at once for a view that is not a ViewGroup.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	static void idle() {
		// Runs only work already due on the main looper, without moving its clock on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets replies arrive (up to 10 s), running the main looper's posted work. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 200 rounds of 50 ms real sleep plus 50 ms of looper time, 10 s on each clock; the
		// sleep gives other threads time to answer, idleFor runs what they posted and any delayed
		// work.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		// Checks once more after the loop, so a condition met in the last round passes and a
		// timeout fails with this message.
		assertTrue("timed out", done.getAsBoolean());
	}
}
