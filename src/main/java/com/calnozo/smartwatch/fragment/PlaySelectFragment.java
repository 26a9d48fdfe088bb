/*
 * Hosts a three-tab picker whose tabs, in order, show the course list, nearby courses and browse
 * fragments. The chosen tab index is kept in the shared ClassGlobeValues, so it survives leaving
 * the screen and coming back. onCreateView reads tag, pl and linktext back from the arguments
 * bundle, builds the tabs and installs click handlers; onResume then restores the stored tab and
 * redraws the icons through initView. saveStateToArguments writes those three values back into the
 * same bundle whenever the view is destroyed or state is saved, and setRetainInstance keeps the
 * instance itself across configuration changes.
 */
package com.calnozo.smartwatch.fragment;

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

public class PlaySelectFragment extends Fragment {
    /**
     * Single shared instance handed out by newInstance; it lives as long as the class does, so
     * every caller gets the same fragment and the same arguments bundle.
     */
    private static PlaySelectFragment fragment;
    private TabHost mTabHost;
    private View v;
    private ClassGlobeValues values;
    private TabManager mTabManager;
    String tag = null;
    String pl = null;
    boolean is_order = false;
    String linktext = null;
    /**
     * Indexed by tab position 0 to 2; initView gives the current tab its entry from drawable and
     * every other tab its entry from select_drawable, so both arrays must follow the tab order
     * built in onCreateView.
     */
    private int[] select_drawable = {R.drawable.mycourse_1, R.drawable.nearby_1, R.drawable.browce_1};
    private int[] drawable = {R.drawable.mycourse, R.drawable.nearby, R.drawable.browce};

    /**
     * Copies the current fields into the arguments bundle rather than the saved-state bundle, so
     * restoreArguments finds them again when the retained or cached instance rebuilds its view.
     */
    private void saveStateToArguments() {
        Bundle b = getArguments();
        Log.d("tag", tag);
        b.putString("tag", tag);
        b.putString("pl", pl);
        b.putString("linktext", linktext);
    }

    /**
     * Only the first call creates the fragment and stores its tag; later calls return the cached
     * instance and ignore the tag passed in.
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

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.e("onSaveInstanceState", "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        saveStateToArguments();
    }

    /**
     * Reads tag, pl and linktext before the comparison that can throw, so a missing tag still
     * leaves those fields set while the exception is swallowed and false is returned; is_order is
     * true only when tag is exactly "order".
     */
    private boolean restoreArguments() {
        boolean success = false;
        try {
            Bundle b = getArguments();
            tag = b.getString("tag");
            pl = b.getString("pl");
            linktext = b.getString("linktext");
            Log.d("playSelectFragment", tag);
            is_order = b.getString("tag").equals("order") ? true : false;
            success = true;
        } catch (Exception e) {
        }
        return success;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        saveStateToArguments();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }


    public View createTabView(int drawable, int text) {
        View view;
        // icon tab indicator when no "pl" argument is set
        if (pl == null) {
            view = getActivity().getLayoutInflater().inflate(R.layout.play_tab_indicator, null);
            ((ImageView) view.findViewById(R.id.icon)).setImageResource(drawable);
            ((ImageView) view.findViewById(R.id.icon)).setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // text-only tab indicator
        else {
            view = getActivity().getLayoutInflater().inflate(R.layout.play_tab_layout, null);
        }
        ((TextView) view.findViewById(R.id.title)).setText(getResources().getString(text));

        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("=====>", "PlaySelectFragment onCreateView");
        // Must run before createTabView, which picks the indicator layout from pl.
        restoreArguments();
        v = inflater.inflate(R.layout.fragment2_tabs, container, false);
        values = ClassGlobeValues.getInstance(getActivity());
        mTabHost = (TabHost) v.findViewById(R.id.TabHost02);
        mTabHost.setup();

        mTabManager = new TabManager(getActivity(), mTabHost,
                R.id.reltabcontent);

        // Tabs are added in the order 0 course list, 1 nearby, 2 browse; these positions are the
        // values stored through setSelectOfPlay and used to index the icon arrays.
        View tabIndicator3 = createTabView(R.drawable.mycourse, R.string.MyCourse);
        mTabManager.addTab(mTabHost.newTabSpec(getString(R.string.MyCourse))
                        .setIndicator(tabIndicator3),
                MyCourseFragment.newInstance(
                        tag),
                MyCourseFragment.class, null);

        View tabIndicator1 = createTabView(R.drawable.nearby, R.string.nearby);
        mTabManager.addTab(mTabHost.newTabSpec(getString(R.string.nearby))
                        .setIndicator(tabIndicator1),
                NearbyFragment.newInstance(tag),
                NearbyFragment.class, null);


        View tabIndicator2 = createTabView(R.drawable.browce, R.string.browse);
        // Browse receives this fragment's own arguments bundle, so it sees the pl and linktext
        // values written by saveStateToArguments.
        mTabManager.addTab(mTabHost.newTabSpec(getString(R.string.browse))
                        .setIndicator(tabIndicator2),
                BrowseFragment.newInstance(
                        getArguments()), BrowseFragment.class,
                getArguments());

        setTabChild();

        return v;
    }

    @Override
    public void onResume() {
        Log.e("values", "values :" + values.getSelectOfPlay());
        // When pl is set, the browse tab (index 2) is forced and stored globally before the tab is
        // selected.
        if (pl != null) values.setSelectOfPlay(2);
        mTabHost.setCurrentTab(values.getSelectOfPlay());
        initView();
        super.onResume();
    }

    private void setTabChild() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        TabWidget tabWidget = mTabHost.getTabWidget();
        int count = tabWidget.getChildCount();
        // Each tab gets a minimum width of a third of the screen plus a small margin; on a
        // 1080-pixel-wide screen that is 360 + 13 = 373 pixels.
        if (count > 2) {
            for (int i = 0; i < count; i++) {
                tabWidget.getChildTabViewAt(i).setMinimumWidth((screenWidth / 3) + (screenWidth / 80));
            }
        }

        // These listeners replace the tab's default click handling so the chosen index is stored
        // in the shared values before switching and the icons are redrawn; the three calls expect
        // at least three tabs.
        tabWidget.getChildTabViewAt(0).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Log.e("", "getChildTabViewAt 0");
                        values.setSelectOfPlay(0);
                        mTabHost.setCurrentTab(0);
                        initView();
                    }
                });
        tabWidget.getChildTabViewAt(1).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Log.e("", "getChildTabViewAt 1");
                        values.setSelectOfPlay(1);
                        mTabHost.setCurrentTab(1);
                        initView();
                    }
                });
        tabWidget.getChildTabViewAt(2).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Log.e("", "getChildTabViewAt 2");
                        values.setSelectOfPlay(2);
                        mTabHost.setCurrentTab(2);
                        initView();
                    }
                });
    }

    public void initView() {
        if (pl == null) {
            ImageView img;
            for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
                img = (ImageView) mTabHost.getTabWidget().getChildAt(i)
                        .findViewById(R.id.icon);
                img.setImageResource(select_drawable[i]);
            }
            // After every tab has been reset, the current one gets its entry from drawable, found
            // through getCurrentTab.
            img = (ImageView) mTabHost.getCurrentTabView().findViewById(R.id.icon);
            img.setImageResource(drawable[mTabHost.getCurrentTab()]);
        }
    }
}
