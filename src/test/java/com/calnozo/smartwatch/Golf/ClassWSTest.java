/*
 * Calls ClassWS against a local web service and checks how each reply arrives. Listener replies
 * come through ClassBaseListener, where Recorder blocks the test on a latch until a reply or an
 * error hook runs; home-page data comes through BaseHttpResp on the UI thread. Replies are then
 * fed to the app's handlers to check what they store in ClassGlobeValues and on the server.
 */
package com.calnozo.smartwatch.Golf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import homepage.food.BaseHttpResp;

import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipInputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import webservice.GolfWebService;

/** ClassWS against the stand-in web service on 127.0.0.1: calls, replies, failures, downloads. */
@RunWith(RobolectricTestRunner.class)
public class ClassWSTest {

	private static GolfWebService ws;
	private ClassGlobeValues values;
	private Activity activity;

	@BeforeClass
	public static void startService() throws Exception {
		ws = GolfWebService.shared(); // sets golf.ws.base before ClassWS is loaded
	}

	@Before
	public void setUp() {
		// Drops the static instance so each test reads fresh global values.
		ClassGlobeValues.gv = null;
		values = ClassGlobeValues.getInstance(RuntimeEnvironment.getApplication());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Keeps the first callback: reply, state and thread, or the error hook that ran. */
	static class Recorder extends ClassBaseListener {
		/**
		 * Counted down by a reply or by either error hook, so await() returns after whichever
		 * comes first.
		 */
		final CountDownLatch done = new CountDownLatch(1);
		Object reply, state;
		Thread thread;
		String hook;

		public void onComplete(Object reply, Object state) {
			this.reply = reply;
			this.state = state;
			thread = Thread.currentThread();
			done.countDown();
		}

		public void onHttpResponseStatusCodeError(Activity a) {
			hook = "status";
			done.countDown();
		}

		public void onNullActivityResponseStatusCodeError() {
			hook = "nullActivity";
			done.countDown();
		}

		Recorder await() throws InterruptedException {
			// Fails with no callback after 10 seconds.
			assertTrue("no callback", done.await(10, TimeUnit.SECONDS));
			return this;
		}
	}

	@Test
	public void guestReplyReachesTheListenerAndIsStored() throws Exception {
		// A new String, so assertSame proves the very object passed in comes back as state, not
		// just an equal literal.
		String tag = new String("Guest");
		Recorder r = new Recorder();
		ClassWS.Guest(r, RuntimeEnvironment.getApplication(), tag, "99999");
		r.await();

		assertSame(tag, r.state);
		// Listener replies run off the main thread.
		assertNotSame(Looper.getMainLooper().getThread(), r.thread);
		assertTrue(new ClassHandleGuest((String) r.reply).Save(activity));
		// The server ties the stored session key to the stored user id.
		assertEquals(values.getUserId(), ws.userOf(values.getSessionKey()));
		assertTrue(values.isGuest());
	}

	@Test
	public void loginStoresTheGolferInPlaceOfTheGuest() throws Exception {
		Recorder r = new Recorder();
		ClassWS.Login(r, activity, "99999", "Login", "13800000002", "golf456", "G1");
		String json = (String) r.await().reply;
		assertFalse(new ClassHandleErrorCode(json).IsError());

		final boolean[] ran = { false };
		new ClassHandleLogin(activity, json).save(new Runnable() {
			public void run() {
				ran[0] = true;
			}
		});
		// save posts its Runnable to the main looper, and idling runs it before ran is checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(ran[0]);
		assertFalse(values.isGuest());
		assertEquals("U1002", values.getUserId());
		assertEquals("U1002", ws.userOf(values.getSessionKey()));
		assertEquals("A101", values.getCourseMemberId());
		assertTrue(values.getIsChangePassword());
	}

	@Test
	public void wrongPasswordIsAnErrorReply() throws Exception {
		Recorder r = new Recorder();
		ClassWS.Login(r, activity, "99999", "Login", "13800000002", "wrong", "G1");

		assertTrue(new ClassHandleErrorCode((String) r.await().reply).IsError());
	}

	@Test
	public void serverErrorGoesToTheStatusHookWithTheActivity() throws Exception {
		// The next request gets status 500; with an activity present the status hook runs and no
		// reply is set.
		ws.failNext(500);
		Recorder r = new Recorder();
		ClassWS.DLCos(r, activity, "DLCos", "C10001");

		assertEquals("status", r.await().hook);
		assertNull(r.reply);
	}

	@Test
	public void failureWithoutAnActivityGoesToTheNullActivityHook() throws Exception {
		ws.failNext(500);
		Recorder r = new Recorder();
		// The same failure without an activity goes to the other hook.
		ClassWS.DLPar(r, null, "DLPar", "C10001");

		assertEquals("nullActivity", r.await().hook);
	}

	@Test
	public void mapDownloadArrivesAsZipStream() throws Exception {
		Recorder r = new Recorder();
		ClassWS.DLMap(r, activity, "DLMap", "C10001");
		r.await();

		// State becomes the passed state with _Zip appended, and the reply is an InputStream of a
		// zip, here holding 9 entries.
		assertEquals("DLMap_Zip", r.state);
		ZipInputStream zip = new ZipInputStream((InputStream) r.reply);
		int maps = 0;
		while (zip.getNextEntry() != null)
			maps++;
		assertEquals(9, maps);
	}

	@Test
	public void downloadAnsweredWithJsonArrivesAsText() throws Exception {
		Recorder r = new Recorder();
		ClassWS.DLMap(r, activity, "DLMap", "NO-SUCH");
		r.await();

		// An unknown course is answered with JSON, so the state ends in _Json and the reply is the
		// error text.
		assertEquals("DLMap_Json", r.state);
		assertTrue(new ClassHandleErrorCode((String) r.reply).IsError());
	}

	@Test
	public void homePageDataArrivesOnTheUiThread() throws Exception {
		final String[] reply = { null };
		final Thread[] thread = { null };
		ClassWS.getNewHomePageData(new BaseHttpResp() {
			public void onHttpResp(String json) {
				reply[0] = json;
				thread[0] = Thread.currentThread();
			}
		}, activity, "2016-07-04", "AppLoadingPicture");
		// Polls for up to 200 × 50 ms = 10 seconds, idling the main looper each time so the posted
		// callback can run.
		for (int i = 0; i < 200 && reply[0] == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		// Unlike listener replies, this callback runs on the main thread.
		assertSame(Looper.getMainLooper().getThread(), thread[0]);
		assertTrue(reply[0].contains("\"APPLoadingPicture\""));
	}
}
