/*
 * Shows the signed-in user's email and membership tier, read from the ClassGlobeValues singleton,
 * under the shared title bar inherited from BergerActivity. onCreate looks up and labels the views
 * first, then wires listeners, then fills in values, and viewsShow relies on that order because it
 * writes into fields that views() assigns. The right title button logs out by clearing the stored
 * user info and closing the screen. SampleListener handles server replies keyed by a state string.
 * A "getUserInfo" reply stores download points and redraws, moving on to MembershipPlan when
 * IsUpClick is set. A "getPayURL" reply opens PayPage, and error replies surface in dialogs.
 */
package com.calnozo.smartwatch.Golf.Account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassBaseListener;
import com.calnozo.smartwatch.Golf.ClassDialog;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassHandleErrorCode;
import com.calnozo.smartwatch.Golf.ClassHandleUserInfo;
import com.calnozo.smartwatch.Golf.R;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class Account extends BergerActivity{
	
	private TextView labEmail,labMembership,labDetail1,labDetail2,labDetail3;
	private TextView txtEmail,txtMembership;
	private Button btnUp;
	private boolean IsCheckNet = false,IsUpClick = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView adds content, which is why
		// it comes ahead of the layout call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.account);
        
        views();
        listener();
        viewsShow();
        checkUserInfo();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		System.gc();
	}

	private void views() {
		
		LinearLayout LLTitle = (LinearLayout)findViewById(R.id.LLAccount_Title);
		// titleView, txtTitle and the two title buttons are not declared here; they are inherited,
		// and the shared title view is inserted into this screen's own container.
		LLTitle.addView(titleView);
		
		txtTitle.setText(R.string.Account);
		btnTitleBtnL.setText(R.string.back);
		
		// The logout button is shown only when an email is stored. INVISIBLE keeps its space in
		// the bar, so the title layout does not shift between the two cases.
		if(ClassGlobeValues.getInstance(Account.this).getEmail() == null)
			btnTitleBtnR.setVisibility(View.INVISIBLE);
		else{
			btnTitleBtnR.setVisibility(View.VISIBLE);
			btnTitleBtnR.setBackgroundResource(R.drawable.button_pressed_red_type2);
			btnTitleBtnR.setText(R.string.Logout);
		}
		
		labEmail = (TextView)findViewById(R.id.labAccount_Email);
		txtEmail = (TextView)findViewById(R.id.txtAccount_Email);
		labMembership = (TextView)findViewById(R.id.labAccount_MemberShip);
		txtMembership = (TextView)findViewById(R.id.txtAccount_MemberShip);
		labDetail1 = (TextView)findViewById(R.id.labAccount_Detail1);
		labDetail2 = (TextView)findViewById(R.id.labAccount_Detail2);
		labDetail3 = (TextView)findViewById(R.id.labAccount_Detail3);
		
		btnUp = (Button)findViewById(R.id.btnAccountUp);
		
		labEmail.setText(R.string.Account);
		labEmail.getPaint().setFakeBoldText(true);
		labMembership.setText(R.string.Membership);
		labMembership.getPaint().setFakeBoldText(true);
		labDetail1.setText(R.string.AccountDdtail1);
		labDetail2.setText(R.string.AccountDdtail2);
		labDetail3.setText(R.string.AccountDdtail3);
		labDetail2.getPaint().setFakeBoldText(true);
		labDetail3.getPaint().setFakeBoldText(true);
		btnUp.setText(R.string.UpMembership);
			
	}
	

	private void listener() {
		
		// The listener is attached even when the button is invisible; an invisible view receives
		// no clicks, so logout is reachable only with a stored email.
		btnTitleBtnR.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// User info is cleared before finish(), so whatever screen resumes next reads the
				// signed-out state.
				ClassGlobeValues.getInstance(Account.this).removeUserInfo();
				finish();
			}
		});
		
		btnUp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
	}
	
	private void viewsShow() {
		
		// A null value falls back to the literal "None" rather than leaving the layout's text.
		if(ClassGlobeValues.getInstance(Account.this).getEmail() == null)
			txtEmail.setText("None");		
		else
			txtEmail.setText(ClassGlobeValues.getInstance(Account.this).getEmail());
		
		// Level "0" shows Lite with the upgrade button and detail lines, and "1" shows Advanced
		// with them hidden. Any other non-null value matches neither branch, so the membership
		// text and visibility stay as views() and the layout left them.
		if(ClassGlobeValues.getInstance(Account.this).getUserLevel() == null)
			txtMembership.setText("None");
		else{
			String lv = ClassGlobeValues.getInstance(Account.this).getUserLevel();
			if(lv.equals("0")){
				txtMembership.setText("Lite");
				btnUp.setVisibility(View.VISIBLE);
				labDetail1.setVisibility(View.VISIBLE);
				labDetail2.setVisibility(View.VISIBLE);
				labDetail3.setVisibility(View.VISIBLE);
			}else if(lv.equals("1")){
				txtMembership.setText("Advanced");
				labDetail1.setVisibility(View.GONE);
				labDetail2.setVisibility(View.GONE);
				labDetail3.setVisibility(View.GONE);
				btnUp.setVisibility(View.GONE);				
			}
		}

	}
	
	private void checkUserInfo(){
	}
	
	private class SampleListener extends ClassBaseListener{

		@Override
		public void onComplete(Object json, Object state) {
			try {
				
				// The reply is cast to String and checked for a server error before any
				// state-specific parsing.
				ClassHandleErrorCode cHandleGEC = new ClassHandleErrorCode((String) json);

				if(!cHandleGEC.IsError()){
					// state must be non-null here, since equals is called on it.
					if(state.equals("getUserInfo")){
						
						ClassHandleUserInfo cHandleUIF = new ClassHandleUserInfo((String) json);

						ClassGlobeValues.getInstance(Account.this).setDLPoint(cHandleUIF.getDownloadPoints());

						
						// UI work is posted with runOnUiThread so it runs on the main thread
						// whichever thread delivers onComplete.
						runOnUiThread(new Runnable() {							
							@Override
							public void run() {
								viewsShow();
								removeDialog(DIALOG2_KEY);								
								
								// IsCheckNet records that user info has been refreshed. When
								// IsUpClick is set, a completed refresh forwards to the plan
								// screen and closes this one.
								IsCheckNet = true;
								if(IsUpClick){
									Intent intent = new Intent(Account.this,MembershipPlan.class);
									startActivity(intent);
									finish();
								}
							}
						});

					}else if(state.equals("getPayURL")){
						JSONObject jo = new JSONObject((String) json);
						
						final String PayURL = jo.isNull("Response_redirectURL")?null:URLDecoder.decode(jo.getString("Response_redirectURL"));	
						
						runOnUiThread(new Runnable() {							
							@Override
							public void run() {
								removeDialog(DIALOG2_KEY);
								
								Bundle bundle = new Bundle();  
								Intent intent = new Intent(Account.this,PayPage.class);
								bundle.putString("PAY_URL", PayURL);  
						        intent.putExtras(bundle); 
								startActivity(intent);
								finish();
							}
						});
						
					}
					
				}else{
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							removeDialog(DIALOG2_KEY);
							// The error text is the run_failed string followed by "(code:message)"
							// taken from the parsed error reply.
							ClassDialog.Yes(Account.this, getText(R.string.run_failed).toString() + "(" + cHandleGEC.getErrorCode() + ":" + cHandleGEC.getErrorMsg() +")", null);
						}
					});
				
				}
					
			}catch (JSONException e) {
				// Failures from parsing the reply or reading its fields land here and are reported
				// with the "(JSON_E)" suffix.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						ClassDialog.Finish(Account.this, getText(R.string.run_failed).toString() + "(JSON_E)");
						removeDialog(DIALOG2_KEY);
					}
				});
			}
			
		}
	}

}
