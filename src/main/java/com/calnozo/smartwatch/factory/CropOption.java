/*
 * Plain holder pairing a title and an icon with the intent to launch.
 */
package com.calnozo.smartwatch.factory;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption {
	public CharSequence title;
	public Drawable icon;
	public Intent appIntent;
}
