/*
 * Main settings screen: it shows the distance unit and record-sharing choices, plus rows for app
 * info, telling a friend by email, and the FAQ. viewsShow reads the current values from the
 * ClassGlobeValues singleton on every resume, so a choice made in SettingsP2 shows up once the
 * user returns. The distance-unit and sharing rows both open SettingsP2 and tell it which setting
 * to edit through the SETTING_FOR_WHO extra. The other rows start Info_Demo2, an email send intent
 * or FAQ.
 */
package com.calnozo.smartwatch.Golf.Setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.Info.Info_Demo2;
import com.calnozo.smartwatch.Golf.R;

public class Settings extends BergerActivity {
	/**
	 * These are the tappable rows, and only these get click handlers in listener.
	 */
	private LinearLayout LLDisUnit, LLShareRec, LLAppInfo, LLTellFd, LLFAQ;
	private TextView labDisUnit, txtDisUnit, labGpsSetting, labRecSetting, labShareRec, txtShareRec,
					 labAboutGolf, labAppInfo, labTellFd, labFAQ, labVer, txtVer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		
		views();
		listener();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back from SettingsP2 calls onRestart and then onResume, so the labels are
		// refreshed twice; either call alone would pick up the new value.
		viewsShow();
	}
	
	@Override
	protected void onResume() {
		viewsShow();
		super.onResume();
	}
	
	private void views() {
		LinearLayout LLTitle = (LinearLayout) findViewById(R.id.LLSettings_Title);
		// titleView, txtTitle and btnTitleBtnL are inherited from BergerActivity; the shared title
		// bar is placed inside this screen's header layout.
		LLTitle.addView(titleView);
		txtTitle.setText(R.string.settings);
		btnTitleBtnL.setText(R.string.back);
		
		LLDisUnit = (LinearLayout) findViewById(R.id.LLSettings_DisUnit);
		labDisUnit = (TextView) findViewById(R.id.labSettings_DisUnit);
		txtDisUnit = (TextView) findViewById(R.id.txtSettings_DisUnit);
		labGpsSetting = (TextView) findViewById(R.id.labSettings_GpsSettings);
		labRecSetting = (TextView) findViewById(R.id.labSettings_RecSettings);
		LLShareRec = (LinearLayout) findViewById(R.id.LLSettings_ShareRec);
		labShareRec = (TextView) findViewById(R.id.labSettings_ShareRec);
		txtShareRec = (TextView) findViewById(R.id.txtSettings_ShareRec);
		labAboutGolf = (TextView) findViewById(R.id.labSettings_AboutGolf);
		LLAppInfo = (LinearLayout) findViewById(R.id.LLSettings_AppInfo);
		labAppInfo = (TextView) findViewById(R.id.labSettings_AppInfo);
		LLTellFd = (LinearLayout) findViewById(R.id.LLSettings_TellFd);
		labTellFd =  (TextView) findViewById(R.id.labSettings_TellFd);
		LLFAQ = (LinearLayout) findViewById(R.id.LLSettings_FAQ);
		labFAQ = (TextView) findViewById(R.id.labSettings_FAQ);
		labVer = (TextView) findViewById(R.id.labSettings_Ver);
		txtVer = (TextView) findViewById(R.id.txtSettings_Ver);
		
		// Tappable item labels are drawn fake-bold, while the section headers (GPS, records,
		// about) are dark grey.
		labDisUnit.getPaint().setFakeBoldText(true);
		labDisUnit.setText(R.string.distance_unit);
		labGpsSetting.setTextColor(Color.DKGRAY);
		labRecSetting.setTextColor(Color.DKGRAY);
		labShareRec.getPaint().setFakeBoldText(true);
		labAboutGolf.setTextColor(Color.DKGRAY);
		labAppInfo.getPaint().setFakeBoldText(true);
		labTellFd.getPaint().setFakeBoldText(true);
		labFAQ.getPaint().setFakeBoldText(true);
		labVer.getPaint().setFakeBoldText(true);
		txtVer.setText(R.string.Info_Dev_1);
	}
	
	private void viewsShow() {
		// 0: yard, otherwise meter
		if (ClassGlobeValues.getInstance(this).getDisUnitType() == 0) {
			txtDisUnit.setText("" + getString(R.string.yard));
		} else {
			// This branch is reached for 3, the value SettingsP2 stores for metres, and for any
			// other non-zero type.
			txtDisUnit.setText("" + getString(R.string.m));
		}
		
		// 1: friends, 2: public, 0: off
		if (ClassGlobeValues.getInstance(this).getRecUpShareType() == 1) {
			txtShareRec.setText(R.string.ShareRec_Fd);
		} else if (ClassGlobeValues.getInstance(this).getRecUpShareType() == 2) {
			txtShareRec.setText(R.string.ShareRec_Pub);			
		} else if (ClassGlobeValues.getInstance(this).getRecUpShareType() == 0) {
			txtShareRec.setText(R.string.ShareRec_Off);
		} else {
			// A value outside 0 to 2, for example 5, lands here and is shown the same as 0 (off).
			txtShareRec.setText(R.string.ShareRec_Off);	
		}
	}
	
	private void listener() {
		LLDisUnit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Settings.this,SettingsP2.class);
				Bundle bundle = new Bundle();
				// The key and codes must match what SettingsP2 reads in onCreate; 0 picks the
				// distance-unit list.
				bundle.putInt("SETTING_FOR_WHO", 0);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		LLShareRec.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Settings.this,SettingsP2.class);
				Bundle bundle = new Bundle();
				// 1 makes SettingsP2 show the three sharing choices and its detail text.
				bundle.putInt("SETTING_FOR_WHO", 1);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		LLAppInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Settings.this, Info_Demo2.class));
			}
		});
		
		LLTellFd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a send intent that carries the share subject and body from string
				// resources, then starts it directly and leaves the choice of app to the system.
				Intent mEmailIntent = new Intent( android.content.Intent.ACTION_SEND);
				mEmailIntent.setType("plain/text");
				String EmailReceiver = "";
				String EmailTitle = getText(R.string.ShareLetterTitle).toString();
				String EmailBody = getText(R.string.ShareLetterCountent).toString();
				mEmailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, EmailReceiver);	
				mEmailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, EmailTitle);	
				mEmailIntent.putExtra(android.content.Intent.EXTRA_TEXT, EmailBody);	
				startActivity(mEmailIntent);
			}
		});
		
		LLFAQ.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Settings.this, FAQ.class);
				startActivity(intent);
			}
		});
	}
}
