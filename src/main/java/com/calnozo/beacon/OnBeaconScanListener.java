/*
 * Callback contract for beacon scans: results keyed by string, timer mismatch, no device, and
 * broadcasts.
 */
package com.calnozo.beacon;

import android.content.Intent;

import java.util.LinkedHashMap;

public interface OnBeaconScanListener {
	public void onScaned(LinkedHashMap<String, int[]> result);
	public void onTimerNotMatch();
	public void onNoDevice();
	public void onReceive(Intent intent, String action);
}
