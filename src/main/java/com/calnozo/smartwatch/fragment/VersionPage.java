/*
 * Shows the app's version screen: a description text and the installed version name read from the
 * package manager. The description is one of two string resources, picked by
 * HomepageActivity.showHome. views() sets up the shared title bar with a back button that stores
 * fragment selection 3 in the ClassGlobeValues singleton before closing the screen.
 */
package com.calnozo.smartwatch.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.R;

import homepage.HomepageActivity;

public class VersionPage extends BergerActivity{
	ClassGlobeValues values=null;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.version_layout);
        // 綁定layout裡面的版本說明文字
        TextView textViewVersionText = (TextView) findViewById(R.id.textViewVersionText);  
        // When showHome is true, versionText is shown, otherwise versionText2.
        if(HomepageActivity.showHome){
        textViewVersionText.setText(R.string.versionText);
        }else{
        	 textViewVersionText.setText(R.string.versionText2);
        }
        values=ClassGlobeValues.getInstance(this);
      //版本號（Version）
      		TextView mVersionView = (TextView) findViewById(R.id.MoreVersionText);
      		// Any exception from the package lookup is caught and ignored, so the version view
      		// then keeps whatever text the layout gave it.
      		try {
      			mVersionView.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
      		} catch (Exception e) {
      		}
    }
	private void views() {
		LinearLayout LLTitle=(LinearLayout)findViewById(R.id.NotificationLayout);
		// Removing titleView first means a repeated call does not add the same child to this
		// layout twice, which Android rejects.
		LLTitle.removeView(titleView);
		LLTitle.addView(titleView);
		txtTitle.setText("");
		btnTitleBtnL.setVisibility(View.VISIBLE);
		btnTitleBtnL.setText(R.string.back);
		btnTitleBtnL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The value 3 is stored in the shared singleton before finish(), so it is already
				// set when the activity closes.
				values.setSelectOfFragment(3);
				finish();
			}
		});
	}
}
