/*
 * Lists saved golf score records loaded through DBHelper.Rec_Select and lets the user open one or
 * delete a checked selection. onCreate builds the title bar and views, wires the listeners, then
 * calls viewsShow, which reloads the records and installs a fresh ClassMyRecordAdapter. The isEdit
 * flag is shared by the title button, viewsShow and the adapter, and decides whether the delete
 * bar and the per-row checkboxes show. Row checkboxes write into the check array of the current
 * ClassListRecord, and the delete button hands control to that same object before reloading.
 * Tapping a row opens a menu whose view action picks a score screen from the record type and the
 * player count.
 */
package com.calnozo.smartwatch.Golf.Record;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.CalraVo.SweetMyRecordMenu;
import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Record extends BergerActivity {
    /**
     * Bar holding the delete button; it is visible only while isEdit is true.
     */
    private LinearLayout LL2;
    private ListView LV;
    private Button btnDel;
    /**
     * Reassigned by every getRecord call; the adapter and the listeners read this field when they
     * run, so they see the latest query result.
     */
    private ClassListRecord cListRec;
    private ClassGlobeValues values;
    /**
     * Starts false, so the screen opens in plain browsing mode.
     */
    private boolean isEdit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before setContentView adds content, so this call
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record);
        // views must run before listener and viewsShow, because both use LL2, LV, btnDel and the
        // title buttons that views looks up.
        views();
        listener();
        viewsShow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    private void views() {
        values = ClassGlobeValues.getInstance(this);
        // 標題
        LinearLayout LLTitle = (LinearLayout) findViewById(R.id.LLRecord_Title);
        // The title view and its text and buttons are inherited fields; they are placed into this
        // layout's title container before they are configured.
        LLTitle.addView(titleView);
        txtTitle.setText(R.string.Record2);
        btnTitleBtnL.setText(R.string.back);
        btnTitleBtnL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BackToMain();
            }
        });
        // The right title button starts as Edit and is made visible here; listener turns it into
        // an Edit/Cancel toggle.
        btnTitleBtnR.setText(R.string.Edit);
        btnTitleBtnR.setVisibility(View.VISIBLE);

        LV = (ListView) findViewById(R.id.LVRecord);

        LL2 = (LinearLayout) findViewById(R.id.LLRecord_2);
        btnDel = (Button) findViewById(R.id.btnRecord_Delete);
        btnDel.setText(R.string.delete);
    }

    private void listener() {
        // 編輯
        btnTitleBtnR.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each branch flips isEdit and then sets a new adapter, because getView reads
                // isEdit to show or hide the row checkboxes. The back button is hidden while
                // editing, so the user has to cancel before leaving.
                if (isEdit) {
                    isEdit = false;
                    btnTitleBtnL.setVisibility(View.VISIBLE);
                    LL2.setVisibility(View.GONE);
                    ClassMyRecordAdapter adapter = new ClassMyRecordAdapter();
                    LV.setAdapter(adapter);
                    btnTitleBtnR.setText(R.string.Edit);
                } else {
                    isEdit = true;
                    btnTitleBtnL.setVisibility(View.INVISIBLE);
                    LL2.setVisibility(View.VISIBLE);
                    ClassMyRecordAdapter adapter = new ClassMyRecordAdapter();
                    LV.setAdapter(adapter);
                    btnTitleBtnR.setText(R.string.cancel);
                }
            }
        });
        // 刪除
        btnDel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // After the delete call, viewsShow queries the database again and rebuilds the
                // list; if no records remain, the no-records dialog appears.
                cListRec.DeleteFileWithChoice(Record.this);
                viewsShow();
            }
        });
    }

    /**
     * Opens a score screen for the record at the given list position, identified by its area id
     * and creation date taken from the same index.
     */
    private void toViewAllScore(int index) {
        Intent intent = new Intent(this, RecordShowOneHole.class);
        Bundle bundle = new Bundle();

        String AreaId = cListRec.getListAreaId().get(index);
        String CreateDate = cListRec.getListDate().get(index);

        // Record type 0 keeps the one-hole screen. Any other type asks the database for the player
        // count: 0 or 1 players opens RecordShowAll1P, and 3 players opens RecordShowAll4P.
        if (ClassGlobeValues.getInstance(this).getD4RecordType() == 0) {
            intent.setClass(this, RecordShowOneHole.class);
        } else {
            DBHelper mHelper = DBHelper.createDB(this);
            int userNum = mHelper.Rec_SelectUserNum(AreaId, CreateDate);
            if (userNum <= 1) {
                intent.setClass(this, RecordShowAll1P.class);
            } else {
                intent.setClass(this, RecordShowAll4P.class);
            }
        }

        bundle.putString("AREA_ID", AreaId);
        bundle.putString("CREATE_DATE", CreateDate);
        // Besides the area id and creation date, the fixed value true is passed under
        // RECORD_OR_SHARE.
        bundle.putBoolean("RECORD_OR_SHARE", true);

        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void viewsShow() {
        if (isEdit) {
            LL2.setVisibility(View.VISIBLE);
        } else {
            LL2.setVisibility(View.GONE);
        }
        getRecord();
        // LV
        ClassMyRecordAdapter adapter = new ClassMyRecordAdapter();
        LV.setAdapter(adapter);
        // An empty result opens a dialog whose buttons both leave this screen.
        if (cListRec.getListAreaId().size() == 0) {
            NoFileDialog(getString(R.string.no_rec_here));
        }
        LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, final int index, long l) {
                // The menu title uses the month/day text already shown in the row, not the raw
                // stored timestamp.
                TextView date = (TextView) view.findViewById(R.id.txtRecord_LVOneItemContent_Date);
                SweetMyRecordMenu menu = new SweetMyRecordMenu(Record.this);
                menu.setTitleText(cListRec.getListAreaName().get(index) + "\n" + date.getText().toString());

                menu.setConfirmClickListener(new SweetMyRecordMenu.OnSweetSelectListener() {
                    public void onSelect(View view) {
                        if (view.getId() == R.id.btnShare) {
                            showToast("分享");
                        } else if (view.getId() == R.id.btnView) {
                            // index is the adapter position, which maps one to one onto cListRec's
                            // lists, so it picks the same record that was tapped.
                            toViewAllScore(index);
                        }
                    }

                });
                menu.show();
            }
        });
    }

    private void getRecord() {
        DBHelper mHelper = DBHelper.createDB(this);
        // Replaces the whole record set, check flags included, with a fresh query result.
        cListRec = mHelper.Rec_Select();
    }

    private void NoFileDialog(String Msg) {
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setMessage(Msg);
        ad.setPositiveButton(getText(R.string.MyCourse), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button resets the fragment selection to 0 before returning;
                // cancel returns without changing it.
                values.setSelectOfFragment(0);
                BackToMain();
            }
        });
        ad.setNegativeButton(getText(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                BackToMain();
            }
        });
        ad.show();
    }

    /**
     * Builds one row per record by reading cListRec's area-name, date, record and check lists at
     * the same position, so those lists must line up entry for entry.
     */
    private class ClassMyRecordAdapter extends BaseAdapter {
        /**
         * sdf parses the stored timestamp and sdfn reduces it to month/day for display.
         */
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdfn = new SimpleDateFormat("MM/dd");
        private LayoutInflater mInflater = LayoutInflater.from(Record.this);

        public ClassMyRecordAdapter() {
        }

        // 回傳長度
        public int getCount() {
            // The row count comes from the area-id list alone; a null list gives an empty view.
            return cListRec.getListAreaId() == null ? 0 : cListRec.getListAreaId().size();
        }

        // 回傳位置
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ClassViewTagForRecordViewContent vt;
            final int listview_pos = position + 0;
            // A new row is inflated on every call instead of reusing convertView, so each row gets
            // its own holder and checkbox listener.
            convertView = mInflater.inflate(R.layout.lv_one_item_content_record, null);

            vt = new ClassViewTagForRecordViewContent(
                    (LinearLayout) convertView.findViewById(R.id.LLRecord_LVOneItemContent),
                    (LinearLayout) convertView.findViewById(R.id.LLRecord_LVOneItemContent_CB),
                    (CheckBox) convertView.findViewById(R.id.CBRecord_LVOneItemContent_CB),
                    (TextView) convertView.findViewById(R.id.txtRecord_LVOneItemContent_ItemName),
                    (TextView) convertView.findViewById(R.id.txtRecord_LVOneItemContent_ItemCount),
                    (TextView) convertView.findViewById(R.id.txtRecord_LVOneItemContent_Date));
            convertView.setTag(vt);

            vt.txtItemName.setText(cListRec.getListAreaName().get(listview_pos));

            String strDate = cListRec.getListDate().get(listview_pos);
            // The record's total is turned into text by concatenating it onto an empty string.
            vt.txtItemCount.setText("" + cListRec.getListRec().get(listview_pos).getTotal());

            try {
                Calendar calendar = Calendar.getInstance();
                // If parsing fails, the stack trace is printed and the date view keeps its layout
                // default text.
                calendar.setTime(sdf.parse(strDate));
                strDate = sdfn.format(calendar.getTime());
                vt.txtDate.setText(strDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (isEdit) {
                vt.CB.setVisibility(View.VISIBLE);
            } else {
                vt.CB.setVisibility(View.GONE);
            }

            // The checked state is restored before the listener is attached, so restoring it does
            // not fire a write back. The flags live in cListRec, so they survive an adapter
            // rebuild until the next reload.
            vt.CB.setChecked(cListRec.getArrayCheck()[listview_pos]);
            vt.CB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    cListRec.getArrayCheck()[listview_pos] = isChecked;
                }
            });
            return convertView;
        }
    }

}
