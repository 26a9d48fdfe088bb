/*
 * Shows golf courses near the stored location as a list of tiles with a search box, and opens an
 * action menu for a tapped course. On each start the fragment reads its tag from the arguments,
 * where "order" switches to booking mode. It then shows the nearby list cached in the database, or
 * asks the web service when the cache is from an earlier day or empty; the reply reaches
 * SampleListener, which caches and shows it. Typing in the search box filters the lists and fills
 * indexMap with filtered-to-full index pairs, which showMenu uses to map a tapped tile back into
 * cHandleAR. The search key is written into the arguments bundle when the view is destroyed or
 * state is saved, and replayed on the next start.
 */
package com.calnozo.smartwatch.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.CalraVo.SweetAlertDialog;
import com.CalraVo.SweetAlertMenu;
import com.CalraVo.SweetSuccess;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calnozo.gps.ClassHandleGPSAR;
import com.calnozo.gps.ClassHandleOneGPSAR;
import com.calnozo.gps.ClassHandleOneGPSCos;
import com.calnozo.smartwatch.Golf.ClassBaseListener;
import com.calnozo.smartwatch.Golf.ClassDialog;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassOther;
import com.calnozo.smartwatch.Golf.ClassSaveOrLoad;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;

import homepage.timeline.LinearViewItem;
import homepage.timeline.TwoLinearLayoutGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import logger.src.main.java.com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbyFragment extends BaseFragment {
    private static final String TAG = "DisSearch";
    private ListView listview;
    /**
     * Full nearby result, from the database cache or the web service; search, menu and game
     * opening all index into its lists.
     */
    private ClassHandleGPSAR cHandleAR;
    private View view;
    private String value = "";

    private LinearLayout nearby_linear_rootview, LLSearchBar;
    /**
     * One flag per area, appended each time an item adapter is built; it is true when the area's
     * last course has a non-empty Major or Minor.
     */
    private List<Boolean> listARforHasBeacon = new ArrayList<Boolean>();
    private ScrollView nearby_ScrollView;
    /**
     * Created with an empty provider; its coordinates are copied from ClassGlobeValues before each
     * fetch.
     */
    private Location hereLocation = new Location("");
    /**
     * Position in arOneCosHandle of the course whose par reply is being handled in the "DLPar"
     * chain; SampleListener advances it by one per reply.
     */
    private int cosIndex = 0;
    private DBHelper helper = null;

    /**
     * Areas currently shown. With an empty search it is the same list object as
     * cHandleAR.getListClassAR(); otherwise it is a filtered copy, and showMenu tells the two
     * cases apart by comparing sizes.
     */
    private ArrayList<ClassHandleOneGPSAR> arOneHandle = new ArrayList<ClassHandleOneGPSAR>();
    /**
     * Courses of the area most recently added to favourites through the menu, in course order.
     */
    ArrayList<ClassHandleOneGPSCos> arOneCosHandle = new ArrayList<ClassHandleOneGPSCos>();
    /**
     * Nested bundle kept in the arguments under "tempKeyBundle"; it holds the saved search key.
     */
    Bundle savaState = null;
    String tag = null;
    boolean is_order = false;// 是否是訂場模式
    String tempKey = "";// 搜尋關鍵字
    private ClassGlobeValues values = null;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Single shared instance handed out by newInstance, so the kept view and its fields outlive
     * each tab switch.
     */
    private static NearbyFragment fragment;
    /**
     * Area ids of the current matches, kept in step with listAreaforSerarch (the names);
     * ClassListSearchAdapter reads its size to pick first and last row backgrounds.
     */
    private List<String> listARforSearch;
    private List<String> listAreaforSerarch;
    private EditText edtSearch;

    /**
     * The instance is kept in a static field; each call gives it the tag passed.
     */
    public static Fragment newInstance(String tag) {
        // The first call creates the arguments bundle. Later calls edit that same bundle, because
        // Fragment.setArguments throws once the fragment is active.
        if (fragment == null) {
            fragment = new NearbyFragment();
            Bundle savaState = new Bundle();
            savaState.putString("tag", tag);
            fragment.setArguments(savaState);
        } else {
            fragment.getArguments().putString("tag", tag);
        }
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saving here keeps the search key in the arguments, so the reused instance can replay it
        // when it starts again.
        saveStateToArguments();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {// 當用戶離開此程式，將回復"原始斷點記憶"用
        Log.e("onSaveInstanceState", "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        saveStateToArguments();
    }

    /**
     * saveState always returns a bundle, so each call writes both the tag and a nested bundle
     * holding the current key into the arguments.
     */
    private void saveStateToArguments() {// 保存"原始斷點記憶"
        savaState = saveState();
        if (savaState != null) {
            Bundle b = getArguments();
            b.putString("tag", tag);
            b.putBundle("tempKeyBundle", savaState);
        }
    }

    private boolean restoreArguments() {// 恢復成，當為"訂場"模式下，開始動作
        // A missing tag makes equals throw inside the try. The method then returns false, and
        // is_order keeps its earlier value.
        boolean restore = false;
        try {
            Bundle b = getArguments();
            tag = b.getString("tag");
            Log.d("BrowseFragment", tag);
            is_order = b.getString("tag").equals("order");
            restore = true;
        } catch (Exception e) {
        }

        return restore;
    }

    /**
     * Returns true only when a key bundle was stored earlier; UI_Load uses that to replay the
     * search. The arguments are non-null because newInstance always sets them.
     */
    private boolean restoreStateFromArguments() {// 恢復關鍵字記憶，SavaState的關鍵字回搜"原始斷點記憶"
        boolean b = false;
        savaState = getArguments().getBundle("tempKeyBundle");
        if (savaState != null) {
            restoreState();
            b = true;
        }
        return b;
    }

    private void restoreState() {// 恢復關鍵字記憶
        if (savaState != null) {
            tempKey = savaState.getString("tempKey");
        }
    }

    /**
     * The key stored is the last one set by the text watcher, which is upper case.
     */
    private Bundle saveState() {// 保存關鍵字記憶
        Bundle state = new Bundle();
        state.putInt("isSave", 99);
        state.putString("tempKey", tempKey);
        return state;
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d("=====>", "NearbyFragment onAttach");
    }

    public void onStart() {
        super.onStart();
        // The arguments must be read before UI_Load, because views() and is_order depend on tag.
        restoreArguments();
        UI_Load();
        Log.d("=====>", "NearbyFragment onStart");
    }

    @Override
    public void onResume() {
        // As in BrowseFragment: a download made here opens its game once; only the shown tab's
        // fragment is alive to hear it.
        getActivity().registerReceiver(receiver, new IntentFilter("dl_complete"));
        super.onResume();
    }

    @Override
    public void onPause() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException;
        // ignoring it lets onPause always reach super.onPause.
        try {
            getActivity().unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
        }
        super.onPause();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Hands the "area" extra of the finished download to ClassHandleGameOpening; the
            // broadcast must carry extras.
            new ClassHandleGameOpening(getActivity(), intent.getExtras().getString("area"));
        }
    };

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("=====>", "NearbyFragment onCreateView");
        // The view is inflated once and kept, so the widgets and the typed key survive. A reused
        // view is first detached from its old parent, because a view can have only one parent and
        // adding it again would throw.
        if (view == null) {
            view = inflater.inflate(R.layout.nearby_list_search, container,
                    false);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    private void UI_Load() {// UI載入
        values = ClassGlobeValues.getInstance(getActivity());
        if (values.getBaiduRegister() != null
                && values.getBaiduRegister().equals("99999")) {// 判斷是否要註冊百度
            getActivity().sendBroadcast(
                    new Intent("alert.pushinfo.recv"));
        }
        // The list is built only when the global play selection is 1; otherwise a log line is the
        // only effect.
        if (values.getSelectOfPlay() == 1) {
            helper = DBHelper.createDB(getActivity());
            hereLocation.setLatitude(values.getNearByLat());
            hereLocation.setLongitude(values.getNearByLng());
            // Without a network connection, only the no-internet dialog is shown and nothing else
            // loads.
            if (!ClassOther.ISINTERNET((ConnectivityManager) getActivity()
                    .getSystemService(Activity.CONNECTIVITY_SERVICE))) {
                ClassDialog.NotHaveInterent(getActivity());
            } else {
                // A zero latitude is taken to mean no position yet: a toast asks the user to turn
                // on positioning, and no list is built.
                if (hereLocation.getLatitude() == 0
                        && hereLocation.getLatitude() == 0) {
                    showToast("请开始装置的定位服务，我们将透过GPS找寻您附近的球场。\n"
                            + "请注意室内无法侦测GPS讯号。");
                } else {
                    // views() must run before listener(), because it looks up edtSearch, and
                    // listener() then attaches the watcher to it.
                    views();
                    listener();
                    showProgress();
                    String time = values.getCourseUpdateTime();
                    try {
                        Log.d("time", time);
                        Log.d("time",
                                dateFormat.format(Calendar.getInstance()
                                        .getTime()));
                        // The cache is read first, so cHandleAR has data even while a fetch is
                        // running; the fetched result replaces it later in SampleListener.
                        cHandleAR = helper.TempNearByCourse_Select();
                        // Both dates are parsed with yyyy-MM-dd, so the comparison is by day. If
                        // the stored update time falls on an earlier day, before(today) is true
                        // and a fetch starts; if it was stamped today and the cache is not empty,
                        // the cached list is shown.
                        if (dateFormat.parse(time).before(
                                dateFormat.parse(dateFormat
                                        .format(Calendar.getInstance()
                                                .getTime())))
                                || cHandleAR.getListArea().size() == 0) {
                            Log.d("afet", "Time in");
                            ClassWS.getAR_FromDis(new SampleListener(),
                                    getActivity(), getActivity(), "Nearby",
                                    hereLocation.getLongitude(),
                                    hereLocation.getLatitude());
                        } else {
                            Log.d("afet", "Time out");
                            showList(cHandleAR);
                            dismissProgress();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure, such as a missing or unparsable stored time, falls back to
                        // the web fetch.
                        ClassWS.getAR_FromDis(new SampleListener(),
                                getActivity(), getActivity(), "Nearby",
                                hereLocation.getLongitude(),
                                hereLocation.getLatitude());
                    }
                    // Setting the text fires the watcher, which already filters. searchList then
                    // runs once more with the same key.
                    if (restoreStateFromArguments()) {// 恢復搜尋關鍵字記憶，SavaState的關鍵字回搜"原始斷點記憶"
                        edtSearch.setText(tempKey);
                        searchList(tempKey);
                    }
                }
            }
        } else {
            Log.e("NearBy", "目前不是選擇到此頁面");
        }

    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("=====>", "NearbyFragment onActivityCreated");
    }

    private void views() {
        // Refreshes areaIds and IsDL from the favourites table before any tile can open the menu.
        MyBecaonCosData();
        LinearLayout LLTitle = (LinearLayout) getView().findViewById(
                R.id.LLDisSearch_Title);
        LinearLayout SearchBar = (LinearLayout) getView().findViewById(
                R.id.searchBarLayout);
        // Removing first keeps repeated views() calls, one per onStart, from adding titleView to
        // LLTitle twice.
        LLTitle.removeView(titleView);
        LLTitle.addView(titleView);
        String appendstr;
        // tag must be non-null here; onStart calls restoreArguments before UI_Load.
        if (tag.equals("order")) {
            appendstr = getString(R.string.home_order);
        } else {
            appendstr = getString(R.string.home_play);
        }
        txtTitle.setText(appendstr + "-" + getString(R.string.nearby));
        // The back button is hidden only in "gps" mode.
        btnTitleBtnL.setVisibility(tag.equals("gps") ? View.INVISIBLE
                : View.VISIBLE);
        btnTitleBtnL.setText(R.string.back_to_home);
        btnTitleBtnL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                BackToMain();
            }
        });
        btnTitleBtnR.setVisibility(View.VISIBLE);
        btnTitleBtnR.setText(R.string.refinsh);
        btnTitleBtnR.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Refresh rereads the stored coordinates and fetches again; the reply is handled
                // in SampleListener under "Nearby", which also hides the progress.
                showProgress();
                hereLocation.setLatitude(values.getNearByLat());
                hereLocation.setLongitude(values.getNearByLng());
                ClassWS.getAR_FromDis(new SampleListener(), getActivity(),
                        getActivity(), "Nearby", hereLocation.getLongitude(),
                        hereLocation.getLatitude());
            }
        });
        listview = (ListView) getView().findViewById(R.id.LV_DisSearch);
        listview.setItemsCanFocus(true);
        listview.setFocusableInTouchMode(true);
        listview.setDivider(null);
        nearby_linear_rootview = (LinearLayout) getView().findViewById(
                R.id.nearby_linear_rootview);
        nearby_ScrollView = (ScrollView) getView().findViewById(
                R.id.nearby_ScrollView);

        LLSearchBar = (LinearLayout) getView().findViewById(
                R.id.LLDisSearch_SearchBar);
        edtSearch = (EditText) getView()
                .findViewById(R.id.edtDisSearch_SearchBar);
        edtSearch.setTextSize(20);
        SearchBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping anywhere on the bar focuses the field and forces the soft keyboard open.
                edtSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edtSearch, InputMethodManager.SHOW_FORCED);

            }
        });

        // Booking mode and play mode use different backgrounds on the fragment's root view.
        view.setBackgroundResource(is_order == true ? R.drawable.isorder_backgroup
                : R.drawable.play_backgroup);

    }

    private void listener() {
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Both the key and each area name are upper-cased before comparing, so matching
                // ignores case. The key is kept in tempKey for saveState.
                String strKey = s.toString().toUpperCase();
                tempKey = strKey;
                searchList(tempKey);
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

    private void searchList(String strKey) {
        // An empty key restores the full lists. arOneHandle then becomes cHandleAR's own list, so
        // showMenu sees equal sizes and uses positions without mapping. A NullPointerException
        // before any data exists is ignored.
        if (strKey.equals("")) {
            try {
                listAreaforSerarch = new ArrayList<String>(cHandleAR
                        .getListArea());
                listARforSearch = new ArrayList<String>(cHandleAR.getListAR());
                arOneHandle = (ArrayList<ClassHandleOneGPSAR>) cHandleAR.getListClassAR();
                showList();
            } catch (NullPointerException e) {
            }
        } else {
            // Fresh lists on each key, and a cleared indexMap, so the map holds only the current
            // matches.
            listAreaforSerarch = new ArrayList<String>();
            listARforSearch = new ArrayList<String>();
            arOneHandle = new ArrayList<ClassHandleOneGPSAR>();
            indexMap.clear();
            // With no data yet, the lists stay empty and showList is not called.
            if (cHandleAR != null) {
                // getListClassAR is called after the null check on cHandleAR, so that check
                // guards this line.
                ArrayList<ClassHandleOneGPSAR> temp = (ArrayList<ClassHandleOneGPSAR>) cHandleAR.getListClassAR();

                Iterator<String> it = cHandleAR.getListArea().iterator();
                int icount = 0;
                showProgress();
                // icount follows the position in the full list while matches are appended to the
                // filtered lists.
                while (it.hasNext()) {
                    StringBuffer strbuf = new StringBuffer(it.next()
                            .toUpperCase());
                    if (strbuf.indexOf(strKey) >= 0) {
                        listAreaforSerarch.add(cHandleAR.getListArea()
                                .get(icount).toString());
                        listARforSearch
                                .add(cHandleAR.getListAR().get(icount)
                                        .toString());
                        arOneHandle.add(temp.get(icount));
                        // Records filtered position to full position. For example, with areas "A
                        // PARK", "B HILL", "C PARK" and key "PARK", the matches give 0→0 and 1→2.
                        indexMap.put(arOneHandle.size() - 1, icount);
                    }
                    icount++;
                }
                showList();
                dismissProgress();
            }
        }
    }

    // MyBecaonCosSelect
    List<String> areaIds;
    /**
     * Downloaded state per area name, filled by MyBecaonCosData and read by showMenu.
     */
    HashMap<String, Boolean> IsDL = new HashMap<String, Boolean>();
    /**
     * Area id sent with the final request once the par chain in SampleListener ends.
     */
    String selectAreaId = "";

    /**
     * Reads the favourite areas from the database. areaIds gets their ids for the favourite test
     * in showMenu. IsDL gets, per area name, whether any of its courses has any of the four
     * download flags set.
     */
    private void MyBecaonCosData() {
        ClassHandleGPSAR myGPS = helper.MyBeaconCos_Select();
        areaIds = myGPS.getListAR();
        IsDL.clear();
        for (ClassHandleOneGPSAR ar : myGPS.getListClassAR()) {
            boolean cosHasDL = false;
            for (ClassHandleOneGPSCos cos : ar.getListCos()) {
                // Once cosHasDL is true, every later test keeps it true, so one downloaded item in
                // any course marks the whole area as downloaded.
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
            // Keyed by area name rather than id, so showMenu looks it up by the tapped area's
            // name.
            IsDL.put(ar.getAreaName(), cosHasDL);

        }

    }

    private void showList() {
        // Falls back to cHandleAR's lists when no search has run yet; cHandleAR must then be
        // non-null.
        if (listAreaforSerarch == null) {
            listAreaforSerarch = new ArrayList<String>(cHandleAR.getListArea());
        }
        if (listARforSearch == null) {
            listARforSearch = new ArrayList<String>(cHandleAR.getListAR());
        }
        Log.e("showList", listAreaforSerarch.size() + ","
                + listARforSearch.size() + "," + arOneHandle.size());
        // All tiles are rebuilt from arOneHandle on each call, so the old ones are removed first.
        nearby_linear_rootview.removeAllViews();

        LinearMyCourseItem adapter = new LinearMyCourseItem(arOneHandle);
        TwoLinearLayoutGroup twoLinearLayoutGroup = new TwoLinearLayoutGroup(
                getActivity(), nearby_linear_rootview);
        twoLinearLayoutGroup.setViewObject(adapter);
    }

    /**
     * Filtered position to full-list position, filled only by searchList with a non-empty key.
     */
    private HashMap<Integer, Integer> indexMap = new HashMap<Integer, Integer>();

    /**
     * position is an index into arOneHandle (the tag's index), and areaName is the tapped tile's
     * name.
     */
    public void showMenu(final String areaName, final int position) {
        boolean isDL = true;
        final ClassHandleOneGPSAR selectClassHasndleOneGpsAR;
        // A smaller arOneHandle means a filter is active, so position is mapped through indexMap.
        // For example, with 2 of 3 areas shown, position 1 maps to full index 2. When a search
        // matches every area, the sizes are equal and each position already equals its full index.
        if (arOneHandle.size() < cHandleAR.getListClassAR().size()) {

            selectClassHasndleOneGpsAR = cHandleAR.getListClassAR().get(
                    indexMap.get(position));
        } else {
            selectClassHasndleOneGpsAR = arOneHandle.get(position);
        }
        // myCourse stays true only when the area's id is not among the favourite ids.
        boolean myCourse = true;
        for (String ID : areaIds) {
            if (selectClassHasndleOneGpsAR.getAreaId().equals(ID)) {
                myCourse = false;
                break;
            }
        }
        // isDL true means nothing is downloaded: no entry or false leaves it true, and an entry of
        // true sets it false.
        if (IsDL.get(areaName) == null) {// IsDL 中沒有此球場時視為未下載
            isDL = true;
        } else if (IsDL.get(areaName) == true) {
            isDL = false;
        }
        final boolean isDLCaptured = isDL;
        // The flags come from the area's first course, so the area needs at least one course. The
        // second flag is true in booking mode with agent 1; the last is true when colormap is 1
        // and not in booking mode.
        SweetAlertMenu menu = new SweetAlertMenu(
                getActivity(),
                selectClassHasndleOneGpsAR.getListCos().get(0).getAgent() == 1
                        && is_order,
                myCourse,
                selectClassHasndleOneGpsAR.getListCos().get(0).getColormap() != 1
                        || is_order ? false : true);
        menu.setTitleText(areaName);
        // starplay is called only for a downloaded area, so it always receives false.
        if (!isDLCaptured) {
            menu.starplay(isDL);
        }
        menu.setConfirmClickListener(new SweetAlertMenu.OnSweetSelectListener() {
            @Override
            public void onSelect(View v) {
                if (v.getId() == R.id.btnAdd) {
                    Log.e("onClick", "btnAdd");
                    // The area's courses are collected in order, and the whole area is written to
                    // favourites with "All" once per course. A success notice is then posted to
                    // the UI thread.
                    arOneCosHandle.clear();
                    selectClassHasndleOneGpsAR.MoveToFirst();
                    for (ClassHandleOneGPSCos cos : selectClassHasndleOneGpsAR
                            .getListCos()) {
                        Log.e("onClick", selectClassHasndleOneGpsAR
                                .getAreaName() + "," + cos.getCosId());
                        selectClassHasndleOneGpsAR.NextForDL();
                        arOneCosHandle.add(cos);
                        helper.MyBeaconCos_InsertIntoOrUpdate(
                                selectClassHasndleOneGpsAR, "All");// 所有都存
                    }

                    {
                        Log.e("下載完畢", "資料已下載完");

                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                new SweetSuccess(getActivity())
                                        .setContentText(
                                                "此球場內容已新增至收藏夹").show();
                            }
                        });
                    }

                } else if (v.getId() == R.id.btnGPS) {
                    Log.e("onClick", "完整下載球場");
                    // Both the download and the game-opening paths need a network connection.
                    if (!ClassOther
                            .ISINTERNET((ConnectivityManager) getActivity()
                                    .getSystemService(
                                            Context.CONNECTIVITY_SERVICE))) {
                        ClassDialog.NotHaveInterent(getActivity());
                    } else {
                        if (isDLCaptured == true) {
                            // ClassDLCourseGPS is built with the first course's scorecard.
                            // position indexes arOneHandle directly here, the same list that save
                            // later receives.
                            final ClassDLCourseGPS dlGPs = new ClassDLCourseGPS(
                                    getActivity(), arOneHandle.get(position)
                                    .getListCos().get(0)
                                    .getScorecard());

                            ClassWS.GetTestDLCourse(getActivity(),
                                    new ClassBaseListener() {
                                        @Override
                                        public void onComplete(Object json,
                                                               Object state) {
                                            Log.d("test", (String) json);
                                            try {
                                                final JSONObject jsonObject = new JSONObject(
                                                        (String) json);
                                                // Only a reply with CourseZipSize opens the confirm
                                                // dialog. Other replies, and JSON errors, end
                                                // silently.
                                                if (!jsonObject
                                                        .isNull("CourseZipSize")) {
                                                    // The dialog is built on the UI thread, whichever
                                                    // thread delivers the reply.
                                                    getActivity()
                                                            .runOnUiThread(
                                                                    new Runnable() {

                                                                        @Override
                                                                        public void run() {
                                                                            try {
                                                                                SweetAlertDialog sw = new SweetAlertDialog(
                                                                                        getActivity())
                                                                                        .showCancelButton(
                                                                                                true)
                                                                                        .setCancelText(
                                                                                                "取消")
                                                                                        .setCancelClickListener(
                                                                                                new SweetAlertDialog.OnSweetClickListener() {
                                                                                                    @Override
                                                                                                    public void onClick(
                                                                                                            SweetAlertDialog sweetAlertDialog) {
                                                                                                        sweetAlertDialog
                                                                                                                .dismiss();
                                                                                                    }
                                                                                                })
                                                                                        .setConfirmText(
                                                                                                "确定")
                                                                                        .setConfirmClickListener(
                                                                                                new SweetAlertDialog.OnSweetClickListener() {
                                                                                                    @Override
                                                                                                    public void onClick(
                                                                                                            SweetAlertDialog sweetAlertDialog) {
                                                                                                        sweetAlertDialog
                                                                                                                .dismiss();
                                                                                                        // The download starts only after the user confirms
                                                                                                        // the size shown in the title.
                                                                                                        dlGPs.save(
                                                                                                                arOneHandle,
                                                                                                                position);
                                                                                                    }
                                                                                                });
                                                                                sw.setTitleText("此球道图下载流量约需"
                                                                                        + jsonObject
                                                                                        .getString("CourseZipSize")
                                                                                        + "，确定下载?");
                                                                                sw.show();
                                                                            } catch (Exception e) {
                                                                            }
                                                                        }
                                                                    });
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                    }, dlGPs.new_save(arOneHandle, position));
                        } else {

                            // For an area already downloaded, the game opens on the full list,
                            // using the mapped index when a filter is active.
                            if (arOneHandle.size() < cHandleAR
                                    .getListClassAR().size()) {
                                new ClassHandleGameOpening(getActivity(),
                                        cHandleAR, indexMap.get(position));
                            } else {
                                new ClassHandleGameOpening(getActivity(),
                                        cHandleAR, position
                                );
                            }
                        }
                    }
                } else if (v.getId() == R.id.btnView) {
                    Log.e("onClick", "查看球場資訊");
                    // 搜尋過濾後的位置要換回完整列表的位置
                    int detailIndex = arOneHandle.size() < cHandleAR
                            .getListClassAR().size() ? indexMap.get(position)
                            : position;
                    CourseDetailDialog dialog = new CourseDetailDialog(
                            getActivity(), cHandleAR.getListTYAR()
                            .get(detailIndex), cHandleAR.getList()
                            .get(detailIndex));
                    dialog.show();

                } else if (v.getId() == R.id.btnOrder) {

                    // Opens Order with the area's id, name and object; the cast requires
                    // ClassHandleOneGPSAR to be Parcelable.
                    startActivity(new Intent().putExtra("AreaId",
                            selectClassHasndleOneGpsAR.getAreaId()).putExtra(
                            "AreaName", selectClassHasndleOneGpsAR.getAreaName())
                            .putExtra("ClassHandleOneGPSAR",
                                    (Parcelable) selectClassHasndleOneGpsAR)
                            .setClass(getActivity(), Order.class));
                }
            }

        }).show();
    }

    /**
     * The parameter shadows the field. The work is posted to the UI thread so the web-service
     * callback can call it too; from the UI thread it runs at once.
     */
    private void showList(final ClassHandleGPSAR cHandleAR) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listAreaforSerarch = new ArrayList<String>(cHandleAR
                        .getListArea().size());
                listARforSearch = new ArrayList<String>(cHandleAR.getListAR()
                        .size());
                // arOneHandle becomes the result's own list. The names and ids are then rebuilt
                // from it in the same order, so all three lists line up.
                arOneHandle = (ArrayList<ClassHandleOneGPSAR>) cHandleAR.getListClassAR();
                for (ClassHandleOneGPSAR gps : arOneHandle) {
                    listAreaforSerarch.add(gps.getAreaName());
                    listARforSearch.add(gps.getAreaId());
                }
                NearbyFragment.this.showList();
            }
        });
    }

    /**
     * Handles every web-service reply started in this fragment, choosing the branch by the state
     * string passed with the request.
     */
    private class SampleListener extends ClassBaseListener {
        @Override
        public void onComplete(Object json, Object state) {
            // The progress indicator is hidden for every reply, whatever its state.
            dismissProgress();
            if (state.equals("Nearby")) {
                try {
                    Log.d("dl", "nearby");
                    Logger.json((String) json);
                    // 取得所需要的列表
                    cHandleAR = new ClassHandleGPSAR((String) json);
                    if (cHandleAR.getListArea().size() != 0) {
                        // The update time is stamped only for a non-empty result, so an empty one
                        // is fetched again on the next start. The cache itself is written even
                        // when empty.
                        values.setCourseUpdateTime(dateFormat
                                .format(Calendar.getInstance().getTime()));
                    }
                    helper.TempNearByCourse_Insert(cHandleAR);
                    showList(cHandleAR);
                } catch (JSONException e) {
                    Log.e("Nearby-Exception", "" + e.getMessage().toString());
                } catch (Exception ext) {
                    ext.printStackTrace();
                }
            }

            // Par chain: saves the current course's par data, marks it updated and requests the
            // next one. After the last course, a single "Repeat" request is sent, whose reply
            // shows the success notice.
            if (state.equals("DLPar")) {
                Log.e("onComplete",
                        "Complete " + arOneCosHandle.get(cosIndex).getCosId());
                ClassSaveOrLoad.SavePar(getActivity(), (String) json,
                        arOneCosHandle.get(cosIndex).getCosId());
                helper.MyBeaconCos_Updating(arOneCosHandle.get(cosIndex)
                        .getCosId());

                cosIndex += 1;
                // For example, with 3 courses, replies arrive for indexes 0, 1 and 2; after the
                // third, cosIndex is 3, which is not below 3, so the repeat request goes out.
                if (cosIndex < arOneCosHandle.size()) {
                    ClassWS.DLPar(new SampleListener(), null, "DLPar",
                            arOneCosHandle.get(cosIndex).getCosId());
                } else {
                    Log.e(selectAreaId, "送出Repeat設定");
                    ClassWS.sendRepeat(new SampleListener(), getActivity(),
                            "Repeat", "1,2,3,4,5,6,7", selectAreaId
                    );
                }
            } else if (state.equals("Repeat")) {
                dismissProgress();
                Log.e("下載完畢", "資料已下載完");

                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        new SweetSuccess(getActivity()).setContentText(
                                "此球場內容已新增至收藏夹").show();
                    }
                });
            }
        }
    }

    /**
     * Builds one AreaTag per area. In booking mode it keeps only agent-1 areas, while each tag's
     * index keeps its position in arOneHandle.
     */
    private class ClassListSearchAdapter extends BaseAdapter {
        private HashMap<String, String> priceMap = new HashMap<String, String>();
        private HashMap<String, String> returnMap = new HashMap<String, String>();
        private List<AreaTag> areaTags = new ArrayList<AreaTag>();
        private LayoutInflater mInflater;
        ArrayList<ClassHandleOneGPSAR> arOneHandle;

        public ClassListSearchAdapter(
                ArrayList<ClassHandleOneGPSAR> arOneHandle) {
            mInflater = LayoutInflater.from(getActivity());
            this.arOneHandle = arOneHandle;
            if (arOneHandle != null) {
                for (int i = 0; i < arOneHandle.size(); i++) {
                    ClassHandleOneGPSAR oneAR = arOneHandle.get(i);
                    boolean isBeacon = false;
                    AreaTag tag = new AreaTag();
                    tag.areaId = oneAR.getAreaId();
                    tag.areaName = oneAR.getAreaName();
                    tag.one = oneAR;
                    tag.index = i;
                    // Each pass overwrites the tag, so price, return price, agent, colormap and
                    // the beacon flag come from the area's last course.
                    for (ClassHandleOneGPSCos oneCos : oneAR.getListCos()) {
                        tag.price = oneCos.getPrice();
                        tag.returnPrice = oneCos.getReturnPrice();
                        Log.d("t-image", oneCos.getImage());
                        tag.Agent = oneCos.getAgent();
                        tag.com = oneCos.getColormap();
                        if ((oneCos.getMajor() != null && !oneCos.getMajor()
                                .equals(""))
                                || (oneCos.getMinor() != null && !oneCos
                                .getMinor().equals(""))) {
                            isBeacon = true;
                        } else {
                            isBeacon = false;
                        }
                    }
                    if (is_order) {
                        if (tag.Agent == 1) {
                            areaTags.add(tag);
                        }
                    } else {
                        areaTags.add(tag);
                    }
                    listARforHasBeacon.add(isBeacon);
                }
            }
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return areaTags.size();
        }

        @Override
        public Object getItem(int position) {
            return areaTags.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ClassViewTagForNearbyContent vt;
            if (row == null) {
                row = mInflater.inflate(R.layout.lv_nearby_item, null);
                row.setBackgroundResource(R.drawable.trasafe_type2);
                vt = new ClassViewTagForNearbyContent(
                        (ImageView) row
                                .findViewById(R.id.lv_one_item_mycourse_imageview),
                        (RelativeLayout) row
                                .findViewById(R.id.lv_one_item_mycourse_relative),
                        (LinearLayout) row.findViewById(R.id.ItemLayout),
                        (CheckBox) row.findViewById(R.id.ItemCheck),
                        (TextView) row.findViewById(R.id.ItemName),
                        (ImageView) row.findViewById(R.id.ItemBeacon),
                        (TextView) row.findViewById(R.id.Price_text),
                        (TextView) row.findViewById(R.id.returnPrice_text)
                );

                row.setTag(vt);
            } else {
                vt = (ClassViewTagForNearbyContent) row.getTag();
            }
            vt.lv_one_item_mycourse_relative.setVisibility(View.VISIBLE);
            vt.lv_one_item_mycourse_imageview.setVisibility(View.VISIBLE);
            // In booking mode the arrow group shows and the image hides; otherwise the image shows
            // only for colormap 1.
            if (is_order) {// 進到訂場直接顯示箭頭，隱藏洋梨
                vt.lv_one_item_mycourse_imageview.setVisibility(View.INVISIBLE);
                vt.lv_one_item_mycourse_relative.setVisibility(View.VISIBLE);
            } else {
                vt.lv_one_item_mycourse_relative.setVisibility(View.INVISIBLE);
                if (areaTags.get(position).com != 1)
                    vt.lv_one_item_mycourse_imageview
                            .setVisibility(View.INVISIBLE);
            }
            // Backgrounds depend on listARforSearch's size: a single row gets type4, the first row
            // type1 and the last row type3.
            if (position == 0 && listARforSearch.size() == 1) {
                vt.LL.setBackgroundResource(R.drawable.trasafe_type4);
            } else if (position == 0) {
                vt.LL.setBackgroundResource(R.drawable.trasafe_type1);
            } else if (position == listARforSearch.size() - 1) {
                vt.LL.setBackgroundResource(R.drawable.trasafe_type3);
            }
            vt.img_ItemBeacon.getLayoutParams().width = 0;
            vt.ItemCheck.getLayoutParams().width = 5;
            // A price of "0" hides the price. The return price shows only when both values are
            // non-zero; for example, price "500" with return "0" shows the price alone.
            boolean show = areaTags.get(position).returnPrice.equals("0");
            boolean priceMapbool = areaTags.get(position).price.equals("0");
            vt.price.setText(priceMapbool ? "" : getResources().getString(
                    R.string.price_token)
                    + ClassWS.NumberFormat(areaTags.get(position).price));
            vt.returnPrice
                    .setText(priceMapbool == false && show == false ? getResources()
                            .getString(R.string.returnPrice)
                            + ClassWS.NumberFormat(areaTags.get(position).returnPrice)
                            : "");
            vt.txtItemName.setText(areaTags.get(position).areaName);

            return row;
        }

    }

    /**
     * Tile source for TwoLinearLayoutGroup. It filters the same way as the list adapter and also
     * keeps each area's image.
     */
    private class LinearMyCourseItem extends LinearViewItem {

        private HashMap<String, String> priceMap = new HashMap<String, String>();
        private HashMap<String, String> returnMap = new HashMap<String, String>();
        private List<AreaTag> areaTags = new ArrayList<AreaTag>();
        private LayoutInflater mInflater;
        ArrayList<ClassHandleOneGPSAR> arOneHandle;

        LinearMyCourseItem(ArrayList<ClassHandleOneGPSAR> arOneHandle) {
            mInflater = LayoutInflater.from(getActivity());
            this.arOneHandle = arOneHandle;
            if (arOneHandle != null) {
                for (int i = 0; i < arOneHandle.size(); i++) {
                    ClassHandleOneGPSAR oneAR = arOneHandle.get(i);
                    boolean isBeacon = false;
                    AreaTag tag = new AreaTag();
                    tag.areaId = oneAR.getAreaId();
                    tag.areaName = oneAR.getAreaName();
                    tag.one = oneAR;
                    tag.index = i;
                    // Each pass overwrites the tag, so the area's price, return price, image,
                    // agent and colormap come from its last course.
                    for (ClassHandleOneGPSCos oneCos : oneAR.getListCos()) {
                        tag.price = oneCos.getPrice();
                        tag.returnPrice = oneCos.getReturnPrice();
                        tag.image = oneCos.getImage();
                        tag.Agent = oneCos.getAgent();
                        tag.com = oneCos.getColormap();
                        // The second test checks that Minor is non-null before reading it. Only
                        // the last course decides isBeacon.
                        if ((oneCos.getMajor() != null && !oneCos.getMajor()
                                .equals(""))
                                || (oneCos.getMinor() != null && !oneCos
                                .getMinor().equals(""))) {
                            isBeacon = true;
                        } else {
                            isBeacon = false;
                        }
                    }
                    // In booking mode only agent-1 areas become tiles. tag.index still points into
                    // arOneHandle, so a tile's slot can differ from its index.
                    if (is_order) {
                        if (tag.Agent == 1) {
                            areaTags.add(tag);
                        }
                    } else {
                        areaTags.add(tag);
                    }
                    listARforHasBeacon.add(isBeacon);
                }
            }

        }

        /**
         * Refreshes the favourite and download state before the menu opens, so the menu reflects
         * any change made since the last tap.
         */
        View.OnClickListener viewClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyBecaonCosData();
                AreaTag tag = (AreaTag) view.getTag();
                showMenu(tag.areaName, tag.index);
            }
        };


        @Override
        public View getView(int index) {
            // Each call inflates a new tile; no view is reused.
            View view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.newhome_play_item, null);
            LinearLayout linearLayout = (LinearLayout) view
                    .findViewById(R.id.item_root);
            linearLayout.setLayoutParams(layoutParams);
            ImageView imageView = (ImageView) view
                    .findViewById(R.id.newhome_play_icon);
            ImageView gpsView = (ImageView) view
                    .findViewById(R.id.newhome_gps_icon);
            TextView title = (TextView) view.findViewById(R.id.newhome_play_title);
            TextView text = (TextView) view
                    .findViewById(R.id.newhome_play_price);
            // The price line shows only in booking mode.
            if (!is_order) {
                text.setVisibility(View.GONE);
            } else {
                text.setVisibility(View.VISIBLE);
            }
            AreaTag tag = (AreaTag) getObjectItem(index);
            String url = tag.image;
            // The tile image is loaded by URL from the tag, which holds the area's last course
            // image.
            ImageLoader.getInstance().displayImage(url,
                    imageView, options, imageLoadingListener);
            if (is_order) {
                gpsView.setVisibility(View.INVISIBLE);

            } else {
                // The GPS icon shows only outside booking mode and only for colormap 1.
                if (areaTags.get(index).com != 1)
                    gpsView.setVisibility(View.INVISIBLE);
                else
                    gpsView.setVisibility(View.VISIBLE);
            }
            String titext = tag.areaName;
            title.setText(titext);
            String discount = tag.price;
            // An empty or "0" price shows the discount text. Otherwise the line reads token, price
            // and 起, followed by the return-price label and amount when the return is non-zero;
            // for example, "300" with return "20" shows both parts.
            if (discount.equals("0") || discount.equals("")) {
                discount = getActivity().getString(
                        R.string.newhome_text_discount);
                text.setText(discount);
            } else {
                String returnCoin = tag.returnPrice;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(
                        getActivity().getString(R.string.price_token)).append(
                        discount).append("起");
                if (returnCoin.equals("") || returnCoin.equals("0")) {

                } else {
                    stringBuilder.append(" ").append(
                            getActivity().getString(R.string.returnPrice))
                            .append(
                                    getActivity().getString(
                                            R.string.price_token))
                            .append(returnCoin);
                }
                text.setText(stringBuilder.toString());
            }
            // The tag rides on the tile so viewClick can recover the area name and index.
            view.setTag(tag);
            view.setOnClickListener(viewClick);
            return view;
        }

        @Override
        public int getCount() {
            return areaTags.size();
        }

        @Override
        public JSONObject getItem(int index) {
            // getView reads rows through getObjectItem, so this JSON accessor returns null.
            return null;
        }

        public Object getObjectItem(int index) {
            return areaTags.get(index);
        }

        @Override
        public ContentValues getContentValues() {

            return null;
        }
    }

}
