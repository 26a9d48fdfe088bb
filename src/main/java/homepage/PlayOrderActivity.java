/*
 * Hosts three tabs, course list, nearby and browse, through TabManager, each fragment getting the
 * same Bundle with the tag read from the launching intent. The selected tab index is kept in
 * ClassGlobeValues, so onResume reopens the last chosen tab. Custom click handlers on the tab
 * views store the index, switch the tab and call initView, which gives the current tab a different
 * icon from the rest.
 */
package homepage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.fragment.BrowseFragment;
import com.calnozo.smartwatch.fragment.MyCourseFragment;
import com.calnozo.smartwatch.fragment.NearbyFragment;
import com.calnozo.smartwatch.fragment.PlaySelectFragment;
import com.calnozo.smartwatch.fragment.TabManager;

public class PlayOrderActivity extends FragmentActivity {
	private TabHost mTabHost;
	private TabManager mTabManager;
	private ClassGlobeValues values;
	String tag = null;
	boolean is_order = false;
	/**
	 * Both arrays are indexed by tab position and match the three tabs added in onCreate; initView
	 * gives unselected tabs the select_drawable image and the current tab the drawable one.
	 */
	private int[] select_drawable = { R.drawable.mycourse_1,
			R.drawable.nearby_1, R.drawable.browce_1 };
	private int[] drawable = { R.drawable.mycourse, R.drawable.nearby,
			R.drawable.browce };

	/**
	 * Static, so it outlives any one activity instance; newInstance fills it once.
	 */
	private static PlaySelectFragment fragment = null;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.e("onSaveInstanceState", "onSaveInstanceState");
		super.onSaveInstanceState(outState);
		this.saveStateToArguments();
	}

	/**
	 * Writes the tag back into the intent's extras, creating them if the intent has none.
	 */
	private void saveStateToArguments() {
		Log.d("tag", String.valueOf(tag));
		this.getIntent().putExtra("tag", tag);
	}

	/**
	 * Creates the fragment and its tag argument only on the first call; later calls return that
	 * same instance and ignore their tag.
	 */
	public static Fragment newInstance(String tag) {
		if (fragment == null) {
			fragment = new PlaySelectFragment();
			Bundle savaState = new Bundle();
			savaState.putString("tag", tag);
			fragment.setArguments(savaState);
		}
		return fragment;

	}

	/**
	 * Reads the tag from the intent extras; no extras or no tag ends in the caught exception and
	 * returns false, leaving is_order false. onCreate ignores the result, so the tabs may then
	 * receive a null tag.
	 */
	private boolean restoreArguments() {
		try {
			Bundle b = this.getIntent().getExtras();
			tag = b.getString("tag");
			Log.d("playSelectFragment", tag);
			is_order = b.getString("tag").equals("order");
			return true;
		} catch (Exception e) {

		}
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.d("=====>", "PlaySelectFragment onCreateView");
		setContentView(R.layout.fragment1_tabs);
		// Has to run before the Bundle below is built, since that Bundle copies tag.
		this.restoreArguments();
		values = ClassGlobeValues.getInstance(this);
		mTabHost = (TabHost) findViewById(R.id.TabHost01);
		mTabHost.setup();

		mTabManager = new TabManager(this, mTabHost, R.id.realtabcontents);

		View tabIndicator3 = getLayoutInflater().inflate(
				R.layout.play_tab_indicator, null);
		((ImageView) tabIndicator3.findViewById(R.id.icon))
				.setImageResource(R.drawable.mycourse);
		((ImageView) tabIndicator3.findViewById(R.id.icon))
				.setScaleType(ScaleType.FIT_CENTER);
		((TextView) tabIndicator3.findViewById(R.id.title))
				.setText(getResources().getString(R.string.MyCourse));
		// One Bundle is passed to all three tabs.
		Bundle b = new Bundle();
		b.putString("tag", tag);
		mTabManager.addTab(
				mTabHost.newTabSpec(getString(R.string.MyCourse)).setIndicator(
						tabIndicator3), MyCourseFragment.class, b);

		View tabIndicator1 = getLayoutInflater().inflate(
				R.layout.play_tab_indicator, null);
		((ImageView) tabIndicator1.findViewById(R.id.icon))
				.setImageResource(R.drawable.nearby);
		((ImageView) tabIndicator1.findViewById(R.id.icon))
				.setScaleType(ScaleType.FIT_CENTER);
		((TextView) tabIndicator1.findViewById(R.id.title))
				.setText(getResources().getString(R.string.nearby));
		mTabManager.addTab(
				mTabHost.newTabSpec(getString(R.string.nearby)).setIndicator(
						tabIndicator1), NearbyFragment.class, b);
		View tabIndicator2 = getLayoutInflater().inflate(
				R.layout.play_tab_indicator, null);
		((ImageView) tabIndicator2.findViewById(R.id.icon))
				.setImageResource(R.drawable.browce);
		((ImageView) tabIndicator2.findViewById(R.id.icon))
				.setScaleType(ScaleType.FIT_CENTER);
		((TextView) tabIndicator2.findViewById(R.id.title))
				.setText(getResources().getString(R.string.browse));
		mTabManager.addTab(
				mTabHost.newTabSpec(getString(R.string.browse)).setIndicator(
						tabIndicator2), BrowseFragment.class, b);
		setTabChild();

	}

	@Override
	public void onResume() {
		// Restores the last tab chosen, then refreshes the icons to match it.
		Log.e("values", "values :" + values.getSelectOfPlay());
		mTabHost.setCurrentTab(values.getSelectOfPlay());
		initView();
		super.onResume();
	}

	private void setTabChild() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		TabWidget tabWidget = mTabHost.getTabWidget();
		int count = tabWidget.getChildCount();
		// Tabs get a minimum width of a third of the screen plus a little: on a 1080-pixel screen,
		// 1080/3 + 1080/80 = 360 + 13 = 373 pixels, by integer division.
		if (count > 2) {
			for (int i = 0; i < count; i++) {
				tabWidget.getChildTabViewAt(i).setMinimumWidth(
						(screenWidth / 3) + (screenWidth / 80));
			}
		}
		// These listeners replace the tab views' own click handling, so each one switches the tab
		// itself after saving the index for the next onResume.
		tabWidget.getChildTabViewAt(0).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.e("", "getChildTabViewAt 0");
						values.setSelectOfPlay(0);
						mTabHost.setCurrentTab(0);
						initView();
					}
				});
		tabWidget.getChildTabViewAt(1).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.e("", "getChildTabViewAt 1");
						values.setSelectOfPlay(1);
						mTabHost.setCurrentTab(1);
						initView();
					}
				});
		tabWidget.getChildTabViewAt(2).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.e("", "getChildTabViewAt 2");
						values.setSelectOfPlay(2);
						mTabHost.setCurrentTab(2);
						initView();
					}
				});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Sets every tab to its select_drawable image, then the current tab to its drawable image;
	 * both arrays hold three entries, so a fourth tab would index past them.
	 */
	public void initView() {
		for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
			ImageView img = (ImageView) mTabHost.getTabWidget().getChildAt(i)
					.findViewById(R.id.icon);
			img.setImageResource(select_drawable[i]);
		}
		ImageView img = (ImageView) mTabHost.getCurrentTabView().findViewById(
				R.id.icon);
		img.setImageResource(drawable[mTabHost.getCurrentTab()]);

	}

}
