/*
 * Shows a search list screen under the shared title bar and keeps a table of list levels, each
 * pairing a SearchListInterface handler with neighbouring level codes. createStateMap fills that
 * table. SampleListener later receives a JSON string together with a level code, looks up that
 * level and lets its handler consume the parsed object. Then, on the UI thread, it builds a
 * ViewAdapter whose rows use the lv_browse_item layout. createStateMap must therefore run before
 * any callback reaches onComplete.
 */
package com.calnozo.smartwatch.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnozo.gps.ClassHandleGPSAR;
import com.calnozo.smartwatch.Golf.ClassBaseListener;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.Golf.Search.ClassHandleCT;
import com.calnozo.smartwatch.Golf.Search.ClassHandleCY;
import com.calnozo.smartwatch.Golf.Search.ClassHandleSA;
import com.calnozo.smartwatch.Golf.Search.SearchListInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SearchFragment extends BaseFragment {
    private ListView listview;
    private EditText edtSearch;
    private Button btnCancel;

    public Map<String, State> map;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("=====>", "BrowseFragment onCreateView");
        // The inflated view is kept between calls; when it is reused it is first detached from its
        // old parent, because a view can be attached to only one parent at a time.
        if (view == null) {
            view = inflater.inflate(R.layout.browse_list_search, container, false);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        LinearLayout LLTitle = (LinearLayout) view.findViewById(R.id.LLCountryListSearch_Title);
        // titleView, txtTitle and btnTitleBtnL come from BaseFragment; removing the title first
        // keeps this layout from holding it twice when the cached view is returned again.
        LLTitle.removeView(titleView);
        LLTitle.addView(titleView);
        txtTitle.setText(R.string.Country);
        btnTitleBtnL.setText(R.string.back);
        btnTitleBtnL.setVisibility(View.INVISIBLE);
        return view;
    }

    /**
     * Each entry is keyed by its own code, and the constructor arguments fill lastState, nextState
     * and nowState in that order, so for "CT" lastState is empty, nextState is "CT" and nowState
     * is "SA".
     */
    public void createStateMap() {
        map = new HashMap<String, State>();
        map.put("CT", new State(new ClassHandleCT(), "", "CT", "SA"));
        map.put("SA", new State(new ClassHandleSA(), "CT", "SA", "CITY"));
        map.put("CITY", new State(new ClassHandleCY(), "SA", "CITY", "AREA"));
        map.put("AREA", new State(new ClassHandleGPSAR(), "CITY", "AREA", ""));

    }

    class State {
        public String lastState = "", nextState = "", nowState = "";
        public SearchListInterface listInterface;
        public State _lastState;

        public State(SearchListInterface listInterface, String lastState, String nextState, String nowState) {
            this.listInterface = listInterface;
            this.lastState = lastState;
            this.nextState = nextState;
            this.nowState = nowState;
        }
    }

    class SampleListener extends ClassBaseListener {
        @Override
        public void onComplete(Object json, Object state) {
            // The state argument is used directly as the map key; this lookup sits outside the try
            // block, so it fails here if createStateMap has not built the map yet.
            final State now_state = map.get(state);
            // A non-string payload, unparsable JSON, an unknown level code or an error in the
            // handler all land in the empty catch, and the list is left as it was.
            try {
                JSONObject jsonObject = new JSONObject((String) json);
                now_state.listInterface.JsonTo(jsonObject);

                // Views may only be touched on the UI thread, so building the adapter is posted
                // there after the handler has consumed the JSON.
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        new ViewAdapter<ClassHandleCT>(now_state) {
                            @Override
                            public View getView(final int position, View convertView, ViewGroup parent) {
                                View view = convertView;
                                ClassViewTagForNearbyContent tag;
                                // Rows are recycled: a holder with the row's child views is built
                                // once per inflated row and stored in its tag, and reused rows
                                // read it back instead of looking the views up again.
                                if (view == null) {
                                    view = mInflater.inflate(R.layout.lv_browse_item, null);
                                    view.setBackgroundResource(R.drawable.trasafe_type2);

                                    tag = new ClassViewTagForNearbyContent(
                                            (ImageView) view.findViewById(R.id.lv_one_item_mycourse_imageview),
                                            (RelativeLayout) view.findViewById(R.id.lv_one_item_mycourse_relative),
                                            (LinearLayout) view.findViewById(R.id.ItemLayout),
                                            (CheckBox) view.findViewById(R.id.ItemCheck),
                                            (TextView) view.findViewById(R.id.ItemName),
                                            (ImageView) view.findViewById(R.id.ItemArrow),
                                            (TextView) view.findViewById(R.id.Price_text),
                                            (TextView) view.findViewById(R.id.returnPrice_text));
                                    view.setTag(tag);
                                } else {
                                    tag = (ClassViewTagForNearbyContent) view.getTag();
                                }

                                return view;
                            }
                        };
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Base for the list adapters; it holds the level being shown and an inflater taken from the
     * hosting activity, so it must be constructed while the fragment is attached.
     */
    abstract class ViewAdapter<T extends SearchListInterface> extends BaseAdapter {
        public State state = null;
        public LayoutInflater mInflater;
        public boolean isSearchBar = false;

        public T getItem(int position) {
            return null;
        }

        public ViewAdapter(State state) {
            this.state = state;
            mInflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }
    }
}
