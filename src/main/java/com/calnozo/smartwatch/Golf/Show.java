/*
 * Shows promotion messages through one shared instance, either as a floating overlay window or as
 * a status-bar notification. getInstance keeps the context from its first call and ignores any
 * later ones. ShowDialog can be called from any thread because it posts its view work to the main
 * looper. ShowNotification posts a notification with a fixed id and briefly wakes the screen.
 */
package com.calnozo.smartwatch.Golf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import homepage.HomepageActivity;

import java.util.Timer;
import java.util.TimerTask;

public class Show
{
	 private NotificationManager notificationManager;
	 private Notification notification;
	 
	 
	 private Context cx;
	 /**
	  * Overwritten on every ShowDialog call; the close handler uses it to remove its own view.
	  */
	 public static WindowManager wmManager;
	 
	 
	 private static volatile Show show = null;
	 
	 private Show(Context c)
	 {
		 cx = c;
	 }
	 
	 public static synchronized Show getInstance(Context c)
	 {
		 if(show == null)
		 {
			 synchronized (Show.class) {
		            show = new Show(c);
		         }
		 }
				 
	     return show;
	 }
	 
	 public void ShowDialog(final String message)
	 {                        
		 //UI Thread 呼叫
	     
		 Handler mainThread = new Handler(Looper.getMainLooper()); 
	     // Inflating a view and adding a window must happen on the main thread, so this work is
	     // posted there.
	     mainThread.post(new Runnable() {
	     public void run() {
	    	    
	    	 
	    	 	final View v = View.inflate(cx, R.layout.custom_dialog, null);
	    	    TextView CustomDlgTitle = (TextView) v.findViewById(R.id.CustomDlgTitle);
	    	    TextView customDlgContent = (TextView) v.findViewById(R.id.CustomDlgContent);
	    	    Button ButtonShow = (Button) v.findViewById(R.id.CustomDlgButtonShow);
	    	    Button ButtonClose = (Button) v.findViewById(R.id.CustomDlgButtonClose);
	    	    
	    	    customDlgContent.setText(message);
	    	    
	    	    CustomDlgTitle.setText("優惠訊息");

	    	    
	    	    wmManager = (WindowManager) cx.getSystemService(Context.WINDOW_SERVICE);
	    	    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
	    	    // A system alert window can appear above other apps. Because it is not focusable,
	    	    // key input goes to the window underneath.
	    	    params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
	    	    params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
	    	    params.width = WindowManager.LayoutParams.WRAP_CONTENT;
	    	    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
	    	    // Set position.
	    	    params.gravity = Gravity.CENTER;


	    	    // Add layout to window manager.
	    	    wmManager.addView(v, params);
	    	    
	    	    ButtonShow.setOnClickListener(new View.OnClickListener() {
	    			@Override
	    			public void onClick(View button) {
	    			}
	    	    });
	    	    

	    	    ButtonClose.setOnClickListener(new View.OnClickListener() {
	    			@Override
	    			public void onClick(View button) {
	    				// Removes only this overlay; each ShowDialog call adds a separate one.
	    				wmManager.removeView(v);
	    			}
	    	    });

	        }
	    });
	 }
	 
	 
	 public void ShowNotification(String message)
	 {
	       
		 	String ns = Context.NOTIFICATION_SERVICE;
	        notificationManager = (NotificationManager) cx.getSystemService(ns);


	    	int icon = R.drawable.ic_launcher;
	    	CharSequence tickerText = message;
	        long when = System.currentTimeMillis();

	        notification = new Notification(icon, tickerText, when);
	       
	        CharSequence contentTitle = "title";
	        CharSequence contentText = message;

	        // cx must be a ContextWrapper, such as an Activity or the Application, or this cast
	        // throws.
	        Intent notificationIntent = new Intent(((ContextWrapper) cx).getBaseContext(),HomepageActivity.class);

	        // Tapping the notification opens HomepageActivity and clears any activities stacked
	        // above an existing copy of it.
	        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	       
	        PendingIntent contentIntent = PendingIntent.getActivity(cx, 0, notificationIntent, 0);

	       
	        notification.setLatestEventInfo(cx, contentTitle, contentText, contentIntent );


	        notification.defaults |= Notification.DEFAULT_SOUND;
	        notification.defaults |= Notification.DEFAULT_LIGHTS;
	        
	        // The id is always 1, so a newer message replaces the previous notification instead of
	        // stacking with it.
	        notificationManager.notify(1, notification);
	       
	        PowerManager pm = (PowerManager) cx.getSystemService(Context.POWER_SERVICE);
	        // Turns the screen on as the notification arrives; the timer below releases the lock
	        // 5000 ms later.
	        final PowerManager.WakeLock mWakelock =
				pm.newWakeLock(PowerManager.FULL_WAKE_LOCK |
				PowerManager.ACQUIRE_CAUSES_WAKEUP, "GCM_PUSH" );
			mWakelock.acquire();
	       
			// release the wake lock after 5 seconds
			Timer timer = new Timer();
			TimerTask task = new TimerTask() {
				public void run() {
	               mWakelock.release();
				}
			};

			timer.schedule(task, 5000);
	 }

}
