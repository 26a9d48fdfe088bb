/*
 * Lets the signed-in user change their password from three masked fields: the current password and
 * the new one entered twice. onSubmit checks the current password against the value
 * ClassGlobeValues stores for the current user id, then sends the new password through
 * ClassWS.ChangePassword with the nested API listener. On a successful reply, that stored value is
 * overwritten and the screen closes. showProgress in onSubmit is paired with dismissProgress at
 * the start of onComplete.
 */
package com.calnozo.smartwatch.Golf.Profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.CalraVo.SweetAlertDialog;
import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassBaseListener;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassword extends BergerActivity {
	
	/**
	 * These fields are bound in view(), so onSubmit and the listener rely on onCreate having run
	 * first.
	 */
	private EditText Password, RepeatPassword, yourPassword;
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
		// Android requires window features to be requested before content is set, so this must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepassword);
		
		values = ClassGlobeValues.getInstance(this);
		
		LinearLayout LLTitle = (LinearLayout) findViewById(R.id.changeTitleCeil);
        // titleView, txtTitle and the two title buttons come from BergerActivity. The shared bar
        // is placed into this layout's container, the left button closes the screen and the right
        // one is hidden.
        LLTitle.addView(titleView);
        txtTitle.setText("修改密码");
        txtTitle.setGravity(Gravity.CENTER);
        btnTitleBtnL.setVisibility(View.VISIBLE);
		btnTitleBtnR.setVisibility(View.INVISIBLE);
		btnTitleBtnL.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				finish();
			}
		});
		
		view();
	}
	
	private void view(){
		Password = (EditText) findViewById(R.id.changePassword);
		RepeatPassword = (EditText) findViewById(R.id.changeRepeatPassword);
		// Each field gets a password input type plus a transformation that shows dots instead of
		// the typed characters.
		Password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		Password.setTransformationMethod(PasswordTransformationMethod.getInstance());
		RepeatPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		RepeatPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		yourPassword = (EditText) findViewById(R.id.yourPassword);
		yourPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		yourPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
	
	public void onSubmit(View v){
		// Cases are tried in order: a wrong current password stops here, matching non-empty new
		// entries go to the server, and anything else gets the mismatch alert. Both new fields
		// empty compare equal but fail the emptiness test, so they also reach the mismatch alert.
		if (!yourPassword.getText().toString().equals(values.getUserPassword(values.getUserId()))) {
			new SweetAlertDialog(ChangePassword.this)
			.setTitleText("输入的密码与舊密码不相符")
			.show();
		}else if(Password.getText().toString().equals(RepeatPassword.getText().toString()) && !Password.getText().toString().equals("")){
			showProgress();
			ClassWS.ChangePassword( new API(), this, "ChangePassword", Password.getText().toString() );
		}else{
			new SweetAlertDialog(ChangePassword.this)
			.setTitleText("输入的密码与重复密码不相符")
			.show();
		}
	}
	
	public void onForgetPassword(View v){
		startActivity(new Intent().setClass(ChangePassword.this, ForgotPassword.class));
	}
	
	class API extends ClassBaseListener {
		@Override
		public void onComplete(Object data, Object pk_Http) {
			dismissProgress();
			// Both arguments are cast to String, so this listener expects text for the response
			// and the tag.
			Log.d( (String) pk_Http, (String) data );
			try {
				JSONObject json = new JSONObject((String) data);
				// Success is recognised only by a non-null "+101" entry. Any other reply leaves
				// the screen open, shows no message and keeps the stored password.
				if (!json.isNull("+101")) {
					showToast("密码修改成功");
					// Updating the stored copy keeps the comparison in onSubmit correct for the
					// next change.
					values.setUserPassword(Password.getText().toString(), values.getUserId());
					finish();
				}
			} catch (JSONException e) {
				// A reply that is not valid JSON is only logged.
				Log.e("", ""+e.getMessage().toString());
			}
			
		}
	}
}
