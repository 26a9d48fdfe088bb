/*
 * The ShowListProvide variant that SimpleShowFactory returns for "State".
 */
package com.calnozo.smartwatch.factory;

import android.content.Context;

public class ShowState  implements ShowListProvide {

	public ShowState(Context context) {
	}

	@Override
	public void show() {
	}

}
