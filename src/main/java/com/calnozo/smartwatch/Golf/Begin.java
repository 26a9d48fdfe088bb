/*
 * Startup screen: after showing the begin layout, it stores screen and usable-area sizes into the
 * ClassGlobeValues singleton after 100 ms, then after 1500 ms checks the SD card. If the card is
 * not mounted it shows a finishing message; otherwise it opens GolfMenu, first setting the main
 * target to 6 on a first run, or else starting a record upload check. On resume, back type 1
 * closes this activity.
 */
package com.calnozo.smartwatch.Golf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Window;

import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.Record.ClassRecCkUp;

public class Begin extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.begin);

		setGlobeValues();

		Handler mHandler = new Handler();
		// The Handler is created on the UI thread, so this check runs there 1500 ms after
		// creation, well after the 100 ms size capture.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				try {
					/*- SDCard停止運作 -*/
					if (!ClassOther.SDCARD_IS_MOUNTED(Begin.this)) {
						/*- 訊息 -*/
						ClassDialog.Finish(Begin.this, getString(R.string.SDNotMounted));
					}
					/*- SDCard正常運作 -*/
					else {
						if (ClassGlobeValues.getInstance(Begin.this).isFirst()) {
							ClassGlobeValues.getInstance(Begin.this).setMainToWhere(6);
							startActivity(new Intent(Begin.this, GolfMenu.class));
						} else {
							/* 上傳未上傳的紀錄 */
							if (ClassGlobeValues.getInstance(Begin.this).getUserId() != null) {
								ConnectivityManager checkManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
								// Uploading needs both a stored user id and ISINTERNET reporting a
								// connection; GolfMenu opens either way.
								if (ClassOther.ISINTERNET(checkManager)) RecordCheckUpload();
							}
							startActivity(new Intent(Begin.this, GolfMenu.class));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 1500);
	}

	@Override
	protected void onResume() {

		super.onResume();
		// The flag is reset to 0 after finishing so it does not close a later instance.
		if (ClassGlobeValues.getInstance(this).getBackType() == 1) {
			finish();
			ClassGlobeValues.getInstance(this).setBackType(0);
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		System.gc();
	}

	/*- 定義全域變數 -*/
	private void setGlobeValues() {
		Handler handlerForGetScreen = new Handler();
		handlerForGetScreen.postDelayed(new Runnable() {
			public void run() {
				// 取得狀態列高度
				int StatusBarHeight;

				Window window = getWindow();
				Rect rectgle = new Rect();
				window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
				// The visible frame's top is taken as the status bar height.
				StatusBarHeight = rectgle.top;

				// 取得螢幕尺寸
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				// 將螢幕尺寸存放至全域變數
				ClassGlobeValues.getInstance(Begin.this).setScreen_Height(dm.heightPixels);
				ClassGlobeValues.getInstance(Begin.this).setScreen_Width(dm.widthPixels);
				// The usable height drops 50 px plus the status bar, e.g. 800 - 50 - 25 = 725.
				ClassGlobeValues.getInstance(Begin.this).setAct_Height(dm.heightPixels - 50 - StatusBarHeight);
				ClassGlobeValues.getInstance(Begin.this).setAct_Width(dm.widthPixels);

			}
		}, 100);
	}

	/* 上傳未上傳的紀錄 */
	private void RecordCheckUpload() {
		ClassRecCkUp cRecCU = ClassGlobeValues.getInstance(this).getRecCkUp();
		// The first call loads the checker from the database, caches it in the singleton and
		// starts it; later calls restart it only when its check type is 0.
		if (cRecCU == null) {
			DBHelper mHelper = DBHelper.createDB(this);
			cRecCU = mHelper.RecCkUp_Select();
			ClassGlobeValues.getInstance(this).setRecCkUp(cRecCU);
			cRecCU.StartRun();
		} else {
			if (cRecCU.getCheckType() == 0) cRecCU.StartRun();
		}
	}

	/*- 顯示訊息 -*/
	public void DIALOG_FINFISH(String msg, Context context) {
		// The yes button always finishes this activity, whichever context builds the dialog.
		new AlertDialog.Builder(context)
		              .setMessage(msg)
		              .setPositiveButton((String) getText(R.string.yes),
				      new DialogInterface.OnClickListener() {

					      @Override
					      public void onClick(DialogInterface dialog, int which) {
						      finish();
					      }
				      }).show();
	}
}
