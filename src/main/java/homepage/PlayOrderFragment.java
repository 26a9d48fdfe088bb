/*
 * Builds a three-tab play selector whose tabs hold MyCourseFragment, NearbyFragment and
 * BrowseFragment, each given the same "tag" bundle, through a TabManager bound to a TabHost. The
 * chosen tab index is kept in the shared ClassGlobeValues object, written by the tab click
 * listeners and read back in onResume. The "tag" string makes a round trip through the hosting
 * Activity's Intent: onSaveInstanceState writes it there, and restoreArguments reads it when the
 * view is first built. The view is inflated once and reused, so tab setup runs only on the first
 * onCreateView.
 */
package homepage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.fragment.BaseFragment;
import com.calnozo.smartwatch.fragment.BrowseFragment;
import com.calnozo.smartwatch.fragment.MyCourseFragment;
import com.calnozo.smartwatch.fragment.NearbyFragment;
import com.calnozo.smartwatch.fragment.PlaySelectFragment;
import com.calnozo.smartwatch.fragment.TabManager;

/**
 * 每次fragment的生命週期為 onAttach() onActivityCreated() onCreate() onCreateView()
 * onDestoryView() 動態建立 Fragment 並設定 TabHost 邊上的每 Tab 的標題
 */
public class PlayOrderFragment extends BaseFragment {
	String tag = "test";
	/**
	 * True only when the restored tag equals "order"; otherwise false.
	 */
	boolean is_order = false;
	private TabHost mTabHost;
	private TabManager mTabManager;
	/**
	 * Parallel to drawable and indexed by tab position, in the order the tabs are added: my
	 * course, nearby, browse.
	 */
	private int[] select_drawable = { R.drawable.mycourse_1, R.drawable.nearby_1,
			R.drawable.browce_1 };
	private int[] drawable = { R.drawable.mycourse, R.drawable.nearby,
			R.drawable.browce };
	private ClassGlobeValues values;
	/**
	 * 設定儲存各個屬性的參數
	 */
	private void saveStateToArguments() {
		Log.d("tag", String.valueOf(tag));

		// Stores the tag in the Activity's Intent rather than in the outState bundle, so
		// restoreArguments can read it back from there.
		getActivity().getIntent().putExtra("tag", tag);
	}

	private static PlaySelectFragment fragment;

	/**
	 * 獲取這個fragment
	 * 
	 * @param tag
	 */
	public static Fragment newInstance(String tag) {
		// The first call creates the instance and caches it in a static field with that call's
		// tag; later calls return the same object and ignore their own tag.
		if (fragment == null) {
			fragment = new PlaySelectFragment();

			Bundle savaState = new Bundle();
			savaState.putString("tag", tag);
			fragment.setArguments(savaState);
		}
		return fragment;
	}

	/**
	 * 儲存表示狀態
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.e("onSaveInstanceState", "onSaveInstanceState");
		super.onSaveInstanceState(outState);
		saveStateToArguments();
	}

	/**
	 * 從 Activity 的 Intent 回復數據
	 */
	private boolean restoreArguments() {
		// Any exception, such as missing extras making b null, returns false; fields assigned
		// before the failure keep their new values.
		try {
			Bundle b = getActivity().getIntent().getExtras();
			tag = b.getString("tag");
			Log.d("playSelectFragment", tag);

			is_order = b.getString("tag").equals("order") ? true : false;
			return true;
		} catch (Exception e) {
			return false;
		}

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * 主動產生view
	 * 
	 */
	View v;

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Tab setup runs only on the first call; afterwards the cached view is returned.
		if (v == null) {
			v = inflater.inflate(R.layout.fragment1_tabs, container, false);
			Log.d("=====>", "PlaySelectFragment onCreateView");
			// Must come before the tab bundle is built, since that bundle copies the restored tag.
			restoreArguments();
			
			values = ClassGlobeValues.getInstance(getActivity());

			mTabHost = (TabHost) v.findViewById(R.id.TabHost01);
			mTabHost.setup();
			mTabManager = new TabManager(getActivity(), mTabHost,
					R.id.realtabcontents);

			View tabIndicator3 = inflater.inflate(
					R.layout.play_tab_indicator, null);
			((ImageView) tabIndicator3.findViewById(R.id.icon))
					.setImageResource(R.drawable.mycourse);
			((ImageView) tabIndicator3.findViewById(R.id.icon))
					.setScaleType(ImageView.ScaleType.FIT_CENTER);
			((TextView) tabIndicator3.findViewById(R.id.title)).setText(getResources()
					.getString(R.string.MyCourse));
			// One bundle is shared by all three tabs, so each child fragment receives the same
			// tag.
			Bundle b = new Bundle();
			b.putString("tag", tag);
			mTabManager.addTab(mTabHost
					.newTabSpec(getString(R.string.MyCourse)).setIndicator(tabIndicator3),
					MyCourseFragment.class, b);

			View tabIndicator1 = inflater.inflate(
					R.layout.play_tab_indicator, null);

			((ImageView) tabIndicator1.findViewById(R.id.icon))
					.setImageResource(R.drawable.nearby);
			((ImageView) tabIndicator1.findViewById(R.id.icon))
					.setScaleType(ImageView.ScaleType.FIT_CENTER);
			((TextView) tabIndicator1.findViewById(R.id.title)).setText(getResources()
					.getString(R.string.nearby));
			mTabManager
					.addTab(mTabHost.newTabSpec(getString(R.string.nearby))
							.setIndicator(tabIndicator1),
							NearbyFragment.class, b);

			View tabIndicator2 = inflater.inflate(
					R.layout.play_tab_indicator, null);

			((ImageView) tabIndicator2.findViewById(R.id.icon))
					.setImageResource(R.drawable.browce);
			((ImageView) tabIndicator2.findViewById(R.id.icon))
					.setScaleType(ImageView.ScaleType.FIT_CENTER);
			((TextView) tabIndicator2.findViewById(R.id.title)).setText(getResources()
					.getString(R.string.browse));
			// After this the widget has three children, which setTabChild needs for its listeners
			// at indices 0 to 2.
			mTabManager.addTab(mTabHost.newTabSpec(getString(R.string.browse))
					.setIndicator(tabIndicator2), BrowseFragment.class, b);

			setTabChild();

		} else {
			// A view can have only one parent, so the cached view is detached from its old
			// container before it is returned for reuse.
			ViewGroup parent = (ViewGroup) v.getParent();
			if (parent != null) {
				parent.removeView(v);
			}
		}
		return v;
	}

	@Override
	public void onResume() {
		Log.e("values", "values :" + values.getSelectOfPlay());
		// Restores the tab the user last picked, stored by the click listeners in setTabChild;
		// mTabHost was set in onCreateView, which runs earlier.
		mTabHost.setCurrentTab(values.getSelectOfPlay());
		initView();
		super.onResume();

	}

	/**
	 * 設定螢幕尺寸符合螢幕顯示大小
	 */
	private void setTabChild() {

		DisplayMetrics dm = new DisplayMetrics();

		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenWidth = dm.widthPixels;

		TabWidget tabWidget = mTabHost.getTabWidget();
		int count = tabWidget.getChildCount();
		// Each tab gets at least a third of the screen plus a small extra, e.g. a width of 1080
		// pixels gives 360 + 13 = 373 with integer division.
		if (count > 2) {
			for (int i = 0; i < count; i++) {
				tabWidget.getChildTabViewAt(i).setMinimumWidth(
						(screenWidth / 3) + screenWidth / 80);
			}
		}
		// These listeners replace the TabHost's own tab clicks, so each one must switch the tab
		// itself, save the index for onResume and refresh the icons.
		tabWidget.getChildTabViewAt(0).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.e("", "getChildTabViewAt 0");
						values.setSelectOfPlay(0);
						mTabHost.setCurrentTab(0);
						initView();

					}
				});
		tabWidget.getChildTabViewAt(1).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.e("", "getChildTabViewAt 1");
						values.setSelectOfPlay(1);
						mTabHost.setCurrentTab(1);
						initView();
					}
				});
		tabWidget.getChildTabViewAt(2).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.e("", "getChildTabViewAt 2");
						values.setSelectOfPlay(2);
						mTabHost.setCurrentTab(2);
						initView();
					}
				});
	}

	public void initView() {
		// First gives every tab its select_drawable icon, then swaps the current tab's icon to the
		// matching drawable entry; the loop index must stay below the arrays' length of three.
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
