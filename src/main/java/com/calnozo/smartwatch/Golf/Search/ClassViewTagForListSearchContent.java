/*
 * Keeps a list row's layout and label together for reuse as a view tag, setting the label's text
 * size to 18.
 */
package com.calnozo.smartwatch.Golf.Search;

import android.widget.LinearLayout;
import android.widget.TextView;

public class ClassViewTagForListSearchContent {

	public ClassViewTagForListSearchContent(LinearLayout ll,TextView textview){
		LL = ll;
		txtItemName = textview;
		txtItemName.setTextSize(18);
	}
	public LinearLayout LL;
	public TextView txtItemName;
	
	
}
