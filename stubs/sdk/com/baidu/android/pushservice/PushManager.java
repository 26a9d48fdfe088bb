// Stand-in for the Baidu push SDK's PushManager: no push service is bound here, so nothing is registered.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	/**
	 * Starts no push service and stores no registration id; the app keeps polling for its id and
	 * then uses its own fallback.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
	}
}
