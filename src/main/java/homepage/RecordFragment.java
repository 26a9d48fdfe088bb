/*
 * Lists saved play records loaded from DBHelper.Rec_Select into a ListView, one row per record
 * with area name, total and month/day date. An Edit/Cancel title button toggles isEdit, which
 * shows the delete bar and row checkboxes; the checks are written into the record list's check
 * array, and the delete button acts on them before reloading. Tapping a row opens a menu whose
 * view action starts a one-hole, single-player or multi-player record screen, chosen from the
 * stored record type and the record's user count. The fragment keeps its instance and root view,
 * so the layout is inflated only once.
 */
package homepage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.CalraVo.SweetMyRecordMenu;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.Golf.Record.ClassListRecord;
import com.calnozo.smartwatch.Golf.Record.ClassRecord;
import com.calnozo.smartwatch.Golf.Record.ClassViewTagForRecordViewContent;
import com.calnozo.smartwatch.Golf.Record.RecordShowAll1P;
import com.calnozo.smartwatch.Golf.Record.RecordShowAll4P;
import com.calnozo.smartwatch.Golf.Record.RecordShowOneHole;
import com.calnozo.smartwatch.fragment.BaseFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RecordFragment extends BaseFragment {

	private ListView LV;
	private LinearLayout LL2;
	private Button btnDel;

	private ClassListRecord cListRec;

	View rootView;
	private boolean isEdit = false;
	private ClassGlobeValues values;

	String tag = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated once and reused; on later calls it is detached from its old
		// parent so the new container can add it.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.record, container, false);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}

		// getArguments() must be set by whoever creates this fragment; a bundle without "tag"
		// leaves tag null.
		tag = getArguments().getString("tag");

		views();
		listener();

		viewsShow();
		return rootView;
	}

	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance, and so the cached rootView and isEdit, across configuration
		// changes.
		setRetainInstance(true);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void views() {
		values = ClassGlobeValues.getInstance(getActivity());

		LinearLayout LLTitle = (LinearLayout) rootView
				.findViewById(R.id.LLRecord_Title);
		LLTitle.removeAllViews();
		LLTitle.addView(titleView);
		txtTitle.setText(R.string.Record2);
		// Only the text depends on tag; the button is hidden just below either way and becomes
		// visible only when edit mode is left.
		if (tag != null)
			btnTitleBtnL.setText(R.string.back);
		btnTitleBtnL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				BackToMain();
			}
		});
		btnTitleBtnL.setVisibility(View.INVISIBLE);
		btnTitleBtnR.setText(R.string.Edit);
		btnTitleBtnR.setVisibility(View.VISIBLE);

		LV = (ListView) rootView.findViewById(R.id.LVRecord);
		LL2 = (LinearLayout) rootView.findViewById(R.id.LLRecord_2);
		btnDel = (Button) rootView.findViewById(R.id.btnRecord_Delete);
		btnDel.setText(R.string.delete);
	}

	private void listener() {
		btnTitleBtnR.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new adapter is set on each toggle so every row is rebuilt and getView shows or
				// hides its checkbox from the new isEdit value.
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
		btnDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes whatever rows are checked in cListRec's check array, then viewsShow
				// reloads the records from the database.
				cListRec.DeleteFileWithChoice(getActivity());
				viewsShow();
			}
		});
	}

	private void toViewAllScore(int index) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		// The record's index is the row position, used with the parallel area-id and date lists.
		String AreaId = cListRec.getListAreaId().get(index);
		String CreateDate = cListRec.getListDate().get(index);

		// Record type 0 opens the one-hole screen; any other type asks the database for the
		// record's user count, and a count of 0 or 1 picks the single-player screen while 2 or
		// more picks the four-player one.
		if (ClassGlobeValues.getInstance(this.getActivity()).getD4RecordType() == 0) {
			intent.setClass(getActivity(), RecordShowOneHole.class);
		} else {
			DBHelper mHelper = DBHelper.createDB(getActivity());
			int userNum = mHelper.Rec_SelectUserNum(AreaId, CreateDate);
			if (userNum <= 1) {
				intent.setClass(getActivity(), RecordShowAll1P.class);
			} else {
				intent.setClass(getActivity(), RecordShowAll4P.class);
			}
		}

		bundle.putString("AREA_ID", AreaId);
		bundle.putString("CREATE_DATE", CreateDate);
		// The same two keys identify the record in each target screen; this flag is always true
		// here.
		bundle.putBoolean("RECORD_OR_SHARE", true);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void viewsShow() {
		if (isEdit)
			LL2.setVisibility(View.VISIBLE);
		else
			LL2.setVisibility(View.GONE);

		// Must run before the adapter is made, because the adapter reads cListRec for its count
		// and rows.
		getRecord();
		ClassMyRecordAdapter adapter = new ClassMyRecordAdapter();
		LV.setAdapter(adapter);
		// An empty result still sets an empty adapter and then tells the user that no records
		// exist.
		if (cListRec.getListAreaId().size() == 0)
			NoFileDialog(getString(R.string.no_rec_here));
		LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, final int position,
					long id) {
				TextView date = (TextView) v
						.findViewById(R.id.txtRecord_LVOneItemContent_Date);

				// The menu title joins the area name with the row's shown date, which is already
				// in month/day form.
				SweetMyRecordMenu menu = new SweetMyRecordMenu(getActivity());
				menu.setTitleText(cListRec.getListAreaName().get(position)
						+ "\n" + date.getText().toString());
				// set callback
				menu.setConfirmClickListener(new SweetMyRecordMenu.OnSweetSelectListener() {

					@Override
					public void onSelect(View v) {
						if (v.getId() == R.id.btnShare) {
							showToast("分享");
						} else if (v.getId() == R.id.btnView) {
							toViewAllScore(position);
						}
					}
				});
				menu.show();

			}
		});
	}

	private void getRecord() {
		DBHelper mHelper = DBHelper.createDB(getActivity());
		cListRec = mHelper.Rec_Select();
	}

	private class ClassMyRecordAdapter extends BaseAdapter {
		/**
		 * Parses the stored full timestamp; sdfn reformats it as month/day for the row.
		 */
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdfn = new SimpleDateFormat("MM/dd");

		private LayoutInflater mInflater;

		public ClassMyRecordAdapter() {
			mInflater = LayoutInflater.from(getActivity());
		}

		public int getCount() {
			// A null area-id list counts as zero rows.
			return (cListRec.getListAreaId() == null) ? 0 : cListRec
					.getListAreaId().size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final int listview_pos = position + 0;

			View view = mInflater.inflate(R.layout.lv_one_item_content_record,
					null);

			ClassViewTagForRecordViewContent vt = new ClassViewTagForRecordViewContent(
					(LinearLayout) view
							.findViewById(R.id.LLRecord_LVOneItemContent),
					(LinearLayout) view
							.findViewById(R.id.LLRecord_LVOneItemContent_CB),
					(CheckBox) view
							.findViewById(R.id.CBRecord_LVOneItemContent_CB),
					(TextView) view
							.findViewById(R.id.txtRecord_LVOneItemContent_ItemName),
					(TextView) view
							.findViewById(R.id.txtRecord_LVOneItemContent_ItemCount),
					(TextView) view
							.findViewById(R.id.txtRecord_LVOneItemContent_Date));
			view.setTag(vt);

			vt.txtItemName.setText(cListRec.getListAreaName().get(listview_pos));

			String strDate = cListRec.getListDate().get(listview_pos);
			vt.txtItemCount.setText(""
					+ cListRec.getListRec().get(listview_pos).getTotal());
			// If the stored date does not match the pattern, the exception is printed and the date
			// field keeps its layout text.
			try {

				Calendar calendar = Calendar.getInstance();
				calendar.setTime(sdf.parse(strDate));
				strDate = sdfn.format(calendar.getTime());

				vt.txtDate.setText(strDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			if (isEdit)
				vt.CB.setVisibility(View.VISIBLE);
			else
				vt.CB.setVisibility(View.GONE);

			// The checked state comes from cListRec's array at the same position, so checks
			// survive rebuilding the rows.
			vt.CB.setChecked(cListRec.getArrayCheck()[listview_pos]);
			vt.CB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Records the user's choice for DeleteFileWithChoice; the listener is attached
					// after setChecked, so setting the initial value does not call it.
					cListRec.getArrayCheck()[listview_pos] = isChecked;
				}
			});

			return view;
		}
	}

	private void NoFileDialog(String msg) {
		AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
		ad.setMessage(msg);
		// The button has no action of its own; pressing it only closes the dialog.
		ad.setNegativeButton(getText(R.string.ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

					}
				});
		ad.show();
	}

}
