/*
 * Maps a list-type string to its ShowListProvide variant by exact, case-sensitive match. Any other
 * value, including null, yields null.
 */
package com.calnozo.smartwatch.factory;

import android.content.Context;

public class SimpleShowFactory {
	
	public ShowListProvide CreateShowList(String listType,Context context){
		return "Country".equals(listType)?new ShowCountry(context):
			   "State".equals(listType)  ?new ShowState(context)  :
			   "City".equals(listType)   ?new ShowCity(context)   :null;	
	}
	
}
