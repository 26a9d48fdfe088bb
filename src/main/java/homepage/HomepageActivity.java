/*
 * Hosts the app's main tab screen. onCreate starts an update check and push registration off the
 * UI thread, then builds the tabs through TabManager, with a layout that depends on a "pl" value
 * taken from the intent or saved state. Init then routes launch extras to order, message, alert,
 * feedback-mail or tips screens. pl and linktext survive recreation through onSaveInstanceState
 * and reach each tab in one shared Bundle. onStart keeps CourseSearchService running, onResume and
 * onPause pair a login receiver with a progress dialog, and the two inner callbacks carry an
 * update from check through download to install.
 */
package homepage;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import baidu.Utils;

import com.baidu.android.pushservice.PushManager;
import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.calnozo.Msg.MsgActivity;
import com.calnozo.Order.MyOrder;
import com.calnozo.beacon.CourseSearchService;
import com.calnozo.loginService.LoginService;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.MessageView;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.fragment.BrowseFragment;
import com.calnozo.smartwatch.fragment.ClassHandleTipsWindow;
import com.calnozo.smartwatch.fragment.MailToCompart;
import com.calnozo.smartwatch.fragment.MyCourseFragment;
import com.calnozo.smartwatch.fragment.NearbyFragment;
import com.calnozo.smartwatch.fragment.PlaySelectFragment;
import com.calnozo.smartwatch.fragment.SettingFragment;
import com.calnozo.smartwatch.fragment.TabManager;

import homepage.timeline.New_homePage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as the TabHost's change listener in onCreate, so onTabChanged sees every tab switch
 * before TabManager is told about it.
 */
public class HomepageActivity extends FragmentActivity implements
		TabHost.OnTabChangeListener,View.OnClickListener {
	private TabHost mTabHost;
	private TabManager mTabManager;
	/**
	 * Read only in onCreate when pl is null: true gives a single home tab in place of the three
	 * course tabs. Because it is static, its value is shared by every instance.
	 */
	public static boolean showHome = false;
	/**
	 * Message code that postService turns into the runService broadcast; a message with any other
	 * what is ignored.
	 */
	private static final int SERVICE_RUN = 3220242;
	/**
	 * Static, so every instance and any other class reach the same pool of 20 threads.
	 */
	public static ExecutorService LIMTED_TASK_EXECUTOR = Executors
			.newFixedThreadPool(20);
	FragmentTabHost tabHost;

	Context context;
	DBHelper mDbHelper = null;
	ClassGlobeValues values;
	/**
	 * Created during construction with the no-argument Handler constructor, so it is bound to the
	 * main thread's looper and sends the broadcast from there.
	 */
	Handler postService = new Handler() {
		@Override
		public void handleMessage(Message msg) { // handler接收到消息后就会执行此方法
			switch (msg.what) {
			case SERVICE_RUN:
				sendBroadcast(new Intent(
						"com.calnozo.smartwatch.fragment.runService"));
				break;

			}
		}
	};
	BroadcastReceiver LOGIN;
	/**
	 * pl selects the play-mode tab layout. Both values come from intent extras or saved state and
	 * are passed on to the tab fragments.
	 */
	String pl = null ,linktext = null;
	BroadcastReceiver loginService;
	protected ProgressDialog mProgressDialog;

	/**
	 * Each call builds a new dialog and drops the old reference. An exception from show(), such as
	 * BadTokenException when the window is not attached, is swallowed so the setup below still
	 * runs.
	 */
	public void showProgress() {

		mProgressDialog = new ProgressDialog(this);

		try {
			mProgressDialog.show();
		} catch (WindowManager.BadTokenException ex) {

		} catch (Exception ex) {

		}

		// With cancel disabled, the back key cannot close the dialog, so it stays up until
		// dismissProgress runs.
		mProgressDialog.setCancelable(false);
		mProgressDialog.setContentView(R.layout.progress);
	}

	/**
	 * The null and isShowing checks let onPause call this even when showProgress never ran.
	 */
	public void dismissProgress() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after the content
		// is set throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment1_tabs);
		// The check runs asynchronously; its result arrives later in MyCPCheckUpdateCallback.
		BDAutoUpdateSDK.cpUpdateCheck(this, new MyCPCheckUpdateCallback());
		Log.d("Create-homeActivity", "Create");
		mTabHost = (TabHost) findViewById(R.id.TabHost01);
		// setup() is required before tabs are added to a TabHost that was found by id.
		mTabHost.setup();

		// Push registration runs on its own thread with the value Utils.getMetaValue returns for
		// "api_key", keeping that call off the UI thread.
		Thread startGcmService = new Thread() {
			public void run() {
				// 百度推播 (以 api key 登入)
				PushManager.startWork(getApplicationContext(),
						0,
						Utils.getMetaValue(HomepageActivity.this, "api_key"));
				this.interrupt();
			}
		};

		startGcmService.start();
		mTabManager = new TabManager(this, mTabHost, R.id.realtabcontents);
		// An intent extra takes priority over saved state. When the launch intent carries pl, the
		// saved pl and linktext are not read.
		if(this.getIntent().getStringExtra("pl") != null )
		{
			pl = this.getIntent().getStringExtra("pl");	
			linktext = this.getIntent().getStringExtra("linktext");
				
			
		}
		else if(savedInstanceState!= null) 
		{
			pl = savedInstanceState.getString("pl");
			linktext = savedInstanceState.getString("linktext");
		}
		// The same Bundle object goes to each addTab call. Because tag is written into it
		// afterwards, the tabs added after that point see tag "gps", while in the showHome case
		// tag is never set.
		Bundle b = new Bundle();
		b.putString("pl", pl);
		b.putString("linktext", linktext);
		
		// Tab layouts: pl null with showHome gives Home, Score, Member; pl null without it gives
		// MyCourse, Nearby, Browse, Score, Member; pl set gives Play, Score.
		if (pl == null) {
			if (showHome) {
				mTabManager
						.addTab(
								setIndicator(this, mTabHost
										.newTabSpec(getString(R.string.home)),
										getString(R.string.home),
										R.drawable.home_selector, false, -1),
								New_homePage.class, null );
			} else {
				
				b.putString("tag", "gps");
				// These three tabs use play_tab_indicator with a fit-centre icon, instead of the
				// main_tab_indicator view that the setIndicator helper builds.
				View tabIndicator3 = getLayoutInflater().inflate(
						R.layout.play_tab_indicator, null);
	
				((ImageView) tabIndicator3.findViewById(R.id.icon))
						.setImageResource(R.drawable.mycourse);
				((ImageView) tabIndicator3.findViewById(R.id.icon))
						.setScaleType(ImageView.ScaleType.FIT_CENTER);
	
				((TextView) tabIndicator3.findViewById(R.id.title))
						.setText(getResources().getString(R.string.MyCourse));
	
				mTabManager.addTab(
						mTabHost.newTabSpec(getString(R.string.MyCourse))
								.setIndicator(tabIndicator3),
						MyCourseFragment.class, b);
	
				View tabIndicator1 = getLayoutInflater().inflate(
						R.layout.play_tab_indicator, null);
	
				((ImageView) tabIndicator1.findViewById(R.id.icon))
						.setImageResource(R.drawable.nearby);
	
				((ImageView) tabIndicator1.findViewById(R.id.icon))
						.setScaleType(ImageView.ScaleType.FIT_CENTER);
	
				((TextView) tabIndicator1.findViewById(R.id.title))
						.setText(getResources().getString(R.string.nearby));
	
				mTabManager.addTab(
						mTabHost.newTabSpec(getString(R.string.nearby))
								.setIndicator(tabIndicator1),
						NearbyFragment.class, b);
				View tabIndicator2 = getLayoutInflater().inflate(
						R.layout.play_tab_indicator, null);
	
				((ImageView) tabIndicator2.findViewById(R.id.icon))
						.setImageResource(R.drawable.browce);
	
				((ImageView) tabIndicator2.findViewById(R.id.icon))
						.setScaleType(ImageView.ScaleType.FIT_CENTER);
	
				((TextView) tabIndicator2.findViewById(R.id.title))
						.setText(getResources().getString(R.string.browse));
	
				mTabManager.addTab(
						mTabHost.newTabSpec(getString(R.string.browse))
								.setIndicator(tabIndicator2),
						BrowseFragment.class, b);
	
			}
		} else {
			

			b.putString("tag", "gps");
			mTabManager
					.addTab(
							setIndicator(this,
									mTabHost.newTabSpec(getString(R.string.play)),
									getString(R.string.play),
									R.drawable.play_selector, false, -1),
							PlaySelectFragment.class, b);

		}
		mTabManager
				.addTab(
						setIndicator(this,
								mTabHost.newTabSpec(getString(R.string.score)),
								getString(R.string.score),
								R.drawable.score_selector, false, -1),RecordFragment.class, b);
		// The member tab is added only outside play mode.
		if (pl == null) 
		{
			mTabManager.addTab(
							setIndicator(this,
									mTabHost.newTabSpec(getString(R.string.menber)),
									getString(R.string.menber),
									R.drawable.menber_selector, false, -1),
							SettingFragment.class, b);
		}

		mTabHost.setOnTabChangedListener(this);
		// Must run after every tab has been added, because it divides the screen width by the tab
		// count.
		setchild();
		Init();

	}

	/**
	 * Example: a 1080-pixel-wide screen with 5 tabs gives each tab a minimum width of 216, and
	 * integer division drops any remainder. With zero tabs the loop body never runs, so no
	 * division by zero occurs.
	 */
	private void setchild() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w_screen = dm.widthPixels;
		TabWidget tabWidget = mTabHost.getTabWidget();
		int count = tabWidget.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = tabWidget.getChildTabViewAt(i);
			// 设置宽度
			child.setMinimumWidth(w_screen / count);

		}
	}

	/**
	 * Inflates main_tab_indicator, fills in its title and icon, and attaches the view to the spec,
	 * which is returned for chaining into addTab.
	 */
	private TabHost.TabSpec setIndicator(Context ctx, TabHost.TabSpec spec,
			String string, int genresIcon, boolean isBadge, int txtBadge) {
		View v = LayoutInflater.from(ctx).inflate(R.layout.main_tab_indicator,
				null);
		TextView tv = (TextView) v.findViewById(R.id.title);
		ImageView img = (ImageView) v.findViewById(R.id.icon);

		tv.setText(string);
		img.setImageResource(genresIcon);

		return spec.setIndicator(v);
	}

	/**
	 * Runs at the end of onCreate, after the tabs exist, and acts on the launch intent's extras.
	 * The serialNumber, Message and target checks are exclusive, tried in that order, with target
	 * only when fragment is 0. Alerts, feedback mail and tips windows are each checked on their
	 * own.
	 */
	private void Init() {
		context = this;
		values = ClassGlobeValues.getInstance(this);
		/* 創建資料庫 */
		mDbHelper = DBHelper.createDB(context);
		Bundle b = this.getIntent().getExtras();
		Log.d("else", "elst test str");

		// For order and message launches, setSelectOfFragment(1) is stored in the shared
		// ClassGlobeValues before the new screen opens.
		if (this.getIntent().getStringExtra("serialNumber") != null)
		{
			values.setSelectOfFragment(1);
			Intent intent = new Intent();
			intent.putExtra("serialNumber", this.getIntent()
					.getStringExtra("serialNumber"));
			intent.setClass(this, MyOrder.class);
			startActivity(intent);
		} else if (this.getIntent().getStringExtra("Message") != null) {
			values.setSelectOfFragment(1);
			Intent intent = new Intent();
			intent.setClass(this, MsgActivity.class);
			startActivity(intent);
		} else if (this.getIntent().getIntExtra("fragment", 0) == 0) {
			if (this.getIntent().getStringExtra("target") != null) {
				Intent Message = new Intent(HomepageActivity.this,
						MessageView.class);
				Message.putExtra("target", this.getIntent().getStringExtra(
						"target"));
				startActivity(Message);
			}
		}
		// alear_message holds a JSON array of objects with title, content and an optional url; one
		// dialog is shown per element, so three elements stack three dialogs. A parse error stops
		// the loop, but dialogs already shown stay open.
		if (this.getIntent().getStringExtra("alear_message") != null) {

			try {
				JSONArray jsonArray = new JSONArray(this.getIntent()
						.getStringExtra("alear_message"));
				for (int i = 0; i < jsonArray.length(); i++) {
					// Declared final so the button listener can read url when it is clicked.
					final JSONObject jsonObject = jsonArray.getJSONObject(i);

					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(jsonObject.getString("title"))
							.setMessage(jsonObject.getString("content"));

					// The open button appears only when url is present, not JSON null and not
					// empty.
					if (!jsonObject.isNull("url")
							&& !jsonObject.getString("url").equals("")) {
						builder.setPositiveButton("前往",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										try {
											Intent intent = new Intent(
													android.content.Intent.ACTION_VIEW);
											intent.setData(Uri
													.parse(jsonObject
															.getString("url")));
											startActivity(intent);
										} catch (Exception e) {

										}

									}
								});
					}
					builder.setNegativeButton("关闭", null);
					builder.create().show();

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// Any non-zero send-mail value opens a chooser for a pre-addressed feedback mail whose
		// subject carries versionName. If the version lookup throws, version stays blank.
		if (this.getIntent().getIntExtra("send-mail", 0) != 0) {

			String version = "";
			try {
				version = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0).versionName;
			} catch (Exception e) {
			}
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			sendIntent.setType("text/html");
			String[] emails = new String[] { "feedback1@mail.example",
					"feedback2@mail.example" };
			sendIntent.putExtra(Intent.EXTRA_EMAIL, emails);
			sendIntent
					.putExtra(Intent.EXTRA_SUBJECT, "关于高大师的反馈(" + version + ")");
			Intent openInChooser = Intent.createChooser(sendIntent, "意见反馈...");
			// setFlags replaces the chooser's flags with NEW_TASK. CLEAR_TOP stays only on the
			// wrapped send intent.
			openInChooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			((Activity) context).startActivity(openInChooser);
		}

		// b is the launch intent's whole extras Bundle, and it is null when the intent carried no
		// extras.
		if (b != null) {
			Log.e("ticket from bundle", b.getInt("ticket", -1) + "");
			// When myticket is above 0, count tips windows are created, the i-th using the i-th
			// entry of the price, areaName and target arrays, so each array must hold at least
			// count entries.
			if (b.getInt("myticket", 0) > 0) {
				for (int i = 0; i < b.getInt("count", 0); i++)
					new ClassHandleTipsWindow(this, b.getStringArray("price")[i], b.getStringArray("areaName")[i], b.getStringArray("target")[i]);
			}
			// getInt without a default returns 0 when ticket is missing, so this window needs an
			// explicit positive ticket.
			if (b.getInt("ticket") > 0) {
				new ClassHandleTipsWindow(this, false, b.getInt("fCount"),
						b.getInt("tCount"), b.getString("fA"), b.getString("tA"), b.getString("fT"), b.getString("tT")

				);
			}
			// Shown only when the flag stored in ClassGlobeValues is set; needChange is read from
			// the extras and is false when absent.
			if (values.getIsChangePassword()) {
				new ClassHandleTipsWindow(this, b.getBoolean("needChange"));
			}
		} else {
			Log.d("MainFragment", "no bundle here");
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("getBaiduRegister", "onStartActivity");
		// Runs on every start, so CourseSearchService is started again if it stopped while the
		// activity was hidden.
		checkService();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs on any destroy, including recreation after a configuration change, and each time
		// stops LoginService.
		stopService(new Intent(getApplicationContext(), LoginService.class));
		Log.d("Create-homeActivity", "onDestroy");

	}

	/**
	 * A match needs both the class name and a process name equal to the package name, meaning the
	 * service runs in the app's default process; a match in any other process counts as not
	 * running.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(
					service.service.getClassName())
					&& this.getApplication().getPackageName()
							.equals(service.process)) {
				Log.d("isRunning2", service.service.getClassName());
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true whether or not it had to start the service.
	 */
	private boolean checkService() {
		if (!isMyServiceRunning(CourseSearchService.class)) {
			Intent i = new Intent();
			i.setClass(this, CourseSearchService.class);
			Log.e("Run2", "startService-CourseSearchService");
			startService(i);
		}
		return true;
	}

	@Override
	public void onTabChanged(String tabId) {
		// The three course tabs store their index 0, 1 or 2 through setSelectOfPlay before
		// TabManager switches content. The message_resp tab opens MailToCompart and never calls
		// TabManager.
		System.gc();
		Log.d(tabId, tabId);

		if (tabId.equals(getString(R.string.message_resp))) {
			new MailToCompart(this);
		} else if (tabId.equals(getString(R.string.MyCourse))) {
			values.setSelectOfPlay(0);
			mTabManager.onTabChanged(tabId);
		} else if (tabId.equals(getString(R.string.nearby))) {
			values.setSelectOfPlay(1);
			mTabManager.onTabChanged(tabId);
		} else if (tabId.equals(getString(R.string.browse))) {
			values.setSelectOfPlay(2);
			mTabManager.onTabChanged(tabId);
		} else {

			mTabManager.onTabChanged(tabId);
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The page index is read back by onRestoreInstanceState; pl and linktext are read back by
		// onCreate.
		outState.putInt("page", this.mTabHost.getCurrentTab());
		outState.putString("pl", pl);
		outState.putString("linktext", linktext);
		Log.d("page", "" + this.mTabHost.getCurrentTab());
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The saved index is checked against mTabHost's child count, and tab 0 is used when it
		// falls outside that bound.
		if(savedInstanceState.getInt("page",0) < mTabHost.getChildCount())
			mTabHost.setCurrentTab(savedInstanceState.getInt("page",0));
		else 
			mTabHost.setCurrentTab(0);
	}
	@Override
	protected void onResume() {
		super.onResume();
	
		// The blocking, non-cancelable progress stays up until a "LOGIN_OK" broadcast arrives;
		// while no push registration is stored, each resume shows it and registers a receiver,
		// which onPause takes down again.
		if (values.getBaiduRegister() == null) {
			showProgress();
			loginService = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					dismissProgress();
				}
			};
			registerReceiver(loginService, new IntentFilter(
					"LOGIN_OK"));
		}

		Log.d("Create-homeActivity", "onResume");

	}

	@Override
	protected void onPause() {
		super.onPause();
		// onResume registers the receiver only when no push registration is stored, hence the null
		// check. Clearing the field stops a second unregister on a later pause.
		if (loginService != null) {
			unregisterReceiver(loginService);
			loginService = null;
		}
		dismissProgress();
	}

	/**
	 * Only onDownloadComplete acts: it passes the downloaded APK path to the SDK's installer.
	 */
	private class UpdateDownloadCallback implements CPUpdateDownloadCallback {

		/**
		 * 下载完成后回调
		 */
		@Override
		public void onDownloadComplete(String apkPath) {
			BDAutoUpdateSDK
					.cpUpdateInstall(getApplicationContext(), apkPath);
		}

		/**
		 * 开始下载时回调
		 */
		@Override
		public void onStart() {
		}

		/**
		 * 下载失败回调
		 */
		@Override
		public void onFail(Throwable error, String content) {
		}

		/**
		 * 下载进度回调
		 */
		@Override
		public void onPercent(int percent, long rcvLen, long fileSize) {
			// 匹配10的倍数回调
			if (percent % 10 == 0) {
			}
		}

		@Override
		public void onStop() {

		}

	}

	private class MyCPCheckUpdateCallback implements CPCheckUpdateCallback {

		@Override
		public void onCheckUpdateCallback(final AppUpdateInfo info,
				AppUpdateInfoForInstall infoForInstall) {
			Log.d("update,bd", "onCheckUpdateCallback");
			// An install path that is already available is installed without asking. Otherwise a
			// non-null info shows a confirm dialog whose positive button starts the download,
			// which UpdateDownloadCallback installs once complete. Both being null means no
			// update.
			if (infoForInstall != null
					&& !TextUtils.isEmpty(infoForInstall.getInstallPath())) {
				Log.d("update,bd", "cpUpdateInstall");

				BDAutoUpdateSDK.cpUpdateInstall(getApplicationContext(),
						infoForInstall.getInstallPath());
			} else if (info != null) { // info为null时，说明无更新
				Log.d("update,bd", "info");
				AlertDialog.Builder builder = new AlertDialog.Builder(
						HomepageActivity.this);
				builder.setTitle("更新提示")
						.setMessage("有新版本,升级到最新版本?")
						.setPositiveButton("升级",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
										BDAutoUpdateSDK
												.cpUpdateDownload(
														HomepageActivity.this,
														info,
														new UpdateDownloadCallback());
									}
								});
				builder.setNegativeButton("取消", null);
				builder.create().show();
			}
		}

	}
}
