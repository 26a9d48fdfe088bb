/*
 * Shows live distances for the hole being played, fed by GPS fixes, and handles moving between
 * holes, a start/stop distance mark and the course-data download and upgrade flow. onCreate sets
 * things up in a fixed order: service broadcast receiver, the shared handler, a partial wake lock,
 * the round and area data, then GPS, views, mark and click listeners. Each GPS fix or satellite
 * update writes coordinates into the static CourseShowDemoHandler, and viewsShow has that handler
 * recompute hole info and distances before drawObjDis paints them. The static round and handler
 * are also read by forGS, and GolfService broadcasts can step holes through NextClick and
 * FrontClick. Web-service replies arrive in SampleListener, which chains download steps and posts
 * view changes to the UI thread.
 */
package com.calnozo.smartwatch.Golf.MyCourse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.os.StatFs;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnozo.gps.ClassHandleOneGPSAR;
import com.calnozo.smartwatch.Golf.Account.PayPage;
import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassBaseListener;
import com.calnozo.smartwatch.Golf.ClassDialog;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassHandleErrorCode;
import com.calnozo.smartwatch.Golf.ClassHandleUserInfo;
import com.calnozo.smartwatch.Golf.ClassOther;
import com.calnozo.smartwatch.Golf.ClassSaveOrLoad;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.Golf.Record.RecordRunningAll1P;
import com.calnozo.smartwatch.Golf.Record.RecordRunningAll4P;
import com.calnozo.smartwatch.Service.GolfService;

import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseShowDemo extends BergerActivity implements LocationListener {
	
	private static final String TAG = "CourseShowDemo";

	/**
	 * Round being played, taken from ClassGlobeValues in onCreate; static so the static forGS can
	 * read it without an instance, which also means every instance of this activity shares it.
	 */
	private static ClassPlayRound cPR;
	/**
	 * Area data for the course; loaded from the database once and cached in ClassGlobeValues.
	 * SampleListener sets its download flags and moves its cursor with MoveToFirst and NextForDL.
	 */
	private ClassHandleOneGPSAR cOAR;
	/**
	 * Holds the GPS coordinates, mark state, view size, satellite count and computed distances for
	 * this screen; static so forGS can reach it, and replaced each time onCreate runs.
	 */
	private static CourseShowDemoHandler cosShowDemoHandler;

	// ===============GPS========================================
	private LocationManager mgr;
	/**
	 * Offset subtracted from every fix; 999 means not yet set, and the first onLocationChanged
	 * sets both offsets to 0, so fixes then pass through unchanged.
	 */
	private double testGpsLatChg = 999;
	private double testGpsLonChg = 999;
	// ============Layout==========================================
	private LinearLayout LL, LLGps;
	private LinearLayout LLDisAll0, LLDisAll1;
	private LinearLayout LLDis1;
	private TextView[] txtDis;
	private LinearLayout LLDisBCF1;
	private TextView[] txtDisBCF;
	private Button btnMark;
	private ImageView imgInfo;
	private TextView txtInfoTitle, txtInfoDetail, txtHoleUL, txtPar;
	private RelativeLayout RLPlay;
	private ScrollView SVUpAndDL;
	private LinearLayout LLUp, LLDL;
	private Button btnDL;
	private TextView txtHole;
	private LinearLayout LLFront, LLNext;
	private Button btnGPS, btnRec, btnSat, btnInfo, btnUp;
	private Button btnBack;
	/**
	 * Chooses which panel viewsShow makes visible; set to 1 when a CheckDL reply refuses the
	 * download, and set back to 0 by the Back button or the system Back key.
	 */
	private int showType = 0;// 0:palying 1:up 2:dl
	private ImageView imgGpsStatus;

	// Lock CPU
	private PowerManager.WakeLock PM_WL;

	// for pause time
	private Handler handlerForPause;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before setContentView, which Android enforces by
		// throwing, so this line must stay ahead of the layout call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_show_demo);

		// Register receiver 
		IntentFilter localIntentFilter = new IntentFilter();
		// All three GolfService actions are registered, but broadcastReceiver acts only on the
		// update action. The receiver is unregistered in onDestroy.
		localIntentFilter.addAction("android.intent.action.calnozo.GolfService.opened");
		localIntentFilter.addAction("android.intent.action.calnozo.GolfService.stop");
		localIntentFilter.addAction("android.intent.action.calnozo.GolfService.update");
		registerReceiver(broadcastReceiver, localIntentFilter);

		// Created before GPS() and views(), because both write into its fields: coordinates in
		// one, view width and height in the other.
		cosShowDemoHandler = new CourseShowDemoHandler(this);

		// Used only for runnableForPause, which onPause schedules and onResume and onDestroy
		// cancel.
		handlerForPause = new Handler();

		// The null check keeps a second wake lock from being created. onDestroy releases the lock
		// and sets the field back to null.
		if (PM_WL == null) {
			PM_WL = ((PowerManager) getSystemService(Context.POWER_SERVICE))
					.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
							"CourseShowPowerManager");
		}
		// A partial wake lock keeps the CPU running with the screen off so location callbacks keep
		// arriving; it is held until onDestroy releases it.
		PM_WL.acquire();
		cPR = ClassGlobeValues.getInstance(this).getPlayRound();

		// Reads the area from the database only when nothing is cached yet, then caches it so
		// later screens reuse the same object and its download flags.
		if (ClassGlobeValues.getInstance(this).getOneAR() == null) {
			DBHelper mHelper = DBHelper.createDB(this);
			cOAR = mHelper.MyBeaconCos_Select(cPR.getAreaId());
			ClassGlobeValues.getInstance(this).setOneAR(cOAR);
		} else {
			cOAR = ClassGlobeValues.getInstance(this).getOneAR();
		}

		// Order matters: views() sets the view sizes and finds btnMark before drawMark uses it,
		// and listener() needs every view that views() found.
		GPS();
		views();
		drawMark();
		listener();

		// The course name is shown in the inherited toast only when it is neither null nor empty;
		// the same check recurs on resume and when holes wrap.
		if (cPR.getCourseName() != null && !cPR.getCourseName().equals("")) {
			TextView tt = (TextView) toastFromFather.getView();
			tt.setText(cPR.getCourseName());
			toastFromFather.show();
		}
		System.gc();
	}

	@Override
	public void onPause() {
		super.onPause();
		handlerForPause.removeCallbacks(runnableForPause);
		// 4 * 60 * 60 * 1000 = 14,400,000 ms, so location updates stop four hours after the screen
		// goes to the background, unless onResume cancels the callback first.
		handlerForPause.postDelayed(runnableForPause, 4 * 60 * 60 * 1000);
		// Removes the DIALOG2_KEY dialog that the download and upgrade buttons show while waiting
		// for a reply.
		removeDialog(DIALOG2_KEY);
		System.gc();
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// A back type of 1 in ClassGlobeValues closes this screen as soon as it comes back to the
		// front, without re-requesting GPS.
		if (ClassGlobeValues.getInstance(this).getBackType() == 1) {
			finish();
		} else {
			// Requests GPS fixes at most every 1000 ms or 1 m of movement. The request is repeated
			// on every resume because runnableForPause may have removed it.
			mgr.requestLocationUpdates("gps", 1000, (float) (1.0), this);
			// Cancels the four-hour stop that onPause scheduled.
			handlerForPause.removeCallbacks(runnableForPause);

			// Redraws from the shared round, whose hole index can change while this screen is in
			// the background.
			viewsShow();

			if (cPR.getCourseName() != null && !cPR.getCourseName().equals("")) {
				TextView tt = (TextView) toastFromFather.getView();
				tt.setText(cPR.getCourseName());
				toastFromFather.show();
			}
			System.gc();
		}

		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops location and satellite callbacks, the pending runnable and the receiver, so none
		// of them reach this activity after it is destroyed.
		mgr.removeUpdates(this);
		mgr.removeGpsStatusListener(onGpsStatusChange);
		handlerForPause.removeCallbacks(runnableForPause);
		unregisterReceiver(broadcastReceiver);
		
		// Balances the acquire in onCreate; the field is then cleared so the lock is not reused.
		PM_WL.release();
		PM_WL = null;
		System.gc();
	}

	/**
	 * Registers the satellite status listener, warns when the GPS provider is off, and seeds the
	 * handler's coordinates with the nearby position from ClassGlobeValues. The seed is also set
	 * in the catch, so the handler gets coordinates even if registering the listener throws.
	 */
	private void GPS() {
		Log.d("GPS","CourseShowDemo");
		mgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		
		try {
			// GPS Status change listener
			mgr.addGpsStatusListener(onGpsStatusChange);

			// Whether GPS function is closed or not
			if (!mgr.isProviderEnabled(LocationManager.GPS_PROVIDER))
				ClassDialog.NotHaveGps(this);

			cosShowDemoHandler.dbGPSLatitude = ClassGlobeValues.getInstance(this)
					.getNearByLat();
			cosShowDemoHandler.dbGPSLongitude = ClassGlobeValues.getInstance(this)
					.getNearByLng();
		} catch (Exception e) {
			cosShowDemoHandler.dbGPSLatitude = ClassGlobeValues.getInstance(this)
					.getNearByLat();
			cosShowDemoHandler.dbGPSLongitude = ClassGlobeValues.getInstance(this)
					.getNearByLng();
		}
	}

	private void views() {

		// The 50-pixel bar height is subtracted from the activity height; for example, a height of
		// 800 gives view_H 750.
		int bar_H = 50;
		cosShowDemoHandler.view_H = (int) (ClassGlobeValues.getInstance(this).getAct_Height() - bar_H);
		cosShowDemoHandler.view_W = (int) (ClassGlobeValues.getInstance(this).getAct_Width());

		// =================Top_Bar====================================
		btnBack = (Button) findViewById(R.id.btnCourseShowDemoBack);
		btnGPS = (Button) findViewById(R.id.btnCourseShowDemoGps);
		btnRec = (Button) findViewById(R.id.btnCourseShowDemoRec);
		btnSat = (Button) findViewById(R.id.btnCourseShowDemoOption);
		btnBack.setText(R.string.back);
		btnGPS.setText(R.string.CourseShow_Layout);// Gps
		btnRec.setText(R.string.CourseShow_Score);// Rec
		btnSat.setText(R.string.CourseShow_Aerial);
		btnSat.setVisibility(View.GONE);
		btnGPS.setBackgroundResource(R.drawable.bar_left_btn_press);
		btnGPS.setTextColor(Color.WHITE);
		btnSat.setBackgroundResource(R.drawable.bar_right_btn_normal);
		btnSat.setTextColor(Color.LTGRAY);
		btnBack.getPaint().setFakeBoldText(true);
		btnGPS.getPaint().setFakeBoldText(true);
		btnRec.getPaint().setFakeBoldText(true);
		btnSat.getPaint().setFakeBoldText(true);
		// =================View Change====================================
		SVUpAndDL = (ScrollView) findViewById(R.id.SVCourseShowDemo);
		RLPlay = (RelativeLayout) findViewById(R.id.RLCourseShowDemo_0);
		// =================Up_Left====================================
		LLGps = (LinearLayout) findViewById(R.id.LLCourseShowDemo_Gps);
		// Twelve fortieths of the width; for example, a width of 480 gives 480 * 12 / 40 = 144
		// pixels.
		LLGps.getLayoutParams().width = (int) cosShowDemoHandler.view_W * 12
				/ 40;
		imgGpsStatus = (ImageView) findViewById(R.id.imgCourseShowDemo_Gps);
		// =================Up_Distance====================================
		LLDisAll0 = (LinearLayout) findViewById(R.id.LLCourseShowDemo_DisAll0);
		LLDisAll0.getLayoutParams().width = (int) cosShowDemoHandler.view_W * 12
				/ 40;
		LLDisAll1 = (LinearLayout) findViewById(R.id.LLCourseShowDemo_DisAll1);
		// =================Dis 0-2====================================
		LLDis1 = (LinearLayout) findViewById(R.id.LLCourseShowDemo_Dis1);
		// Three distance labels. drawObjDis fills index 0 from the hole's GB distance, index 1
		// from the handler's green-centre distance and index 2 from the GF distance, lined up with
		// the b, c and f captions in txtDisBCF.
		txtDis = new TextView[3];
		for (int ii = 0; ii < 3; ii++) {
			txtDis[ii] = new TextView(this);
			// Each row is view_H / 10.5 high and 8/40 of view_W wide; for example, 750 and 480
			// give 71 by 96 pixels.
			txtDis[ii]
					.setHeight((int) (cosShowDemoHandler.view_H / 10.5));
			txtDis[ii]
					.setWidth((int) (cosShowDemoHandler.view_W
							* (float) 8 / (float) 40));
			// Text size follows screen height: 533 or more gives 34, 480 to 532 gives 24, and
			// below 480 gives 20. drawObjDis applies the same steps again.
			if (ClassGlobeValues.getInstance(this).getScreen_Height() >= 533)
				txtDis[ii].setTextSize(34);
			else if (ClassGlobeValues.getInstance(this).getScreen_Height() < 533
					&& ClassGlobeValues.getInstance(this).getScreen_Height() >= 480)
				txtDis[ii].setTextSize(24);
			else
				txtDis[ii].setTextSize(20);
			txtDis[ii].setTextColor(Color.BLACK);
			txtDis[ii].getPaint().setFakeBoldText(true);
			txtDis[ii].setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			LLDis1.addView(txtDis[ii]);
		}

		// Caption column beside the numbers, one thirteenth of the width (480 / 13 = 36 pixels),
		// left aligned against the right-aligned distances.
		LLDisBCF1 = (LinearLayout) findViewById(R.id.LLCourseShowDemo_DisBCF1);
		txtDisBCF = new TextView[3];
		for (int ii = 0; ii < 3; ii++) {
			txtDisBCF[ii] = new TextView(this);
			txtDisBCF[ii]
					.setHeight((int) (cosShowDemoHandler.view_H / 10.5));
			txtDisBCF[ii].setWidth((int) (cosShowDemoHandler.view_W / 13));
			if (ClassGlobeValues.getInstance(this).getScreen_Height() >= 533)
				txtDisBCF[ii].setTextSize(34);
			else if (ClassGlobeValues.getInstance(this).getScreen_Height() < 533
					&& ClassGlobeValues.getInstance(this).getScreen_Height() >= 480)
				txtDisBCF[ii].setTextSize(24);
			else
				txtDisBCF[ii].setTextSize(20);
			txtDisBCF[ii].setTextColor(Color.BLACK);
			txtDisBCF[ii].getPaint().setFakeBoldText(true);
			txtDisBCF[ii].setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			LLDisBCF1.addView(txtDisBCF[ii]);
		}
		txtDisBCF[0].setText(getString(R.string.course_show_b));
		txtDisBCF[1].setText(getString(R.string.course_show_c));
		txtDisBCF[2].setText(getString(R.string.course_show_f));

		// =================Up_Right====================================
		btnMark = (Button) findViewById(R.id.btnCourseShowDemo_Mark);
		txtHoleUL = (TextView) findViewById(R.id.txtCourseShowDemo_HoleUL);
		txtHoleUL.setShadowLayer(3, 3, 3, Color.BLACK);
		txtHoleUL.setText(cPR.getHoleNum() + "");// 洞
		txtPar = (TextView) findViewById(R.id.txtCourseShowDemo_Par);
		txtPar.setShadowLayer(3, 3, 3, Color.BLACK);
		txtPar.setText("Par " + cPR.getParOfThisHole());
		// =================Down====================================
		imgInfo = (ImageView) findViewById(R.id.imgCourseShowDemo_Info);
		txtInfoTitle = (TextView) findViewById(R.id.txtCourseShowDemo_InfoTitle);
		txtInfoDetail = (TextView) findViewById(R.id.txtCourseShowDemo_InfoDetail);
		btnInfo = (Button) findViewById(R.id.btnCourseShowDemo_Info);
		// Scales the arrow drawable to half the screen width and height through
		// ClassOther.optimizeBitmap before showing it.
		imgInfo.setImageBitmap(ClassOther.optimizeBitmap(
				this,
				R.drawable.arrow,
				(int) (ClassGlobeValues.getInstance(this).getScreen_Width() / 2),
				(int) (ClassGlobeValues.getInstance(this).getScreen_Height() / 2)));
		txtInfoTitle.getPaint().setFakeBoldText(true);
		txtInfoTitle.setText(R.string.HybridColorLayout);
		txtInfoDetail.setText(R.string.HybridColorLayoutDetail);
		btnInfo.setText(R.string.DLMapData);

		// A logged-in user of level "1" is offered the map download and any other level the
		// membership upgrade; with no user id, the download text set above stays.
		if (ClassGlobeValues.getInstance(this).getUserId() != null) {
			if (ClassGlobeValues.getInstance(this).getUserLevel().equals("1"))
				btnInfo.setText(R.string.DLMapData);
			else
				btnInfo.setText(R.string.UpMembership);
		}

		// =================Up====================================
		LLUp = (LinearLayout) findViewById(R.id.LLCourseShowDemo_Up);

		TextView txtUpTitle = (TextView) findViewById(R.id.labCourseShowDemo_Up1);
		txtUpTitle.setText(R.string.JoinAdvTitle);
		txtUpTitle.getPaint().setFakeBoldText(true);
		TextView txtUpDetail = (TextView) findViewById(R.id.labCourseShowDemo_Up2);
		txtUpDetail.setText(R.string.JoinAdvDetail);
		btnUp = (Button) findViewById(R.id.btnCourseShowDemo_Up);
		btnUp.setText(R.string.UpMembership);
		TextView txtUpNote = (TextView) findViewById(R.id.labCourseShowDemo_Up3);
		txtUpNote.setText(R.string.JoinAdvNote);

		// =================DL
		// ====================================
		LLDL = (LinearLayout) findViewById(R.id.LLCourseShowDemo_DL);
		TextView txtDLTitle = (TextView) findViewById(R.id.labCourseShowDemo_DLTitle);
		txtDLTitle.getPaint().setFakeBoldText(true);
		txtDLTitle.setText(R.string.MapDataNotDLYet);
		TextView txtDLDetail = (TextView) findViewById(R.id.labCourseShowDemo_DLDetail);
		txtDLDetail.setText(R.string.DLMapDataDetail);
		btnDL = (Button) findViewById(R.id.btnCourseShowDemo_DL);
		btnDL.setText(R.string.DLMapData);

		// ==========================================================
		// =================LL LL====================================
		LLFront = (LinearLayout) findViewById(R.id.LLCourseShowDemoFront);
		LLNext = (LinearLayout) findViewById(R.id.LLCourseShowDemoNext);
		// =================R RL====================================
		txtHole = (TextView) findViewById(R.id.txtCourseShowDemoHole);
		txtHole.setText("Hole " + cPR.getHoleNum());// 洞

	}

	/**
	 * Has the handler recompute hole info and GPS distances before drawing them, then shows the
	 * panel chosen by showType and refreshes the par and hole labels. Called after every fix, hole
	 * change and panel switch.
	 */
	private void viewsShow() {
		cosShowDemoHandler.getHoleInfo();
		cosShowDemoHandler.getGpsObjDis();
		drawObjDis();

		// Any showType other than 0, 1 or 2 leaves visibility unchanged.
		if (showType == 0) {
			RLPlay.setVisibility(View.VISIBLE);
			SVUpAndDL.setVisibility(View.GONE);
			LLUp.setVisibility(View.GONE);
			LLDL.setVisibility(View.GONE);
		} else if (showType == 1) {
			RLPlay.setVisibility(View.GONE);
			SVUpAndDL.setVisibility(View.VISIBLE);
			LLUp.setVisibility(View.VISIBLE);
			LLDL.setVisibility(View.GONE);
		} else if (showType == 2) {
			RLPlay.setVisibility(View.GONE);
			SVUpAndDL.setVisibility(View.VISIBLE);
			LLUp.setVisibility(View.GONE);
			LLDL.setVisibility(View.VISIBLE);
		}

		txtPar.setText("Par " + cPR.getParOfThisHole());
		txtHole.setText("Hole " + cPR.getHoleNum());// 洞
		txtHoleUL.setText(cPR.getHoleNum() + "");// 洞
		System.gc();
	}

	/**
	 * Draws the mark button for the current mark state. Type 0 shows the plain image, type 1 the
	 * start image with the live distance, and type 2 the end image with the frozen distance. A
	 * mark made on a different hole index is drawn like type 0. Images vary by locale country: CN,
	 * TW or any other.
	 */
	private void drawMark() {
		// ====================btnMark====================
		btnMark.setText("");

		if (cosShowDemoHandler.iMarkIndex == cPR.getIndexOfPlay()) {
			if (cosShowDemoHandler.iMarkType == 0) {
				// 60 by 70 pixels for the plain mark; the types that show a distance use 90 by 70.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(60, 70);
				btnMark.setLayoutParams(lp);
				if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
					btnMark.setBackgroundResource(R.drawable.mark_cn);
				} else if (getResources().getConfiguration().locale.getCountry().equals("TW")) {
					btnMark.setBackgroundResource(R.drawable.mark_tw);
				} else {
					btnMark.setBackgroundResource(R.drawable.mark_btn);
				}
			} else if (cosShowDemoHandler.iMarkType == 1) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(90, 70);
				btnMark.setLayoutParams(lp);

				if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
					btnMark.setBackgroundResource(R.drawable.map_btn_mark_start_cn);
				} else if (getResources().getConfiguration().locale.getCountry().equals("TW")) {
					btnMark.setBackgroundResource(R.drawable.map_btn_mark_start_tw);
				} else {
					btnMark.setBackgroundResource(R.drawable.icon_mark_2);
				}

				// Distance from mark start to mark end in the user's unit, capped at 999 and then
				// truncated; for example, 123.8 shows 123 and 1500 shows 999.
				double _dis = ClassOther.CalDistance(cosShowDemoHandler.dbMarkStartLat,
						cosShowDemoHandler.dbMarkStartLon,
						cosShowDemoHandler.dbMarkEndLat,
						cosShowDemoHandler.dbMarkEndLon,
						ClassGlobeValues.getInstance(this).getDisUnitType());
				_dis = _dis >= 999 ? 999 : _dis;
				btnMark.setText((int) _dis + "");
			} else if (cosShowDemoHandler.iMarkType == 2) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(90, 70);
				btnMark.setLayoutParams(lp);
				if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
					btnMark.setBackgroundResource(R.drawable.map_btn_mark_end_cn);
				} else if (getResources().getConfiguration().locale.getCountry().equals("TW")) {
					btnMark.setBackgroundResource(R.drawable.map_btn_mark_en_tw);
				} else {
					btnMark.setBackgroundResource(R.drawable.icon_mark_3);
				}

				// Same computation as for type 1, but onLocationChanged no longer moves the end
				// point, so the value stays fixed.
				double _dis = ClassOther.CalDistance(cosShowDemoHandler.dbMarkStartLat,
						cosShowDemoHandler.dbMarkStartLon,
						cosShowDemoHandler.dbMarkEndLat,
						cosShowDemoHandler.dbMarkEndLon,
						ClassGlobeValues.getInstance(this).getDisUnitType());
				_dis = _dis >= 999 ? 999 : _dis;
				btnMark.setText((int) _dis + "");
			}
		} else {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(60, 70);
			btnMark.setLayoutParams(lp);
			if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
				btnMark.setBackgroundResource(R.drawable.mark_cn);
			} else if (getResources().getConfiguration().locale.getCountry().equals("TW")) {
				btnMark.setBackgroundResource(R.drawable.mark_tw);
			} else {
				btnMark.setBackgroundResource(R.drawable.mark_btn);
			}
		}
	}

	/**
	 * Fills the three distance labels for the current hole and then reapplies sizes, colours and
	 * shadows. With no fix, all three show "---".
	 */
	private void drawObjDis() {
		LLGps.setVisibility(View.VISIBLE);
		LLDisAll0.setVisibility(View.VISIBLE);
		LLDisAll1.setBackgroundColor(0);

		for (int ii = 0; ii < txtDis.length; ii++) {
			txtDis[ii].setText("");
			txtDis[ii].setVisibility(View.GONE);
		}
		txtDisBCF[0].setText(getString(R.string.course_show_b));
		txtDisBCF[1].setText(getString(R.string.course_show_c));
		txtDisBCF[2].setText(getString(R.string.course_show_f));
		txtDisBCF[0].setVisibility(View.VISIBLE);
		txtDisBCF[1].setVisibility(View.VISIBLE);
		txtDisBCF[2].setVisibility(View.VISIBLE);

		ClassCourseHole cCosH = cPR.getThisHole();
		// 999 is the no-fix value written by the GPS status listener. The int cast also matches
		// values such as 999.4.
		if ((int) cosShowDemoHandler.dbGPSLatitude == 999
				|| (int) cosShowDemoHandler.dbGPSLongitude == 999) {
			txtDis[0].setText("---");
			txtDis[1].setText("---");
			txtDis[2].setText("---");
			txtDis[0].setVisibility(View.VISIBLE);
			txtDis[1].setVisibility(View.VISIBLE);
			txtDis[2].setVisibility(View.VISIBLE);
		} else {
			txtDis[0].setVisibility(View.VISIBLE);
			txtDis[1].setVisibility(View.VISIBLE);
			txtDis[2].setVisibility(View.VISIBLE);

			// A distance that ClassOther.DisLimit rejects with the limit argument 5 shows "---".
			// An accepted distance of 9999 or more shows "9999", and anything else shows its whole
			// part.
			if (ClassOther.DisLimit(cCosH.getCosGF().getDis_Obj_GPS(),
					ClassGlobeValues.getInstance(this).getDisUnitType(), 5)) {
				if (cCosH.getCosGF().getDis_Obj_GPS() >= 9999) {

					// The out-of-area toast appears only the first time; IsCheckOutOfArea stays
					// true afterwards, so later fixes do not repeat it.
					if (cosShowDemoHandler.IsCheckOutOfArea == false ) {
						cosShowDemoHandler.IsCheckOutOfArea = true;

						TextView tt = (TextView) toastFromFather.getView();
						tt.setText(R.string.OutOfArea2);
						toastFromFather.show();

					}
					
					txtDis[2].setText("9999");
				} else {
					txtDis[2].setText((int) cCosH.getCosGF().getDis_Obj_GPS()+ "");
				}
			} else {
				txtDis[2].setText("---");
			}

			if (ClassOther.DisLimit(cCosH.getCosGB().getDis_Obj_GPS(),
					ClassGlobeValues.getInstance(this).getDisUnitType(), 5)) {
				if (cCosH.getCosGB().getDis_Obj_GPS() >= 9999) {
					txtDis[0].setText("9999");
				} else {
					txtDis[0].setText((int) cCosH.getCosGB().getDis_Obj_GPS()
							+ "");
				}
			} else {
				txtDis[0].setText("---");
			}

			// Same rule for the centre value, but here the cast to int comes before the 9999
			// comparison, so 9998.7 shows 9998.
			if (ClassOther.DisLimit(cosShowDemoHandler.Dis_GreenC_GPS,
					ClassGlobeValues.getInstance(this).getDisUnitType(), 5)) {
				if ((int) cosShowDemoHandler.Dis_GreenC_GPS >= 9999)
					txtDis[1].setText("9999");
				else
					txtDis[1]
							.setText((int) cosShowDemoHandler.Dis_GreenC_GPS + "");
			} else {
				txtDis[1].setText("---");
			}
		}
		// Sizes are recomputed every time. Text of at most three characters, such as "250" or
		// "---", gets the large size; longer text such as "9999" or "1250" gets 28, 18 or 14
		// depending on screen height.
		for (int ii = 0; ii < txtDis.length; ii++) {
			txtDis[ii].setHeight((int) (cosShowDemoHandler.view_H / 10.5));
			txtDis[ii].setWidth((int) (cosShowDemoHandler.view_W
					* (float) 8 / (float) 40));

			if (txtDis[ii].getText().toString().toCharArray().length <= 3) {
				if (ClassGlobeValues.getInstance(this).getScreen_Height() >= 533) {
					txtDis[ii].setTextSize(34);
				} else if (ClassGlobeValues.getInstance(this).getScreen_Height() < 533
						&& ClassGlobeValues.getInstance(this).getScreen_Height() >= 480) {
					txtDis[ii].setTextSize(24);
				} else {
					txtDis[ii].setTextSize(20);
				}
			} else {
				if (ClassGlobeValues.getInstance(this).getScreen_Height() >= 533) {
					txtDis[ii].setTextSize(28);
				} else if (ClassGlobeValues.getInstance(this).getScreen_Height() < 533
						&& ClassGlobeValues.getInstance(this).getScreen_Height() >= 480) {
					txtDis[ii].setTextSize(18);
				} else {
					txtDis[ii].setTextSize(14);
				}
			}
			txtDis[ii].setTextColor(Color.BLACK);
			txtDis[ii].setShadowLayer(3, 3, 3, Color.WHITE);
		}
		// Caption sizes and shadows are reapplied with the same height rule as in views().
		for (int ii = 0; ii < 3; ii++) {
			txtDisBCF[ii]
					.setHeight((int) (cosShowDemoHandler.view_H / 10.5));
			txtDisBCF[ii].setWidth((int) (cosShowDemoHandler.view_W / 13));
			if (ClassGlobeValues.getInstance(this).getScreen_Height() >= 533)
				txtDisBCF[ii].setTextSize(34);
			else if (ClassGlobeValues.getInstance(this).getScreen_Height() < 533
					&& ClassGlobeValues.getInstance(this).getScreen_Height() >= 480)
				txtDisBCF[ii].setTextSize(24);
			else
				txtDisBCF[ii].setTextSize(20);
			txtDisBCF[ii].setTextColor(Color.BLACK);
			txtDisBCF[ii].setShadowLayer(3, 3, 3, Color.WHITE);
		}
	}

	/**
	 * Attaches every click handler; must run after views(), because it uses the fields that
	 * views() fills.
	 */
	private void listener() {
		LLFront.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FrontClick();
			}
		});
		btnGPS.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Highlights the left tab, dims the right one, and swaps the info image and texts
				// to the layout description.
				btnGPS.setBackgroundResource(R.drawable.bar_left_btn_press);
				btnGPS.setTextColor(Color.WHITE);
				btnSat.setBackgroundResource(R.drawable.bar_right_btn_normal);
				btnSat.setTextColor(Color.LTGRAY);
				imgInfo.setImageBitmap(ClassOther.optimizeBitmap(
						CourseShowDemo.this,
						R.drawable.analysis_bk,
						(int) (ClassGlobeValues.getInstance(CourseShowDemo.this).getScreen_Width() / 2),
						(int) (ClassGlobeValues.getInstance(CourseShowDemo.this).getScreen_Height() / 2)));
				txtInfoTitle.setText(R.string.HybridColorLayout);
				txtInfoDetail.setText(R.string.HybridColorLayoutDetail);
			}
		});
		// Mirror of the GPS tab handler, showing the aerial texts. btnSat is set GONE in views().
		btnSat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btnGPS.setBackgroundResource(R.drawable.bar_left_btn_normal);
				btnGPS.setTextColor(Color.LTGRAY);
				btnSat.setBackgroundResource(R.drawable.bar_right_btn_press);
				btnSat.setTextColor(Color.WHITE);
				imgInfo.setImageBitmap(ClassOther.optimizeBitmap(
						CourseShowDemo.this,
						R.drawable.arrow,
						(int) (ClassGlobeValues.getInstance(CourseShowDemo.this).getScreen_Width() / 2),
						(int) (ClassGlobeValues.getInstance(CourseShowDemo.this).getScreen_Height() / 2)));
				txtInfoTitle.setText(R.string.AerialImagery);
				txtInfoDetail.setText(R.string.AerialImageryDetail);
			}
		});
		// Mark state machine. With no fix, a GPS warning is shown and the state stays. On the hole
		// of the existing mark, 0 starts a mark at the current position, 1 stops it and 2 resets
		// it to 0. On any other hole a new mark starts there, replacing the old one. drawMark
		// always redraws afterwards.
		btnMark.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((int) cosShowDemoHandler.dbGPSLatitude == 999
						|| (int) cosShowDemoHandler.dbGPSLongitude == 999) {
					ClassDialog.NotHaveGps(CourseShowDemo.this);
				} else {
					if (cosShowDemoHandler.iMarkIndex == cPR.getIndexOfPlay()) {
						if (cosShowDemoHandler.iMarkType == 0) {
							// Start and end both begin at the current fix, so a new mark reads 0
							// until onLocationChanged moves the end.
							cosShowDemoHandler.dbMarkStartLat = cosShowDemoHandler.dbGPSLatitude;
							cosShowDemoHandler.dbMarkStartLon = cosShowDemoHandler.dbGPSLongitude;
							cosShowDemoHandler.dbMarkEndLat = cosShowDemoHandler.dbGPSLatitude;
							cosShowDemoHandler.dbMarkEndLon = cosShowDemoHandler.dbGPSLongitude;
							cosShowDemoHandler.iMarkType = 1;

							TextView tt = (TextView) toastFromFather.getView();
							tt.setText(getString(R.string.CourseShow_startMark));
							toastFromFather.show();

						} else if (cosShowDemoHandler.iMarkType == 1) {
							cosShowDemoHandler.iMarkType = 2;

							TextView tt = (TextView) toastFromFather.getView();
							tt.setText(R.string.CourseShow_stopMark);
							toastFromFather.show();

						} else
							cosShowDemoHandler.iMarkType = 0;
					} else {
						cosShowDemoHandler.iMarkIndex = (int) cPR.getIndexOfPlay();
						cosShowDemoHandler.dbMarkStartLat = cosShowDemoHandler.dbGPSLatitude;
						cosShowDemoHandler.dbMarkStartLon = cosShowDemoHandler.dbGPSLongitude;
						cosShowDemoHandler.dbMarkEndLat = cosShowDemoHandler.dbGPSLatitude;
						cosShowDemoHandler.dbMarkEndLon = cosShowDemoHandler.dbGPSLongitude;
						cosShowDemoHandler.iMarkType = 1;

						TextView tt = (TextView) toastFromFather.getView();
						tt.setText(getString(R.string.CourseShow_startMark));
						toastFromFather.show();
					}
				}
				drawMark();
			}
		});// ====================btnMark btnMark====================
		// Checks in order for internet, a mounted SD card and at least 2 MB free on external
		// storage. Only when all pass does it show DIALOG2_KEY.
		btnInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (!ClassOther.ISINTERNET((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)))
						ClassDialog.NotHaveInterent(CourseShowDemo.this);
					else if (!ClassOther.SDCARD_IS_MOUNTED(CourseShowDemo.this))
						ClassDialog.Finish(CourseShowDemo.this,
								getString(R.string.SDNotMounted));
					else {
						// =============Memory_Out============================
						StatFs stat = new StatFs(Environment
								.getExternalStorageDirectory().getPath());
						// Free bytes are block size times free blocks, both cast to long first so
						// the product cannot overflow an int, then divided by 1048576 for whole
						// MB. For example, 4096-byte blocks with 300 free give 1,228,800 bytes,
						// which is 1 MB, so the memory message shows.
						if ((((long) stat.getBlockSize() * (long) stat
								.getFreeBlocks()) / 1048576) < 2) {
							ClassDialog.Yes(
									CourseShowDemo.this,
									getString(R.string.Memory_Out_Msg),
									null);
						} else
							showDialog(DIALOG2_KEY);
						// ===================================================
					}
				} catch (Exception e) {
					// Any exception from these checks, such as one from StatFs, is only printed,
					// and no dialog is shown.
					e.printStackTrace();
				}
			}
		});// ====================btnInfo btnInfo====================
		LLNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NextClick();
			}
		});
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back only leaves the upgrade or download panel; on the playing view it does
				// nothing.
				if (showType == 1 || showType == 2) {
					showType = 0;
					viewsShow();
					drawMark();
				}
			}
		});// ====================btnBack btnBack====================
		btnRec.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sets map-or-rec to 0, then opens the one-player scoring screen when at most one
				// player name is recorded, otherwise the four-player screen. This screen finishes.
				cPR.setMapOrRec(0);
				Intent intent = new Intent();
				if (cPR.getRecUserName().size() <= 1)
					intent.setClass(CourseShowDemo.this, RecordRunningAll1P.class);
				else
					intent.setClass(CourseShowDemo.this, RecordRunningAll4P.class);
				startActivity(intent);
				finish();
			}
		});
		// Same internet, SD card and 2 MB checks as the info button, leading to the same dialog.
		btnDL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (!ClassOther.ISINTERNET((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)))
						ClassDialog.NotHaveInterent(CourseShowDemo.this);
					else if (!ClassOther.SDCARD_IS_MOUNTED(CourseShowDemo.this))
						ClassDialog.Finish(CourseShowDemo.this,
								getString(R.string.SDNotMounted));
					else {
						// =============Memory_Out============================
						StatFs stat = new StatFs(Environment
								.getExternalStorageDirectory().getPath());
						if ((((long) stat.getBlockSize() * (long) stat
								.getFreeBlocks()) / 1048576) < 2) {
							ClassDialog.Yes(
									CourseShowDemo.this,
									getString(R.string.Memory_Out_Msg),
									null);
						} else
							showDialog(DIALOG2_KEY);
						// ===================================================
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		btnUp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ClassOther.ISINTERNET((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)))
					ClassDialog.NotHaveInterent(CourseShowDemo.this);
				else {
					// The reply returns to SampleListener under the state getPayURL, which closes
					// the dialog and opens PayPage.
					ClassWS.getPayURL(new SampleListener(), CourseShowDemo.this, "getPayURL");
					showDialog(DIALOG2_KEY);
				}
			}
		});
	}
	
	/**
	 * Moves to the previous hole index; index 0 does nothing. Index 1 wraps to the last hole:
	 * back-nine max + 9 when a back nine exists (back max 9 gives 18), otherwise front-nine max.
	 * Index 10 goes to front-nine max. Any other index steps down by one. Only the wraps show the
	 * course-name toast.
	 */
	private void FrontClick() {
		if (cPR.getIndexOfPlay() != 0) {
			if (cPR.getIndexOfPlay() == 1) {
				if (cPR.getBack9CosId() != null)
					cPR.setIndexOfPlay(cPR.getBack9MaxHole() + 9);
				else
					cPR.setIndexOfPlay(cPR.getFront9MaxHole());

				viewsShow();
				drawMark();

				if (cPR.getCourseName() != null && !cPR.getCourseName().equals("")) {
					TextView tt = (TextView) toastFromFather.getView();
					tt.setText(cPR.getCourseName());
					toastFromFather.show();
				}
			} else if (cPR.getIndexOfPlay() == 10) {
				cPR.setIndexOfPlay(cPR.getFront9MaxHole());
				viewsShow();
				drawMark();
				if (cPR.getCourseName() != null && !cPR.getCourseName().equals("")) {
					TextView tt = (TextView) toastFromFather.getView();
					tt.setText(cPR.getCourseName());
					toastFromFather.show();
				}
			} else {
				cPR.setIndexOfPlay(cPR.getIndexOfPlay() - 1);
				viewsShow();
				drawMark();
			}
		}
		System.gc();
	}
	
	/**
	 * Moves to the next hole index. At the last front-nine hole it goes to 10 when a back nine
	 * exists, otherwise to 1. At back-nine max + 9 (for example 18) it wraps to 1, and otherwise
	 * it adds one. For example, with front max 9 and a back nine, 9 becomes 10.
	 */
	private void NextClick() {
		if (cPR.getIndexOfPlay() <= 9 && cPR.getIndexOfPlay() == cPR.getFront9MaxHole()) {
			if (cPR.getBack9CosId() == null)
				cPR.setIndexOfPlay(1);
			else
				cPR.setIndexOfPlay(10);
			viewsShow();
			drawMark();
			if (cPR.getCourseName() != null && !cPR.getCourseName().equals("")) {
				TextView tt = (TextView) toastFromFather.getView();
				tt.setText(cPR.getCourseName());
				toastFromFather.show();
			}
		} else if (cPR.getIndexOfPlay() >= 10 && cPR.getIndexOfPlay() == cPR.getBack9MaxHole() + 9) {
			cPR.setIndexOfPlay(1);
			viewsShow();
			drawMark();
			if (cPR.getCourseName() != null && !cPR.getCourseName().equals("")) {
				TextView tt = (TextView) toastFromFather.getView();
				tt.setText(cPR.getCourseName());
				toastFromFather.show();
			}
		} else {
			cPR.setIndexOfPlay(cPR.getIndexOfPlay() + 1);
			viewsShow();
			drawMark();
		}
		System.gc();
	}

	/**
	 * Handles web-service replies by the state string passed with each request and chains the
	 * download steps. A successful CheckDL requests DLCos, a saved course requests DLMap, a saved
	 * map requests DLPolygon, and a saved polygon requests DLSatMap. Each save sets a flag on cOAR
	 * and stores it through DBHelper. Work that touches views is posted with runOnUiThread.
	 */
	private class SampleListener extends ClassBaseListener {
		@Override
		public void onComplete(Object json, Object state) {
			try {
				// Replies in the _Zip states carry an InputStream, not a JSON string. When a save
				// returns false, no further request is made.
				if (state.equals("DLMap_Zip")) {
					InputStream is = (InputStream) json;
					if (ClassSaveOrLoad.SaveMap(CourseShowDemo.this, is, cOAR.getCosId())) {
						cOAR.setIsDLMap(true);
						DBHelper mHelper = DBHelper.createDB(CourseShowDemo.this);
						mHelper.MyBeaconCos_InsertIntoOrUpdate(cOAR, "Map");
						ClassWS.DLPolygon(new SampleListener(), CourseShowDemo.this, "DLPolygon",cOAR.getCosId());
					}
				} else if (state.equals("DLSatMap_Zip")) {
					InputStream is = (InputStream) json;
					if (ClassSaveOrLoad.SaveSatMap(CourseShowDemo.this, is, cOAR.getCosId())) {
						cOAR.setIsDLSatMap(true);
						DBHelper mHelper = DBHelper.createDB(CourseShowDemo.this);
						mHelper.MyBeaconCos_InsertIntoOrUpdate(cOAR, "SatMap");
					}
				} else if (state.equals("DLPolygon_Zip")) {
					InputStream is = (InputStream) json;
					if (ClassSaveOrLoad.SavePolygon(CourseShowDemo.this, is, cOAR.getCosId())) {
						cOAR.setIsDLPolygon(true);
						DBHelper mHelper = DBHelper.createDB(CourseShowDemo.this);
						mHelper.MyBeaconCos_InsertIntoOrUpdate(cOAR, "Polygon");
						ClassWS.DLSatMap(new SampleListener(), CourseShowDemo.this, "DLSatMap", cOAR.getCosId());
					}
				} else {
					// Every other reply is a JSON string. Its error code is parsed first, and the
					// error branch below uses it.
					ClassHandleErrorCode cHandleGEC = new ClassHandleErrorCode((String) json);
					if (state.equals("getUserInfo")) {
						ClassHandleUserInfo cHandleUIF = new ClassHandleUserInfo((String) json);
						// A negative IMEI count closes the dialog and shows the over-limit
						// message, and nothing more is requested.
						if (cHandleUIF.getIMEICount() < 0) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									removeDialog(DIALOG2_KEY);
									ClassDialog.Yes(CourseShowDemo.this,
											getString(R.string.OverIMEICountDetail),
											null);
								}
							});
						} else {
							ClassGlobeValues.getInstance(CourseShowDemo.this).setDLPoint(
									cHandleUIF.getDownloadPoints());
							// Rewinds the area's course cursor. If a course is waiting, the cursor
							// advances to it and CheckDL asks whether it may be downloaded.
							cOAR.MoveToFirst();
							if (cOAR.isNextForDL()) {
								cOAR.NextForDL();
								ClassWS.CheckDL(new SampleListener(), CourseShowDemo.this, "CheckDL",cOAR.getAreaId());
							}
						}
					} else if (cHandleGEC.IsError() == false) {
						if (state.equals("CheckDL")) {
							JSONObject jo = new JSONObject((String) json);
							String _dl = jo.getString("Download");
							// A Download value of "1" marks a full download and fetches the
							// course. Any other value switches to the membership panel by setting
							// showType to 1.
							if (_dl.equals("1")) {
								cOAR.setIsFullDL(true);
								ClassWS.DLCos(new SampleListener(), CourseShowDemo.this, "DLCos",cOAR.getCosId());
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										showType = 1;
										viewsShow();
										drawMark();
										removeDialog(DIALOG2_KEY);
									}
								});
							}
						} else if (state.equals("DLCos")) {
							if (ClassSaveOrLoad.SaveCos(CourseShowDemo.this, (String) json, cOAR.getCosId())) {
								cOAR.setIsDLCos(true);
								DBHelper mHelper = DBHelper.createDB(CourseShowDemo.this);
								mHelper.MyBeaconCos_InsertIntoOrUpdate(cOAR, "Cos");
								ClassWS.DLMap(new SampleListener(), CourseShowDemo.this, "DLMap",cOAR.getCosId());
							}
						} else if (state.equals("getPayURL")) {
							final JSONObject jo = new JSONObject((String) json);

							String PayURL;
							// A null redirect passes a null PAY_URL to PayPage.
							if(jo.isNull("Response_redirectURL")) {
								PayURL = null;
							} else {
								PayURL = URLDecoder.decode(jo.getString("Response_redirectURL"));
							}

							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									removeDialog(DIALOG2_KEY);

									Bundle bundle = new Bundle();
									Intent intent = new Intent(CourseShowDemo.this, PayPage.class);
									bundle.putString("PAY_URL", PayURL);
									intent.putExtras(bundle);
									startActivity(intent);
								}
							});
						}
					} else {
						// Error replies: DLSatMap_Json is ignored, and DLPolygon_Json still
						// continues to the satellite map. DLWatch_Json fetches the next course, or
						// when none is left, rewinds and opens CourseShow with play type 1 and the
						// round's files checked. Any other state shows the error code and message.
						if (state.equals("DLSatMap_Json")) {
						} else if (state.equals("DLPolygon_Json")) {
							ClassWS.DLSatMap(new SampleListener(), CourseShowDemo.this, "DLSatMap", cOAR.getCosId());
						} else if (state.equals("DLWatch_Json")) {
							if (cOAR.isNextForDL()) {
								cOAR.NextForDL();
								ClassWS.DLCos(new SampleListener(), CourseShowDemo.this, "DLCos",cOAR.getCosId());
							} else {
								cOAR.MoveToFirst();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										cPR.setPlayType(1);
										cPR.CheckAndLoadFile();
										removeDialog(DIALOG2_KEY);
										Intent intent = new Intent();
										intent.setClass(CourseShowDemo.this,CourseShow.class);
										startActivity(intent);
										finish();
									}
								});
							}
						} else
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									removeDialog(DIALOG2_KEY);
									ClassDialog.Yes(
											CourseShowDemo.this,
											getText(R.string.run_failed).toString() + "("+ cHandleGEC.getErrorCode() + ":"+ cHandleGEC.getErrorMsg() + ")",
											null);
								}
							});
					}
				}
			} catch (JSONException e) {
				// A JSON parse failure shows a run-failed dialog with "(JSON_E)" and removes the
				// waiting dialog.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ClassDialog.Finish(CourseShowDemo.this,
								getText(R.string.run_failed).toString()+ "(JSON_E)");
						removeDialog(DIALOG2_KEY);
					}
				});
			}
		}
	}

	/**
	 * Stores each fix minus the test offsets in the handler and redraws. While a mark is running
	 * (type 1), its end follows the fix. A fix whose int-cast coordinates equal 999 stops a
	 * running mark instead. Exceptions are swallowed.
	 */
	@Override
	public void onLocationChanged(Location location_update) {
		try {
			if (testGpsLonChg == 999 || testGpsLatChg == 999) {
				testGpsLatChg = 0;
				testGpsLonChg = 0;
			}

			cosShowDemoHandler.dbGPSLatitude = location_update.getLatitude()
					- testGpsLatChg;
			cosShowDemoHandler.dbGPSLongitude = location_update.getLongitude()
					- testGpsLonChg;
			viewsShow();

			if ((int) cosShowDemoHandler.dbGPSLatitude != 999 && (int) cosShowDemoHandler.dbGPSLongitude != 999) {
				if (cosShowDemoHandler.iMarkType == 1) {
					cosShowDemoHandler.dbMarkEndLat = cosShowDemoHandler.dbGPSLatitude;
					cosShowDemoHandler.dbMarkEndLon = cosShowDemoHandler.dbGPSLongitude;
					drawMark();
				}
			} else {
				if (cosShowDemoHandler.iMarkType == 1) {
					cosShowDemoHandler.iMarkType = 2;
					drawMark();
				}
			}
		} catch (Exception e) {
		}
		System.gc();
	}

	@Override
	public void onProviderDisabled(String arg0) {}

	@Override
	public void onProviderEnabled(String provider) {}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}
	
	/**
	 * Does not call super, so the system Back key never closes this screen; it only returns from
	 * the upgrade or download panel to the playing view.
	 */
	@Override
	public void onBackPressed() {
		if (showType == 1 || showType == 2) {
			showType = 0;
			viewsShow();
			drawMark();
		}
	}

	/**
	 * Static, so it can be called without an instance, and it does nothing until onCreate has
	 * created the handler. It copies the current hole's GB and GF distances, the handler's
	 * green-centre distance, the par and the hole number into GolfService's static fields,
	 * truncating distances to int.
	 */
	public static void forGS() {
		
		if (cosShowDemoHandler != null) {

			GolfService.B = (int) cPR.getThisHole().getCosGB().getDis_Obj_GPS();
			GolfService.C = (int) cosShowDemoHandler.Dis_GreenC_GPS;
			GolfService.F = (int) cPR.getThisHole().getCosGF().getDis_Obj_GPS();
			GolfService.P = cPR.getParOfThisHole();
			GolfService.H = cPR.getHoleNum();
			
		}
	}

	private GpsStatus.Listener onGpsStatusChange = new GpsStatus.Listener() {
		@Override
		public void onGpsStatusChanged(int event) {
			try {
				// Passing null makes LocationManager return a new GpsStatus filled with the
				// current satellite data.
				GpsStatus gpsStatus = mgr.getGpsStatus(null);
				switch (event) {
				case GpsStatus.GPS_EVENT_FIRST_FIX:
					gpsStatus.getTimeToFirstFix();
					break;
				case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
					Iterable<GpsSatellite> allSatellites = gpsStatus
							.getSatellites();
					Iterator<GpsSatellite> it = allSatellites.iterator();
					if (cosShowDemoHandler != null) {
						cosShowDemoHandler.NumOfSatel = 0;
						while (it.hasNext()) {
							GpsSatellite _gpsSat = it.next();
							// Only satellites used in the current fix are counted.
							if (_gpsSat.usedInFix()) ++cosShowDemoHandler.NumOfSatel;
						}

						// 8 or more satellites shows good, 6 to 7 mid and 3 to 5 low. Fewer than 3
						// resets the position to 999, redraws all distances as "---" and stops a
						// running mark.
						if (cosShowDemoHandler.NumOfSatel >= 8)
							imgGpsStatus.setBackgroundResource(R.drawable.gps_status_good);
						else if (cosShowDemoHandler.NumOfSatel >= 6)
							imgGpsStatus.setBackgroundResource(R.drawable.gps_status_mid);
						else if (cosShowDemoHandler.NumOfSatel >= 3)
							imgGpsStatus.setBackgroundResource(R.drawable.gps_status_low);
						else {
							cosShowDemoHandler.dbGPSLatitude = 999;
							cosShowDemoHandler.dbGPSLongitude = 999;
							imgGpsStatus.setBackgroundResource(R.drawable.gps_no_signal);
							viewsShow();
							if (cosShowDemoHandler.iMarkType == 1) {
								cosShowDemoHandler.iMarkType = 2;
								drawMark();
							}
						}
					}
					break;
				case GpsStatus.GPS_EVENT_STARTED:
					break;
				case GpsStatus.GPS_EVENT_STOPPED:
					break;
				}
			} catch (Exception e) {
			}
		}
	};


	/**
	 * Scheduled by onPause to stop location updates after four hours in the background; onResume
	 * cancels it and requests updates again.
	 */
	private Runnable runnableForPause = new Runnable() {
		@Override
		public void run() {
			mgr.removeUpdates(CourseShowDemo.this);
		}
	};

	private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i(TAG + "_onReceive", "Action is " + intent);
			// On the update action, the DO_WHAT extra picks the hole step: "0x18" calls NextClick
			// and "0x16" calls FrontClick. Both are posted to the UI thread because they change
			// views.
			if (intent.getAction().equals("android.intent.action.calnozo.GolfService.update")) {
				String DoWhat = intent.getExtras().getString("DO_WHAT");
				if (DoWhat.equals("0x18")) {
				    runOnUiThread(new Runnable() {
						@Override
						public void run() {
							NextClick();
						}
					});
				}
				else if (DoWhat.equals("0x16")) {
				    runOnUiThread(new Runnable() {
						@Override
						public void run() {
							FrontClick();
						}
					});
				}
			}
			else if (intent.getAction().equals("android.intent.action.calnozo.GolfService.stop")) {
			}
			else if (intent.getAction().equals("android.intent.action.calnozo.GolfService.opened")) {
			}
		}
	};
}
