/*
 * Bundles one course list row's layout, name and id text views and its toggle switch. The
 * constructor also sets the name text to size 16, so txtItemName must not be null.
 */
package com.calnozo.smartwatch.fragment;

import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

public class ClassViewTagForCourseList {
    public Switch chkItemCheck;
    public LinearLayout LL;
    public TextView txtItemName, txtItemId;

    public ClassViewTagForCourseList(LinearLayout LL, TextView txtItemName, TextView txtItemId, Switch chkItemCheck){
        this.LL = LL;
        this.txtItemName = txtItemName;
        this.txtItemId = txtItemId;
        this.txtItemName.setTextSize(16);
        this.chkItemCheck = chkItemCheck;
    }
}
