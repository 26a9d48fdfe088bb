/*
 * Edits one profile text, either the name or the e-mail address, chosen by the boolean extra
 * "editName" and pre-filled from the "Name" or "Email" extra. values(SELECT) refreshes the hint
 * label on start and after every text change. For the name it shows a live count against LIMIT;
 * for the e-mail it shows a fixed note and caps input at 100 characters. Going back returns the
 * text to the caller unless a name is over LIMIT.
 */
package com.calnozo.smartwatch.Golf.Profile;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.R;

public class ProfileEdit extends BergerActivity {

	TextView labProfileEdit;
	EditText editProfile;
	Bundle bund = null;
	/**
	 * The name limit only warns: longer text can still be typed, but the counter turns red and
	 * leaving is refused.
	 */
	final int LIMIT = 20;
	/**
	 * Stays -1 until onCreate sets it; the text watcher and onBackPressed read it afterwards.
	 */
	int SELECT = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profileedit);
		bund = getIntent().getExtras() != null ? getIntent().getExtras() : null;
		// 1 = editing the name, 2 = editing the e-mail
		SELECT = bund.getBoolean("editName") ? 1 : 2;
		views();
		values(SELECT);
	}

	private void views() {
		LinearLayout LLTitle = (LinearLayout) findViewById(R.id.LayoutEditProfileTitle);
		// The container is emptied before the shared bar goes in, so titleView is its only child.
		LLTitle.removeAllViews();
		LLTitle.addView(titleView);
		labProfileEdit = (TextView) findViewById(R.id.labProfileEdit);
		editProfile = (EditText) findViewById(R.id.labProfileEditText);
		btnTitleBtnL.setText(R.string.back);
		btnTitleBtnL.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				onBackPressed();
			}
		});
		txtTitle.setText( bund.getBoolean("editName") ? getString(R.string.Name) : getString(R.string.email));
		editProfile.setText( bund.getBoolean("editName") ? bund.getString("Name") : bund.getString("Email"));
		editProfile.addTextChangedListener(new TextWatcher() {
			@Override
            public void beforeTextChanged (CharSequence s, int start,int count, int after) {
            }
            @Override
            public void onTextChanged (CharSequence s,int start, int before, int count) {
            	// Runs on every edit, so in the e-mail case the length filter is set again each
            	// time.
            	values(SELECT);
            }
            @Override
            public void afterTextChanged (Editable s) {
            }
        });
	}

	private void values(int SELECT) {
		if (SELECT == 1) {
			// With 23 characters the label reads "23/20" in red. At exactly 20 it reads "20/20" in
			// black, because only a length above LIMIT counts as over.
			labProfileEdit.setText(editProfile.getText().toString().length()+"/"+LIMIT);
			if (editProfile.getText().toString().length() > LIMIT) {
				labProfileEdit.setTextColor(Color.RED);
			} else {
				labProfileEdit.setTextColor(Color.BLACK);
			}
		} else {
			int maxLength = 100;
			InputFilter[] FilterArray = new InputFilter[1];
			// LengthFilter rejects input past 100 characters, unlike the name limit, which never
			// blocks typing.
			FilterArray[0] = new InputFilter.LengthFilter(maxLength);
			editProfile.setFilters(FilterArray);
			labProfileEdit.setGravity(Gravity.LEFT);
			labProfileEdit.setText("电子邮件用于「忘记密码」查询。");
			labProfileEdit.setTextColor(Color.BLACK);
		}
	}
	
	public void onBackPressed(){
		// An over-long name keeps the screen open with a toast. The e-mail branch always finishes,
		// since its filter already holds it to 100.
		if (SELECT == 1 && editProfile.getText().toString().length() > LIMIT) {
			showToast("已经超过"+LIMIT+"个字元");
		} else {
			// The edited text travels as the result Intent's action string, so the caller must
			// read it with getAction rather than from an extra.
			setResult(RESULT_OK, new Intent(editProfile.getText().toString()));
			finish();
		}
	}
}
