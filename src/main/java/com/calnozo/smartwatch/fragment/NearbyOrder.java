/*
 * Shows nearby golf areas that can be ordered and opens the Order screen for the one the user
 * taps. onCreate checks for network access and a stored nearby position. It then uses the area
 * list cached by DBHelper if that list was fetched today and is not empty; otherwise it asks
 * ClassWS for fresh data. SampleListener receives that reply, stamps the update date, stores the
 * result in the cache and displays it. ClassListSearchAdapter keeps only the areas that have at
 * least one course with a non-"0" price.
 */
package com.calnozo.smartwatch.fragment;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnozo.gps.ClassHandleGPSAR;
import com.calnozo.gps.ClassHandleOneGPSAR;
import com.calnozo.gps.ClassHandleOneGPSCos;
import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassBaseListener;
import com.calnozo.smartwatch.Golf.ClassDialog;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassOther;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;

public class NearbyOrder extends BergerActivity {
    LinearLayout LLDisSearch_SearchBar;
    ListView LV_DisSearch;
    /**
     * Replaced on the UI thread each time showList(ClassHandleGPSAR) runs, then read by showList()
     * to build the adapter.
     */
    private ArrayList<ClassHandleOneGPSAR> arOneHandle = new ArrayList();
    /**
     * Last loaded area data, taken either from the DBHelper cache or from the parsed web reply.
     */
    private ClassHandleGPSAR cHandleAR;
    LinearLayout main_nearby_list;
    private com.calnozo.smartwatch.Golf.MyCourse.DBHelper helper = null;
    ClassGlobeValues values;
    /**
     * Extras of the launching intent; may be null, and supplies ticket_num and Price forwarded to
     * Order.
     */
    Bundle putData;
    /**
     * Day-only pattern, so comparisons below ignore the time of day.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    ArrayList<ClassHandleOneGPSCos> arOneCosHandle = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nearby_list_search);
        values = ClassGlobeValues.getInstance(this);
        helper = DBHelper.createDB(this);
        view();

        Intent in = getIntent();
        putData = in.getExtras();
        if (!ClassOther.ISINTERNET((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)))
            ClassDialog.NotHaveInterent(NearbyOrder.this);
        else {
            // Both coordinates exactly zero count as having no location fix, so no request is made
            // and no progress is shown.
            if (values.getNearByLat() == 0d && values.getNearByLng() == 0d) {
                showToast("请开始装置的定位服务，我们将透过GPS找寻您附近的球场。\n请注意室内无法侦测GPS讯号。");
            } else {
                showProgress();
                // Day string saved by SampleListener after the last non-empty fetch.
                String time = values.getCourseUpdateTime();
                try {
                    Log.d("time", time);
                    Log.d("time", dateFormat.format(Calendar.getInstance().getTime()));
                    cHandleAR = helper.TempNearByCourse_Select();
                    // Today's date is formatted and reparsed to drop its time, so a stored day
                    // before today triggers a fetch; a stored same-day value with a non-empty
                    // cache shows the cache. Any exception in this block, such as a parse failure,
                    // falls to the catch below, which fetches as well.
                    if ((dateFormat.parse(time).before(dateFormat.parse(dateFormat.format(Calendar.getInstance().getTime())))) || (cHandleAR.getListArea().size() == 0)) {
                        Log.d("afet", "Time in");
                        // Longitude is passed before latitude; the "Nearby" tag is matched in
                        // SampleListener.onComplete, which also dismisses the progress.
                        ClassWS.getAR_FromDis(new SampleListener(), NearbyOrder.this, NearbyOrder.this, "Nearby", values.getNearByLng(), values.getNearByLat());
                    } else {
                        Log.d("afet", "Time out");
                        showList(cHandleAR);
                        // The cached path has no listener callback, so the progress is dismissed
                        // here.
                        dismissProgress();
                    }
                } catch (Exception ext) {
                    ext.printStackTrace();
                    ClassWS.getAR_FromDis(new SampleListener(), NearbyOrder.this, NearbyOrder.this, "Nearby", values.getNearByLng(), values.getNearByLat());
                }
            }
        }
    }

    /**
     * Posts to the UI thread so it can be called both from onCreate and from the web-service
     * callback.
     */
    private void showList(final ClassHandleGPSAR cHandleAR) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                arOneHandle = (ArrayList<ClassHandleOneGPSAR>) cHandleAR.getListClassAR();
                showList();
            }
        });
    }

    /**
     * Builds the title bar and removes the search bar, which this screen does not use.
     */
    private void view() {
        main_nearby_list = (LinearLayout) findViewById(R.id.main_nearby_list);
        main_nearby_list.setBackgroundResource(R.drawable.isorder_backgroup);
        LLDisSearch_SearchBar = (LinearLayout) findViewById(R.id.LLDisSearch_SearchBar);
        main_nearby_list.removeView(LLDisSearch_SearchBar);

        LV_DisSearch = (ListView) findViewById(R.id.LV_DisSearch);

        LinearLayout LLTitle = (LinearLayout) findViewById(R.id.LLDisSearch_Title);
        LLTitle.removeView(titleView);// detach the shared title view before adding it to this layout
        LLTitle.addView(titleView);
        txtTitle.setText(R.string.order_nearby);
        btnTitleBtnL.setText(R.string.back);
        btnTitleBtnL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnTitleBtnR.setVisibility(View.VISIBLE);
        btnTitleBtnR.setText(R.string.refinsh);
        btnTitleBtnR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh always goes to the web service with the stored coordinates; the reply is
                // handled by SampleListener as on first load.
                ClassWS.getAR_FromDis(new SampleListener(), NearbyOrder.this, NearbyOrder.this, "Nearby", values.getNearByLng(), values.getNearByLat());
            }
        });
    }

    /**
     * Creates a new adapter on every call rather than updating the old one.
     */
    private void showList() {
        ClassListSearchAdapter adapter = new ClassListSearchAdapter(arOneHandle);
        LV_DisSearch.setAdapter(adapter);
        LV_DisSearch.setDivider(null);
        LV_DisSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter is read back from the view, so position i indexes its filtered
                // showAR list, not arOneHandle.
                ClassListSearchAdapter classListSearchAdapter = ((ClassListSearchAdapter) adapterView.getAdapter());
                ClassHandleOneGPSAR ar = classListSearchAdapter.getClassHandleOneAGPSAR(i);

                String ticket_num = "";
                int pirce = 0;
                // Without extras, an empty ticket number and price 0 are sent.
                if (putData != null) {
                    ticket_num = putData.getString("ticket_num");
                    pirce = putData.getInt("Price");
                }
                Intent intent = new Intent();
                intent.putExtra("AreaId", ar.getAreaId());
                intent.putExtra("AreaName", ar.getAreaName());
                intent.putExtra("ticket_num", ticket_num);
                intent.putExtra("Price", pirce);
                // IssuerId is the literal text "null", not a null reference.
                intent.putExtra("IssuerId", "null");
                intent.putExtra("isMyTicket", 1);
                // The cast needs ClassHandleOneGPSAR to be Parcelable, else a ClassCastException
                // is thrown.
                intent.putExtra("ClassHandleOneGPSAR", (Parcelable) ar);
                intent.setClass(NearbyOrder.this, Order.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Filters the given areas down to those with a priced course and keeps showAR,
     * listAreaforSerarch and listARforSearch in step, so one position means the same area in all
     * three.
     */
    private class ClassListSearchAdapter extends BaseAdapter {

        ArrayList<ClassHandleOneGPSAR> showAR = new ArrayList<>();
        ArrayList<String> listAreaforSerarch = new ArrayList<>();
        ArrayList<String> listARforSearch = new ArrayList<>();
        /**
         * Keyed by area name; each value comes from the last priced course of that area, since
         * later puts overwrite earlier ones.
         */
        private HashMap<String, String> priceMap = new HashMap<String, String>();
        private HashMap<String, String> returnMap = new HashMap<String, String>();
        private LayoutInflater mInflater;
        ArrayList<ClassHandleOneGPSAR> arOneHandle;

        public ClassListSearchAdapter(ArrayList<ClassHandleOneGPSAR> arOneHandle) {
            mInflater = LayoutInflater.from(NearbyOrder.this);
            this.arOneHandle = arOneHandle;
            if (this.arOneHandle != null) {
                for (ClassHandleOneGPSAR oneAR : this.arOneHandle) {
                    boolean isPrice = false;
                    for (ClassHandleOneGPSCos oneCos : oneAR.getListCos()) {

                        if (!oneCos.getPrice().equals("0")) {
                            isPrice = true;
                            priceMap.put(oneAR.getAreaName(), oneCos.getPrice());
                            returnMap.put(oneAR.getAreaName(), oneCos.getReturnPrice());
                            if ((oneCos.getMajor() != null && !oneCos.getMajor().equals("")) || ((oneCos.getMinor() != null && !oneCos.getMinor().equals(""))))
                                ;
                        }
                    }
                    if (isPrice) {
                        listAreaforSerarch.add(oneAR.getAreaName());
                        listARforSearch.add(oneAR.getAreaId());
                        showAR.add(oneAR);
                    }
                }
            }

        }

        /**
         * pos indexes the filtered showAR list.
         */
        public ClassHandleOneGPSAR getClassHandleOneAGPSAR(int pos) {
            return showAR.get(pos);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return (showAR != null && showAR.size() != 0) ? showAR.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int i, View arg1, ViewGroup arg2) {
            ClassViewTagForNearbyContent vt;

            if (arg1 == null) {
                arg1 = mInflater.inflate(R.layout.lv_nearby_item, null);
                arg1.setBackgroundResource(R.drawable.trasafe_type2);
                vt = new ClassViewTagForNearbyContent(
                        (ImageView) arg1.findViewById(R.id.lv_one_item_mycourse_imageview),
                        (RelativeLayout) arg1.findViewById(R.id.lv_one_item_mycourse_relative),
                        (LinearLayout) arg1.findViewById(R.id.ItemLayout),
                        (CheckBox) arg1.findViewById(R.id.ItemCheck),
                        (TextView) arg1.findViewById(R.id.ItemName)
                        , (ImageView) arg1.findViewById(R.id.ItemBeacon),
                        (TextView) arg1.findViewById(R.id.Price_text),
                        (TextView) arg1.findViewById(R.id.returnPrice_text)
                );// 設定介面元件
                arg1.setTag(vt);
            } else {
                vt = (ClassViewTagForNearbyContent) arg1.getTag();
            }
            vt.lv_one_item_mycourse_imageview.setVisibility(View.INVISIBLE);
            // Background by position: a single row gets type4, the first of several type1, the
            // last type3; middle rows do not set it. With three rows: 0 gives type1, 1 is
            // untouched, 2 gives type3.
            if (i == 0 && listARforSearch.size() == 1)
                vt.LL.setBackgroundResource(R.drawable.trasafe_type4);
            else if (i == 0)
                vt.LL.setBackgroundResource(R.drawable.trasafe_type1);
            else if (i == listARforSearch.size() - 1)
                vt.LL.setBackgroundResource(R.drawable.trasafe_type3);
            // Collapses the beacon icon to zero width and narrows the checkbox to 5.
            vt.img_ItemBeacon.getLayoutParams().width = 0;
            vt.ItemCheck.getLayoutParams().width = 5;

            // Only areas with a non-"0" price are listed, so priceMapbool is false for them.
            // Example: price "1500" with return "0" shows the price token and formatted price,
            // while the return text stays empty.
            boolean show = returnMap.get(listAreaforSerarch.get(i)).equals("0");
            boolean priceMapbool = priceMap.get(listAreaforSerarch.get(i)).equals("0");
            vt.price.setText(priceMapbool ? "" : getResources().getString(R.string.price_token) + ClassWS.NumberFormat(priceMap.get(listAreaforSerarch.get(i))));
            vt.returnPrice.setText(priceMapbool ? "" : (show) ? "" : getResources().getString(R.string.returnPrice) + ClassWS.NumberFormat(returnMap.get(listAreaforSerarch.get(i))));

            vt.txtItemName.setText(listAreaforSerarch.get(i));
            return arg1;
        }
    }

    /**
     * Handles web-service replies; dismisses the progress before any parsing.
     */
    private class SampleListener extends ClassBaseListener {
        @Override
        public void onComplete(Object response, Object o) {
            dismissProgress();
            // Replies with other tags are ignored.
            if (o.equals("Nearby")) {
                try {
                    Log.d("dl", "nearby");
                    // The reply is cast to String and parsed; a JSONException is only logged,
                    // leaving the list unchanged.
                    cHandleAR = new ClassHandleGPSAR((String) response);
                    // The date is stamped only for a non-empty result, so an empty reply still
                    // triggers a fetch next time; the result is inserted into the cache either
                    // way.
                    if (cHandleAR.getListArea().size() != 0)
                        values.setCourseUpdateTime(dateFormat.format(Calendar.getInstance().getTime()));
                    helper.TempNearByCourse_Insert(cHandleAR);
                    showList(cHandleAR);
                } catch (JSONException e) {
                    Log.e("Nearby-Exception", "" + e.getMessage().toString());
                } catch (Exception ext) {
                    ext.printStackTrace();
                }
            }
        }
    }

}
