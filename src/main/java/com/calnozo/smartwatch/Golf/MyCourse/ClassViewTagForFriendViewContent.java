/*
 * Holds one friend row's layout, checkbox, and name, phone and status text views, stored as given
 * to the constructor in public fields that callers read and change directly.
 */
package com.calnozo.smartwatch.Golf.MyCourse;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ClassViewTagForFriendViewContent {

	public LinearLayout LL;
	public CheckBox CB;
    public TextView txtItemName;
    public TextView txtItemPhone;
    public TextView txtStatus;

	public ClassViewTagForFriendViewContent(LinearLayout LL,CheckBox CB,TextView txtItemName,TextView txtItemPhone,TextView txtStatus)
	{
		this.LL = LL;
		this.CB = CB;
		this.txtItemName = txtItemName;
		this.txtItemPhone = txtItemPhone;
		this.txtStatus = txtStatus;
	}
}
