/*
 * Runs the golf main menu: onCreate inflates a custom title bar into the layout and wires six menu
 * tiles, each opening another screen. Every onResume first checks a pending-destination code held
 * in the shared ClassGlobeValues singleton; if a redirect fires, the code is reset to 0 and the
 * target screen opens. Otherwise the title bar is set up for one of three states: logged out,
 * round running, or idle. onPause stops the flippers, the Back key asks for confirmation before
 * finishing, and onDestroy clears the play-round memory in the singleton.
 */
package com.calnozo.smartwatch.Golf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calnozo.smartwatch.Golf.Account.Account;
import com.calnozo.smartwatch.Golf.Info.Info_Demo2;
import com.calnozo.smartwatch.Golf.MyCourse.ClassPlayRound;
import com.calnozo.smartwatch.Golf.Record.Record;
import com.calnozo.smartwatch.Golf.Search.CountryListSearch;
import com.calnozo.smartwatch.Golf.Search.DisSearch;
import com.calnozo.smartwatch.Golf.Setting.Settings;
import com.calnozo.smartwatch.Golf.Share.Share;
import com.calnozo.smartwatch.fragment.LoginNew;

import homepage.PlayOrderActivity;

public class GolfMenu extends BergerActivity {

	
	private View titleView2;
	private LinearLayout LLTitle;
	private Button btnTitle2BtnR, btnTitle2BtnL;
	private TextView txtTitle2;
	private ViewFlipper VFforTitle2,VFforPlay;
	
	private ImageButton btnPlay,btnRec,btnShare,btnPro,btnUp,btnSetting;
	private TextView txtPlay,txtRec,txtShare,txtPro,txtUp,txtSetting;
	
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.golf_menu);
		// views() must run before listener(), because the listeners are attached to fields that
		// views() assigns; reversing them gives a NullPointerException.
		views();
		listener();
	}
	protected void onDestroy() {
		super.onDestroy();
		// Play-round data lives in the process-wide singleton, so it outlives this activity unless
		// it is cleared here.
		ClassGlobeValues.getInstance(this).clearPlayRunMemory();
		System.gc();
	}
	protected void onResume() {
		super.onResume();

		// Pending navigation requested elsewhere in the app; a redirect leaves this screen untouched
		if( ClassGlobeValues.getInstance( this ).getMainToWhere() == 1 ){
		}else if( ClassGlobeValues.getInstance( this ).getMainToWhere() == 2 ){
			// The code is reset before leaving so the redirect fires once. For example, with code
			// 2 it becomes 0 and PlayOrderActivity opens with tag "gps"; when the user returns,
			// onResume sees 0 and goes on to the title setup.
			ClassGlobeValues.getInstance( this ).setMainToWhere( 0 );
			
			Intent it = new Intent();
			it.setClass( this, PlayOrderActivity.class );
			it.putExtra( "tag", "gps" );
			startActivity( it );
			// Returning skips the title setup; it runs on the next resume, when the code is 0.
			return;
		}else if( ClassGlobeValues.getInstance( this ).getMainToWhere() == 3 ){
			ClassGlobeValues.getInstance( this ).setMainToWhere( 0 );
			
			Intent it = new Intent();
			Bundle bl = new Bundle();
			bl.putInt("WHO_USE_THIS", 1);
			it.putExtras(bl);
			it.setClass(this,CountryListSearch.class);
			startActivity( it );
			return;
		}else if( ClassGlobeValues.getInstance( this ).getMainToWhere() == 4 ){
			ClassGlobeValues.getInstance( this ).setMainToWhere( 0 );
			
			Intent it = new Intent();
			it.setClass( this, DisSearch.class );
			startActivity( it );
			return;
		}else if( ClassGlobeValues.getInstance( this ).getMainToWhere() == 5 ){
		}else if( ClassGlobeValues.getInstance( this ).getMainToWhere() == 6 ){
			ClassGlobeValues.getInstance( this ).setMainToWhere( 0 );
			
			Intent it = new Intent();
			it.setClass( this, Info_Demo2.class );
			startActivity( it );
			return;
		}
		
		// Back type is 0 while the menu is showing; Back() sets it to 1 just before finishing.
		ClassGlobeValues.getInstance( this ).setBackType( 0 );
		
		// A null email means no login, and this takes priority over a running round. The right
		// button then becomes a 75-wide Login button, whereas the running-round state makes it a
		// 35-wide arrow.
		if(ClassGlobeValues.getInstance( this ).getEmail()==null){
			txtTitle2.setText( R.string.GolfMenu );
			LLTitle.setBackgroundResource( R.drawable.title_bar_shadow );
			btnTitle2BtnR.setBackgroundResource( R.drawable.button_pressed_blue_type1 );
			btnTitle2BtnR.getLayoutParams().width = 75;
			btnTitle2BtnR.setVisibility(View.VISIBLE);
			btnTitle2BtnR.setText( R.string.Login );
		}
		else if( ClassGlobeValues.getInstance( this ).getPlayRound().IsRunning() )
		{
			txtTitle2.setText( R.string.Round_In_Progress );
			LLTitle.setBackgroundResource( R.drawable.button_pressed_white_type2 );
			btnTitle2BtnR.setText( "" );
			btnTitle2BtnR.setBackgroundResource( R.drawable.arrow );
			// Width is written directly into the existing layout params, so this branch and the
			// login branch each overwrite the other's value.
			btnTitle2BtnR.getLayoutParams().width = 35;
			btnTitle2BtnR.setVisibility(View.VISIBLE);
			
			// Only the running-round state starts the title flipper, with push_right animations
			// replacing the push_up ones set in views(); onPause stops it again.
			VFforTitle2.setVisibility( VFforTitle2.VISIBLE );
			VFforTitle2.setInAnimation( AnimationUtils.loadAnimation(this, R.anim.push_right_in) );
			VFforTitle2.setOutAnimation( AnimationUtils.loadAnimation(this,R.anim.push_right_out) );
			VFforTitle2.startFlipping();
		}else{
			txtTitle2.setText( R.string.GolfMenu );
			LLTitle.setBackgroundResource( R.drawable.title_bar_shadow );
			btnTitle2BtnR.setVisibility(View.INVISIBLE);			
		}
		
		
		ClassGlobeValues.getInstance( this ).getUserLevel();
		// The tile label shows Account when logged out or at user level "1", and Upgrade for any
		// other level; a null level leaves the label from views() or the previous resume.
		if(ClassGlobeValues.getInstance( this ).getEmail()==null)
			txtUp.setText(getString(R.string.Account));
		else{
			if(ClassGlobeValues.getInstance( this ).getUserLevel()==null){
				
			}else if(ClassGlobeValues.getInstance( this ).getUserLevel().equals("1"))
				txtUp.setText(R.string.Account);
			else
				txtUp.setText(R.string.Upgrade);
		}
	}
	protected void onPause(){
		super.onPause();
		// Both flippers stop while the screen is hidden; onResume restarts only the title flipper,
		// and only when a round is running.
		VFforTitle2.stopFlipping();
		VFforPlay.stopFlipping();
	}
	private void views(){
		
		LLTitle = (LinearLayout)findViewById( R.id.LLGolfMenu_Title );
    	// title2 is inflated with no parent and then added to LLTitle, so its children are looked
    	// up through titleView2 rather than the activity.
    	titleView2 = LayoutInflater.from(this).inflate(R.layout.title2,null);
    	LLTitle.addView( titleView2 );
    	
    	txtTitle2 	= (TextView)titleView2.findViewById( R.id.txtTitle2Text );
    	txtTitle2.getPaint().setFakeBoldText(true);
    	
    	btnTitle2BtnL	= (Button)titleView2.findViewById( R.id.btnTitle2BtnL );
    	
    	
    	btnTitle2BtnL.getPaint().setFakeBoldText(true);
    	
    	btnTitle2BtnR 	= (Button)titleView2.findViewById( R.id.btnTitle2BtnR1 );
    	btnTitle2BtnR.getPaint().setFakeBoldText(true);
    	
    	VFforTitle2 = (ViewFlipper)titleView2.findViewById( R.id.VFTitle2 );
    	VFforTitle2.setInAnimation( AnimationUtils.loadAnimation(this, R.anim.push_up_in) );
    	VFforTitle2.setOutAnimation( AnimationUtils.loadAnimation(this,R.anim.push_up_out) );
    	
    	
    	
    	btnPlay = (ImageButton)findViewById(R.id.imgBtnMenuPlay);
    	btnRec = (ImageButton)findViewById(R.id.imgBtnMenuRec);
    	btnShare = (ImageButton)findViewById(R.id.imgBtnMenuShare);
    	btnPro = (ImageButton)findViewById(R.id.imgBtnMenuPro);
    	btnUp = (ImageButton)findViewById(R.id.imgBtnMenuUpgrade);
    	btnSetting = (ImageButton)findViewById(R.id.imgBtnMenuSetting);
    	
		txtPlay = (TextView)findViewById(R.id.txtMenuPlay);
    	txtRec = (TextView)findViewById(R.id.txtMenuRec);
    	txtShare = (TextView)findViewById(R.id.txtMenuShare);
    	txtPro = (TextView)findViewById(R.id.txtMenuPro);
    	txtUp = (TextView)findViewById(R.id.txtMenuUpgrade);
    	txtSetting = (TextView)findViewById(R.id.txtMenuSetting);
    	
    	// These labels are defaults; onResume later overwrites txtUp according to the login state
    	// and user level.
    	txtPlay.setText(R.string.Play);
    	txtRec.setText(R.string.Record2);
    	txtShare.setText(R.string.Share);
    	txtPro.setText(R.string.Profile);
    	txtUp.setText(R.string.Upgrade);
    	txtSetting.setText(R.string.settings);
    	
    	VFforPlay = (ViewFlipper)findViewById( R.id.VFMenuPlay );
    	VFforPlay.setInAnimation( AnimationUtils.loadAnimation(this, R.anim.push_up_in) );
    	VFforPlay.setOutAnimation( AnimationUtils.loadAnimation(this,R.anim.push_up_out) );
	}
	
	
	private void listener(){
		
		btnRec.setOnClickListener( new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent();
				it.setClass( GolfMenu.this, Record.class );	
				startActivity( it );
			}
    	});
		
		// Tapping anywhere on the title bar does something only while a round runs: it shows
		// DIALOG2_KEY, reloads the round through CheckAndLoadFile on the UI thread, and then
		// removes the dialog. The right button does the same when logged in.
		LLTitle.setOnClickListener( new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if(ClassGlobeValues.getInstance( GolfMenu.this ).getPlayRound().IsRunning()){
					
					GolfMenu.this.showDialog( DIALOG2_KEY );
					ClassGlobeValues.getInstance( GolfMenu.this ).getPlayRound().CheckAndLoadFile();
					ClassPlayRound cPR = ClassGlobeValues.getInstance( GolfMenu.this ).getPlayRound();
					if( cPR.getIndexOfPlay() != 0.0f ){
						if( cPR.getIndexOfPlay() == 9.5 ){
						}
					}
					GolfMenu.this.removeDialog( DIALOG2_KEY );
				}
			}
    	});
	
		
		btnTitle2BtnR.setOnClickListener( new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Mirrors the state choice in onResume: logged out opens login, a running round
				// reloads it, and the idle state has no action because the button is hidden.
				if(ClassGlobeValues.getInstance( GolfMenu.this ).getEmail()==null){
					Intent it = new Intent();
					it.setClass(GolfMenu.this,LoginNew.class);
					startActivity(it);
				}
				else if( ClassGlobeValues.getInstance( GolfMenu.this ).getPlayRound().IsRunning() ){
					
					GolfMenu.this.showDialog( DIALOG2_KEY );
					ClassGlobeValues.getInstance( GolfMenu.this ).getPlayRound().CheckAndLoadFile();
					ClassPlayRound cPR = ClassGlobeValues.getInstance( GolfMenu.this ).getPlayRound();
					if( cPR.getIndexOfPlay() != 0.0f ){
						if( cPR.getIndexOfPlay() == 9.5 ){
						}
					}
					GolfMenu.this.removeDialog( DIALOG2_KEY );
				}
			}
    	});
		
		btnTitle2BtnL.setOnClickListener( new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				startActivity( new Intent( 
						GolfMenu.this, 
						Info_Demo2.class
				) );
			}
    	});
		
		
		btnSetting.setOnClickListener( new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent();
				it.setClass(GolfMenu.this,Settings.class);
				startActivity(it);
			}
    	});
		
		btnPlay.setOnClickListener( new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent();
				it.setClass(GolfMenu.this,PlayOrderActivity.class);
				it.putExtra("tag", "gps");
				startActivity(it);
			}
    	});
		btnShare.setOnClickListener( new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent();
				it.setClass(GolfMenu.this,Share.class);
				startActivity(it);
			}
    	});
		btnPro.setOnClickListener( new OnClickListener(){
			@Override
			public void onClick(View arg0) {
			}
    	});
		btnUp.setOnClickListener( new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				startActivity( new Intent( 
				GolfMenu.this, 
				Account.class
				) );
			}
    	});
	}
	/**
	 * Static, so any activity can use it: Yes records back type 1 on the singleton and finishes
	 * the given activity, while No only closes the dialog.
	 */
	private static void Back( final Activity activity, String msg ){
		AlertDialog.Builder ad = new AlertDialog.Builder(activity);
		
		ad.setMessage( msg );
		ad.setPositiveButton( activity.getText( R.string.yes ), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				ClassGlobeValues.getInstance( activity ).setBackType( 1 );
				activity.finish();
			}
		});
		ad.setNeutralButton( activity.getText( R.string.no ), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});
		ad.show();
    }
    public void onBackPressed(){
    	// super.onBackPressed is not called, so the menu closes only through the Yes button of the
    	// dialog.
    	Back(GolfMenu.this,getString(R.string.IsExit));
    }

}
