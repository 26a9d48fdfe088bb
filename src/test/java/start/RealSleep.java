package start;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock.sleep waits for real, as the app's own threads run in real time. Robolectric's clock
 * would return at once, so HomepageFragment's banner thread (a page every 5 s) would spin and
 * flood the main looper, which then never idles. The rest of the clock is Robolectric's.
 */
@Implements(SystemClock.class)
public class RealSleep extends ShadowPausedSystemClock {

	/**
	 * The paused clock's own sleep only moves Robolectric's clock on.
	 */
	@Implementation
	protected static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Ends the wait early, keeping the interrupt visible to the thread.
			Thread.currentThread().interrupt();
		}
	}

	@Resetter
	public static synchronized void reset() {
		ShadowPausedSystemClock.reset();
	}
}
