/*
 * Common type the factory returns, so callers can call show without knowing the variant.
 */
package com.calnozo.smartwatch.factory;

public interface ShowListProvide {

	public void show();
	
}
