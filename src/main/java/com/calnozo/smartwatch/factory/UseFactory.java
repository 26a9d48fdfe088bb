/*
 * Calls the factory once for each of its three list types, passing a null context and discarding
 * the results.
 */
package com.calnozo.smartwatch.factory;

import android.content.Context;

public class UseFactory {
	
	static void use(){
		Context c = null;
		SimpleShowFactory listFactory = new SimpleShowFactory();
		listFactory.CreateShowList("City", c);
		listFactory.CreateShowList("State", c);
		listFactory.CreateShowList("Country", c);
	}
}
