/*
 * Single callback receiving a broadcast Intent along with its action string.
 */
package com.calnozo.beacon;

import android.content.Intent;

public interface OnBroadcastListener {
	public void onReceive(Intent intent, String action);
}
