/*
 * Lets the user pick one value for a single setting, chosen by the SETTING_FOR_WHO extra: distance
 * unit (0) or record sharing (1). onCreate reads the extra, views sets the title and finds the
 * views, and viewShow fills the list of choices and attaches the adapter. listener writes the
 * tapped choice into the ClassGlobeValues singleton and finishes, returning to Settings, which
 * then re-reads the value.
 */
package com.calnozo.smartwatch.Golf.Setting;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.Golf.Search.ClassViewTagForListSearchContent;

import java.util.ArrayList;
import java.util.List;

public class SettingsP2 extends BergerActivity {
	private TextView txtDetail;
	private ListView LV;
	private List<String> list;
	/*
	 * if SETTING_FOR_WHO == 0 then set distance unit
	 * if SETTING_FOR_WHO == 1 then set RecShare
	 */
	private int SettingForWho = 0; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_p2);
		
		// Precondition: the activity is started with an extras bundle, as Settings does; a bundle
		// without the key yields 0, the distance unit.
		Bundle bundle = getIntent().getExtras();
		SettingForWho = bundle.getInt("SETTING_FOR_WHO");
		
		// The order matters, because viewShow uses txtDetail and LV, which views assigns.
		views();
		viewShow();
		listener();
	}
	
	private void views() {
		LinearLayout LLTitle = (LinearLayout) findViewById(R.id.LLListShowSetting_Title);
		LLTitle.addView(titleView);
		if(SettingForWho == 0) {
			txtTitle.setText(R.string.distance_unit);
		}
		else if(SettingForWho == 1) {
			txtTitle.setText(R.string.RecSetting);
		}
		else {
			txtTitle.setText(R.string.settings);
		}
		txtDetail = (TextView) findViewById(R.id.labListShowSetting_Detail);
		LV = (ListView) findViewById(R.id.LVListShowSetting);
	}
	
	private void viewShow() {
		list = new ArrayList<String>();
		txtDetail.setVisibility(View.GONE);
		
		// Any other SETTING_FOR_WHO leaves the list empty, so the adapter reports zero rows and
		// nothing can be chosen.
		if(SettingForWho == 0) {
			list.add(getString(R.string.yard));
			list.add(getString(R.string.m));	
		}
		else if(SettingForWho == 1) {
			list.add(getString(R.string.ShareRec_Fd));
			list.add(getString(R.string.ShareRec_Pub));
			list.add(getString(R.string.ShareRec_Off));	
			txtDetail.setVisibility(View.VISIBLE);
			txtDetail.setText(R.string.RecSettingDetail);
		}
		
		ClassListAdapter adapter = new ClassListAdapter();
		LV.setAdapter(adapter);
	}
	
	private void listener() {
		LV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.d(SettingsP2.class.getName(), ""+position);
				if(SettingForWho == 0) {
					// Row 0 (yard) is stored as unit type 0 and row 1 (m) as 3, the metres of
					// ClassOther.CalDistance and DisLimit; Settings shows any type but 0 as m.
					ClassGlobeValues.getInstance(SettingsP2.this).setDisUnitType(position == 0 ? 0 : 3);
				}
				else if(SettingForWho == 1) {
					// list order: friends (1), public (2), off (0)
					if(position == 0) {
						ClassGlobeValues.getInstance(SettingsP2.this).setRecUpShareType(1);
					}
					else if(position == 1) {
						ClassGlobeValues.getInstance(SettingsP2.this).setRecUpShareType(2);
					}
					else if(position == 2) {
						ClassGlobeValues.getInstance(SettingsP2.this).setRecUpShareType(0);
					}
					else {
						ClassGlobeValues.getInstance(SettingsP2.this).setRecUpShareType(0);
					}
				}
				// The screen closes after every tap, so Settings resumes and shows the new value.
				finish();
			}
		});
	}
	
	/**
	 * Builds the row views for the choices in list; list must be filled before setAdapter, because
	 * getCount reads its size.
	 */
	private class ClassListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public ClassListAdapter() {
			mInflater = LayoutInflater.from(SettingsP2.this);
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			// Returns the position rather than the label text; the click listener uses only the
			// position.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int listview_pos = position + 0;
			// A new row is inflated on each call and the recycled convertView is ignored; the tag
			// is set and read straight back, so it only holds the two found views.
			convertView = mInflater.inflate(R.layout.lv_one_item_content, null);
			ClassViewTagForListSearchContent vt = new ClassViewTagForListSearchContent(
					(LinearLayout) convertView.findViewById(R.id.LLListSearch_LVOneItemContent),
					(TextView) convertView.findViewById(R.id.txtListSearch_LVOneItemContent_ItemName));
			convertView.setTag(vt);
			
			ClassViewTagForListSearchContent vti = (ClassViewTagForListSearchContent) convertView.getTag();
			String strItemName = list.get(listview_pos);
			vti.txtItemName.setText(strItemName);
			
			int listCount = list.size();
			// The row background is picked by place: a single row gets type4, the first of several
			// gets type1, the last gets type3, and middle rows keep the background from the
			// inflated layout. With the three sharing choices, row 0 gets type1, row 1 keeps its
			// default and row 2 gets type3.
			if(listview_pos == 0 && listCount == 1) {
				vti.LL.setBackgroundResource(R.drawable.custom_list_cell_pressed_white_type4);
			}
			else if(listview_pos == 0) {
				vti.LL.setBackgroundResource(R.drawable.custom_list_cell_pressed_white_type1);
			}
			else if((listview_pos == listCount-1)) {
				vti.LL.setBackgroundResource(R.drawable.custom_list_cell_pressed_white_type3);
			}
			
			return convertView;
		}
	}
}
