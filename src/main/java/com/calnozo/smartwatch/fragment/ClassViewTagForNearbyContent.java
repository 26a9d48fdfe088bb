/*
 * Bundles the views of one nearby-content row: an image, a relative layout, a check box, the name
 * text, a beacon image and two price text views. The constructor stores each view as given and
 * sets the name text to size 18.
 */
package com.calnozo.smartwatch.fragment;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ClassViewTagForNearbyContent {
    public RelativeLayout lv_one_item_mycourse_relative;
    public ImageView lv_one_item_mycourse_imageview;
    public LinearLayout LL;
    public CheckBox ItemCheck;
    public TextView txtItemName,returnPrice;
    public ImageView img_ItemBeacon;
    public TextView price;

    /**
     * The parameter order differs from the field order: the image view comes before the relative
     * layout, and the beacon image sits between the name and price views.
     */
    public ClassViewTagForNearbyContent(ImageView lv_one_item_mycourse_imageview,RelativeLayout lv_one_item_mycourse_relative, LinearLayout LL,CheckBox ItemCheck, TextView txtItemName,
                                        ImageView img_ItemBeacon,TextView price,TextView returnPrice){
        this.lv_one_item_mycourse_relative = lv_one_item_mycourse_relative;
        this.lv_one_item_mycourse_imageview = lv_one_item_mycourse_imageview;
        this.LL = LL;
        this.txtItemName = txtItemName;
        this.txtItemName.setTextSize(18);
        this.img_ItemBeacon = img_ItemBeacon;
        this.price = price;
        this.ItemCheck = ItemCheck;
        this.returnPrice = returnPrice;
    }
}
