/*
 * Parses the data with HandleJason and keeps the raw and extracted text, then shows the data
 * through the Show singleton.
 */
package com.calnozo.smartwatch.Golf;

import android.content.Context;

import org.json.JSONException;

public class HandleHttp {

	public String dataString;
	public String jasonInfoString;	
	public HandleHttp(String data , Context c) throws JSONException{
		this.dataString = data;
		HandleJason hJason = new HandleJason(dataString);
		jasonInfoString = hJason.getJsonInfo();
		// Type is fixed at 1, so both a notification and a dialog are shown.
		int type = 1;
		switch (type) {
			case 1:
				Show.getInstance(c).ShowNotification( data );
				Show.getInstance(c).ShowDialog( data );
				break;
			case 2:
				Show.getInstance(c).ShowNotification( data );
				break;
		}
	}
	
}
