/*
 * Shows a searchable list of areas for the current CT_NUM, SA_NUM and CY_NUM values and runs a
 * chained download of course data for the area the user picks. onCreate asks ClassWS for the "AR"
 * list, and SampleListener parses the reply into cHandleAR and copies its names and ids into two
 * parallel lists that the search box filters and the adapter shows. Picking a row asks for
 * confirmation, then checks network, SD card, free space and stored course count before setting
 * cHandleOAR, which later replies walk as a cursor. Each web-service reply, identified by its
 * state tag, saves a file, records it through DBHelper and issues the next request, ending in a
 * success dialog.
 */
package com.calnozo.smartwatch.Golf.Search;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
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

import com.calnozo.gps.ClassHandleGPSAR;
import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassBaseListener;
import com.calnozo.smartwatch.Golf.ClassDialog;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassHandleErrorCode;
import com.calnozo.smartwatch.Golf.ClassHandleUserInfo;
import com.calnozo.smartwatch.Golf.ClassOther;
import com.calnozo.smartwatch.Golf.ClassSaveOrLoad;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.MyCourse.MyCourse;
import com.calnozo.smartwatch.Golf.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AreaListSearch extends BergerActivity
{
	private static final String TAG = "AreaListSearch";	
	
	/**
	 * Search keys for the "AR" request, taken from intent extras when present and otherwise from
	 * ClassGlobeValues; the +"" turns the stored values into strings.
	 */
	private String strCt_Num;
	private String strSa_Num;
	private String strCy_Num;
	/**
	 * Display names of the areas that match the search text. This list stays index-aligned with
	 * listARforSearch, so a row position picks the same entry in both.
	 */
	private List<String> listAreaforSerarch;
	private List<String> listARforSearch;
	/**
	 * Unfiltered parse of the "AR" reply, null until that reply arrives; while it is null the text
	 * watcher returns without filtering.
	 */
	private ClassHandleAR cHandleAR;
	/**
	 * Entry chosen in goToNext. Its cursor methods (MoveToFirst, isNextForDL, NextForDL) decide
	 * which item each download request targets, and every save callback sets flags on it.
	 */
	private ClassHandleOneAR cHandleOAR;
	
	private LinearLayout LL2;
	private Button btnBrowse;
	private Button btnNearby;
	private Button btnMyCos;
	private LinearLayout LLSearchBar;
	private EditText edtSearch;
	private Button btnCancel;
	private ListView listview;
	/**
	 * Extras of this activity, or an empty Bundle. It is forwarded unchanged to each screen opened
	 * from here, and DlSuccessDialog adds AREA_ID to it.
	 */
	private Bundle bundle;	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{	
		// Android requires window features to be requested before content is set, so the title bar
		// is removed first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_search_for_country);		
		bundle = this.getIntent().getExtras();
		// The empty-Bundle fallback keeps the getString calls below and every later
		// putExtras(bundle) working when the activity starts without extras.
		if(bundle==null)
			bundle = new Bundle();
   		if(bundle.getString("CT_NUM")!=null)
   		{
   			strCt_Num = bundle.getString("CT_NUM");
   		}
   		else
   		{
   			strCt_Num = ClassGlobeValues.getInstance(this).getSearchCT()+"";
   		}
   		if(bundle.getString("SA_NUM")!=null)
   		{
   			strSa_Num = bundle.getString("SA_NUM");
   		}
   		else
   		{
   			strSa_Num = ClassGlobeValues.getInstance(this).getSearchSA()+"";
   		}
   		if(bundle.getString("CY_NUM")!=null)
   		{
   			strCy_Num = bundle.getString("CY_NUM");
   		}
   		else
   		{
   			strCy_Num = ClassGlobeValues.getInstance(this).getSearchCY()+"";
   		}
		// views() runs first because listener() attaches handlers to the fields that views() looks
		// up.
		views();
		listener();
		
		
		ConnectivityManager cManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without a connection, only the no-internet dialog is shown and the list stays empty.
		// Otherwise the "AR" request is sent and the progress dialog stays up until SampleListener
		// removes it.
		if(!ClassOther.ISINTERNET(cManager))
		{
			ClassDialog.NotHaveInterent(this);
		}
		else
		{
			ClassWS.getAR(new SampleListener(), this, "AR",strCt_Num,strSa_Num,strCy_Num,"");
			this.showDialog(DIALOG2_KEY);
		}
		
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		System.gc();
	}
	@Override
	protected void onRestart()
	{
		super.onRestart();
		// On returning from another screen, this clears any leftover progress dialog and
		// re-enables list focus that a download turned off. A back type of 1 closes this screen
		// instead.
		this.removeDialog(DIALOG2_KEY);
		listview.setFocusable(true);
		if(ClassGlobeValues.getInstance(this).getBackType()==1)
			finish();
	}
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	@Override
	protected void onPause()
	{
		super.onPause();		
		// Removing the managed dialog on pause stops it from being restored over the list when the
		// activity comes back.
		this.removeDialog(DIALOG2_KEY);
	}
	private void views()
	{		
		LinearLayout LLTitle = (LinearLayout)findViewById(R.id.LLCountryListSearch_Title);
		// titleView, txtTitle and btnTitleBtnL are inherited. The shared title bar is placed in
		// this layout's title slot.
		LLTitle.addView(titleView);
		txtTitle.setText(R.string.search_SpaceMenu);
		btnTitleBtnL.setText(R.string.CityListSearch);

		LL2 = (LinearLayout)findViewById(R.id.LLCountryListSearch2);
		listview = (ListView)findViewById(R.id.LV_CountryListSearch);
		btnBrowse = (Button)findViewById(R.id.btnCtSearchBrowse);
		btnNearby = (Button)findViewById(R.id.btnCtSearchNearby);
		btnMyCos = (Button)findViewById(R.id.btnCtSearchMyCos);
		LLSearchBar = (LinearLayout)findViewById(R.id.LLCountryListSearch_SearchBar);
		edtSearch = (EditText)findViewById(R.id.edtCountryListSearch_SearchBar);
		btnCancel = (Button)findViewById(R.id.btnCountryListSearch_SearchBar);
		
		// Browse is the current tab, so only it gets white text; all three tab buttons use 18sp
		// fake-bold text.
		btnBrowse.setTextSize(18);
		btnBrowse.setTextColor(Color.WHITE);
		btnBrowse.getPaint().setFakeBoldText(true);
		
		btnNearby.setTextSize(18);
		btnNearby.getPaint().setFakeBoldText(true);
		
		btnMyCos.setTextSize(18);
		btnMyCos.getPaint().setFakeBoldText(true);
		// The search field takes three quarters of the activity width and the cancel button one
		// quarter. For a width of 480 they get 360 and 120 pixels.
		edtSearch.getLayoutParams().width = (int)(ClassGlobeValues.getInstance(this).getAct_Width()*3f/4f);
		edtSearch.setTextSize(20);
		btnCancel.getLayoutParams().width = (int)(ClassGlobeValues.getInstance(this).getAct_Width()/4f);
		btnCancel.setTextSize(14);
		btnCancel.getPaint().setFakeBoldText(true);
	}
	private void listener()
	{
		// Returns to CityListSearch with the same extras; finish() keeps this screen off the back
		// stack.
		btnTitleBtnL.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
	   			intent.putExtras(bundle);
				intent.setClass(AreaListSearch.this, CityListSearch.class);
				startActivity(intent);
				finish();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Clearing the text fires onTextChanged with an empty key, which restores the full
				// list.
				edtSearch.setText("");
				
				//關閉鍵盤
				InputMethodManager inputManager = 
					                (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
					            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 
					                                                     InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		edtSearch.addTextChangedListener(new TextWatcher() {  
		    
		    @Override  
		    public void onTextChanged(CharSequence s, int start, int before, int count)
		    {  
		    //   ==>輸入字時，隨時觸發
	    		if(cHandleAR == null)
	    			return;
	    		// Matching ignores case by upper-casing both the key and each area name and
	    		// looking for the key as a substring. For example, "ta" becomes "TA", which is
	    		// found in "TAIPEI", so that area and the AR id at the same index are kept.
	    		String strKey = s.toString().toUpperCase();
	    		if(strKey.equals(""))
	    		{		    			
	    			// An empty key makes copies of the full lists, so the displayed lists stay
	    			// separate from the ones held by cHandleAR.
	    			listAreaforSerarch = new ArrayList<String>(cHandleAR.getListArea());	    			
	        		listARforSearch = new ArrayList<String>(cHandleAR.getListAR());
	    		}
	    		else
	    		{	    		
	    			listAreaforSerarch = new ArrayList<String>();
	    			listARforSearch = new ArrayList<String>();
	    			Iterator<String> it = cHandleAR.getListArea().iterator();
	    			// icount follows the iterator's position so a match can be read from both full
	    			// lists at the same index. It increases once per area whether or not that area
	    			// matches.
	    			int icount = 0;
		    		while(it.hasNext())
		    		{
		    			StringBuffer strbuf = new StringBuffer(it.next().toUpperCase());
		    			if(strbuf.indexOf(strKey)>=0)
		    			{
		    				listAreaforSerarch.add(cHandleAR.getListArea().get(icount).toString());
		    				listARforSearch.add(cHandleAR.getListAR().get(icount).toString());
		    			}
		    			icount++;
		    		}
	    		}
	    		// Each change rebuilds the adapter. Passing false skips restoring the saved
	    		// selection.
	    		showList(false);
		    }
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{ 	//   ==>輸入字時，隨時觸發
			}
			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});  
		// The Nearby and My Course tabs switch screens the same way as the title button: they
		// forward the extras and finish.
		btnNearby.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent();	
				intent.putExtras(bundle);	
				intent.setClass(AreaListSearch.this, DisSearch.class);	
				startActivity(intent);
				finish();
			}
		});
		btnMyCos.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(AreaListSearch.this, MyCourse.class);
				startActivity(intent);
				finish();
			}
		});
	}
	private void showList(boolean isFirst)
	{
		// A new adapter reads the two list fields as they are at this call, so the fields are
		// reassigned before showList is called.
		ClassListSearchAdapter adapter = new ClassListSearchAdapter();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				
				// A tap only opens the confirmation dialog, passing a position in the filtered
				// list.
				SureToDownloadDialog(position);
			}
		});
		if(isFirst)
		{
			// On first display the list scrolls to the row whose AR id equals the stored search
			// course, which goToNext saves. This lets a returning user see the last choice; with
			// no match the list starts at row 0.
			int _index = listARforSearch.indexOf(ClassGlobeValues.getInstance(this).getSearchCos()+"");
			//找不到時，indexOf會回傳-1
			if(_index!=-1)
			{
				listview.setSelection(_index);
				listview.requestFocus(_index);
			}
			else
			{
				listview.setSelection(0);
				listview.requestFocus(0);
			}
		}
	}
	/**
	 * index is a position in the filtered list. The chosen AR id is stored in ClassGlobeValues
	 * before any check, and only when it differs from the current value.
	 */
	private void goToNext(int index)
	{
		if(!ClassGlobeValues.getInstance(this).getSearchCos().equals(listARforSearch.get(index)))
		{
			ClassGlobeValues.getInstance(this).setSearchCos(listARforSearch.get(index));
		}
		
		// The checks run in order: network, SD card mounted, free space, stored course count. The
		// first one to fail shows its dialog, and cHandleOAR is left unchanged.
		try
		{
			//第一步，檢查網路狀態是否開啟
			ConnectivityManager cManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(!ClassOther.ISINTERNET(cManager))
			{
				ClassDialog.NotHaveInterent(this);
			}
			//有網路的話，往下做
			else
			{
				//第二步，檢查SD卡是否插入
				if(!ClassOther.SDCARD_IS_MOUNTED(this))
				{
					ClassDialog.Finish(this, getString(R.string.SDNotMounted));
				}
				//插入了SD卡的話，往下做  
				else
				{
					StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
					long _size = stat.getBlockSize();
					long _count = stat.getFreeBlocks();
					// Free space is block size times free blocks, in whole megabytes rounded down.
					// With 4096-byte blocks, 512 free blocks give exactly 2 and pass, while 511
					// give 1 and stop here.
					long sdFreeMB = (_size*_count)/(1024*1024);
					//剩餘容量至少2MB，才繼續
					if(sdFreeMB>=2)
					{
						//檢查資料庫裡已有的球場記錄
						DBHelper mHelper = DBHelper.createDB(this);		
						ClassHandleGPSAR ARfromClinet = mHelper.MyBeaconCos_Select();
						//檔案數目不超過50份的話，才能繼續
						if(ARfromClinet.getListAR().size()>50)
						{
							ClassDialog.Yes(this, this.getString(R.string.GetCourse_ExistFileIsOver), null);
						}
						else
						{
							//取得目前index的area
		        			String ARSelected = listARforSearch.get(index);
		        			// The filtered position is mapped back through its AR id to an index
		        			// in the full list, because getListClassAR follows the full lists, not
		        			// the filtered ones. If an id occurs twice, indexOf picks the first.
		        			int indexforARSelect = cHandleAR.getListAR().indexOf(ARSelected);
		        			cHandleOAR = cHandleAR.getListClassAR().get(indexforARSelect);
		        			// No request is sent from this method; it only prepares cHandleOAR and
		        			// shows the progress dialog.
		        			showDialog(DIALOG2_KEY);
						}
					}
					else
					{
						ClassDialog.Yes(this, getString(R.string.Memory_Out_Msg), null);
					}
				}
			}
		}
		catch (Exception e)
		{
			// Any exception is only printed, so the user sees no dialog for it.
			e.printStackTrace();
		}
	}
	/**
	 * Shown when the area list comes back empty. The positive button, labelled cancel, returns to
	 * CityListSearch. The negative one opens a send intent to a fixed recipient, with the
	 * MappingDetail text as subject and an empty body. Both buttons finish this screen.
	 */
	public void DIALOG_Mapping(String msg, Context context)
	{
		new AlertDialog.Builder(context)
			.setMessage(msg)
			.setPositiveButton((String)this.getText(R.string.cancel), new DialogInterface.OnClickListener()
			{				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					Intent intent = new Intent();
			   		intent.putExtras(bundle);
					intent.setClass(AreaListSearch.this, CityListSearch.class);
					startActivity(intent);
					finish();
				}
			})
			.setNegativeButton((String)this.getText(R.string.MappingDetail), 
					new DialogInterface.OnClickListener()
					{	
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							Intent mEmailIntent = new Intent(Intent.ACTION_SEND);
							mEmailIntent.setType("plain/text");
							String[] EmailReceiver = {"mapping@courses.example"};
							String EmailTitle = AreaListSearch.this.getText(R.string.MappingDetail).toString();
							String EmailBody = "";
							mEmailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, EmailReceiver); 
							mEmailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, EmailTitle); 
							mEmailIntent.putExtra(android.content.Intent.EXTRA_TEXT, EmailBody);
							startActivity(mEmailIntent);
							finish();
						}
					})
			.show();
	}
	/**
	 * Yes hands the filtered position to goToNext; No only closes the dialog.
	 */
	private void SureToDownloadDialog(final int position)
	{
		AlertDialog.Builder dialogBulder = new AlertDialog.Builder(this);
		dialogBulder.setMessage(getText(R.string.sure_to_download));		
		dialogBulder.setPositiveButton(getText(R.string.yes),new DialogInterface.OnClickListener()
				{
					@Override
                    public void onClick(DialogInterface dialog, int which)
                    {
						goToNext(position);
                    }
				});
		dialogBulder.setNeutralButton(getText(R.string.no),new DialogInterface.OnClickListener()
				{
					@Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
				});
		dialogBulder.show();	
	}
	/**
	 * Shown when the cursor has no next item. Play stores the area id in the shared bundle and
	 * opens MyCourse, back only dismisses the dialog, and GolfMenu finishes this screen.
	 */
	private void DlSuccessDialog(final String _AreaId)
	{
		new AlertDialog.Builder(this)
			.setMessage(getText(R.string.save_success_context).toString())			
			.setPositiveButton(getText(R.string.Play).toString(), 
				new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							Intent intent = new Intent();
		        			bundle.putString("AREA_ID", _AreaId);
		        			intent.putExtras(bundle);
		        			intent.setClass(AreaListSearch.this, MyCourse.class);
		        			startActivity(intent);
		        			finish();
						}
					 }
				)	
			.setNegativeButton(getText(R.string.back).toString(), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
					}
				})
			.setNeutralButton(getText(R.string.GolfMenu).toString(), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						finish();
					}
				})
			.show();
	}
	
	/**
	 * getCount reads listARforSearch while getView reads names from listAreaforSerarch, so the two
	 * lists must keep the same length.
	 */
	private class ClassListSearchAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;
		public ClassListSearchAdapter()
		{
			mInflater = LayoutInflater.from(AreaListSearch.this);
		}
		@Override
		public int getCount()
		{
			// The list is null before the "AR" reply, and the list shows zero rows until then.
			return listARforSearch == null ? 0 : listARforSearch.size();
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			int listview_pos = position + 0;			
			// Each call inflates a new row rather than reusing convertView.
			View view = mInflater.inflate(R.layout.lv_one_item_content_type2, null);			
			ClassViewTagForListSearchContent vt =
				new ClassViewTagForListSearchContent(
						(LinearLayout)view.findViewById(R.id.LLListSearch_LVOneItemContentType2),
						(TextView)view.findViewById(R.id.txtListSearch_LVOneItemContentType2_ItemName)
						);			
			view.setTag(vt);			
			vt.txtItemName.setText(listAreaforSerarch.get(listview_pos));			

			
				// Rounded backgrounds mark the ends of the list. A single row gets type4.
				// Otherwise row 0 gets type1, the last row gets type3 and middle rows keep the
				// layout default, so three rows get type1, default, type3.
				if(listview_pos==0 && listARforSearch.size()==1)//只有一筆資料，類型為白色+圓角
				{
					vt.LL.setBackgroundResource(R.drawable.custom_list_cell_pressed_white_type4);
				}
				else if(listview_pos==0)//第一筆的背景圖與最後一筆要利用圓角的UI顯示
				{
					vt.LL.setBackgroundResource(R.drawable.custom_list_cell_pressed_white_type1);
				}
				else if(listview_pos==listARforSearch.size()-1)
				{
					vt.LL.setBackgroundResource(R.drawable.custom_list_cell_pressed_white_type3);
				}
			
			
			
			return view;
		}
	}
	@Override
	public void onBackPressed()
	{
		// Back goes to CityListSearch with the same extras instead of returning to the previous
		// activity.
		Intent intent = new Intent();	
		intent.putExtras(bundle);	
		intent.setClass(AreaListSearch.this, CityListSearch.class);	
		startActivity(intent);
		finish();
	}
	// section 3, to get information
	private class SampleListener extends ClassBaseListener
	{
		/**
		 * Dispatches every reply on its state tag. Zip tags carry an InputStream that is saved as
		 * a file, and the other tags carry a JSON string that ClassHandleErrorCode checks first.
		 * Each handler updates cHandleOAR and DBHelper and starts the next request with a new
		 * listener.
		 */
		@Override
		public void onComplete(Object json, Object state)
		{
			try
			{
				// In a full download the course file leads to the map, the map leads to the
				// polygon, and the polygon leads to the satellite map. Each saved part is recorded
				// in the database under its own label.
				if(state.equals("DLMap_Zip"))
				{
					InputStream is = (InputStream)json;
					if(ClassSaveOrLoad.SaveMap(AreaListSearch.this, is, cHandleOAR.getCosId()))
					{
						cHandleOAR.setIsDLMap(true);
						DBHelper mHelper = DBHelper.createDB(AreaListSearch.this);
						mHelper.MyCos_InsertIntoOrUpdate(cHandleOAR, "Map");
						System.gc();
						ClassWS.DLPolygon(new SampleListener(), AreaListSearch.this, "DLPolygon", cHandleOAR.getCosId());
					}
				}
				else if(state.equals("DLSatMap_Zip"))
				{
					InputStream is = (InputStream)json;
					if(ClassSaveOrLoad.SaveSatMap(AreaListSearch.this, is, cHandleOAR.getCosId()))
					{
						cHandleOAR.setIsDLSatMap(true);
						DBHelper mHelper = DBHelper.createDB(AreaListSearch.this);
						mHelper.MyCos_InsertIntoOrUpdate(cHandleOAR, "SatMap");
						// Saving the satellite map issues no new request from here.
						System.gc();
					}
				}
				else if(state.equals("DLPolygon_Zip"))
				{
					InputStream is = (InputStream)json;
					if(ClassSaveOrLoad.SavePolygon(AreaListSearch.this, is, cHandleOAR.getCosId()))
					{
						cHandleOAR.setIsDLPolygon(true);
						DBHelper mHelper = DBHelper.createDB(AreaListSearch.this);
						mHelper.MyCos_InsertIntoOrUpdate(cHandleOAR, "Polygon");
						System.gc();
						ClassWS.DLSatMap(new SampleListener(), AreaListSearch.this, "DLSatMap", cHandleOAR.getCosId());
					}
				}
				else if(state.equals("DLWatch_Zip"))
				{
					InputStream is = (InputStream)json;
					if(ClassSaveOrLoad.SaveWatch(AreaListSearch.this, is, cHandleOAR.getCosId()))
					{
						cHandleOAR.setIsDLWatch(true);
						DBHelper mHelper = DBHelper.createDB(AreaListSearch.this);
						mHelper.MyCos_InsertIntoOrUpdate(cHandleOAR, "Watch");
						System.gc();
						// The watch reply finishes one item. IsFullDL chooses whether the next
						// item starts with DLCos (full) or DLPar (partial). When there is no next
						// item, the cursor is reset and the success dialog replaces the progress
						// dialog.
						if(cHandleOAR.IsFullDL())
						{
							if(cHandleOAR.isNextForDL())
							{
								cHandleOAR.NextForDL();
								ClassWS.DLCos(new SampleListener(), AreaListSearch.this, "DLCos", cHandleOAR.getCosId());
							}
							//已經跑到最後一個了
							else
							{
								//回到一開始的cursor
			        			cHandleOAR.MoveToFirst();
			        			
			        			runOnUiThread(new Runnable()
								{	 
								   // Dialog and view changes are posted with runOnUiThread so they
								   // run on the main thread.
								   public void run()
								   {
									   DlSuccessDialog(cHandleOAR.getAreaId());
									   removeDialog(DIALOG2_KEY);
										listview.setFocusable(true);
								   }
								});
							}							
						}
						else//非完整下載
						{
							if(cHandleOAR.isNextForDL())
							{
								cHandleOAR.NextForDL();
								ClassWS.DLPar(new SampleListener(), AreaListSearch.this, "DLPar", cHandleOAR.getCosId());
							}
							//已經跑到最後一個了
							else
							{
								//回到一開始的cursor
			        			cHandleOAR.MoveToFirst();
			        			runOnUiThread(new Runnable()
								{	 
								   public void run()
								   {
									   DlSuccessDialog(cHandleOAR.getAreaId());
									   removeDialog(DIALOG2_KEY);
										listview.setFocusable(true);
								   }
								});
							}							
						}
					}
				}
				else
				{
					final ClassHandleErrorCode	cHandleGEC = new ClassHandleErrorCode((String)json);
					if(!cHandleGEC.IsError())
					{
						//search click
						if(state.equals("AR"))
						{
							// cHandleAR must be set before any item click, as goToNext dereferences
							// it; text typed before this point is not filtered.
							cHandleAR = new ClassHandleAR((String)json);
							runOnUiThread(new Runnable()
							{	 
							   public void run()
							   {
								   // The displayed lists start as copies of the full lists, and
								   // showList(true) then reselects the last chosen course.
								   listAreaforSerarch = new ArrayList<String>(cHandleAR.getListArea());
					        	   listARforSearch = new ArrayList<String>(cHandleAR.getListAR());
					        	   showList(true);
					        	   // An empty result opens the mapping dialog on top of the empty
					        	   // list.
					        	   if(cHandleAR.getListAR().size()==0)
				   				   {
					        		   DIALOG_Mapping(getText(R.string.search_NoCosHere).toString(), AreaListSearch.this);  
				   				   }
								   //刪除期面
					        	   removeDialog(DIALOG2_KEY);
									listview.setFocusable(true);
							   }
							});
						}
						//download click
						else if(state.equals("getUserInfo"))
						{
							ClassHandleUserInfo cHandleUIF = new ClassHandleUserInfo((String)json);
							// A negative IMEI count stops here with the over-limit dialog and
							// sends no request.
							if(cHandleUIF.getIMEICount()<0)
							{
								runOnUiThread(new Runnable()
								{	 
								   public void run()
		                           {
									   //刪除期面
									   removeDialog(DIALOG2_KEY);									           
				   	                   ClassDialog.Yes(AreaListSearch.this, AreaListSearch.this.getString(R.string.OverIMEICountDetail), null);
		                           }
								});
							
							}
							else
							{
								//取得download point
								ClassGlobeValues.getInstance(AreaListSearch.this).setDLPoint(cHandleUIF.getDownloadPoints());
								
								//從cursor抓出有無next，有的話下載
								cHandleOAR.MoveToFirst();
								// The cursor is reset and then advanced once before AddFavCos is
								// sent. If there is no item, nothing further happens here.
								if(cHandleOAR.isNextForDL())
					        	{
									cHandleOAR.NextForDL();					        	
									//寫入該場高爾夫球場ID到後台
									ClassWS.addMyFavCos(new SampleListener(), AreaListSearch.this, "AddFavCos",cHandleOAR.getAreaId());
									runOnUiThread(new Runnable()
									{
										@Override
										public void run()
										{
											// List focus is turned off while the chain runs; the
											// success, error and JSON failure paths turn it back
											// on.
											listview.setFocusable(false);
										}
									});
					        	}
							}
						}
						else if(state.equals("AddFavCos"))
						{
							// The favourite reply is not read: CheckDL follows whether AddFavCos
							// succeeds or returns an error.
							ClassWS.CheckDL(new SampleListener(), AreaListSearch.this, "CheckDL", cHandleOAR.getAreaId());
						}
						else if(state.equals("CheckDL"))
						{
							// A "Download" value of "1" selects the full path, which starts with
							// DLCos. Any other value marks a partial download, which requests
							// DLPar.
							if((new JSONObject((String)json)).getString("Download").equals("1"))
				        	{
								cHandleOAR.setIsFullDL(true);
					        	ClassWS.DLCos(new SampleListener(), AreaListSearch.this, "DLCos",cHandleOAR.getCosId());
				        	}
				        	else
				        	{	
				        		cHandleOAR.setIsFullDL(false);
				        		ClassGlobeValues.getInstance(AreaListSearch.this).getSession();
				        		ClassWS.DLPar(new SampleListener(), AreaListSearch.this, "DLPar", cHandleOAR.getCosId());
				        	}	
						}
						else if(state.equals("DLCos"))
						{
							//save js file(json) to sdcard
			        		if(ClassSaveOrLoad.SaveCos(AreaListSearch.this, (String)json, cHandleOAR.getCosId()))
			        		{	
			        			//有存入DB成功
			        			cHandleOAR.setIsDLCos(true);
								DBHelper mHelper = DBHelper.createDB(AreaListSearch.this);
								mHelper.MyCos_InsertIntoOrUpdate(cHandleOAR, "Cos");
			        			// After the course file is saved and recorded, the map is
			        			// requested. If SaveCos returns false, no further request is made.
			        			ClassWS.DLMap(new SampleListener(), AreaListSearch.this, "DLMap", cHandleOAR.getCosId());
			        		}
						}
			        	else if(state.equals("DLPar"))
			        	{
			        		// The par file is saved and recorded, and this branch issues no
			        		// further request.
			        		if(ClassSaveOrLoad.SavePar(AreaListSearch.this, (String)json, cHandleOAR.getCosId()))
							{
			        			//有存入DB成功
			        			cHandleOAR.setIsDLPar(true);
								DBHelper mHelper = DBHelper.createDB(AreaListSearch.this);
								mHelper.MyCos_InsertIntoOrUpdate(cHandleOAR, "Par");
							}
			        	}
					}
					//有error
					else
					{
						//pass AddFavCos
						if(state.equals("AddFavCos"))
						{
							// An AddFavCos error is passed over, so the chain still goes on to
							// CheckDL.
							ClassWS.CheckDL(new SampleListener(), AreaListSearch.this, "CheckDL", cHandleOAR.getAreaId());
						}
						//不pass Polygon
						else if(state.equals("DLPolygon_Json"))
						{
							// A polygon error skips straight to the satellite map request.
							ClassWS.DLSatMap(new SampleListener(), AreaListSearch.this, "DLSatMap", cHandleOAR.getCosId());
						}
						//SatMap的錯誤不處理
						else if(state.equals("DLSatMap_Json"))
						{
						}
						//不pass Watch
						else if(state.equals("DLWatch_Json"))
						{
							// A watch error advances the cursor the same way a saved watch file
							// does, so one failed watch file does not stop the remaining items.
							if(cHandleOAR.IsFullDL())
							{
								if(cHandleOAR.isNextForDL())
								{
									cHandleOAR.NextForDL();
									ClassWS.DLCos(new SampleListener(), AreaListSearch.this, "DLCos", cHandleOAR.getCosId());
								}
								//已經跑到最後一個了
								else
								{
									//回到一開始的cursor
				        			cHandleOAR.MoveToFirst();
				        			
				        			runOnUiThread(new Runnable()
									{	 
									   public void run()
									   {
										   DlSuccessDialog(cHandleOAR.getAreaId());
										   removeDialog(DIALOG2_KEY);
											listview.setFocusable(true);
									   }
									});
								}							
							}
							else
							{
								if(cHandleOAR.isNextForDL())
								{
									cHandleOAR.NextForDL();
									ClassWS.DLPar(new SampleListener(), AreaListSearch.this, "DLPar", cHandleOAR.getCosId());
								}
								//已經跑到最後一個了
								else
								{
									//回到一開始的cursor
				        			cHandleOAR.MoveToFirst();
				        			
				        			runOnUiThread(new Runnable()
									{	 
									   public void run()
									   {
										   DlSuccessDialog(cHandleOAR.getAreaId());
										   removeDialog(DIALOG2_KEY);
											listview.setFocusable(true);
									   }
									});
								}							
							}
						}
						else
						{
							runOnUiThread(new Runnable()
							{	 
							   public void run()
							   {
								   // Any other error ends the screen through ClassDialog.Finish,
								   // showing run_failed followed by the error code and message in
								   // parentheses.
								   ClassDialog.Finish(AreaListSearch.this,
										AreaListSearch.this.getText(R.string.run_failed).toString()+"("
										+ cHandleGEC.getErrorCode() +":"+ cHandleGEC.getErrorMsg()+")");
								   //刪除期面
								   removeDialog(DIALOG2_KEY);
									listview.setFocusable(true);
							   }
							});
						}
					}
				}
			}
			catch (JSONException e)
			{
				runOnUiThread(new Runnable()
				{	 
				   public void run()
				   {
					   // A malformed JSON reply, such as a CheckDL body without "Download", is
					   // reported as run_failed with "(JSON_E)".
					   ClassDialog.Finish(AreaListSearch.this,
							   					AreaListSearch.this.getText(R.string.run_failed).toString()
							   					+ "(JSON_E)");
					   //刪除期面
					   removeDialog(DIALOG2_KEY);
						listview.setFocusable(true);
				   }
				});
			}
		}
	}
	
}
