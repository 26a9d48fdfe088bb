/*
 * Completion listener that only logs the response.
 */
package com.calnozo.beacon;

import android.util.Log;

import com.calnozo.smartwatch.Golf.ClassBaseListener;

class SendScoreListener extends ClassBaseListener{
	@Override
	public void onComplete(Object json, Object state) {
		// Throws ClassCastException if json is not a String.
		Log.d("onComplete", (String)json);
	}
}
