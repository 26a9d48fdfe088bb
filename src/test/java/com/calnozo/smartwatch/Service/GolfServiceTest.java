/*
 * Checks when GolfService sends to the watch by counting the "send golf data to smart app" lines
 * it logs under its TAG. Starts, looper time and stops are driven by hand. Two starts 2 s apart
 * give a single send 3 s after the second one. Ending the application stops the service, cancels a
 * pending send, and the last broadcast is the stop action.
 */
package com.calnozo.smartwatch.Service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.calnozo.smartwatch.Golf.smartApp;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

/** The watch link: GolfService's send step after each start, its stop as CourseShowDemo listens for it. */
@RunWith(RobolectricTestRunner.class)
public class GolfServiceTest {

	/**
	 * Counts only the log entries whose message is exactly the send text.
	 */
	private static int sends() {
		int n = 0;
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag(GolfService.TAG))
			n += l.msg.equals("send golf data to smart app") ? 1 : 0;
		return n;
	}

	@Test
	public void aStartSendsOnce3sLaterAndTheAppsEndStopsItWithTheStopBroadcast() {
		Application app = RuntimeEnvironment.getApplication();
		assertSame(BluetoothAdapter.getDefaultAdapter(), smartApp.mBluetoothAdapter); // the device's adapter
		ServiceController<GolfService> golf = Robolectric
				.buildService(GolfService.class, new Intent(app, GolfService.class)).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		golf.startCommand(0, 2); // a second start within 3 s replaces the pending send
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// At 4 s after the first start and 2 s after the second, nothing has been sent, so the
		// first pending send was dropped.
		assertEquals(0, sends());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// At 3 s after the second start there is exactly one send.
		assertEquals(1, sends());

		golf.startCommand(0, 3);
		// Ending the application must stop GolfService.
		app.onTerminate();
		assertEquals(GolfService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		golf.destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Still one after 3 s, so the send pending from the third start never ran.
		assertEquals(1, sends());
		// The last broadcast sent is expected to be the stop action.
		Intent stop = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("android.intent.action.calnozo.GolfService.stop", stop.getAction());
	}
}
