/*
 * Starts password recovery for an account the user types in: onSubmit sends the non-empty text
 * through ClassWS.ForgotPassword, and WebServiceListener reads the reply. When the reply holds an
 * "Email" value, LoginNew is started with that address and the entered account as extras. A
 * missing value, an unparseable reply or an HTTP status error shows the same invalid-account
 * dialog instead. Progress shown in onSubmit is dismissed first in both listener callbacks.
 */
package com.calnozo.smartwatch.Golf.Profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassBaseListener;
import com.calnozo.smartwatch.Golf.ClassDialog;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.fragment.LoginNew;

import org.json.JSONObject;

public class ForgotPassword extends BergerActivity {
	
	private EditText forgot_account;
	ClassGlobeValues values;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	protected void onResume() {
		super.onResume();

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgotpassword);
		
		values = ClassGlobeValues.getInstance(this);
		
		LinearLayout LLTitle = (LinearLayout) findViewById(R.id.forgotTitleCeil);
        // The shared title bar from BergerActivity is inserted, and its left button calls
        // BackToMain instead of finish.
        LLTitle.addView(titleView);
		txtTitle.setText(R.string.forgotpassword);
		txtTitle.setGravity(Gravity.CENTER);
    	btnTitleBtnL.setVisibility(View.VISIBLE);
		btnTitleBtnR.setVisibility(View.INVISIBLE);
		btnTitleBtnL.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				BackToMain();
			}
		});
		
		view();
	}
	
	private void view(){
		forgot_account = (EditText) findViewById(R.id.forgot_account);
		forgot_account.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
	
	public void onSubmit(View v){
		// Empty input does nothing: no request is sent and no message appears.
		if(!forgot_account.getText().toString().equals("")){
			showProgress();
			ClassWS.ForgotPassword( new WebServiceListener(), this, "ForgotPassword", 
					forgot_account.getText().toString() );
		}
	}
	
	class WebServiceListener extends ClassBaseListener {
		public void onComplete( Object data, Object tag) {
			dismissProgress();
			// Only replies tagged "ForgotPassword" are handled; any other tag only dismisses the
			// progress.
			if (tag.equals("ForgotPassword")) {
				try {
					JSONObject json = new JSONObject((String) data);
					// Throwing here sends a missing or null Email into the same catch as a JSON
					// parse error, so both end in one dialog.
					if (json.isNull("Email"))
						throw new Exception();
					
					String mail = json.getString("Email");
					Intent IntentService=new Intent(ForgotPassword.this,LoginNew.class);
					IntentService.putExtra("mail", mail);
					// CLEAR_TOP returns to an existing LoginNew in the task if there is one,
					// closing the activities above it, this one included.
					IntentService.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					IntentService.putExtra("Phone", forgot_account.getText().toString());
					ForgotPassword.this.startActivity(IntentService);
				} catch (Exception e) {
					e.printStackTrace();
					// runOnUiThread posts the dialog to the UI thread, so it shows correctly
					// whichever thread invokes the listener.
					runOnUiThread(new Runnable() {
						public void run() {
							ClassDialog.check(ForgotPassword.this, "无效的帐号，请重试");
						}
					});
				}
			}
		}

		/**
		 * An HTTP status failure ends the same way as an invalid reply: progress dismissed, then
		 * the same dialog.
		 */
		public void onHttpResponseStatusCodeError(final Activity fromWhere) {
			dismissProgress();
			runOnUiThread(new Runnable() {
				public void run() {
					ClassDialog.check(ForgotPassword.this, "无效的帐号，请重试");
				}
			});
		}
	}
}
