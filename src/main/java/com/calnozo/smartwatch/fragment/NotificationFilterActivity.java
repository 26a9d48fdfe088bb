/*
 * Lets the user choose one of three message filter periods, saved as 1, 2 or 3, and switch course
 * notifications on or off per course id. onCreate restores the saved period by clicking its
 * checkbox before listener() attaches the click listeners, so the restore only checks the box and
 * saves nothing. Once listeners are attached, each checkbox or row tap saves its period and forces
 * exactly one box checked. CourseAdapter lists courses from DBHelper and saves each switch change
 * under that course's id.
 */
package com.calnozo.smartwatch.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NotificationFilterActivity extends BergerActivity {

    private LinearLayout openLayout, onlyNightLayout, closeLayout;
    private CheckBox filterChecked1, filterChecked2, filterChecked3;
    private ListView listView;
    /**
     * 0 until a saved value is read; only 1 to 3 have a matching checkbox, so 0 or any other value
     * leaves all boxes unchecked.
     */
    private int selectPeriod = 0;

    private ClassGlobeValues values;


    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notificationfilter);
        values = ClassGlobeValues.getInstance(this);

        views();

        selectPeriod = values.getFilterPeroid();
        switch(selectPeriod) {
            case 1:
                // performClick on a CheckBox toggles it; with no listener yet, this simply checks
                // the saved box.
                filterChecked1.performClick();
                break;
            case 2:
                filterChecked2.performClick();
                break;
            case 3:
                filterChecked3.performClick();
                break;
        }

        listener();
    }

    private void views() {
        LinearLayout LLTitle = (LinearLayout) findViewById(R.id.FilterLayout);
        LLTitle.removeView(titleView);// detach the shared title view before adding it to this layout
        LLTitle.addView(titleView);

        txtTitle.setText("讯息功能过滤");
        btnTitleBtnL.setVisibility(View.VISIBLE);
        btnTitleBtnL.setText(R.string.back);
        btnTitleBtnL.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        openLayout = (LinearLayout) findViewById(R.id.FilterOpenLayout);
        onlyNightLayout = (LinearLayout) findViewById(R.id.FilterOnlyNightLayout);
        closeLayout = (LinearLayout) findViewById(R.id.FilterCloseLayout);
        filterChecked1 = (CheckBox) findViewById(R.id.FilterChecked1);
        filterChecked2 = (CheckBox) findViewById(R.id.FilterChecked2);
        filterChecked3 = (CheckBox) findViewById(R.id.FilterChecked3);


        listView = (ListView) findViewById(R.id.listFilter);
        CourseAdapter adapter = new CourseAdapter();
        listView.setAdapter(adapter);
        listView.setDivider(null);
    }

    private void listener() {
        // A CheckBox tap toggles first and then runs this listener, which forces the clicked box
        // back to checked. Example: box 1 already checked and tapped again is toggled off, then
        // rechecked here.
        android.view.View.OnClickListener clickListener1 = new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPeriod = 1;
                values.setFilterPeroid(1);
                filterChecked1.setChecked(true);
                filterChecked2.setChecked(false);
                filterChecked3.setChecked(false);
            }
        };
        android.view.View.OnClickListener clickListener2 = new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPeriod = 2;
                values.setFilterPeroid(2);
                filterChecked1.setChecked(false);
                filterChecked2.setChecked(true);
                filterChecked3.setChecked(false);
            }
        };
        android.view.View.OnClickListener clickListener3 = new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPeriod = 3;
                values.setFilterPeroid(3);
                filterChecked1.setChecked(false);
                filterChecked2.setChecked(false);
                filterChecked3.setChecked(true);
            }
        };

        filterChecked1.setOnClickListener(clickListener1);
        filterChecked2.setOnClickListener(clickListener2);
        filterChecked3.setOnClickListener(clickListener3);

        openLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Row taps forward to the checkbox's performClick, so they toggle and then run the
                // same listener as a direct tap.
                selectPeriod = 1;
                filterChecked1.performClick();
            }
        });
        onlyNightLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPeriod = 2;
                filterChecked2.performClick();
            }
        });
        closeLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPeriod = 3;
                filterChecked3.performClick();
            }
        });

    }

    /**
     * Builds parallel id, name and member lists from DBHelper.getCourse(), in HashMap iteration
     * order, so rows are not sorted.
     */
    private class CourseAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private DBHelper helper;
        private HashMap<String, String[]> courseMap;
        private ArrayList<String> courseId = new ArrayList<String>();
        private ArrayList<String> courseName = new ArrayList<String>();
        private ArrayList<Boolean> courseIsMember = new ArrayList<Boolean>();

        public CourseAdapter (){
            mInflater = LayoutInflater.from(NotificationFilterActivity.this);
            helper = DBHelper.createDB(NotificationFilterActivity.this);
            courseMap = helper.getCourse();
            HashMap<String, String[]> map = (HashMap<String, String[]>)courseMap.clone();
            ArrayList<String> remove = new ArrayList<String>();
            for (String str : courseMap.keySet()) {
                if (!ClassGlobeValues.getInstance(NotificationFilterActivity.this).getCourseIsChecked(str))
                    map.remove(str);
            }
            for (Map.Entry<String, String[]> entry: courseMap.entrySet()) {
                courseId.add(entry.getKey());
                courseName.add(entry.getValue()[0]);
                // Element 0 of each value is the course name; element 1 is a flag where "0" means
                // not a member.
                courseIsMember.add(!entry.getValue()[1].equals("0"));
            }
        }

        @Override
        public int getCount() {
            // Equals the list sizes, since every entry of courseMap is added to all three lists.
            return courseMap.size();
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
        public View getView(final int index, View arg1, ViewGroup arg2) {
            ClassViewTagForCourseList vt;
            View row;

                // A fresh row is inflated on every call, ignoring arg1, so each row gets its own
                // new listeners.
                row = mInflater.inflate(R.layout.lv_filterlist_item, null);
                vt = new ClassViewTagForCourseList(
                        (LinearLayout) row.findViewById(R.id.ItemLayout),
                        (TextView) row.findViewById(R.id.ItemName),
                        (TextView) row.findViewById(R.id.ItemId),
                        (Switch) row.findViewById(R.id.ItemCheck)
                );// 設定介面元件
                row.setTag(vt);

            vt.txtItemName.setText(courseName.get(index));
            vt.txtItemId.setText(courseId.get(index));
            // Set before this row's change listener exists, so showing the saved state does not
            // save it again.
            vt.chkItemCheck.setChecked(values.getCourseIsChecked(courseId.get(index)));
            vt.LL.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping anywhere on the row toggles the switch, which fires the change
                    // listener below.
                    vt.chkItemCheck.performClick();
                }
            });
            vt.chkItemCheck.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Saves the new state under this row's course id, captured through index.
                    values.setCourseIsChecked(courseId.get(index), b);
                }
            });

            return row;
        }
    }
}
