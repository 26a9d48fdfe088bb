/*
 * The ShowListProvide variant that SimpleShowFactory returns for "Country".
 */
package com.calnozo.smartwatch.factory;

import android.content.Context;

public class ShowCountry implements ShowListProvide {

	public ShowCountry(Context context) {
	}

	@Override
	public void show() {
	}

}
