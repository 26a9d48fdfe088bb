/*
 * Posts a form request to the Default.aspx endpoint under a configurable base URL and returns the
 * response body that HttpTools.post gives back.
 */
package com.calnozo.smartwatch.Golf;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HandleHttpRequest {
	
	/**
	 * Read once at class load from the golf.ws.base system property, with a built-in default; it
	 * needs a trailing slash because endpoint names are appended directly.
	 */
	public static final String BASE_URL = System.getProperty("golf.ws.base", "http://203.0.113.10/webservice/Sonocaddie2AndroidWebSite/");
	public static String getBeaconCourseInfo(
			Context c,
			Object state,
			double Lon,
			double Lat ,
			int BeaconMajor ,
			int BeaconMinor
	)
	{
		String jsonStr = "";
		String uriAPI = BASE_URL + "Default.aspx";

		// Seven named parameters are sent, each with an empty value.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add( new BasicNameValuePair("hpg","") );
		params.add( new BasicNameValuePair("sessionkey","") );
		params.add( new BasicNameValuePair("func","") );
		params.add( new BasicNameValuePair("latitude","") );
		params.add( new BasicNameValuePair("longitude","") );
		params.add( new BasicNameValuePair("BeaconMajor","") );
		params.add( new BasicNameValuePair("BeaconMinor","") );

		jsonStr = HttpTools.post( c, uriAPI, params );

		return jsonStr;
	}
}
