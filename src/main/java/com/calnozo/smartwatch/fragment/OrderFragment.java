/*
 * Builds a tabbed screen inside a fragment: it inflates a layout holding a TabHost, passes that
 * host and the content container to a TabManager, and adds one tab whose custom indicator shows an
 * icon and the title "特別推薦" and whose content is MyCourseFragment. Once the tabs exist,
 * setTabChild widens the tab views when there are more than two and gives each of the first three
 * a click handler that selects its own index.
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

public class OrderFragment extends Fragment {
	private TabManager mTabManager;
	private TabHost mTabHost;
	private ClassGlobeValues values;
	private View v;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps this fragment object, with its fields, across activity
		// configuration changes such as rotation.
		setRetainInstance(true);
		
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("=====>", "PlaySelectFragment onCreateView");
		v = inflater.inflate(R.layout.fragment1_tabs, container, false);
		values = ClassGlobeValues.getInstance(getActivity());
		
		mTabHost = (TabHost) v.findViewById(R.id.TabHost01);
		// setup() must run before any tab is added when the TabHost is found by id rather than
		// supplied by a TabActivity.
		mTabHost.setup();
		
		mTabManager = new TabManager(getActivity(), mTabHost, R.id.realtabcontents);
        
        // New tab "特別推薦"
        View tabIndicator3 = getActivity().getLayoutInflater().inflate(R.layout.play_tab_indicator, null);
        ((ImageView) tabIndicator3.findViewById(R.id.icon)).setImageResource(R.drawable.mycourse);
        ((ImageView) tabIndicator3.findViewById(R.id.icon)).setScaleType(ImageView.ScaleType.FIT_CENTER);
        ((TextView) tabIndicator3.findViewById(R.id.title)).setText("特別推薦");
        // The same string serves as the tab's tag and as the text in its indicator view;
        // MyCourseFragment gets no arguments.
        mTabManager.addTab(mTabHost.newTabSpec("特別推薦").setIndicator(tabIndicator3), MyCourseFragment.class, null);
        
        
        // Must run after every addTab call, because it sizes and wires only the tab views that
        // exist at that moment.
        setTabChild();
        
        return v;

	}
	// 延遲到Activity被顯示出來後才執行
    @Override
    public void onResume() {
            // values is assigned in onCreateView, which runs before onResume, so it is set here.
            Log.e("values", "values :" + values.getSelectOfPlay());
            super.onResume();
    }
    
    private void setTabChild() {
    	// Uses the full display width in pixels to compute a minimum width for each tab.
    	DisplayMetrics dm = new DisplayMetrics();
		//取得螢幕解析度
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		//呼叫函式取解析度的寬
		int screenWidth = dm.widthPixels;
    	TabWidget tabWidget  = mTabHost.getTabWidget();
    	int count = tabWidget.getChildCount();
    	// Only with three or more tabs, each tab gets at least a third of the screen plus a small
    	// margin; for a 1080-pixel screen that is 1080/3 + 1080/80 = 360 + 13 = 373 (integer
    	// division).
    	if(count > 2){
    		for (int i = 0; i < count; i++) {
	        	tabWidget.getChildTabViewAt(i)
	        		.setMinimumWidth((screenWidth/3) + (screenWidth / 80));
	        }
    	}
        
        // Setting this listener on the tab view replaces TabWidget's own click handling, so the
        // handler selects the tab itself with setCurrentTab.
        tabWidget.getChildTabViewAt(0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("", "getChildTabViewAt 0");
				mTabHost.setCurrentTab(0);
			}
        });
        
    	// Guarded by the child count so that a host with fewer tabs does not ask for a tab view
    	// that does not exist.
    	if (count > 1) tabWidget.getChildTabViewAt(1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("", "getChildTabViewAt 1");
				mTabHost.setCurrentTab(1);
			}
        });
    	
    	if (count > 2) tabWidget.getChildTabViewAt(2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("", "getChildTabViewAt 2");
				mTabHost.setCurrentTab(2);
			}
        });
    }
}
