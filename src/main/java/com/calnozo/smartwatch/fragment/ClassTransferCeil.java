/*
 * Bundles one transfer row's layout with its title, area, timer and price text views so callers
 * can reach them without looking them up again.
 */
package com.calnozo.smartwatch.fragment;

import android.widget.LinearLayout;
import android.widget.TextView;

public class ClassTransferCeil {
    public LinearLayout Layout;
    public TextView ItemTitle, ItemArea, ItemTimer , item_transfer_price_text;
    public ClassTransferCeil(LinearLayout LL, TextView Title, TextView Area, TextView Timer , TextView transferPrice){
        Layout = LL;
        ItemTitle = Title;
        ItemArea = Area;
        ItemTimer = Timer;
        item_transfer_price_text = transferPrice;
    }
}
