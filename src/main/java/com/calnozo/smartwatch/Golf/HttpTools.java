package com.calnozo.smartwatch.Golf;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Form POST to the web service. postBytes throws on a failed request (a status other than 200 as
 * HttpResponseException); post gives the reply text, or "" when the request failed.
 */
public class HttpTools {

	public static byte[] postBytes(String url, List<NameValuePair> params) throws IOException {
		HttpPost hp = new HttpPost(url);
		hp.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		HttpResponse httpResponse = new DefaultHttpClient().execute(hp);
		int code = httpResponse.getStatusLine().getStatusCode();
		if (code != 200) {
			throw new HttpResponseException(code, httpResponse.getStatusLine().getReasonPhrase());
		}
		return EntityUtils.toByteArray(httpResponse.getEntity());
	}

	public static String post(Context c, String url, List<NameValuePair> params) {
		try {
			return new String(postBytes(url, params), "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}
}
