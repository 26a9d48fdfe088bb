/*
 * Holds one row's layout, name and number text views and checkbox, copied from the constructor
 * arguments into public fields.
 */
package com.calnozo.smartwatch.Golf.MyCourse;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ClassViewTagForSendFriendContent {
    public LinearLayout layout;
    public TextView itemName;
    public TextView itemNumber;
    public CheckBox itemCheck;

    public ClassViewTagForSendFriendContent(LinearLayout Layout,TextView Name,TextView Number,CheckBox Check)
    {
        this.layout = Layout;
        this.itemName = Name;
        this.itemNumber = Number;
        this.itemCheck = Check;
    }

}
