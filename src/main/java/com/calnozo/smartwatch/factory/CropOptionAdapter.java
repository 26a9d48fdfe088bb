package com.calnozo.smartwatch.factory;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the crop choices, each row the application's icon and name.
 */
public class CropOptionAdapter extends ArrayAdapter<CropOption> {

	public CropOptionAdapter(Context context, ArrayList<CropOption> options) {
		super(context, 0, options);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(getContext());
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(10, 10, 10, 10);
			row.addView(new ImageView(getContext()), 72, 72);
			row.addView(new TextView(getContext()));
		}
		CropOption item = getItem(position);
		((ImageView) row.getChildAt(0)).setImageDrawable(item.icon);
		((TextView) row.getChildAt(1)).setText(item.title);
		return row;
	}
}
