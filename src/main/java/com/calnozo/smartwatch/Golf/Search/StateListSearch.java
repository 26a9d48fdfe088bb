/*
 * Shows the states of one country, each paired with an SA code, lets the user filter them by
 * typing, and opens the city list for the chosen state. onCreate takes the country number from the
 * "CT_NUM" extra or from the stored search country, builds the views and listeners, then either
 * shows the no-internet dialog or requests "SA" data behind a progress dialog. SampleListener
 * parses the reply into cHandleSA and, on the UI thread, copies its two parallel lists into the
 * search lists that the adapter and goToNext read. The text watcher rebuilds those same two lists
 * on each change, keeping each state and its SA at the same index.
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

public class StateListSearch extends BergerActivity {
	private static final String TAG = "StateListSearch";
	
	/** views for setting view*/
	private ListView listview;
	private Button btnBrowse, btnNearby, btnMyCos, btnCancel;
	private EditText edtSearch;
	private LinearLayout LLSearchBar;
	private LinearLayout LL2;
	
	/**
	 * Launch extras, or an empty bundle when there are none; it is handed on to every activity
	 * this screen starts, so keys added here such as "WHO_USE_THIS" and "SA_NUM" travel forward
	 * with it.
	 */
	private Bundle bundle;
	/**
	 * Country number sent to the web service; the stored search country is turned into a string
	 * with + "" when no extra is given.
	 */
	private String strCt_Num;
	
	/** use to show the result */
	private List<String> listStateforSerarch, listSAforSearch;
	
	/** parsed state / SA lists from the web service */
	private ClassHandleSA cHandleSA;
	
	/** who can use this activity */
	private int WhoUseThis = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android requires requestWindowFeature before setContentView, so it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_search_for_country);
		
		bundle = getIntent().getExtras();
		// Replacing a missing bundle means the later putInt, putString and putExtras calls always
		// have an object to work on.
		if(bundle == null)  bundle = new Bundle();
		
		if(bundle.getString("CT_NUM") != null)
			strCt_Num = bundle.getString("CT_NUM");
		else
			strCt_Num = ClassGlobeValues.getInstance(this).getSearchCT()  + "";
		
		views();
		listener();
		
		// The progress dialog is shown only when the request is actually sent; each branch of
		// SampleListener removes it.
		if(!ClassOther.ISINTERNET((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE))){
			ClassDialog.NotHaveInterent(this);
		}else{
			ClassWS.getSA(new SampleListener(), this, "SA", strCt_Num, "");
			showDialog(DIALOG2_KEY);
		}
		
	}//END onCreate
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}//END onDestroy

	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Dropping the progress dialog here and in onPause keeps it from being restored when the
		// screen comes back.
		removeDialog(DIALOG2_KEY);
		
		// A stored back type of 1 makes this screen close as soon as it is returned to.
		if(ClassGlobeValues.getInstance(this).getBackType() == 1){
			finish();
			return;
		}
	}//END onRestart
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}//END onResume
	
	
	@Override
	protected void onPause() {
		super.onPause();
		removeDialog(DIALOG2_KEY);
	}//END onPause
	
	
	/** setting views*/
	private void views(){
		LinearLayout LLTitle = (LinearLayout) findViewById(R.id.LLCountryListSearch_Title);
		// titleView, txtTitle and the two title buttons are not declared in this class, so they
		// come from BergerActivity.
		LLTitle.addView(titleView);
		txtTitle.setText(R.string.StateListSearch);
		btnTitleBtnL.setText(R.string.Country);
		btnTitleBtnR.setVisibility(View.INVISIBLE);
		
		LL2 = (LinearLayout) findViewById(R.id.LLCountryListSearch2);
		
		listview = (ListView) findViewById(R.id.LV_CountryListSearch);
		
		btnBrowse = (Button) findViewById(R.id.btnCtSearchBrowse);
		btnNearby = (Button) findViewById(R.id.btnCtSearchNearby);
		btnMyCos = (Button) findViewById(R.id.btnCtSearchMyCos);
		
		LLSearchBar = (LinearLayout) findViewById(R.id.LLCountryListSearch_SearchBar);
		edtSearch = (EditText) findViewById(R.id.edtCountryListSearch_SearchBar);
		btnCancel = (Button) findViewById(R.id.btnCountryListSearch_SearchBar);
		
		btnBrowse.setTextSize(18.0f);
		btnBrowse.setTextColor(Color.WHITE);
		btnBrowse.getPaint().setFakeBoldText(true);//粗體
		
		btnNearby.setTextSize(18.0f);
		btnNearby.getPaint().setFakeBoldText(true);
		
		btnMyCos.setTextSize(18.0f);
		btnMyCos.getPaint().setFakeBoldText(true);
		
		// The search box gets three quarters of the activity width and the cancel button one
		// quarter; with a width of 480 that is 360 and 120.
		edtSearch.getLayoutParams().width = (int) (ClassGlobeValues.getInstance(this).getAct_Width() * 3.0f / 4.0f );
		edtSearch.setTextSize(20.0f);
		
		btnCancel.getLayoutParams().width = (int) (ClassGlobeValues.getInstance(this).getAct_Width() / 4.0f);
		btnCancel.setTextSize(14.0f);
		btnCancel.getPaint().setFakeBoldText(true);
	}//END views
	
	
	private void listener(){
		// WhoUseThis starts at 1 and is never changed in this class, so the left title button
		// always goes back to the country list with WHO_USE_THIS set to 1.
		if(WhoUseThis == 1){
			btnTitleBtnL.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(StateListSearch.this, CountryListSearch.class);
					bundle.putInt("WHO_USE_THIS", 1);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}
			});
		}
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged with an empty key, which restores the full
				// list.
				edtSearch.setText("");
				
				InputMethodManager inputManager = (InputMethodManager) StateListSearch.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(StateListSearch.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				
			}
		});
		
		
		edtSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Upper-casing both the key and each state makes matching case-insensitive, and a
				// match may fall anywhere in the name: typed "ab" becomes "AB", found at index 2
				// of "ALABAMA".
				String strKey = s.toString().toUpperCase();
				// Before the reply has been parsed there is nothing to filter, so typing has no
				// effect.
				if(cHandleSA == null) return;
				int icount;
				if(strKey.equals("")){
					listStateforSerarch = new ArrayList<String>(cHandleSA.getListState());
					listSAforSearch = new ArrayList<String>(cHandleSA.getListSA());
				}
				else{
					listStateforSerarch = new ArrayList<String>();
					listSAforSearch = new ArrayList<String>();
					// icount follows the position in the full state list, so the SA at that same
					// index is added with each match and both filtered lists stay aligned.
					icount = 0;
					for(String strState : cHandleSA.getListState()){
						StringBuffer strbuf = new StringBuffer(strState.toUpperCase());
						if(strbuf.indexOf(strKey) >= 0){
							listStateforSerarch.add(cHandleSA.getListState().get(icount).toString());
							listSAforSearch.add(cHandleSA.getListSA().get(icount).toString());
						}
						icount++;
					}
				}
				
				// Passing false rebuilds the adapter without moving the selection.
				showList(false);
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			
			@Override
			public void afterTextChanged(Editable s) { }
		});
		
		
		btnNearby.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(StateListSearch.this, DisSearch.class);
				startActivity(intent);
				finish();
			}
		});
		
		btnMyCos.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(StateListSearch.this, MyCourse.class);
				startActivity(intent);
				finish();
			}
		});
	}//END listener
	
	
	/**
	 * Builds a fresh adapter over the current filtered lists, and a click sends its position to
	 * goToNext, which indexes those same lists. On the first display it scrolls to the row whose
	 * SA text equals the stored search SA, or to the top when none matches.
	 */
	private void showList(boolean isFirst){
		ClassListSearchAdapter adapter = new ClassListSearchAdapter();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				goToNext(arg2);
			}
		});
		
		if(isFirst){
			int _index = listSAforSearch.indexOf(ClassGlobeValues.getInstance(this).getSearchSA() + "");
			if(_index != -1){
				listview.setSelection(_index);
				listview.requestFocus(_index);	
			}else{
				listview.setSelection(0);
				listview.requestFocus(0);
			}
		}
	}//END showList
	
	
	private void goToNext(int index){
		// Choosing an SA other than the stored one resets the search values that depend on it, CY
		// to 0 and city to null; choosing the same SA keeps them. Integer.parseInt throws if the
		// SA text is not a number.
		if(ClassGlobeValues.getInstance(this).getSearchSA() != Integer.parseInt(listSAforSearch.get(index))){
			ClassGlobeValues.getInstance(this).setSearchSA( Integer.parseInt(listSAforSearch.get(index)) );
			ClassGlobeValues.getInstance(this).setSearchCY( 0 );
			ClassGlobeValues.getInstance(this).setSearchCity( null );
		}
		ClassGlobeValues.getInstance(this).setSearchState( listStateforSerarch.get(index) );
		
		Intent intent = new Intent();
		intent.setClass(this, CityListSearch.class);
		// The chosen SA goes to the city list as a string, next to the extras already in the
		// bundle.
		bundle.putString("SA_NUM", listSAforSearch.get(index));
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}//END goToNext
	
	
	@Override
	public void onBackPressed() {
		 Intent intent = new Intent();
		 intent.putExtras(bundle);
		 intent.setClass(this, CountryListSearch.class);
		 startActivity(intent);
		 finish();
	}//END onBackPressed

	
	/**
	 * Receives the reply as a JSON string, checks it for an error code before parsing it as SA
	 * data, and does all of its view work through runOnUiThread.
	 */
	private class SampleListener extends ClassBaseListener {
		@Override
		public void onComplete(Object json, Object state) {
			try{
				ClassHandleErrorCode cHandleGEC = new ClassHandleErrorCode((String)json);
				if(!cHandleGEC.IsError()){
					if(state.equals("SA")){
						cHandleSA = new ClassHandleSA((String)json);
						
						StateListSearch.this.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// Copies are made because filtering replaces these lists, while
								// cHandleSA keeps the full data for the next search.
								listStateforSerarch = new ArrayList<String>(cHandleSA.getListState());
								listSAforSearch = new ArrayList<String>(cHandleSA.getListSA());
								showList(true);
								removeDialog(DIALOG2_KEY);
								
								// With just one state, it is stored at once, with the same
								// SA-change reset as in goToNext, but the user still taps the row
								// to go on.
								if(cHandleSA.getListSA().size() == 1){
									if( ClassGlobeValues.getInstance(StateListSearch.this).getSearchSA() != Integer.parseInt(listSAforSearch.get(0)) ){
										ClassGlobeValues.getInstance(StateListSearch.this).setSearchSA( Integer.parseInt(listSAforSearch.get(0)) );
										ClassGlobeValues.getInstance(StateListSearch.this).setSearchCY( 0 );
										ClassGlobeValues.getInstance(StateListSearch.this).setSearchCity( null );
									}
									ClassGlobeValues.getInstance(StateListSearch.this).setSearchState( listStateforSerarch.get(0) );
								}
							}
						});
					
					}
				}else{
					/** error */
					StateListSearch.this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							removeDialog(DIALOG2_KEY);
							// The message is the run_failed text followed by the code and message,
							// as in "(code:message)".
							ClassDialog.Finish(StateListSearch.this, StateListSearch.this.getText(R.string.run_failed).toString() + "(" + cHandleGEC.getErrorCode() + ":" + cHandleGEC.getErrorMsg() + ")");
						}
					});
					
				}//END if(!cHandleGEC.IsError())
				
			}catch(JSONException e){
				StateListSearch.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// A parse failure shows the run_failed text with "(JSON_E)" appended.
						ClassDialog.Finish(StateListSearch.this, StateListSearch.this.getText(R.string.run_failed).toString() + "(JSON_E)");
						removeDialog(DIALOG2_KEY);
					}
				});
			}//END try
			
		}//END onComplete
	}//END class SampleListener

	
	/** set adapter for ListView */
	private class ClassListSearchAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		
		public ClassListSearchAdapter(){
			mInflater = LayoutInflater.from(StateListSearch.this);
		}
		
		@Override
		public int getCount() {
			// The count is 0 until the reply has filled the lists.
			return ( listSAforSearch == null ) ? 0 : listSAforSearch.size();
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
			int listview_pos = position + 0;
			// A new row is inflated for every position, and its tag holds the row layout and its
			// name text.
			View view = mInflater.inflate(R.layout.lv_one_item_content,null);
			ClassViewTagForListSearchContent vt = new ClassViewTagForListSearchContent(
					(LinearLayout) view.findViewById(R.id.LLListSearch_LVOneItemContent)
					, (TextView) view.findViewById(R.id.txtListSearch_LVOneItemContent_ItemName));
			view.setTag(vt);
			
			vt.txtItemName.setText( listStateforSerarch.get(listview_pos) );
			
			// A single row gets type4, the first row type1, the last type3, and middle rows keep
			// the layout's own background; with three rows, row 0 is type1 and row 2 is type3.
			if((listview_pos == 0) && (listSAforSearch.size() == 1)){
				vt.LL.setBackgroundResource(R.drawable.custom_list_cell_pressed_white_type4);
			}else if(listview_pos == 0){
				vt.LL.setBackgroundResource(R.drawable.custom_list_cell_pressed_white_type1);
			}else if(listview_pos == (listSAforSearch.size()-1)){
				vt.LL.setBackgroundResource(R.drawable.custom_list_cell_pressed_white_type3);
			}
			return view;
		}
		
	}//END private class ClassListSearchAdapter
	
}//END class StateListSearch
