/*
 * Shows golf-app alerts triggered from beacon events: status-bar notifications, full-screen
 * dialogs over other apps, and a total-score prompt that records the score and sends it. Each
 * entry point first checks the shared ClassGlobeValues settings. Notification calls build a
 * Notification and post it at once. Dialog calls post to the main looper, show a SweetAlert dialog
 * typed as a system alert, then call wakeUp so the screen turns on and the keyguard steps aside.
 * popScore reads the current round or the local DBHelper records to choose between two dialog
 * flows; both end in the private popNotification, which sends the score on a new thread and shows
 * a progress notification.
 */
package com.calnozo.beacon;

import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationCompat.Builder;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.CalraVo.SweetAlertDialog;
import com.CalraVo.SweetAlertEditDialog;
import com.CalraVo.SweetAlertEditDialog.OnEditClickListener;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.Golf.Record.ClassRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class IBeaconNotification {
    
    /**
     * Turns the screen on and, only when the keyguard is blocking input, disables it until the
     * next screen-off. The KeyguardLock is created on every call but used only on that path.
     */
    public static void wakeUp(Context ctx) {
        PowerManager powerManager = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        KeyguardManager kgm = (KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE);
        final KeyguardLock kgl;
        final boolean KeyguardRestrictedInputMode;
        kgl = kgm.newKeyguardLock("com.calnozo.smartwatch.fragment.MainFragment");
        KeyguardRestrictedInputMode = kgm.inKeyguardRestrictedInputMode();
        
        // ACQUIRE_CAUSES_WAKEUP turns the screen on as soon as the lock is acquired.
        // ON_AFTER_RELEASE resets the user-activity timer, so the screen stays lit for a while
        // even though the lock is released on the next line.
        PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "IBeaconNotification");
        wl.acquire();
        wl.release();
        
        if (KeyguardRestrictedInputMode) {
            kgl.disableKeyguard();
            // The receiver is registered on the application context so it stays valid after the
            // caller's context is gone. It unregisters itself after the first ACTION_SCREEN_OFF,
            // so each disableKeyguard is paired with exactly one reenable.
            final Context app = ctx.getApplicationContext();
            app.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    kgl.reenableKeyguard();
                    app.unregisterReceiver(this);
                }
            }, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }
    }
    
    // True during the quiet hours (22:00 - 08:00)
    public static boolean checkTime(Context ctx){
    	int Hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    	Log.d("testHOUR",""+Hour);
    	if(Hour >= 22 || Hour < 8 )
    		return true;
    	return false;
    }
    
    public final static int AREA_SEND_MESSAGE = 0xfff1;
    public final static int WELCOME_MESSAGE = 0xfff3;
    public final static int ACTION_MESSAGE = 0xfff9;
    public final static int AREA_MESSAGE = 0xeff1;
    public final static int ORDER_MESSAGE = 0xfff2;
    /**
     * Posts a notification only when the all-course setting is on. The notifyId is both the
     * notification id and the PendingIntent request code, so each id gets its own tap target.
     * FLAG_UPDATE_CURRENT makes a repeat id replace the extras of the earlier intent.
     */
    public static void popNotifcation(final Context ctx , String title , String text , int notifyId , Intent it){
    	final Context clx = ctx;
    	if(ClassGlobeValues.getInstance(ctx).getNotifyForAllCourse()){
	    	NotificationManager mNM = (NotificationManager)clx.getSystemService(Context.NOTIFICATION_SERVICE); 
	    	Notification notify; 
	    	Builder builder = new Builder(ctx); 
	    	PendingIntent pit =PendingIntent.getActivity(clx, notifyId ,it, PendingIntent.FLAG_UPDATE_CURRENT);  
	    	boolean vibrator = true;
	    	
	    	// Filter period 1 leaves the builder's defaults untouched. Period 2 turns off sound
	    	// and vibration during quiet hours: at 23:00 noTime is true and defaults stays 0. Any
	    	// other period applies the vibrate and sound settings at every hour.
	    	if( ClassGlobeValues.getInstance(ctx).getFilterPeroid() != 1 ){
	    		boolean noTime = ClassGlobeValues.getInstance(ctx).getFilterPeroid() == 2 ? checkTime(ctx) : false;
	    		int defaults = 0;
				if(noTime){
					vibrator = false;
				}
				if( vibrator ){
					try{
						if(ClassGlobeValues.getInstance(ctx).getVibrator()){
							defaults |= Notification.DEFAULT_VIBRATE;
						}
					}catch(Exception e){}
					
					if(ClassGlobeValues.getInstance(ctx).getVoice())
						defaults |= Notification.DEFAULT_SOUND;					
				}				
				builder.setDefaults(defaults);
	    	}
	    	
	    	RemoteViews bigcontextView = new RemoteViews(ctx.getApplicationInfo().packageName,R.layout.notification_layout_);
	    	bigcontextView.setTextViewText(R.id.notification_title_text,title);
	    	bigcontextView.setTextViewText(R.id.notification_context_text,text);
	    	
			builder.setContentIntent(pit);   
			builder.setAutoCancel(true);
			
			builder.setSmallIcon(R.drawable.app_icon);

			// contentView is replaced after build(), so the builder's standard layout is
			// overridden by notification_include. The larger layout is attached only when SDK_INT
			// is 18 or higher.
			notify = builder.build(); 
			RemoteViews contextView = new RemoteViews(ctx.getApplicationInfo().packageName,R.layout.notification_include);
			contextView.setTextViewText(R.id.notification_title_text,title);
			contextView.setTextViewText(R.id.notification_context_text,text);
			notify.contentView =  contextView;
			if (android.os.Build.VERSION.SDK_INT >= 18)
				notify.bigContentView = bigcontextView;
	        
			mNM.notify( notifyId, notify);
    	}
    }
    /**
     * Same flow as popNotifcation, but it never applies sound or vibration defaults and it uses
     * notification_layout_2 for the large view. With PendingIntent flags 0, an existing
     * PendingIntent with the same request code and an equivalent intent is reused unchanged.
     */
    public static void popNotifcation_debug_message(final Context ctx , String title , String text , int notifyId , Intent it){
    	final Context clx = ctx;
    	if(ClassGlobeValues.getInstance(ctx).getNotifyForAllCourse()){
	    	NotificationManager mNM = (NotificationManager)clx.getSystemService(Context.NOTIFICATION_SERVICE); 
	    	Notification notify; 
	    	Builder builder = new Builder(ctx); 
	    	PendingIntent pit =PendingIntent.getActivity(clx, notifyId ,it, 0);  
			RemoteViews bigcontextView = new RemoteViews(ctx.getApplicationInfo().packageName,R.layout.notification_layout_2);
	    	bigcontextView.setTextViewText(R.id.notification_title_text,title);
	    	bigcontextView.setTextViewText(R.id.notification_context_text,text);
	    							
			builder.setContentIntent(pit);   
			builder.setAutoCancel(true);
			builder.setSmallIcon(R.drawable.app_icon);
			notify = builder.build(); 
			
			RemoteViews contextView = new RemoteViews(ctx.getApplicationInfo().packageName,R.layout.notification_include);
			contextView.setTextViewText(R.id.notification_title_text,title);
			contextView.setTextViewText(R.id.notification_context_text,text);
			notify.contentView =  contextView;
			if (android.os.Build.VERSION.SDK_INT >= 18)
				notify.bigContentView = bigcontextView;
	        
			mNM.notify( notifyId, notify);
    	}
    }
    
    /**
     * Wraps the target activity class in an intent with FLAG_ACTIVITY_CLEAR_TOP, so a tap brings
     * back an existing instance and closes the activities above it.
     */
    public static void popNotifcation(Context ctx , String title , String text , int notifyId,Class <?> className){
		popNotifcation(ctx, title, text , notifyId , new Intent(ctx,className).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}
	public static void popNotifcation_debug(Context ctx , String title , String text , int notifyId,Class <?> className){
		popNotifcation_debug_message(ctx, title, text , notifyId , new Intent(ctx,className).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}
	
	/**
	 * Shows a confirm/cancel dialog on the main thread, whatever thread calls it. The inner post
	 * queues the dialog work for a later pass of the main looper.
	 */
	public static void popMessage(final Context ctx , final String title , final String content ,final Class<?> className){
		if(ClassGlobeValues.getInstance(ctx).getNotifyForAllCourse()){
			Handler mainThread = new Handler(Looper.getMainLooper());
			mainThread.post(new Runnable(){
				@Override
				public void run() {
					Handler mainThread = new Handler(Looper.getMainLooper());
					mainThread.post(new Runnable(){
						@Override
						public void run() {				
							SweetAlertDialog sad = new SweetAlertDialog(ctx);
							// A null or empty title makes the content the dialog's title, and no
							// separate content text is set.
							if(title != null){
								if(!title.equals("")){
									sad.setTitleText(title);
									sad.setContentText(content);
								}else
									sad.setTitleText(content);
							}else
								sad.setTitleText(content);
							
							sad.setConfirmText("开启");
							sad.setCancelText("关闭");
							sad.showCancelButton(true);
							// TYPE_SYSTEM_ALERT lets the dialog appear above other apps without an
							// Activity context, as long as the app holds the overlay permission.
							sad.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
							
							sad.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
									Intent it = new Intent();
									it.setClass(ctx, className);
				                    // FLAG_ACTIVITY_NEW_TASK is needed because ctx may not be an
				                    // Activity. SINGLE_TOP reuses the target if it is already on
				                    // top. The cancel button has no listener here.
				                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
									ctx.startActivity(it); 
								}
							});
							// Any failure in show() is swallowed, and wakeUp still runs
							// afterwards.
							try{
								sad.show();
							}catch(Exception e){}
							wakeUp(ctx);
						}
					});
				}
			});
		}
	}
	
	/**
	 * A list version of popMessage: the strings go to the dialog's adapter view. A non-empty title
	 * is also set as the dialog title, and an empty title leaves it unset.
	 */
	public static void popMessage(final Context ctx , final String title , final ArrayList<String> content ,final Class<?> className){
		if(ClassGlobeValues.getInstance(ctx).getNotifyForAllCourse()){
			final Handler mainThread = new Handler(Looper.getMainLooper());
			mainThread.post(new Runnable(){
				@Override
				public void run() {
					Handler mainThread = new Handler(Looper.getMainLooper());
					mainThread.post(new Runnable(){
						@Override
						public void run() {
							SweetAlertDialog sad = new SweetAlertDialog(ctx);
							if(!title.equals("")){
								sad.setTitleText(title);
								sad.setAdapterView(content);
							}else
								sad.setAdapterView(content);				
							sad.setConfirmText("开启");
							sad.setCancelText("关闭");
							sad.showCancelButton(true);
							sad.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
							
							sad.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
									Intent it = new Intent();
									it.setClass(ctx, className);
				                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
									ctx.startActivity(it); 
								}
							});
							
							try{
								sad.show();							
							}catch(Exception e){}
							
							wakeUp(ctx);
						}				
					});
				}
			});
		}
	}
	
	/**
	 * Saves the area in the shared values, then prompts for the total score of the round dated
	 * cal. The result depends on whether a round is in progress.
	 */
	public static void popScore(final Context ctx , final String areaName , final String areaID ,final Calendar cal){
		Log.d("Notification", "準備送出總杆數輸入訊息");
		Handler mainThread = new Handler(Looper.getMainLooper());
		final ClassGlobeValues values = ClassGlobeValues.getInstance(ctx);
		values.setArea(areaID, areaName);
		// area[0] is used as the record key and the pop-window id; area[1] is used as the dialog
		// title and the stored area name.
		final String[] area = values.getArea();
		mainThread.post(new Runnable(){
			@Override
			public void run() {
				Handler mainThread = new Handler(Looper.getMainLooper());
				mainThread.post(new Runnable(){
					@Override
					public void run() {
						final ClassRecord cRec = values.getPlayRound().getRecDirectOrLoad();
						// With no round in progress, the prompt appears only when the database
						// returns an empty string for this area. Any other result means a record
						// already exists, and nothing is shown.
						if(cRec == null){
							Log.d("Notification" , "目前尚無執行回合 , 檢查近七小時內是否有紀錄");
							final DBHelper helper = DBHelper.createDB(ctx);
							if(helper.getRecordinTimeString(area[0]).equals("")){
								final SimpleDateFormat sft = new SimpleDateFormat("MM/dd");
								new SweetAlertEditDialog(ctx).setTitleText(area[1]).setContentText("请输入"+sft.format(cal.getTime())+"球局的总杆数").setConfirmText("传送").setCancelText("取消").showCancelButton(true).setConfirmClickListener(new OnEditClickListener(){
									@Override
									public void onClick(SweetAlertEditDialog sweetAlertDialog) {
										sweetAlertDialog.dismiss();
										SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
										Log.e("checkRecord","先前沒有回合");
										// Empty input stops here, before anything is stored.
										// Otherwise a local total-only record is inserted with
										// cal's full timestamp, then sent with a null round.
										if(sweetAlertDialog.getEditText().equals("")) return;
										helper.Rec_InsertForTotal(area[0],area[1], sd.format(cal.getTime()), sweetAlertDialog.getEditText());
										popNotification(ctx,null,sweetAlertDialog.getEditText(),area[0]);
									}

								}).show();

								// Stores a non-negative string form of the area id's hash. For
								// example, -1234 becomes "1234". For Integer.MIN_VALUE the
								// negation overflows, so the string keeps its minus sign.
								values.putPopWindowID((""+area[0].hashCode()).startsWith("-") ? ""+(area[0].hashCode()*-1):(""+area[0].hashCode()), true);
								wakeUp(ctx);
							}else
								Log.e("checkRecord","已經有過回合 , 不顯示總杆數");
								
						}else{
							// With a round in progress, nothing is written locally. The typed
							// total is sent with that round's course ids and start date, and empty
							// input is dropped in popNotification.
							final SimpleDateFormat sft = new SimpleDateFormat("MM/dd");
							new SweetAlertEditDialog(ctx).setTitleText(area[1]).setContentText("请输入"+sft.format(cal.getTime())+"球局的总杆数").setConfirmText("传送").setCancelText("取消").showCancelButton(true).setConfirmClickListener(new OnEditClickListener(){
								@Override
								public void onClick(SweetAlertEditDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
									popNotification(ctx,cRec,sweetAlertDialog.getEditText(),area[0]);
								}
							}).show();
							wakeUp(ctx);
						}
					}
				});
			}
		});
	}
	
	/**
	 * Sends a total score and shows progress under notification id 50. With no round, the course
	 * ids are the literal "null" and the start date is the current time in yyyy-MM-dd HH:mm:ss.
	 */
	private static void popNotification(final Context ctx , final ClassRecord cRec , final String count , final String areaid){
		if(count.equals("")) return;
		final SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx);		
		final NotificationManager mNotifyManager=(NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		mBuilder.setContentTitle("Sending Score").setContentText("Sending").setSmallIcon(R.drawable.something_logo);
		new Thread(new Runnable() {
			public void run() {
				// The send call runs on this background thread before the progress loop starts.
				ClassWS.sendTotalScore(new SendScoreListener(),ctx,
						"send",areaid,
						(cRec == null ? "null" : cRec.getFront9CosId()),
						(cRec == null ? "null" : cRec.getBack9CosId()),
						count , cRec == null ? sd.format(new Date()) : cRec.getStartDate());
				// incr goes from 0 to 1000 in steps of 10, so the loop makes 101 updates with 100
				// ms sleeps, about ten seconds in all. An interrupt is only logged, and the loop
				// carries on.
				for (int incr = 0; incr <= 1000; incr+=10) {
					mBuilder.setProgress(100, incr, false);
					mNotifyManager.notify(50, mBuilder.build());                      
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						Log.d("log", "sleep failure");
					}
				}
				    
				// setProgress(0, 0, false) removes the bar, leaving only the "Complete" text under
				// the same id.
				mBuilder.setContentText("Complete").setProgress(0, 0, false);
				mNotifyManager.notify(50, mBuilder.build());
			}
		}).start();
	}
	
	
	
}
