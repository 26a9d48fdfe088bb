/*
 * Shows a swipeable set of intro pictures with a row of dot indicators, then moves on to the
 * Beginner screen. If the launch intent carries a "link_pl" bundle, onCreate only forwards it to
 * HomepageActivity and finishes. Otherwise it asks the server for the loading-picture list and
 * posts message 0 twice: once at once and again after the reply. Message 0 rebuilds the adapter.
 * The adapter constructors refill the shared swithPages and viewList lists and the dot container,
 * which getCount, instantiateItem and the page listener then read. Reaching the last page, or
 * tapping the button, opens Beginner.
 */
package com.calnozo.smartwatch.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calnozo.loginService.LoginService;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;

import homepage.HomepageActivity;
import homepage.food.BaseHttpResp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowImagePage extends Activity {
	ViewPager mViewPage = null;
	ViewPageAdapter adapter;
	LinearLayout dot_apdapter;
	/**
	 * Index of the dot now drawn as focused; onPageSelected resets that dot before it focuses the
	 * new one.
	 */
	int oldPostition = 0;// 记录上一次点的位置
	int current = 0;
	List<View> viewList = new ArrayList<View>();// 小圆点
	/**
	 * viewList holds one dot view per page and swithPages one image holder per page; each
	 * ViewPageAdapter constructor clears and refills both, so their indexes line up with pager
	 * positions.
	 */
	ArrayList<SwithPage> swithPages = new ArrayList<SwithPage>();
	/**
	 * Keeps the Beginner launch from being scheduled more than once, since onPageScrolled fires
	 * many times while the last page is on screen.
	 */
	boolean beginnerScheduled = false;
	public DisplayImageOptions options = null;
	public LinearLayout.LayoutParams layoutParams = null;
	/**
	 * Shared by every image load, so a fade-in runs only the first time a URI is shown.
	 */
	public ImageLoadingListener imageLoadingListener = new AnimteFirstDisplayListener();
	/**
	 * The bundled pages shown when values.getTutorial() returns true; their count sets the number
	 * of pages and dots in that case.
	 */
	int[] res_cn = { R.drawable.page1_cn, R.drawable.page2_cn };
	ClassGlobeValues values;
	DBHelper dbHelper;

	/**
	 * Runs on the main thread, so the web callback can post here to rebuild the pager; message 0
	 * is the only case handled.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					// When getTutorial() returns true the two bundled drawables are shown;
					// otherwise the JSON stored under "APPLoadingPicture" is parsed into remote
					// pictures. Any exception here is swallowed and the current adapter is kept.
					if (values.getTutorial()) {
						adapter = new ViewPageAdapter();
						mViewPage.setAdapter(adapter);
					} else {
						String homeData = dbHelper.getHomeData("APPLoadingPicture");
						adapter = new ViewPageAdapter(homeData, "APPLoadingPicture");
						mViewPage.setAdapter(adapter);
					}
				} catch (Exception e) {
				}
				break;

			}
		}
	};

	protected void onStart() {
		super.onStart();
		Log.d("getBaiduRegister", "onStartActivity");
	}

	protected void onDestroy() {
		super.onDestroy();
		super.onDestroy();
		try {
			// Clearing the shared lists and detaching the adapter drops the references to the page
			// views; any failure here is ignored.
			adapter = null;
			swithPages.clear();
			viewList.clear();
			mViewPage.setAdapter(null);
		} catch (Exception e) {
		}
		Log.d("Create-homeActivity", "onDestroy");
	}

	public void setView() {

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉標題列
		setContentView(R.layout.show_imagepage_main);
		// A "link_pl" bundle skips the intro entirely: its "pl" and "linktext" strings, plus the
		// whole bundle, go to HomepageActivity, and this activity finishes.
		if (getIntent().getBundleExtra("link_pl") != null) {
			Intent intent = new Intent(this, HomepageActivity.class);
			Bundle bundle = getIntent().getBundleExtra("link_pl");
			intent.putExtra("pl", bundle.getString("pl"));
			intent.putExtra("linktext", bundle.getString("linktext"));
			intent.putExtra("pl_bundle", bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		} else {
			values = ClassGlobeValues.getInstance(getApplicationContext());
			dbHelper = DBHelper.createDB(getApplicationContext());
			// Images are decoded with integer subsampling, cached in memory and on disk, and
			// follow EXIF orientation. Each view is reset before it loads, so a reused view shows
			// no stale picture.
			options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_INT).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();

			mViewPage = (ViewPager) findViewById(R.id.main_viewpage);
			dot_apdapter = (LinearLayout) findViewById(R.id.dot_apdapter);

			// Starts LoginService when no push register value is stored or when the session key is
			// empty.
			if (values.getBaiduRegister() == null || values.getSessionKey().equals("")) { // 重新背景登入
				startService(new Intent(getApplicationContext(), LoginService.class));
			}

			// The last update time for this section is sent with the request.
			String APPLoadingPictureUpdateTime = values.getHomeUpdateTime("APPLoadingPicture");
			ClassWS.getNewHomePageData(new BaseHttpResp() {
						@Override
						public void onHttpResp(String jsonObj) {
							String homeData = "";
							// Uses a null context; onCreate has already called both factories with
							// the application context before the request is made.
							DBHelper dbHelper = DBHelper.createDB(null);
							ClassGlobeValues values = ClassGlobeValues.getInstance(null);
							// An empty reply counts as failure, and so does any reply containing
							// "[]", for example {"APPLoadingPicture":[]}. In that case the stored
							// copy is read back, saved again, and only the failure time is
							// recorded.
							if ("".equals(jsonObj) || jsonObj.indexOf("[]") != -1) { // 失敗
								homeData = dbHelper.getHomeData("APPLoadingPicture");
								values.setFailHomeUpdateTime("APPLoadingPicture", values.createUpdateTime());
							} else {
								homeData = jsonObj;
								values.setHomeUpdateTime("APPLoadingPicture", values.createUpdateTime()); // 更新首頁資料的時間紀錄
								values.setTutorial(); // 設置非第一次啟動APP
							}

							// On success or failure alike, the chosen JSON is written back under
							// "APPLoadingPicture" before message 0 is posted.
							ContentValues contentValues = new ContentValues();
							contentValues.put("_func", "APPLoadingPicture");
							contentValues.put("_json", homeData);
							dbHelper.insertHomeData(contentValues);
							// 成功+失敗都通知
							if (myHandler != null)
								myHandler.sendEmptyMessage(0);
						}
					}, ShowImagePage.this, APPLoadingPictureUpdateTime, "AppLoadingPicture");
			// Posting at once shows the bundled or previously stored pictures without waiting for
			// the server; the reply posts message 0 again and replaces the adapter.
			myHandler.sendEmptyMessage(0);

			Button gotoHome = (Button) findViewById(R.id.goto_home);
			gotoHome.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(ShowImagePage.this, Beginner.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					ShowImagePage.this.finish();
				}
			});

			mViewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrollStateChanged(int state) {

				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					// 判断选中页和总页数
					if (swithPages.size() - 1 == position) {

						// Removing the listener stops any further callbacks, so from here on
						// onPageSelected no longer updates the dots.
						mViewPage.setOnPageChangeListener(null);
						// 如果等于进行跳转

						if (beginnerScheduled == false) {
							beginnerScheduled = true;
							// Opens Beginner after 1100 ms, so the last picture stays visible for
							// a moment.
							new Handler().postDelayed(new Runnable() {
								public void run() {
									Intent intent = new Intent(ShowImagePage.this, Beginner.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
									ShowImagePage.this.finish();
								}
							}, 1100);

						}

					}
				}

				@Override
				public void onPageSelected(int position) {
					// Both oldPostition and position must be valid indexes in viewList, which
					// holds one dot per page.
					viewList.get(oldPostition).setBackgroundResource(R.drawable.dot_normal);
					viewList.get(position).setBackgroundResource(R.drawable.dot_focuse);
					oldPostition = position;
					current = position;
				}
			});

		}

	}

	// 显示图片的分页适配器
	class ViewPageAdapter extends PagerAdapter {
		/**
		 * The parsed "APPLoadingPicture" array for the JSON constructor; it stays null for the
		 * bundled-image constructor.
		 */
		JSONArray jsonArray;
		private String func;
		private String json;

		/**
		 * Packs the func and JSON this adapter was built from into the column names that
		 * insertHomeData takes.
		 */
		public ContentValues getContextValue() {

			ContentValues values = new ContentValues();
			values.put("_func", func);
			values.put("_json", json);
			return values;
		}

		public ViewPageAdapter() {
			swithPages.clear();
			viewList.clear();
			dot_apdapter.removeAllViews();
			// Each dot is 10 by 10 pixels with 5 pixels of margin on each side.
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(10, 10);
			layout.leftMargin = 5;
			layout.rightMargin = 5;
			int[] res = res_cn;
			for (int i = 0; i < res.length; i++) {
				View view = new View(ShowImagePage.this);
				view.setLayoutParams(layout);
				view.setBackgroundResource(R.drawable.dot_normal);
				viewList.add(view);
				// Runs on every pass, but only the first dot ends up focused.
				viewList.get(0).setBackgroundResource(R.drawable.dot_focuse);

				ImageView homePager = new ImageView(ShowImagePage.this);
				swithPages.add(new SwithPage(homePager));
				ImageLoader.getInstance().displayImage("drawable://" + res[i], swithPages.get(i).showView, options, imageLoadingListener);

				dot_apdapter.addView(viewList.get(i));
			}
		}

		/**
		 * Expects an object whose "APPLoadingPicture" array holds entries with a "PicUrl" string.
		 * Any parse error is swallowed, which leaves only the pages built before it (none for
		 * invalid JSON), so the pager may show zero pages.
		 */
		public ViewPageAdapter(String json, String func) {
			this.json = json;
			this.func = func;
			swithPages.clear();
			viewList.clear();
			dot_apdapter.removeAllViews();
			try {
				JSONObject jsonObj = new JSONObject(json);
				jsonArray = jsonObj.getJSONArray("APPLoadingPicture");
				LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(10, 10);
				layout.leftMargin = 5;
				layout.rightMargin = 5;

				for (int i = 0; i < jsonArray.length(); i++) {
					View view = new View(ShowImagePage.this);
					view.setLayoutParams(layout);
					view.setBackgroundResource(R.drawable.dot_normal);
					viewList.add(view);
					viewList.get(0).setBackgroundResource(R.drawable.dot_focuse);

					ImageView homePager = new ImageView(ShowImagePage.this);
					swithPages.add(new SwithPage(homePager));
					ImageLoader.getInstance().displayImage(jsonArray.getJSONObject(i).getString("PicUrl"), swithPages.get(i).showView, options, imageLoadingListener);
					dot_apdapter.addView(viewList.get(i));

				}

			} catch (Exception e) {
			}

		}

		@Override
		public CharSequence getPageTitle(int position) {
			return super.getPageTitle(position);
		}

		@Override
		// 获取当前窗体界面数
		public int getCount() {
			// The page count comes from the shared swithPages list, so it reflects whichever
			// constructor ran last.
			return swithPages.size();
		}

		@Override
		// 断是否由对象生成界面
		public boolean isViewFromObject(View view, Object object) {

			// instantiateItem returns the ImageView itself, so an identity check decides the
			// match.
			return view == object;

		}

		/**
		 * The view to remove is the object returned by instantiateItem, so it does not depend on
		 * swithPages.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		// 在get Item 和destroy 之间获得。是它们之间的桥梁，不行的话ImageView对象会多次创建。
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(swithPages.get(position).showView);
			// The returned view is the key that isViewFromObject and destroyItem later receive.
			return swithPages.get(position).showView;
		}

	}

	class SwithPage {
		ImageView showView;
		Button start;

		SwithPage(ImageView show) {
			WeakReference<ImageView> webImage = new WeakReference<ImageView>(show); // 加入弱引用
			// The weak reference is read back at once while the caller still holds the ImageView,
			// so showView always gets the passed view and keeps an ordinary strong reference to
			// it.
			showView = webImage.get();

		}
	}

	private static class AnimteFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so all listeners in the process share one record of URIs
		 * already shown, and it grows with each new URI.
		 */
		static final List<String> dispImage = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !dispImage.contains(imageUri);
				if (firstDisplay) {
					// Applies a 500 ms fade-in only on the first completed load of a URI.
					FadeInBitmapDisplayer.animate(imageView, 500);
					dispImage.add(imageUri);
				}
			}
		}
	}
	


	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back just finishes, without opening Beginner or HomepageActivity.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
