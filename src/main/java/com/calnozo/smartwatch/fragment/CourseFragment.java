/*
 * Lists the user's stored courses from DBHelper and lets the user tick entries and delete them by
 * name. onCreateView keeps one inflated view across recreations. onActivityCreated opens the
 * database and wires the views and listeners. onResume reloads the courses into cHandleAR and
 * rebuilds the adapter through viewsShow. The isEdit flag and chooseList are shared by the title
 * button, the delete button and each row's checkbox: edit mode shows checkboxes and the delete
 * bar, and leaving it empties chooseList. Every adapter reads cHandleAR, so getMyCourse has to
 * fill it before an adapter is built.
 */
package com.calnozo.smartwatch.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnozo.gps.ClassHandleGPSAR;
import com.calnozo.gps.ClassHandleOneGPSAR;
import com.calnozo.gps.ClassHandleOneGPSCos;
import com.calnozo.smartwatch.Golf.ClassDialog;
import com.calnozo.smartwatch.Golf.ClassOther;
import com.calnozo.smartwatch.Golf.MyCourse.ClassViewTagForMyCourseViewContent;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CourseFragment extends BaseFragment {
	private TextView labRound, txtRound, labNewCos;
	private Button btnDelete;
	private ListView listview1;
	private LinearLayout LLRound, LL, LLDelete;// LLDelete刪除
	private ClassHandleGPSAR cHandleAR, cARForDL;
	private boolean isEdit = false;// False 非編輯中，True 編輯中

	/**
	 * Holds the area names ticked in edit mode; row checkboxes add and remove names, the delete
	 * button deletes each name, and leaving edit mode clears the list.
	 */
	private ArrayList<String> chooseList = new ArrayList<String>();

	DBHelper mHelper;

	private View view;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		// The inflated view is cached, so a recreated fragment returns the same hierarchy; it is
		// detached from its old parent first because a view can have only one parent, and adding
		// it again while attached throws IllegalStateException.
		if (view == null) {
			view = inflater.inflate(R.layout.mycourse_new, container, false);
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// mHelper must exist before onResume calls viewsShow, which reads the database through
		// getMyCourse; onActivityCreated runs before onResume in the fragment lifecycle.
		mHelper = DBHelper.createDB(getActivity());

		views();
		listener();
	}

	private void views() {
		// -------------------
		LinearLayout LLTitle = (LinearLayout) getView().findViewById(
				R.id.LLMyCourse_Title);
		// The shared title view is removed before it is added, so a second call cannot add the
		// same child to LLTitle twice, which addView rejects.
		LLTitle.removeView(titleView);
		LLTitle.addView(titleView);

		txtTitle.setText(R.string.MyCourse);
		btnTitleBtnL.setText(R.string.back);
		btnTitleBtnL.setVisibility(View.INVISIBLE);

		btnTitleBtnR.setText(R.string.Edit);
		btnTitleBtnR.setVisibility(View.VISIBLE);

		// -------------------

		LLRound = (LinearLayout) getView()
				.findViewById(R.id.LLMyCourse_Round);
		labRound = (TextView) getView().findViewById(R.id.labMyCourse_Round);
		txtRound = (TextView) getView().findViewById(R.id.txtMyCourse_Round);
		labNewCos = (TextView) getView().findViewById(R.id.labMyCourse_NewCos);

		LL = (LinearLayout) getView().findViewById(R.id.LLMyCourse);

		listview1 = (ListView) getView().findViewById(R.id.LV_MyCourse);
		listview1.setDivider(null);

		LLDelete = (LinearLayout) getView().findViewById(
				R.id.LLMyCourseDelete);
		btnDelete = (Button) getView().findViewById(R.id.btnMyCourse_Delete);

		labRound.setText(R.string.Round_In_Progress);
		labNewCos.setText(R.string.NewGame);
		btnDelete.setText(R.string.delete);

		// The round-in-progress and new-game rows start hidden, and viewsShow keeps them gone in
		// both modes.
		LLRound.setVisibility(View.GONE);
		labRound.setVisibility(View.GONE);
		txtRound.setVisibility(View.GONE);
		labNewCos.setVisibility(View.GONE);
	}

	private void listener() {

		// 編輯按鈕按下
		btnTitleBtnR.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				// Each toggle builds a new adapter instead of refreshing the old one, because
				// getView reads isEdit to decide whether row checkboxes show; isEdit is therefore
				// changed before the adapter is created.
				if (isEdit) {
					btnTitleBtnL.setVisibility(View.INVISIBLE);
					isEdit = false;
					chooseList.clear();
					LLDelete.setVisibility(View.GONE);
					ClassMyCourseAdapter adapter = new ClassMyCourseAdapter();
					listview1.setAdapter(adapter);
					btnTitleBtnR.setText(R.string.Edit);
				} else {
					isEdit = true;
					btnTitleBtnL.setVisibility(View.INVISIBLE);
					LLDelete.setVisibility(View.VISIBLE);
					LLRound.setVisibility(View.GONE);
					labRound.setVisibility(View.GONE);
					txtRound.setVisibility(View.GONE);
					labNewCos.setVisibility(View.GONE);
					ClassMyCourseAdapter adapter = new ClassMyCourseAdapter();
					listview1.setAdapter(adapter);
					btnTitleBtnR.setText(R.string.cancel);
				}
			}
		});
		
		// 刪除 
		btnDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				// Names deleted here are cleared from chooseList when edit mode ends below.
				for (String name : chooseList) {
					// Each ticked name is passed to MyBeaconCos_DeleteByName, then viewsShow
					// reloads the remaining courses; performClick runs the title handler at once,
					// and since isEdit is still true it takes the leave-edit branch.
					mHelper.MyBeaconCos_DeleteByName(name);
				}
				viewsShow();
				btnTitleBtnR.performClick();
			}
		});

	}

	/**
	 * Reloads the courses, sets the visibility for the current mode and rebuilds the list. If the
	 * launching Intent carries an AREA_ID that is present in the loaded areas, its position is
	 * passed to handleSelect.
	 */
	private void viewsShow() {
		getMyCourse();
		if (isEdit) {
			LLRound.setVisibility(View.GONE);
			labRound.setVisibility(View.GONE);
			txtRound.setVisibility(View.GONE);
			labNewCos.setVisibility(View.GONE);
			LLDelete.setVisibility(View.VISIBLE);
		} else {
			LLRound.setVisibility(View.GONE);
			labRound.setVisibility(View.GONE);
			txtRound.setVisibility(View.GONE);
			labNewCos.setVisibility(View.GONE);
			LLDelete.setVisibility(View.GONE);
		}
		ClassMyCourseAdapter adapter = new ClassMyCourseAdapter();
		listview1.setAdapter(adapter);
		
		// 找出是否有指定球場主動進入
		if (cHandleAR.getListClassAR().size() != 0) {
			Bundle bundle = getActivity().getIntent().getExtras();
			if (bundle != null) {
				String AreaId = bundle.getString("AREA_ID");
				if (AreaId != null) {
					// indexOf returns -1 when the id is not among the loaded areas, so only a real
					// position reaches handleSelect.
					int index = cHandleAR.getListAR().indexOf(AreaId);
					if (index >= 0)
						handleSelect(index);
				}
			}
		}
	}

	private void getMyCourse() {
		cHandleAR = mHelper.MyBeaconCos_Select();
	}

	
	private void handleSelect(final int index) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// When the SD card is not mounted, the SDNotMounted message goes through
		// ClassDialog.Finish and nothing is loaded. An exception during the reload is reported
		// with run_failed instead.
		try {
			// 偵測有無SD卡
			if (!ClassOther.SDCARD_IS_MOUNTED(getActivity()))
				ClassDialog.Finish(getActivity(),
						getString(R.string.SDNotMounted));
			else
				viewsShow();
		} catch (Exception e) {
			ClassDialog.Finish(getActivity(), getString(R.string.run_failed));
		}
		super.onResume();
	}

	// ########### ListView自訂Adapter ###########
	private class ClassMyCourseAdapter extends BaseAdapter {
		/**
		 * Both maps are keyed by area name. An area with several courses keeps only the price of
		 * its last course, because each put overwrites the last.
		 */
		private HashMap<String, String> priceMap = new HashMap<String, String>();
		private HashMap<String, String> returnMap = new HashMap<String, String>();
		private LayoutInflater mInflater = LayoutInflater.from(getActivity());
		ArrayList<Boolean> IsDL;

		/**
		 * Builds one download flag per area, in getListClassAR order. The flag becomes true once
		 * any course reports a course, map, satellite or polygon download, and stays true because
		 * each test ORs in IsDLone. For example, courses with no downloads and then a map download
		 * give false, then true.
		 */
		public ClassMyCourseAdapter() {
			if (cHandleAR.getListArea() != null) {
				IsDL = new ArrayList<Boolean>();

				for (ClassHandleOneGPSAR one : cHandleAR.getListClassAR()) {

					boolean IsDLone = false;
					for (ClassHandleOneGPSCos oneCos : one.getListCos()) {
						priceMap.put(one.getAreaName(), oneCos.getPrice());
						returnMap.put(one.getAreaName(),
								oneCos.getReturnPrice());

						// 如果area裡面的cos中有任意一個有一個有下載即顯示下載,如：post,map,sat,polygon

						// Cos有下載
						if (oneCos.IsDLCos() || IsDLone)
							IsDLone = true;
						else
							IsDLone = false;

						// Map有下載
						if (oneCos.IsDLMap() || IsDLone)
							IsDLone = true;
						else
							IsDLone = false;

						// Sat有下載
						if (oneCos.IsDLSatMap() || IsDLone)
							IsDLone = true;
						else
							IsDLone = false;

						// Polygon有下載
						if (oneCos.IsDLPolygon() || IsDLone)
							IsDLone = true;
						else
							IsDLone = false;
					}
					IsDL.add(IsDLone);
				}
			}
		}

		/**
		 * The row count comes from getListAR, while getView reads getListArea, getListClassAR and
		 * IsDL at the same position, so these lists must line up index for index.
		 */
		public int getCount() {
			if (cHandleAR.getListAR() == null)
				return 0;
			else
				return cHandleAR.getListAR().size();
		}

		public Object getItem(final int position) {
			return position;
		}

		public long getItemId(final int position) {
			return position;
		}

		public View getView(final int position, final View convertView,
				final ViewGroup parent) {
			final int listview_pos = position + 0;

			// Every call inflates a new row and ignores convertView, so each row gets its own tag
			// and checkbox listener.
			final View view = mInflater.inflate(
					R.layout.lv_one_item_content_mycourse, null);
			// 新增ViewTag
			final ClassViewTagForMyCourseViewContent vt = new ClassViewTagForMyCourseViewContent(
					(ImageView) view
							.findViewById(R.id.lv_one_item_mycourse_imageview),
					(RelativeLayout) view
							.findViewById(R.id.lv_one_item_mycourse_relative),
					(LinearLayout) view.findViewById(R.id.ItemLayout),
					(TextView) view.findViewById(R.id.ItemName),
					(ImageView) view.findViewById(R.id.ItemBeacon),
					(ImageView) view.findViewById(R.id.ItemGPS),
					(ImageView) view.findViewById(R.id.ItemArrow),
					(TextView) view.findViewById(R.id.Price_text),
					(TextView) view.findViewById(R.id.returnPrice_text),
					(CheckBox) view.findViewById(R.id.ItemCheck));

			view.setTag(vt);

			vt._itemName.setText(cHandleAR.getListArea().get(listview_pos));

			vt._Price.setText(getResources().getString(R.string.price_token)
					+ priceMap.get(cHandleAR.getListArea().get(listview_pos)));

			vt._returnPrice.setText(getResources().getString(
					R.string.price_token)
					+ returnMap.get(cHandleAR.getListArea().get(listview_pos)));

			// A price of "0" blanks the price text. A return price of "0" also collapses that line
			// to zero height.
			if (priceMap.get(cHandleAR.getListArea().get(listview_pos)).equals(
					"0")) {
				vt._Price.setText("");
			}

			if (returnMap.get(cHandleAR.getListArea().get(listview_pos))
					.equals("0")) {
				vt._returnPrice.getLayoutParams().height = 0;
				vt._returnPrice.setText("");
			}

			if (!isEdit)
				vt._itemEdit.setVisibility(View.GONE);

			vt._itemEdit
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(final CompoundButton buttonView,
								boolean isChecked) {

							// Keeps chooseList free of duplicates: a checked name is added only if
							// absent, and an unchecked name is removed only if present. The other
							// branches change nothing.
							if (!chooseList.contains(vt._itemName.getText()
									.toString()) && isChecked) {
								chooseList.add(vt._itemName.getText().toString());
							} else if (!isChecked
									&& chooseList.contains(vt._itemName
											.getText().toString())) {
								chooseList.remove(vt._itemName.getText()
										.toString());
							} else if (isChecked
									&& chooseList.contains(vt._itemName.getText()
											.toString())) {
							} else if (isChecked
									|| chooseList.contains(vt._itemName.getText()
											.toString())) {
							}
							Log.e("onCheckedChanged", chooseList.toString());
						}
					});

			// The background depends on position: a single row gets type4, the first row type1 and
			// the last row type3, while middle rows keep the layout's own background. With three
			// rows: 0 gives type1, 1 the default, 2 type3.
			if (listview_pos == 0 && cHandleAR.getListAR().size() == 1)
				vt.LL.setBackgroundResource(R.drawable.custom_list_cell_pressed_white_type4);
			else if (listview_pos == 0)
				vt.LL.setBackgroundResource(R.drawable.custom_list_cell_pressed_white_type1);
			else if (listview_pos == cHandleAR.getListAR().size() - 1)
				vt.LL.setBackgroundResource(R.drawable.custom_list_cell_pressed_white_type3);

			// 有beacon
			if (cHandleAR.getListClassAR().get(listview_pos).isHasBeacon())
				vt._itemBeacon.setImageResource(R.drawable.beacon_icon);
			else
				vt._itemBeacon.setImageResource(R.drawable.beacon_icon);

			// 有任一個下載,則顯示下載
			if (IsDL.get(listview_pos))
				vt._itemGPS.setImageResource(R.drawable.gps_icon);
			else
				vt._itemGPS.setImageResource(android.R.color.transparent);

			return view;
		}
	}

}
