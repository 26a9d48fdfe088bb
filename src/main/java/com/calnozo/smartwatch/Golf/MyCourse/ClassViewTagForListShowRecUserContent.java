/*
 * Holds a row's layout, checkbox and text view, set once by the constructor and kept in public
 * fields.
 */
package com.calnozo.smartwatch.Golf.MyCourse;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ClassViewTagForListShowRecUserContent {
	public LinearLayout LL;
	public CheckBox CB;
	public TextView txt;

	public ClassViewTagForListShowRecUserContent(LinearLayout LL,CheckBox CB,TextView txt)
	{
		this.LL = LL;
		this.CB = CB;
		this.txt = txt;
	}
}
