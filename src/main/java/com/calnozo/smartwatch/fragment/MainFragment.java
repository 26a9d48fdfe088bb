/*
 * Main tab host with four tabs (play, me, bulletin, more), whose indexes 0–3 are persisted in
 * ClassGlobeValues as the selected fragment. onCreate routes intent extras to other screens, tip
 * windows or a feedback mail chooser, then builds the tabs and selects one. A receiver registered
 * in onResume drives the "N" badge on the Me tab and, through a handler message sent at the end of
 * onCreate, starts CourseSearchService and creates the database helper. Back asks for confirmation
 * before ending the process.
 */
package com.calnozo.smartwatch.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import baidu.Utils;

import com.CalraVo.SweetAlertDialog;
import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.readystatesoftware.viewbadger.BadgeView;
import com.calnozo.Msg.MsgActivity;
import com.calnozo.Order.MyOrder;
import com.calnozo.beacon.CourseSearchService;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.MessageView;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.Golf.Record.Record;

public class MainFragment extends FragmentActivity implements TabHost.OnTabChangeListener{
	/**
	 * The only message code postService handles.
	 */
	private static final int SERVICE_RUN = 3220242;
	android.support.v4.app.FragmentTabHost tabHost;
	private static FragmentManager fragmentMgr;
	ClassGlobeValues values;
	Context context;
	int badgeCount =0;
	DBHelper mDbHelper = null;
	ClassHandleTipsWindow tipsWindow = null;
	/**
	 * Turns SERVICE_RUN into the runService broadcast. The service check therefore runs from a
	 * later main-thread message, through the receiver that onResume registers.
	 */
	Handler postService = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case SERVICE_RUN:
				sendBroadcast(new Intent("com.calnozo.smartwatch.fragment.runService"));
				break;
			}
		}
	};
	/**
	 * Created in setIndicator on the Me tab icon; setIndicator and the receiver both show or hide
	 * it.
	 */
	BadgeView badge;
	
	/**
	 * Indexes follow tab order. initView gives these icons to every tab that is not current.
	 */
	private int[] select_drawable = {
			R.drawable.play_1,
			R.drawable.myfolder_1,
			R.drawable.notice_1,
			R.drawable.more_1
			};
	
	@Override
	public void onBackPressed() {
		Log.d("BackPressed", "pau");
		super.onBackPressed();
	}
	
	/**
	 * Same tab order as select_drawable; initView gives the current tab its icon from here.
	 */
	private int[] drawable = {
			R.drawable.play,
			R.drawable.myfolder,
			R.drawable.notice,
			R.drawable.more
			};
	  @Override
		protected void onDestroy() {
		  	Log.e("MainFragment", "onDestroy");
		  	try{
		  		// unregisterReceiver throws IllegalArgumentException when the receiver is not
		  		// registered; that case is caught and logged.
		  		if(receiver!=null)
		  			unregisterReceiver(receiver);
		  	}catch(IllegalArgumentException e1){
		  		Log.i("MainFragment", "receiver is already unregistered");
		  		receiver = null;
		  	}
		  	super.onDestroy();
		}
		
		private BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.e("MainFragment-Receiver", intent.getAction());
				// "new_message" always shows the badge, while "new_Login" shows it only while
				// readMe is false.
				if(intent.getAction().equals("new_message")){
					badge.setText("N");
					badge.show();
				}
				else if(intent.getAction().equals("new_Login")){
					if(!values.getReadMe())
					{
						badge.setText("N");
						badge.show();
					}
				}
				else if(intent.getAction().equals("click_login")){
		            // Marks the badge as read, hides it and calls logined() on the shared values.
		            values.setReadMe(true);
		            badge.hide();
		            ClassGlobeValues.getInstance(MainFragment.this).logined();
		        }
				else if(intent.getAction().equals("com.calnozo.smartwatch.fragment.runService")){
					// checkService always returns true, so the database helper is created lazily
					// on the first runService broadcast and reused afterwards.
					if(checkService()){
						if(mDbHelper == null){
							mDbHelper = DBHelper.createDB(context);
						}
					}
				}
				else if(intent.getAction().equals("send-mail")){
					;
				}
				else{
					values.setReadMe(true);
					badge.hide();
				}
			}
		};
		
		private boolean isMyServiceRunning(Class<?> serviceClass) {
		    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		    // Integer.MAX_VALUE lists all running services. A match needs both the class name and
		    // a process named after the package, so the service running in another process counts
		    // as not running.
		    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
		        if (serviceClass.getName().equals(service.service.getClassName())) {
		        	if(getApplication().getPackageName().equals(service.process)){
		        		Log.d("isRunning2", service.service.getClassName());
		        		return true;
		        	}
		        }
		    }
		    return false;
		} 
	  
	private boolean checkService(){
		if(!isMyServiceRunning(CourseSearchService.class)){
			Intent i = new Intent();
			i.setClass(this, CourseSearchService.class);
			Log.e("Run2", "startService-CourseSearchService");
			startService(i);
		}
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView to take effect.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mainfragment);
		Log.d("=====>", "MainFragment onCreate");
		context = MainFragment.this;
		values = ClassGlobeValues.getInstance(this);
		
		Bundle b= getIntent().getExtras();
		Log.d("step 1","o-o");
		Log.d("else","elst test str");
		// Only the first present extra in this chain acts. The first three also store tab 1, so Me
		// opens unless a "fragment" extra overrides it below. Example: with both serialNumber and
		// target set, only MyOrder starts.
		if( getIntent().getStringExtra("serialNumber") != null){
			values.setSelectOfFragment(1);
			Intent intent = new Intent();
			intent.putExtra("serialNumber", getIntent().getStringExtra("serialNumber"));
			intent.setClass(this, MyOrder.class);
			startActivity(intent);
		}else if(getIntent().getStringExtra("Message")!= null){
			values.setSelectOfFragment(1);
        	Intent intent = new Intent();
        	intent.setClass(this, MsgActivity.class);
        	startActivity(intent);
        }else if(getIntent().getIntExtra("fragment", 0) != 0){
        	// When "fragment" is non-zero but ScoreCard is not 1, nothing is launched here; the
        	// extra still selects the tab later.
        	if(getIntent().getIntExtra("ScoreCard", 0)==1){
        		values.setSelectOfFragment(1);
        		Intent intent = new Intent();
        		intent.setClass(this, Record.class);
        		startActivity(intent);
        	}
        }else if(getIntent().getStringExtra("target")!= null){
			Intent Message = new Intent(this, MessageView.class);
			Message.putExtra("target", getIntent().getStringExtra("target"));
			startActivity(Message);
        }
		// Independent of the chain above. It opens a chooser for a feedback mail whose subject
		// carries the version name, which is left empty if the lookup throws.
		if(getIntent().getIntExtra("send-mail", 0)!=0){
			String version = "";
			try {
				version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (Exception e) {
			}
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			sendIntent.setType("text/html");
			sendIntent.putExtra(Intent.EXTRA_EMAIL,
					new String[] {
							"feedback.a@mail.example","feedback.b@mail.example"
					});
			sendIntent.putExtra(Intent.EXTRA_SUBJECT,
					"关于高大师的反馈"+"("+version+")");
			Intent openInChooser = Intent.createChooser(sendIntent,"意见反馈...");
			openInChooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			((Activity)context).startActivity(openInChooser);
		}
		if(b!=null){
			Log.e("ticket from bundle", ""+b.getInt("ticket",-1));
			/**
			 * MyTicket tips
			 */
			if(b.getInt("myticket",0) > 0){
				// Index i reads all three arrays, so each must hold at least count entries.
				// Example: count 2 opens two tip windows from indexes 0 and 1.
				for (int i = 0; i < b.getInt("count",0); i++) {
					new ClassHandleTipsWindow(MainFragment.this,
							b.getStringArray("price")[i],
							b.getStringArray("areaName")[i],
							b.getStringArray("target")[i]
							);
				}
			}
			/**
			 * Ticket tips
			 */
			if(b.getInt("ticket")>0){
				new ClassHandleTipsWindow(MainFragment.this,
						false,
						b.getInt("fCount"),
						b.getInt("tCount"),
						b.getString("fA"),
						b.getString("tA"),
						b.getString("fT"),
						b.getString("tT")
						);
			}
			
			//改密碼提示
			if(values.getIsChangePassword()){
				new ClassHandleTipsWindow(MainFragment.this,b.getBoolean("needChange"));
			}
		}
		else{
			Log.d("MainFragment", "no bundle here");
		}
		
		fragmentMgr = getSupportFragmentManager();
		tabHost = (android.support.v4.app.FragmentTabHost)findViewById(android.R.id.tabhost);
		// Tab tags are the localized labels, and onTabChanged compares tabId against these same
		// strings.
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		
		Bundle bundle = new Bundle();
		bundle.putString("tag", "test");
		tabHost.addTab(
				setIndicator(this, tabHost.newTabSpec(getString(R.string.play)), getString(R.string.play), R.drawable.tabhost_icon_play,false,-1),
						PlaySelectFragment.class, bundle);
		// Only the Me tab passes isBadge true, so this call sets the badge field.
		tabHost.addTab(
				setIndicator(this, tabHost.newTabSpec(getString(R.string.me)), getString(R.string.me), R.drawable.tabhost_icon_contact,true,badgeCount),
				MeFragment.class, null);
		tabHost.addTab(
				setIndicator(this, tabHost.newTabSpec(getString(R.string.bulletin)), getString(R.string.bulletin), R.drawable.tabhost_icon_bulletin,false,-1), 
				TimelineFragment.class, null);
		tabHost.addTab(
				setIndicator(this, tabHost.newTabSpec(getString(R.string.more)), getString(R.string.more), R.drawable.tabhost_icon_setting,false,-1),
				SettingFragment.class, null);
		tabHost.setOnTabChangedListener(this);
		tabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		initView();
		if(ClassGlobeValues.getInstance(this).getBaiduRegister() == null){
			PushManager.startWork(getApplicationContext(),
					PushConstants.LOGIN_TYPE_API_KEY, 
					Utils.getMetaValue(MainFragment.this, "api_key"));
		}
		// A "fragment" extra above 0 picks the tab; otherwise the stored selection is used.
		// Example: fragment=2 opens the bulletin tab.
		if(getIntent().getExtras()!= null && getIntent().getExtras().getInt("fragment")>0)
			tabHost.setCurrentTab(getIntent().getExtras().getInt("fragment"));
		else
			tabHost.setCurrentTab(ClassGlobeValues.getInstance(this).getSelectOfFragment());
		// Sent as the last step of onCreate.
		postService.sendEmptyMessage(SERVICE_RUN);
	}
	
	private TabHost.TabSpec setIndicator(Context ctx, TabHost.TabSpec spec, String string, int genresIcon,boolean isBadge,int txtBadge) {
		View v = LayoutInflater.from(ctx).inflate(R.layout.main_tab_indicator, null);
		
		TextView tv = (TextView) v.findViewById(R.id.title);
		ImageView img = (ImageView) v.findViewById(R.id.icon);
		tv.setText(string);
		img.setImageResource(genresIcon);
		// The badge starts as "N" unless readMe is already true.
		if(isBadge){
			badge = new BadgeView(this,img);
			if(!values.getReadMe()){
				badge.setText("N");
				badge.show();
			}
			else
				badge.hide();
		}
		return spec.setIndicator(v);
	}
	

	@Override
	public void onTabChanged(final String tabId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d("onTabChanged", tabId);
				// Stored indexes match tab order: play 0, me 1, bulletin 2, more 3.
				if(tabId.equals(getString(R.string.play)))
					values.setSelectOfFragment(0);
				else if(tabId.equals(getString(R.string.me))){
					// Handled by the receiver's fallback branch, which marks the badge read and
					// hides it.
					sendBroadcast(new Intent("badge_dismiss"));
					values.setSelectOfFragment(1);
				}
				else if(tabId.equals(getString(R.string.bulletin)))
					values.setSelectOfFragment(2);
				else if(tabId.equals(getString(R.string.more)))
					values.setSelectOfFragment(3);
				initView();
			}
		});
	}
	
	public void initView() {
		// Example: with tab 2 current, tabs 0, 1 and 3 get play_1, myfolder_1 and more_1, then tab
		// 2 is reset to notice.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			ImageView img = (ImageView) tabHost.getTabWidget().getChildAt(i).findViewById(R.id.icon);
			img.setImageResource(select_drawable[i]);
		}
		ImageView img = (ImageView) tabHost.getCurrentTabView().findViewById(R.id.icon);
		img.setImageResource(drawable[tabHost.getCurrentTab()]);
	}
	
	@Override
    protected void onResume() {
		Log.e("MainFragment", "onResume");
		IntentFilter filter = new IntentFilter();
        filter.addAction("new_message");
        filter.addAction("new_Login");
        filter.addAction("click_login");
        filter.addAction("badge_dismiss");
        filter.addAction("com.calnozo.smartwatch.fragment.runService");
        // Registered on every resume; onDestroy is the only place it is unregistered.
        registerReceiver(receiver, filter);
        // Sent after registration, so this activity's own receiver gets it and may show the badge.
        if(ClassGlobeValues.getInstance(this).newLogin())
        	sendBroadcast(new Intent("new_Login"));
        super.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bol = true;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this);
		    sweetAlertDialog.setTitleText("确定要离开高大师吗？");
		    sweetAlertDialog.setConfirmText("确定");
		    sweetAlertDialog.setCancelText("取消");
		    sweetAlertDialog.showCancelButton(true);
		    sweetAlertDialog.getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));
		    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
		        @Override
		        public void onClick(SweetAlertDialog sDialog) {
		        	// Confirming ends the whole process, not just this activity.
		        	android.os.Process.killProcess( android.os.Process.myPid() );
					finish();
		            return;
		        }
		    });
		    // If show fails, the error is swallowed and back is still consumed.
		    try{
		    	sweetAlertDialog.show();
		    }catch(Exception e){
		    }
		}
		else
			bol = super.onKeyDown(keyCode, event);
		return bol;
	}
}
