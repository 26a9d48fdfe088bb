/*
 * The ShowListProvide variant that SimpleShowFactory returns for "City".
 */
package com.calnozo.smartwatch.factory;

import android.content.Context;

public class ShowCity implements ShowListProvide {

	public ShowCity(Context context) {
	}

	@Override
	public void show() {
	}

}
