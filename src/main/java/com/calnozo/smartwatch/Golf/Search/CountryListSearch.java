/*
 * Shows a list of countries fetched from a web service, filters it as the user types, and acts on
 * the chosen row according to the WHO_USE_THIS extra. onCreate reads the extra, builds the views
 * and listeners, then, if a network is available, requests either the CT list or the CTFromSocial
 * list and shows a progress dialog. SampleListener parses the reply and switches to the UI thread
 * to fill two parallel lists, one of names and one of codes. The text watcher filters those lists,
 * and showList rebinds them to the ListView. A tap either stores the choice in ClassGlobeValues
 * and opens StateListSearch, or saves it as the register country, and then closes.
 */
package com.calnozo.smartwatch.Golf.Search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassBaseListener;
import com.calnozo.smartwatch.Golf.ClassDialog;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassHandleErrorCode;
import com.calnozo.smartwatch.Golf.ClassOther;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.MyCourse.MyCourse;
import com.calnozo.smartwatch.Golf.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CountryListSearch extends BergerActivity {

	private static final String TAG = "CountryListSearch";

	private LinearLayout LL2, LLSearchBar;

	private ListView listview;

	private Button btnBrowse, btnNearby, btnMyCos, btnCancel;

	private EditText edtSearch;

	/**
	 * Parallel lists: index i of listCountryforSerarch is a country name, and the same index of
	 * listCTforSearch holds its code as a string, so both must keep the same length and order.
	 */
	private List<String> listCTforSearch, listCountryforSerarch;

	/**
	 * Full parsed reply, used as the source for every filter pass; it stays null until the web
	 * service answers.
	 */
	private ClassHandleCT cHandleCT;

	/**
	 * Never null after onCreate, because an empty Bundle is made when no extras arrive, so the
	 * later putExtras and putString calls always have a target.
	 */
	private Bundle bundle;

	/**
	 * Stays 1 when the intent has no extras; if extras exist but lack the key, Bundle.getInt
	 * returns 0.
	 */
	private int WhoUseThis = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_search_for_country);
		bundle = this.getIntent().getExtras();
		if (bundle == null) {
			bundle = new Bundle();
		} else {
			WhoUseThis = bundle.getInt("WHO_USE_THIS");
		}
		views();
		listener();

		// Without a connection no request is sent, and the list stays empty because getCount
		// reports 0 while the lists are null.
		if (!ClassOther.ISINTERNET((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))) {
			ClassDialog.NotHaveInterent(CountryListSearch.this);
		} else {
			if (WhoUseThis == 1)
				ClassWS.getCT(new SampleListener(), CountryListSearch.this, "CT", "");
			else
				ClassWS.getCTFromSocial(new SampleListener(), CountryListSearch.this, "CTFromSocial");
			showDialog(DIALOG2_KEY);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The dialog is removed again on return, and a back type of 1 in the shared values closes
		// this screen as well.
		removeDialog(DIALOG2_KEY);
		if (ClassGlobeValues.getInstance(this).getBackType() == 1)
			finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		removeDialog(DIALOG2_KEY);
	}

	// 畫面外觀設定
	private void views() {
		LinearLayout LLTitle = (LinearLayout) findViewById(R.id.LLCountryListSearch_Title);
		LLTitle.addView(titleView);
		txtTitle.setText(R.string.Country);
		btnTitleBtnL.setText(R.string.back);

		LL2 = (LinearLayout) findViewById(R.id.LLCountryListSearch2);
		listview = (ListView) findViewById(R.id.LV_CountryListSearch);
		btnBrowse = (Button) findViewById(R.id.btnCtSearchBrowse);
		btnNearby = (Button) findViewById(R.id.btnCtSearchNearby);
		btnMyCos = (Button) findViewById(R.id.btnCtSearchMyCos);
		LLSearchBar = (LinearLayout) findViewById(R.id.LLCountryListSearch_SearchBar);
		edtSearch = (EditText) findViewById(R.id.edtCountryListSearch_SearchBar);
		btnCancel = (Button) findViewById(R.id.btnCountryListSearch_SearchBar);
		// Modes 0 and 2 hide the row holding the browse, nearby and my-course buttons.
		if (WhoUseThis == 0 || WhoUseThis == 2) {
			LL2.setVisibility(View.GONE);
		}

		btnBrowse.setTextSize(18);
		btnBrowse.setTextColor(Color.WHITE);
		btnBrowse.getPaint().setFakeBoldText(true);
		btnNearby.setTextSize(18);
		btnNearby.getPaint().setFakeBoldText(true);
		btnMyCos.setTextSize(18);
		btnMyCos.getPaint().setFakeBoldText(true);
		// The search box takes three quarters and the cancel button one quarter of the activity
		// width; with a width of 480 that gives 360 and 120.
		edtSearch.getLayoutParams().width = (int) (ClassGlobeValues.getInstance(this).getAct_Width() * 3f / 4f);
		edtSearch.setTextSize(20);
		btnCancel.getLayoutParams().width = (int) (ClassGlobeValues.getInstance(this).getAct_Width() / 4f);
		btnCancel.setTextSize(14);
		btnCancel.getPaint().setFakeBoldText(true);
	}

	private void listener() {

		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				edtSearch.setText("");
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Clears the filter and hides the soft keyboard from the focused window.
				inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});

		edtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Matching ignores case because both the key and each name are upper-cased; the
				// key "jap" becomes "JAP" and matches "Japan".
				String strKey = s.toString().toUpperCase();
				// Typing before the reply arrives changes nothing.
				if (cHandleCT == null)
					return;
				// An empty key restores fresh copies of the full lists, so later filtering never
				// alters cHandleCT's own lists.
				if (strKey.equals("")) {
					listCountryforSerarch = new ArrayList<String>(cHandleCT.getListCountry());
					listCTforSearch = new ArrayList<String>(cHandleCT.getListCT());
				} else {
					listCountryforSerarch = new ArrayList<String>();
					listCTforSearch = new ArrayList<String>();
					// icount follows the position in the full list, so each kept name is paired
					// with the code at the same index.
					int icount = 0;
					for (String str : cHandleCT.getListCountry()) {
						StringBuffer strbuf = new StringBuffer(str.toUpperCase());
						if (strbuf.indexOf(strKey) >= 0) {
							listCountryforSerarch.add(cHandleCT.getListCountry().get(icount).toString());
							listCTforSearch.add(cHandleCT.getListCT().get(icount).toString());
						}
						icount++;
					}
				}
				// false keeps the current scroll position instead of jumping to the stored
				// country.
				showList(false);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
		});

		// Nearby and my-course pass the same extras on to their screen and close this one.
		btnNearby.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(CountryListSearch.this, DisSearch.class);
				startActivity(intent);
				CountryListSearch.this.finish();
			}
		});

		btnMyCos.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(CountryListSearch.this, MyCourse.class);
				startActivity(intent);
				CountryListSearch.this.finish();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				edtSearch.setText("");
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});

	}

	/**
	 * Rebinds a new adapter over the current filtered lists each time it is called; isFirst is
	 * true only after the first load and scrolls to the country chosen earlier.
	 */
	private void showList(boolean isFirst) {
		ClassListSearchAdapter adapter = new ClassListSearchAdapter();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new ListView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				if (WhoUseThis == 1) {
					// Only a different code resets the deeper choices (SA and CY to 0, state and
					// city to null), so picking the same country again keeps them.
					if (ClassGlobeValues.getInstance(CountryListSearch.this).getSearchCT() != Integer.parseInt(listCTforSearch.get(position))) {
						ClassGlobeValues.getInstance(CountryListSearch.this).setSearchCT(Integer.parseInt(listCTforSearch.get(position)));
						ClassGlobeValues.getInstance(CountryListSearch.this).setSearchSA(0);
						ClassGlobeValues.getInstance(CountryListSearch.this).setSearchCY(0);
						ClassGlobeValues.getInstance(CountryListSearch.this).setSearchState(null);
						ClassGlobeValues.getInstance(CountryListSearch.this).setSearchCity(null);
					}
					ClassGlobeValues.getInstance(CountryListSearch.this).setSearchCountry(listCountryforSerarch.get(position));
					Intent intent = new Intent();
					intent.setClass(CountryListSearch.this, StateListSearch.class);
					// CT_NUM is written into the shared bundle, so the extras this screen passes
					// on later still carry it.
					bundle.putString("CT_NUM", listCTforSearch.get(position));
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (WhoUseThis == 0) {
					ClassGlobeValues.getInstance(CountryListSearch.this).setRegisterCountry(listCountryforSerarch.get(position));
				} else if (WhoUseThis == 2) {

				}
				// Every mode closes this screen after a tap, including mode 1 right after it
				// starts StateListSearch.
				CountryListSearch.this.finish();
			}
		});
		if (isFirst) {
			int _index = -1;
			// The stored code is turned into a string to search the code list; a stored code of 5
			// is looked up as "5". Outside mode 1 the index stays -1 and the list starts at the
			// top.
			if (WhoUseThis == 1)
				_index = listCTforSearch.indexOf(ClassGlobeValues.getInstance(this).getSearchCT() + "");
			if (_index != -1) {
				listview.setSelection(_index);
				listview.requestFocus(_index);
			} else {
				listview.setSelection(0);
				listview.requestFocus(0);
			}
		}
	}

	/**
	 * The state tag passed to ClassWS picks the parser. An error code in the reply ends in a
	 * Finish dialog that shows the code and message.
	 */
	private class SampleListener extends ClassBaseListener {
		public void onComplete(Object json, Object state) {
			try {
				final ClassHandleErrorCode cHandleGEC = new ClassHandleErrorCode((String) json);
				if (!cHandleGEC.IsError()) {
					if (state.equals("CT")) {
						// Parsing runs in the callback, and only the list copies, the rebinding
						// and the dialog removal are posted to the UI thread.
						cHandleCT = new ClassHandleCT((String) json);
						CountryListSearch.this.runOnUiThread(new Runnable() {
							public void run() {
								listCountryforSerarch = new ArrayList<String>(cHandleCT.getListCountry());
								listCTforSearch = new ArrayList<String>(cHandleCT.getListCT());
								showList(true);
								removeDialog(DIALOG2_KEY);
							}
						});
					} else if (state.equals("CTFromSocial")) {
						cHandleCT = new ClassHandleCT((String) json, "CTFromSocial");
						CountryListSearch.this.runOnUiThread(new Runnable() {
							public void run() {
								listCountryforSerarch = new ArrayList<String>(cHandleCT.getListCountry());
								listCTforSearch = new ArrayList<String>(cHandleCT.getListCT());
								showList(true);
								removeDialog(DIALOG2_KEY);
							}
						});
					}
				} else {// 失敗
					CountryListSearch.this.runOnUiThread(new Runnable() {
						public void run() {
							removeDialog(DIALOG2_KEY);
							ClassDialog.Finish(CountryListSearch.this, CountryListSearch.this.getText(R.string.run_failed).toString() + "(" + cHandleGEC.getErrorCode() + ":"
									+ cHandleGEC.getErrorMsg() + ")");
						}
					});
				}
			} catch (JSONException e) {
				// A reply that cannot be parsed also ends in a Finish dialog, tagged JSON_E.
				CountryListSearch.this.runOnUiThread(new Runnable() {
					public void run() {
						ClassDialog.Finish(CountryListSearch.this, CountryListSearch.this.getText(R.string.run_failed).toString() + "(JSON_E)");
						removeDialog(DIALOG2_KEY);
					}
				});
			}
		}
	}

	// 顯示國家列表
	private class ClassListSearchAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public ClassListSearchAdapter() {
			mInflater = LayoutInflater.from(CountryListSearch.this);
		}

		@Override
		public int getCount() {
			// Zero before the first reply, so the list can be bound while the lists are still
			// null.
			return listCTforSearch == null ? 0 : listCTforSearch.size();
		}

		@Override
		public Object getItem(int position) {
			// The position itself is the item, and clicks read the lists by that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int listview_pos = position + 0;
			// Each call inflates a fresh row and tags it with its container and name text view.
			View view = mInflater.inflate(R.layout.lv_one_item_content, null);
			ClassViewTagForListSearchContent vt = new ClassViewTagForListSearchContent((LinearLayout) view.findViewById(R.id.LLListSearch_LVOneItemContent),
					(TextView) view.findViewById(R.id.txtListSearch_LVOneItemContent_ItemName));
			view.setTag(vt);
			vt.txtItemName.setText(listCountryforSerarch.get(listview_pos));

			// The row background depends on position: a single row gets type4, the first of
			// several gets type1 and the last gets type3. With 3 rows, row 1 keeps the layout's
			// own background.
			if (listview_pos == 0 && listCTforSearch.size() == 1) {
				vt.LL.setBackgroundResource(R.drawable.custom_list_cell_pressed_white_type4);
			} else if (listview_pos == 0) {
				vt.LL.setBackgroundResource(R.drawable.custom_list_cell_pressed_white_type1);
			} else if (listview_pos == listCTforSearch.size() - 1) {
				vt.LL.setBackgroundResource(R.drawable.custom_list_cell_pressed_white_type3);
			}

			return view;
		}
	}

}
