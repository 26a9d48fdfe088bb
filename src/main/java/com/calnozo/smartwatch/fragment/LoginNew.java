/*
 * Login screen that fills the title bar inherited from BergerActivity and prefills the account
 * from a "Phone" extra. On the login button it checks connectivity and that both fields are
 * non-empty, then sends a web-service request tagged "Login". The inner WebService listener
 * receives the reply carrying that same tag. On success it stores the phone, the logged-in flag,
 * the parsed login data and then the password; on an error code it shows a failure dialog. Baidu
 * push registration starts in onCreate when no registration value is stored or it equals "99999".
 */
package com.calnozo.smartwatch.fragment;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import baidu.Utils;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassBaseListener;
import com.calnozo.smartwatch.Golf.ClassDialog;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassHandleErrorCode;
import com.calnozo.smartwatch.Golf.ClassHandleLogin;
import com.calnozo.smartwatch.Golf.ClassOther;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.Profile.ForgotPassword;
import com.calnozo.smartwatch.Golf.R;

import org.json.JSONException;

public class LoginNew extends BergerActivity{
	private EditText loginAccount,loginPassword;
	private Bundle bundle;
	private ClassGlobeValues values;
	private String phone_num = null;
	private boolean isReLogin;
    private final static int SMALLER = 2;
    private final static int BIGGER = 1;
    private final static int HEIGHT_THREADHOLD = 30;
    private final static int MSG_RESIZE = 1;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		// bundle is never null here because onCreate replaces missing extras with an empty Bundle.
		// The dialog reappears on each resume for as long as the "mail" extra is present.
		final String mail = bundle.getString("mail");
		if(mail!=null && !mail.equals("")){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ClassDialog.check(LoginNew.this,"密码已透过邮箱（"+mail+"）发送给您，请查看。");
				}
			});
		}
		super.onResume();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_new);
		// ADJUST_PAN pans the window so the focused field stays visible above the soft keyboard,
		// without resizing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		bundle=getIntent().getExtras();
        // onResume and onRegister read from bundle without a null check, so missing extras become
        // an empty Bundle.
        if(bundle==null){
        	bundle = new Bundle();
        }
        values = ClassGlobeValues.getInstance(this);
        phone_num = bundle.getString("Phone");
    	views();
    	
		// Push registration is started only when nothing is stored yet or the stored value is
		// "99999"; any other stored value skips it.
		if(values.getBaiduRegister() == null  || values.getBaiduRegister().equals("99999")){
			PushManager.startWork(getApplicationContext(),
					PushConstants.LOGIN_TYPE_API_KEY, 
					Utils.getMetaValue(LoginNew.this, "api_key"));
		}
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bol = true;
		// Back is consumed (true is returned) and routed to BackToMain, the same action as the
		// title bar's left button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BackToMain();
		}
		else{
			bol = super.onKeyDown(keyCode, event);
		}
		return bol;
	}
	
	private void views(){
		LinearLayout LLTitle= (LinearLayout) findViewById(R.id.loginTitleCeil);
		// titleView, txtTitle and the title buttons are not declared in this class, so they come
		// from BergerActivity.
		LLTitle.addView(titleView);
		txtTitle.setText(R.string.loginorregist);
		txtTitle.setGravity(Gravity.CENTER);
		btnTitleBtnL.setVisibility(View.VISIBLE);
		btnTitleBtnR.setVisibility(View.INVISIBLE);
		btnTitleBtnL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 上一頁
				BackToMain();
			}
		});

		loginAccount = (EditText)findViewById(R.id.loginUserAccount);
		loginPassword = (EditText)findViewById(R.id.loginUserPassword);
		if(phone_num !=null){
			loginAccount.setText(phone_num);
		}
		
		((TextView) findViewById(R.id.inc_tip_title)).setText(R.string.logine_new_tip_title);
		((TextView) findViewById(R.id.inc_tip_text)).setText(R.string.logine_new_tip_text);
	}
	
	/**
	 * Takes a View so it can be bound as a click handler.
	 */
	public void onLogin(View v){
        if (!ClassOther.ISINTERNET((ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE))) {
            ClassDialog.NotHaveInterent(this);
        }  
        else{
 		   // An empty account or an empty password only shows a toast: no request is sent and no
 		   // stored value changes.
 		   if(loginAccount.getText().toString().isEmpty()){
			   showToast("将转为访客权限");
		   }
		   else{
			   if(loginPassword.getText().toString().isEmpty()){
				   showToast("将转为访客权限");
			   }else{
				   showToast("检查用户资料并登入");
   	        	   showProgress();
	        	   // The "Login" argument comes back as the state in WebService.onComplete, which
	        	   // handles only that tag. values.getUserId() is sent as it stands before this
	        	   // login.
	        	   ClassWS.Login(new WebService(), this,
	        			   values.getBaiduRegister(),
	        			   "Login",
	        			   loginAccount.getText().toString(), 
	        			   loginPassword.getText().toString(),
	        			   values.getUserId());
	           }
		   }
       }
	}
	
	public void onRegister(View v){
		// The reLogin extra is passed on, or false when absent. finish() closes this screen so it
		// is not left under Register.
		startActivity(new Intent().setClass(this, Register.class).putExtra("reLogin", bundle.getBoolean("reLogin")));
		finish();
	}
	
	public void onForgotPassword (View v){
		startActivity(new Intent().setClass(this, ForgotPassword.class));
	}
	
    private class WebService extends ClassBaseListener{

		@Override
		public void onComplete(Object json, Object state) {
			Log.d("Login", (String)json);
			try {
				// Responses with any other state are ignored, and the progress indicator is then
				// not dismissed.
				if (state.equals("Login")) {
					ClassHandleErrorCode cHandleGEC = new ClassHandleErrorCode((String)json);
					if(!cHandleGEC.IsError()){
						// ClassHandleLogin parses the reply; a JSONException from it is caught
						// below.
						ClassHandleLogin handleLogin = new ClassHandleLogin(LoginNew.this, (String)json);
						Runnable run = new Runnable() {
							@Override
							public void run() {
								dismissProgress();
							}
						};
						// The phone and logged-in flag are set before save runs.
						values.setPhone(loginAccount.getText().toString());
						values.logined(true);
						// save receives the runnable that dismisses progress, so dismissal on
						// success is left to save rather than done here.
						handleLogin.save(run);
						// After save, so it is kept under the golfer's id, where ChangePassword looks it up.
						values.setUserPassword(loginPassword.getText().toString(),values.getUserId());
					}
					else {
						// Dismissal and the failure dialog are posted to the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dismissProgress();
								ClassDialog.Login(LoginNew.this, "登入失败, 您所填入的帐号或密码有误。");
							}
						});
					}
				}
			}catch(JSONException e){
				// A parse failure is only logged and the progress is dismissed; no dialog is
				// shown.
				Log.e("Login", "Exception : " + e.getMessage().toString());
				dismissProgress();
			}
		}
    }
}
