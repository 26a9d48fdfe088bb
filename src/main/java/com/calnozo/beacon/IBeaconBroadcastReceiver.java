/*
 * Relays system and alarm broadcasts to the app's internal actions. onReceive compares the
 * incoming action with a fixed set of strings and sends a new broadcast with the matching internal
 * action, copying extras only in the score-entry case. Push-info broadcasts instead construct a
 * HandlePushMessage with the context. The inner Listener deletes a stored transfer row by id once
 * a server response arrives.
 */
package com.calnozo.beacon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import baidu.HandlePushMessage;

import com.calnozo.module.ClassHandleSimpleResponse;
import com.calnozo.smartwatch.Golf.ClassBaseListener;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;

public class IBeaconBroadcastReceiver extends BroadcastReceiver {
	final String tag = "IBeaconBroadcastReceiver";

	public IBeaconBroadcastReceiver() {

	}

	@Override
	public void onReceive(Context context, Intent receivedIntent) {
		Log.d("debug", receivedIntent.getAction());
		// The comparisons run in order and stop at the first match; an action that matches none of
		// them sends nothing.
		if (receivedIntent.getAction().equals("alert.times.up")) {

			Intent intent = new Intent("calnozo.beacon.scan.again");
			context.sendBroadcast(intent);

		} else if (receivedIntent.getAction().equals("alert.Becan.times.up")) {
			Intent intent = new Intent("calnozo.beacon.scan.bluetooth");
			context.sendBroadcast(intent);
		} else if (receivedIntent.getAction().equals("alert.enter.score")) {
			Intent intent = new Intent("calnozo.beacon.enter.score");
			String areaName = null;
			String areaID = null;
			// When an extra is missing, the defaults forwarded are null for the two strings and 0
			// for CAL.
			long cal = 0;
			if (receivedIntent.getStringExtra("AREANAME") != null)
				areaName = receivedIntent.getStringExtra("AREANAME");
			if (receivedIntent.getStringExtra("AREANAID") != null)
				areaID = receivedIntent.getStringExtra("AREANAID");
			// getLongExtra returns the given default of 0 when CAL is absent, so a stored 0 and a
			// missing value are treated the same.
			if (receivedIntent.getLongExtra("CAL", 0) != 0) {
				cal = receivedIntent.getLongExtra("CAL", 0);
			}

			// All three extras are always put, even when null or 0, so receivers of the score
			// action see the same keys every time.
			intent.putExtra("AREANAME", areaName);
			intent.putExtra("AREANAID", areaID);
			intent.putExtra("CAL", cal);
			context.sendBroadcast(intent);
		} else if(receivedIntent.getAction().equals("alert.check.if.enter.course")){
			Intent intent = new Intent("calnozo.gps.enter.course");
			context.sendBroadcast(intent);
		} else if(receivedIntent.getAction().equals("alert.check.if.need.replace.list")){
			Intent intent = new Intent("calnozo.gps.check.list");
			context.sendBroadcast(intent);
		} else if (receivedIntent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			// 開機
			Intent intent = new Intent("calnozo.beacon.boot.complete");
			context.sendBroadcast(intent);

		} else if (receivedIntent.getAction().equals("android.location.PROVIDERS_CHANGED")) {
			// Gps狀態改變
			Intent intent = new Intent("calnozo.gps.enable");
			context.sendBroadcast(intent);

		} else if (receivedIntent.getAction().equals("alert.close.gps")) {
			// 關閉Gps
			Intent intent = new Intent("calnozo.gps.close");
			context.sendBroadcast(intent);
		} else if (receivedIntent.getAction().equals(
				ConnectivityManager.CONNECTIVITY_ACTION)) {
			
			Intent intent = new Intent("WIFI_CHANGE");
			context.sendBroadcast(intent);

		} else if (receivedIntent.getAction().equals("alert.pushinfo.recv")) {
			// Only a HandlePushMessage is created here, with the context; no internal broadcast is
			// sent.
			Log.d("pushinfo", receivedIntent.getAction().toString());
			new HandlePushMessage(context);

		} else if (receivedIntent.getAction().equals("SMS_DELIVERED")) {

		} else if (receivedIntent.getAction().equals("SMS_SENT")) {

		}

	}

	private class Listener extends ClassBaseListener {
		String id;
		DBHelper dbHelper;

		public Listener(Context context, String ID) {
			id = ID;
			// Opens the database helper with the application context rather than the receiver's
			// context.
			dbHelper = DBHelper.createDB(context.getApplicationContext());
		}

		@Override
		public void onComplete(Object o, Object state) {
			// The response object is cast to String, so a result that is not a string throws
			// ClassCastException.
			String json = (String) o;
			Log.d("TransferToFriend", json);
			if (ClassHandleSimpleResponse.getResponse(json)) {
				dbHelper.deleteTransferByUseId(id);
			} else {
				dbHelper.deleteTransferByUseId(id);
			}
		}

	}

}
