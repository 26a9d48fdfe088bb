/*
 * Shows the user's saved golf courses from the local database in a list, with a bar for a round in
 * progress and an edit mode for deleting courses. onResume registers a broadcast receiver and
 * calls viewsShow, which reloads cHandleAR from DBHelper and builds a new ClassMyCourseAdapter;
 * the adapter, showMenu and the delete flow all index the same per-area lists by row position. In
 * edit mode, ticked rows fill chooseList and chooseCourseId. Delete sends one "Repeat" web request
 * per ticked course, one after another through WebServiceListener, then removes those rows from
 * the database and redraws.
 */
package com.calnozo.smartwatch.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalraVo.SweetMyCourseMenu;
import com.calnozo.gps.ClassHandleGPSAR;
import com.calnozo.gps.ClassHandleOneGPSAR;
import com.calnozo.gps.ClassHandleOneGPSCos;
import com.calnozo.smartwatch.Golf.ClassBaseListener;
import com.calnozo.smartwatch.Golf.ClassDialog;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassOther;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.MyCourse.ClassPlayRound;
import com.calnozo.smartwatch.Golf.MyCourse.ClassViewTagForMyCourseViewContent;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LimitOrderFragment extends BaseFragment {

	private ClassGlobeValues values;

	// db
	DBHelper mHelper;

	private TextView txtTitle;
	private Button btnRight;
	private LinearLayout LLRound;
	private TextView txtRound;
	private LinearLayout LL;
	private ListView listview1;
	private LinearLayout LLDelete;
	private Button btnDelete;

	// class AR/GPS
	private ClassHandleGPSAR cARForDL, cHandleAR;
	private ClassHandleOneGPSAR cOneARForDL;
	/**
	 * One flag per area, in list order, rebuilt by the adapter constructor; true when any course
	 * of that area has a download flag set.
	 */
	private ArrayList<Boolean> IsDL;

	// 是否為編輯
	private boolean isEdit = false;
	// 編輯被選取的項目名稱
	private ArrayList<String> chooseList = new ArrayList<String>();
	/**
	 * Maps a ticked area name to its area id from getListAR; used as the argument of each delete
	 * request.
	 */
	private HashMap<String, String> chooseCourseId = new HashMap<String, String>();
	private List<String> listItemsName;
	private List<String> listItemsID;
	
	private View view;

	/**
	 * Position in chooseList of the delete request now in flight; it must be 0 when a delete
	 * starts and is reset only after the last reply.
	 */
	int index = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d("=====>", "MyCourseFragment onAttach");
	}

	/**
	 * The inflated view is kept across calls; a cached view is detached from its old parent first,
	 * because a view with a parent cannot be attached again.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("=====>", "MyCourseFragment onCreateView");
		if (view == null)
			view = inflater.inflate(R.layout.mycourse_new, container, false);
		else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		}
		return view;
	}

	/**
	 * views must run before listener, since listener sets handlers on the widgets views looks up;
	 * list data is loaded later, in onResume, so cHandleAR is set before any row can be clicked.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d("=====>", "MyCourseFragment onActivityCreated");

		this.values = ClassGlobeValues.getInstance(getActivity());

		// db
		mHelper = DBHelper.createDB(getActivity());

		views();

		listener();
	}

	private void views() {
		txtTitle = (TextView) getView().findViewById(R.id.txtTitleText);
		txtTitle.setText(R.string.MyCourse);
		txtTitle.getPaint().setFakeBoldText(true);

		btnRight = (Button) getView().findViewById(R.id.btnTitleBtnRight);
		btnRight.setVisibility(Button.VISIBLE);
		btnRight.setText(R.string.Edit);

		LLRound = (LinearLayout)getView().findViewById(R.id.LLMyCourse_Round);
		txtRound = (TextView)getView().findViewById(R.id.txtMyCourse_Round);
		
		LL = (LinearLayout) getView().findViewById(R.id.LLMyCourse);
		listview1 = (ListView) getView().findViewById(R.id.LV_MyCourse);
		listview1.setDivider(null);

		LLDelete = (LinearLayout) getView()
				.findViewById(R.id.LLMyCourseDelete);
		btnDelete = (Button) getView().findViewById(R.id.btnMyCourse_Delete);
		btnDelete.setText(R.string.delete);
	}

	
	private void listener() {
		// Reloads the play round from file, then opens SelectHole with IS_NEW set to false for
		// either value of getIndexOfPlay.
		LLRound.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				ClassGlobeValues.getInstance(getActivity()).getPlayRound().CheckAndLoadFile();
				
				ClassPlayRound cPR = ClassGlobeValues.getInstance(getActivity()).getPlayRound();
				if( cPR.getIndexOfPlay() == 0f  || cPR.getIndexOfPlay() == 9.5f){
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putBoolean("IS_NEW", false);
					intent.putExtras(bundle);
					intent.setClass(getActivity(), SelectHole.class);
			        startActivity(intent);
				}
				else{
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putBoolean("IS_NEW", false);
					intent.putExtras(bundle);
					intent.setClass(getActivity(), SelectHole.class);
			        startActivity(intent);
				}

			}
		});
		
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Row taps open the course menu only outside edit mode; in edit mode the row
				// checkbox handles selection.
				if (!isEdit) {
					showMenu(cHandleAR.getListArea().get(position), position);
				}

			}

		});

		// 編輯鍵
		btnRight.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving edit mode brings back the round bar only while a round is running;
				// chooseList is not cleared, so ticks stay when edit mode is entered again.
				if (isEdit) {
					isEdit = false;
					LLDelete.setVisibility(LinearLayout.GONE);
					ClassPlayRound cPR = ClassGlobeValues.getInstance(getActivity()).getPlayRound();
					if (cPR.IsRunning() == true) {
						LLRound.setVisibility(LinearLayout.VISIBLE);
						txtRound.setVisibility(TextView.VISIBLE);
						txtRound.setText(cPR.getAreaName());
					} else {
						LLRound.setVisibility(LinearLayout.GONE);
						txtRound.setVisibility(TextView.GONE);
					}
					// A new adapter is set so every row is redrawn with or without its checkbox.
					ClassMyCourseAdapter adapter = new ClassMyCourseAdapter();
					listview1.setAdapter(adapter);
					btnRight.setText(R.string.Edit);
				} else {
					isEdit = true;
					LLDelete.setVisibility(LinearLayout.VISIBLE);
					LLRound.setVisibility(LinearLayout.GONE);
					txtRound.setVisibility(TextView.GONE);
					ClassMyCourseAdapter adapter = new ClassMyCourseAdapter();
					listview1.setAdapter(adapter);
					btnRight.setText(R.string.cancel);
				}

			}
		});

		// 刪除
		btnDelete.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 檢查網路
				if (!ClassOther
						.ISINTERNET((ConnectivityManager) getActivity()
								.getSystemService(Context.CONNECTIVITY_SERVICE))) {
					ClassDialog.NotHaveInterent(getActivity());
				} else {
					showProgress();
					// The progress dialog shown here is dismissed either right away on an empty
					// selection or by WebServiceListener after the last reply.
					sendRepeatToCancel();
				}
			}
		});
	}
	
	/**
	 * Sends the request for the course at index only; the next one is started from
	 * WebServiceListener.onComplete, so requests never overlap.
	 */
	private void sendRepeatToCancel() {
		if (chooseList != null && chooseList.size() > 0) {
			ClassWS.sendRepeat(new WebServiceListener(), getActivity(), "Repeat", "-1", chooseCourseId.get(chooseList.get(index)));
		} else {
			dismissProgress();
		}
	}

	/**
	 * Reloads the courses from the database before any visibility change, because the new adapter
	 * reads cHandleAR and rebuilds IsDL.
	 */
	private void viewsShow() {
		getMyCourse();
		if (isEdit) {
			LLRound.setVisibility(LinearLayout.GONE);
			txtRound.setVisibility(TextView.GONE);
			LLDelete.setVisibility(LinearLayout.VISIBLE);
		} else {
			ClassPlayRound cPR = ClassGlobeValues.getInstance(getActivity()).getPlayRound();
			if (cPR.IsRunning() == true) {
				LLRound.setVisibility(LinearLayout.VISIBLE);
				txtRound.setVisibility(TextView.VISIBLE);
				txtRound.setText(cPR.getAreaName());
			} else {
				LLRound.setVisibility(LinearLayout.GONE);
				txtRound.setVisibility(TextView.GONE);
			}
			LLDelete.setVisibility(LinearLayout.GONE);
		}
		ClassMyCourseAdapter adapter = new ClassMyCourseAdapter();
		listview1.setAdapter(adapter);
	}

	private void getMyCourse() {
		cHandleAR = mHelper.MyBeaconCos_Select();

		Log.d("MyCourse", cHandleAR.getListAR().toArray().toString());
		Log.d("MyCourse", cHandleAR.getListAR().toString());
	}

	/**
	 * getView and showMenu index getListArea, getListAR, getListClassAR and IsDL with the same
	 * position, so these lists must stay parallel and of equal length.
	 */
	private class ClassMyCourseAdapter extends BaseAdapter {

		private HashMap<String, String> priceMap = new HashMap<String, String>();
		private HashMap<String, String> returnMap = new HashMap<String, String>();
		private LayoutInflater mInflater = LayoutInflater.from(getActivity());

		public ClassMyCourseAdapter() {

			if (cHandleAR.getListArea() != null) {

				IsDL = new ArrayList<Boolean>();
				// The flag ORs the four download flags of every course in the area: once any is
				// true it stays true, e.g. if only the second course has IsDLMap set, the area's
				// flag is true.
				for (ClassHandleOneGPSAR ar : cHandleAR.getListClassAR()) {
					boolean cosHasDL = false;
					for (ClassHandleOneGPSCos cos : ar.getListCos()) {
						// Keyed by area name, so with several courses in an area the last course's
						// prices win, and two areas with the same name share one entry.
						priceMap.put(ar.getAreaName(), cos.getPrice());
						returnMap.put(ar.getAreaName(), cos.getReturnPrice());

						if (cos.IsDLCos() || cosHasDL) {
							cosHasDL = true;
						} else {
							cosHasDL = false;
						}

						if (cos.IsDLMap() || cosHasDL) {
							cosHasDL = true;
						} else {
							cosHasDL = false;
						}

						if (cos.IsDLSatMap() || cosHasDL) {
							cosHasDL = true;
						} else {
							cosHasDL = false;
						}

						if (cos.IsDLPolygon() || cosHasDL) {
							cosHasDL = true;
						} else {
							cosHasDL = false;
						}

					}
					IsDL.add(cosHasDL);
				}
			}
		}

		@Override
		public int getCount() {
			// A null area list gives an empty list rather than an error.
			return cHandleAR.getListAR() == null ? 0 : cHandleAR.getListAR()
					.size();

		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final int listview_pos = 0 + position;

			// convertView is not reused; each call inflates a fresh row and its own view tag.
			View view = mInflater.inflate(
					R.layout.lv_one_item_content_mycourse, null);

			ClassViewTagForMyCourseViewContent vt = new ClassViewTagForMyCourseViewContent(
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
			vt._Price.setText(getResources().getString(R.string.price_token) + priceMap.get(cHandleAR.getListArea().get(listview_pos)));
			vt._returnPrice.setText(getResources().getString(R.string.price_token)
					+ returnMap.get(cHandleAR.getListArea().get(listview_pos)));
			// A price of "0" shows as blank, as in My courses.
			if("0".equals(priceMap.get(cHandleAR.getListArea().get(listview_pos)))){
				vt._Price.setText("");
			}

			if ("0".equals(returnMap.get(cHandleAR.getListArea().get(listview_pos)))) {
				vt._returnPrice.getLayoutParams().height = 0;
				vt._returnPrice.setText("");
			}

			if (isEdit == false) {
				vt._itemEdit.setVisibility(CheckBox.GONE);

				vt._itemBeacon.setVisibility(ImageView.GONE);

				// Outside edit mode the GPS icon appears only for areas whose IsDL flag is true;
				// INVISIBLE keeps its space so rows stay aligned.
				if (IsDL.get(listview_pos) == false)
					vt._itemGPS.setVisibility(ImageView.INVISIBLE);
				else
					vt._itemGPS.setVisibility(ImageView.VISIBLE);
			} else {
				vt._itemEdit.setVisibility(CheckBox.VISIBLE);
				vt._itemBeacon.setVisibility(ImageView.GONE);
				vt._itemGPS.setVisibility(ImageView.GONE);
			}
		
			// The tick is restored by displayed name, so rows redrawn after scrolling or a mode
			// switch keep their selection.
			vt._itemEdit.setChecked(chooseList.contains(vt._itemName.getText().toString()));
			vt._itemEdit
			.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Only two cases change state: a new tick adds the name and its area id, and
					// removing an existing tick drops both; the other two cases leave the lists as
					// they are.
					if (!chooseList.contains(vt._itemName
							.getText().toString()) && isChecked == true) {
						chooseList.add(vt._itemName.getText()
								.toString());
						chooseCourseId.put(vt._itemName.getText().toString(), cHandleAR.getListAR().get(listview_pos));
					} else if (isChecked == false
							&& chooseList.contains(vt._itemName
									.getText().toString())) {
						chooseList.remove(vt._itemName.getText()
								.toString());
						chooseCourseId.remove(vt._itemName.getText().toString());
					} else if (isChecked == true
							&& chooseList.contains(vt._itemName
									.getText().toString())) {
						// selected before

					} else if (isChecked == false
							&& !chooseList.contains(vt._itemName
									.getText().toString())) {
						// unselected before

					}

					Log.e("onCheckedChanged", chooseList.toString());
				}

			});

			// Background picks the shape by position: one row uses type4; otherwise the first row
			// uses type1 and the last type3, and middle rows keep the layout's default, e.g. with
			// 3 rows, 0 gets type1, 1 the default and 2 type3.
			if (listview_pos == 0 && cHandleAR.getListAR().size() == 1)// 只有一個時
				vt.LL.setBackgroundResource(R.drawable.custom_list_cell_pressed_white_type4);
			else if (listview_pos == 0)// 第一個 
				vt.LL.setBackgroundResource(R.drawable.custom_list_cell_pressed_white_type1);
			else if (listview_pos ==  cHandleAR.getListAR().size() - 1)// 最後一個 
				vt.LL.setBackgroundResource(R.drawable.custom_list_cell_pressed_white_type3);

			return view;
		}

	}

	/**
	 * Builds the course menu for one row; the agent and colour-map options come from the area's
	 * first course, so each area needs at least one course.
	 */
	public void showMenu(String areaName, int position) {
		Log.e("onClick", areaName + "," + cHandleAR.getListAR().get(position));
		boolean isCompleteDownload = false;
		// downloadNeeded is true when the area has no download flag set, and then the menu is put
		// into its download state.
		if (IsDL.get(position) == false)
			isCompleteDownload = true;

		SweetMyCourseMenu menu = new SweetMyCourseMenu(getActivity(),
				(cHandleAR.getListClassAR().get(position).getListCos().get(0).getAgent() == 1),
				false,
				(cHandleAR.getListClassAR().get(position).getListCos().get(0).getColormap() == 1));
		if (isCompleteDownload)
			menu.needDownload();
		menu.setTitleText(areaName);

		final boolean downloadNeeded = isCompleteDownload;
		menu
				.setConfirmClickListener(new SweetMyCourseMenu.OnSweetSelectListener() {
					@Override
					public void onSelect(View v) {
						if (v.getId() == R.id.btnUse) {
							// Use either starts the GPS download for the area, passing the first
							// course's scorecard, or opens the game for that position at once.
							if (downloadNeeded) {
								Log.e("onClick", "下載GPS");
								// 開始下載GPS
								ClassDLCourseGPS dlGPs = new ClassDLCourseGPS(
										getActivity(), cHandleAR
												.getListClassAR().get(position)
												.getListCos().get(0)
												.getScorecard());
								dlGPs.setIsFromMyCourse();
								dlGPs.save(
										(ArrayList<ClassHandleOneGPSAR>) (cHandleAR
												.getListClassAR()), position);
							} else {
								ClassHandleGameOpening cOpening = new ClassHandleGameOpening(
										getActivity(), cHandleAR, position);
								Log.e("onClick", "使用");
							}
						} else if (v.getId() == R.id.btnScoreCard) {
								new ClassHandleGameOpening(
										getActivity(), cHandleAR, position);
						} else if (v.getId() == R.id.btnView) {
							Log.e("onClick", "查看球場資訊");
							CourseDetailDialog dialog = new CourseDetailDialog(
									getActivity(), cHandleAR.getListAR().get(
											position), cHandleAR.getListArea()
											.get(position));
							dialog.show();
						} else if (v.getId() == R.id.btnOrder) {
							// 訂單
							Log.e("onClick", "訂場");
							// Opens the Order screen with the area's id and name as extras.
							startActivity(new Intent()
									.putExtra("AreaId",
											cHandleAR.getListAR().get(position))
									.putExtra("AreaName",
											cHandleAR.getListArea()
													.get(position))
									.setClass(getActivity(), Order.class));
						}
					}
				}).show();
	}

	/**
	 * Runs once per delete reply; only replies with state "Repeat" advance the delete loop.
	 */
	private class WebServiceListener extends ClassBaseListener {

		@Override
		public void onComplete(Object json, Object state) {
			Log.e("index =>" + index, (String) json);
			if (state.equals("Repeat")) {
				// Example with 3 ticked courses: replies at index 0 and 1 move index to 1 and 2
				// and send the next request; the reply at index 2 ends the loop.
				if ((index + 1) < chooseList.size()) {
					index++;
					sendRepeatToCancel();
				} else {
					// Rows are removed by area name only after every request has answered, then
					// the UI work below is posted to the main thread.
					for (String element : chooseList) {
						mHelper.MyBeaconCos_DeleteByName(element);
					}
					getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// Selection state is reset before viewsShow so the redrawn list starts
							// with no ticks, and a click is then simulated on btnTitleBtnR.
							index = 0;
							chooseList.clear();
							chooseCourseId.clear();
							dismissProgress();
							viewsShow();
							btnTitleBtnR.performClick();								
						}
					});
					
				}
			}

		}

	}

	@Override
	public void onDestroy() {
		// db
		if (mHelper != null)
			mHelper.close();
		
		try {
			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered, and that case is ignored here.
			getActivity().unregisterReceiver(receiver);
		} catch(IllegalArgumentException e) {
			// ignore
		}
		
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// The receiver is registered on every resume; from API 33 an export flag is passed, and
		// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
		IntentFilter filter = new IntentFilter();
		filter.addAction("add_new_course");
		filter.addAction("dl_complete");
		if (Build.VERSION.SDK_INT >= 33) {
			getActivity().registerReceiver(receiver, filter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(receiver, filter);
		}
		
		try {
			// The list is drawn only when the SD card is mounted; otherwise, or on any exception
			// while drawing, a dialog from ClassDialog.Finish is shown.
			if (ClassOther.SDCARD_IS_MOUNTED(getActivity())) {
				viewsShow();
			} else {
				ClassDialog.Finish(getActivity(),
						getString(R.string.SDNotMounted));
			}
		} catch (Exception e) {
			ClassDialog.Finish(getActivity(), getString(R.string.run_failed));
		}

		super.onResume();
	}

	/**
	 * Both actions redraw the list from the database; dl_complete then opens the game for the area
	 * id passed in the "area" extra.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("receiver", intent.getAction());
			if (intent.getAction().equals("add_new_course")) {
				viewsShow();
			} else if (intent.getAction().equals("dl_complete")) {
				viewsShow();
				String areaid = intent.getExtras().getString("area");
				ClassHandleGameOpening cOpening = new ClassHandleGameOpening(
						getActivity(),areaid);
			}
		}
	};
}
