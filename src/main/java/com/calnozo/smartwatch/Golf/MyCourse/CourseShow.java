/*
 * Shows one hole of a golf course as a map that can be drawn in three styles. It gives live
 * distances from the player's position to the green and to course objects. The user can change
 * holes, switch map style, set a distance mark and send notes to a web panel. Location fixes and
 * satellite-status events write coordinates into the static CourseShowHandler, which turns them
 * into pixel points and distances. The activity then shows, hides and invalidates five overlay
 * views stacked in RL_inSV, and each reads those handler fields in onDraw. Hole and map changes
 * run the same order: setBk, handler recomputation, the overlay updates, then moveBk to bring the
 * green into view.
 */
package com.calnozo.smartwatch.Golf.MyCourse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Shader;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnozo.RecoredJni;
import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassBaseListener;
import com.calnozo.smartwatch.Golf.ClassDialog;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassOther;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.Golf.Record.RecordRunningAll1P;
import com.calnozo.smartwatch.Golf.Record.RecordRunningAll4P;
import com.calnozo.smartwatch.Service.GolfService;

import java.util.Iterator;
import java.util.List;

/**
 * Registers itself as the LocationListener in onResume. cPR and cosShowHandler are static so that
 * the static forGS can read the current hole's numbers from outside the activity, but only while
 * an instance is alive.
 */
public class CourseShow extends BergerActivity implements LocationListener{
	private static final String TAG = "CourseShow";
	private RelativeLayout RL,RL_inSV;
	private ScrollView SV;
	private HorizontalScrollView HSV;
	private Button btnBack,btnGPS,btnRec,btnSat;
	private Button btnOption,btnMark,btnCourseAttack,btnFWOrG,btnShowObj;
	private LinearLayout LL,LLFront,LLNext,LLDisAll0,LLDisAll1,LLDis1,LLDis2,LLGps,LLDisBCF1,LLDisBCF2,LLMaskBk;
	/**
	 * txtDis holds nine distance labels. drawObjDis fills index 0 from getCosGB, 1 from
	 * Dis_GreenC_GPS and 2 from getCosGF, and fills indices 3 to 5 from the second green on
	 * polygon maps. txtDisBCF holds the six B/C/F captions that pair with them, three per row.
	 */
	private TextView[] txtDis,txtDisBCF;
	private ImageView imgGoogle,imgGpsStatus,imgBk,imgBkforSatMap,imgMaskBk;
	private TextView txtHole,txtPar;
	/**
	 * Icons are indexed directly by the object type number from getType. The array is built with
	 * 32 slots in DrawViewforIcon's constructor; slots it never fills stay null, and onDestroy
	 * recycles every filled slot.
	 */
	private Bitmap[] bmObjIcon;
	/**
	 * Bitmaps owned by this screen. setBk and drawPolygon recycle the old bitmap before storing
	 * the new one, and onDestroy recycles or drops them at the end.
	 */
	private Bitmap bmMan,bmGreenC,bmWhitePoint,bmWhitePoint2,bmTenWord,bmBk,bmBkforSatMap,bm_Rough;
	private LocationManager mgr;
	
	private View drawViewforLine,drawViewforIcon,drawViewforMan,drawViewforTouch,drawViewforPolygon;
	/**
	 * Each polling or reset runnable has its own handler, so it can be cancelled without touching
	 * the others. handleTouchEvenUp replaces handlerForTouch with a fresh instance on every tap.
	 */
	private Handler handlerForTouch,handlerForWattingMap,handlerForWattingSat,handlerForWattingPolygon,handlerForPause;
	/**
	 * Static so forGS can reach it. It is created in onCreate and set to null in onDestroy; after
	 * that forGS does nothing.
	 */
	private static CourseShowHandler cosShowHandler;
	/**
	 * Round state taken from ClassGlobeValues in onCreate. Its hole index, map type, show-object
	 * flag and load-state getters drive almost every branch in this class.
	 */
	public static ClassPlayRound cPR;
	
	private ImageView coure_show_input_kb;
	private ImageView coure_show_input_sp;
	private ImageView coure_show_record_img;
	private Button course_show_sp_button;
	private EditText course_show_kb_input;
	private TextView course_show_close;
	private LinearLayout coure_show_input_linear;
	private LinearLayout coure_show_sp_linear;
	private WebView coure_show_attack_webview;
	private RelativeLayout course_show_attack_panel;
	
	/**
	 * Partial wake lock acquired in onCreate and released in onDestroy. It keeps the CPU running
	 * for as long as this activity exists, even with the screen off.
	 */
	private PowerManager.WakeLock PM_WL;
	private int testCount=0;
	private boolean touchEvenIsFirstTouch=true;
	private int touchEvenStartX;
	/**
	 * 999 means the value has not been set yet. The first onLocationChanged sets both offsets to
	 * 0, and every fix has them subtracted. With the values shown, each position therefore passes
	 * through unchanged.
	 */
	private double testGpsLonChg=999;
	private double testGpsLatChg=999;
	
	// web attack url 
	private final String attack_url="https://s.course-service.example/CourseRecipeList/";
	
	/**
	 * Uses satellite events to pick the signal icon. When fewer than 3 satellites are in use, it
	 * falls back to the stored nearby position, so the distances and icons still refresh without a
	 * fix.
	 */
	private GpsStatus.Listener onGpsStatusChange=new GpsStatus.Listener(){

		public void onGpsStatusChanged(int event) {
			try{
				// Any exception raised inside this callback is caught and dropped, so one bad
				// event never stops later ones.
				GpsStatus gpsStatus=mgr.getGpsStatus(null);
	    	    switch(event)
	    	    {
	    	    	case GpsStatus.GPS_EVENT_FIRST_FIX:
	    	    		//系統計算出第一次定位的時間
	    	    		gpsStatus.getTimeToFirstFix();
	    	    		break;
	    	    	// The used-satellite count is reset to 0 and rebuilt on every event from the
	    	    	// satellites flagged usedInFix, not from all visible ones. For example, 9
	    	    	// visible with 7 used gives a count of 7 and the mid icon.
	    	    	case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
	    	    	{
	    	    		Iterable<GpsSatellite> allSatellites= gpsStatus.getSatellites();
	    	    		Iterator<GpsSatellite> it = allSatellites.iterator();
	    	    		// Skipped once onDestroy has set the handler to null.
	    	    		if(cosShowHandler!=null){
	    	    			cosShowHandler.NumOfSatel=0;
	    	    		
	    	    			while(it.hasNext()){
	    	    				GpsSatellite _gpsSat=it.next();
	    	    				if(_gpsSat.usedInFix()){
	    	    					cosShowHandler.NumOfSatel++;
	    	    				}  	    			
	    	    			}
	    	    			
	    	    			// Thresholds on the used count: 8 or more shows good, 6 or 7 shows
	    	    			// mid, 3 to 5 shows low, and 0 to 2 shows no signal and takes the
	    	    			// fallback below.
	    	    			if(cosShowHandler.NumOfSatel >= 8){
	    	    				imgGpsStatus.setBackgroundResource(R.drawable.gps_status_good);
	    	    			}
	    	    		
	    	    			else if(cosShowHandler.NumOfSatel >= 6){
	    	    				imgGpsStatus.setBackgroundResource(R.drawable.gps_status_mid);
	    	    		
	    	    			}
	    	    			else if(cosShowHandler.NumOfSatel >= 3){
	    	    				imgGpsStatus.setBackgroundResource(R.drawable.gps_status_low);
	    	    		
	    	    			}
	    	    			else{
	    	    				// With fewer than 3 satellites, the last nearby position from
	    	    				// ClassGlobeValues replaces the handler's coordinates. The same
	    	    				// redraw that onLocationChanged performs then runs with those
	    	    				// values.
	    	    				cosShowHandler.dbGPSLatitude=ClassGlobeValues.getInstance(CourseShow.this).getNearByLat();
	    	    				cosShowHandler.dbGPSLongitude=ClassGlobeValues.getInstance(CourseShow.this).getNearByLng();
	    	    				imgGpsStatus.setBackgroundResource(R.drawable.gps_no_signal);
	    	    				
	    	    				// While measuring mode is active only the touch layer is
	    	    				// refreshed, because the normal layers stay hidden until
	    	    				// runnableForTouch ends the mode.
	    	    				if(cosShowHandler.IsTouching){
			    	    			cosShowHandler.getGpsXY();
			    	    			cosShowHandler.getTouchEvent();
			    	    			drawTouchEvent();
			    	    		}
			    	    		else{
			    	    			cosShowHandler.getGpsXY();
			    	    			cosShowHandler.getGpsObjDis();
			    	    			drawObjIcon();							
			    					drawObjDis();
			    					drawMan();
			    	    		}
	    	    				
	    	    				// A mark still following the player (type 1) is frozen as finished
	    	    				// (type 2) when the signal drops this low.
	    	    				if(cosShowHandler.iMarkType==1){
	    	    					cosShowHandler.iMarkType=2;
	    	    					drawMark();
	    	    				}
	    	    				
	    	    			}      	    		
	    	    		}
	    	    	}
	    	    	break;
	    	    }
			}
			catch(Exception err){
				
			}
			
		}
		
	};
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	// Must come before setContentView, because Android refuses window features once content
    	// has been added.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.course_show);
		// Created before GPS and views, since both write its fields: the coordinates, view_W and
		// view_H.
		cosShowHandler = new CourseShowHandler(this);
		handlerForTouch = new Handler();
		handlerForWattingMap = new Handler();
		handlerForWattingSat = new Handler();
		handlerForWattingPolygon = new Handler();
		handlerForPause = new Handler();
		// The null check keeps a single lock object per activity instance. This acquire is
		// balanced by the release in onDestroy.
		if( PM_WL == null )
		{
			PowerManager PM = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
			PM_WL = PM.newWakeLock( PowerManager.PARTIAL_WAKE_LOCK, "CourseShowPowerManager" );
		}PM_WL.acquire();
		
		// 取得 ClassPlayRound
		cPR=ClassGlobeValues.getInstance(this).getPlayRound();
		// Runs before anything is drawn. The map-switch buttons later poll cPR's getCheckAndLoad
		// values until they read 2.
		cPR.CheckAndLoadOtherFileInBk();
		// 取得GPS開始定位
		GPS();
		
		// 設定View
		views();
		
		// 距離標記
		drawMark();
		
		//listener
		listener();
		
		// The course name is toasted only when it is non-null and non-empty. The inherited
		// toastFromFather is expected to have a TextView as its view.
		if(cPR.getCourseName()!=null&&!cPR.getCourseName().equals("")){	
			TextView tt=(TextView)toastFromFather.getView();
			tt.setText(cPR.getCourseName());
			toastFromFather.show();
		}
		
		System.gc();
    }

	@Override
	public void onPause(){
		super.onPause();
		// Drops every pending polling and touch-reset runnable so that none fires while paused.
		// Location updates themselves are left running here.
		try{
			handlerForWattingSat.removeCallbacks(runnableForWattingSat);
			handlerForTouch.removeCallbacks(runnableForTouch);
			handlerForWattingPolygon.removeCallbacks(runnableForWattingPolygon);
			handlerForWattingMap.removeCallbacks(runnableForWattingMap);	
			handlerForPause.removeCallbacks(runnableForPause);
			//限時關閉GPS服務，避免忘記關閉
			handlerForPause.postDelayed(runnableForPause,4*60*60*1000);
			// Closes the loading dialog, since the poll that would have closed it was just
			// cancelled.
			removeDialog(DIALOG2_KEY);
		}catch(Exception err){
			
		}
		System.gc();
	}
	
	/**
	 * Sets the show-objects button image for the CN and TW locale countries. Any other country
	 * keeps the background the button already has.
	 */
	public void setbtnShowObjIcon(){
		if(getResources().getConfiguration().locale.getCountry().equals("CN")){
			btnShowObj.setBackgroundResource(R.drawable.pin_icon_normal_cn);
		}
		else if(getResources().getConfiguration().locale.getCountry().equals("TW")){
			btnShowObj.setBackgroundResource(R.drawable.pin_icon_normal_tw);
		}
	}

    @Override
    public void onResume (){
    	super.onResume();
    	try{
    		// A back type of 1, set elsewhere in the app, makes this screen close as soon as it
    		// resumes, before any GPS or drawing work.
    		if(ClassGlobeValues.getInstance(this).getBackType()==1){
    			finish();
    			return;
    		}

    		// Polygon types 10 and 20 show the zoom-out image and hide the objects button.
    		// Color-map types 1 and 21 show the zoom image with the button. Every other type, such
    		// as satellite 2 and 12, shows zoom with the button hidden.
    		if(cPR.getMapType()==10||cPR.getMapType()==20){
    			btnFWOrG.setBackgroundResource(R.drawable.zoom_out_btn_);
    			// Visibility 4 is View.INVISIBLE and 0 is View.VISIBLE, so a hidden button still
    			// keeps its space in the layout.
    			btnShowObj.setVisibility(4);
    		}
    		else if(cPR.getMapType()==1||cPR.getMapType()==21){
    			btnFWOrG.setBackgroundResource(R.drawable.zoom_btn_normal);
    			btnShowObj.setVisibility(0);
    		}
    		else
    		{
    			btnFWOrG.setBackgroundResource(R.drawable.zoom_btn_normal);
    			btnShowObj.setVisibility(4);
    		}
    		setbtnShowObjIcon();
    		//resume GPS
			try{
				// Asks both the GPS and network providers for a fix every 5000 ms with a minimum
				// distance of 0. Each request has its own try, so a missing or failing provider
				// does not stop the other.
				mgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 0, this);
			}catch(Exception err){}
			try{
				mgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 0, this);
			}catch(Exception err){}
			// Cancels the four-hour stop that onPause queued.
			handlerForPause.removeCallbacks(runnableForPause);
			//Resume
			setBk();
			
			// setBk, just above, has to run first. It loads the background and sets IsTrueGreen
			// and the bmBk sizes that the following draw calls and moveBk read. getPolygon is
			// needed only on polygon types.
			cosShowHandler.getHoleInfo();
			if(cPR.getMapType()==10||cPR.getMapType()==20){
				cosShowHandler.getPolygon();
			}

			draw_Obj_Dis_Line();
			drawPolygon();
			cosShowHandler.getGpsXY();
			cosShowHandler.getGpsObjDis();
			drawObjIcon();
			drawObjDis();
			drawMan();
			createTouchView();
			moveBk();
    	}
    	catch(Exception err){
			
			
		}
		
		System.gc();
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestory");
		// Stops the location and satellite callbacks before the handler they write into is set to
		// null further down.
		mgr.removeUpdates(this);
		mgr.removeGpsStatusListener(onGpsStatusChange);
		handlerForTouch.removeCallbacks(runnableForTouch);
		handlerForWattingSat.removeCallbacks(runnableForTouch);
		handlerForPause.removeCallbacks(runnableForPause);
		// Recycles each decoded icon. Slots that were never filled are null and are skipped.
		if(bmObjIcon!=null){
			for(int ii=0;ii<bmObjIcon.length;ii++){
				if(bmObjIcon[ii]!=null){
					bmObjIcon[ii].recycle();
					bmObjIcon[ii]=null;
				}				
			}
		}
		
		bmObjIcon=null;
		bmGreenC=null;
		if(bmWhitePoint!=null){
			bmWhitePoint.recycle();
			bmWhitePoint=null;
		}
		if(bmWhitePoint2!=null){
			bmWhitePoint2.recycle();
			bmWhitePoint2=null;
		}
		if(bmTenWord!=null){
			bmTenWord.recycle();
			bmTenWord=null;
		}
		if(bmMan!=null){
			bmMan.recycle();
			bmMan=null;
		}
		// The bitmap is detached from its image view before being recycled, so the view is never
		// left holding a recycled bitmap.
		if(imgBk!=null){
			imgBk.setImageBitmap(null);
		}
		if(bmBk!=null){
			bmBk.recycle();
			bmBk=null;
		}
		imgBk=null;
		if(imgBkforSatMap!=null){
			imgBkforSatMap.setImageBitmap(null);
		}
		if(bmBkforSatMap!=null){
			bmBkforSatMap.recycle();
			bmBkforSatMap=null;
		}
		imgBkforSatMap=null;
		// From here on forGS finds null and returns without work.
		cosShowHandler=null;
		if(bm_Rough!=null){
			bm_Rough.recycle();
			bm_Rough=null;
		}
		// Balances the acquire in onCreate.
		PM_WL.release();
		PM_WL=null;
		System.gc();
		
	}
    
    /**
     * Wires every button and input. It runs after views, so all the fields it touches have been
     * found.
     */
    private void listener(){
    	// Both scroll views consume every touch, so the map cannot be dragged by finger and only
    	// moveBk's scrollTo positions it. setBk removes these listeners on satellite maps and puts
    	// them back on polygon maps.
    	SV.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}});
    	HSV.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
    		
    	});
		// The front and next strips step one hole back or forward; each handler does its own
		// redraw.
		LLFront.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				FrontClick();
			}});
		LLNext.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				NextClick();
			}});
		btnBack.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}});
		btnRec.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Marks the round as left from the map with 0 before switching screens.
				cPR.setMapOrRec(0);
				Intent intent=new Intent();
				
				Log.d("card","btnRec onclick");
				
				// A user-name list of 0 or 1 entries opens the single-player score screen; 2 or
				// more opens the multi-player one. This screen then finishes.
				if(cPR.getRecUserName().size()<=1)
				{
					intent.setClass(CourseShow.this, RecordRunningAll1P.class);
				}else
				{
					intent.setClass(CourseShow.this, RecordRunningAll4P.class);
				}
				startActivity(intent);
				finish();
			}});
		btnMark.setOnClickListener(new OnClickListener(){			
			@Override
			public void onClick(View v) {
				// A mark needs a real position; an int part of 999 in latitude or longitude means
				// there is none, and the no-GPS dialog is shown instead. On the hole that already
				// holds the mark, taps cycle 0 (idle), 1 (running), 2 (stopped), then back to 0.
				if((int)cosShowHandler.dbGPSLatitude!=999&&(int)cosShowHandler.dbGPSLongitude!=999){
					if(cosShowHandler.iMarkIndex==cPR.getIndexOfPlay()){
						if(cosShowHandler.iMarkType==0){
							// Start and end both take the current fix, so the distance shows 0
							// until onLocationChanged moves the end point.
							cosShowHandler.dbMarkStartLat=cosShowHandler.dbGPSLatitude;
							cosShowHandler.dbMarkStartLon=cosShowHandler.dbGPSLongitude;
							cosShowHandler.dbMarkEndLat=cosShowHandler.dbGPSLatitude;
							cosShowHandler.dbMarkEndLon=cosShowHandler.dbGPSLongitude;
							cosShowHandler.iMarkType=1;
							TextView tt=(TextView)toastFromFather.getView();
							tt.setText(getString(R.string.CourseShow_startMark));
							toastFromFather.show();	
						}
						else if(cosShowHandler.iMarkType==1){
							cosShowHandler.iMarkType=2;
							((TextView)toastFromFather.getView()).setText(R.string.CourseShow_stopMark);
							toastFromFather.show();	
						}
						else{
							cosShowHandler.iMarkType=0;
						}
					}
					else{
						// Tapping on a different hole moves the mark there and starts it fresh.
						// Any mark left on another hole is dropped, since only one index is kept.
						cosShowHandler.iMarkIndex=(int)cPR.getIndexOfPlay();
						cosShowHandler.dbMarkStartLat=cosShowHandler.dbGPSLatitude;
						cosShowHandler.dbMarkStartLon=cosShowHandler.dbGPSLongitude;
						cosShowHandler.dbMarkEndLat=cosShowHandler.dbGPSLatitude;
						cosShowHandler.dbMarkEndLon=cosShowHandler.dbGPSLongitude;
						cosShowHandler.iMarkType=1;
						TextView tt=(TextView)toastFromFather.getView();
						tt.setText(getString(R.string.CourseShow_startMark));
						toastFromFather.show();	
					}
				}
				else{
					ClassDialog.NotHaveGps(CourseShow.this);
				}
				// The button is redrawn in every case, including after the no-GPS dialog.
				drawMark();
			}});
		btnShowObj.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Toggles the flag between 1 and 0, then redraws only the layers that read it:
				// line, icons and the distance panel.
				if(cPR.IsShowObj()==1){
					cPR.setIsShowObj(0);
				}
				else{
					cPR.setIsShowObj(1);
				}
				draw_Obj_Dis_Line();
				drawObjIcon();
				drawObjDis();				
				System.gc();
			}});
		
		// The panel is made visible before showWeb runs, because showWeb loads a page only while
		// the panel is visible.
		btnCourseAttack.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View view) {
				runOnUiThread(new Runnable(){

					@Override
					public void run() {
						course_show_attack_panel.setVisibility(View.VISIBLE);
						showWeb();
					}});
			}
		});
		
		course_show_close.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View view) {
				course_show_attack_panel.setVisibility(View.GONE);
			}});
		
		// One listener serves both icons and tells them apart by view id. The keyboard icon shows
		// the text row and the speech icon shows the record row; each choice hides the other row.
		OnClickListener imageKB_SP=new OnClickListener(){

			@Override
			public void onClick(View view) {
				if(view.getId()==R.id.coure_show_input_kb)
				{
					coure_show_input_linear.setVisibility(View.VISIBLE);
					coure_show_sp_linear.setVisibility(View.GONE);
				}else if(view.getId()==R.id.coure_show_input_sp)
				{
					coure_show_sp_linear.setVisibility(View.VISIBLE);
					coure_show_input_linear.setVisibility(View.GONE);
				}
			}};
		coure_show_input_kb.setOnClickListener(imageKB_SP);
		coure_show_input_sp.setOnClickListener(imageKB_SP);
		
		// The record button's touch handling comes from the RecoredJni object. When that object
		// calls back, the string returned by fileToHex is sent with the course id and hole number,
		// and the page is reloaded when the send completes.
		course_show_sp_button.setOnTouchListener(RecoredJni.createRecord("test")
				.setCallBackMethod(new MethodCallBack(){

			@Override
			public void courseShowCallBack() {
				try
				{
					// The course id uses the back-nine id when it is non-null and the front-nine
					// id otherwise. This is the same choice showWeb makes, so the upload and the
					// page refer to the same course.
					String s=cPR.getBack9CosId()!=null?cPR.getBack9CosId():cPR.getFront9CosId();
					ClassWS.sendCourseRecipe(CourseShow.this,RecoredJni.fileToHex(),"","",new ClassBaseListener(){

						@Override
						public void onComplete(Object json, Object state) {
							Log.d(TAG,(String)json);
							// The reload is posted to the UI thread because WebView methods must
							// run there.
							runOnUiThread(new Runnable(){

								@Override
								public void run() {
									showWeb();
								}});
						}}, s,""+cPR.getHoleNum());
					
					showDialog();
					
				}catch(Exception err){
					
					
				}
			}}).btnClick);
		
		// Enter sends the typed text, but only if it is non-empty. It then clears the field and
		// reloads the page; returning true consumes Enter, while other keys return false and pass
		// through.
		course_show_kb_input.setOnKeyListener(new OnKeyListener(){

			@Override
			public boolean onKey(View view, int keyCode,
					KeyEvent keyEvent) {
				if(keyCode==KeyEvent.KEYCODE_ENTER)
				{
					 String s=cPR.getBack9CosId()!=null?cPR.getBack9CosId():cPR.getFront9CosId();
					
					 String tempStr=course_show_kb_input.getText().toString();
					 if(!tempStr.equals("")){
						 ClassWS.sendCourseRecipe(CourseShow.this,"",tempStr,"",new ClassBaseListener(){

							@Override
							public void onComplete(Object json, Object state) {
								Log.d(TAG,(String)json);
							}}, s,""+cPR.getHoleNum());
					 }
					 course_show_kb_input.setText("");
					 // The reload runs right after the send call is made, without waiting for its
					 // onComplete.
					 showWeb();
					 showDialog();
					 return true;
				}
				else
				{
					return false;
				}
			}});
		
		// The zoom toggle starts hidden, so the click logic below acts only if the button is shown
		// again.
		btnFWOrG.setVisibility(View.GONE);
		btnFWOrG.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Picks the target by current type: 10 goes to the color map (FWShow), 20 to the
				// satellite map, and any other type to the polygon green. A target whose load
				// state is not yet 2 is polled every 500 ms behind the loading dialog.
				if(cPR.getMapType()==10){//目前是Green
					if(cPR.getCheckAndLoadMapType()!=2){
						// Removing before posting keeps at most one poll queued, even after
						// repeated taps.
						handlerForWattingMap.removeCallbacks(runnableForWattingMap);
						handlerForWattingMap.postDelayed(runnableForWattingMap, 500);
						showDialog(DIALOG2_KEY);
					}
					else{
						FWShow();
					}
				}
				else if(cPR.getMapType()==20){//目前是Satellite
					if(cPR.getCheckAndLoadSatMapType()!=2){
						handlerForWattingSat.removeCallbacks(runnableForWattingSat);
						handlerForWattingSat.postDelayed(runnableForWattingSat, 500);
						showDialog(DIALOG2_KEY);
					}
					else{
						SatMapShow();
					}
				}
				else{				
					if(cPR.getCheckAndLoadPolygonType()!=2){
						handlerForWattingPolygon.removeCallbacks(runnableForWattingPolygon);
						handlerForWattingPolygon.postDelayed(runnableForWattingPolygon, 500);
						showDialog(DIALOG2_KEY);
					
					}
					else{
						GreenShow();
					}
				}
				System.gc();
			}
		});
		
		// Does nothing on 1 or 21. Otherwise both the map and satellite load states must read 2;
		// then 2 and 12 become 21, 10 and 20 become 1, and any other type is kept before a full
		// redraw. If either is not loaded, the map load is polled instead.
		btnGPS.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if(cPR.getMapType()==1 || cPR.getMapType()==21){
					//不執行
				}
				else{
					if(cPR.getCheckAndLoadMapType()==2&&cPR.getCheckAndLoadSatMapType()==2){
						if(cPR.getMapType()==12||cPR.getMapType()==2){
							cPR.setMapType(21);
						}
						else{
							if(cPR.getMapType()==10||cPR.getMapType()==20){
								cPR.setMapType(1);
							}
						}
						btnShowObj.setVisibility(0);
						btnFWOrG.setBackgroundResource(R.drawable.zoom_btn_normal);
						setBk();
						
						cosShowHandler.getHoleInfo();
						if(cPR.getMapType()==10||cPR.getMapType()==20){
							cosShowHandler.getPolygon();
						}

						draw_Obj_Dis_Line();
						drawPolygon();
						cosShowHandler.getGpsXY();
						cosShowHandler.getGpsObjDis();
						drawObjIcon();
						drawObjDis();
						drawMan();
						createTouchView();
						moveBk();
					}
					else{
						handlerForWattingMap.removeCallbacks(runnableForWattingMap);
						handlerForWattingMap.postDelayed(runnableForWattingMap, 500);
						showDialog(DIALOG2_KEY);
					}
				}
				
			}});
		// Does nothing on 2 or 12. When both load states read 2, SatMapShow picks the new type;
		// otherwise the satellite load is polled.
		btnSat.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if(cPR.getMapType()==2 || cPR.getMapType()==12){
					//不執行
				}
				else{
					if(cPR.getCheckAndLoadMapType()==2&&cPR.getCheckAndLoadSatMapType()==2){
						SatMapShow();
					}
					else{
						handlerForWattingSat.removeCallbacks(runnableForWattingSat);
						handlerForWattingSat.postDelayed(runnableForWattingSat, 500);
						showDialog(DIALOG2_KEY);
					}
				}
			}});
    }
    
    /**
     * Loads the page only while the panel is visible. The address is attack_url, the session key,
     * "/", the course id (back-nine if non-null, else front-nine), "/" and the hole number. For
     * example, session key k, course 55 and hole 3 end the address with k/55/3.
     */
    public void showWeb()
    {
    	if(course_show_attack_panel.getVisibility()==View.VISIBLE)
		{
			StringBuilder s=new StringBuilder();
			s.append(attack_url)
			 .append(ClassGlobeValues.getInstance(this).getSessionKey()).append("/")
			 .append((cPR.getBack9CosId()!=null?cPR.getBack9CosId():cPR.getFront9CosId())).append("/")
			 .append(cPR.getHoleNum());
			 Log.d("COSID",(cPR.getBack9CosId()!=null?cPR.getBack9CosId():cPR.getFront9CosId())+"/"+cPR.getHoleNum());
			coure_show_attack_webview.loadUrl(s.toString());
		}
    }
    
    /**
     * Steps one hole back. Index 0 is left unchanged. Index 1 wraps to the round's last hole:
     * getBack9MaxHole()+9 when a back nine exists, otherwise getFront9MaxHole(). Index 10 goes to
     * the last front-nine hole, and any other index decreases by 1. With nine holes per nine, 1
     * goes to 18 and 10 goes to 9.
     */
    private void FrontClick(){
    	if(cPR.getIndexOfPlay()==0){
    		//都不做
    	}
    	else if(cPR.getIndexOfPlay()==1){
    		if(cPR.getBack9CosId()!=null){
    			Log.d("COSID",cPR.getBack9CosId()+"");
    			cPR.setIndexOfPlay(cPR.getBack9MaxHole()+9);
    		}
    		else
    		{
    			Log.d("COSID",cPR.getFront9CosId()+"");
    			cPR.setIndexOfPlay(cPR.getFront9MaxHole());
    		}
    		
			// Same redraw order as onResume, plus the par and hole labels and the mark button.
			// Crossing the start or a nine boundary also toasts the course name.
			setBk();
			cosShowHandler.getHoleInfo();
			if(cPR.getMapType()==10||cPR.getMapType()==20){
				cosShowHandler.getPolygon();
			}
			draw_Obj_Dis_Line();
			drawPolygon();
			cosShowHandler.getGpsXY();
			cosShowHandler.getGpsObjDis();
			drawObjIcon();
			drawObjDis();
			drawMan();
			createTouchView();
			txtPar.setText("Par " + cPR.getParOfThisHole());
			txtHole.setText("Hole " + cPR.getHoleNum());
			moveBk();
			
			drawMark();
			if(cPR.getCourseName()!=null&&!cPR.getCourseName().equals("")){	
				TextView tt=(TextView)toastFromFather.getView();
				tt.setText(cPR.getCourseName());
				toastFromFather.show();
			}
    	}
    	else if(cPR.getIndexOfPlay()==10){
    		// Leaving hole 10 backwards goes to the last front-nine hole, which can be below 9 on
    		// a shorter front nine.
    		cPR.setIndexOfPlay(cPR.getFront9MaxHole());
    		setBk();
    		cosShowHandler.getHoleInfo();
    		if(cPR.getMapType()==10||cPR.getMapType()==20){
    			cosShowHandler.getPolygon();
    		}

			draw_Obj_Dis_Line();
			drawPolygon();
			cosShowHandler.getGpsXY();
			cosShowHandler.getGpsObjDis();
			drawObjIcon();
			drawObjDis();
			drawMan();
			createTouchView();
			txtPar.setText("Par " + cPR.getParOfThisHole());
			txtHole.setText("Hole " + cPR.getHoleNum());
			moveBk();
			
			drawMark();
			if(cPR.getCourseName()!=null&&!cPR.getCourseName().equals("")){	
				TextView tt=(TextView)toastFromFather.getView();
				tt.setText(cPR.getCourseName());
				toastFromFather.show();
			}
    	}
    	else{
    		// A plain step back shows no course-name toast; only wraps and nine changes do.
    		cPR.setIndexOfPlay(cPR.getIndexOfPlay()-1);
    		setBk();
    		cosShowHandler.getHoleInfo();
    		if(cPR.getMapType()==10||cPR.getMapType()==20){
    			cosShowHandler.getPolygon();
    		}

    		draw_Obj_Dis_Line();
    		drawPolygon();
    		cosShowHandler.getGpsXY();
    		cosShowHandler.getGpsObjDis();
    		drawObjIcon();
    		drawObjDis();
    		drawMan();
    		createTouchView();
    		txtPar.setText("Par " + cPR.getParOfThisHole());//par
    		txtHole.setText("Hole " + cPR.getHoleNum());
    		moveBk();
			
			drawMark();
    	}
    	
    	// Reloads the web page for the new hole when the panel is open; otherwise nothing is
    	// loaded.
    	showWeb();
    	System.gc();
    }
    
    /**
     * Steps one hole forward. At the last front-nine hole (index 9 or lower and equal to
     * getFront9MaxHole) it goes to 10 when a back nine exists, otherwise it wraps to 1. At
     * getBack9MaxHole()+9 it wraps to 1, and anywhere else it adds 1. For example, with nine holes
     * per nine, 9 goes to 10 and 18 goes to 1.
     */
    private void NextClick(){
    	if(cPR.getIndexOfPlay()<=9&&cPR.getIndexOfPlay()==cPR.getFront9MaxHole()){
    		if(cPR.getBack9CosId()==null)
    		{
    			cPR.setIndexOfPlay(1);
    			Log.d("COSID",cPR.getFront9CosId()+"");
    		}
    		else
    		{
    			Log.d("COSID",cPR.getBack9CosId()+"");
    			cPR.setIndexOfPlay(10);
    		}
			setBk();
			cosShowHandler.getHoleInfo();
			if(cPR.getMapType()==10||cPR.getMapType()==20){
				cosShowHandler.getPolygon();
			}
			draw_Obj_Dis_Line();
			drawPolygon();
			cosShowHandler.getGpsXY();
			cosShowHandler.getGpsObjDis();
			drawObjIcon();
			drawObjDis();
			drawMan();
			createTouchView();
			txtPar.setText("Par " + cPR.getParOfThisHole());//par
			txtHole.setText("Hole " + cPR.getHoleNum());
			moveBk();
			
			drawMark();
			if(cPR.getCourseName()!=null&&!cPR.getCourseName().equals("")){	
				TextView tt=(TextView)toastFromFather.getView();
				tt.setText(cPR.getCourseName());
				toastFromFather.show();
			}
    	}
    	else if(cPR.getIndexOfPlay()>=10&&cPR.getIndexOfPlay()==cPR.getBack9MaxHole()+9){
    		
    		cPR.setIndexOfPlay(1);
    		
    		setBk();
    		cosShowHandler.getHoleInfo();
			if(cPR.getMapType()==10||cPR.getMapType()==20){
				cosShowHandler.getPolygon();
			}
			draw_Obj_Dis_Line();
			drawPolygon();
			cosShowHandler.getGpsXY();
			cosShowHandler.getGpsObjDis();
			drawObjIcon();
			drawObjDis();
			drawMan();
			createTouchView();
			txtPar.setText("Par " + cPR.getParOfThisHole());//par
			txtHole.setText("Hole " + cPR.getHoleNum());
			moveBk();
			
			drawMark();
			if(cPR.getCourseName()!=null&&!cPR.getCourseName().equals("")){	
				TextView tt=(TextView)toastFromFather.getView();
				tt.setText(cPR.getCourseName());
				toastFromFather.show();
			}
    	}
    	else{
    		cPR.setIndexOfPlay(cPR.getIndexOfPlay()+1);
    		setBk();
    		cosShowHandler.getHoleInfo();
    		if(cPR.getMapType()==10||cPR.getMapType()==20){
    			cosShowHandler.getPolygon();
    		}

			draw_Obj_Dis_Line();
			drawPolygon();
			cosShowHandler.getGpsXY();
			cosShowHandler.getGpsObjDis();
			drawObjIcon();
			drawObjDis();
			drawMan();
			createTouchView();
			txtPar.setText("Par " + cPR.getParOfThisHole());//par
			txtHole.setText("Hole " + cPR.getHoleNum());
			moveBk();
			
			drawMark();
			// Only plain forward steps check whether the gps provider is enabled, and they show
			// the no-GPS dialog if it is not.
			if(!mgr.isProviderEnabled("gps")){
				ClassDialog.NotHaveGps(CourseShow.this);
			}
    	}
    	
    	showWeb();
    	System.gc();
    	
    }
    
    public void showDialog(){
    	
    }
    
    public void startRecordService(){
    	
    }
    
    public void stopRecordService(){
    	
    }
    
    /**
     * Switches polygon types 10 and 20 to 1, and satellite types 2 and 12 to 21; any other type is
     * kept. It then redraws with the objects button visible.
     */
    private void FWShow(){
		btnFWOrG.setBackgroundResource(R.drawable.zoom_btn_normal);
			//FairWay定位
		if(cPR.getMapType()==10||cPR.getMapType()==20){
			cPR.setMapType(1);
		}
		else{//目前是Satellite
			if(cPR.getMapType()==2 || cPR.getMapType()==12){
				cPR.setMapType(21);
			}
		}
		setBk();
		cosShowHandler.getHoleInfo();
		if(cPR.getMapType()==10||cPR.getMapType()==20){
			cosShowHandler.getPolygon();
		}
		btnShowObj.setVisibility(0);
		draw_Obj_Dis_Line();
		drawPolygon();
		cosShowHandler.getGpsXY();
		cosShowHandler.getGpsObjDis();
		drawObjIcon();
		drawObjDis();
		drawMan();
		createTouchView();
		moveBk();
  }
    
    private void GreenShow(){
		// A hole with no polygon data only shows a message and changes nothing. Otherwise 1 and 21
		// become 10, and 2 and 12 become 20, before a redraw that hides the objects button.
		ClassOneHoleForPolygon cOHP=cPR.getPolygonOfThisHole();
		//此洞沒有多邊形資料時提示
		if(cOHP==null){
			ClassDialog.Yes(CourseShow.this, getString(R.string.PolyGonNotExist),null);
		
		}
		else{
			btnFWOrG.setBackgroundResource(R.drawable.zoom_out_btn_);
				//Show plg紀錄的Green
			if(cPR.getMapType()==1||cPR.getMapType()==21){
				cPR.setMapType(10);
			}
			else{//目前是Satellite
				if(cPR.getMapType()==2||cPR.getMapType()==12){
					cPR.setMapType(20);
				}
			}
			setBk();
			cosShowHandler.getHoleInfo();
			if(cPR.getMapType()==10||cPR.getMapType()==20){
				cosShowHandler.getPolygon();
			}
			btnShowObj.setVisibility(4);
			draw_Obj_Dis_Line();
			drawPolygon();
			cosShowHandler.getGpsXY();
			cosShowHandler.getGpsObjDis();
			drawObjIcon();
			drawObjDis();
			drawMan();
			createTouchView();
			moveBk();
		}
 	}
    
    /**
     * Needs aerial image bytes for this hole, otherwise it only shows a message. Types 1 and 21
     * become 12, and 10 and 20 become 2; other types are kept.
     */
    private void SatMapShow(){
    	byte[] bySatMap=cPR.getSatMapOfThisHole();
    	if(bySatMap==null){
    		ClassDialog.Yes(CourseShow.this,getString(R.string.NoAerial),null);  		
    	}
    	else{
    		if(cPR.getMapType()==1||cPR.getMapType()==21){
			cPR.setMapType(12);//Show 衛星空照圖		
	    	}
	    	else{
			if(cPR.getMapType()==10||cPR.getMapType()==20){
				cPR.setMapType(2);
			}
	    	}
	    	setBk();
	    	cosShowHandler.getHoleInfo();
	    	if(cPR.getMapType()==10||cPR.getMapType()==20){
	    		cosShowHandler.getPolygon();
			}
			btnShowObj.setVisibility(4);
    		btnFWOrG.setBackgroundResource(R.drawable.zoom_btn_normal);    	
	    	
	    	draw_Obj_Dis_Line();
			drawPolygon();
			cosShowHandler.getGpsXY();
			cosShowHandler.getGpsObjDis();
			drawObjIcon();
			drawObjDis();
			drawMan();
			createTouchView();
			moveBk();
    	}
  }
    
    /**
     * The mark button shows the mark state only on the hole whose index holds the mark; other
     * holes get the plain 60x70 button. The running (1) and stopped (2) states widen it to 90x70
     * and show the start-to-end distance in the unit from getDisUnitType.
     */
    private void drawMark(){
    		btnMark.setText("");
			if(cosShowHandler.iMarkIndex==cPR.getIndexOfPlay()){
				if(cosShowHandler.iMarkType==0){
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(60,	70 );
					btnMark.setLayoutParams(lp);	
					if(getResources().getConfiguration().locale.getCountry().equals("CN")){
	        			btnMark.setBackgroundResource(R.drawable.mark_cn);
	        		}
	        		else if(getResources().getConfiguration().locale.getCountry().equals("TW")){
	        			btnMark.setBackgroundResource(R.drawable.mark_tw);
	        		}
	        		else{
	        			btnMark.setBackgroundResource(R.drawable.mark_btn);
	        		}
				}
				else if(cosShowHandler.iMarkType==1){
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(90,	70 );
					btnMark.setLayoutParams(lp);	
					if(getResources().getConfiguration().locale.getCountry().equals("CN")){
	        			btnMark.setBackgroundResource(R.drawable.map_btn_mark_start_cn);
	        		}
	        		else if(getResources().getConfiguration().locale.getCountry().equals("TW")){
	        			btnMark.setBackgroundResource(R.drawable.map_btn_mark_start_tw);
	        		}
	        		else{
	        			btnMark.setBackgroundResource(R.drawable.icon_mark_2);
	        		}
					
					// Capped at 999 and then truncated, not rounded. For example, 1234.6 shows 999
					// and 152.8 shows 152.
					double _dis=ClassOther.CalDistance(cosShowHandler.dbMarkStartLat,cosShowHandler.dbMarkStartLon,cosShowHandler.dbMarkEndLat,cosShowHandler.dbMarkEndLon,ClassGlobeValues.getInstance(CourseShow.this).getDisUnitType());
					if(_dis>=999){
						_dis=999;
					}
					btnMark.setText((int)_dis+"");
				}
				else if(cosShowHandler.iMarkType==2){
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(90,	70 );
					btnMark.setLayoutParams(lp);	
					if(getResources().getConfiguration().locale.getCountry().equals("CN")){
	        			btnMark.setBackgroundResource(R.drawable.map_btn_mark_end_cn);
	        		}
	        		else if(getResources().getConfiguration().locale.getCountry().equals("TW")){
	        			btnMark.setBackgroundResource(R.drawable.map_btn_mark_en_tw);
	        		}
	        		else{
	        			btnMark.setBackgroundResource(R.drawable.icon_mark_3);
	        		}
					
					double _dis=ClassOther.CalDistance(cosShowHandler.dbMarkStartLat,cosShowHandler.dbMarkStartLon,cosShowHandler.dbMarkEndLat,cosShowHandler.dbMarkEndLon,ClassGlobeValues.getInstance(CourseShow.this).getDisUnitType());
					if(_dis>=999){
						_dis=999;
					}
					btnMark.setText((int)_dis+"");
				}
			}
			else{
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(60,	70 );
				btnMark.setLayoutParams(lp);	
				if(getResources().getConfiguration().locale.getCountry().equals("CN")){
        			btnMark.setBackgroundResource(R.drawable.mark_cn);
        		}
        		else if(getResources().getConfiguration().locale.getCountry().equals("TW")){
        			btnMark.setBackgroundResource(R.drawable.mark_tw);
        		}
        		else{
        			btnMark.setBackgroundResource(R.drawable.mark_btn);
        		}
			}
    }
    
    /**
     * Registers the satellite listener and seeds the handler with the stored nearby position, so
     * distances can show before the first fix. If registration throws, only the seeding happens.
     */
    private void GPS(){
    	//取得GPS起始位置
		mgr = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		try{
			mgr.addGpsStatusListener(onGpsStatusChange);
			cosShowHandler.dbGPSLatitude=ClassGlobeValues.getInstance(this).getNearByLat();
			cosShowHandler.dbGPSLongitude=ClassGlobeValues.getInstance(this).getNearByLng();
		}
		catch(Exception err){
			cosShowHandler.dbGPSLatitude=ClassGlobeValues.getInstance(this).getNearByLat();
			cosShowHandler.dbGPSLongitude=ClassGlobeValues.getInstance(this).getNearByLng();
		}
    }
    /**
     * Finds and sizes the views from the activity size minus a 50 px top bar. For example, 480x800
     * gives view_W 480 and view_H 750.
     */
    private void views(){
		//上方bar
		int bar_H=50;
		cosShowHandler.view_H=ClassGlobeValues.getInstance(this).getAct_Height()-bar_H;
		cosShowHandler.view_W=ClassGlobeValues.getInstance(this).getAct_Width();
		btnBack = (Button)findViewById(R.id.btnCourseShowBack);
		btnGPS = (Button)findViewById(R.id.btnCourseShowGps);
		btnRec = (Button)findViewById(R.id.btnCourseShowRec);
		btnSat = (Button)findViewById(R.id.btnCourseShowOption);//btnCourseShowOption sat
		btnBack.setText(R.string.back);
		btnGPS.setText(R.string.CourseShow_Layout);
		btnRec.setText(R.string.CourseShow_Score);
		btnSat.setText(R.string.CourseShow_Aerial);
		btnSat.setVisibility(View.GONE);
		btnBack.getPaint().setFakeBoldText(true);
		btnGPS.getPaint().setFakeBoldText(true);
		btnRec.getPaint().setFakeBoldText(true);
		btnSat.getPaint().setFakeBoldText(true);
		RL = (RelativeLayout)findViewById(R.id.RLCourseShow);
		SV = (ScrollView)findViewById(R.id.SVCourseShow);
		HSV = (HorizontalScrollView)findViewById(R.id.HSVCourseShow);
		RL_inSV = (RelativeLayout)findViewById(R.id.RLCourseShow_RLinSV);
		RL_inSV.setMinimumHeight((int)cosShowHandler.view_H);
		RL_inSV.setMinimumWidth((int)cosShowHandler.view_W);
		// Children of RL_inSV are drawn in the order added, with later ones on top: satellite
		// image, main background, mask, line, icon, polygon, touch and finally the player icon.
		imgBkforSatMap = new ImageView(this);
		RL_inSV.addView(imgBkforSatMap);
		imgBk = new ImageView(this);
		RL_inSV.addView(imgBk);
		LLMaskBk = new LinearLayout(this);
		RL_inSV.addView(LLMaskBk);
		imgMaskBk = new ImageView(this);
		imgMaskBk.setBackgroundResource(R.drawable.green_mask_0704);
		// The mask starts as a square half the view width wide; setBk later resizes it for each
		// map type.
		imgMaskBk.setLayoutParams(new LinearLayout.LayoutParams((int)(cosShowHandler.view_W/2),(int)(cosShowHandler.view_W/2)));
		LLMaskBk.addView(imgMaskBk);
		
		drawViewforLine = new DrawViewforLine(this);		
		RL_inSV.addView(drawViewforLine);
		drawViewforIcon = new DrawViewforIcon(this);
		RL_inSV.addView(drawViewforIcon);
		drawViewforPolygon = new DrawViewforPolygon(this);		
		// The black background fills whatever the polygons leave uncovered while this view is
		// shown.
		drawViewforPolygon.setBackgroundColor(Color.BLACK);
		RL_inSV.addView(drawViewforPolygon);
		drawViewforTouch = new DrawViewforTouch(this);		
		RL_inSV.addView(drawViewforTouch);
		drawViewforMan = new DrawViewforMan(this);		
		RL_inSV.addView(drawViewforMan);
		
		LLGps = (LinearLayout)findViewById(R.id.LLCourseShow_Gps);
		// 12/40 of the view width, which is 144 px at 480.
		LLGps.getLayoutParams().width = (int)cosShowHandler.view_W*12/40;
		imgGpsStatus = (ImageView)findViewById(R.id.imgCourseShow_Gps);

		LLDisAll0 = (LinearLayout)findViewById(R.id.LLCourseShow_DisAll0);
		LLDisAll0.getLayoutParams().width = (int)cosShowHandler.view_W*12/40;
		LLDisAll1 = (LinearLayout)findViewById(R.id.LLCourseShow_DisAll1);
		LLDis1 = (LinearLayout)findViewById(R.id.LLCourseShow_Dis1);
		LLDis2 = (LinearLayout)findViewById(R.id.LLCourseShow_Dis2);
		// Nine labels, each one fifth of the width (96 px at 480) and view_H/10.5 tall (71 px when
		// view_H is 750). The first three go into LLDis1 and the other six into LLDis2.
		txtDis = new TextView[9];
		for(int ii=0;ii<9;ii++){
			txtDis[ii] = new TextView(this);
			txtDis[ii].setHeight((int)(cosShowHandler.view_H/10.5));
			txtDis[ii].setWidth((int)(cosShowHandler.view_W*8/40));	
			// Text size comes from screen height: 533 or more gives 34, 480 to 532 gives 24, and
			// below 480 gives 20.
			if(ClassGlobeValues.getInstance(this).getScreen_Height()>=533){
	  			txtDis[ii].setTextSize(34);
	  		}
	  		else if(ClassGlobeValues.getInstance(this).getScreen_Height()<533 && ClassGlobeValues.getInstance(this).getScreen_Height()>=480){
	  			txtDis[ii].setTextSize(24);
	  		}
	  		else{
		  		txtDis[ii].setTextSize(20);
	  		}
			txtDis[ii].setTextColor(Color.BLACK);
			txtDis[ii].getPaint().setFakeBoldText(true);
			txtDis[ii].setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
			if(ii<3){
				LLDis1.addView(txtDis[ii]);
			}
			else{
				LLDis2.addView(txtDis[ii]);
			}
		}
		LLDisBCF1 = (LinearLayout)findViewById(R.id.LLCourseShow_DisBCF1);
		LLDisBCF2 = (LinearLayout)findViewById(R.id.LLCourseShow_DisBCF2);
		// Six captions, each view_W/13 wide (36 px at 480), with the same height and text-size
		// rules as the distance labels. The first three go into LLDisBCF1.
		txtDisBCF = new TextView[6];
		for(int ii=0;ii<6;ii++){
			txtDisBCF[ii] = new TextView(this);
			txtDisBCF[ii].setHeight((int)(cosShowHandler.view_H/10.5));
			txtDisBCF[ii].setWidth((int)(cosShowHandler.view_W/13));	
			if(ClassGlobeValues.getInstance(this).getScreen_Height()>=533){
	  			txtDisBCF[ii].setTextSize(34);
	  		}
	  		else if(ClassGlobeValues.getInstance(this).getScreen_Height()<533 && ClassGlobeValues.getInstance(this).getScreen_Height()>=480){
	  			txtDisBCF[ii].setTextSize(24);
	  		}
	  		else{
		  		txtDisBCF[ii].setTextSize(20);
	  		}
			txtDisBCF[ii].setTextColor(Color.BLACK);
			txtDisBCF[ii].getPaint().setFakeBoldText(true);
			txtDisBCF[ii].setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
			if(ii<3){
				LLDisBCF1.addView(txtDisBCF[ii]);
			}
			else{
				LLDisBCF2.addView(txtDisBCF[ii]);
			}
		}
		txtDisBCF[0].setText(getString(R.string.course_show_b));
		txtDisBCF[1].setText(getString(R.string.course_show_c));
		txtDisBCF[2].setText(getString(R.string.course_show_f));
		txtDisBCF[3].setText(getString(R.string.course_show_b));
		txtDisBCF[4].setText(getString(R.string.course_show_c));
		txtDisBCF[5].setText(getString(R.string.course_show_f));
		
		btnMark = (Button)findViewById(R.id.btnCourseShowMark);
		btnCourseAttack = (Button)findViewById(R.id.btnCourseAttack);
		// The TW locale country gets its own image; every other locale uses the CN one.
		if(getResources().getConfiguration().locale.getCountry().equals("TW")){
			
			btnCourseAttack.setBackgroundResource(R.drawable.make_attack_tw);
		}
		else
		{
			btnCourseAttack.setBackgroundResource(R.drawable.make_attack_cn);
		}
		
		btnFWOrG = (Button)findViewById(R.id.btnCourseShowFWorG);
		if(cPR.getMapType()==10||cPR.getMapType()==20){
			btnFWOrG.setBackgroundResource(R.drawable.zoom_out_btn_);
		}
		else{
			btnFWOrG.setBackgroundResource(R.drawable.zoom_btn_normal);
		}
		
		btnShowObj = (Button)findViewById(R.id.btnCourseShowObj);
		
		course_show_attack_panel=(RelativeLayout)findViewById(R.id.course_show_attack_panel);
		coure_show_input_linear=(LinearLayout)findViewById(R.id.coure_show_input_linear);
		coure_show_sp_linear=(LinearLayout)findViewById(R.id.coure_show_sp_linear);
		coure_show_input_sp=(ImageView)findViewById(R.id.coure_show_input_sp);
		coure_show_input_kb=(ImageView)findViewById(R.id.coure_show_input_kb);
		coure_show_record_img=(ImageView)findViewById(R.id.coure_show_record_img);
		course_show_sp_button=(Button)findViewById(R.id.course_show_sp_button);
		course_show_kb_input=(EditText)findViewById(R.id.course_show_kb_input);
		course_show_close=(TextView)findViewById(R.id.course_show_close);
		
		coure_show_attack_webview=(WebView)findViewById(R.id.coure_show_attack_webview);
		// A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
		// another app.
		coure_show_attack_webview.setWebViewClient(new WebViewClient());
		
		imgGoogle = (ImageView)findViewById(R.id.imgCourseShow_Google);
		txtPar = (TextView)findViewById(R.id.txtCourseShow_Par);
		txtPar.setShadowLayer(3, 3, 3, Color.BLACK);
		txtPar.setText("Par " + cPR.getParOfThisHole());//par
		LLFront = (LinearLayout)findViewById(R.id.LLCourseShowFront);
		LLNext = (LinearLayout)findViewById(R.id.LLCourseShowNext);
		txtHole = (TextView)findViewById(R.id.txtCourseShowHole);
		txtHole.setText("Hole " + cPR.getHoleNum());
    }
    
    private void setBk(){
    	
    	// Types 10, 21 and 1 highlight the left bar button and dim the right one; all other types
    	// do the opposite.
    	if(cPR.getMapType()==10||cPR.getMapType()==21||cPR.getMapType()==1){
    		btnGPS.setBackgroundResource(R.drawable.bar_left_btn_press);
    		btnGPS.setTextColor(Color.WHITE);
    		btnSat.setBackgroundResource(R.drawable.bar_right_btn_normal);
    		btnSat.setTextColor(Color.LTGRAY);
    	}
    	else{
			btnGPS.setBackgroundResource(R.drawable.bar_left_btn_normal);
			btnGPS.setTextColor(Color.LTGRAY);
    		btnSat.setBackgroundResource(R.drawable.bar_right_btn_press);
    		btnSat.setTextColor(Color.WHITE);
    	}
    	
    	// Polygon types use no background bitmap. setBmbkW_HForPolygon sets the background size,
    	// both image views are cleared, IsTrueGreen becomes 1, and only the polygon view is shown.
    	if(cPR.getMapType()==10||cPR.getMapType()==20){
    		cosShowHandler.setBmbkW_HForPolygon();
    		imgBk.setImageBitmap(null);
    		imgBkforSatMap.setImageBitmap(null);
    		imgMaskBk.getLayoutParams().width = (int)(cosShowHandler.view_W);
    		imgMaskBk.getLayoutParams().height = (int)(cosShowHandler.view_W);
    		cosShowHandler.IsTrueGreen=1;
    		imgBk.setVisibility(View.VISIBLE);
    		imgBkforSatMap.setVisibility(View.VISIBLE);
    		imgMaskBk.setVisibility(View.GONE);
    		imgGoogle.setVisibility(View.GONE);
    		drawViewforIcon.setVisibility(View.GONE);
    		drawViewforLine.setVisibility(View.GONE);
    		drawViewforPolygon.setVisibility(View.VISIBLE);
    		// Re-locks both scroll views, since a satellite map shown earlier may have removed
    		// their listeners.
    		SV.setOnTouchListener(new OnTouchListener(){

    			@Override
    			public boolean onTouch(View v, MotionEvent event) {
    				return true;
    			}});
    		HSV.setOnTouchListener(new OnTouchListener(){

    			@Override
    			public boolean onTouch(View v, MotionEvent event) {
    				return true;
    			}
        		
        	});
    	}
    	else{
            	
	    	// Color-map types recycle the old bitmap before the handler builds a new one. The
	    	// background size is set equal to the view size here, and the scroll-view listeners
	    	// are left as they were.
	    	if(cPR.getMapType()==1||cPR.getMapType()==21){
	    		if(bmBk!=null){
	    			bmBk.recycle();
	    			bmBk=null;
	    		}
	    		bmBk=cosShowHandler.getBmbkForColorMap();
	    		imgBk.setImageBitmap(bmBk);
	    		cosShowHandler.bmBk_H=(int)cosShowHandler.view_H;
				cosShowHandler.bmBk_W=(int)cosShowHandler.view_W;
	    		imgMaskBk.getLayoutParams().width = (int)(cosShowHandler.view_W);
	    		imgMaskBk.getLayoutParams().height = (int)(cosShowHandler.view_W);
	    		imgBk.setVisibility(View.VISIBLE);
	    		imgBkforSatMap.setVisibility(View.GONE);
	    		imgMaskBk.setVisibility(View.GONE);
	    		imgGoogle.setVisibility(View.GONE);
	    		drawViewforIcon.setVisibility(View.VISIBLE);
	    		drawViewforLine.setVisibility(View.VISIBLE);
	    		drawViewforPolygon.setVisibility(View.GONE);
	    	}
	    	else if(cPR.getMapType()==2||cPR.getMapType()==12){//SatMap       	
	    		// Satellite types load two bitmaps, one for each image view, each recycling its
	    		// old bitmap first. The mask shrinks to view_W/1.5 (320 px at 480), and the touch
	    		// listeners are removed so the scroll views can be dragged.
	    		if(bmBk!=null){
	    			bmBk.recycle();
	    			bmBk=null;
	    		}
	    		bmBk=cosShowHandler.getBmBkForSatMap();
	    		imgBk.setImageBitmap(bmBk);
	    		
	    		if(bmBkforSatMap!=null){
	    			bmBkforSatMap.recycle();
	    			bmBkforSatMap=null;
	    		}
	    		bmBkforSatMap=cosShowHandler.getBmbk2ForSatMap();
	    		imgBkforSatMap.setImageBitmap(bmBkforSatMap);
	    		
	    		imgMaskBk.getLayoutParams().width = (int)(cosShowHandler.view_W/1.5);
	    		imgMaskBk.getLayoutParams().height = (int)(cosShowHandler.view_W/1.5);
	    		imgBk.setVisibility(View.VISIBLE);
	    		imgBkforSatMap.setVisibility(View.VISIBLE);
	    		imgMaskBk.setVisibility(View.VISIBLE);
	    		imgGoogle.setVisibility(View.VISIBLE);
	    		drawViewforIcon.setVisibility(View.GONE);
	    		drawViewforLine.setVisibility(View.GONE);
	    		drawViewforPolygon.setVisibility(View.GONE);
	    		SV.setOnTouchListener(null);
	    		HSV.setOnTouchListener(null);
	    	}
    	}
    	
    	System.gc();
    }
    
    
    /**
     * Moves the view so the green can be seen. Polygon maps with IsTrueGreen 1 are scrolled;
     * satellite maps get the mask placed over the green. Color maps only reset to the top-left.
     */
    private void moveBk(){
    	// Resets both scroll positions first, so a color map always starts at the origin.
    	SV.scrollTo(0, 0);
    	HSV.scrollTo(0, 0);
    	if(((cPR.getMapType()==10||cPR.getMapType()==20)&&cosShowHandler.IsTrueGreen==1)||cPR.getMapType()==2||cPR.getMapType()==12){
	    	ClassCourseHole cCosH=cPR.getThisHole();
			int Px,Py;
			// The green centre is the midpoint of getCosGB and getCosGF in background pixels. On
			// polygon maps it is averaged with the second green's centre when IsHaveGreen2 is set.
			Px=(cCosH.getCosGB().getX() + cCosH.getCosGF().getX())/2;
			Py=(cCosH.getCosGB().getY() + cCosH.getCosGF().getY())/2;
			int Px_GreenC=Px;
			int Py_GreenC=Py;
			int Px_Green2C;
			int Py_Green2C;
			if((cPR.getMapType()==10||cPR.getMapType()==20)&&cosShowHandler.IsTrueGreen==1){
				
				if(cosShowHandler.IsHaveGreen2){
					Px_Green2C=(cCosH.getCosG2B().getX() + cCosH.getCosG2F().getX())/2;
					Py_Green2C=(cCosH.getCosG2B().getY() + cCosH.getCosG2F().getY())/2;
					Px=(Px_GreenC+Px_Green2C)/2;
					Py=(Py_GreenC+Py_Green2C)/2;
				}
				// The offset puts the target 2/5 of the view down and across. A negative offset is
				// clamped to 0, and near the far edge the offset is pulled back. For example,
				// view_H 750, bmBk_H 1500 and Py 1400 give 1400-300 = 1100; since 100 < 450 it
				// becomes 1100-350 = 750, the bottom of the background.
				float move_H=(float)(Py-(cosShowHandler.view_H*2.0/5.0));
				float move_W=(float)(Px-(cosShowHandler.view_W*2.0/5.0));
				
				if(move_H<0){
					move_H=0;
				}
				else if(cosShowHandler.bmBk_H-Py<cosShowHandler.view_H*3.0/5.0){
					move_H=(float)(move_H-(cosShowHandler.view_H*3.0/5.0-(cosShowHandler.bmBk_H-Py)));
				}
				if(move_W<0){
					move_W=0;
				}
				else if(cosShowHandler.bmBk_W-Px<cosShowHandler.view_W*2.0/5.0){
					move_W=(float)(move_W-(cosShowHandler.view_W*2.0/5.0-(cosShowHandler.bmBk_W-Px)));
				}
				
				final float final_move_H=move_H;
				final float final_move_W=move_W;
				
				// The fade starts while the scroll calls are posted. Posting runs them after
				// layout work already queued on the UI thread, so they apply to the resized
				// content.
				Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade);
				anim.setFillAfter(true);
				SV.startAnimation(anim);
				SV.post(new Runnable()
				{
					@Override
					public void run() {
						SV.scrollTo((int)final_move_W, (int)final_move_H);
					}
				});
				SV.startAnimation(anim);
				HSV.post(new Runnable()
				{
					@Override
					public void run() {
						HSV.scrollTo((int)final_move_W, (int)final_move_H);
					}
				});
			}
			// Padding moves the mask so its centre lands on the green centre. For example, a green
			// at (300, 400) with a 320 px mask gives padding (140, 240).
			if(cPR.getMapType()==2||cPR.getMapType()==12){
				LLMaskBk.setPadding(Px_GreenC - (imgMaskBk.getLayoutParams().width/2), Py_GreenC - (imgMaskBk.getLayoutParams().height/2), 0, 0);
			}
    	}
    }
    
	/**
	 * Each fix from either provider updates the handler coordinates and redraws. Exceptions are
	 * caught so that a failed redraw does not stop later fixes.
	 */
	@Override
	public void onLocationChanged(Location location_update) {
		Log.e("onLocation from "+location_update.getProvider(),location_update.getLatitude()+","+location_update.getLongitude());
		try{
			// On the first fix both offsets change from 999 to 0, and every fix subtracts them
			// from the reported position.
			if(testGpsLonChg==999||testGpsLatChg==999){
				testGpsLatChg=0;
				testGpsLonChg=0;
			}
	        cosShowHandler.dbGPSLatitude=location_update.getLatitude()-testGpsLatChg;
	        cosShowHandler.dbGPSLongitude=location_update.getLongitude()-testGpsLonChg;
			// In measuring mode only the touch layer is recomputed; otherwise the GPS point,
			// distances, icons, panel and player icon are refreshed.
			if(cosShowHandler.IsTouching){
				cosShowHandler.getGpsXY();
				cosShowHandler.getTouchEvent();	
				drawTouchEvent();
			}
			else{
				cosShowHandler.getGpsXY();
				cosShowHandler.getGpsObjDis();
				drawObjIcon();							
				drawObjDis();
				drawMan();
			}
			// While a mark is running its end point follows each valid fix. A fix whose int part
			// is 999 stops it instead.
			if((int)cosShowHandler.dbGPSLatitude!=999&&(int)cosShowHandler.dbGPSLongitude!=999){
				if(cosShowHandler.iMarkType==1){
					cosShowHandler.dbMarkEndLat=cosShowHandler.dbGPSLatitude;
					cosShowHandler.dbMarkEndLon=cosShowHandler.dbGPSLongitude;
					drawMark();
				}
			}
			else{
				if(cosShowHandler.iMarkType==1){
					cosShowHandler.iMarkType=2;
					drawMark();
				}
			}
		}
		catch(Exception err){}
		System.gc();
	}
	
	/**
	 * Rebuilds the distance panel. Labels 0 to 2 show the first green whenever a valid position
	 * exists; labels 3 to 5 show the second green only on polygon maps that have one. A distance
	 * that ClassOther.DisLimit rejects shows ---, and one of 9999 or more shows 9999.
	 */
	private void drawObjDis(){
		LLGps.setVisibility(0);
		LLDisAll0.setVisibility(0);
		LLDisAll1.setBackgroundColor(0);
		for(int ii=0;ii<txtDis.length;ii++){
			txtDis[ii].setText("");
			txtDis[ii].setVisibility(View.GONE);
		}
		txtDisBCF[0].setText(getString(R.string.course_show_b));
		txtDisBCF[1].setText(getString(R.string.course_show_c));
		txtDisBCF[2].setText(getString(R.string.course_show_f));
		txtDisBCF[0].setVisibility(View.VISIBLE);
		txtDisBCF[1].setVisibility(View.VISIBLE);
		txtDisBCF[2].setVisibility(View.VISIBLE);
		// The second caption row is shown only on polygon maps with a second green; otherwise it
		// is emptied and set to GONE.
		if((cPR.getMapType()==10||cPR.getMapType()==20)&&cosShowHandler.IsHaveGreen2){
			txtDisBCF[3].setText(getString(R.string.course_show_b));
			txtDisBCF[4].setText(getString(R.string.course_show_c));
			txtDisBCF[5].setText(getString(R.string.course_show_f));
			txtDisBCF[3].setVisibility(View.VISIBLE);
			txtDisBCF[4].setVisibility(View.VISIBLE);
			txtDisBCF[5].setVisibility(View.VISIBLE);
		}
		else{
			txtDisBCF[3].setText("");
			txtDisBCF[4].setText("");
			txtDisBCF[5].setText("");
			txtDisBCF[3].setVisibility(View.GONE);
			txtDisBCF[4].setVisibility(View.GONE);
			txtDisBCF[5].setVisibility(View.GONE);
		}
		
		ClassCourseHole cCosH=cPR.getThisHole();
		if(cPR.getMapType()==10||cPR.getMapType()==20){//Plg
	    	if(cosShowHandler.IsHaveGreen2){
	    		txtDis[3].setVisibility(View.VISIBLE);
	        	txtDis[4].setVisibility(View.VISIBLE);
	        	txtDis[5].setVisibility(View.VISIBLE);			
	    		// Without a valid position the second-green row shows --- in all three labels.
	    		if((int)cosShowHandler.dbGPSLatitude!=999&&(int)cosShowHandler.dbGPSLongitude!=999){
	        		if(!ClassOther.DisLimit(cCosH.getCosG2F().getDis_Obj_GPS(),ClassGlobeValues.getInstance(CourseShow.this).getDisUnitType(),5)){
	        			txtDis[5].setText("---");
	    			}
	    			else{
	    				if(cCosH.getCosG2F().getDis_Obj_GPS()>=9999){
	    					txtDis[5].setText(9999+"");
	    				}
	    				else{
	    					txtDis[5].setText((int)cCosH.getCosG2F().getDis_Obj_GPS()+"");
	    				}	
	    			}
		        	if(!ClassOther.DisLimit(cCosH.getCosG2B().getDis_Obj_GPS(),ClassGlobeValues.getInstance(CourseShow.this).getDisUnitType(),5)){
		        		txtDis[3].setText("---");
		        	}
		        	else{
		        		if(cCosH.getCosG2B().getDis_Obj_GPS()>=9999){
		        			txtDis[3].setText(9999+"");
		        		}
		        		else{
		        			txtDis[3].setText((int)cCosH.getCosG2B().getDis_Obj_GPS()+"");
		        		}		        		
		        	}
		        	if(!ClassOther.DisLimit(cosShowHandler.Dis_Green2C_GPS,ClassGlobeValues.getInstance(CourseShow.this).getDisUnitType(),5)){
		        		txtDis[4].setText("---");
		        	}
		        	else{
		        		if((int)cosShowHandler.Dis_Green2C_GPS>=9999){
		        			txtDis[4].setText(9999+"");
		        		}
		        		else{
		        			txtDis[4].setText((int)cosShowHandler.Dis_Green2C_GPS+"");
		        		}
		        	}
	    		}
	    		else{
	    			txtDis[3].setText("---");
		        	txtDis[4].setText("---");
		        	txtDis[5].setText("---");
	    		}
	    		
	    	}
	    }
	    
	    // The first green's labels are shown in every case; without a position they show ---
	    // instead of numbers.
	    if((int)cosShowHandler.dbGPSLatitude!=999&&(int)cosShowHandler.dbGPSLongitude!=999){
	    	txtDis[0].setVisibility(View.VISIBLE);
	    	txtDis[1].setVisibility(View.VISIBLE);
	    	txtDis[2].setVisibility(View.VISIBLE);
	    	
	    	if(!ClassOther.DisLimit(cCosH.getCosGF().getDis_Obj_GPS(),ClassGlobeValues.getInstance(CourseShow.this).getDisUnitType(),5)){
	    		txtDis[2].setText("---");
	    	}
	    	else{
	    		if(cCosH.getCosGF().getDis_Obj_GPS()>=9999){
	    			txtDis[2].setText(9999+"");
	    		}
	    		else{
    				txtDis[2].setText((int)cCosH.getCosGF().getDis_Obj_GPS()+"");
    			}
	    	}
	    	
	    	if(!ClassOther.DisLimit(cCosH.getCosGB().getDis_Obj_GPS(),ClassGlobeValues.getInstance(CourseShow.this).getDisUnitType(),5)){
	    		txtDis[0].setText("---");
	    	}
	    	else{
	    		// A back distance of 9999 or more also shows a one-time out-of-area toast.
	    		// IsCheckOutOfArea stays true afterwards, so the toast does not repeat on later
	    		// fixes.
	    		if(cCosH.getCosGB().getDis_Obj_GPS()>=9999){//Out of Area
	    			if(!cosShowHandler.IsCheckOutOfArea){
	    				cosShowHandler.IsCheckOutOfArea=true;
	    				((TextView)toastFromFather.getView()).setText(R.string.OutOfArea2);
						toastFromFather.show();	
	    			}	    			
	    			txtDis[0].setText(9999+"");
	    		}
	    		else{
	    			txtDis[0].setText((int)cCosH.getCosGB().getDis_Obj_GPS()+"");
	    		}
	    	}
	    	if(!ClassOther.DisLimit(cosShowHandler.Dis_GreenC_GPS,ClassGlobeValues.getInstance(CourseShow.this).getDisUnitType(),5)){
	    		txtDis[1].setText("---");
	    	}
	    	else{
	    		if((int)cosShowHandler.Dis_GreenC_GPS>=9999){
	    			txtDis[1].setText(9999+"");
	    		}
	    		else{
	    			txtDis[1].setText((int)cosShowHandler.Dis_GreenC_GPS+"");	
	    		}	
	    	}   	
	    	
	    }
	    else{//經緯度為999，處理distance0、distance1、distance2
	    	txtDis[0].setText("---");
	    	txtDis[1].setText("---");
	    	txtDis[2].setText("---");
	    	txtDis[0].setVisibility(View.VISIBLE);
	    	txtDis[1].setVisibility(View.VISIBLE);
	    	txtDis[2].setVisibility(View.VISIBLE);
	    }
	    // Styles the labels for the map type. Polygon maps colour the two greens in different hues
	    // with black shadows, color maps use black text with white shadows, and satellite maps use
	    // white text with black shadows.
	    if(cPR.getMapType()==10||cPR.getMapType()==20){
			if(cosShowHandler.IsTrueGreen==1){
				for(int ii=0;ii<txtDis.length;ii++){
					txtDis[ii].setHeight((int)(cosShowHandler.view_H/10.5));
					txtDis[ii].setWidth((int)(cosShowHandler.view_W*8/40));	
			    	// Text of 4 or more characters drops one size step, so 34/24/20 becomes
			    	// 28/18/14. For example, "152" keeps 34 on a tall screen while "9999" gets 28.
			    	if(txtDis[ii].getText().toString().toCharArray().length<=3){
						if(ClassGlobeValues.getInstance(this).getScreen_Height()>=533){
				  			txtDis[ii].setTextSize(34);
				  		}
				  		else if(ClassGlobeValues.getInstance(this).getScreen_Height()<533 && ClassGlobeValues.getInstance(this).getScreen_Height()>=480){
				  			txtDis[ii].setTextSize(24);
				  		}
				  		else{
					  		txtDis[ii].setTextSize(20);
				  		}
				  	}
				  	else{
					  	if(ClassGlobeValues.getInstance(this).getScreen_Height()>=533){
				  			txtDis[ii].setTextSize(28);
				  		}
				  		else if(ClassGlobeValues.getInstance(this).getScreen_Height()<533 && ClassGlobeValues.getInstance(this).getScreen_Height()>=480){
				  			txtDis[ii].setTextSize(18);
				  		}
				  		else{
					  		txtDis[ii].setTextSize(14);
				  		}
				  	}
			    	txtDis[ii].setShadowLayer(3, 3, 3, Color.BLACK);
				}
				// The first-green labels and captions share one green hue and the second-green
				// ones another, matching the fills in DrawViewforPolygon.
				txtDis[0].setTextColor(Color.argb(255, 122, 250, 0));
				txtDis[1].setTextColor(Color.argb(255, 122, 250, 0));
				txtDis[2].setTextColor(Color.argb(255, 122, 250, 0));
				txtDis[3].setTextColor(Color.argb(255, 0, 250, 128));
				txtDis[4].setTextColor(Color.argb(255, 0, 250, 128));
				txtDis[5].setTextColor(Color.argb(255, 0, 250, 128));
				
				for(int ii=0;ii<6;ii++){
					txtDisBCF[ii].setHeight((int)(cosShowHandler.view_H/10.5));
					txtDisBCF[ii].setWidth((int)(cosShowHandler.view_W/13));	
			    	if(ClassGlobeValues.getInstance(this).getScreen_Height()>=533){
			  			txtDisBCF[ii].setTextSize(34);
			  		}
			  		else if(ClassGlobeValues.getInstance(this).getScreen_Height()<533 && ClassGlobeValues.getInstance(this).getScreen_Height()>=480){
			  			txtDisBCF[ii].setTextSize(24);
			  		}
			  		else{
				  		txtDisBCF[ii].setTextSize(20);
			  		}
			  		txtDisBCF[ii].setShadowLayer(3, 3, 3, Color.BLACK);
				}
				txtDisBCF[0].setTextColor(Color.argb(255, 122, 250, 0));
				txtDisBCF[1].setTextColor(Color.argb(255, 122, 250, 0));
				txtDisBCF[2].setTextColor(Color.argb(255, 122, 250, 0));
				txtDisBCF[3].setTextColor(Color.argb(255, 0, 250, 128));
				txtDisBCF[4].setTextColor(Color.argb(255, 0, 250, 128));
				txtDisBCF[5].setTextColor(Color.argb(255, 0, 250, 128));
				
				// The outlined cell background is used only when two greens are shown.
				if(cosShowHandler.IsHaveGreen2){
					LLDisAll1.setBackgroundResource(R.drawable.custom_list_cell_red_type4_1);
				}
				else{
					LLDisAll1.setBackgroundColor(0);
				}
				
			}
			else{
				for(int ii=0;ii<txtDis.length;ii++){
					txtDis[ii].setHeight((int)(cosShowHandler.view_H/10.5));
					txtDis[ii].setWidth((int)(cosShowHandler.view_W*8/40));	
			    	if(txtDis[ii].getText().toString().toCharArray().length<=3){
						if(ClassGlobeValues.getInstance(this).getScreen_Height()>=533){
				  			txtDis[ii].setTextSize(34);
				  		}
				  		else if(ClassGlobeValues.getInstance(this).getScreen_Height()<533 && ClassGlobeValues.getInstance(this).getScreen_Height()>=480){
				  			txtDis[ii].setTextSize(24);
				  		}
				  		else{
					  		txtDis[ii].setTextSize(20);
				  		}
				  	}
				  	else{
					  	if(ClassGlobeValues.getInstance(this).getScreen_Height()>=533){
				  			txtDis[ii].setTextSize(28);
				  		}
				  		else if(ClassGlobeValues.getInstance(this).getScreen_Height()<533 && ClassGlobeValues.getInstance(this).getScreen_Height()>=480){
				  			txtDis[ii].setTextSize(18);
				  		}
				  		else{
					  		txtDis[ii].setTextSize(14);
				  		}
				  	}
			    	txtDis[ii].setShadowLayer(3, 3, 3, Color.BLACK);
				}
				txtDis[0].setTextColor(Color.argb(255, 122, 250, 0));
				txtDis[1].setTextColor(Color.argb(255, 122, 250, 0));
				txtDis[2].setTextColor(Color.argb(255, 122, 250, 0));
				txtDis[3].setTextColor(Color.argb(255, 0, 250, 128));
				txtDis[4].setTextColor(Color.argb(255, 0, 250, 128));
				txtDis[5].setTextColor(Color.argb(255, 0, 250, 128));
				
				for(int ii=0;ii<6;ii++){
					txtDisBCF[ii].setHeight((int)(cosShowHandler.view_H/10.5));
					txtDisBCF[ii].setWidth((int)(cosShowHandler.view_W/13));	
			    	if(ClassGlobeValues.getInstance(this).getScreen_Height()>=533){
			  			txtDisBCF[ii].setTextSize(34);
			  		}
			  		else if(ClassGlobeValues.getInstance(this).getScreen_Height()<533 && ClassGlobeValues.getInstance(this).getScreen_Height()>=480){
			  			txtDisBCF[ii].setTextSize(24);
			  		}
			  		else{
				  		txtDisBCF[ii].setTextSize(20);
			  		}
			  		txtDisBCF[ii].setShadowLayer(3, 3, 3, Color.BLACK);
				}
				txtDisBCF[0].setTextColor(Color.argb(255, 122, 250, 0));
				txtDisBCF[1].setTextColor(Color.argb(255, 122, 250, 0));
				txtDisBCF[2].setTextColor(Color.argb(255, 122, 250, 0));
				txtDisBCF[3].setTextColor(Color.argb(255, 0, 250, 128));
				txtDisBCF[4].setTextColor(Color.argb(255, 0, 250, 128));
				txtDisBCF[5].setTextColor(Color.argb(255, 0, 250, 128));
				
				if(cosShowHandler.IsHaveGreen2){
					LLDisAll1.setBackgroundResource(R.drawable.custom_list_cell_red_type4_1);
				}
				else{
					LLDisAll1.setBackgroundColor(0);
				}
			}
		}
		else if(cPR.getMapType()==1||cPR.getMapType()==21){
			// Color-map and satellite styling touch only the first three captions, because the
			// second row is GONE on these types.
			for(int ii=0;ii<txtDis.length;ii++){
				txtDis[ii].setHeight((int)(cosShowHandler.view_H/10.5));
				txtDis[ii].setWidth((int)(cosShowHandler.view_W*8/40));	
		    	if(txtDis[ii].getText().toString().toCharArray().length<=3){
					if(ClassGlobeValues.getInstance(this).getScreen_Height()>=533){
			  			txtDis[ii].setTextSize(34);
			  		}
			  		else if(ClassGlobeValues.getInstance(this).getScreen_Height()<533 && ClassGlobeValues.getInstance(this).getScreen_Height()>=480){
			  			txtDis[ii].setTextSize(24);
			  		}
			  		else{
				  		txtDis[ii].setTextSize(20);
			  		}
			  	}
			  	else{
				  	if(ClassGlobeValues.getInstance(this).getScreen_Height()>=533){
			  			txtDis[ii].setTextSize(28);
			  		}
			  		else if(ClassGlobeValues.getInstance(this).getScreen_Height()<533 && ClassGlobeValues.getInstance(this).getScreen_Height()>=480){
			  			txtDis[ii].setTextSize(18);
			  		}
			  		else{
				  		txtDis[ii].setTextSize(14);
			  		}
			  	}
		    	txtDis[ii].setTextColor(Color.BLACK);
		    	txtDis[ii].setShadowLayer(3, 3, 3, Color.WHITE);
			}
			
			for(int ii=0;ii<3;ii++){
				txtDisBCF[ii].setHeight((int)(cosShowHandler.view_H/10.5));
				txtDisBCF[ii].setWidth((int)(cosShowHandler.view_W/13));	
		    	if(ClassGlobeValues.getInstance(this).getScreen_Height()>=533){
		  			txtDisBCF[ii].setTextSize(34);
		  		}
		  		else if(ClassGlobeValues.getInstance(this).getScreen_Height()<533 && ClassGlobeValues.getInstance(this).getScreen_Height()>=480){
		  			txtDisBCF[ii].setTextSize(24);
		  		}
		  		else{
			  		txtDisBCF[ii].setTextSize(20);
		  		}
		    	txtDisBCF[ii].setTextColor(Color.BLACK);
		    	txtDisBCF[ii].setShadowLayer(3, 3, 3, Color.WHITE);
			}
		}
		else if(cPR.getMapType()==2||cPR.getMapType()==12){
			for(int ii=0;ii<txtDis.length;ii++){
				txtDis[ii].setHeight((int)(cosShowHandler.view_H/10.5));
				txtDis[ii].setWidth((int)(cosShowHandler.view_W*8/40));	
		    	if(txtDis[ii].getText().toString().toCharArray().length<=3){
					if(ClassGlobeValues.getInstance(this).getScreen_Height()>=533){
			  			txtDis[ii].setTextSize(34);
			  		}
			  		else if(ClassGlobeValues.getInstance(this).getScreen_Height()<533 && ClassGlobeValues.getInstance(this).getScreen_Height()>=480){
			  			txtDis[ii].setTextSize(24);
			  		}
			  		else{
				  		txtDis[ii].setTextSize(20);
			  		}
			  	}
			  	else{
				  	if(ClassGlobeValues.getInstance(this).getScreen_Height()>=533){
			  			txtDis[ii].setTextSize(28);
			  		}
			  		else if(ClassGlobeValues.getInstance(this).getScreen_Height()<533 && ClassGlobeValues.getInstance(this).getScreen_Height()>=480){
			  			txtDis[ii].setTextSize(18);
			  		}
			  		else{
				  		txtDis[ii].setTextSize(14);
			  		}
			  	}
		    	txtDis[ii].setTextColor(Color.WHITE);
		    	txtDis[ii].setShadowLayer(3, 3, 3, Color.BLACK);
			}
			
			for(int ii=0;ii<3;ii++){
				txtDisBCF[ii].setHeight((int)(cosShowHandler.view_H/10.5));
				txtDisBCF[ii].setWidth((int)(cosShowHandler.view_W/13));	
		    	if(ClassGlobeValues.getInstance(this).getScreen_Height()>=533){
		  			txtDisBCF[ii].setTextSize(34);
		  		}
		  		else if(ClassGlobeValues.getInstance(this).getScreen_Height()<533 && ClassGlobeValues.getInstance(this).getScreen_Height()>=480){
		  			txtDisBCF[ii].setTextSize(24);
		  		}
		  		else{
			  		txtDisBCF[ii].setTextSize(20);
		  		}
		    	txtDisBCF[ii].setTextColor(Color.WHITE);
		    	txtDisBCF[ii].setShadowLayer(3, 3, 3, Color.BLACK);
			}
		}
	}
	
	/**
	 * Sets the icon mode that DrawViewforIcon's onDraw reads: 1 for color maps with objects on, 2
	 * for polygon maps with IsTrueGreen 1, 3 for satellite maps, and 0 otherwise, which hides the
	 * view.
	 */
	private void drawObjIcon(){
		//設定1:繪製Icon And 設定2:清除Icon, 經緯度為999地方清除
		if(cPR.getMapType()==1||cPR.getMapType()==21){
			if(cPR.IsShowObj()==1){
				cosShowHandler.IsDrawIcon=1;
			}
			else{
				cosShowHandler.IsDrawIcon=0;
			}
		}
		else if(cPR.getMapType()==10||cPR.getMapType()==20){
			if(cosShowHandler.IsTrueGreen==1){
				cosShowHandler.IsDrawIcon=2;
			}
			else{
				cosShowHandler.IsDrawIcon=0;
			}
		}
		else if(cPR.getMapType()==2||cPR.getMapType()==12){
			cosShowHandler.IsDrawIcon=3;
		}
		else{
			cosShowHandler.IsDrawIcon=0;
		}
		
		// Any non-zero mode sizes and shows the view; postInvalidate queues the redraw and can be
		// called off the UI thread.
		if(cosShowHandler.IsDrawIcon!=0){
			if(cPR.getMapType()==10||cPR.getMapType()==20){
				// Polygon maps size the icon view to the visible height; other types use the
				// background height.
				drawViewforIcon.setMinimumHeight((int)cosShowHandler.view_H);
			}
			else{
				drawViewforIcon.setMinimumHeight(cosShowHandler.bmBk_H);
			}
			
			drawViewforIcon.setMinimumWidth(cosShowHandler.bmBk_W);
			drawViewforIcon.setVisibility(View.VISIBLE);
			drawViewforIcon.postInvalidate();			
		}
		else{
			drawViewforIcon.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Draws only on polygon maps with IsTrueGreen 1. Otherwise the view is hidden.
	 */
	private void drawPolygon(){
		if((cPR.getMapType()==10||cPR.getMapType()==20)&&cosShowHandler.IsTrueGreen==1){
			cosShowHandler.IsDrawPolygon=1;
		}
		else{
			cosShowHandler.IsDrawPolygon=0;
		}
		
		if(cosShowHandler.IsDrawPolygon!=0){
			// The rough texture is rebuilt on every call, with the old one recycled first, because
			// the polygon view's bitmap shader reads bm_Rough when it draws.
			if(bm_Rough!=null){
				bm_Rough.recycle();
				bm_Rough=null;
			}
			bm_Rough=cosShowHandler.getBmRoughForGreen();
			drawViewforPolygon.setVisibility(View.VISIBLE);
			drawViewforPolygon.setMinimumHeight(cosShowHandler.bmBk_H);
			drawViewforPolygon.setMinimumWidth(cosShowHandler.bmBk_W);
			drawViewforPolygon.postInvalidate();	
		}
		else{
			drawViewforPolygon.setVisibility(View.GONE);
		}
	}
	/**
	 * The line layer is shown only on color maps with objects turned on, sized to the background.
	 */
	private void draw_Obj_Dis_Line(){
		if(cPR.getMapType()==1||cPR.getMapType()==21){
			if(cPR.IsShowObj()==1){
				cosShowHandler.IsDrawLine=1;
			}
			else{
				cosShowHandler.IsDrawLine=0;
			}
		}
		else{
			cosShowHandler.IsDrawLine=0;
		}
		
		if(cosShowHandler.IsDrawLine!=0){
			drawViewforLine.setVisibility(View.VISIBLE);
			drawViewforLine.setMinimumHeight(cosShowHandler.bmBk_H);
			drawViewforLine.setMinimumWidth(cosShowHandler.bmBk_W);
			drawViewforLine.postInvalidate();			
		}
		else{
			drawViewforLine.setVisibility(View.GONE);
		}

	}
	/**
	 * The player icon is shown only with a valid fix and never on a polygon map with IsTrueGreen
	 * 0.
	 */
	private void drawMan(){
			if((int)cosShowHandler.dbGPSLatitude!=999&&(int)cosShowHandler.dbGPSLongitude!=999){
				if((cPR.getMapType()==10||cPR.getMapType()==20)&&cosShowHandler.IsTrueGreen==0)
				{
					cosShowHandler.IsDrawMan=0;
				}
				else{
					// The pixel point must lie within 0..bmBk_W and 0..bmBk_H, both ends included.
					// For example, x = -5 or x = bmBk_W+1 hides the icon.
					if(cosShowHandler.iGPSPointX>=0&&cosShowHandler.iGPSPointY>=0
							&&cosShowHandler.iGPSPointX<=cosShowHandler.bmBk_W&&cosShowHandler.iGPSPointY<=cosShowHandler.bmBk_H){
						cosShowHandler.IsDrawMan=1;
					}
					else{
						cosShowHandler.IsDrawMan=0;
					}
					
				}
			}
			else{
				cosShowHandler.IsDrawMan=0;
			}
			
		if(cosShowHandler.IsDrawMan==1){
			if(cPR.getMapType()==10||cPR.getMapType()==20){
				drawViewforMan.setMinimumHeight(cosShowHandler.bmBk_H);
			}
			else{
				drawViewforMan.setMinimumHeight(cosShowHandler.bmBk_H);
			}
			
			drawViewforMan.setMinimumWidth(cosShowHandler.bmBk_W);
			drawViewforMan.setVisibility(View.VISIBLE);
			drawViewforMan.postInvalidate();
		}
		else{	
			drawViewforMan.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Turns touch drawing off and sizes the touch view, so the next redraw clears it. Satellite
	 * maps use view_W for the width, other types use bmBk_W.
	 */
	private void createTouchView(){
		cosShowHandler.IsDrawTouch=0;
		if(cPR.getMapType()==2||cPR.getMapType()==12){
			drawViewforTouch.setMinimumWidth((int)cosShowHandler.view_W);
		}
		else{
			drawViewforTouch.setMinimumWidth(cosShowHandler.bmBk_W);
		}
		
		if(cPR.getMapType()==10||cPR.getMapType()==20){
			drawViewforTouch.setMinimumHeight(cosShowHandler.bmBk_H);
		}
		else{
			drawViewforTouch.setMinimumHeight(cosShowHandler.bmBk_H);
		}
		drawViewforTouch.postInvalidate();
	}
	
	/**
	 * Turns touch drawing on, except on polygon maps with IsTrueGreen 0, then sizes the view the
	 * same way as createTouchView and queues a redraw.
	 */
	private synchronized void drawTouchEvent(){
		if((cPR.getMapType()==10||cPR.getMapType()==20)&&cosShowHandler.IsTrueGreen==0){
			cosShowHandler.IsDrawTouch=0;
		}
		else{
			cosShowHandler.IsDrawTouch=1;
		}
		
		if(cPR.getMapType()==2||cPR.getMapType()==12){
			drawViewforTouch.setMinimumWidth((int)cosShowHandler.view_W);
		}
		else{
			drawViewforTouch.setMinimumWidth(cosShowHandler.bmBk_W);
		}
		
		if(cPR.getMapType()==10||cPR.getMapType()==20){
			drawViewforTouch.setMinimumHeight(cosShowHandler.bmBk_H);
		}
		else{
			drawViewforTouch.setMinimumHeight(cosShowHandler.bmBk_H);
		}
		
		drawViewforTouch.postInvalidate();	
	}
	
	
	public class DrawViewforLine extends View {
		/**
		 * Line widths scale with view width: 3 px and 2 px when view_W is 480, and 4.5 px and 3 px
		 * at 720.
		 */
		private float fMeasureValue1=(float)(cosShowHandler.view_W/480.0*3.0);
		private float fMeasureValue2=(float)(cosShowHandler.view_W/480.0*2.0);
		private Paint mLinePaint = new Paint();
		private float fMeasureW1=cosShowHandler.view_W/15;
		private float fMeasureH1=cosShowHandler.view_H/12;
		public DrawViewforLine(Context context) {
			super(context);
			mLinePaint.setStrokeWidth(fMeasureValue1);
			mLinePaint.setFakeBoldText(true);
			mLinePaint.setColor(Color.BLACK);
		}
		@Override
		protected void onDraw(Canvas canvas) {
			
		}
	}
	
	
	/**
	 * In mode 1 it draws each course object's icon, a pin with its distance, and the second
	 * green's front and back markers. In mode 3 it draws one green-centre icon. The outer code
	 * sets the mode and this view only reads it.
	 */
	public class DrawViewforIcon extends View {
		private int iObjIconHeight;
		private int iObjIconWidth;
		private Matrix matrix_forIcon=new Matrix();
		private Paint mPaints = new Paint();
		public DrawViewforIcon(Context context) {
			super(context);
			mPaints.setTextSize(24);
			mPaints.setAntiAlias(true);
			mPaints.setFakeBoldText(true);
			// The array index is the object type, so getType must return a filled slot; an empty
			// slot is null. Slots 17 and 28 reuse the image of 16, and 5 and 6 reuse those of 30
			// and 31.
			bmObjIcon=new Bitmap[32];
			bmObjIcon[1]=BitmapFactory.decodeResource(getResources(), R.drawable.objicon_new_01);
			bmObjIcon[2]=BitmapFactory.decodeResource(getResources(), R.drawable.objicon_new_02);
			bmObjIcon[3]=BitmapFactory.decodeResource(getResources(), R.drawable.objicon_new_03);
			bmObjIcon[4]=BitmapFactory.decodeResource(getResources(), R.drawable.objicon_new_04);
			bmObjIcon[5]=BitmapFactory.decodeResource(getResources(), R.drawable.objicon_new_30);
			bmObjIcon[6]=BitmapFactory.decodeResource(getResources(), R.drawable.objicon_new_31);
			
			bmObjIcon[11]=BitmapFactory.decodeResource(getResources(), R.drawable.objicon_new_11);
			bmObjIcon[12]=BitmapFactory.decodeResource(getResources(), R.drawable.objicon_new_12);
			bmObjIcon[13]=BitmapFactory.decodeResource(getResources(), R.drawable.objicon_new_13);
			bmObjIcon[14]=BitmapFactory.decodeResource(getResources(), R.drawable.objicon_new_14);
			
			bmObjIcon[15]=BitmapFactory.decodeResource(getResources(), R.drawable.objicon_new_15);
			bmObjIcon[16]=BitmapFactory.decodeResource(getResources(), R.drawable.objicon_new_16);
			bmObjIcon[17]=BitmapFactory.decodeResource(getResources(), R.drawable.objicon_new_16);
			bmObjIcon[18]=BitmapFactory.decodeResource(getResources(), R.drawable.objicon_new_18);
			bmObjIcon[19]=BitmapFactory.decodeResource(getResources(), R.drawable.objicon_new_19);
			bmObjIcon[20]=BitmapFactory.decodeResource(getResources(), R.drawable.objicon_new_20);
			bmObjIcon[28]=BitmapFactory.decodeResource(getResources(), R.drawable.objicon_new_16);
			bmObjIcon[29]=BitmapFactory.decodeResource(getResources(), R.drawable.objicon_new_29);
			bmObjIcon[30]=BitmapFactory.decodeResource(getResources(), R.drawable.objicon_new_30);
			bmObjIcon[31]=BitmapFactory.decodeResource(getResources(), R.drawable.objicon_new_31);
			
			bmGreenC=BitmapFactory.decodeResource(getResources(), R.drawable.green_0412_1);
			
			// Every icon is cut at the type-1 icon's size, so each other image must be at least
			// this wide and tall, or createBitmap throws.
			iObjIconHeight=bmObjIcon[1].getHeight();
			iObjIconWidth=bmObjIcon[1].getWidth();
			  	
			iObjIconHeight=bmObjIcon[1].getHeight();
			iObjIconWidth=bmObjIcon[1].getWidth();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			/* 為了節省記憶體，把繪製Icon與清除Icon都放在此View
			 * 到外部判斷哪一個數值為1，去內部呼叫不同動作
			 */
			
			if(cosShowHandler.IsDrawIcon==1){		
				// Reads the current hole at draw time, so the view shows whatever hole cPR holds
				// when it is invalidated.
				ClassCourseHole cCosH=cPR.getThisHole();
				Bitmap bmObjIcon1;
				int countText1=0;
				Iterator<ClassCourseObject> it = cCosH.getListOtherCosObj().iterator();
				while(it.hasNext()){
					it.next();
					// Objects with position 0 and RL 1 or 2 are skipped, both here for icons and
					// in the pin loop below.
					if((cCosH.getListOtherCosObj().get(countText1).getPosition() == 0 && cCosH.getListOtherCosObj().get(countText1).getRL() == 1)
							|| (cCosH.getListOtherCosObj().get(countText1).getPosition() == 0 && cCosH.getListOtherCosObj().get(countText1).getRL() == 2)){
						;
					}
					else{
						// The scale makes each icon about 0.1354 of view_W wide, which is 65 px on
						// a 480 px view. The scaled copy is recycled right after it is drawn.
						matrix_forIcon.setScale((float)(cosShowHandler.view_W/iObjIconWidth*0.13541666666666666),(float)(cosShowHandler.view_W/iObjIconWidth*0.13541666666666666));
						bmObjIcon1 = Bitmap.createBitmap(bmObjIcon[cCosH.getListOtherCosObj().get(countText1).getType()], 0, 0, iObjIconWidth, iObjIconHeight, matrix_forIcon, true);
						canvas.drawBitmap(bmObjIcon1, cCosH.getListOtherCosObj().get(countText1).getX() - bmObjIcon1.getWidth()/2f, 
											cCosH.getListOtherCosObj().get(countText1).getY() - bmObjIcon1.getHeight()/2f, mPaints);
						bmObjIcon1.recycle();
					}
					countText1++;
				}
				// The second green's back and front markers are drawn only when the hole has them.
				if(cCosH.getCosG2B() != null){
					matrix_forIcon.setScale((float)(cosShowHandler.view_W/iObjIconWidth*0.13541666666666666),(float)(cosShowHandler.view_W/iObjIconWidth*0.13541666666666666));
					Bitmap bmObjG2B = Bitmap.createBitmap(bmObjIcon[cCosH.getCosG2B().getType()], 0, 0, iObjIconWidth, iObjIconHeight, matrix_forIcon, true);
					canvas.drawBitmap(bmObjG2B, cCosH.getCosG2B().getX() - bmObjG2B.getWidth()/2f, 
									cCosH.getCosG2B().getY() - bmObjG2B.getHeight()/2f, mPaints);								
					bmObjG2B.recycle();
				}
				if(cCosH.getCosG2F() != null){
					matrix_forIcon.setScale((float)(cosShowHandler.view_W/iObjIconWidth*0.13541666666666666),(float)(cosShowHandler.view_W/iObjIconWidth*0.13541666666666666));
					Bitmap bmObjG2F = Bitmap.createBitmap(bmObjIcon[cCosH.getCosG2F().getType()], 0, 0, iObjIconWidth, iObjIconHeight, matrix_forIcon, true);
					canvas.drawBitmap(bmObjG2F, cCosH.getCosG2F().getX() - bmObjG2F.getWidth()/2f, 
									cCosH.getCosG2F().getY() - bmObjG2F.getHeight()/2f, mPaints);								
					bmObjG2F.recycle();
				}
				
				
				String ObjText;
				countText1=0;
				it = cCosH.getListOtherCosObj().iterator();
				while(it.hasNext()){
					it.next();
					// The index counter is advanced on every path, including the skips, so
					// get(countText1) stays in step with the iterator.
					if(cCosH.getListOtherCosObj().get(countText1).getPosition() == 0 && cCosH.getListOtherCosObj().get(countText1).getRL() == 1){//R
						countText1++;
						continue;
					}
					else if(cCosH.getListOtherCosObj().get(countText1).getPosition() == 0 && cCosH.getListOtherCosObj().get(countText1).getRL() == 2){//R
						countText1++;
						continue;
					}
					else{
						// The pin image is decoded, scaled and recycled again for every object on
						// every draw.
						Bitmap _bmObjIconPin=BitmapFactory.decodeResource(getResources(), R.drawable.green_pin);
						Matrix matrix_forPin=new Matrix();
						matrix_forPin.setScale((float)((cosShowHandler.view_W/_bmObjIconPin.getWidth())*0.13541666666666666), (float)((cosShowHandler.view_W/_bmObjIconPin.getWidth())*0.13541666666666666));
						Paint pppin=new Paint();
						pppin.setAlpha(200);
						Bitmap bmObjIcon_pin = Bitmap.createBitmap(_bmObjIconPin, 0, 0, _bmObjIconPin.getWidth(), _bmObjIconPin.getHeight(), matrix_forPin, true);
						_bmObjIconPin.recycle();
						// The pin sits 20 px above the object's point at alpha 200 of 255.
						canvas.drawBitmap(bmObjIcon_pin, cCosH.getListOtherCosObj().get(countText1).getX() -bmObjIcon_pin.getWidth()/2f,
										cCosH.getListOtherCosObj().get(countText1).getY() - bmObjIcon_pin.getHeight()/2f-20, pppin);
						bmObjIcon_pin.recycle();
						if((int)cosShowHandler.dbGPSLatitude!=999&&(int)cosShowHandler.dbGPSLongitude!=999){
							if(!ClassOther.DisLimit(cCosH.getListOtherCosObj().get(countText1).getDis_Obj_GPS(),ClassGlobeValues.getInstance(CourseShow.this).getDisUnitType(),5)){
								ObjText="---";
							}
							else{
								// Pins show --- both when DisLimit rejects the distance and at 999
								// or more, so a pin never shows a number above 998.
								if(cCosH.getListOtherCosObj().get(countText1).getDis_Obj_GPS()>=999){
									ObjText="---";
								}
								else{
									ObjText=((int)cCosH.getListOtherCosObj().get(countText1).getDis_Obj_GPS()+"");
								}	
							}
						}
						else{
							ObjText="---";
						}
						// The text ends 18 px right of the object's x and 15 px above its y. It is
						// drawn white 1 px down-right first, then black on top, to give a shadow.
						mPaints.setColor(Color.WHITE);
						canvas.drawText(ObjText, cCosH.getListOtherCosObj().get(countText1).getX() 
								- mPaints.measureText(ObjText) + 18 + 1, cCosH.getListOtherCosObj().get(countText1).getY()-15 + 1, mPaints);
						mPaints.setColor(Color.BLACK);
						canvas.drawText(ObjText, cCosH.getListOtherCosObj().get(countText1).getX() 
								- mPaints.measureText(ObjText) + 18, cCosH.getListOtherCosObj().get(countText1).getY()-15, mPaints);
						
						countText1++;
					}
				}
				// The second green's back and front pins follow the same rules as the object pins.
				if(cCosH.getCosG2B() != null){
					Bitmap _bmObjIconPin=BitmapFactory.decodeResource(getResources(), R.drawable.green_pin);
					Matrix matrix_forPin=new Matrix();
					matrix_forPin.setScale((float)((cosShowHandler.view_W/_bmObjIconPin.getWidth())*0.13541666666666666), (float)((cosShowHandler.view_W/_bmObjIconPin.getWidth())*0.13541666666666666));
					Paint pppin=new Paint();
					pppin.setAlpha(200);
					Bitmap bmObjIcon_pin = Bitmap.createBitmap(_bmObjIconPin, 0, 0, _bmObjIconPin.getWidth(), _bmObjIconPin.getHeight(), matrix_forPin, true);
					_bmObjIconPin.recycle();
					canvas.drawBitmap(bmObjIcon_pin, cCosH.getCosG2B().getX() -bmObjIcon_pin.getWidth()/2f,
									cCosH.getCosG2B().getY() - bmObjIcon_pin.getHeight()/2f-20, pppin);
					bmObjIcon_pin.recycle();
					if((int)cosShowHandler.dbGPSLatitude!=999&&(int)cosShowHandler.dbGPSLongitude!=999){
						if(!ClassOther.DisLimit(cCosH.getCosG2B().getDis_Obj_GPS(),ClassGlobeValues.getInstance(CourseShow.this).getDisUnitType(),5)){
							ObjText="---";
						}
						else{
							if(cCosH.getCosG2B().getDis_Obj_GPS()>=999){
								ObjText="---";
							}
							else{
								ObjText=((int)cCosH.getCosG2B().getDis_Obj_GPS()+"");
							}	
						}
					}
					else{
						ObjText="---";
					}
					mPaints.setColor(Color.WHITE);
					canvas.drawText(ObjText, cCosH.getCosG2B().getX() 
							- mPaints.measureText(ObjText) + 18 + 1, cCosH.getCosG2B().getY()-15 + 1, mPaints);
					mPaints.setColor(Color.BLACK);
					canvas.drawText(ObjText, cCosH.getCosG2B().getX() 
							- mPaints.measureText(ObjText) + 18, cCosH.getCosG2B().getY()-15, mPaints);
				}
				if(cCosH.getCosG2F() != null){
					Bitmap _bmObjIconPin=BitmapFactory.decodeResource(getResources(), R.drawable.green_pin);
					Matrix matrix_forPin=new Matrix();
					matrix_forPin.setScale((float)((cosShowHandler.view_W/_bmObjIconPin.getWidth())*0.13541666666666666), (float)((cosShowHandler.view_W/_bmObjIconPin.getWidth())*0.13541666666666666));
					Paint pppin=new Paint();
					pppin.setAlpha(200);
					Bitmap bmObjIcon_pin = Bitmap.createBitmap(_bmObjIconPin, 0, 0, _bmObjIconPin.getWidth(), _bmObjIconPin.getHeight(), matrix_forPin, true);
					_bmObjIconPin.recycle();
					canvas.drawBitmap(bmObjIcon_pin, cCosH.getCosG2F().getX() -bmObjIcon_pin.getWidth()/2f,
									cCosH.getCosG2F().getY() - bmObjIcon_pin.getHeight()/2f-20, pppin);
					bmObjIcon_pin.recycle();
					if((int)cosShowHandler.dbGPSLatitude!=999&&(int)cosShowHandler.dbGPSLongitude!=999){
						if(!ClassOther.DisLimit(cCosH.getCosG2F().getDis_Obj_GPS(),ClassGlobeValues.getInstance(CourseShow.this).getDisUnitType(),5)){
							ObjText="---";
						}
						else{
							if(cCosH.getCosG2F().getDis_Obj_GPS()>=999){
								ObjText="---";
							}
							else{
								ObjText=((int)cCosH.getCosG2F().getDis_Obj_GPS()+"");
							}	
						}
					}
					else{
						ObjText="---";
					}
					mPaints.setColor(Color.WHITE);
					canvas.drawText(ObjText, cCosH.getCosG2F().getX() 
							- mPaints.measureText(ObjText) + 18 + 1, cCosH.getCosG2F().getY()-15 + 1, mPaints);
					mPaints.setColor(Color.BLACK);
					canvas.drawText(ObjText, cCosH.getCosG2F().getX() 
							- mPaints.measureText(ObjText) + 18, cCosH.getCosG2F().getY()-15, mPaints);
				}
			}
			else if(cosShowHandler.IsDrawIcon==3){//SatMap
				// Satellite mode draws a single icon at the midpoint of getCosGB and getCosGF,
				// scaled to the same 0.1354 of view_W.
				ClassCourseHole cCosH=cPR.getThisHole();
				int Px_GreenC=(cCosH.getCosGB().getX() + cCosH.getCosGF().getX())/2;
				int Py_GreenC=(cCosH.getCosGB().getY() + cCosH.getCosGF().getY())/2;
				matrix_forIcon.setScale((float)(cosShowHandler.view_W/bmGreenC.getWidth()*0.13541666666666666),(float)(cosShowHandler.view_W/bmGreenC.getWidth()*0.13541666666666666));
				Bitmap bmObjIcon1 = Bitmap.createBitmap(bmGreenC, 0, 0, bmGreenC.getWidth(), bmGreenC.getHeight(), matrix_forIcon, true);
				canvas.drawBitmap(bmObjIcon1, Px_GreenC - bmObjIcon1.getWidth()/2f, 
									Py_GreenC - bmObjIcon1.getHeight()/2f, mPaints);
				bmObjIcon1.recycle();
			}
			System.gc();
		}
	}
	
	/**
	 * Fills the hole's polygons in layer order, with later layers on top: rough using the bm_Rough
	 * texture, fairway, water, bunkers, green, and second green. Each X list pairs with the Y list
	 * at the same index and needs at least one point.
	 */
	public class DrawViewforPolygon extends View {
		private Paint mPaints = new Paint();
		public DrawViewforPolygon(Context context) {
			super(context);
			mPaints.setAntiAlias(true);
			mPaints.setStyle(Style.FILL);
		}
		@Override
		protected void onDraw(Canvas canvas) {
			// Draws nothing when the round's polygon list is empty or this hole has no polygon
			// entry.
			if(cosShowHandler.IsDrawPolygon==1&&cPR.getListcPolygon().size()!=0){			
				Log.i("CourseShow", "DrawViewforPolygon_onDraw");
				ClassOneHoleForPolygon cOHP=cPR.getPolygonOfThisHole();
				if(cOHP==null){
					return;
				}
				int ii,jj=0;
				// Rough, fairway, water and bunker layers are each skipped when their X list is
				// null.
				if(cOHP.getListRoughX()!=null){
					List<List<Integer>> _listListX=cOHP.getListRoughX();
					List<List<Integer>> _listListY=cOHP.getListRoughY();
					for(jj=0;jj<_listListX.size();jj++){
						List<Integer> listX=_listListX.get(jj);
						List<Integer> listY=_listListY.get(jj);
						Path path=new Path();
						path.moveTo(listX.get(0), listY.get(0));
						mPaints.setColor(Color.argb(255, 0, 100, 0));
						for(ii=0;ii<listX.size()-1;ii++){
							path.lineTo(listX.get(ii), listY.get(ii));
						}				
						path.close();
						Shader mShader = new LinearGradient(0, 0, 200, 200, new int[] {
	                            Color.argb(255, 0, 100, 0),
	                            Color.argb(255, 0, 200, 0),
	                            Color.argb(255, 0, 100, 0) },null, Shader.TileMode.MIRROR);
						// The texture repeats across and mirrors down. bm_Rough must already be
						// set by drawPolygon when this runs.
						Shader mShader2 = new BitmapShader(bm_Rough, Shader.TileMode.REPEAT, 
                                Shader.TileMode.MIRROR);
						
						Paint pp=new Paint();
						pp.setAntiAlias(true);
						pp.setShader(mShader2);
						canvas.drawPath(path, pp);
					}
				}
				if(cOHP.getListFairwayX()!=null){
					List<List<Integer>> _listListX=cOHP.getListFairwayX();
					List<List<Integer>> _listListY=cOHP.getListFairwayY();
					for(jj=0;jj<_listListX.size();jj++){
						List<Integer> listX=_listListX.get(jj);
						List<Integer> listY=_listListY.get(jj);
						
						Path path=new Path();
						path.moveTo(listX.get(0), listY.get(0));
						for(ii=0;ii<listX.size()-1;ii++){
							path.lineTo(listX.get(ii), listY.get(ii));
						}				
						path.close();
						mPaints.setColor(Color.argb(255, 204, 252, 104));
						canvas.drawPath(path, mPaints);
					}
				}
				if(cOHP.getListWaterX()!=null){
					List<List<Integer>> _listListX=cOHP.getListWaterX();
					List<List<Integer>> _listListY=cOHP.getListWaterY();
					for(jj=0;jj<_listListX.size();jj++){
						List<Integer> listX=_listListX.get(jj);
						List<Integer> listY=_listListY.get(jj);
						Path path=new Path();
						path.moveTo(listX.get(0), listY.get(0));
						for(ii=0;ii<listX.size()-1;ii++){
							path.lineTo(listX.get(ii), listY.get(ii));
						}				
						path.close();
						mPaints.setColor(Color.argb(255, 55, 153, 255));
						canvas.drawPath(path, mPaints);
					}
				}
				if(cOHP.getListBunkerX()!=null){
					List<List<Integer>> _listListX=cOHP.getListBunkerX();
					List<List<Integer>> _listListY=cOHP.getListBunkerY();
					for(jj=0;jj<_listListX.size();jj++){
						List<Integer> listX=_listListX.get(jj);
						List<Integer> listY=_listListY.get(jj);
						Path path=new Path();
						path.moveTo(listX.get(0), listY.get(0));
						for(ii=0;ii<listX.size()-1;ii++){
							path.lineTo(listX.get(ii), listY.get(ii));
						}				
						path.close();
						mPaints.setColor(Color.YELLOW);
						canvas.drawPath(path, mPaints);
					}
				}
				int OnePixel=0;
				if(cOHP.getListGreenX()!=null){
					List<List<Integer>> _listListX=cOHP.getListGreenX();
					List<List<Integer>> _listListY=cOHP.getListGreenY();
					for(jj=0;jj<_listListX.size();jj++){
						List<Integer> listX=_listListX.get(jj);
						List<Integer> listY=_listListY.get(jj);
						Path path=new Path();
						path.moveTo(listX.get(0)+OnePixel, listY.get(0)+OnePixel);
						for(ii=0;ii<listX.size();ii++){
							path.lineTo(listX.get(ii), listY.get(ii));
						}				
						mPaints.setColor(Color.argb(255, 122, 250, 0));
						canvas.drawPath(path, mPaints);
						// With a second green present, the first green gets a 2 px red outline so
						// the two can be told apart.
						if(cosShowHandler.IsHaveGreen2){
							Paint pp2=new Paint();
							pp2.setColor(Color.RED);
							pp2.setStrokeWidth(2);
							pp2.setStyle(Style.STROKE);
							canvas.drawPath(path, pp2);
						}
					}
				}
				// The second green is filled in its own hue, which matches the 3 to 5 distance
				// labels.
				if(cOHP.getListGreen2X()!=null){
					List<List<Integer>> _listListX=cOHP.getListGreen2X();
					List<List<Integer>> _listListY=cOHP.getListGreen2Y();
					for(jj=0;jj<_listListX.size();jj++){
						List<Integer> listX=_listListX.get(jj);
						List<Integer> listY=_listListY.get(jj);
						Path path=new Path();
						path.moveTo(listX.get(0)+OnePixel, listY.get(0)+OnePixel);
						for(ii=0;ii<listX.size()-1;ii++){
							path.lineTo(listX.get(ii), listY.get(ii));
						}				
						path.close();
						mPaints.setColor(Color.argb(255, 0, 250, 128));
						canvas.drawPath(path, mPaints);
					}
					Paint pp2=new Paint();
					pp2.setTextSize(20);
					pp2.setColor(Color.RED);
					pp2.setStrokeWidth(2);
					
					ClassCourseHole cCosH=cPR.getThisHole();
					int Px_GreenF=(cCosH.getCosG2F().getX()+cCosH.getCosG2B().getX())/2;
			    	int Py_GreenF=(cCosH.getCosG2F().getY()+cCosH.getCosG2B().getY())/2;
					
					pp2.setStyle(Style.STROKE);
					pp2.measureText("B");
					pp2.setStyle(Style.FILL);
					
				}
			}
			System.gc();
		}
	}
	
	/**
	 * Draws measuring mode: lines from the touch point to the green front and to either the tee or
	 * the player, a cross at the touch point, and the distance texts. It also turns a finger-down
	 * into measuring mode.
	 */
	public class DrawViewforTouch extends View {
		private Matrix matrix;		
		private float fMeasureValue1=(float)(cosShowHandler.view_W/480.0*4.0);
		private float fMeasureValue2=(float)(cosShowHandler.view_W/480.0*2.0);
		private Paint mPaints ;
		private Paint mLinePaint = new Paint();
		private Paint mTextPaint ;
		private int iTextSize1;	
		
		public DrawViewforTouch(Context context) {
			super(context);			
			mLinePaint.setStrokeWidth(fMeasureValue1);
			mLinePaint.setFakeBoldText(true);
			mLinePaint.setColor(Color.WHITE);
			// Text size scales with width: 60 at 480 px and 90 at 720.
			iTextSize1=(int)(60.0 * cosShowHandler.view_W/480.0);
			mTextPaint = new Paint();
			mTextPaint.setFakeBoldText(true);
			mTextPaint.setAntiAlias(true);
			mTextPaint.setColor(Color.BLACK);
			mTextPaint.setTextSize(iTextSize1);
			// The shared bitmaps are created only once. DrawViewforMan uses the same bmMan, and
			// onDestroy recycles them.
			if(bmWhitePoint == null){
				bmWhitePoint = cosShowHandler.getBmWhitePoint();
			}
			if(bmWhitePoint2 == null){
				bmWhitePoint2 = cosShowHandler.getBmWhitePoint2();
			}
			if(bmTenWord == null){
				bmTenWord = cosShowHandler.getBmTenWord();
			}
			if(bmMan == null){
				bmMan = cosShowHandler.getBmRedMan();
			}
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			// With IsDrawTouch at 0 nothing is drawn, which is how createTouchView and
			// runnableForTouch clear the layer.
			if(cosShowHandler.IsDrawTouch==1){
				
				// The green-front distance text sits 40 px below and 20 px left of the front
				// point; the second green's text uses the same offsets.
				float fPy_for_TouchAndGreenFDis=cosShowHandler.iGFPointY+40;
				float fPx_for_TouchAndGreenFDis=cosShowHandler.iGFPointX-20;
		    	float fPy_for_TouchAndGreen2FDis = 0;
		    	float fPx_for_TouchAndGreen2FDis = 0;
				if(cosShowHandler.IsHaveGreen2){
		    		fPy_for_TouchAndGreen2FDis=cosShowHandler.iG2FPointY+40;
				    fPx_for_TouchAndGreen2FDis=cosShowHandler.iG2FPointX-20;
		    	}
				float fPx_for_TouchAndTeeDis;
				if(cPR.getMapType()==2||cPR.getMapType()==12){
					// The tee or player distance text goes right of the touch point unless that
					// would run off the edge. For example, with W 480 the limit is about 137: a
					// touch at x 400 leaves 80, so the text goes to 400-120 = 280, while a touch
					// at 200 puts it at 240.
					if(cosShowHandler.view_W-cosShowHandler.iTouchPx < cosShowHandler.view_W/3.5){//檢查點擊處符不符合TEXT顯示位置，橫向超出則將數值放左方
						fPx_for_TouchAndTeeDis=cosShowHandler.iTouchPx-cosShowHandler.view_W/4;
					}
					else{
						fPx_for_TouchAndTeeDis=cosShowHandler.iTouchPx+cosShowHandler.view_W/12;
					}
				}
				else{
					if(cosShowHandler.bmBk_W-cosShowHandler.iTouchPx < cosShowHandler.bmBk_W/3.5){//檢查點擊處符不符合TEXT顯示位置，橫向超出則將數值放左方
						fPx_for_TouchAndTeeDis=cosShowHandler.iTouchPx-cosShowHandler.view_W/4;
					}
					else{
						fPx_for_TouchAndTeeDis=cosShowHandler.iTouchPx+cosShowHandler.view_W/12;
					}
				}
				// Polygon maps with IsTrueGreen 1 draw no green-front lines; smart green points
				// are drawn further down instead.
				if((cPR.getMapType()==10||cPR.getMapType()==20)&&cosShowHandler.IsTrueGreen==1){
					;
				}
				else{
					mLinePaint.setStrokeWidth(fMeasureValue1);
					canvas.drawLine(cosShowHandler.iTouchPx, cosShowHandler.iTouchPy,
							cosShowHandler.iGFPointX, cosShowHandler.iGFPointY, mLinePaint);
					canvas.drawBitmap(bmWhitePoint, cosShowHandler.iGFPointX - bmWhitePoint.getWidth()/2f, 
										cosShowHandler.iGFPointY - bmWhitePoint.getHeight()/2f, mPaints);
					if(cosShowHandler.IsHaveGreen2){
						mLinePaint.setStrokeWidth(fMeasureValue1);
						canvas.drawLine(cosShowHandler.iTouchPx, cosShowHandler.iTouchPy,
								cosShowHandler.iG2FPointX, cosShowHandler.iG2FPointY, mLinePaint);
						canvas.drawBitmap(bmWhitePoint, cosShowHandler.iG2FPointX - bmWhitePoint.getWidth()/2f, 
										cosShowHandler.iG2FPointY - bmWhitePoint.getHeight()/2f, mPaints);
					}					
				}
				
				// With a valid fix, if DisLimit accepts the touch-to-player distance with limit
				// 5000, the line goes to the tee. Otherwise it goes to the player and the player
				// icon is drawn there. Without a fix it always goes to the tee.
				if((int)cosShowHandler.dbGPSLatitude!=999&&(int)cosShowHandler.dbGPSLongitude!=999){
					if(ClassOther.DisLimit(cosShowHandler.dbTextP_GPS_Distance,ClassGlobeValues.getInstance(CourseShow.this).getDisUnitType(),5000)){
						mLinePaint.setStrokeWidth(fMeasureValue1);
						canvas.drawLine(cosShowHandler.iTouchPx, cosShowHandler.iTouchPy,
								cosShowHandler.iTeePointX, cosShowHandler.iTeePointY, mLinePaint);
					}
					else{
						mLinePaint.setStrokeWidth(fMeasureValue1);
						canvas.drawLine(cosShowHandler.iTouchPx, cosShowHandler.iTouchPy,
								cosShowHandler.iGPSPointX, cosShowHandler.iGPSPointY, mLinePaint);
						//bmMan
						canvas.drawBitmap(bmMan, cosShowHandler.iGPSPointX - bmMan.getWidth()/2f, 
										cosShowHandler.iGPSPointY - bmMan.getHeight()/2f, mPaints);
					}
					
				}
				else{
					mLinePaint.setStrokeWidth(fMeasureValue1);
					canvas.drawLine(cosShowHandler.iTouchPx, cosShowHandler.iTouchPy,
							cosShowHandler.iTeePointX, cosShowHandler.iTeePointY, mLinePaint);
				}
				// The cross is drawn after the lines so that it sits on top of them.
				canvas.drawBitmap(bmTenWord, cosShowHandler.iTouchPx - bmTenWord.getWidth()/2f, 
									cosShowHandler.iTouchPy - bmTenWord.getHeight()/2f, mPaints);
				String strDisTouchAndGreenF;
				// The touch-to-green texts show --- when DisLimit rejects the value and 999 at 999
				// or more; the int cast truncates.
				if(!ClassOther.DisLimit(cosShowHandler.dbTextP_GreenF_Distance,ClassGlobeValues.getInstance(CourseShow.this).getDisUnitType(),5)){
					strDisTouchAndGreenF="---";
				}
				else{
					if((int)cosShowHandler.dbTextP_GreenF_Distance>=999){
						strDisTouchAndGreenF=999+"";
					}
					else{
						strDisTouchAndGreenF=(int)cosShowHandler.dbTextP_GreenF_Distance+"";
					}	
					
				}
				
				String strDisTouchAndGreen2F = null;
				if(cosShowHandler.IsHaveGreen2){
					if(!ClassOther.DisLimit(cosShowHandler.dbTextP_Green2F_Distance,ClassGlobeValues.getInstance(CourseShow.this).getDisUnitType(),5)){
						strDisTouchAndGreen2F="---";
					}
					else{
						if((int)cosShowHandler.dbTextP_Green2F_Distance>=999){
							strDisTouchAndGreen2F=999+"";
						}
						else{
							strDisTouchAndGreen2F=(int)cosShowHandler.dbTextP_Green2F_Distance+"";
						}	
						
					}
				}
				// Satellite maps draw white text over a black shadow and color maps the reverse.
				// Polygon maps draw no green-front text at this point.
				if(cPR.getMapType()==2||cPR.getMapType()==12){
					mTextPaint.setColor(Color.BLACK);
					canvas.drawText(strDisTouchAndGreenF, fPx_for_TouchAndGreenFDis + fMeasureValue2,
									fPy_for_TouchAndGreenFDis + fMeasureValue2, mTextPaint);//陰影
					mTextPaint.setColor(Color.WHITE);
					canvas.drawText(strDisTouchAndGreenF,
									   fPx_for_TouchAndGreenFDis,
									   fPy_for_TouchAndGreenFDis, mTextPaint);
					
					if(cosShowHandler.IsHaveGreen2){
						mTextPaint.setColor(Color.BLACK);
						canvas.drawText(strDisTouchAndGreen2F, fPx_for_TouchAndGreen2FDis + fMeasureValue2,
										fPy_for_TouchAndGreen2FDis + fMeasureValue2, mTextPaint);//陰影
						mTextPaint.setColor(Color.WHITE);
						canvas.drawText(strDisTouchAndGreen2F,
										   fPx_for_TouchAndGreen2FDis,
										   fPy_for_TouchAndGreen2FDis, mTextPaint);
					}
				}
				else if(cPR.getMapType()==1||cPR.getMapType()==21){
					mTextPaint.setColor(Color.WHITE);
					canvas.drawText(strDisTouchAndGreenF, fPx_for_TouchAndGreenFDis + fMeasureValue2,
									fPy_for_TouchAndGreenFDis + fMeasureValue2, mTextPaint);//陰影
					mTextPaint.setColor(Color.BLACK);
					canvas.drawText(strDisTouchAndGreenF, fPx_for_TouchAndGreenFDis,
									fPy_for_TouchAndGreenFDis, mTextPaint);
					if(cosShowHandler.IsHaveGreen2){
						mTextPaint.setColor(Color.WHITE);
						canvas.drawText(strDisTouchAndGreen2F, fPx_for_TouchAndGreen2FDis + fMeasureValue2,
										fPy_for_TouchAndGreen2FDis + fMeasureValue2, mTextPaint);//陰影
						mTextPaint.setColor(Color.BLACK);
						canvas.drawText(strDisTouchAndGreen2F,
										   fPx_for_TouchAndGreen2FDis,
										   fPy_for_TouchAndGreen2FDis, mTextPaint);
					}
					
				}				
				
				String strDisTouchAndTee;
				if(!ClassOther.DisLimit(cosShowHandler.dbTextP_Tee_Distance, ClassGlobeValues.getInstance(CourseShow.this).getDisUnitType(), 5)){
					strDisTouchAndTee="---";
				}
				else{
					if((int)cosShowHandler.dbTextP_Tee_Distance>=999){
						strDisTouchAndTee=999+"";
					}
					else{
						strDisTouchAndTee=(int)cosShowHandler.dbTextP_Tee_Distance+"";
					}	
				}
				String strDisTouchAndGps;
				if(!ClassOther.DisLimit(cosShowHandler.dbTextP_GPS_Distance, ClassGlobeValues.getInstance(CourseShow.this).getDisUnitType(), 5)){
					strDisTouchAndGps="---";
				}
				else{
					if((int)cosShowHandler.dbTextP_GPS_Distance>=999){
						strDisTouchAndGps=999+"";
					}
					else{
						strDisTouchAndGps=(int)cosShowHandler.dbTextP_GPS_Distance+"";
					}	
				}
				
				
				
				// The second text goes view_H/8 below the touch point and shows the tee or player
				// distance, chosen by the same rule as the line above.
				if(cPR.getMapType()==2||cPR.getMapType()==12){
					if((int)cosShowHandler.dbGPSLatitude!=999&&(int)cosShowHandler.dbGPSLongitude!=999){
						if(ClassOther.DisLimit(cosShowHandler.dbTextP_GPS_Distance,ClassGlobeValues.getInstance(CourseShow.this).getDisUnitType(),5000)){
							mTextPaint.setColor(Color.BLACK);
							canvas.drawText(strDisTouchAndTee, fPx_for_TouchAndTeeDis + fMeasureValue2, cosShowHandler.iTouchPy + cosShowHandler.view_H/8 + fMeasureValue2, mTextPaint);//陰影
							mTextPaint.setColor(Color.WHITE);
							canvas.drawText(strDisTouchAndTee,
									   fPx_for_TouchAndTeeDis,
									   cosShowHandler.iTouchPy + cosShowHandler.view_H/8, mTextPaint);
						}
						else{
							mTextPaint.setColor(Color.BLACK);
							canvas.drawText(strDisTouchAndGps, fPx_for_TouchAndTeeDis + fMeasureValue2, cosShowHandler.iTouchPy + cosShowHandler.view_H/8 + fMeasureValue2, mTextPaint);//陰影
							mTextPaint.setColor(Color.WHITE);
							canvas.drawText(strDisTouchAndGps,
									   fPx_for_TouchAndTeeDis,
									   cosShowHandler.iTouchPy + cosShowHandler.view_H/8, mTextPaint);
						}
					}
					else{
						
						mTextPaint.setColor(Color.BLACK);
						canvas.drawText(strDisTouchAndTee, fPx_for_TouchAndTeeDis + fMeasureValue2, cosShowHandler.iTouchPy + cosShowHandler.view_H/8 + fMeasureValue2, mTextPaint);//陰影
						mTextPaint.setColor(Color.WHITE);
						canvas.drawText(strDisTouchAndTee,
								   fPx_for_TouchAndTeeDis,
								   cosShowHandler.iTouchPy + cosShowHandler.view_H/8, mTextPaint);
					}
				}
				else if((cPR.getMapType()==10||cPR.getMapType()==20)&&cosShowHandler.IsTrueGreen==1){
					// Polygon maps repeat the tee-or-player text and then list each touched green
					// below it.
					if((int)cosShowHandler.dbGPSLatitude!=999&&(int)cosShowHandler.dbGPSLongitude!=999){
						if(ClassOther.DisLimit(cosShowHandler.dbTextP_GPS_Distance,ClassGlobeValues.getInstance(CourseShow.this).getDisUnitType(),5000)){
							mTextPaint.setColor(Color.BLACK);
							canvas.drawText(strDisTouchAndTee, fPx_for_TouchAndTeeDis + fMeasureValue2, cosShowHandler.iTouchPy + cosShowHandler.view_H/8 + fMeasureValue2, mTextPaint);//陰影
							mTextPaint.setColor(Color.WHITE);
							canvas.drawText(strDisTouchAndTee,
									   fPx_for_TouchAndTeeDis,
									   cosShowHandler.iTouchPy + cosShowHandler.view_H/8, mTextPaint);
						}
						else{
							mTextPaint.setColor(Color.BLACK);
							canvas.drawText(strDisTouchAndGps, fPx_for_TouchAndTeeDis + fMeasureValue2, cosShowHandler.iTouchPy + cosShowHandler.view_H/8 + fMeasureValue2, mTextPaint);//陰影
							mTextPaint.setColor(Color.WHITE);
							canvas.drawText(strDisTouchAndGps,
									   fPx_for_TouchAndTeeDis,
									   cosShowHandler.iTouchPy + cosShowHandler.view_H/8, mTextPaint);
						}
					}
					else{
						mTextPaint.setColor(Color.BLACK);
						canvas.drawText(strDisTouchAndTee, fPx_for_TouchAndTeeDis + fMeasureValue2, cosShowHandler.iTouchPy + cosShowHandler.view_H/8 + fMeasureValue2, mTextPaint);//陰影
						mTextPaint.setColor(Color.WHITE);
						canvas.drawText(strDisTouchAndTee,
								   fPx_for_TouchAndTeeDis,
								   cosShowHandler.iTouchPy + cosShowHandler.view_H/8, mTextPaint);
					}
					// A hole without polygon data lists no touched greens.
					ClassOneHoleForPolygon cOHP=cPR.getPolygonOfThisHole();
					List<List<Integer>> _listGreenPolygonX=cOHP==null?null:cOHP.getListGreenX();
					List<List<Integer>> _listGreen2PolygonX=cOHP==null?null:cOHP.getListGreen2X();
					// Each green the touch line crosses gets a point at its smart front and a
					// distance line, stacked 50 px apart below the main text. For example, the
					// first crossed green's text sits 50 px lower and the next one 100 px lower.
					int addvalue=50;
					if(_listGreenPolygonX!=null){
						for(int ii=0;ii<_listGreenPolygonX.size();ii++){
							if(cosShowHandler.IsToushCrossGreen.get(ii))//Touch碰觸到果嶺
							{
								canvas.drawBitmap(bmWhitePoint2, cosShowHandler.iSmartGFPointX.get(ii) - bmWhitePoint2.getWidth()/2f, 
										cosShowHandler.iSmartGFPointY.get(ii) - bmWhitePoint2.getHeight()/2f, mPaints);
								if((int)cosShowHandler.dbGPSLatitude!=999&&(int)cosShowHandler.dbGPSLongitude!=999){
									if(ClassOther.DisLimit(cosShowHandler.dbTextP_GPS_Distance,ClassGlobeValues.getInstance(CourseShow.this).getDisUnitType(),5000)){
								    	String strDisSmartGFAndTee;
								    	if(!ClassOther.DisLimit(cosShowHandler.Dis_SmartGF_Tee.get(ii).doubleValue(),ClassGlobeValues.getInstance(CourseShow.this).getDisUnitType(),5)){
								    		strDisSmartGFAndTee="---";
								    	}
								    	else{
								    		if(cosShowHandler.Dis_SmartGF_Tee.get(ii).intValue()>=999){
								    			strDisSmartGFAndTee=999+"";
								    		}
								    		else{
								    			strDisSmartGFAndTee=cosShowHandler.Dis_SmartGF_Tee.get(ii).intValue()+"";
								    		}
								    	}
										mTextPaint.setColor(Color.BLACK);
										canvas.drawText(strDisSmartGFAndTee, fPx_for_TouchAndTeeDis + fMeasureValue2, cosShowHandler.iTouchPy + cosShowHandler.view_H/8 + fMeasureValue2 + addvalue, mTextPaint);//陰影
										mTextPaint.setColor(Color.argb(255, 122, 250, 0));
										canvas.drawText(strDisSmartGFAndTee,
												   fPx_for_TouchAndTeeDis ,
												   cosShowHandler.iTouchPy + cosShowHandler.view_H/8 + addvalue, mTextPaint);
										addvalue=addvalue+50;
									}
									else{
										String strDisSmartGFAndGps;
								    	if(!ClassOther.DisLimit(cosShowHandler.Dis_SmartGF_GPS.get(ii).doubleValue(),ClassGlobeValues.getInstance(CourseShow.this).getDisUnitType(),5)){
								    		strDisSmartGFAndGps="---";
								    	}
								    	else{
								    		if(cosShowHandler.Dis_SmartGF_GPS.get(ii).intValue()>=999){
								    			strDisSmartGFAndGps=999+"";
								    		}
								    		else{
								    			strDisSmartGFAndGps=cosShowHandler.Dis_SmartGF_GPS.get(ii).intValue()+"";
								    		}
								    	}
										mTextPaint.setColor(Color.BLACK);
										canvas.drawText(strDisSmartGFAndGps, fPx_for_TouchAndTeeDis + fMeasureValue2, cosShowHandler.iTouchPy + cosShowHandler.view_H/8 + fMeasureValue2 + addvalue, mTextPaint);//陰影
										mTextPaint.setColor(Color.argb(255, 122, 250, 0));
										canvas.drawText(strDisSmartGFAndGps,
												   fPx_for_TouchAndTeeDis ,
												   cosShowHandler.iTouchPy + cosShowHandler.view_H/8 + addvalue, mTextPaint);
										addvalue=addvalue+50;
									}
									
								}
								else{
									String strDisSmartGFAndTee;
									
								    if(!ClassOther.DisLimit(cosShowHandler.Dis_SmartGF_Tee.get(ii).doubleValue(),ClassGlobeValues.getInstance(CourseShow.this).getDisUnitType(),5)){
								    	strDisSmartGFAndTee="---";
								    	
								    }
								    else{
								    	if(cosShowHandler.Dis_SmartGF_Tee.get(ii).intValue()>=999){
								    		strDisSmartGFAndTee=999+"";
								    	
								    	}
								    	else{
								    		strDisSmartGFAndTee=cosShowHandler.Dis_SmartGF_Tee.get(ii).intValue()+"";
								    		
								    	}
								    	
								    }
									mTextPaint.setColor(Color.BLACK);
									
									canvas.drawText(strDisSmartGFAndTee, fPx_for_TouchAndTeeDis + fMeasureValue2, cosShowHandler.iTouchPy + cosShowHandler.view_H/8 + fMeasureValue2 + addvalue, mTextPaint);//陰影
									
									mTextPaint.setColor(Color.argb(255, 122, 250, 0));
									
									canvas.drawText(strDisSmartGFAndTee,
											   fPx_for_TouchAndTeeDis ,
											   cosShowHandler.iTouchPy + cosShowHandler.view_H/8 + addvalue, mTextPaint);
									addvalue=addvalue+50;
								}
							}
						}
					}
					// Second-green crossings use the same layout in the second green's hue,
					// starting at the current stack offset.
					if(_listGreen2PolygonX!=null){
						for(int jj=0;jj<_listGreen2PolygonX.size();jj++){
							if(cosShowHandler.IsToushCrossGreen2.get(jj))//Touch碰觸到果嶺
							{
								canvas.drawBitmap(bmWhitePoint2, cosShowHandler.iSmartG2FPointX.get(jj) - bmWhitePoint2.getWidth()/2f, 
										cosShowHandler.iSmartG2FPointY.get(jj) - bmWhitePoint2.getHeight()/2f, mPaints);
								if((int)cosShowHandler.dbGPSLatitude!=999&&(int)cosShowHandler.dbGPSLongitude!=999){
									if(ClassOther.DisLimit(cosShowHandler.dbTextP_GPS_Distance,ClassGlobeValues.getInstance(CourseShow.this).getDisUnitType(),5000)){
										String strDisSmartG2FAndTee;
								    	if(!ClassOther.DisLimit(cosShowHandler.Dis_SmartG2F_Tee.get(jj).doubleValue(),ClassGlobeValues.getInstance(CourseShow.this).getDisUnitType(),5)){
								    		strDisSmartG2FAndTee="---";
								    	}
								    	else{
								    		if(cosShowHandler.Dis_SmartG2F_Tee.get(jj).intValue()>=999){
								    			strDisSmartG2FAndTee=999+"";
								    		}
								    		else{
								    			strDisSmartG2FAndTee=cosShowHandler.Dis_SmartG2F_Tee.get(jj).intValue()+"";
								    		}
								    	}
								    	mTextPaint.setColor(Color.BLACK);
										canvas.drawText(strDisSmartG2FAndTee, fPx_for_TouchAndTeeDis + fMeasureValue2, cosShowHandler.iTouchPy + cosShowHandler.view_H/8 + fMeasureValue2 + addvalue, mTextPaint);//陰影
										mTextPaint.setColor(Color.argb(255, 0, 250, 128));
										canvas.drawText(strDisSmartG2FAndTee,
												   fPx_for_TouchAndTeeDis ,
												   cosShowHandler.iTouchPy + cosShowHandler.view_H/8 + addvalue, mTextPaint);
										
									}
									else{
										String strDisSmartG2FAndGps;
								    	if(!ClassOther.DisLimit(cosShowHandler.Dis_SmartG2F_GPS.get(jj).doubleValue(),ClassGlobeValues.getInstance(CourseShow.this).getDisUnitType(),5)){
								    		strDisSmartG2FAndGps="---";
								    	}
								    	else{
								    		if(cosShowHandler.Dis_SmartG2F_GPS.get(jj).intValue()>=999){
								    			strDisSmartG2FAndGps=999+"";
								    		}
								    		else{
								    			strDisSmartG2FAndGps=cosShowHandler.Dis_SmartG2F_GPS.get(jj).intValue()+"";
								    		}
								    	}
								    	mTextPaint.setColor(Color.BLACK);
										canvas.drawText(strDisSmartG2FAndGps, fPx_for_TouchAndTeeDis + fMeasureValue2, cosShowHandler.iTouchPy + cosShowHandler.view_H/8 + fMeasureValue2 + addvalue, mTextPaint);//陰影
										mTextPaint.setColor(Color.argb(255, 0, 250, 128));
										canvas.drawText(strDisSmartG2FAndGps,
												   fPx_for_TouchAndTeeDis ,
												   cosShowHandler.iTouchPy + cosShowHandler.view_H/8 + addvalue, mTextPaint);
									}
									
									
								}
								else{
									String strDisSmartG2FAndTee;
									
								    if(!ClassOther.DisLimit(cosShowHandler.Dis_SmartG2F_Tee.get(jj).doubleValue(),ClassGlobeValues.getInstance(CourseShow.this).getDisUnitType(),5)){
								    	strDisSmartG2FAndTee="---";
								    	
								    }
								    else{
								    	if(cosShowHandler.Dis_SmartG2F_Tee.get(jj).intValue()>=999){
								    		strDisSmartG2FAndTee=999+"";
								    	
								    	}
								    	else{
								    		strDisSmartG2FAndTee=cosShowHandler.Dis_SmartG2F_Tee.get(jj).intValue()+"";
								    		
								    	}
								    	
								    }
									mTextPaint.setColor(Color.BLACK);
									canvas.drawText(strDisSmartG2FAndTee, fPx_for_TouchAndTeeDis + fMeasureValue2, cosShowHandler.iTouchPy + cosShowHandler.view_H/8 + fMeasureValue2 + addvalue, mTextPaint);//陰影
									mTextPaint.setColor(Color.argb(255, 0, 250, 128));
									canvas.drawText(strDisSmartG2FAndTee,
											   fPx_for_TouchAndTeeDis ,
											   cosShowHandler.iTouchPy + cosShowHandler.view_H/8 + addvalue, mTextPaint);
									
									
								}
								
							}
						}
					}
							
				}	
				
				else if(cPR.getMapType()==1||cPR.getMapType()==21){
					// Color maps use white shadows under black text, the reverse of satellite
					// maps.
					if((int)cosShowHandler.dbGPSLatitude!=999&&(int)cosShowHandler.dbGPSLongitude!=999){
						if(ClassOther.DisLimit(cosShowHandler.dbTextP_GPS_Distance,ClassGlobeValues.getInstance(CourseShow.this).getDisUnitType(),5000)){
							mTextPaint.setColor(Color.WHITE);
							canvas.drawText(strDisTouchAndTee, fPx_for_TouchAndTeeDis + fMeasureValue2, cosShowHandler.iTouchPy + cosShowHandler.view_H/8 + fMeasureValue2, mTextPaint);//陰影
							mTextPaint.setColor(Color.BLACK);
							canvas.drawText(strDisTouchAndTee,
									   fPx_for_TouchAndTeeDis,
									   cosShowHandler.iTouchPy + cosShowHandler.view_H/8, mTextPaint);
						}
						else{
							mTextPaint.setColor(Color.WHITE);
							canvas.drawText(strDisTouchAndGps, fPx_for_TouchAndTeeDis + fMeasureValue2, cosShowHandler.iTouchPy + cosShowHandler.view_H/8 + fMeasureValue2, mTextPaint);//陰影
							mTextPaint.setColor(Color.BLACK);
							canvas.drawText(strDisTouchAndGps,
									   fPx_for_TouchAndTeeDis,
									   cosShowHandler.iTouchPy + cosShowHandler.view_H/8, mTextPaint);
						}
					}
					else{
						mTextPaint.setColor(Color.WHITE);
						canvas.drawText(strDisTouchAndTee, fPx_for_TouchAndTeeDis + fMeasureValue2, cosShowHandler.iTouchPy + cosShowHandler.view_H/8 + fMeasureValue2, mTextPaint);//陰影
						mTextPaint.setColor(Color.BLACK);
						canvas.drawText(strDisTouchAndTee,
								   fPx_for_TouchAndTeeDis,
								   cosShowHandler.iTouchPy + cosShowHandler.view_H/8, mTextPaint);
					}
					
				}
			}
			
			System.gc();
			
		}
		
		/**
		 * Only a finger-down acts. It stores the point, and on satellite maps it ignores an x
		 * beyond bmBk_W. The down and up handlers run together, so each tap shows measuring mode
		 * for 3 seconds.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			Log.d("TouchEvent", event.toString());
			float x = event.getX();
			float y = event.getY();
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					cosShowHandler.iTouchPx = (int)x;
					cosShowHandler.iTouchPy = (int)y;
					// On satellite maps the view can be wider than the background, so touches
					// right of bmBk_W are dropped.
					if(cPR.getMapType()==2||cPR.getMapType()==12){
						if(cosShowHandler.iTouchPx>cosShowHandler.bmBk_W){
							;
						}
						else{
							if((cPR.getMapType()==10||cPR.getMapType()==20)&&cosShowHandler.IsTrueGreen==0)
							{
								;
							}
							else
							{
								handleTouchEvenDown();
								handleTouchEvenUp();
							}
						}
					}
					else{
						if((cPR.getMapType()==10||cPR.getMapType()==20)&&cosShowHandler.IsTrueGreen==0)
						{
							;
						}
						else{
							handleTouchEvenDown();
							handleTouchEvenUp();
						}
					}
					
					break;
			}
			// Returns true for every action, so this view keeps the whole gesture.
			return true;
		}
	}
	
	
	/**
	 * Recomputes the touch distances and redraws the touch layer without changing the other
	 * layers.
	 */
	private void handleTouchEvenMove(){
		cosShowHandler.getTouchEvent();
		
		drawTouchEvent();		
	}
	/**
	 * Replaces any pending reset with one 3000 ms from now, so repeated taps extend measuring
	 * mode.
	 */
	private void handleTouchEvenUp(){
		handlerForTouch.removeCallbacks(runnableForTouch);
		
		handlerForTouch = new Handler();
		handlerForTouch.postDelayed(runnableForTouch, 3000);
	}
	/**
	 * Enters measuring mode. IsTouching tells the location and satellite callbacks to refresh only
	 * the touch layer, and the line, icon and player layers and all distance labels are hidden.
	 */
	private void handleTouchEvenDown(){
		cosShowHandler.IsTouching=true;		
			
		cosShowHandler.IsDrawLine=0;
		drawViewforLine.setVisibility(View.GONE);
		
		cosShowHandler.IsDrawIcon=0;
		drawViewforIcon.setVisibility(View.GONE);
		
		cosShowHandler.IsDrawMan=0;
		drawViewforMan.setVisibility(View.GONE);
		
		for(int ii=0;ii<txtDis.length;ii++){
			txtDis[ii].setText("");
			txtDis[ii].setVisibility(View.GONE);
		}
		txtDisBCF[0].setText("");
    	txtDisBCF[1].setText("");
    	txtDisBCF[2].setText("");
    	txtDisBCF[3].setText("");
    	txtDisBCF[4].setText("");
    	txtDisBCF[5].setText("");
    	txtDisBCF[0].setVisibility(View.GONE);
    	txtDisBCF[1].setVisibility(View.GONE);
    	txtDisBCF[2].setVisibility(View.GONE);
    	txtDisBCF[3].setVisibility(View.GONE);
    	txtDisBCF[4].setVisibility(View.GONE);
    	txtDisBCF[5].setVisibility(View.GONE);
    	// INVISIBLE rather than GONE keeps the panels' space, so the layout does not shift;
    	// drawObjDis makes them visible again.
    	LLDisAll0.setVisibility(4);
		LLGps.setVisibility(4);
		
		cosShowHandler.getTouchEvent();		
		drawTouchEvent();		
	}
	
	/**
	 * Draws the player icon centred on the handler's GPS pixel point, but only when drawMan has
	 * set IsDrawMan to 1.
	 */
	public class DrawViewforMan extends View {
		private Matrix matrix;
		private Paint mPaints = new Paint();
		public DrawViewforMan(Context context) {
			super(context);
			
			if(bmMan == null){
				bmMan = cosShowHandler.getBmRedMan();
			}
			
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if(cosShowHandler.IsDrawMan==1){
				
				canvas.drawBitmap(bmMan, cosShowHandler.iGPSPointX - bmMan.getWidth()/2f, cosShowHandler.iGPSPointY - bmMan.getHeight()/2f, mPaints);
				
				System.gc();
			}
		}
	}
	
	/**
	 * Callback interface for the record button's RecoredJni object; listener gives it the upload
	 * code.
	 */
	public interface MethodCallBack
	{
		void courseShowCallBack();
	}
	
	/**
	 * Leaves measuring mode 3 seconds after the last tap. It clears IsTouching, recomputes the GPS
	 * distances, restores the normal layers and panels, and clears the touch layer.
	 */
	private Runnable runnableForTouch = new Runnable(){
		public void run() {	
			cosShowHandler.IsTouching=false;
			draw_Obj_Dis_Line();
			cosShowHandler.getGpsXY();
			cosShowHandler.getGpsObjDis();
			drawObjIcon();							
			drawObjDis();
			drawMan();
			// Setting IsDrawTouch to 0 before the invalidate makes the touch layer redraw empty.
			cosShowHandler.IsDrawTouch=0;
			drawViewforTouch.postInvalidate();	
		}
    };
    
    
    /**
     * Polls every 500 ms until the satellite load state reads 2, then closes the dialog and shows
     * the satellite map. onPause cancels the poll.
     */
    private Runnable runnableForWattingSat = new Runnable(){
		public void run() {	
			if(cPR.getCheckAndLoadSatMapType()==2){
				removeDialog(DIALOG2_KEY);
				handlerForWattingSat.removeCallbacks(runnableForWattingSat);
				SatMapShow();
			}
			else{
				handlerForWattingSat.removeCallbacks(runnableForWattingSat);
				handlerForWattingSat.postDelayed(runnableForWattingSat, 500);
			}	
		}
    };
    
    /**
     * Same polling for the map load state; once it reads 2 it closes the dialog and calls FWShow.
     */
    private Runnable runnableForWattingMap = new Runnable(){
		public void run() {	
			if(cPR.getCheckAndLoadMapType()==2){
				removeDialog(DIALOG2_KEY);
				handlerForWattingMap.removeCallbacks(runnableForWattingMap);
				FWShow();
			}
			else{
				handlerForWattingMap.removeCallbacks(runnableForWattingMap);
				handlerForWattingMap.postDelayed(runnableForWattingMap, 500);
			}	
		}
    };
	
	/**
	 * Same polling for the polygon load state; once it reads 2 it closes the dialog and calls
	 * GreenShow.
	 */
	private Runnable runnableForWattingPolygon = new Runnable(){
		public void run() {	
			if(cPR.getCheckAndLoadPolygonType()==2){
				removeDialog(DIALOG2_KEY);
				handlerForWattingSat.removeCallbacks(runnableForWattingMap);
				GreenShow();
			}
			else{
				handlerForWattingPolygon.removeCallbacks(runnableForWattingPolygon);
				handlerForWattingPolygon.postDelayed(runnableForWattingPolygon, 500);
			}	
		}
    };
    
    /**
     * Stops all location updates; it is queued four hours after onPause and cancelled by onResume.
     */
    private Runnable runnableForPause = new Runnable(){
		public void run() {	
			mgr.removeUpdates(CourseShow.this);
		}
    };  
    
    /**
     * Static hook that copies the getCosGB distance, Dis_GreenC_GPS, the getCosGF distance, the
     * par and the hole number into GolfService's static fields, with distances truncated to int.
     * It does nothing when the handler is null.
     */
    public static void forGS(){
      if(cosShowHandler!=null){
    	  GolfService.B=(int)cPR.getThisHole().getCosGB().getDis_Obj_GPS();
    	  GolfService.C=(int)cosShowHandler.Dis_GreenC_GPS;
    	  GolfService.F=(int)cPR.getThisHole().getCosGF().getDis_Obj_GPS();
	  	  GolfService.P=cPR.getParOfThisHole();
	  	  GolfService.H=cPR.getHoleNum();
      }	  
	  
  }


	/**
	 * Provider on and off changes are not handled here; NextClick checks the gps provider on its
	 * own.
	 */
	@Override
	public void onProviderDisabled(String provider) {}


	@Override
	public void onProviderEnabled(String provider) {}


	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}
	
	/**
	 * The empty body makes the back key do nothing, so the screen is left only through its own
	 * buttons.
	 */
	@Override
	public void onBackPressed() {}

}
