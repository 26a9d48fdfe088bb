/*
 * Sends the locally stored course string as the "CourseArea" form field to the timeline endpoint,
 * whose path is the base address plus the session key plus "/en/debug", and turns the answer into
 * a boolean on a worker thread. A non-cancellable progress dialog is shown in onPreExecute and
 * closed in onPostExecute, bracketing the request. Only a 200 status whose JSON "Message", after
 * URL decoding, equals "Success" counts as success; on that outcome the timeline fragment's static
 * switch is set and its postData is called.
 */
package com.calnozo.smartwatch.Golf;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.factory.TransparentProgressDialog;
import com.calnozo.smartwatch.fragment.TimelineFragment;

import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**posts the saved course list and reports whether the server answered "Success"*/
public class AsyncTask_GetTimeline extends AsyncTask<URL, Integer, Boolean> {
	private TransparentProgressDialog mDialog;
	private String mSessionKey, mCourseList;
	private Context mContext;
	final String uriAPI = "https://beacon.example/Mobiles/Golfer/TimeLineView/ANDROID/";
	
	public AsyncTask_GetTimeline(Context c, String sessionkey) {
		mContext = c;
		mSessionKey = sessionkey;

		mDialog = new TransparentProgressDialog(c, R.drawable.loading);
		mDialog.setCancelable(false); // disable back key
		mDialog.setCanceledOnTouchOutside(false);
		
		// Reading the course list in the constructor fixes the posted value at construction time;
		// later changes to the stored courses are not picked up by this instance.
		DBHelper helper = DBHelper.createDB(mContext);
		mCourseList = helper.getCourseString();
	}

	@Override
  protected void onPreExecute() {
	  super.onPreExecute();
	  mDialog.show();
  }
	
	@Override
  protected Boolean doInBackground(URL... params) {
		boolean isSuccess = false;

		// the session key is masked in the logs
		Log.e("doinbg",uriAPI + "***" + "/debug");
		
		// send the course list as a form parameter
		List<NameValuePair> p = new ArrayList<NameValuePair>();
		p.add(new BasicNameValuePair("CourseArea", mCourseList));
		
		Log.e("doinbg", mCourseList);
		try {
			// For example, key abc yields ".../TimeLineView/ANDROID/abc/en/debug"; the unmasked
			// key appears only in this request URL.
			HttpPost hp = new HttpPost(uriAPI + mSessionKey + "/en/debug");
			Log.i("網址", uriAPI + "***" + "/en/debug");
			hp.setEntity(new UrlEncodedFormEntity(p, "UTF-8"));

			HttpResponse httpResponse = new DefaultHttpClient().execute(hp);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				String request_data = EntityUtils.toString(httpResponse
						.getEntity());
				Log.i("結果", request_data);
				JSONObject result = new JSONObject(request_data);
				
				String message = "";
				// An absent "Message" key and a JSON null both count as null here, leaving message
				// empty and the task result false.
				if (!result.isNull("Message")) {
						// The decoded text must match "Success" exactly, including case.
						message = URLDecoder.decode(result.getString("Message"));
				}

				if (message.equals("Success")) {

					isSuccess = true;

				} else {
					isSuccess = false;
				}

			} else {
				// Non-200 replies are logged by status code and leave isSuccess false.
				Log.e("錯誤", "" + httpResponse.getStatusLine().getStatusCode());
			}

		} catch (ClientProtocolException e) {
			isSuccess = false;
		} catch (IOException e) {
			isSuccess = false;
		} catch (Exception e) {
			// The final catch covers JSONException and other runtime failures, so any error in
			// parsing or transport ends as false rather than crashing the worker.
			isSuccess = false;
		}

		return isSuccess;
  }

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		
		if(result == true) {
			Log.e("onPostExecute",""+result);
			// Both fragment calls are static; postData's ClientProtocolException and IOException
			// are caught and printed without affecting the dialog handling.
			TimelineFragment.setSwitch(result);
			try {
				TimelineFragment.postData();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}		
		}
		// The dialog is dismissed whether or not the request succeeded, matching the show in
		// onPreExecute.
		mDialog.dismiss();
	}
}
