/*
 * Lists golf course areas near the device's current GPS position and downloads the files of the
 * one the user picks. onCreate builds the views, checks network and GPS, and starts a two-minute
 * timeout; onResume then registers the activity for GPS updates. The first fix in
 * onLocationChanged asks ClassWS for nearby areas. Each ClassWS reply comes back through a new
 * SampleListener whose state string names the step: the "AR" reply fills the lists shown by
 * ClassListSearchAdapter. Later states form a chain in which each finished step sends the next
 * request, with cHandleOAR as the shared progress record saved through DBHelper.
 */
package com.calnozo.smartwatch.Golf.Search;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

/**
 * The activity is its own LocationListener. It registers itself in onResume and unregisters on
 * each fix, on pause and on timeout.
 */
public class DisSearch extends BergerActivity implements LocationListener {

	private final static String TAG = "DisSearch";
	private LinearLayout LL2;
	private LinearLayout LLSearchBar;
	private EditText edtSearch;
	private ListView listview;
	private Button btnBrowse;
	private Button btnNearby;
	private Button btnMyCos;
	/**
	 * Parsed "AR" reply. It stays null until that reply arrives, and the search box ignores typing
	 * while it is null.
	 */
	private ClassHandleAR cHandleAR;
	/**
	 * Filtered AR values kept parallel to listAreaforSerarch: index i of one belongs with index i
	 * of the other. Both lists are rebuilt together on each filter change and when the AR reply
	 * arrives.
	 */
	private List<String> listARforSearch;
	/**
	 * Filtered area names that the rows display, parallel by index to listARforSearch.
	 */
	private List<String> listAreaforSerarch;
	/**
	 * Entry chosen in goToNext. Every SampleListener in the download chain reads and updates this
	 * one object.
	 */
	private ClassHandleOneAR cHandleOAR;

	/**
	 * Assigned in getGPS. onResume, onPause, the timeout and onLocationChanged all use it, so
	 * getGPS has to run first.
	 */
	private LocationManager mgr;
	private Handler handler;
	/**
	 * Makes only the first fix send the area request. A fix after a later onResume re-registers
	 * updates and is then ignored.
	 */
	private boolean IsFirstUpdate = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隱藏標題
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_search_for_dis);

		// views runs before listener, because listener attaches handlers to the buttons that views
		// looks up.
		views();
		listener();

		handler = new Handler();
		// Clears any earlier post of the same Runnable before scheduling it again. The delay is
		// 1000 * 120 ms, or 120 s; if no fix arrives by then, waiting closes the progress dialog
		// and reports missing GPS.
		handler.removeCallbacks(waiting);
		handler.postDelayed(waiting, 1000 * 120);

		// Any exception while showing the progress dialog or checking providers ends in the no-GPS
		// dialog, with the timeout cancelled.
		try {
			showDialog(DIALOG2_KEY);
			getGPS();
		} catch (Exception e) {
			ClassDialog.NotHaveGps(DisSearch.this);
			removeDialog(DIALOG2_KEY);
			handler.removeCallbacks(waiting);
			mgr.removeUpdates(this);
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
		// Clears a progress dialog left from before the user went to another screen.
		removeDialog(DIALOG2_KEY);
		listview.setFocusable(true);
		// 返回鍵（開新頁面）
		if (ClassGlobeValues.getInstance(DisSearch.this).getBackType() == 1) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Asks for GPS fixes at most every 1000 ms and 1 m apart. mgr is already set by getGPS,
		// which onCreate calls before onResume runs.
		mgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops updates, the dialog and the timeout so that none of them fires while the screen is
		// hidden.
		mgr.removeUpdates(this);
		removeDialog(DIALOG2_KEY);
		handler.removeCallbacks(waiting);
	}

	private void views() {
		LinearLayout LLTitle = (LinearLayout) findViewById(R.id.LLDisSearch_Title);
		// Puts the title bar view from the base activity into this layout's title container.
		LLTitle.addView(titleView);
		txtTitle.setText(R.string.Nearby);
		btnTitleBtnL.setText(R.string.back);
		LL2 = (LinearLayout) findViewById(R.id.LLDisSearch2);
		listview = (ListView) findViewById(R.id.LV_DisSearch);
		btnBrowse = (Button) findViewById(R.id.btnDisSearchBrowse);
		btnNearby = (Button) findViewById(R.id.btnDisSearchNearby);
		btnMyCos = (Button) findViewById(R.id.btnDisSearchMyCos);
		LLSearchBar = (LinearLayout) findViewById(R.id.LLDisSearch_SearchBar);
		edtSearch = (EditText) findViewById(R.id.edtDisSearch_SearchBar);

		btnBrowse.setTextSize(18);
		btnBrowse.getPaint().setFakeBoldText(true);

		btnNearby.setTextSize(18);
		btnNearby.getPaint().setFakeBoldText(true);
		// White text on Nearby marks the tab this screen belongs to.
		btnNearby.setTextColor(Color.WHITE);

		btnMyCos.setTextSize(18);
		btnMyCos.getPaint().setFakeBoldText(true);

		edtSearch.setTextSize(20);
	}

	private void listener() {
		btnTitleBtnL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnMyCos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(DisSearch.this, MyCourse.class);
				startActivity(intent);
				finish();
			}
		});

		// Opens the browse screen at the deepest level already saved. A non-zero SA goes to the
		// city list, else a non-zero CT goes to the state list, else the country list. For
		// example, SA 0 and CT 5 opens StateListSearch.
		btnBrowse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				
				bundle.putInt("WHO_USE_THIS", 1);
				intent.putExtras(bundle);
				if (ClassGlobeValues.getInstance(DisSearch.this).getSearchSA() != 0) {
					intent.setClass(DisSearch.this, CityListSearch.class);
				} else if (ClassGlobeValues.getInstance(DisSearch.this).getSearchCT() != 0) {
					intent.setClass(DisSearch.this, StateListSearch.class);
				} else {
					intent.setClass(DisSearch.this, CountryListSearch.class);
				}
				startActivity(intent);
				finish();
			}
		});

		edtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Filtering is impossible until the area list has loaded.
				if (cHandleAR == null) {
					return;
				}
				// Both the key and each area name are uppercased, so matching ignores case. Typing
				// "pine" becomes "PINE", which is found inside "PINE HILLS".
				String strKey = s.toString().toUpperCase();
				if (strKey.equals("")) {
					// An empty key restores full copies of both lists.
					listAreaforSerarch = new ArrayList<String>(cHandleAR.getListArea());
					listARforSearch = new ArrayList<String>(cHandleAR.getListAR());
				} else {
					listAreaforSerarch = new ArrayList<String>();
					listARforSearch = new ArrayList<String>();
					// icount follows the iterator's position, so the AR at the same index is added
					// with each matching area and the two lists stay parallel.
					int icount = 0;
					Iterator<String> it = cHandleAR.getListArea().iterator();
					while (it.hasNext()) {
						StringBuffer strbuf = new StringBuffer(it.next().toUpperCase());
						if (strbuf.indexOf(strKey) >= 0) {
							listAreaforSerarch.add(cHandleAR.getListArea().get(icount).toString());
							listARforSearch.add(cHandleAR.getListAR().get(icount).toString());
						}
						icount++;
					}
				}
				// false keeps the current scroll position instead of jumping to the saved course.
				showList(false);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void getGPS() {
		mgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();// 資訊庫
		mgr.getBestProvider(criteria, true);// 取得最好的定位方式

		// Internet is checked before GPS. Either failure closes the progress dialog and cancels
		// the timeout, so a second no-GPS dialog cannot appear later.
		if (!ClassOther.ISINTERNET((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))) {
			ClassDialog.NotHaveInterent(DisSearch.this);
			removeDialog(DIALOG2_KEY);
			handler.removeCallbacks(waiting);
		} else if (!mgr.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			ClassDialog.NotHaveGps(DisSearch.this);
			removeDialog(DIALOG2_KEY);
			handler.removeCallbacks(waiting);
			mgr.removeUpdates(this);
		}
	}

	private void showList(boolean isFirst) {
		// A new adapter is built on each call and reads whatever the list fields hold at that
		// moment.
		ClassListSearchAdapter adapter = new ClassListSearchAdapter();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SureToDownloadDialog(position);
			}
		});
		if (isFirst) {
			// The saved course is turned into a string and looked up among the visible AR values.
			// If it is absent, the list goes to row 0.
			int _index = listARforSearch.indexOf(""+ ClassGlobeValues.getInstance(DisSearch.this).getSearchDisCos());
			if (_index != -1) {
				listview.setSelection(_index);
				listview.requestFocus(_index);
			} else {
				listview.setSelection(0);
				listview.requestFocus(0);
			}
		}
	}

	private void goToNext(int index) {
		// 記錄選取場地
		if (!ClassGlobeValues.getInstance(DisSearch.this).getSearchDisCos()
				.equals(listARforSearch.get(index))) {
			ClassGlobeValues.getInstance(DisSearch.this).setSearchDisCos(
					listARforSearch.get(index));
		}
		// 看看有沒有網路，以及剩餘空間
		try {
			// Checks run in order: network, then SD card mounted, then free space, then the
			// saved-course limit. The first one that fails shows its dialog and stops.
			if (!ClassOther
					.ISINTERNET((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))) {
				// 網路不存在的情況下
				ClassDialog.NotHaveInterent(DisSearch.this);
			} else if (!ClassOther.SDCARD_IS_MOUNTED(DisSearch.this)) {
				ClassDialog.Finish(DisSearch.this,
						getString(R.string.SDNotMounted));
			} else {
				StatFs stat = new StatFs(Environment
						.getExternalStorageDirectory().getPath());// 取得SD卡路徑
				long blockSize = stat.getBlockSize();// 取得Block的Size
				long availableBlocks = stat.getFreeBlocks();// 返回還剩多少就Block
				// Free bytes divided by 1048576, using whole-number division. For example, 4096 ×
				// 300 = 1,228,800 bytes gives 1 MB, which is under 2 and shows the memory warning.
				if (((blockSize * availableBlocks) / (1024 * 1024)) < 2) {
					// 空間剩下不到2MB
					ClassDialog.Yes(DisSearch.this, getString(R.string.Memory_Out_Msg), null);
				} else {
					DBHelper mHelper = DBHelper.createDB(DisSearch.this);
					ClassHandleGPSAR ARfromClinet = mHelper
							.MyBeaconCos_Select();
					// Counts the courses already stored in the local database. With 51 the
					// download is refused; with 50 it goes ahead.
					if (ARfromClinet.getListAR().size() > 50) {
						ClassDialog.Yes(DisSearch.this,
								getString(R.string.GetCourse_ExistFileIsOver),
								null);
					} else {
						// The row index points into the filtered list, so the AR value is looked
						// up again in the full list to find the matching entry. For example, a
						// single remaining row whose AR sits at full index 7 selects
						// getListClassAR().get(7).
						String ARSelected = listARforSearch.get(index);
						int indexforARSelect = cHandleAR.getListAR().indexOf(
								ARSelected);
						cHandleOAR = cHandleAR.getListClassAR().get(
								indexforARSelect);
						showDialog(DIALOG2_KEY);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shown when no course is found near the fix. Cancel closes the screen; the other button opens
	 * a send intent with a subject and an empty body, then closes the screen.
	 */
	public void DIALOG_Mapping(String msg, Context context) {
		new AlertDialog.Builder(context)
				.setMessage(msg)
				.setPositiveButton((String) getText(R.string.cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						})
				.setNegativeButton(
						(String) getText(R.string.MappingDetail),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent mEmailIntent = new Intent(
										android.content.Intent.ACTION_SEND);
								mEmailIntent.setType("plain/text");
								String[] EmailReceiver = { "mapping@courses.example" };
								String EmailTitle = getText(
										R.string.MappingDetail).toString();
								String EmailBody = "";
								mEmailIntent.putExtra(Intent.EXTRA_EMAIL,
										EmailReceiver);
								mEmailIntent.putExtra(Intent.EXTRA_SUBJECT,
										EmailTitle);
								mEmailIntent
										.putExtra(Intent.EXTRA_TEXT, EmailBody);
								startActivity(mEmailIntent);
								finish();
							}
						}).show();
	}

	/**
	 * Confirmation before a download. Only "yes" goes on to goToNext, with the tapped row's
	 * position.
	 */
	private void SureToDownloadDialog(final int position) {
		AlertDialog.Builder DialogBulder = new AlertDialog.Builder(
				DisSearch.this);
		DialogBulder.setMessage(getText(R.string.sure_to_download));
		DialogBulder.setPositiveButton(getText(R.string.yes),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						goToNext(position);
					}
				});
		DialogBulder.setNeutralButton(getText(R.string.no),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		DialogBulder.show();
	}

	/**
	 * Shown when the last file of a download is saved. Play opens MyCourse with the area id, back
	 * only closes the dialog, and the menu button finishes this screen.
	 */
	private void DlSuccessDialog(final String _AreaId) {
		AlertDialog.Builder DialogBulder = new AlertDialog.Builder(
				DisSearch.this);
		DialogBulder
				.setMessage(getText(R.string.save_success_context).toString())
				.setPositiveButton(getText(R.string.Play).toString(),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString("AREA_ID",_AreaId);
								intent.putExtras(bundle);
								intent.setClass(DisSearch.this,
										MyCourse.class);
								startActivity(intent);
								finish();
							}
						})
				.setNegativeButton(getText(R.string.back).toString(),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
				.setNeutralButton(getText(R.string.GolfMenu).toString(),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						}).show();
	}

	/**
	 * Timeout posted from onCreate. It runs only if no fix has cancelled it first.
	 */
	private Runnable waiting = new Runnable() {
		@Override
		public void run() {
			removeDialog(DIALOG2_KEY);
			mgr.removeUpdates(DisSearch.this);
			ClassDialog.NotHaveGps(DisSearch.this);
		}
	};

	/**
	 * Row adapter over the two filtered lists. Its count is 0 while listARforSearch is null.
	 */
	private class ClassListSearchAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public ClassListSearchAdapter() {
			mInflater = LayoutInflater.from(DisSearch.this);
		}

		@Override
		public int getCount() {
			return listARforSearch == null ? 0 : listARforSearch.size();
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
			View view;
			// 因為ListView是從第0列開始，第一列若是給不是0的數值，就會發生IndexOutOfBoundsException
			int listview_pos = position + 0;

			view = mInflater.inflate(R.layout.lv_one_item_content_type2, null);

			ClassViewTagForListSearchContent vt = new ClassViewTagForListSearchContent(
					(LinearLayout) view
							.findViewById(R.id.LLListSearch_LVOneItemContentType2),
					(TextView) view
							.findViewById(R.id.txtListSearch_LVOneItemContentType2_ItemName));
			view.setTag(vt);
			vt.txtItemName.setText(listAreaforSerarch.get(listview_pos));
			// 調整LL的背景
			if (listview_pos == 0 && listARforSearch.size() == 1) {
				vt.LL.setBackgroundResource(R.drawable.custom_list_cell_pressed_white_type4);
			} else {
				if (listview_pos == 0) {
					vt.LL.setBackgroundResource(R.drawable.custom_list_cell_pressed_white_type1);
				} else {
					if (listview_pos == (listARforSearch.size() - 1)) {
						vt.LL.setBackgroundResource(R.drawable.custom_list_cell_pressed_white_type3);
					}
				}
			}

			return view;
		}

	}

	/**
	 * Receives every ClassWS reply. The state string passed with the request picks the branch, and
	 * each request gets a fresh instance. Screen updates go through runOnUiThread.
	 */
	private class SampleListener extends ClassBaseListener {

		@Override
		public void onComplete(Object json, Object state) {

			try {
				// In the "_Zip" states, json is an InputStream that is saved under the course id.
				// Only when the save succeeds is the flag set, the database row updated with its
				// file kind, and the next file requested.
				if (state.equals("DLMap_Zip")) {
					InputStream is = (InputStream) json;
					if (ClassSaveOrLoad.SaveMap(DisSearch.this, is,
							cHandleOAR.getCosId())) {
						cHandleOAR.setIsDLMap(true);
						final DBHelper mHelper = DBHelper
								.createDB(DisSearch.this);
						mHelper.MyCos_InsertIntoOrUpdate(cHandleOAR, "Map");
						System.gc();
						// After the map comes the polygon file; after the polygon, at 515, comes
						// the satellite map.
						ClassWS.DLPolygon(new SampleListener(), DisSearch.this,
								"DLPolygon", cHandleOAR.getCosId());
					}
				} else if (state.equals("DLSatMap_Zip")) {
					InputStream is = (InputStream) json;
					if (ClassSaveOrLoad.SaveSatMap(DisSearch.this, is,
							cHandleOAR.getCosId())) {
						cHandleOAR.setIsDLSatMap(true);
						final DBHelper mHelper = DBHelper
								.createDB(DisSearch.this);
						mHelper.MyCos_InsertIntoOrUpdate(cHandleOAR, "SatMap");
						System.gc();
					}
				} else if (state.equals("DLPolygon_Zip")) {
					InputStream is = (InputStream) json;
					if (ClassSaveOrLoad.SavePolygon(DisSearch.this, is,
							cHandleOAR.getCosId())) {
						cHandleOAR.setIsDLPolygon(true);
						final DBHelper mHelper = DBHelper
								.createDB(DisSearch.this);
						mHelper.MyCos_InsertIntoOrUpdate(cHandleOAR, "Polygon");
						System.gc();
						ClassWS.DLSatMap(new SampleListener(), DisSearch.this,
								"DLSatMap", cHandleOAR.getCosId());
					}
				} else if (state.equals("DLWatch_Zip")) {
					InputStream is = (InputStream) json;
					if (ClassSaveOrLoad.SaveWatch(DisSearch.this, is,
							cHandleOAR.getCosId())) {
						cHandleOAR.setIsDLWatch(true);
						final DBHelper mHelper = DBHelper
								.createDB(DisSearch.this);
						mHelper.MyCos_InsertIntoOrUpdate(cHandleOAR, "Watch");
						System.gc();
						// After the watch file, a full download starts the next entry with DLCos
						// and a partial one with DLPar. When no entry is left, cHandleOAR is
						// rewound and the success dialog shown.
						if (cHandleOAR.IsFullDL()) {
							if (cHandleOAR.isNextForDL()) {
								cHandleOAR.NextForDL();
								ClassWS.DLCos(new SampleListener(),
										DisSearch.this, "DLCos",
										cHandleOAR.getCosId());
							} else {
								cHandleOAR.MoveToFirst();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										DlSuccessDialog(cHandleOAR.getAreaId());
										removeDialog(DIALOG2_KEY);
										listview.setFocusable(true);
									}
								});
							}
						} else {
							if (cHandleOAR.isNextForDL()) {
								cHandleOAR.NextForDL();
								ClassWS.DLPar(new SampleListener(),
										DisSearch.this, "DLPar",
										cHandleOAR.getCosId());
							} else {
								cHandleOAR.MoveToFirst();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										DlSuccessDialog(cHandleOAR.getAreaId());
										removeDialog(DIALOG2_KEY);
										listview.setFocusable(true);
									}
								});
							}
						}
					}
				} else {
					// Every other state carries a JSON string, which is checked for an error code
					// before it is used.
					ClassHandleErrorCode cHandleGEC = new ClassHandleErrorCode(
							(String) json);
					if (!cHandleGEC.IsError()) {
						if (state.equals("AR")) {
							// Fills both lists on the UI thread and shows them with the saved
							// course selected. An empty result brings up the mapping dialog.
							cHandleAR = new ClassHandleAR((String) json);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									listAreaforSerarch = new ArrayList<String>(cHandleAR.getListArea());
									listARforSearch = new ArrayList<String>(cHandleAR.getListAR());
									showList(true);
									if (cHandleAR.getListAR().size() == 0) {

										DIALOG_Mapping(getText(R.string.search_NoCosHere).toString(),
												DisSearch.this);
									}
									removeDialog(DIALOG2_KEY);
									listview.setFocusable(true);
								}
							});
						} else if (state.equals("getUserInfo")) {
							ClassHandleUserInfo cHandleUIF = new ClassHandleUserInfo(
									(String) json);
							// A negative IMEI count stops the download with a warning. Otherwise
							// the download points are stored, and the first entry starts by adding
							// the area as a favourite while the list is kept unfocusable.
							if (cHandleUIF.getIMEICount() < 0) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										removeDialog(DIALOG2_KEY);
										ClassDialog
												.Yes(DisSearch.this,
														getString(R.string.OverIMEICountDetail),
														null);
									}
								});
							} else {
								ClassGlobeValues.getInstance(DisSearch.this)
										.setDLPoint(
												cHandleUIF.getDownloadPoints());
								cHandleOAR.MoveToFirst();
								if (cHandleOAR.isNextForDL()) {
									cHandleOAR.NextForDL();
									ClassWS.addMyFavCos(new SampleListener(),
											DisSearch.this, "AddFavCos",
											cHandleOAR.getAreaId());
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											listview.setFocusable(false);
										}
									});
								}
							}
						} else if (state.equals("AddFavCos")) {
							// Adding the favourite leads to CheckDL, and the error branch at 659
							// does the same, so a failed favourite does not stop the download.
							ClassWS.CheckDL(new SampleListener(),
									DisSearch.this, "CheckDL",
									cHandleOAR.getAreaId());
						} else if (state.equals("CheckDL")) {
							// A "Download" value of "1" chooses the full download, beginning with
							// DLCos; any other value chooses the par-only path. If the key is
							// missing, getString throws and the JSONException handler reports
							// JSON_E.
							if (new JSONObject((String) json).getString(
									"Download").equals("1")) {
								cHandleOAR.setIsFullDL(true);
								ClassWS.DLCos(new SampleListener(),
										DisSearch.this, "DLCos",
										cHandleOAR.getCosId());
							} else {
								cHandleOAR.setIsFullDL(false);
								ClassGlobeValues
										.getInstance(DisSearch.this)
										.getSession();
								ClassWS.DLPar(new SampleListener(),
										DisSearch.this, "DLPar",
										cHandleOAR.getCosId());
							}
						} else if (state.equals("DLCos")) {
							// A saved course file leads on to the map download.
							if (ClassSaveOrLoad.SaveCos(DisSearch.this,
									(String) json, cHandleOAR.getCosId())) {
								cHandleOAR.setIsDLCos(true);
								final DBHelper mHelper = DBHelper
										.createDB(DisSearch.this);
								mHelper.MyCos_InsertIntoOrUpdate(cHandleOAR,
										"Cos");
								ClassWS.DLMap(new SampleListener(),
										DisSearch.this, "DLMap",
										cHandleOAR.getCosId());
							}
						} else if (state.equals("DLPar")) {
							if (ClassSaveOrLoad.SavePar(DisSearch.this,
									(String) json, cHandleOAR.getCosId())) {
								cHandleOAR.setIsDLPar(true);
								final DBHelper mHelper = DBHelper
										.createDB(DisSearch.this);
								mHelper.MyCos_InsertIntoOrUpdate(cHandleOAR,
										"Par");
							}
						}
					} else {
						if (state.equals("AddFavCos")) {
							ClassWS.CheckDL(new SampleListener(),
									DisSearch.this, "CheckDL",
									cHandleOAR.getAreaId());
						} else if (state.equals("DLPolygon_Json")) {
							ClassWS.DLSatMap(new SampleListener(),
									DisSearch.this, "DLSatMap",
									cHandleOAR.getCosId());
						} else if (state.equals("DLSatMap_Json")) {
							// satellite map errors are ignored
						} else if (state.equals("DLWatch_Json")) {
							if (cHandleOAR.IsFullDL()) {
								if (cHandleOAR.isNextForDL()) {
									cHandleOAR.NextForDL();
									ClassWS.DLCos(new SampleListener(),
											DisSearch.this, "DLCos",
											cHandleOAR.getCosId());
								} else {
									cHandleOAR.MoveToFirst();
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											DlSuccessDialog(cHandleOAR
													.getAreaId());
											removeDialog(DIALOG2_KEY);
											listview.setFocusable(true);
										}
									});
								}
							} else {
								if (cHandleOAR.isNextForDL()) {
									cHandleOAR.NextForDL();
									ClassWS.DLPar(new SampleListener(),
											DisSearch.this, "DLPar",
											cHandleOAR.getCosId());
								} else {
									cHandleOAR.MoveToFirst();
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											DlSuccessDialog(cHandleOAR
													.getAreaId());
											removeDialog(DIALOG2_KEY);
											listview.setFocusable(true);
										}
									});
								}
							}
						} else {
							// Any other error closes the screen with the server's code and message
							// shown.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ClassDialog.Finish(
											DisSearch.this,
											getText(R.string.run_failed)
													.toString()
													+ "("
													+ cHandleGEC.getErrorCode()
													+ ":"
													+ cHandleGEC.getErrorMsg()
													+ ")");
									removeDialog(DIALOG2_KEY);
									listview.setFocusable(true);
								}
							});
						}
					}
				}
			} catch (JSONException e) {
				// A malformed reply shows a failure dialog instead of leaving the progress dialog
				// open.
				runOnUiThread(new Runnable() {
					public void run() {
						ClassDialog.Finish(
								DisSearch.this,
								getText(R.string.run_failed).toString()
										+ "(JSON_E)");
						removeDialog(DIALOG2_KEY);
						listview.setFocusable(true);
					}
				});
			}
		}
	}

	@Override
	public void onLocationChanged(Location locationForChange) {
		// Updates are removed on every fix, since only one position is needed.
		mgr.removeUpdates(this);
		if (IsFirstUpdate) {
			IsFirstUpdate = false;
			handler.removeCallbacks(waiting);
			if (!ClassOther.ISINTERNET((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))) {
				ClassDialog.NotHaveInterent(DisSearch.this);
			} else {
				ClassGlobeValues.getInstance(DisSearch.this).getDisUnitType();
				// Longitude is passed before latitude.
				ClassWS.getAR_FromDis(new SampleListener(), DisSearch.this, DisSearch.this, "AR",locationForChange.getLongitude(), locationForChange.getLatitude());
				showDialog(DIALOG2_KEY);
			}
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	@Override
	public void onBackPressed() {
		// Back always closes this screen without going through any dialog.
		finish();
	}
}
