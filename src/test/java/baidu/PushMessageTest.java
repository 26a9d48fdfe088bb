/*
 * Tests that a message sent to a signed-in guest is fetched into the local Message table, raises a
 * notification and a "new_message" broadcast, and then shows in the inbox list and on its detail
 * screen. Each test first signs in through signIn, which resets the global values and waits on a
 * latch for the guest reply. It then queues pushes with Push.send and starts a fetch, either by
 * opening MsgActivity or by constructing HandlePushMessage. awaitNewMessage and awaitRequests are
 * the two waits between the fetch threads and the Robolectric main looper; the other test classes
 * use them too.
 */
package baidu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.calnozo.Msg.MsgActivity;
import com.calnozo.smartwatch.Golf.ClassBaseListener;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassHandleGuest;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.MessageView;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.fragment.ClassHandleMessage;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import webservice.GolfWebService;
import webservice.Push;

/** Push fetch: what a push sender sent reaches the Message table, the inbox and its screen. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

	Application app = RuntimeEnvironment.getApplication();
	ClassGlobeValues values;

	@Before
	public void setUp() throws Exception {
		// Each test starts from a fresh guest sign-in, so the user id the pushes are addressed to
		// is always set.
		values = signIn();
	}

	/** A guest signed in through the stand-in, as the app's first launch does. */
	public static ClassGlobeValues signIn() throws Exception {
		// The shared web service is obtained before any request goes out.
		GolfWebService.shared();
		// Clearing the static instance makes getInstance below build new values from what Save
		// stored, not values left over from an earlier test.
		ClassGlobeValues.gv = null;
		Application app = RuntimeEnvironment.getApplication();
		// The one-slot array carries the reply out of the anonymous listener, and the latch
		// releases this thread once onComplete has run.
		final String[] reply = new String[1];
		final CountDownLatch done = new CountDownLatch(1);
		ClassWS.Guest(new ClassBaseListener() {
			public void onComplete(Object json, Object state) {
				reply[0] = (String) json;
				done.countDown();
			}
		}, app, "Guest", "99999");
		// Fails the sign-in if the guest reply takes more than 10 seconds.
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertTrue(new ClassHandleGuest(reply[0]).Save(app));
		return ClassGlobeValues.getInstance(app);
	}

	/** Idles the main looper until the app has broadcast "new_message" (a fetch stored something). */
	public static void awaitNewMessage() throws InterruptedException {
		// Makes up to 100 rounds. Each round advances the main looper by 100 ms and sleeps 100 ms
		// of real time so the request threads can finish, which gives about 10 seconds before the
		// failure below.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// Every broadcast sent so far is checked, so a broadcast from an earlier round still
			// ends the wait.
			for (Intent it : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
				if ("new_message".equals(it.getAction()))
					return;
			Thread.sleep(100);
		}
		fail("no new_message");
	}

	@Test
	public void aPromotionReachesTheInboxAndItsScreen() throws Exception {
		Push.send(values.getUserId(), "PromotionBulletin", new JSONObject().put("CourseName", "Harbour Links")
				.put("Subject", "Half price on Monday").put("Content", "All day, 18 holes").put("SentTime", "2024-05-06 07:08:09")
				.put("Image", "http://127.0.0.1/Pic/p.png"));

		// Opening the inbox asks for a push fetch ("alert.pushinfo.recv", IBeaconBroadcastReceiver).
		ActivityController<MsgActivity> inbox = Robolectric.buildActivity(MsgActivity.class).setup();
		// The fetch runs off the main thread, so the stored row is read only after the broadcast
		// proves the fetch has finished.
		awaitNewMessage();

		ClassHandleMessage stored = DBHelper.createDB(app).getMessage();
		// A single push gives exactly one stored row, which the fetch tags with type "11".
		assertEquals(1, stored.getCount());
		assertEquals("Half price on Monday", stored.getValue(0, "_Subject"));
		assertEquals("11", stored.getValue(0, "_Type"));
		assertFalse(values.getReadMessage());
		assertTrue(values.getReadMywallet());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A stored message also posts one notification.
		assertEquals(1, shadowOf(nm).size());

		// Back to the inbox later: it lists what the fetch stored.
		inbox.stop().start();
		// The restart reloads the list, which now holds the stored message.
		ListView list = (ListView) inbox.get().findViewById(R.id.LV_MyMsg);
		TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.MessageCeilContent);
		assertEquals("Half price on Monday", row.getText().toString());
		shadowOf(list).performItemClick(0);
		Intent next = shadowOf(inbox.get()).getNextStartedActivity();
		// Tapping the row opens MessageView, and the "target" extra carries the sending course's
		// name.
		assertEquals(MessageView.class.getName(), next.getComponent().getClassName());
		assertEquals("Harbour Links", next.getStringExtra("target"));
		Activity view = Robolectric.buildActivity(MessageView.class, next).setup().get();
		assertEquals(1, ((ListView) view.findViewById(R.id.MessageViewList)).getAdapter().getCount());
	}

	@Test
	public void aCoursesMessagesAreListedNewestFirstAndOneWithoutAReadableTimeLast() throws Exception {
		// The middle send time has no seconds and uses slashes, so it cannot be read as a time.
		// The ordering below puts the 08 entry before the 06 entry and that unreadable one last.
		String[][] sent = { { "Monday", "2024-05-06 07:08:09" }, { "Other format", "2024/05/07 07:08" },
				{ "Wednesday", "2024-05-08 07:08:09" } };
		for (String[] s : sent)
			Push.send(values.getUserId(), "PromotionBulletin", new JSONObject().put("CourseName", "Harbour Links")
					.put("Subject", s[0]).put("Content", "18 holes").put("SentTime", s[1]).put("Image", ""));
		// Constructing the handler starts a fetch without any screen being opened.
		new HandlePushMessage(app);
		awaitNewMessage();

		ClassHandleMessage thread = DBHelper.createDB(app).getAllMessageByTarget("Harbour Links");
		assertEquals(3, thread.getCount());
		assertEquals("Wednesday", thread.getValue(0, "_Subject"));
		assertEquals("Monday", thread.getValue(1, "_Subject"));
		assertEquals("Other format", thread.getValue(2, "_Subject"));
	}

	@Test
	public void aPushSentBeforeAFailedFetchComesWithTheNextFetch() throws Exception {
		Push.send(values.getUserId(), "PromotionBulletin", new JSONObject().put("CourseName", "Harbour Links")
				.put("Subject", "Free range balls").put("Content", "This week").put("SentTime", "2024-05-06 07:08:09")
				.put("Image", "http://127.0.0.1/Pic/p.png"));
		// Waiting just over a second means the push's stored send time is already in the past when
		// the failed fetch runs.
		Thread.sleep(1100); // the server keeps send times to the second: a fetch from now on is later

		// Only the next request fails, so the first fetch gets nothing and the second one is
		// answered normally.
		GolfWebService.shared().failNext(500);
		new HandlePushMessage(app);
		// The failed fetch has to return before the second one starts, or the two fetches could
		// overlap and the test would not show that the push survived a failure.
		awaitRequests(); // the failed fetch has come back
		new HandlePushMessage(app);
		awaitNewMessage();
		// The second fetch still delivers the push even though the first fetch failed.
		assertEquals("Free range balls", DBHelper.createDB(app).getMessage().getValue(0, "_Subject"));
	}

	/** Waits for the web-service requests under way to come back: ClassWS sends each on a thread of its own. */
	public static void awaitRequests() throws InterruptedException {
		// Joins each live thread whose class is nested in ClassWS, for up to 10 seconds each. A
		// thread that starts after the scan is not waited for.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getEnclosingClass() == ClassWS.class)
				t.join(10000);
	}
}
