/*
 * Drives a drill-down browser from a country list to state, city and area lists, ending in a
 * per-area menu that stores an area's courses locally, downloads course data, shows details or
 * opens an order screen. The level on screen is the string myState, and tempState holds the level
 * that cancel and empty searches return to. setListView_ShowData picks a level and either reads
 * cached rows from DBHelper or sends a ClassWS request; showList then swaps the adapter, title and
 * search bar. Web replies reach SampleListener.onComplete keyed by a state string, which rebuilds
 * the matching handler, refreshes the list on the UI thread and caches country, state and city
 * rows in the SerachSeletion table. onStart must run restoreArguments before NEW_UI_LOAD, because
 * the view setup and showList both read tag.
 */
package com.calnozo.smartwatch.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalraVo.SweetAlertDialog;
import com.CalraVo.SweetAlertMenu;
import com.CalraVo.SweetSuccess;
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
import com.calnozo.smartwatch.Golf.Search.BroserDataSet;
import com.calnozo.smartwatch.Golf.Search.ClassHandleCT;
import com.calnozo.smartwatch.Golf.Search.ClassHandleCY;
import com.calnozo.smartwatch.Golf.Search.ClassHandleSA;
import com.calnozo.smartwatch.Golf.Search.ClassViewTagForListSearchContent;
import com.calnozo.smartwatch.Golf.Search.SearchListInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logger.src.main.java.com.orhanobut.logger.LogLevel;
import logger.src.main.java.com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static fragment and myState fields are shared across instances, so the browsing level
 * reached on one visit is where the next visit starts.
 */
public class BrowseFragment extends BaseFragment {

    /**
     * Clear icon in the search bar; its listener empties the text and reloads the level saved in
     * tempState.
     */
    ImageView CountryListSearch_search_cancel;

    /**
     * Layout inflated on the first onCreateView; later calls return this same View object instead
     * of inflating again.
     */
    private View view;

    /**
     * Instance handed out by newInstance; being static, it outlives each call and is returned by
     * every later call.
     */
    private static BrowseFragment fragment = null;

    private LinearLayout LLSearchBar;

    private EditText edtSearch;
    private Button btnCancel;

    private String value = "";
    private int WhoUseThis = 1;

    /**
     * Level on screen: Country, State, City, Area, Search or PL. Static, so every instance shares
     * it; showList writes it and also stores it in ClassGlobeValues, from which NEW_UI_LOAD reads
     * it back.
     */
    private static String myState = null;
    private Bundle bundle;

    /**
     * Display names for the country, state and city lists. Each is index-aligned with its id list
     * below: row n shows the name at n, and a click on row n parses the id at the same n.
     */
    private List<String> listCountryforSerarch;
    private List<String> listStateforSerarch;
    private List<String> listCityforSerarch;

    /**
     * Area names copied from cHandleAR after an AR or Search reply.
     */
    private List<String> listAreaforSerarch;

    /**
     * Ids kept as strings; a row click parses the one at the clicked position with
     * Integer.parseInt and stores it as the search country, state or city, so a non-numeric id
     * throws there.
     */
    private List<String> listCTforSearch;
    private List<String> listSAforSearch;
    private List<String> listCYforSearch;
    private List<String> listARforSearch;

    private ListView listview;

    /**
     * Parsed list handlers; showList builds ClassListSearchAdapter from the one for its level, so
     * the handler must be replaced before showList runs for that level.
     */
    private ClassHandleCT cHandleCT = null;
    private ClassHandleSA cHandleSA = null;
    private ClassHandleCY cHandleCY = null;
    /**
     * Handler of the last AR or Search reply; showMenu reads area ids and names from it by
     * areaIndex.
     */
    private ClassHandleGPSAR cHandleAR;
    private ClassHandleOneGPSAR cHandleOAR;

    /**
     * Position in arOneCosHandle of the course whose DLPar reply is awaited; SampleListener
     * advances it by one per reply.
     */
    private int cosIndex = 0;

    private String selectAreaId = "";
    private ClassGlobeValues values;

    DBHelper mDbHelper = null;

    /**
     * Courses of the area added with btnAdd, in their list order; cleared and refilled on each
     * add, then walked by cosIndex.
     */
    ArrayList<ClassHandleOneGPSCos> arOneCosHandle = new ArrayList<ClassHandleOneGPSCos>();
    /**
     * Areas from the last AR or Search reply. AreaTag.index points into this list, so it must keep
     * its order while an area list is on screen.
     */
    ArrayList<ClassHandleOneGPSAR> arOneHandle = new ArrayList<ClassHandleOneGPSAR>();

    private SweetSuccess success = null;

    /**
     * Position of the last clicked row.
     */
    private int index = -1;
    private static final String TAG = "CountryListSearch";
    LinearLayout SearchBar;
    LinearLayout LLCountryListSearch_SearchBar;

    /**
     * True when tag is order. It limits the area list to areas with Agent 1, feeds the menu's
     * order option and picks the background drawable.
     */
    boolean is_order = true;
    /**
     * Replaces the home_order or home_play title prefix when non-empty; a PL reply also gets an
     * extra country row with this text and id 10000.
     */
    String linktext = null;

    /**
     * Area ids already in the local MyBeaconCos table; showMenu treats an area whose id is found
     * here as not new.
     */
    List<String> areaIds = null;

    /**
     * Holds tempKey and tempState, and is stored in the arguments under tempKeyBundle.
     */
    Bundle savaState = null;

    /**
     * tag is compared with order and gps; pl is passed with each web request, and a non-empty pl
     * switches area fetching to the keyword request.
     */
    String tag = null;
    String pl = null;

    /**
     * Maps an area name to whether any locally stored course of that area has any of its four
     * download flags set. MyBecaonCosData fills it and showMenu reads it.
     */
    HashMap<String, Boolean> IsDL = new HashMap<String, Boolean>();


    /**
     * Keeps one shared instance and gives it the tag, pl and linktext of each call.
     * savedInstanceState must not be null.
     */
    public static Fragment newInstance(Bundle savedInstanceState) {
        // The first call builds the instance and copies only these three keys into a new arguments
        // bundle.
        if (fragment == null) {
            Bundle savaState = new Bundle();

            fragment = new BrowseFragment();

            savaState.putString("tag",
                    savedInstanceState.getString("tag"));

            savaState.putString("pl",
                    savedInstanceState.getString("pl"));

            savaState.putString("linktext",
                    savedInstanceState.getString("linktext"));

            fragment.setArguments(savaState);

        } else {
            // setArguments is refused once a fragment is active, so later calls merge the new keys
            // into the existing bundle. This overwrites tag, pl and linktext but keeps a
            // tempKeyBundle saved earlier.
            fragment.getArguments().putAll(savedInstanceState);
        }
        return fragment;
    }

    /**
     * tempKey is the upper-cased text of the last Enter search; tempState is the level that
     * cancel, an empty search and restored searches go back to.
     */
    String tempKey = "";
    String tempState = "";

    @Override
    public void onResume() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("dl_complete");
        // Registered on every resume and unregistered in onPause. The catch there covers a
        // receiver that was never registered.
        getActivity().registerReceiver(receiver, filter);
        super.onResume();
    }

    @Override
    public void onPause() {
        try {
            getActivity().unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {

        }
        super.onPause();
    }

    @Override
    public void onStart() {
        // restoreArguments must run before NEW_UI_LOAD, because views and showList call
        // tag.equals. Running here, the list is reloaded each time the fragment starts.
        super.onStart();
        restoreArguments();
        NEW_UI_LOAD();
    }

    @Override
    public void onDestroy() {
        // mDbHelper stays null when NEW_UI_LOAD stopped before views, for example with no network
        // or when getSelectOfPlay is not 2.
        if (mDbHelper != null)
            mDbHelper.close();
        super.onDestroy();
    }

    /**
     * On dl_complete it takes the area id from the area extra and hands it to
     * ClassHandleGameOpening.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("receiver", intent.getAction());

            if (intent.getAction().equals("add_new_course")) {

            } else if (intent.getAction().equals("dl_complete")) {
                String areaid = intent.getExtras().getString("area");
                new ClassHandleGameOpening(getActivity(), areaid);

            }
        }
    };

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d("=====>", "BrowseFragment onAttach");

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.d("=====>", "BrowseFragment onCreateView");
        // A view can have only one parent, so a reused view is detached from its old container
        // first; returning it still attached would make the new container's addView throw.
        if (view == null) {
            view = inflater.inflate(R.layout.browse_list_search, container,
                    false);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }

        return view;

    }

    /**
     * Loads the list for a level. Each branch either builds a handler from cached BroserDataSet
     * rows and shows it on the UI thread, or sends a ClassWS request whose reply SampleListener
     * turns into the list. Only the first three branches test the argument; the Search, Country
     * and fallback branches test myState.
     */
    private void setListView_ShowData(String state) {

        if (state.equals("Area")) { // 選取Area
            // Countries with these two ids follow different paths. For 17, which has no city
            // level, Area asks for the state's areas with no city ("0"), and for 71, Area asks for
            // areas by state and city. With a pl keyword, areas are fetched by country and keyword
            // only.
            if (ClassGlobeValues.getInstance(getActivity()).getSearchCT() == 17) {
                ClassWS.getAR(new SampleListener(), getActivity(), "AR",
                        ClassGlobeValues.getInstance(getActivity())
                                .getSearchCT()
                                + "",
                        ClassGlobeValues.getInstance(getActivity())
                                .getSearchSA()
                                + "", "0", pl);
            } else if (ClassGlobeValues.getInstance(getActivity())
                    .getSearchCT() == 71) {
                ClassWS.getAR(new SampleListener(), getActivity(), "AR",
                        ClassGlobeValues.getInstance(getActivity())
                                .getSearchCT()
                                + "",
                        ClassGlobeValues.getInstance(getActivity())
                                .getSearchSA()
                                + "",
                        ClassGlobeValues.getInstance(getActivity())
                                .getSearchCY()
                                + "", pl);
            } else if (pl != null && !pl.equals("")) {
                ClassWS.getKeyWordAR(new SampleListener(), getActivity(), "AR",
                        ClassGlobeValues.getInstance(getActivity())
                                .getSearchCT()
                                + "", "", pl);
            } else {
                ClassWS.getAR(new SampleListener(), getActivity(), "AR",
                        ClassGlobeValues.getInstance(getActivity())
                                .getSearchCT()
                                + "",
                        ClassGlobeValues.getInstance(getActivity())
                                .getSearchSA()
                                + "",
                        ClassGlobeValues.getInstance(getActivity())
                                .getSearchCY()
                                + "", pl);
            }

        }

        else if (state.equals("City")) { // 選取City
            // Cache key is CY followed by the country and state ids joined as text; country 17 and
            // state 5 give CY175.
            List<BroserDataSet> list = mDbHelper
                    .getBroserData(new String[]{"CY"
                            + ClassGlobeValues.getInstance(getActivity())
                            .getSearchCT()
                            + ClassGlobeValues.getInstance(getActivity())
                            .getSearchSA()});

            // A null result means nothing is cached for this key, so the city list is fetched from
            // the web instead.
            if (list != null) {
                cHandleCY = new ClassHandleCY(list);

                // Posted to the UI thread because it touches the list fields and the ListView.
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        listCityforSerarch = new ArrayList<String>(
                                cHandleCY.getList());
                        listCYforSearch = new ArrayList<String>(
                                cHandleCY.getListTYAR());
                        showList("City");
                    }
                });

            } else {
                ClassWS.getCY(new SampleListener(), getActivity(), "CY",
                        ClassGlobeValues.getInstance(getActivity())
                                .getSearchCT()
                                + "",
                        ClassGlobeValues.getInstance(getActivity())
                                .getSearchSA()
                                + "", pl);
            }

        } else if (state.equals("State")) { // 選取State
            // Cache key is SA followed by the country id; country 71 gives SA71.
            List<BroserDataSet> list = mDbHelper
                    .getBroserData(new String[]{"SA"
                            + ClassGlobeValues.getInstance(getActivity())
                            .getSearchCT()});
            if (list != null) {
                cHandleSA = new ClassHandleSA(list);

                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        listStateforSerarch = new ArrayList<String>(
                                cHandleSA.getList());
                        listSAforSearch = new ArrayList<String>(
                                cHandleSA.getListTYAR());
                        showList("State");
                    }
                });

            } else {
                ClassWS.getSA(new SampleListener(), getActivity(), "SA",
                        ClassGlobeValues.getInstance(getActivity())
                                .getSearchCT()
                                + "", pl);
            }
        } else if (myState.equals("Search")) {
            Log.d(getClass().toString(), restoreStateFromArguments() + "");
            if (restoreStateFromArguments()) {
                if (tempKey != null && tempState != null) {
                    if (tempState.equals("Area")) {
                        tempState = "State";
                    }
                    edtSearch.setText(tempKey);
                    ClassWS.getKeyWordAR(new SampleListener(), getActivity(),
                            "Search",
                            ClassGlobeValues.getInstance(getActivity())
                                    .getSearchCT()
                                    + "", tempKey, pl);
                    // tempState ends as City here whatever was saved, so cancel after a restored
                    // search returns to the City level.
                    tempState = "City";
                }
            } else {
                // No saved search, so the state list of the current country is shown instead.
                setListView_ShowData("State");
            }

        } else if (myState.equals("Country")) {
            // In order mode the country step is skipped and the state list of the current country
            // is loaded.
            if (tag.equals("order")) {
                setListView_ShowData("State");
            } else {
                List<BroserDataSet> list = mDbHelper
                        .getBroserData(new String[]{"CT"});
                if (list != null) {
                    cHandleCT = new ClassHandleCT(list);
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            listCountryforSerarch = new ArrayList<String>(
                                    cHandleCT.getList());
                            listCTforSearch = new ArrayList<String>(
                                    cHandleCT.getListTYAR());
                            showList("Country");

                        }
                    });
                } else {
                    // The country request is sent with an empty pl, so the plain country list is
                    // fetched.
                    ClassWS.getCT(new SampleListener(), getActivity(), "CT", "");
                }

            }
        } else {
            // Any other level value falls back to the state list of the current country, cached or
            // fetched.
            List<BroserDataSet> list = mDbHelper
                    .getBroserData(new String[]{"SA"
                            + ClassGlobeValues.getInstance(getActivity())
                            .getSearchCT()});
            if (list != null) {
                cHandleSA = new ClassHandleSA(list);

                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        listStateforSerarch = new ArrayList<String>(
                                cHandleSA.getList());
                        listSAforSearch = new ArrayList<String>(
                                cHandleSA.getListTYAR());
                        showList("State");
                    }
                });

            } else {
                ClassWS.getSA(new SampleListener(), getActivity(), "SA",
                        ClassGlobeValues.getInstance(getActivity())
                                .getSearchCT()
                                + "", pl);
            }
        }

    }

    /**
     * Does nothing unless getSelectOfPlay returns 2. With no network only the dialog is shown, so
     * views are never set up and mDbHelper stays null.
     */
    private void NEW_UI_LOAD() {
        values = ClassGlobeValues.getInstance(getActivity());
        if (values.getSelectOfPlay() == 2) {
            if (ClassOther
                    .ISINTERNET((ConnectivityManager) getActivity()
                            .getSystemService(Context.CONNECTIVITY_SERVICE))) {
                views();
                listener();
                // Resumes at the level showList last saved, so returning to the fragment reopens
                // the same list.
                myState = ClassGlobeValues.getInstance(getActivity())
                        .getSaveBroserState();
                tempState = myState;
                Log.d(getClass().toString(), myState);

                setListView_ShowData(myState);
            } else {
                ClassDialog.NotHaveInterent(getActivity());
            }
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("=====>", "BrowseFragment onActivityCreated");

        // Log level NONE makes the Logger.json call in SampleListener print nothing.
        Logger.init().setMethodCount(1).setLogLevel(LogLevel.NONE);

    }

    public void onDestroyView() {
        super.onDestroyView();
        // Saving here as well covers back-stack transitions, where onSaveInstanceState is not
        // called but the view is destroyed.
        saveStateToArguments();
    }

    public void onSaveInstanceState(Bundle outState) {
        Log.e("onSaveInstanceState", "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        saveStateToArguments();
    }

    private void saveStateToArguments() {
        // saveState always returns a new bundle, so this block always runs.
        savaState = saveState();
        if (savaState != null) {
            Bundle b = getArguments();
            b.putString("tag", tag);
            Log.d("BrowseFragment", tag);

            b.putString("pl", pl);

            b.putString("linktext", linktext);

            // restoreStateFromArguments finds this bundle later and uses it to replay the search.
            b.putBundle("tempKeyBundle", savaState);
        }
    }

    /**
     * Copies tag, pl and linktext from the arguments into fields. Any exception, such as missing
     * arguments or a missing tag, is swallowed and false is returned, and fields assigned before
     * the exception keep their new values.
     */
    private boolean restoreArguments() {
        boolean restored = false;
        try {
            Bundle b = getArguments();
            tag = b.getString("tag");
            Log.d("BrowseFragment", tag);

            pl = b.getString("pl");

            linktext = b.getString("linktext");

            // Throws when tag is absent, which leaves restored false.
            is_order = b.getString("tag").equals("order");
            restored = true;
        } catch (Exception e) {

        }

        return restored;
    }

    private boolean restoreStateFromArguments() {
        boolean restored = false;

        // Present only after saveStateToArguments has run, that is after an earlier onDestroyView
        // or onSaveInstanceState.
        savaState = getArguments().getBundle("tempKeyBundle");
        if (savaState != null) {
            restoreState();
            restored = true;
        }

        return restored;
    }

    private void restoreState() {
        if (savaState != null) {
            tempKey = savaState.getString("tempKey");
            tempState = savaState.getString("tempState");
        }
    }

    private Bundle saveState() {
        Bundle state = new Bundle();
        // isSave is stored with the value 99 but restoreState reads only tempState and tempKey.
        int fg = 99;
        state.putInt("isSave", fg);
        state.putString("tempState", tempState);
        state.putString("tempKey", tempKey);
        return state;
    }

    /**
     * Rebuilds areaIds and IsDL from the local MyBeaconCos table.
     */
    private void MyBecaonCosData() {
        ClassHandleGPSAR myGPS = mDbHelper.MyBeaconCos_Select();

        areaIds = myGPS.getListTYAR();
        IsDL.clear();
        for (ClassHandleOneGPSAR ar : myGPS.getListClassAR()) {
            boolean cosHasDL = false;
            for (ClassHandleOneGPSCos cos : ar.getListCos()) {

                // Each flag is ORed with the running value, so once true it stays true for the
                // rest of the area: an area whose second course has only IsDLMap set maps to true,
                // and an area with no courses maps to false.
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

            // Keyed by area name, so two areas with the same name share one entry and the later
            // one wins.
            IsDL.put(ar.getAreaName(), cosHasDL);
        }

    }

    private void views() {
        // Runs on every NEW_UI_LOAD, so the helper is created again and the local-course data is
        // reread each time the fragment starts.
        mDbHelper = DBHelper.createDB(getActivity());
        MyBecaonCosData();
        LinearLayout LLTitle = (LinearLayout) (getView()
                .findViewById(R.id.LLCountryListSearch_Title));
        SearchBar = (LinearLayout) getView().findViewById(R.id.searchBarLayout);
        LLCountryListSearch_SearchBar = (LinearLayout) getView()
                .findViewById(R.id.LLCountryListSearch_SearchBar);
        CountryListSearch_search_cancel = (ImageView) getView()
                .findViewById(R.id.CountryListSearch_search_cancel);
        // views runs on every start, so titleView is removed before being added again to avoid
        // attaching it twice to LLTitle.
        LLTitle.removeView(titleView);
        LLTitle.addView(titleView);

        String BeforeSetText = "";
        if (tag.equals("order")) {
            BeforeSetText = getString(R.string.home_order);
        } else {
            BeforeSetText = getString(R.string.home_play);
        }

        // Placeholder title; showList replaces it with the prefixed level name.
        txtTitle.setText(R.string.Country);

        btnTitleBtnL.setText(R.string.back);
        // Hidden until showList decides per level whether back is offered.
        btnTitleBtnL.setVisibility(View.INVISIBLE);

        listview = (ListView) getView().findViewById(R.id.LV_CountryListSearch);
        LLSearchBar = (LinearLayout) getView().findViewById(
                R.id.LLCountryListSearch_SearchBar);
        edtSearch = (EditText) getView().findViewById(
                R.id.edtCountryListSearch_SearchBar);
        btnCancel = (Button) getView().findViewById(
                R.id.btnCountryListSearch_SearchBar);

        listview.setItemsCanFocus(true);
        listview.setFocusableInTouchMode(true);
        listview.setDivider(null);

        // Text box gets three quarters of the activity width and the button one quarter: a width
        // of 1080 gives 810 and 270.
        edtSearch.getLayoutParams().width = (int) (ClassGlobeValues
                .getInstance(getActivity()).getAct_Width() * 3f / 4);

        edtSearch.setTextSize(20.0f);

        btnCancel.getLayoutParams().width = (int) (ClassGlobeValues
                .getInstance(getActivity()).getAct_Width() / 4f);
        btnCancel.setTextSize(14.0f);
        btnCancel.getPaint().setFakeBoldText(true);


        // Tapping the search bar only stores the current level in tempState and switches myState
        // to Search; nothing loads until Enter is pressed.
        SearchBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tempState = myState;
                myState = "Search";
                edtSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED opens the keyboard even when the tap was not on the text box itself.
                imm.showSoftInput(edtSearch, InputMethodManager.SHOW_FORCED);
            }

        });

        success = new SweetSuccess(getActivity());

        view.setBackgroundResource(is_order ? R.drawable.isorder_backgroup
                : R.drawable.play_backgroup);

    }

    private void listener() {
        btnCancel.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        // Returns to the level saved when the search bar was tapped and loads it again.
        CountryListSearch_search_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                edtSearch.setText("");
                edtSearch.setHint(R.string.Search);
                Log.d("tempState", tempState);
                myState = tempState;
                setListView_ShowData(myState);

            }
        });

        // Handles only the Enter key-down event; other keys return false so the EditText processes
        // them normally.
        edtSearch.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    // Upper-cased, so abc and ABC send the same keyword.
                    tempKey = edtSearch.getText().toString().toUpperCase();
                    // A keyword searches areas across the whole current country with state Search,
                    // regardless of the level on screen.
                    if (tempKey.toString().length() > 0) {
                        ClassWS.getKeyWordAR(new SampleListener(),
                                getActivity(), "Search", ClassGlobeValues
                                        .getInstance(getActivity())
                                        .getSearchCT()
                                        + "", tempKey, pl);
                    } else {
                        // Empty text steps one level up: Area to City, City to State, State to
                        // Country, Country stays, and Search returns to tempState. The catch
                        // covers myState or tempState being null.
                        try {
                            if (myState.equals("Area")) {
                                myState = "City";
                            } else if (myState.equals("City")) {
                                myState = "State";
                            } else if (myState.equals("State")) {
                                myState = "Country";
                            } else if (myState.equals("Country")) {
                                myState = "Country";
                            } else if (myState.equals("Search")) {
                                myState = tempState;
                            }
                            setListView_ShowData(myState);
                        } catch (NullPointerException e) {
                        }
                    }

                    // Returning true consumes the key-down so no newline reaches the box.
                    return true;
                }
                return false;
            }
        });

        btnCancel.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        // Back moves one level up and sets tempState to match, except from Search, which clears
        // the box and jumps to State without touching tempState.
        btnTitleBtnL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d("Search", tempState);
                if (myState.equals("Area")) {

                    // The parent of the area list depends on how it was reached: country 17 has no
                    // city level so back goes to State, 71 goes to City, a non-empty pl goes to
                    // Country because areas were fetched for the whole country, and all others go
                    // to City.
                    if (ClassGlobeValues.getInstance(getActivity())
                            .getSearchCT() == 17) {
                        myState = "State";
                    } else if (ClassGlobeValues.getInstance(getActivity())
                            .getSearchCT() == 71) {
                        myState = "City";
                    } else if (pl != null && (!pl.equals(""))) {
                        myState = "Country";
                    } else {
                        myState = "City";
                    }
                    tempState = myState;
                    setListView_ShowData(myState);
                } else if (myState.equals("City")) {
                    myState = "State";
                    tempState = myState;
                    setListView_ShowData(myState);
                } else if (myState.equals("State")) {
                    myState = "Country";
                    tempState = myState;
                    // In order mode the list starts at State, so backing out of State leaves the
                    // screen.
                    if (tag.equals("order")) {
                        BackToMain();
                    } else {
                        setListView_ShowData(myState);
                    }
                } else if (myState.equals("Country")) {
                    myState = "Country";
                    tempState = myState;
                    BackToMain();
                } else if (myState.equals("Search")) {
                    edtSearch.setText("");
                    edtSearch.setHint(R.string.Search);
                    myState = "State";
                    setListView_ShowData(myState);
                }
            }
        });

    }

    /**
     * Shows the list for state: sets search-bar visibility, the back button, the title and the
     * adapter, and saves the level. The click listener registered here captures state, so a click
     * is judged by the level this list was built for, not by the current myState.
     */
    private void showList(final String state) {

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) LLCountryListSearch_SearchBar
                .getLayoutParams();
        // Default search-bar height, set to 0 below for the country levels.
        lp.height = 50;

        dismissProgress();
        String BeforeSetText = "";
        if (tag.equals("order")) {
            BeforeSetText = getString(R.string.home_order);
        } else {
            BeforeSetText = getString(R.string.home_play);
        }
        // A non-empty linktext replaces the prefix, so the title reads linktext, a dash, then the
        // level label.
        if(linktext!=null&&!linktext.equals("")){
            BeforeSetText=linktext;
        }
        BeforeSetText = BeforeSetText + "-";

        // The country list hides the search bar; the back button is hidden only when tag is gps.
        if (state.equals("Country") || state.equals("PL")) {
            LLCountryListSearch_SearchBar.setVisibility(View.INVISIBLE);
            lp.height = 0;
            if (tag.equals("gps")) {
                btnTitleBtnL.setVisibility(View.INVISIBLE);
            } else {
                btnTitleBtnL.setVisibility(View.VISIBLE);
            }

            txtTitle.setText(BeforeSetText + getString(R.string.Country));
            ClassListSearchAdapter adapter = new ClassListSearchAdapter(
                    cHandleCT);
            listview.setAdapter(adapter);
            myState = "Country";
        }
        if (state.equals("State")) {
            LLCountryListSearch_SearchBar.setVisibility(View.VISIBLE);
            btnTitleBtnL.setVisibility(View.VISIBLE);
            txtTitle.setText(BeforeSetText + getString(R.string.StateListSearch));
            ClassListSearchAdapter adapter = new ClassListSearchAdapter(
                    cHandleSA);
            listview.setAdapter(adapter);
            myState = "State";
        }
        if (state.equals("City")) {
            LLCountryListSearch_SearchBar.setVisibility(View.VISIBLE);
            btnTitleBtnL.setVisibility(View.VISIBLE);
            txtTitle.setText(BeforeSetText + getString(R.string.CityListSearch));
            ClassListSearchAdapter adapter = new ClassListSearchAdapter(
                    cHandleCY);
            listview.setAdapter(adapter);
            myState = "City";
        }

        if (state.equals("Area") || state.equals("Search")) {
            LLCountryListSearch_SearchBar.setVisibility(View.VISIBLE);
            btnTitleBtnL.setVisibility(View.VISIBLE);
            txtTitle.setText(BeforeSetText + getString(R.string.search_SpaceMenu));
            // The area adapter reads arOneHandle directly and may drop areas in order mode;
            // myState keeps the exact state passed, Area or Search.
            ClassAreaListSearchAdapter adapter = new ClassAreaListSearchAdapter();
            listview.setAdapter(adapter);
            myState = state;
        }

        // Saved so NEW_UI_LOAD reopens this level next time.
        ClassGlobeValues.getInstance(getActivity()).setSaveBroserState(
                myState);

        // 條列出來的東西被點到
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    final int position, long id) {
                // Stored on each click, before any network check.
                index = position;

                TextView nameCourse = (TextView) (v
                        .findViewById(R.id.txtListSearch_LVOneItemContent_ItemName));
                Log.d("tempState = myState;", myState + " " + tempState);
                // Country click has three cases: the row whose text equals linktext at position 0
                // with pl set switches pl to PL and reloads; a country row with pl set either goes
                // to State for countries 17 and 71 or fetches all areas of the country by keyword;
                // otherwise pl is cleared and the state list of the chosen country opens.
                if (state.equals("Country") || state.equals("PL")) { // Country part
                    if (ClassOther.ISINTERNET((ConnectivityManager) getActivity()
                            .getSystemService(Context.CONNECTIVITY_SERVICE))) {

                        if ((nameCourse != null)
                                && nameCourse.getText().toString()
                                .equals(linktext)
                                && pl != null && position == 0) {
                            pl = "PL";
                            setListView_ShowData("Country");
                        } else if (state.equals("Country") && pl != null
                                && !pl.equals("")) {
                            // The progress shown here is dismissed by showList or by the JSON
                            // error path once the reply arrives.
                            showProgress();
                            ClassGlobeValues.getInstance(getActivity())
                                    .setSearchCT(
                                            Integer.parseInt(listCTforSearch
                                                    .get(position)));
                            ClassGlobeValues
                                    .getInstance(getActivity())
                                    .setSearchCountry(
                                            listCountryforSerarch.get(position));

                            // Countries 17 and 71 keep the state step even when pl is set.
                            if ((ClassGlobeValues.getInstance(getActivity())
                                    .getSearchCT() == 17)
                                    || (ClassGlobeValues.getInstance(
                                    getActivity()).getSearchCT() == 71)) {
                                tempState = "State";
                                setListView_ShowData(tempState);
                            } else {
                                ClassWS.getKeyWordAR(new SampleListener(),
                                        getActivity(), "AR", ClassGlobeValues
                                                .getInstance(getActivity())
                                                .getSearchCT()
                                                + "", "", pl);
                                tempState = "Area";
                            }
                        } else {
                            // Clearing pl makes later area fetches follow the state and city chain
                            // instead of the keyword request.
                            pl = "";
                            showProgress();
                            ClassGlobeValues.getInstance(getActivity())
                                    .setSearchCT(
                                            Integer.parseInt(listCTforSearch
                                                    .get(position)));
                            ClassGlobeValues
                                    .getInstance(getActivity())
                                    .setSearchCountry(
                                            listCountryforSerarch.get(position));
                            tempState = "State";
                            setListView_ShowData(tempState);
                        }

                    } else {
                        ClassDialog.NotHaveInterent(getActivity()); // Pop up notice
                        // Without network the click is ignored after the dialog.
                        return;
                    }
                }
                // The chosen state is stored; country 17 goes straight to areas, and every other
                // country goes to the city list.
                if (state.equals("State")) { // (State)
                    if (ClassOther.ISINTERNET((ConnectivityManager) getActivity()
                            .getSystemService(Context.CONNECTIVITY_SERVICE))) {

                        showProgress();

                        ClassGlobeValues.getInstance(getActivity())
                                .setSearchSA(
                                        Integer.parseInt(listSAforSearch
                                                .get(position)));

                        if (ClassGlobeValues.getInstance(getActivity())
                                .getSearchCT() == 17) {
                            tempState = "Area";
                        } else {
                            tempState = "City";
                        }
                        setListView_ShowData(tempState);

                    } else {
                        ClassDialog.NotHaveInterent(getActivity()); // Pop up notice
                        return;
                    }
                }

                if (state.equals("City")) { // City part

                    if (ClassOther.ISINTERNET((ConnectivityManager) getActivity()
                            .getSystemService(Context.CONNECTIVITY_SERVICE))) {

                        showProgress();

                        // The chosen city is stored and the area list for country, state and city
                        // is requested.
                        ClassGlobeValues.getInstance(getActivity())
                                .setSearchCY(
                                        Integer.parseInt(listCYforSearch
                                                .get(position)));
                        tempState = "Area";
                        setListView_ShowData(tempState);

                    } else {
                        ClassDialog.NotHaveInterent(getActivity()); // Pop up notice
                        return;
                    }
                }

                if (state.equals("Area") || state.equals("Search")) {
                    if (ClassOther.ISINTERNET((ConnectivityManager) getActivity()
                            .getSystemService(Context.CONNECTIVITY_SERVICE))) {

                        // The row item is the AreaTag; its index is the area's position in
                        // arOneHandle, which differs from the list position when order mode drops
                        // areas.
                        showMenu(((AreaTag) parent.getAdapter().getItem(position))
                                        .areaName,
                                ((AreaTag) parent.getAdapter().getItem(
                                        position)).index);

                    } else {
                        ClassDialog.NotHaveInterent(getActivity()); // Pop up notice
                        return;
                    }
                }
            }
        });

    }

    /**
     * Shows the action menu for one area. myCourse is false when the area id is already stored
     * locally; needsDownload is true unless IsDL maps the area name to true. The menu reads Agent
     * and Colormap from the area's first course, so the area must hold at least one course.
     */
    private void showMenu(final String areaName, final int areaIndex) {
        boolean myCourse = true;
        // areaIds is set by MyBecaonCosData in views, which runs before any list can be clicked.
        for (String ID : areaIds) {
            if (arOneHandle.get(areaIndex).getAreaId().equals(ID)) {
                myCourse = false;
                break;
            }
        }

        boolean isDL = false;
        // A missing entry means no locally stored course for this name, so a download is needed; a
        // true entry means at least one flag is set.
        if (IsDL.get(arOneHandle.get(areaIndex).getAreaName()) == null) {
            isDL = true;

        } else if (IsDL.get(arOneHandle.get(areaIndex).getAreaName())) {
            isDL = false;
        } else {
            isDL = true;
        }

        final boolean needsDownload = isDL;

        // Second argument is true only for an order-mode area whose first course has Agent 1;
        // fourth is true only outside order mode when that course has Colormap 1.
        SweetAlertMenu menu = new SweetAlertMenu(getActivity(), arOneHandle
                .get(areaIndex).getListCos().get(0).getAgent() == 1
                && is_order, myCourse,
                (arOneHandle.get(areaIndex).getListCos().get(0).getColormap() == 1
                        && !is_order));
        menu.setTitleText(arOneHandle.get(areaIndex).getAreaName())
                .setConfirmClickListener(
                        new SweetAlertMenu.OnSweetSelectListener() {

                            @Override
                            public void onSelect(View v) {
                                // btnAdd stores every course of the area locally and shows a
                                // success message; areaIds and IsDL are rebuilt only by
                                // MyBecaonCosData, so the menu flags change after the next start.
                                if (v.getId() == R.id.btnAdd) {
                                    Log.e("onClick", "btnAdd");
                                    // Cleared first so arOneCosHandle holds only this area's
                                    // courses, in list order.
                                    arOneCosHandle.clear();
                                    arOneHandle.get(areaIndex).MoveToFirst();
                                    for (ClassHandleOneGPSCos element : arOneHandle
                                            .get(areaIndex).getListCos()) {
                                        Log.e("onClick",
                                                arOneHandle.get(areaIndex)
                                                        .getAreaName() + ","
                                                        + element.getCosId());
                                        // NextForDL is called once per course after MoveToFirst,
                                        // and the whole area is written with All on each pass.
                                        arOneHandle.get(areaIndex)
                                                .NextForDL();
                                        arOneCosHandle.add(element);
                                        mDbHelper
                                                .MyBeaconCos_InsertIntoOrUpdate(
                                                        arOneHandle
                                                                .get(areaIndex),
                                                        "All");
                                    }
                                    Log.e("下載完畢", "資料已下載完");
                                    // Success message is posted to the UI thread.
                                    getActivity().runOnUiThread(new Runnable() {


                                        @Override
                                        public void run() {
                                            new SweetSuccess(getActivity()).setContentText("此球場內容已新增至收藏夾").show();

                                        }
                                    });

                                } else if (v.getId() == R.id.btnGPS) {
                                    // btnGPS opens play directly when data is already stored,
                                    // otherwise asks for the download size and downloads on
                                    // confirmation.
                                    Log.e("onClick", "完整下載球場");
                                    if (!ClassOther
                                            .ISINTERNET((ConnectivityManager) getActivity()
                                                    .getSystemService(
                                                            Context.CONNECTIVITY_SERVICE))) {
                                        ClassDialog.NotHaveInterent(getActivity());
                                        // Pop up
                                    } else {

                                        // Download flags are present, so play opens with the area
                                        // handler and this index.
                                        if (!needsDownload) {
                                            // already downloaded
                                            new ClassHandleGameOpening(
                                                    getActivity(), cHandleAR,
                                                    areaIndex);
                                        } else { // need download
                                            // Built with the first course's scorecard.
                                            final ClassDLCourseGPS dlGPs = new ClassDLCourseGPS(
                                                    getActivity(),
                                                    arOneHandle
                                                            .get(areaIndex)
                                                            .getListCos().get(0)
                                                            .getScorecard());
                                            // The last argument is the value dlGPs.new_save
                                            // returns, evaluated here when the request is built,
                                            // before the user confirms.
                                            ClassWS.GetTestDLCourse(
                                                    getActivity(),
                                                    new ClassBaseListener() {

                                                        @Override
                                                        public void onComplete(
                                                                Object json,
                                                                Object state) {

                                                            Log.d("test",
                                                                    (String) json);

                                                            try {
                                                                final JSONObject jsonObject = new JSONObject(
                                                                        (String) json);
                                                                // The confirm dialog appears only when the reply
                                                                // carries CourseZipSize; a reply without it, or one
                                                                // that fails to parse, shows nothing because the
                                                                // exceptions are swallowed.
                                                                if (!jsonObject
                                                                        .isNull("CourseZipSize")) {

                                                                    getActivity().runOnUiThread(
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
                                                                                                                // Confirmation starts the save of the area at
                                                                                                                // areaIndex.
                                                                                                                dlGPs.save(
                                                                                                                        arOneHandle,
                                                                                                                        areaIndex);

                                                                                                            }
                                                                                                        });
                                                                                        sw.setTitleText(
                                                                                                "此球道图下载流量约需"
                                                                                                        + jsonObject
                                                                                                        .getString("CourseZipSize")
                                                                                                        + "，确定下载?")
                                                                                                .show();



                                                                                    } catch (Exception e) {

                                                                                    }
                                                                                }
                                                                            });
                                                                }
                                                            } catch (Exception e) {

                                                            }
                                                        }
                                                    }, dlGPs.new_save(
                                                            arOneHandle,
                                                            areaIndex));
                                        }
                                    }
                                } else if (v.getId() == R.id.btnView) {
                                    // Details dialog gets the area id and name at areaIndex from
                                    // cHandleAR, the same index used for arOneHandle.
                                    Log.e("onClick", "查看球場資訊");
                                    CourseDetailDialog dialog = new CourseDetailDialog(
                                            getActivity(),
                                            cHandleAR.getListTYAR().get(
                                                    areaIndex),
                                            cHandleAR.getList().get(
                                                    areaIndex));
                                    dialog.show();
                                } else if (v.getId() == R.id.btnOrder) {

                                    // Opens Order with the area id, name and the area object
                                    // passed as a Parcelable extra.
                                    startActivity(new Intent()
                                            .putExtra(
                                                    "AreaId",
                                                    cHandleAR.getListTYAR()
                                                            .get(areaIndex))
                                            .putExtra(
                                                    "AreaName",
                                                    cHandleAR.getList()
                                                            .get(areaIndex))
                                            .putExtra("ClassHandleOneGPSAR",
                                                    (Parcelable) arOneHandle.get(areaIndex))
                                            .setClass(getActivity(),
                                                    Order.class));
                                }
                            }
                        });

        // starplay runs only for an area with stored download data, and then always receives
        // false.
        if (!isDL) {
            menu.starplay(isDL);
        }
        menu.show();
    }

    /**
     * Handles every ClassWS reply sent with new SampleListener. The state string picks the branch;
     * each known state matches one branch, and the AR branch returns early.
     */
    private class SampleListener extends ClassBaseListener {
        @Override
        public void onComplete(Object json, Object state) {
            try {
                Logger.json("test", (String) json);
                // DLPar replies form a chain: save the par data of the current course, mark it
                // updating, then request the next course; after the last course a Repeat request
                // is sent. With three courses, replies arrive at cosIndex 0, 1 and 2, and the
                // third triggers Repeat.
                if (state.equals("DLPar")) {
                    Log.e("onComplete",
                            "Complete "
                                    + arOneCosHandle.get(cosIndex).getCosId());

                    ClassSaveOrLoad.SavePar(getActivity(), (String) json,
                            arOneCosHandle.get(cosIndex).getCosId());
                    mDbHelper
                            .MyBeaconCos_Updating(arOneCosHandle
                                    .get(cosIndex).getCosId());
                    // Advanced before the size check so the next request targets the following
                    // course.
                    cosIndex++;
                    if (cosIndex < arOneCosHandle.size()) {
                        ClassWS.DLPar(new SampleListener(), null, "DLPar",
                                arOneCosHandle.get(cosIndex).getCosId());
                    } else {
                        // Sent once, after the last course, with selectAreaId.
                        Log.e(selectAreaId, "送出Repeat設定");
                        ClassWS.sendRepeat(new SampleListener(),
                                getActivity(), "Repeat", "1,2,3,4,5,6,7",
                                selectAreaId);
                    }
                }

                // Repeat ends the chain: progress is dismissed and the success message shown.
                if (state.equals("Repeat")) {
                    dismissProgress();

                    Log.e("下載完畢", "資料已下載完");
                    getActivity().runOnUiThread(new Runnable() {


                        @Override
                        public void run() {
                            new SweetSuccess(getActivity()).setContentText("此球場內容已新增至收藏夾").show();

                        }
                    });
                }

                // PL reply: country list from the reply plus a row for linktext with id 10000,
                // shown at the PL level.
                if (state.equals("PL")) {

                    cHandleCT = new ClassHandleCT(((String) json));
                    // The added row carries linktext as its name, which the Country click compares
                    // against.
                    cHandleCT.addList(linktext, "10000");
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            listCountryforSerarch = new ArrayList<String>(
                                    cHandleCT.getList());
                            listCTforSearch = new ArrayList<String>(
                                    cHandleCT.getListTYAR());
                            showList("PL");
                            getActivity().removeDialog(1);
                        }
                    });

                }

                // CT reply: the country list is shown on the UI thread while rows are cached here
                // in one transaction.
                if (state.equals("CT")) {
                    cHandleCT = new ClassHandleCT(((String) json));
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            listCountryforSerarch = new ArrayList<String>(
                                    cHandleCT.getList());
                            listCTforSearch = new ArrayList<String>(
                                    cHandleCT.getListTYAR());
                            showList("Country");
                            getActivity().removeDialog(1);
                        }
                    });

                    // save to local database
                    DBHelper.getDatabase().beginTransaction();
                    // replace inserts each row or overwrites a row with the same key, so fetching
                    // again refreshes the cache instead of duplicating it.
                    for (BroserDataSet broserDataSet : cHandleCT
                            .getBroserDataSet()) {
                        DBHelper.getDatabase().replace(
                                "SerachSeletion",
                                null,
                                broserDataSet.getContentValues());
                    }

                    DBHelper.getDatabase().setTransactionSuccessful();
                    DBHelper.getDatabase().endTransaction();

                }

                // SA reply: shows the state list and caches it like the country reply.
                if (state.equals("SA")) {

                    cHandleSA = new ClassHandleSA(((String) json));
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            listStateforSerarch = new ArrayList<String>(
                                    cHandleSA.getList());
                            listSAforSearch = new ArrayList<String>(
                                    cHandleSA.getListTYAR());
                            showList("State");
                            getActivity().removeDialog(1);
                            // A single state is selected automatically. If its id differs from the
                            // stored one, the city id is reset to 0 and the city name to null:
                            // stored state 4 with single state 9 gives state 9, city 0; the state
                            // name is set either way.
                            if (cHandleSA.getListTYAR().size() == 1) {
                                if (ClassGlobeValues
                                        .getInstance(getActivity())
                                        .getSearchSA() != Integer
                                        .parseInt(listSAforSearch.get(0))) {
                                    ClassGlobeValues
                                            .getInstance(getActivity())
                                            .setSearchSA(
                                                    Integer.parseInt(listSAforSearch
                                                            .get(0)));
                                    ClassGlobeValues.getInstance(getActivity())
                                            .setSearchCY(0);
                                    ClassGlobeValues.getInstance(getActivity())
                                            .setSearchCity(null);
                                }
                                ClassGlobeValues.getInstance(getActivity())
                                        .setSearchState(
                                                listStateforSerarch.get(0));

                            }
                        }
                    });

                    DBHelper.getDatabase().beginTransaction();
                    for (BroserDataSet broserDataSet : cHandleSA
                            .getBroserDataSet()) {
                        DBHelper.getDatabase().replace(
                                "SerachSeletion",
                                null,
                                broserDataSet.getContentValues());
                    }

                    DBHelper.getDatabase().setTransactionSuccessful();
                    DBHelper.getDatabase().endTransaction();

                }

                // CY reply: shows the city list, auto-selects a single city the same way, and
                // caches the rows.
                if (state.equals("CY")) {

                    cHandleCY = new ClassHandleCY(((String) json));
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            listCityforSerarch = new ArrayList<String>(
                                    cHandleCY.getList());
                            listCYforSearch = new ArrayList<String>(
                                    cHandleCY.getListTYAR());
                            showList("City");
                            getActivity().removeDialog(1);
                            if (cHandleCY.getListTYAR().size() == 1) {
                                if (ClassGlobeValues
                                        .getInstance(getActivity())
                                        .getSearchCY() != Integer
                                        .parseInt(listCYforSearch.get(0))) {
                                    ClassGlobeValues
                                            .getInstance(getActivity())
                                            .setSearchCY(
                                                    Integer.parseInt(listCYforSearch
                                                            .get(0)));

                                }

                                ClassGlobeValues.getInstance(getActivity())
                                        .setSearchCity(
                                                listCityforSerarch.get(0));
                            }
                        }
                    });
                    DBHelper.getDatabase().beginTransaction();
                    for (BroserDataSet broserDataSet : cHandleCY
                            .getBroserDataSet()) {
                        DBHelper.getDatabase().replace(
                                "SerachSeletion",
                                null,
                                broserDataSet.getContentValues());
                    }

                    DBHelper.getDatabase().setTransactionSuccessful();
                    DBHelper.getDatabase().endTransaction();
                    // The database is closed after the city rows are committed.
                    DBHelper.getDatabase().close();
                }

                // AR reply: arOneHandle is replaced by the handler's area list, then the area list
                // is shown.
                if (state.equals("AR")) {
                    Log.e("", (String) json);
                    cHandleAR = new ClassHandleGPSAR(((String) json));
                    // The old list is emptied before arOneHandle points to the new one.
                    arOneHandle.clear();
                    arOneHandle = (ArrayList<ClassHandleOneGPSAR>) cHandleAR
                            .getListClassAR();

                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            listAreaforSerarch = new ArrayList<String>(
                                    cHandleAR.getList());
                            listARforSearch = new ArrayList<String>(
                                    cHandleAR.getListTYAR());
                            showList("Area");
                            if (cHandleAR.getListTYAR().size() == 0) { // no courses found here
                                DIALOG_Mapping(
                                        getText(R.string.search_NoCosHere)
                                                .toString(),
                                        getActivity());
                            }
                            getActivity().removeDialog(1);
                            listview.setFocusable(true);
                        }
                    });

                    // Returns after the AR branch, so no later state is tested.
                    return;

                }

                // Search reply: same as AR but shown at the Search level and without the
                // empty-result dialog.
                if (state.equals("Search")) {
                    cHandleAR = new ClassHandleGPSAR(((String) json));
                    arOneHandle.clear();
                    arOneHandle = (ArrayList<ClassHandleOneGPSAR>) cHandleAR
                            .getListClassAR();

                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            listAreaforSerarch = new ArrayList<String>(
                                    cHandleAR.getList());
                            listARforSearch = new ArrayList<String>(
                                    cHandleAR.getListTYAR());
                            showList("Search");
                            getActivity().removeDialog(1);
                            listview.setFocusable(true);
                        }
                    });

                }

            } catch (JSONException e) {
                // A reply that fails to parse dismisses progress and requests the state list for
                // the current country, which this listener will show, plus the country list into
                // the lists only. Only JSONException is caught.
                dismissProgress();
                ClassWS.getSA(new SampleListener(), getActivity(), "SA",
                        ClassGlobeValues.getInstance(getActivity())
                                .getSearchCT()
                                + "", pl);
                ClassWS.getCT(new BackDataDownloadListener(), getActivity(),
                        "CT", pl);
            }
        }

        /**
         * Offered when an area list is empty: the cancel-labelled button steps back a level, and
         * the other opens an email composer.
         */
        public void DIALOG_Mapping(String msg, Context c) {
            new AlertDialog.Builder(c)
                    .setMessage(msg)
                    .setPositiveButton((String) getText(R.string.cancel),
                            new AlertDialog.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // performClick runs the back-button handler, moving up from
                                    // the empty area list.
                                    btnTitleBtnL.performClick();

                                }
                            })
                    .setNegativeButton(
                            (String) getText(R.string.MappingDetail),
                            new AlertDialog.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Sends an ACTION_SEND intent whose subject is the
                                    // MappingDetail text and whose body is empty.
                                    Intent mEmailIntent = new Intent(
                                            Intent.ACTION_SEND);
                                    mEmailIntent.setType("plain/text");
                                    String[] EmailReceiver = new String[]{"mapping@courses.example"};
                                    String EmailTitle = getText(
                                            R.string.MappingDetail).toString();
                                    String EmailBody = "";
                                    mEmailIntent.putExtra(Intent.EXTRA_EMAIL,
                                            EmailReceiver);
                                    mEmailIntent.putExtra(Intent.EXTRA_SUBJECT,
                                            EmailTitle);
                                    mEmailIntent.putExtra(Intent.EXTRA_TEXT,
                                            EmailBody);
                                    startActivity(mEmailIntent);

                                }
                            }).show();
        }

    }

    /**
     * Parses replies into the lists without calling showList or writing the cache, so the screen
     * keeps its current adapter. Only JSONException is caught, and it only dismisses progress.
     */
    private class BackDataDownloadListener extends ClassBaseListener {

        @Override
        public void onComplete(Object json, Object state) {

            try {

                if (state.equals("CT")) {

                    cHandleCT = new ClassHandleCT(((String) json));
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            listCountryforSerarch = new ArrayList<String>(
                                    cHandleCT.getList());
                            listCTforSearch = new ArrayList<String>(
                                    cHandleCT.getListTYAR());
                            getActivity().removeDialog(1);
                        }
                    });

                }

                if (state.equals("SA")) {

                    cHandleSA = new ClassHandleSA(((String) json));
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            listStateforSerarch = new ArrayList<String>(
                                    cHandleSA.getList());
                            listSAforSearch = new ArrayList<String>(
                                    cHandleSA.getListTYAR());
                            getActivity().removeDialog(1);
                            if (cHandleSA.getListTYAR().size() == 1) {
                                if (ClassGlobeValues
                                        .getInstance(getActivity())
                                        .getSearchSA() != Integer
                                        .parseInt(listSAforSearch.get(0))) {
                                    ClassGlobeValues
                                            .getInstance(getActivity())
                                            .setSearchSA(
                                                    Integer.parseInt(listSAforSearch
                                                            .get(0)));
                                    ClassGlobeValues.getInstance(getActivity())
                                            .setSearchCY(0);
                                    ClassGlobeValues.getInstance(getActivity())
                                            .setSearchCity(null);
                                }
                                ClassGlobeValues.getInstance(getActivity())
                                        .setSearchState(
                                                listStateforSerarch.get(0));

                            }
                        }
                    });

                }

                // An AR reply here is parsed with ClassHandleCY and fills the city lists,
                // auto-selecting a single city as in SampleListener.
                if (state.equals("AR")) {

                    cHandleCY = new ClassHandleCY(((String) json));
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            listCityforSerarch = new ArrayList<String>(
                                    cHandleCY.getList());
                            listCYforSearch = new ArrayList<String>(
                                    cHandleCY.getListTYAR());
                            getActivity().removeDialog(1);
                            if (cHandleCY.getListTYAR().size() == 1) {
                                if (ClassGlobeValues
                                        .getInstance(getActivity())
                                        .getSearchCY() != Integer
                                        .parseInt(listCYforSearch.get(0))) {
                                    ClassGlobeValues
                                            .getInstance(getActivity())
                                            .setSearchCY(
                                                    Integer.parseInt(listCYforSearch
                                                            .get(0)));

                                }

                                ClassGlobeValues.getInstance(getActivity())
                                        .setSearchCity(
                                                listCityforSerarch.get(0));
                            }
                        }
                    });

                }

            } catch (JSONException e) {

                dismissProgress();
            }
        }

    }

    /**
     * State list adapter reading listStateforSerarch and listSAforSearch directly; both lists must
     * have the same length, since the count comes from the id list and the text from the name
     * list.
     */
    private class ClassStateListSearchAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public ClassStateListSearchAdapter() {

            mInflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            // A null id list counts as empty.
            return listSAforSearch == null ? 0 : listSAforSearch.size();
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
            ClassViewTagForListSearchContent vt;
            int listview_pos = position + 0;
            View row = convertView;
            if (row == null) {
                row = mInflater.inflate(R.layout.lv_one_item_content, null);
                row.setBackgroundResource(R.drawable.trasafe_type2);
                row.setBackgroundResource(R.drawable.trasafe_type2);
                vt = new ClassViewTagForListSearchContent(
                        (LinearLayout) row
                                .findViewById(R.id.LLListSearch_LVOneItemContent),
                        (TextView) row
                                .findViewById(R.id.txtListSearch_LVOneItemContent_ItemName));
                row.setTag(vt);
            } else {
                vt = (ClassViewTagForListSearchContent) row.getTag();
            }

            vt.txtItemName.setText(listStateforSerarch.get(listview_pos));
            // Backgrounds: a lone row gets type4, the first row type1, the last type3; middle rows
            // keep the type2 set on the row at inflation.
            if ((listview_pos == 0)
                    && (listSAforSearch.size() == 1)) {
                vt.LL.setBackgroundResource(R.drawable.trasafe_type4);
            } else if (listview_pos == 0) {
                vt.LL.setBackgroundResource(R.drawable.trasafe_type1);
            } else if (listview_pos == listSAforSearch.size() - 1) {
                vt.LL.setBackgroundResource(R.drawable.trasafe_type3);
            }

            return row;
        }
    }

    /**
     * City list adapter with the same layout and background rules, over listCityforSerarch and
     * listCYforSearch.
     */
    private class ClassCityListSearchAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public ClassCityListSearchAdapter() {
            mInflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return listCYforSearch == null ? 0 : listCYforSearch.size();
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
            ClassViewTagForListSearchContent vt = null;
            int listview_pos = position + 0;
            View row = convertView;
            if (row == null) {
                row = mInflater.inflate(R.layout.lv_one_item_content, null);
                row.setBackgroundResource(R.drawable.trasafe_type2);
                row.setBackgroundResource(R.drawable.trasafe_type2);
                vt = new ClassViewTagForListSearchContent(
                        (LinearLayout) row
                                .findViewById(R.id.LLListSearch_LVOneItemContent),
                        (TextView) row
                                .findViewById(R.id.txtListSearch_LVOneItemContent_ItemName));
                row.setTag(vt);
            } else {
                vt = (ClassViewTagForListSearchContent) row.getTag();
            }

            vt.txtItemName.setText(listCityforSerarch.get(listview_pos));
            if ((listview_pos == 0)
                    && (listCYforSearch.size() == 1)) {
                vt.LL.setBackgroundResource(R.drawable.trasafe_type4);
            } else if (listview_pos == 0) {
                vt.LL.setBackgroundResource(R.drawable.trasafe_type1);
            } else if (listview_pos == listCYforSearch.size() - 1) {
                vt.LL.setBackgroundResource(R.drawable.trasafe_type3);
            }

            return row;
        }
    }

    /**
     * Country list adapter with the same rules, over listCountryforSerarch and listCTforSearch.
     */
    private class ClassCountryListSearchAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public ClassCountryListSearchAdapter() {
            mInflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return listCTforSearch == null ? 0 : listCTforSearch.size();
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
            ClassViewTagForListSearchContent vt;
            View row = convertView;
            if (row == null) {
                row = mInflater.inflate(R.layout.lv_one_item_content, null);
                row.setBackgroundResource(R.drawable.trasafe_type2);
                vt = new ClassViewTagForListSearchContent(
                        (LinearLayout) row
                                .findViewById(R.id.LLListSearch_LVOneItemContent),
                        (TextView) row
                                .findViewById(R.id.txtListSearch_LVOneItemContent_ItemName));
                row.setTag(vt);
            } else {
                vt = (ClassViewTagForListSearchContent) row.getTag();
            }
            vt.txtItemName.setText(listCountryforSerarch.get(position));
            if ((position == 0) && (listCTforSearch.size() == 1)
                    ) {
                vt.LL.setBackgroundResource(R.drawable.trasafe_type4);
            } else if (position == 0) {
                vt.LL.setBackgroundResource(R.drawable.trasafe_type1);
            } else if (position == listCTforSearch.size() - 1) {
                vt.LL.setBackgroundResource(R.drawable.trasafe_type3);
            }
            return row;
        }
    }

    /**
     * Adapter used by showList for the country, state and city levels, backed by one handler.
     * getCount uses the name list, and getItem returns the id at the same position.
     */
    private class ClassListSearchAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        SearchListInterface serachList;

        ClassListSearchAdapter(SearchListInterface serachList) {
            this.serachList = serachList;
            mInflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            // A null handler throws here, so the handler for the level must be set before the
            // adapter is built.
            return serachList.getList().size();
        }

        @Override
        public Object getItem(int position) {
            // Items are id strings, not the positions the older adapters return.
            return serachList.getListTYAR().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ClassViewTagForListSearchContent vt;
            View row = convertView;
            if (row == null) {
                row = mInflater.inflate(R.layout.lv_one_item_content, null);
                row.setBackgroundResource(R.drawable.trasafe_type2);
                vt = new ClassViewTagForListSearchContent(
                        (LinearLayout) row
                                .findViewById(R.id.LLListSearch_LVOneItemContent),
                        (TextView) row
                                .findViewById(R.id.txtListSearch_LVOneItemContent_ItemName));
                row.setTag(vt);
            } else {
                vt = (ClassViewTagForListSearchContent) row.getTag();
            }
            vt.txtItemName.setText(serachList.getList().get(position));
            if ((position == 0) && (serachList.getList().size() == 1)
                    ) {
                vt.LL.setBackgroundResource(R.drawable.trasafe_type4);
            } else if (position == 0) {
                vt.LL.setBackgroundResource(R.drawable.trasafe_type1);
            } else if (position == serachList.getList().size() - 1) {
                vt.LL.setBackgroundResource(R.drawable.trasafe_type3);
            }
            return row;
        }
    }

    /**
     * Builds one AreaTag per area from arOneHandle and shows name, price and return price per row.
     */
    private class ClassAreaListSearchAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        List<Boolean> listARforHasBeacon = new ArrayList<Boolean>();
        List<String> showList = new ArrayList<String>();
        List<String> showListId = new ArrayList<String>();

        private HashMap<String, String> priceMap = new HashMap<String, String>();
        private HashMap<String, String> returnMap = new HashMap<String, String>();

        private List<AreaTag> areaTags = new ArrayList<AreaTag>();

        /**
         * Each tag keeps its position in arOneHandle as index, so showMenu can find the area even
         * when rows are dropped.
         */
        public ClassAreaListSearchAdapter() {
            mInflater = LayoutInflater.from(getActivity());

            if (arOneHandle != null) {
                for (int i = 0; i < arOneHandle.size(); i++) {
                    ClassHandleOneGPSAR oneAR = arOneHandle.get(i);
                    boolean isBeacon = false;
                    AreaTag tag = new AreaTag();
                    tag.areaId = oneAR.getAreaId();
                    tag.areaName = oneAR.getAreaName();
                    tag.one = oneAR;
                    tag.index = i;
                    // Price, return price, Agent and Colormap are overwritten for each course, so
                    // the tag ends with the values of the area's last course.
                    for (ClassHandleOneGPSCos oneCos : oneAR.getListCos()) {
                        tag.price = oneCos.getPrice();
                        tag.returnPrice = oneCos.getReturnPrice();
                        Log.d("t-image", oneCos.getImage());
                        tag.Agent = oneCos.getAgent();
                        tag.com = oneCos.getColormap();

                        priceMap.put(oneAR.getAreaName(), oneCos.getPrice());
                        returnMap.put(oneAR.getAreaName(),
                                oneCos.getReturnPrice());

                        // isBeacon is reassigned for each course, so it reflects only the last
                        // course: true when its major or minor is non-empty.
                        if (!oneCos.getMajor().equals("")
                                || !oneCos.getMinor().equals("")) {
                            isBeacon = true;
                        } else {
                            isBeacon = false;
                        }
                    }
                    listARforHasBeacon.add(isBeacon);

                    // Order mode keeps only areas whose last course has Agent 1; otherwise every
                    // area is listed.
                    if (is_order) {
                        if (tag.Agent == 1) {
                            areaTags.add(tag);
                        }
                    } else {
                        areaTags.add(tag);
                    }
                }
            }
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
            ClassViewTagForNearbyContent vt;
            int listview_pos = position + 0;
            View row = convertView;
            if (row == null) {
                row = mInflater.inflate(R.layout.lv_browse_item, null);
                row.setBackgroundResource(R.drawable.trasafe_type2);
                vt = new ClassViewTagForNearbyContent((ImageView) row
                        .findViewById(R.id.lv_one_item_mycourse_imageview),
                        (RelativeLayout) row
                                .findViewById(R.id.lv_one_item_mycourse_relative),
                        (LinearLayout) row.findViewById(R.id.ItemLayout),
                        (CheckBox) row.findViewById(R.id.ItemCheck),
                        (TextView) row.findViewById(R.id.ItemName),
                        (ImageView) row.findViewById(R.id.ItemArrow),
                        ((TextView) row.findViewById(R.id.Price_text)),
                        ((TextView) row.findViewById(R.id.returnPrice_text)));
                row.setTag(vt);

            } else {
                vt = (ClassViewTagForNearbyContent) row.getTag();
            }

            vt.lv_one_item_mycourse_relative.setVisibility(View.VISIBLE);
            vt.lv_one_item_mycourse_imageview.setVisibility(View.VISIBLE);

            // Order mode hides the image and shows the relative layout; otherwise the relative
            // layout is hidden and the image stays visible only when com is 1.
            if (is_order) {
                vt.lv_one_item_mycourse_imageview
                        .setVisibility(View.INVISIBLE);
                vt.lv_one_item_mycourse_relative.setVisibility(View.VISIBLE);
            } else {
                vt.lv_one_item_mycourse_relative.setVisibility(View.INVISIBLE);

                if (areaTags.get(position).com != 1) {
                    vt.lv_one_item_mycourse_imageview
                            .setVisibility(View.INVISIBLE);
                }

            }

            vt.ItemCheck.setVisibility(View.INVISIBLE);
            vt.ItemCheck.setClickable(false);
            vt.ItemCheck.getLayoutParams().width = 5;
            // A price of 0 blanks the price, and a price or return price of 0 blanks the return
            // price: price 1200 with return 0 shows only the price label and the formatted 1200.
            boolean show = areaTags.get(position).returnPrice.equals("0");
            boolean priceMapbool = areaTags.get(position).price.equals("0");

            // Label and formatted number are joined only for a non-zero price.
            vt.price.setText(priceMapbool ? "" : getResources().getString(
                    R.string.price_token)
                    + ClassWS.NumberFormat(areaTags.get(position).price));

            vt.returnPrice.setText((priceMapbool || show) ? "" : getResources().getString(
                    R.string.returnPrice)
                    + ClassWS.NumberFormat(areaTags.get(position).returnPrice));

            vt.txtItemName.setText(areaTags.get(position).areaName);

            if ((listview_pos == 0) && (showList.size() == 1)) {
                vt.LL.setBackgroundResource(R.drawable.trasafe_type4);
            } else if (listview_pos == 0) {
                vt.LL.setBackgroundResource(R.drawable.trasafe_type1);
            } else if (listview_pos == showList.size() - 1) {
                vt.LL.setBackgroundResource(R.drawable.trasafe_type3);
            }

            return row;
        }

    }
}
