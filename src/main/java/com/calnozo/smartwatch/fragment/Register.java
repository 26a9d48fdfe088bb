package com.calnozo.smartwatch.fragment;

import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassBaseListener;
import com.calnozo.smartwatch.Golf.ClassDialog;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassHandleErrorCode;
import com.calnozo.smartwatch.Golf.ClassHandleLogin;
import com.calnozo.smartwatch.Golf.ClassOther;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.R;

import org.json.JSONException;

/**
 * Sign-up screen. The form goes to the register web service; a reply without error signs the
 * golfer in the way a login does, and the app goes back to the home page.
 */
public class Register extends BergerActivity {
	private EditText registerName, registerPhone, registerEmail, registerPassword, registerConfirm;
	private ClassGlobeValues values;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		values = ClassGlobeValues.getInstance(this);

		LinearLayout LLTitle = (LinearLayout) findViewById(R.id.LLRegisterP1_Title);
		LLTitle.addView(titleView);
		txtTitle.setText(R.string.loginorregist);
		txtTitle.setGravity(Gravity.CENTER);
		btnTitleBtnL.setVisibility(View.VISIBLE);
		btnTitleBtnR.setVisibility(View.INVISIBLE);
		btnTitleBtnL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				BackToMain();
			}
		});

		registerName = (EditText) findViewById(R.id.registerName);
		registerPhone = (EditText) findViewById(R.id.registerPhone);
		registerEmail = (EditText) findViewById(R.id.registerEmail);
		registerPassword = (EditText) findViewById(R.id.registerPassword);
		registerConfirm = (EditText) findViewById(R.id.registerConfirm);
		// After an order, OrderControl passes the name and phone the guest ordered with.
		registerName.setText(getIntent().getStringExtra("user"));
		registerPhone.setText(getIntent().getStringExtra("phone"));
	}

	public void onSubmit(View v) {
		if (!ClassOther.ISINTERNET((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE))) {
			ClassDialog.NotHaveInterent(this);
		} else if (registerName.getText().toString().isEmpty() || registerPhone.getText().toString().isEmpty()
				|| registerEmail.getText().toString().isEmpty() || registerPassword.getText().toString().isEmpty()) {
			showToast("请填写完整的注册资料");
		} else if (!registerPassword.getText().toString().equals(registerConfirm.getText().toString())) {
			showToast("两次输入的密码不一致");
		} else {
			showProgress();
			ClassWS.Register(new WebService(), this, "Register",
					values.getBaiduRegister(),
					registerName.getText().toString(),
					registerPhone.getText().toString(),
					registerEmail.getText().toString(),
					registerPassword.getText().toString(),
					values.getUserId());
		}
	}

	/**
	 * The reply has the login reply's shape; the new golfer is stored through ClassHandleLogin.
	 */
	private class WebService extends ClassBaseListener {
		@Override
		public void onComplete(Object json, Object state) {
			Log.d("Register", (String) json);
			try {
				if (state.equals("Register")) {
					final ClassHandleErrorCode cHandleGEC = new ClassHandleErrorCode((String) json);
					if (!cHandleGEC.IsError()) {
						ClassHandleLogin handleLogin = new ClassHandleLogin(Register.this, (String) json);
						values.setPhone(registerPhone.getText().toString());
						values.logined(true);
						handleLogin.save(new Runnable() {
							@Override
							public void run() {
								dismissProgress();
								BackToMain();
							}
						});
						// Kept under the new user id, where ChangePassword looks it up.
						values.setUserPassword(registerPassword.getText().toString(), values.getUserId());
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dismissProgress();
								ClassDialog.check(Register.this, "注册失败：" + cHandleGEC.getErrorMsg());
							}
						});
					}
				}
			} catch (JSONException e) {
				Log.e("Register", "Exception : " + e.getMessage());
				dismissProgress();
			}
		}
	}
}
