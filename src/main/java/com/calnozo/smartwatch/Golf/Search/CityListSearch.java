/*
 * Shows a filterable list of cities for a country and state code and passes the chosen city on to
 * the area list. onCreate takes both codes from the intent extras or from the saved search values,
 * requests the city list from the web service and shows a progress dialog. SampleListener parses
 * the reply into cHandleCY, copies its city names and codes into the two search lists, and draws
 * them on the UI thread. The search field filters both lists together, and picking a row stores
 * the city in ClassGlobeValues before AreaListSearch opens. The shared bundle carries the codes to
 * every screen opened from here.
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

public class CityListSearch extends BergerActivity {

    private static final String TAG = "CityListSearch";

    private ListView listview; // 用來顯示列表的listview
    private LinearLayout LL2;
    private Button btnBrowse, btnNearby, btnMyCos;

    /**
     * Full parsed reply; it stays null until the web service answers, and the text filter checks
     * for that.
     */
    private ClassHandleCY cHandleCY;
    /**
     * Filtered city names and their codes, kept index aligned: entry i of one list and entry i of
     * the other describe the same city.
     */
    private List<String> listCityforSerarch, listCYforSearch;

	private LinearLayout LLSearchBar;
	private EditText edtSearch;
	private Button btnCancel;

	private String strCt_Num, strSa_Num;
	/**
	 * Incoming extras, forwarded to every screen opened from here; goToNext adds CY_NUM before
	 * forwarding it.
	 */
	private Bundle bundle;
	/**
	 * Starts at 1 and is not reassigned in this class. With 1, the title button is wired and a
	 * pick opens AreaListSearch; with 0, a pick would only finish this screen.
	 */
	private int WhoUseThis = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_search_for_country);

		bundle = getIntent().getExtras();
		// Missing extras are replaced by an empty bundle, so the getString calls below and the
		// later putExtras calls have an object to work on.
		if (bundle == null) bundle = new Bundle();

		// An extra wins over the saved value. A saved int is turned into a string by
		// concatenation, so 5 becomes "5".
		if (bundle.getString("CT_NUM") != null) strCt_Num = bundle.getString("CT_NUM");
		else strCt_Num = "" + ClassGlobeValues.getInstance(this).getSearchCT();

		if (bundle.getString("SA_NUM") != null) strSa_Num = bundle.getString("SA_NUM");
		else strSa_Num = "" + ClassGlobeValues.getInstance(this).getSearchSA();

        views();
        listener();

        // 從WS取得城市列表
        if (!ClassOther.ISINTERNET((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))) {
            ClassDialog.NotHaveInterent(this);
        } else {
            // The state tag "CY" is what SampleListener checks before using the reply. The
            // progress dialog is removed on a reply, on an error, in onPause and in onRestart.
            ClassWS.getCY(new SampleListener(), this, "CY", strCt_Num, strSa_Num, "");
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
        removeDialog(DIALOG2_KEY);
        // Returning to this screen closes it when the global back type is 1.
        if (ClassGlobeValues.getInstance(this).getBackType() == 1) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the progress dialog so it is not left showing while the activity is paused.
        removeDialog(DIALOG2_KEY);
    }

    private void views() {
        LinearLayout LLTitle = (LinearLayout) findViewById(R.id.LLCountryListSearch_Title);
        LLTitle.addView(titleView);
        txtTitle.setText(R.string.CityListSearch);
        btnTitleBtnL.setText(R.string.StateListSearch);

        LL2 = (LinearLayout) findViewById(R.id.LLCountryListSearch2);
        listview = (ListView) findViewById(R.id.LV_CountryListSearch);

        btnBrowse = (Button) findViewById(R.id.btnCtSearchBrowse);
        btnNearby = (Button) findViewById(R.id.btnCtSearchNearby);
        btnMyCos = (Button) findViewById(R.id.btnCtSearchMyCos);

		LLSearchBar = (LinearLayout) findViewById(R.id.LLCountryListSearch_SearchBar);
		edtSearch = (EditText) findViewById(R.id.edtCountryListSearch_SearchBar);
		btnCancel = (Button) findViewById(R.id.btnCountryListSearch_SearchBar);

		//search button design
		btnBrowse.setTextSize(18);
		btnBrowse.setTextColor(Color.WHITE);
		btnBrowse.getPaint().setFakeBoldText(true);
		btnNearby.setTextSize(18);
		btnNearby.getPaint().setFakeBoldText(true);
		btnMyCos.setTextSize(18);
		btnMyCos.getPaint().setFakeBoldText(true);

		//search function design
		edtSearch.getLayoutParams().width = (int) (ClassGlobeValues.getInstance(this).getAct_Width() * 3.0f / 4.0f);
		edtSearch.setTextSize(20);
		btnCancel.getLayoutParams().width = (int) (ClassGlobeValues.getInstance(this).getAct_Width() / 4.0f);
		btnCancel.setTextSize(14);
		btnCancel.getPaint().setFakeBoldText(true);

    }

    private void listener() {
    	// The left title button goes back to the state list with the same bundle and closes this
    	// screen.
    	if (WhoUseThis == 1) {
			btnTitleBtnL.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(CityListSearch.this, StateListSearch.class);
					startActivity(intent);
					finish();
				}
			});
		}

		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clearing the text fires onTextChanged with an empty key, which restores the full
				// list.
				edtSearch.setText("");
				InputMethodManager inputManager = (InputMethodManager) CityListSearch.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(CityListSearch.this.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		edtSearch.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (cHandleCY == null) return;
				// Both the key and each city name are uppercased, so matching ignores case.
				String strKey = s.toString().toUpperCase();
				if (strKey.equals("")) {
					// An empty key copies the full lists, so later filtering never changes
					// cHandleCY's own lists.
					listCityforSerarch = new ArrayList<String>(cHandleCY.getListCity());
					listCYforSearch = new ArrayList<String>(cHandleCY.getListCY());
				} else {
					listCityforSerarch = new ArrayList<String>();
					listCYforSearch = new ArrayList<String>();

					// icount tracks the position in the full lists, so a matching name is stored
					// together with its code. With the key "TAI", the city "Taipei" becomes
					// "TAIPEI", contains the key, and is kept along with its CY code.
					int icount = 0;
					for (String str : cHandleCY.getListCity()) {
						StringBuffer strbuf = new StringBuffer(str.toUpperCase());
						if (strbuf.indexOf(strKey) >= 0) {
							listCityforSerarch.add(cHandleCY.getListCity().get(icount).toString());
							listCYforSearch.add(cHandleCY.getListCY().get(icount).toString());
						}
						icount++;
					}
				}
				// false keeps the view from jumping to the saved city while the user types.
				showList(false);
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		// The nearby and my-course buttons also forward the bundle and close this screen.
		btnNearby.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(CityListSearch.this, DisSearch.class);
				startActivity(intent);
				finish();
			}
		});

		btnMyCos.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(CityListSearch.this, MyCourse.class);
				startActivity(intent);
				finish();
			}
		});

	}

    /**
     * Sets a new adapter over the current filtered lists; only the first call after loading moves
     * the cursor to the saved city.
     */
    private void showList(boolean isFirst) {
        ClassListSearchAdapter adapter = new ClassListSearchAdapter(); // 將資料放進adapter
        listview.setAdapter(adapter); // 將資料放進listview
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                goToNext(arg2);
            }
        });
        if (isFirst) {
            // The saved city code is turned into a string to search the code list; if it is not
            // found, the list starts at the top.
            int _index = listCYforSearch.indexOf("" + ClassGlobeValues.getInstance(this).getSearchCY());
            if (_index != -1) {
                listview.setSelection(_index); // 游標移到上次選擇的城市
                listview.requestFocus(_index);
            } else {
                listview.setSelection(0);
                listview.requestFocus(0);
            }
        }
    }

    private void goToNext(int index) {
        // The code is parsed from its string form and stored only when it changed; the city name
        // is stored on every pick.
        if (ClassGlobeValues.getInstance(this).getSearchCY() != Integer.parseInt(listCYforSearch.get(index))) {
            ClassGlobeValues.getInstance(this).setSearchCY(Integer.parseInt(listCYforSearch.get(index)));
        }
        ClassGlobeValues.getInstance(this).setSearchCity(listCityforSerarch.get(index));

        if (WhoUseThis == 0) {
            finish();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, AreaListSearch.class);
			// CY_NUM joins the country and state codes already in the bundle, so AreaListSearch
			// gets all three.
			bundle.putString("CY_NUM", listCYforSearch.get(index));
			intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }

    private class SampleListener extends ClassBaseListener {
        /**
         * The reply is parsed on the callback's thread, while every view change is posted with
         * runOnUiThread. cHandleCY is assigned before that posting so the text filter can use it.
         */
        public void onComplete(Object json, Object state) {
            try {
                // The reply is checked for an error code before the state tag is examined.
                final ClassHandleErrorCode cHandleGEC = new ClassHandleErrorCode((String) json);
                if (!cHandleGEC.IsError()) {
                    if (state.equals("CY")) {
                        // cHandleCY must be set before any filtering; text typed before this point
                        // is not filtered.
                        cHandleCY = new ClassHandleCY((String) json);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                listCityforSerarch = new ArrayList<String>(cHandleCY.getListCity());
                                listCYforSearch = new ArrayList<String>(cHandleCY.getListCY());

								showList(true);

								removeDialog(DIALOG2_KEY);

                                // With exactly one city, that city is saved as the current
                                // selection automatically, but the next screen is not opened.
                                if (cHandleCY.getListCY().size() == 1) {
									if (ClassGlobeValues.getInstance(CityListSearch.this).getSearchCY() != Integer.parseInt(listCYforSearch.get(0))) {
										ClassGlobeValues.getInstance(CityListSearch.this).setSearchCY(Integer.parseInt(listCYforSearch.get(0)));
                                    }
                                    ClassGlobeValues.getInstance(CityListSearch.this).setSearchCity(listCityforSerarch.get(0));
                                }
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            removeDialog(DIALOG2_KEY);
                            // On an error code, the failure dialog shows the code and the message
                            // from the reply.
                            ClassDialog.Finish(CityListSearch.this, getText(R.string.run_failed).toString() + "(" + cHandleGEC.getErrorCode() + ":" + cHandleGEC.getErrorMsg() + ")");
                        }
                    });
                }
            } catch (JSONException e) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // A reply that cannot be parsed as JSON shows the failure dialog with the
                        // marker "(JSON_E)".
                        ClassDialog.Finish(CityListSearch.this, getText(R.string.run_failed).toString() + "(JSON_E)");
                        removeDialog(DIALOG2_KEY);
                    }
                });
            }
        }
    }

    private class ClassListSearchAdapter extends BaseAdapter {
        private LayoutInflater mInflater = LayoutInflater.from(CityListSearch.this);

        public ClassListSearchAdapter() {
        }

        // 回傳長度
        public int getCount() {
            // The row count comes from the code list; before the reply arrives it is null and the
            // list is empty.
            return listCYforSearch == null ? 0 : listCYforSearch.size();
        }

        // 回傳位置
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ClassViewTagForListSearchContent vt;
            int listview_pos = position + 0;
            convertView = mInflater.inflate(R.layout.lv_one_item_content, null);

            vt = new ClassViewTagForListSearchContent((LinearLayout) convertView.findViewById(R.id.LLListSearch_LVOneItemContent), (TextView) convertView.findViewById(R.id.txtListSearch_LVOneItemContent_ItemName));
            convertView.setTag(vt);
            // 關鍵字結果內容
            vt.txtItemName.setText(listCityforSerarch.get(listview_pos));
            // 背景
            if (listview_pos == 0 && listCYforSearch.size() == 1) {
                vt.LL.setBackgroundResource(R.drawable.custom_list_cell_pressed_white_type4);
            } else if (listview_pos == 0) {
                vt.LL.setBackgroundResource(R.drawable.custom_list_cell_pressed_white_type1);
            } else if (listview_pos == listCYforSearch.size() - 1) {
                vt.LL.setBackgroundResource(R.drawable.custom_list_cell_pressed_white_type3);
            }
            return convertView;
        }
    }

    @Override
    public void onBackPressed() {
		// Back goes to the state list with the current bundle and closes this screen, instead of
		// returning to whatever screen lies below it.
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(this, StateListSearch.class);
		startActivity(intent);
		finish();
    }

}
