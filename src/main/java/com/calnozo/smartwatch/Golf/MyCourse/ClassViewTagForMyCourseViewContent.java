/*
 * Holds the views of one course row, with icon image views, two price labels and an edit checkbox,
 * in public fields that the constructor sets.
 */
package com.calnozo.smartwatch.Golf.MyCourse;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ClassViewTagForMyCourseViewContent {

	public RelativeLayout lv_one_item_mycourse_relative;
	public ImageView lv_one_item_mycourse_imageview;
	public LinearLayout LL;
    public TextView _itemName;
    public ImageView _itemBeacon;
    public ImageView _itemGPS;
    public ImageView _itemArrow;
    public TextView _Price;
    public TextView _returnPrice;
    public CheckBox _itemEdit;

    /**
     * The first two arguments come in the reverse of field order, the image view before the
     * relative layout; name, beacon, gps, arrow, Price, returnPrice and Edit fill the
     * underscore-prefixed fields.
     */
    public ClassViewTagForMyCourseViewContent(ImageView lv_one_item_mycourse_imageview,RelativeLayout lv_one_item_mycourse_relative,LinearLayout LL,TextView name,ImageView beacon,ImageView gps,ImageView arrow,TextView Price,TextView returnPrice,CheckBox Edit)
    {
    	this.lv_one_item_mycourse_relative = lv_one_item_mycourse_relative;
		this.lv_one_item_mycourse_imageview = lv_one_item_mycourse_imageview;
    	this.LL = LL;
        this._itemName = name;
        this._itemBeacon = beacon;
        this._itemGPS = gps;
        this._itemArrow = arrow;
        this._Price = Price;
        this._returnPrice = returnPrice;
        this._itemEdit = Edit;
    }

}
