/*
 * Gathers a main-thread handler and the power and keyguard services from a context, plus two
 * dialog fields left null.
 */
package com.calnozo.beacon;

import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.CalraVo.SweetAlertDialog;
import com.CalraVo.SweetAlertEditDialog;

public class ServiceNotification{
	Context context;
	Handler mainThread ;
	PowerManager pm;
	KeyguardManager kgm;
	KeyguardLock kgl;
	SweetAlertEditDialog totalAlert = null ;
	SweetAlertDialog courseAlert = null;
	public ServiceNotification(Context ctx){
		context = ctx;
		// Bound to the main looper, so posted work runs on the UI thread whatever thread
		// constructs this.
		mainThread = new Handler(Looper.getMainLooper());
		pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
		kgm = (KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE);
		// The tag only labels the lock; creating it does not disable the keyguard.
		kgl = kgm.newKeyguardLock("com.calnozo.smartwatch.fragment.MainFragment");	
	}
	
	

	

}
