package com.calnozo.smartwatch.Golf.Record;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View holder for one row of the record list; it only holds the views passed in.
 */
public class ClassViewTagForRecordViewContent {
	public LinearLayout LL,CBLL;
	public CheckBox CB;
	public TextView txtItemName,txtItemCount,txtDate;
	/**
	 * @param LL		---內容物
	 * @param CBLL		---內容物左邊的checkbox
	 * @param CB		---checkbox本身
	 * @param txtItemName
	 * @param txtItemCount
	 * @param txtStatus
	 */
	public ClassViewTagForRecordViewContent(LinearLayout LL,LinearLayout CBLL,CheckBox CB,
			TextView txtItemName,TextView txtItemCount,TextView txtStatus) 
	{
		this.LL = LL;
		this.CBLL = CBLL;
		this.CB = CB;
		this.txtItemName = txtItemName;
		this.txtItemCount = txtItemCount;
		// The txtStatus argument is stored as txtDate.
		this.txtDate = txtStatus;
	}
}
