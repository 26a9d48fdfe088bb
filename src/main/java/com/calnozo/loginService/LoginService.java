/*
 * Runs as a started service that obtains a push registration id, logs in as a guest with it, and
 * refreshes the cached loading-picture data. onCreate sets up the database helper and the shared
 * ClassGlobeValues that later steps use. onStartCommand starts the getKEY thread when the push id
 * or session key is missing. getKEY retries push registration and then calls the guest web
 * service. Its WebService callback saves the guest data, requests new home-page data, and stops
 * the service once that data is stored.
 */
package com.calnozo.loginService;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import baidu.Utils;

import com.baidu.android.pushservice.PushManager;
import com.calnozo.smartwatch.Golf.ClassBaseListener;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassHandleGuest;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;

import homepage.food.BaseHttpResp;

import java.lang.ref.WeakReference;

import org.json.JSONException;

public class LoginService extends Service {
	Context context;
	DBHelper dbHelper;
	ClassGlobeValues values;
	int count = 0;

	@Override
	public IBinder onBind(Intent intent) {
		Log.d("getBaiduRegister", "onBind");
		// Binding is not supported; the service is used only through startService.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("getBaiduRegister", "onStartCommand");
		// Registration runs when there is no push id yet or the session key is empty. A single
		// Thread object can be started only once, so it is started only while it has not run yet.
		if (values.getBaiduRegister() == null || values.getSessionKey().equals("")) {
			Log.d("getBaiduRegister", "start get Baidu");
			if (getKEY.getState() == Thread.State.NEW) {
				getKEY.start();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("getBaiduRegister", "service create");
		// The weak reference is dereferenced at once, so context holds the application object
		// strongly.
		context = new WeakReference<Context>(getApplication()).get();
		dbHelper = DBHelper.createDB(context);
		values = ClassGlobeValues.getInstance(context);
	}

	Thread getKEY = new Thread() {
		public void run() {
			// The loop runs until the push id appears. With count starting at 0, startWork runs
			// for counts 0 through 3, four attempts about 5 s apart. After that, "99999" is stored
			// as the id and the loop ends.
			while (values.getBaiduRegister() == null) {

				if (count <= 3) {
					PushManager.startWork(getApplication(), 0, Utils.getMetaValue(getApplication(), "api_key"));
					try {
						count++;
						sleep(5000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					values.setBaiduRegister("99999");
					break;
				}
			}

			try {
				// The guest call runs whether the id came from registration or from the fallback.
				// Failures are only logged, and in that case nothing here stops the service.
				ClassWS.Guest(new WebService(), getApplication(), "Guest", values.getBaiduRegister());
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.run();
		}

		class WebService extends ClassBaseListener {
			public void onComplete(Object json, Object state) {
				try {
					Log.d("Login", (String) json);
					ClassHandleGuest Guest = new ClassHandleGuest((String) json);
					Guest.Save(getApplication());
					// ================================================================================
					// 開始檢查更新時間
					// ================================================================================
					String updateTime = values.getHomeUpdateTime("APPLoadingPicture");
					// LOGIN_OK is broadcast once this call returns, without waiting for
					// onHttpResp. A JSONException thrown earlier in the block skips both this
					// request and the broadcast.
					ClassWS.getNewHomePageData(new BaseHttpResp() {
						// A non-empty reply that contains no "[]" counts as new data, so the
						// update time and tutorial flag are set. Otherwise the cached database
						// copy is reused and the failure time is recorded. In both cases the
						// result is written back and the service stops itself.
						@Override
						public void onHttpResp(String res) {
							// 回傳更新資料
							if (!"".equals(res) && res.indexOf("[]") == -1) {
								values.setHomeUpdateTime("APPLoadingPicture", values.createUpdateTime());
								values.setTutorial();
							} else {
								res = dbHelper.getHomeData("APPLoadingPicture");
								values.setFailHomeUpdateTime("APPLoadingPicture", values.createUpdateTime());
							}
							ContentValues cv = new ContentValues();
							cv.put("_func", "APPLoadingPicture");
							cv.put("_json", res);
							dbHelper.insertHomeData(cv);

							context.stopService(new Intent(context, LoginService.class));
						}
					}, context, updateTime, "AppLoadingPicture");
					// ================================================================================
					// 結束檢查更新時間
					// ================================================================================

					sendBroadcast(new Intent("LOGIN_OK"));

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

}
