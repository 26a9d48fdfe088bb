/*
 * Shows a splash background for 1500 ms, then opens HomepageActivity with FLAG_ACTIVITY_CLEAR_TOP
 * and finishes itself. The background is the bundled welcome drawable unless another splash was
 * chosen, in which case that image is downloaded. Selected launch extras are copied on to the next
 * screen.
 */
package com.calnozo.smartwatch.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norsarix.image.loader.ImageDownLoader;
import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.R;

import homepage.HomepageActivity;

public class SplashActivity extends BergerActivity {
	LinearLayout layout;
	Bundle bundle;
	RelativeLayout logo;
	/**
	 * Delay in milliseconds before Main opens the home screen.
	 */
	final long Timer = 1500;
	ClassGlobeValues values;
	ImageDownLoader mImageDownLoader;
	ClassHandleTipsWindow tipsWindow = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉標題列
		setContentView(R.layout.activity_splash);
		bundle = getIntent().getExtras();
		layout = (LinearLayout) findViewById(R.id.splash); // 背景圖設定
		values = ClassGlobeValues.getInstance(this);
		mImageDownLoader = new ImageDownLoader(this);
		String link = values.getChooseSplash();
		// A chosen value equal to the default_image string resource means the bundled welcome
		// picture.
		if (link.equals(getResources().getString(R.string.default_image))) {
			layout.setBackgroundResource(R.drawable.welcome);
		} else {
			// getSplashById maps the chosen id to an image address. The bitmap returned here and
			// the one passed to the listener are both applied, and each falls back to welcome when
			// it is null.
			Bitmap bitmap = mImageDownLoader.downloadImage(values.getSplashById(values.getChooseSplash()), new ImageDownLoader.onImageLoaderListener() {
				public void onImageLoader(Bitmap bitmap, String url) {
					if (bitmap != null) {
						layout.setBackground(new BitmapDrawable(getResources(), bitmap));
					} else {
						layout.setBackgroundResource(R.drawable.welcome);
					}
				}
			});
			if (bitmap != null) {
				layout.setBackground(new BitmapDrawable(getResources(), bitmap));
			} else {
				layout.setBackgroundResource(R.drawable.welcome);
			}
		}
		// The timer starts right after the background is set, whether or not the download has
		// finished.
		Main();
	}

	private void Main() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Intent i = new Intent();
				i.setClass(SplashActivity.this, HomepageActivity.class);
				// Extras are copied in three independent groups. A non-zero "ticket" brings its
				// counts and strings, a non-zero "myticket" brings its arrays and count, and
				// "alear_message" is copied only when present. For example, ticket=0 with
				// myticket=3 copies only the second group.
				if (bundle != null) {
					if (bundle.getInt("ticket", 0) != 0) {
						i.putExtra("needChange", bundle.getBoolean("needChange"));
						i.putExtra("ticket", bundle.getInt("ticket"));
						i.putExtra("fCount", bundle.getInt("fCount"));
						i.putExtra("tCount", bundle.getInt("tCount"));
						i.putExtra("fA", bundle.getString("fA"));
						i.putExtra("tA", bundle.getString("tA"));
						i.putExtra("fT", bundle.getString("fT"));
						i.putExtra("tT", bundle.getString("tT"));
					}
					if (bundle.getInt("myticket", 0) != 0) {
						i.putExtra("myticket", bundle.getInt("myticket"));
						i.putExtra("areaName", bundle.getStringArray("areaName"));
						i.putExtra("count", bundle.getInt("count"));
						i.putExtra("price", bundle.getStringArray("price"));
						i.putExtra("target", bundle.getStringArray("target"));
					}
					if (bundle.getString("alear_message", null) != null) {
						i.putExtra("alear_message", bundle.getString("alear_message"));
					}
				}
				// CLEAR_TOP removes any activities above an existing HomepageActivity in the task.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				SplashActivity.this.finish();
			}
		}, Timer);
	}

}
