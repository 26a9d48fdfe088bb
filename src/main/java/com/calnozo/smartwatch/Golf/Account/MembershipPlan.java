/*
 * Presents the upgrade offer text and button under the shared title bar, with the right title
 * button hidden. SampleListener handles a "getPayURL" reply by decoding the redirect URL and
 * passing it to PayPage as the PAY_URL extra, then closes this screen. A server error is shown in
 * a dialog with its code and message, and a JSON failure goes through ClassDialog.Finish with the
 * "(JSON_E)" suffix.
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
import com.calnozo.smartwatch.Golf.ClassHandleErrorCode;
import com.calnozo.smartwatch.Golf.R;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MembershipPlan extends BergerActivity{
	
	private TextView labUp1,labUp2,labUp3;
	private Button btnUp;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView, as Android rejects it once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.membership_plan);
        
        views();
        listener();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		System.gc();
	}

	private void views() {
		
		LinearLayout LLTitle = (LinearLayout)findViewById(R.id.LLMembershipPlan_Title);
		// titleView and the title widgets are inherited; the shared bar is placed into this
		// layout's title container.
		LLTitle.addView(titleView);
		
		txtTitle.setText(R.string.Account);
		btnTitleBtnL.setText(R.string.back);
		// INVISIBLE hides the right button but keeps its slot, so the title stays centred as on
		// other screens.
		btnTitleBtnR.setVisibility(View.INVISIBLE);
		
		labUp1 = (TextView)findViewById(R.id.labMembershipPlan_Up1);
		labUp2 = (TextView)findViewById(R.id.labMembershipPlan_Up2);
		labUp3 = (TextView)findViewById(R.id.labMembershipPlan_Up3);
		btnUp = (Button)findViewById(R.id.btnMembershipPlanUp);
		
		labUp1.setText(R.string.JoinAdvTitle);
		labUp2.setText(R.string.JoinAdvDetail);
		labUp3.setText(R.string.JoinAdvNote);
		btnUp.setText(R.string.UpMembership);
		
	}
	

	private void listener() {
	}
	
	private class SampleListener extends ClassBaseListener{

		@Override
		public void onComplete(Object json, Object state) {
			try {
				
				ClassHandleErrorCode cHandleGEC = new ClassHandleErrorCode((String) json);
				
				if(!cHandleGEC.IsError()){
					
					// States other than "getPayURL" on a non-error reply fall through with no
					// action, and the progress dialog is not removed for them.
					if(state.equals("getPayURL")){
						JSONObject jo = new JSONObject((String) json);
						
						// A missing or null "Response_redirectURL" yields a null PayURL; otherwise
						// the percent-encoded value is decoded before use.
						final String PayURL = jo.isNull("Response_redirectURL")?null:URLDecoder.decode(jo.getString("Response_redirectURL"));	
						
						runOnUiThread(new Runnable() {							
							@Override
							public void run() {
								removeDialog(DIALOG2_KEY);
								
								Bundle bundle = new Bundle();  
								Intent intent = new Intent(MembershipPlan.this,PayPage.class);
								// The "PAY_URL" key must match the one PayPage.viewsShow reads, or
								// the page receives a null URL.
								bundle.putString("PAY_URL", PayURL);  
						        intent.putExtras(bundle); 
								startActivity(intent);
								// Finishing here removes this screen from the back stack, so
								// leaving PayPage returns to whatever was before it.
								finish();
							}
						});
						
					}
					
				}else{
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							removeDialog(DIALOG2_KEY);
							ClassDialog.Yes(MembershipPlan.this, getText(R.string.run_failed).toString() + "(" + cHandleGEC.getErrorCode() + ":" + cHandleGEC.getErrorMsg() +")", null);
						}
					});
				
				}
					
			}catch (JSONException e) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						ClassDialog.Finish(MembershipPlan.this, getText(R.string.run_failed).toString() + "(JSON_E)");
						removeDialog(DIALOG2_KEY);
					}
				});
			}
			
		}
	}

}
