/*
 * Shows the user's saved golf courses, loaded from a local database, either as a grid of
 * LinearMyCourseItem cards or, in edit mode, as a checkable ListView backed by
 * ClassMyCourseAdapter. The mode string in the fragment arguments decides which courses appear and
 * which actions the per-course menu offers. onResume re-reads the mode, registers a broadcast
 * receiver and calls viewsShow, which reloads the courses through getMyCourse and rebuilds the
 * grid. getMyCourse may request prices, which WebClient stores before broadcasting
 * "add_new_course" to redraw. Deletion sends one "Repeat" request per ticked course in sequence
 * through WebServiceListener, then deletes the rows locally. Both views rebuild the shared IsDL
 * flags, which showMenu reads by course index.
 */
package com.calnozo.smartwatch.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.CalraVo.SweetAlertDialog;
import com.CalraVo.SweetMyCourseMenu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calnozo.gps.ClassHandleGPSAR;
import com.calnozo.gps.ClassHandleOneGPSAR;
import com.calnozo.gps.ClassHandleOneGPSCos;
import com.calnozo.gps.ReturnPriceBecanCos;
import com.calnozo.smartwatch.Golf.ClassBaseListener;
import com.calnozo.smartwatch.Golf.ClassDialog;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassOther;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.MyCourse.ClassPlayRound;
import com.calnozo.smartwatch.Golf.MyCourse.ClassViewTagForMyCourseViewContent;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;

import homepage.timeline.LinearViewItem;
import homepage.timeline.TwoLinearLayoutGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A single instance is shared through the static field, so its cached view, ticked selections and
 * loaded courses survive between showings.
 */
public class MyCourseFragment extends BaseFragment {


    /**
     * Holds the one instance that newInstance hands out; nothing here resets it to null.
     */
    private static MyCourseFragment                 fragment;
    private TextView                                txtTitle ,     txtRound;
    private Button                                  btnRight ,     btnDelete;
    private ClassGlobeValues                        values;
    /**
     * Courses read from the database by getMyCourse; its id, name and per-course lists are all
     * read here with the same position, the course index that AreaTag.index and showMenu use.
     */
    private ClassHandleGPSAR cHandleAR , cARForDL;
    private ClassHandleOneGPSAR cOneARForDL;
    private ListView                                listview1;
    private ScrollView                              mycourse_ScrollView;
    private LinearLayout                            mycourse_rootView , LLDelete , LLRound , LL;
    /**
     * Root view inflated once and returned on every onCreateView, so widget references and their
     * state persist when the view is re-created.
     */
    private View view;
    /**
     * True while the checkable ListView is shown; item taps open the menu only when it is false.
     */
    private boolean isEdit = false;
    /**
     * Download flag per course, indexed by course index rather than row, and rebuilt by each
     * ClassMyCourseAdapter or LinearMyCourseItem constructor; in order mode it still gets an entry
     * for every course, including those filtered out of the rows.
     */
    private ArrayList<Boolean> IsDL;
    private List<String> listItemsID;
    private List<String> listItemsName;
    /**
     * Display names of the courses ticked for deletion, in tick order; names act as keys, so two
     * courses with the same name share one entry.
     */
    private ArrayList<String>chooseList = new ArrayList<String>();
    /**
     * Maps each ticked name to its course id, the value sent in that course's Repeat request.
     */
    private HashMap<String, String> chooseCourseId = new HashMap<String, String>();

    /**
     * Day-only pattern: formatting and then parsing a timestamp drops the time of day, so
     * getMyCourse compares by calendar date.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Mode string from the arguments: "order" switches to booking mode, and "gps" hides the back
     * button in views().
     */
    String tag = null;
    DBHelper mHelper;


    /**
     * Writes the current mode back into the arguments bundle so restoreArguments finds it after
     * the view or state is torn down; it expects arguments to be set, as newInstance does.
     */
    private void saveStateToArguments() {
        Bundle b = getArguments();
        b.putString("tag", tag);
    }

    /**
     * Returns the shared instance, in the mode that _tag names; its view takes the mode when it is
     * next shown.
     */
    public static Fragment newInstance(String _tag) {
        // The first call builds the instance with a fresh arguments bundle; later calls only
        // overwrite the tag in the existing bundle instead of calling setArguments again.
        if (fragment == null) {
            fragment = new MyCourseFragment();
            Bundle savaState = new Bundle();
            //---------------------------
            // 狀態儲存
            // ---------------------------
            String tag = _tag;
            savaState.putString("tag", tag);
            fragment.setArguments(savaState);
        } else {
            // The new mode takes effect the next time onResume or onActivityCreated calls
            // restoreArguments.
            fragment.getArguments().putString("tag", _tag);
        }
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d("=====>", "MyCourseFragment onAttach");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.e("onSaveInstanceState", "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        saveStateToArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater ,  ViewGroup container ,     Bundle savedInstanceState) {
        Log.d("=====>", "MyCourseFragment onCreateView");
        // Inflates only once. On later calls the cached view is first detached from its old
        // parent, because a view can have only one parent and adding it again would throw.
        if ( view == null ) {
            view = inflater.inflate(R.layout.mycourse_new , container , false);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if ( parent != null ) {
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("=====>", "MyCourseFragment onActivityCreated");
        values = ClassGlobeValues.getInstance(getActivity());
        mHelper = DBHelper.createDB(getActivity());
        // Order matters: restoreArguments must set tag before views() reads it, and views() must
        // look up the widgets before listener() attaches handlers to them.
        restoreArguments();
        views();
        listener();
    }

    /**
     * Booking-mode flag derived from tag; it decides course filtering, icons, price text and the
     * menu options.
     */
    boolean is_order = false;

    /**
     * Any exception, for example from a missing tag, is swallowed. tag may then be null while
     * is_order keeps its previous value, and false is returned.
     */
    private boolean restoreArguments() {
        boolean restored = false;
        try {
            Bundle b = getArguments();
            tag = b.getString("tag");
            Log.d("BrowseFragment", tag);
            is_order = b.getString("tag").equals("order") ? true : false;
            restored = true;
        } catch (Exception e) {
            ;
        }
        return restored;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saves the mode before the view is released so a later re-creation restores the same
        // mode.
        saveStateToArguments();
    }

    private void views() {
        txtTitle = (TextView) getView().findViewById(R.id.txtTitleText);
        String appendstr = "";
        // Title prefix: the booking label is used only for "order"; every other mode, "gps"
        // included, shows the play label.
        if (tag.equals("order"))
            appendstr = getString(R.string.home_order);
        else
            appendstr = getString(R.string.home_play);
        txtTitle.setText(appendstr + "-" + getString(R.string.MyCourse));
        txtTitle.getPaint().setFakeBoldText(true);
        btnRight = (Button) getView().findViewById(R.id.btnTitleBtnRight);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText(R.string.Edit);
        btnTitleBtnL = (Button) getView().findViewById(R.id.btnTitleBtnLeft);
        // The back button is hidden only in "gps" mode.
        btnTitleBtnL.setVisibility(tag.equals("gps") ? View.GONE : View.VISIBLE);
        btnTitleBtnL.setText(R.string.back_to_home);
        LLRound = (LinearLayout) getView().findViewById(R.id.LLMyCourse_Round);
        txtRound = (TextView) getView().findViewById(R.id.txtMyCourse_Round);
        LL = (LinearLayout) getView().findViewById(R.id.LLMyCourse);
        mycourse_rootView = (LinearLayout) getView().findViewById(R.id.mycourse_rootview);
        mycourse_ScrollView = (ScrollView) getView().findViewById(R.id.mycourse_ScrollView);
        listview1 = (ListView) getView().findViewById(R.id.LV_MyCourse);
        listview1.setDivider(null);
        LLDelete = (LinearLayout) getView().findViewById(R.id.LLMyCourseDelete);
        btnDelete = (Button) getView().findViewById(R.id.btnMyCourse_Delete);
        btnDelete.setText(R.string.delete);
        // The background is set on the cached root, so it follows is_order as read at this point.
        view.setBackgroundResource(is_order ? R.drawable.isorder_backgroup : R.drawable.play_backgroup);

    }


    private void listener() {
        // 按繼續球場
        LLRound.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Refreshes the play round from its stored file before its index is read.
                ClassGlobeValues
                        .getInstance(getActivity())
                        .getPlayRound()
                        .CheckAndLoadFile();
                ClassPlayRound cPR = ClassGlobeValues.getInstance(getActivity()).getPlayRound();
                if ( cPR.getIndexOfPlay() == 0f || cPR.getIndexOfPlay() == 9.5f ) {
                    // Opens SelectHole with IS_NEW passed as false.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("IS_NEW" , false);
                    intent.putExtras(bundle);
                    intent.setClass(getActivity() , SelectHole.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("IS_NEW" , false);
                    intent.putExtras(bundle);
                    intent.setClass(getActivity() , SelectHole.class);
                    startActivity(intent);
                }
            }
        });

        // 按各場地
        listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView< ? > parent , View clickedView , int index , long id) {
                // Taps are ignored in edit mode, where rows only toggle checkboxes. The AreaTag's
                // index, not the row position, is passed so showMenu addresses the right course
                // when order mode has filtered rows out.
                if ( !isEdit ) {
                    showMenu(((AreaTag) parent.getAdapter().getItem(index)).areaName ,
                            ((AreaTag) parent.getAdapter().getItem(index)).index);
                }
            }
        });

        // 按右上Edit
        btnRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the mode. Leaving edit mode restores the round banner and rebuilds the
                // grid from a fresh LinearMyCourseItem; entering it swaps in a new
                // ClassMyCourseAdapter list. Ticked names in chooseList are kept across toggles.
                if ( isEdit ) {
                    isEdit = false;
                    LLDelete.setVisibility(View.GONE);
                    ClassPlayRound cPR = ClassGlobeValues.getInstance(getActivity()).getPlayRound();
                    if ( cPR.IsRunning() ) {
                        LLRound.setVisibility(View.VISIBLE);
                        txtRound.setVisibility(View.VISIBLE);
                        txtRound.setText(cPR.getAreaName());
                    } else {
                        LLRound.setVisibility(View.GONE);
                        txtRound.setVisibility(View.GONE);
                    }
                    // The grid is rebuilt rather than reshown, so it reflects the courses as
                    // currently loaded; constructing the item also rebuilds IsDL.
                    mycourse_rootView.removeAllViews();
                    TwoLinearLayoutGroup twoLinearLayoutGroup = new TwoLinearLayoutGroup(
                            getActivity() ,
                            mycourse_rootView);
                    twoLinearLayoutGroup.setViewObject(new LinearMyCourseItem());
                    mycourse_ScrollView.setVisibility(View.VISIBLE);
                    mycourse_rootView.setVisibility(View.VISIBLE);
                    listview1.setVisibility(View.GONE);
                    btnRight.setText(R.string.Edit);
                } else {
                    isEdit = true;
                    LLDelete.setVisibility(View.VISIBLE);
                    LLRound.setVisibility(View.GONE);
                    txtRound.setVisibility(View.GONE);
                    mycourse_rootView.setVisibility(View.GONE);
                    mycourse_ScrollView.setVisibility(View.GONE);
                    listview1.setVisibility(View.VISIBLE);
                    // A new adapter each time rebuilds the rows from cHandleAR and resets IsDL.
                    ClassMyCourseAdapter adapter = new ClassMyCourseAdapter();
                    listview1.setAdapter(adapter);
                    btnRight.setText(R.string.cancel);
                }
            }
        });

        btnTitleBtnL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BackToMain();
            }
        });

        // 按下刪除
        btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deleting needs the network, because each course is cancelled on the server
                // before its local row is removed.
                if ( !ClassOther.ISINTERNET((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)) ) {
                    // Alert a dialog
                    ClassDialog.NotHaveInterent(getActivity());
                } else {
                    showProgress();
                    // Restarts at the first ticked course; WebServiceListener advances index after
                    // each reply.
                    index = 0;
                    sendRepeatToCancel();
                }
            }
        });
    }

    int index = 0;

    /**
     * Sends one Repeat request with value -1 for chooseList[index]. The next request is sent only
     * from the previous reply, so requests go one at a time in tick order. With nothing ticked it
     * just closes the progress dialog. Example: ticked [A, B] sends A's id, then B's id on the
     * reply, and then both are deleted locally.
     */
    private void sendRepeatToCancel() {
        if ( chooseList != null && chooseList.size() > 0 ) {
            ClassWS.sendRepeat(new WebServiceListener() ,
                    getActivity() , "Repeat" , "-1" , chooseCourseId.get(chooseList.get(index)));
        } else {
            dismissProgress();
        }
    }

    private void viewsShow() {
        // 取得是否下過場地資訊
        getMyCourse();
        // In edit mode the banner stays hidden and the delete bar is shown. Otherwise the banner
        // appears only while a round is running, labelled with that round's course name.
        if ( isEdit ) {
            LLRound.setVisibility(View.GONE);
            txtRound.setVisibility(View.GONE);
            LLDelete.setVisibility(View.VISIBLE);
        } else {
            ClassPlayRound cPR = ClassGlobeValues
                    .getInstance(getActivity())
                    .getPlayRound();
            if ( cPR.IsRunning() ) {
                LLRound.setVisibility(View.VISIBLE);
                txtRound.setVisibility(View.VISIBLE);
                txtRound.setText(cPR.getAreaName());
            } else {
                LLRound.setVisibility(View.GONE);
                txtRound.setVisibility(View.GONE);
            }
            LLDelete.setVisibility(View.GONE);
        }
        // Whatever the mode, the grid is rebuilt from the freshly loaded courses and the list view
        // is hidden.
        mycourse_rootView.removeAllViews();
        TwoLinearLayoutGroup twoLinearLayoutGroup = new TwoLinearLayoutGroup(getActivity() , mycourse_rootView);
        twoLinearLayoutGroup.setViewObject(new LinearMyCourseItem());
        mycourse_rootView.setVisibility(View.VISIBLE);
        listview1.setVisibility(View.GONE);
    }

    /**
     * Edit-mode rows, one per course (only Agent 1 courses in order mode), each with a checkbox
     * that records the course in chooseList and chooseCourseId.
     */
    private class ClassMyCourseAdapter extends BaseAdapter {
        private LayoutInflater      mInflater;

        // ---------------- value ----------------
        private HashMap<String , String> priceMap = new HashMap<>();
        private HashMap<String , String> returnMap = new HashMap<>();
        /**
         * Rows in display order; each AreaTag keeps its course index for lookups in cHandleAR.
         */
        private List<AreaTag> areaTags = new ArrayList<>();

        // ---------------- init ----------------
        public ClassMyCourseAdapter() {
            mInflater = LayoutInflater.from(getActivity());
            // Without a course list the adapter stays empty and IsDL is left as it was.
            if ( cHandleAR.getListArea() != null ) {
                IsDL = new ArrayList<Boolean>();
                List<ClassHandleOneGPSAR> ars = cHandleAR.getListClassAR();
                for ( int i = 0 ; i < ars.size() ; i++ ) {
                    ClassHandleOneGPSAR ar = ars.get(i);
                    boolean cosHasDL = false;
                    AreaTag tag = new AreaTag();
                    tag.areaName = ar.getAreaName();
                    tag.areaId = ar.getAreaId();
                    tag.one = ar;
                    tag.index = i;
                    // Price, return price, agent and colour-map value are overwritten on each
                    // pass, so the row shows the values of the area's last course entry.
                    for ( ClassHandleOneGPSCos cos : ar.getListCos() ) {
                        tag.price = cos.getPrice();
                        tag.returnPrice = cos.getReturnPrice();
                        tag.Agent = cos.getAgent();
                        tag.com = cos.getColormap();
                        // 確認是否已下載
                        if ( cos.IsDLCos() || cosHasDL ) {
                            cosHasDL = true;
                        } else {
                            cosHasDL = false;
                        }
                        if ( cos.IsDLMap() || cosHasDL ) {
                            cosHasDL = true;
                        } else {
                            cosHasDL = false;
                        }
                        if ( cos.IsDLSatMap() || cosHasDL ) {
                            cosHasDL = true;
                        } else {
                            cosHasDL = false;
                        }
                        if ( cos.IsDLPolygon() || cosHasDL ) {
                            cosHasDL = true;
                        } else {
                            cosHasDL = false;
                        }
                    }
                    // Order mode keeps only Agent 1 courses as rows, but IsDL still gets an entry
                    // for every course, so it stays indexed by course index.
                    if ( is_order ) {
                        if ( tag.Agent == 1 ) {
                            areaTags.add(tag);
                        }
                    } else {
                        areaTags.add(tag);
                    }
                    IsDL.add(cosHasDL);
                }
            }
        }

        // ---------------- get ----------------

        @Override
        public int getCount() {
            // Reports one row when the list is empty, so getView can show the no-courses message.
            return areaTags.size() == 0 ? 1 : areaTags.size();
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
        public View getView(final int position , View convertView , ViewGroup parent) {
            View row = convertView;
            // An empty list gets a single message row instead of course rows.
            if ( areaTags.size() == 0 ) {
                row = mInflater.inflate(R.layout.no_message , null);
                TextView no_text = (TextView) row.findViewById(R.id.no_text);
                no_text.setText(R.string.no_MyCourse_string);
            } else {
                // Row position into areaTags; it differs from the course index whenever order mode
                // has filtered courses out.
                final int listview_pos = 0 + position;
                // The view holder is built only for a new row; recycled rows reuse the holder
                // stored in their tag.
                if ( row == null ) {
                    row = mInflater.inflate(R.layout.lv_one_item_content_mycourse , null);
                    row.setBackgroundResource(R.drawable.trasafe_type2);

                    final ClassViewTagForMyCourseViewContent vt = new ClassViewTagForMyCourseViewContent(
                            (ImageView) row.findViewById(R.id.lv_one_item_mycourse_imageview),
                            (RelativeLayout) row.findViewById(R.id.lv_one_item_mycourse_relative),
                            (LinearLayout) row.findViewById(R.id.ItemLayout),
                            (TextView) row.findViewById(R.id.ItemName),
                            (ImageView) row.findViewById(R.id.ItemBeacon),
                            (ImageView) row.findViewById(R.id.ItemGPS),
                            (ImageView) row.findViewById(R.id.ItemArrow),
                            (TextView) row.findViewById(R.id.Price_text),
                            (TextView) row.findViewById(R.id.returnPrice_text),
                            (CheckBox) row.findViewById(R.id.ItemCheck));

                    row.setTag(vt);

                }
                final ClassViewTagForMyCourseViewContent vt = (ClassViewTagForMyCourseViewContent) row.getTag();
                vt.lv_one_item_mycourse_relative.setVisibility(View.VISIBLE);
                vt.lv_one_item_mycourse_imageview.setVisibility(View.VISIBLE);
                // 球場名稱
                if ( is_order ) {
                    vt.lv_one_item_mycourse_imageview.setVisibility(View.INVISIBLE);
                    vt.lv_one_item_mycourse_relative.setVisibility(View.VISIBLE);
                } else {
                    vt.lv_one_item_mycourse_relative.setVisibility(View.INVISIBLE);
                    if ( areaTags.get(listview_pos).com != 1 ) {
                        vt.lv_one_item_mycourse_imageview.setVisibility(View.INVISIBLE);
                    }
                }
                vt._itemName.setText(areaTags.get(listview_pos).areaName);
                // 價格
                {
                    // A "0" price blanks both texts; a "0" return price blanks only the return
                    // text. Example: price 1200 with return 0 shows the price text only.
                    boolean returnPriceMapbool = areaTags.get(listview_pos).returnPrice.equals("0");
                    boolean priceMapbool = areaTags.get(listview_pos).price.equals("0");
                    vt._Price.setText(priceMapbool ? "" : getResources().getString(R.string.price_token) + ClassWS.NumberFormat(areaTags.get(listview_pos).price));
                    vt._returnPrice.setText(priceMapbool || returnPriceMapbool ? "" : getResources().getString(R.string.returnPrice) + ClassWS.NumberFormat(areaTags.get(listview_pos).returnPrice));
                }
                // 確認是否為編輯
                if ( !isEdit ) {
                    vt._itemEdit.setVisibility(View.GONE);
                    vt._itemBeacon.setVisibility(View.GONE);
                    vt._itemGPS.setVisibility(IsDL.get(listview_pos) && !is_order ? View.VISIBLE : View.INVISIBLE);
                } else {
                    vt._itemEdit.setVisibility(View.VISIBLE);
                    vt._itemBeacon.setVisibility(View.GONE);
                    vt._itemGPS.setVisibility(View.GONE);
                }
                // Restores the tick from chooseList for the course now in this row. On a recycled
                // row the previous listener is still attached and may fire here, but its value
                // equals the current membership, so it falls into a branch that changes nothing.
                vt._itemEdit.setChecked(chooseList.contains(vt._itemName.getText().toString()));
                final ClassViewTagForMyCourseViewContent content = vt;
                vt._itemEdit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView , boolean isChecked) {
                        // A tick adds the name and id and an untick removes both. Ticks that
                        // already match the list are ignored, which keeps duplicates out.
                        if ( !chooseList.contains(content._itemName.getText().toString()) && isChecked ) {
                            chooseList.add(content._itemName.getText().toString());
                            // the row position can differ from the course index when courses are filtered
                            chooseCourseId.put(content._itemName.getText().toString() ,
                                    cHandleAR.getListAR().get(areaTags.get(listview_pos).index));
                        } else if ( !isChecked
                                && chooseList.contains(content._itemName.getText().toString()) ) {
                            chooseList.remove(content._itemName.getText().toString());
                            chooseCourseId.remove(content._itemName.getText().toString());
                        } else if ( isChecked
                                && chooseList.contains(content._itemName.getText().toString()) ) {
                        } else if ( isChecked ) {
                        } else if ( chooseList.contains(content._itemName.getText().toString()) ) {
                        }
                        Log.e("onCheckedChanged" , chooseList.toString());
                    }
                });
                // 上下的圓角
                if ( listview_pos == 0 && cHandleAR.getListAR().size() == 1 ) {
                    vt.LL.setBackgroundResource(R.drawable.trasafe_type4);
                } else if ( listview_pos == 0 ) {
                    vt.LL.setBackgroundResource(R.drawable.trasafe_type1);
                } else if ( listview_pos == cHandleAR.getListAR().size() - 1 ) {
                    vt.LL.setBackgroundResource(R.drawable.trasafe_type3);
                }
            }
            return row;
        }

    }

    /**
     * Grid cards for the normal view, built from the courses the same way as ClassMyCourseAdapter
     * and also carrying each course's image URL.
     */
    private class LinearMyCourseItem extends LinearViewItem {
        private HashMap<String , String> priceMap = new HashMap<>();
        private HashMap<String , String> returnMap = new HashMap<>();
        private List<AreaTag> areaTags = new ArrayList<>();


        LinearMyCourseItem() {
            mInflater = LayoutInflater.from(getActivity());
            if ( cHandleAR.getListArea() != null ) {
                IsDL = new ArrayList<Boolean>();
                List<ClassHandleOneGPSAR> ars = cHandleAR.getListClassAR();
                for ( int i = 0 ; i < ars.size() ; i++ ) {
                    ClassHandleOneGPSAR ar = ars.get(i);
                    boolean cosHasDL = false;
                    AreaTag tag = new AreaTag();
                    tag.areaName = ar.getAreaName();
                    tag.areaId = ar.getAreaId();
                    tag.one = ar;
                    tag.index = i;
                    for ( ClassHandleOneGPSCos cos : ar.getListCos() ) {
                        tag.price = cos.getPrice();
                        tag.returnPrice = cos.getReturnPrice();
                        tag.Agent = cos.getAgent();
                        tag.com = cos.getColormap();
                        // The image URL also comes from the area's last course entry.
                        tag.image = cos.getImage();
                        // 確認是否已下載
                        if ( cos.IsDLCos() || cosHasDL ) {
                            cosHasDL = true;
                        } else {
                            cosHasDL = false;
                        }
                        if ( cos.IsDLMap() || cosHasDL ) {
                            cosHasDL = true;
                        } else {
                            cosHasDL = false;
                        }
                        if ( cos.IsDLSatMap() || cosHasDL ) {
                            cosHasDL = true;
                        } else {
                            cosHasDL = false;
                        }
                        if ( cos.IsDLPolygon() || cosHasDL ) {
                            cosHasDL = true;
                        } else {
                            cosHasDL = false;
                        }
                    }
                    if ( is_order ) {
                        if ( tag.Agent == 1 ) {
                            areaTags.add(tag);
                        }
                    } else {
                        areaTags.add(tag);
                    }
                    IsDL.add(cosHasDL);
                }
            }
        }

        private LayoutInflater mInflater;
        // ---------------- value ----------------

        View.OnClickListener viewClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AreaTag tag = (AreaTag) view.getTag();
                showMenu(tag.areaName , tag.index);
            }
        };

        @Override
        public View getView(int index) {
            View view = null;
            // 確認有無資料
            if ( areaTags.size() == 0 ) {
                view = mInflater.inflate(R.layout.no_message , null);
                TextView no_text = (TextView) view.findViewById(R.id.no_text);
                no_text.setText(R.string.no_MyCourse_string);
            } else {
                // 填裝項目
                view = LayoutInflater.from(getActivity()).inflate(R.layout.newhome_play_item , null);
                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.item_root);
                linearLayout.setLayoutParams(layoutParams);

                ImageView imageView = (ImageView) view.findViewById(R.id.newhome_play_icon);
                ImageView gpsView = (ImageView) view.findViewById(R.id.newhome_gps_icon);
                TextView title = (TextView) view.findViewById(R.id.newhome_play_title);
                TextView text = (TextView) view.findViewById(R.id.newhome_play_price);

                // 判斷text是否顯示
                if ( is_order ) {
                    text.setVisibility(View.VISIBLE);
                } else {
                    text.setVisibility(View.GONE);
                }

                AreaTag tag = (AreaTag) getObjectItem(index);

                String url = tag.image;
                // Universal Image Loader fetches the image asynchronously into the icon, using the
                // options and imageLoadingListener.
                ImageLoader.getInstance().displayImage(url , imageView , options , imageLoadingListener);

                // gps icon 是否顯示
                if ( is_order ) {
                    gpsView.setVisibility(View.INVISIBLE);
                } else {
                    if ( areaTags.get(index).com != 1 ) {
                        gpsView.setVisibility(View.INVISIBLE);
                    } else {
                        gpsView.setVisibility(View.VISIBLE);
                    }
                }

                String titext = tag.areaName;
                title.setText(titext);

                String discount = tag.price;
                // A price of "0" or empty shows the discount label. Otherwise the text is the
                // price token, the price and the suffix 起, plus the return label and amount when
                // the return price is neither empty nor "0". Example: price 1200 with return 100
                // gives token1200起, then the return label and token100.
                if ( discount.equals("0") || discount.equals("") ) {
                    discount = getActivity().getString(R.string.newhome_text_discount);
                    text.setText(discount);
                } else {
                    String returnCoin = tag.returnPrice;
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(getActivity().getString(R.string.price_token))
                            .append(discount)
                            .append("起");
                    if ( !returnCoin.equals("") && !returnCoin.equals("0") ) {
                        stringBuilder.append(" ")
                                .append(getActivity().getString(R.string.returnPrice))
                                .append(getActivity().getString(R.string.price_token))
                                .append(returnCoin);
                    }
                    text.setText(stringBuilder.toString());
                }

                // Tagging the card with its AreaTag lets viewClick find the course.
                view.setTag(tag);
                view.setOnClickListener(viewClick);
            }
            return view;
        }

        @Override
        public int getCount() {
            return areaTags.size() == 0 ? 1 : areaTags.size();
        }

        /**
         * JSON items are not used; getObjectItem supplies the AreaTag instead.
         */
        @Override
        public JSONObject getItem(int index) {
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

    /**
     * position is the course index into every cHandleAR list and into IsDL, not a row position.
     * Each course needs at least one entry, because the first entry decides the agent, colour-map
     * and scorecard values.
     */
    public void showMenu(final String areaName , final int position) {
        Log.e("onClick" , areaName + "," + cHandleAR.getListAR().get(position));

        // True when the course has nothing downloaded, despite the name. The menu then asks for a
        // download, and the Use button starts one instead of opening the game.
        final boolean isCompleteDownload = !IsDL.get(position) ? true : false;

        // The order option needs the first entry's agent to be 1 in order mode; the last flag
        // needs its colour map to be 1 outside order mode.
        final SweetMyCourseMenu menu = new SweetMyCourseMenu(
                getActivity() ,
                cHandleAR.getListClassAR().get(position).getListCos().get(0).getAgent() == 1 && is_order,
                false,
                cHandleAR.getListClassAR().get(position).getListCos().get(0).getColormap() == 1 && !is_order ? true : false);
        if ( isCompleteDownload ) {
            menu.needDownload();
        }
        menu.setTitleText(areaName);
        menu.setConfirmClickListener(new SweetMyCourseMenu.OnSweetSelectListener() {
            @Override
            public void onSelect(View v) {
                if ( v.getId() == R.id.btnUse ) {
                    if ( isCompleteDownload ) {
                        Log.e("onClick" , "下載GPS");
                        // Downloader for this course's scorecard. The result of new_save is sent
                        // with the size query, and save runs only after the user confirms.
                        final ClassDLCourseGPS dlGPs = new ClassDLCourseGPS(
                                getActivity() ,
                                cHandleAR.getListClassAR()
                                        .get(position)
                                        .getListCos()
                                        .get(0)
                                        .getScorecard());
                        // The reply arrives in a callback. If it holds CourseZipSize, a confirm
                        // dialog showing that size is opened on the UI thread. Replies without the
                        // field, or that fail to parse, end silently.
                        ClassWS.GetTestDLCourse(getActivity(),
                                new ClassBaseListener() {
                                    @Override
                                    public void onComplete(Object json ,
                                                           Object state) {
                                        Log.d("test" , (String) json);
                                        try {
                                            final JSONObject jsonObject = new JSONObject(
                                                    (String) json);
                                            if ( !jsonObject.isNull("CourseZipSize") ) {
                                                getActivity()
                                                        .runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                try {
                                                                    SweetAlertDialog sw =
                                                                            new SweetAlertDialog(getActivity())
                                                                                    .showCancelButton(true)
                                                                                    .setCancelText("取消")
                                                                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                        @Override
                                                                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                                            sweetAlertDialog.dismiss();
                                                                                        }
                                                                                    })
                                                                                    .setConfirmText("确定")
                                                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                        @Override
                                                                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                                            // Confirming closes the dialog, then saves the
                                                                                            // course data at this course index.
                                                                                            sweetAlertDialog.dismiss();
                                                                                            // 下載中
                                                                                            dlGPs.save(
                                                                                                    (ArrayList) cHandleAR
                                                                                                            .getListClassAR() ,
                                                                                                    position);
                                                                                        }
                                                                                    });
                                                                    sw.setTitleText("此球道图下载流量约需" + jsonObject.getString("CourseZipSize") + "，确定下载?");
                                                                    sw.show();
                                                                } catch (Exception e) {

                                                                }
                                                            }
                                                        });
                                            }
                                        } catch ( Exception e ) {
                                        }
                                    }
                                } , dlGPs.new_save((ArrayList) cHandleAR.getListClassAR() , position));
                    } else {
                        // The course is already downloaded, so the game for it is opened directly.
                        new ClassHandleGameOpening(
                                getActivity() ,
                                cHandleAR ,
                                position);
                        Log.e("onClick" , "使用");
                    }
                } else if ( v.getId() == R.id.btnScoreCard ) {
                    // 紀錄器
                    new ClassHandleGameOpening(
                            getActivity() ,
                            cHandleAR ,
                            position);
                } else if ( v.getId() == R.id.btnView ) {
                    // 查看球場資訊
                    Log.e("onClick" , "查看球場資訊");
                    // The details dialog gets the course id and name taken at the same index.
                    CourseDetailDialog dialog = new CourseDetailDialog(
                            getActivity() ,
                            cHandleAR.getListAR().get(position) , cHandleAR.getListArea().get(position));
                    dialog.show();
                } else if ( v.getId() == R.id.btnOrder ) {
                    // 訂場
                    Log.e("onClick" , "訂場");
                    // The booking screen receives the course id and name as AreaId and AreaName.
                    startActivity(new Intent()
                            .putExtra("AreaId" , cHandleAR.getListAR().get(position))
                            .putExtra("AreaName" , cHandleAR.getListArea().get(position))
                            .setClass(getActivity() , Order.class));
                }

            }
        }).show();
    }

    /**
     * Handles the Repeat replies one at a time: it moves on to the next ticked course or, after
     * the last one, finishes the deletion.
     */
    private class WebServiceListener extends ClassBaseListener {
        @Override
        public void onComplete(Object json , Object state) {
            Log.e("index =>" + index , (String) json);
            // Only replies whose state is "Repeat" advance the chain.
            if ( state.equals("Repeat") ) {
                if ( index + 1 < chooseList.size() ) {
                    index++;
                    sendRepeatToCancel();
                } else {
                    // After the last reply, every ticked course is deleted from the local database
                    // by name, and the selection and index are reset, whatever each reply
                    // contained.
                    for (String element : chooseList) {
                        mHelper.MyBeaconCos_DeleteByName(element);
                    }
                    chooseList.clear();
                    chooseCourseId.clear();
                    index = 0;
                    // The UI work is posted so widgets are touched on the UI thread: the view is
                    // redrawn from the database and btnTitleBtnR is clicked programmatically.
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            dismissProgress();
                            viewsShow();
                            btnTitleBtnR.performClick();
                        }
                    });
                }
            }
        }
    }

    /**
     * Reloads the courses from the database, then decides whether their prices need a refresh.
     */
    private void getMyCourse() {
        String Userid = ClassGlobeValues.getInstance(getActivity()).getUserId();
        Log.d("userid" , Userid);
        cHandleAR = mHelper.MyBeaconCos_Select();
        Log.d("cHandleAR.getListAR()" , cHandleAR.getListAR().toString());
        try {
            // Today is formatted and reparsed to midnight, so the check is by date. A stored date
            // before today throws into the catch, and so does a missing or unparsable date, which
            // makes the catch the refresh path. Example: a date stamped yesterday triggers a
            // request, while today's stamp does not.
            String time = values.getBeaconCourseUpdateTime();
            if ( dateFormat.parse(time).before(
                    dateFormat.parse(dateFormat.format(Calendar
                            .getInstance()
                            .getTime()))) ) {
                throw new Exception();
            }
        } catch ( Exception e ) {
            // 每天第一次下載資料會執行這邊
            ArrayList<String> strings = new ArrayList<String>();
            for ( String str : cHandleAR.getListAR() ) {
                // Each id is wrapped in double quotes before being sent; for example, 12 becomes
                // "12".
                strings.add("\"" + str + "\"");
            }
            ClassWS.getCoursePrice(new WebClient() ,
                    getActivity() , "" , strings);
            Log.d("MyCourse" , strings.toString());
        }
        Log.d("MyCourse" , cHandleAR.getListAR().toArray().toString());

    }


    /**
     * Applies price replies. It writes them to the database, stamps today's date so getMyCourse
     * skips the request for the rest of the day, and broadcasts add_new_course, whose handler
     * calls viewsShow. The stamp is what stops that redraw from requesting again.
     */
    private class WebClient extends ClassBaseListener {
        @Override
        public void onComplete(Object json , Object state) {
            try {
                JSONObject jsonObject = new JSONObject((String) json);
                ArrayList<ReturnPriceBecanCos> list = new ArrayList<ReturnPriceBecanCos>();
                // Without NewDataSet nothing is stored and the date stays old, so the next
                // viewsShow asks again.
                if ( !jsonObject.isNull("NewDataSet") ) {
                    // dt may be an array or a single object. getJSONArray throws for an object,
                    // and the catch then reads it as one record.
                    try {
                        JSONArray dt = jsonObject.getJSONObject("NewDataSet").getJSONArray("dt");

                        for (int i = 0; i < dt.length(); i++) {
                            ReturnPriceBecanCos returnPriceBecanCos = new ReturnPriceBecanCos(dt.getJSONObject(i));
                            list.add(returnPriceBecanCos);
                        }
                    } catch (Exception e) {
                        JSONObject dt = jsonObject.getJSONObject("NewDataSet").getJSONObject("dt");
                        ReturnPriceBecanCos returnPriceBecanCos = new ReturnPriceBecanCos(dt);
                        list.add(returnPriceBecanCos);
                    }
                    mHelper.MyBeaconCos_Update(list);
                    values.setBeaconCourseUpdateTime(dateFormat.format(Calendar.getInstance().getTime()));
                    getActivity().sendBroadcast(new Intent("add_new_course"));
                }
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Closes the database helper; onActivityCreated fetches a new one if the shared instance
        // is attached again.
        if ( mHelper != null ) {
            mHelper.close();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is ignored here.
            getActivity().unregisterReceiver(receiver);
        } catch ( IllegalArgumentException e ) {
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Re-reads the mode first, so a tag changed by newInstance applies to filtering, icons and
        // menus.
        restoreArguments();
        IntentFilter filter = new IntentFilter();
        filter.addAction("add_new_course");
        // The receiver is registered only between onResume and onPause, so broadcasts sent while
        // paused are not received; the viewsShow call here redraws from the database anyway.
        filter.addAction("dl_complete");
        getActivity().registerReceiver(receiver , filter);
        try {
            // Without mounted external storage the screen is closed with a message, and any
            // exception while redrawing closes it with a failure message.
            if ( !ClassOther.SDCARD_IS_MOUNTED(getActivity()) ) {
                ClassDialog.Finish(getActivity() ,
                        getString(R.string.SDNotMounted));
            } else {
                viewsShow();
            }
        } catch ( Exception e ) {
            ClassDialog.Finish(getActivity() ,
                    getString(R.string.run_failed));
        }
        super.onResume();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context , Intent intent) {
            Log.e("receiver" , intent.getAction());
            // add_new_course only redraws. dl_complete also redraws and then opens the game for
            // the course id in the area extra.
            if ( intent.getAction().equals("add_new_course") ) {
                viewsShow();
            } else if ( intent.getAction().equals("dl_complete") ) {
                viewsShow();
                String areaid = intent.getExtras().getString("area");
                new ClassHandleGameOpening(getActivity() , areaid);
            }
        }
    };

}
