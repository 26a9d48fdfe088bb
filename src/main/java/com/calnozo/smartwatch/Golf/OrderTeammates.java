/*
 * Lets the user fill up to a caller-given number of teammate slots and returns them to the caller.
 * onCreate reads the slot limit and any earlier selection from the intent extras, then
 * showTeammateItem draws one table row per slot. Tapping a row opens a picker listing friends or
 * phone contacts, or a name-entry dialog, and the chosen name is stored in the teammates map.
 * Tapping a filled row's edit area deletes that name. Leaving by the back key or the title button
 * hands the map back as result code 9.
 */
package com.calnozo.smartwatch.Golf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.calnozo.module.Friend;
import com.calnozo.smartwatch.Golf.Record.ClassRecUser;
import com.calnozo.smartwatch.Golf.Search.ClassViewTagForListSearchContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class OrderTeammates extends BergerActivity
{
	/**
	 ***********************************************************************************
	 **
	 ** Members
	 **
	 ***********************************************************************************
	 */
	// variables
	HashMap<Integer, String> teammates = new HashMap<Integer, String>();
	ClassRecUser getUser;
	/**
	 * Set each time ClassListAdapter is built. Both the adapter and the picker's item-click
	 * handler read it by list position, so a tapped row maps to the name it shows.
	 */
	private List<String> contacts;
	private Friend friends;

	/**
	 * putIn is the next free key, taken as the map size when a row is tapped, and rowOnClick is
	 * that row's index. ListType 1 shows friends and 2 shows contacts, and it keeps its value
	 * between picker openings. limit is the slot count from the intent.
	 */
	int putIn = 0, rowOnClick = 0, ListType = 1, limit;
	// UI

	LinearLayout ownerLayout;
	TextView ownerTxt;
	TableLayout teammateTable;

	/**
	 ***********************************************************************************
	 **
	 ** private Methods & classes
	 **
	 ***********************************************************************************
	 */

	@Override
	public void onBackPressed()
	{
		// Result code 9, with the whole map under "teammate", is how the caller gets the slots
		// back. The title bar's back button also comes through here.
		setResult(9, new Intent().setAction("teammate").putExtra("teammate", teammates));
		finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Must run before setContentView, because window features cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_teammate);

		getUser = new ClassRecUser(OrderTeammates.this);

		// Without extras nothing is drawn: limit stays 0 and neither the title bar nor any rows
		// are set up.
		if (getIntent().getExtras() != null)
		{

			limit = getIntent().getExtras().getInt("limit");
			views();

			// A map passed in the same form this screen returns restores earlier choices before
			// the rows are drawn.
			if (getIntent().getExtras().getSerializable("teammate") != null)
			{
				teammates = (HashMap<Integer, String>) getIntent().getExtras().getSerializable("teammate");
				showToast("reCreate");
			}

			showTeammateItem(limit);
		}

	}

	private void views()
	{
		LinearLayout LLTitle = (LinearLayout) findViewById(R.id.OrderTeammateTitle);
		LLTitle.addView(titleView);
		txtTitle.setText(R.string.Player);
		btnTitleBtnL.setText(R.string.back);

		btnTitleBtnL.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				onBackPressed();

			}
		});
	}

	/**
	 * Rebuilds the whole table from teammates, so every add and delete ends with a call here. Row
	 * i shows teammates.get(i), which relies on the keys running from 0 to size-1 with no gaps.
	 */
	private void showTeammateItem(int limit)
	{
		teammateTable = (TableLayout) findViewById(R.id.OrderTeammateTable);
		teammateTable.removeAllViewsInLayout();

		for (int i = 0; i < limit; i++)
		{
			final int index = i;
			TableRow row = (TableRow) LayoutInflater.from(this).inflate(R.layout.item_teammate, null);
			row.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Records where a new pick will go. putIn is the key just after the filled
					// slots; rowOnClick is used instead once every slot is full.
					putIn = teammates.size();
					rowOnClick = index;

					showFriendsDialog();
				}

			});
			LinearLayout layout = (LinearLayout) row.findViewById(R.id.ItemLayout);

			// 設定Teammate名稱
			TextView textview = (TextView) row.findViewById(R.id.ItemTeammate);

			if (i < teammates.size())
			{
				textview.setText(teammates.get(i));

			}

			LinearLayout editlayout = (LinearLayout) row.findViewById(R.id.ItemEdit);
			ImageView imageview = (ImageView) row.findViewById(R.id.ItemImage);

			// remove this teammate and renumber the rest
			editlayout.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (index < teammates.size())
					{
						// Removing a key leaves a gap: for example, {0:A,1:B,2:C} minus key 1
						// gives {0:A,2:C}. resetteammates then renumbers the entries to keys 0 and
						// 1 so the rows line up again.
						teammates.remove(index);
						resetteammates();
						Log.d("log.d-teammates", teammates.toString());
						showTeammateItem(limit);
					}
				}

			});

			// filled rows show the delete icon
			if (i < teammates.size())
			{
				imageview.setImageResource(R.drawable.cross);
			}

			teammateTable.addView(row);

		}

	}

	/**
	 * Opens a full-screen translucent picker. A new adapter is built on every opening, which
	 * reloads the friends and contacts. The two tab buttons only change ListType and restyle
	 * themselves.
	 */
	private void showFriendsDialog()
	{

		final View v = LayoutInflater.from(this).inflate(R.layout.listshow_select_user, null);

		LinearLayout LLOther = (LinearLayout) v.findViewById(R.id.LLRecordUserListOther);
		final Button btnFd = (Button) v.findViewById(R.id.btnRecordUserListFriend);
		final Button btnContacts = (Button) v.findViewById(R.id.btnRecordUserListContacts);
		final Button btnNew = (Button) v.findViewById(R.id.btnRecordUserListNew);

		final ListView LV = (ListView) v.findViewById(R.id.LVRecordUserList);

		btnFd.setText("我的球友");

		btnContacts.setText(R.string.Contacts);
		btnNew.setText(R.string.New);

		final ClassListAdapter adapter = new ClassListAdapter();
		LV.setAdapter(adapter);

		final Dialog dialog = new Dialog(OrderTeammates.this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(v);

		dialog.show();
		// Restores the tab styling for whichever list type was left selected at the last opening.
		if (ListType == 1)
		{
			btnFd.setBackgroundResource(R.drawable.bar_left_btn_press);
			btnFd.setTextColor(Color.WHITE);
			btnContacts.setBackgroundResource(R.drawable.bar_right_btn_normal);
			btnContacts.setTextColor(Color.LTGRAY);
		}
		else
		{
			btnFd.setBackgroundResource(R.drawable.bar_left_btn_normal);
			btnFd.setTextColor(Color.LTGRAY);
			btnContacts.setBackgroundResource(R.drawable.bar_right_btn_press);
			btnContacts.setTextColor(Color.WHITE);
		}

		// Tapping LLOther closes the picker without making a choice.
		LLOther.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.cancel();
			}
		});

		btnFd.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ListType = 1;
				btnFd.setBackgroundResource(R.drawable.bar_left_btn_press);
				btnFd.setTextColor(Color.WHITE);
				btnContacts.setBackgroundResource(R.drawable.bar_right_btn_normal);
				btnContacts.setTextColor(Color.LTGRAY);

				// The adapter reads ListType in getCount and getView, so refreshing it here
				// switches the list source.
				ClassListAdapter adapter = (ClassListAdapter) LV.getAdapter();
				adapter.notifyDataSetChanged();
			}
		});
		btnContacts.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ListType = 2;
				btnFd.setBackgroundResource(R.drawable.bar_left_btn_normal);
				btnFd.setTextColor(Color.LTGRAY);
				btnContacts.setBackgroundResource(R.drawable.bar_right_btn_press);
				btnContacts.setTextColor(Color.WHITE);

				ClassListAdapter adapter = (ClassListAdapter) LV.getAdapter();
				adapter.notifyDataSetChanged();
			}
		});
		btnNew.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The typed name uses the same putIn and rowOnClick values that were captured when
				// the row was tapped.
				openDialogForTextView("新增组员", "");
				dialog.cancel();
			}
		});
		LV.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				String text;
				if (ListType == 1)
				{
					text = friends.getMap(position).get("name");
				}
				else
				{
					text = contacts.get(position);
				}
				showToast(teammates.size() + " " + limit + " " + putIn);

				// A name already in any slot is ignored, and the picker stays open. If every slot
				// is full, the tapped row is overwritten; otherwise the name goes to the next free
				// key rather than the tapped row. For example, with limit 4 and two names, tapping
				// row 3 stores the name at key 2.
				if (!teammates.containsValue(text))
				{
					if (limit == teammates.size())
					{
						teammates.put(rowOnClick, text);
					}
					else
					{
						teammates.put(putIn, text);
					}

					Log.e("onAdd", teammates.toString());
					showTeammateItem(limit);
					dialog.cancel();
				}

			}
		});
	}

	/**
	 * Copies the values into a new map keyed 0, 1, 2 and so on, in the old map's iteration order,
	 * which closes the gap a removal leaves. The field is replaced rather than edited.
	 */
	private void resetteammates()
	{
		int index = 0;
		HashMap<Integer, String> reset = new HashMap<Integer, String>();
		for (String value : teammates.values())
		{

			reset.put(index, value);
			index++;
		}
		teammates = reset;
	}

	/**
	 * Free-text entry for a name that is in neither list. It applies the same duplicate check and
	 * slot rule as the picker's item click.
	 */
	public void openDialogForTextView(String title, String defaultName)
	{

		final Dialog d = new Dialog(this);
		d.setTitle(title);

		d.setContentView(R.layout.name_setting_dialog);
		// Allows get focus

		d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// Clearing the not-focusable flags lets the EditText take focus, and this setting keeps
		// the keyboard shown while the dialog is open.
		d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		Button btnOk = (Button) d.findViewById(R.id.btnOk);
		Button btnCancel = (Button) d.findViewById(R.id.btnCancel);

		final EditText editTextName = (EditText) d.findViewById(R.id.editTextName);
		editTextName.setText(defaultName);

		editTextName.setMaxLines(2);
		editTextName.setSingleLine(true);

		btnOk.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String text = "";
				// A null text is treated as an empty name.
				if (editTextName.getText() != null)
					text = editTextName.getText().toString();

				if (!teammates.containsValue(text))
				{
					if (limit == teammates.size())
					{
						teammates.put(rowOnClick, text);
					}
					else
					{
						teammates.put(putIn, text);
					}

					Log.e("onAdd", teammates.toString());
					showTeammateItem(limit);
					d.dismiss();
				}
			}
		});

		btnCancel.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				d.dismiss();
			}
		});

		d.show();
	}

	/**
	 * Feeds the picker's ListView from friends when ListType is 1 and from contacts when it is 2,
	 * checking ListType on every call.
	 */
	private class ClassListAdapter extends BaseAdapter
	{
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

		private LayoutInflater mInflater = LayoutInflater.from(OrderTeammates.this);

		public ClassListAdapter()
		{
			friends = getUser.getFriend();
			contacts = getUser.getListUserNameFromContact();

			if (ListType == 1)
			{
				if (friends != null && friends.getCount() > 0)
				{
					list = (ArrayList<HashMap<String, String>>) friends.getList();
					sort();
				}
			}
		}

		private void sort()
		{
			// Orders the friend maps by "name" ignoring case, so "bob" sorts before "Carl". A map
			// with no name would throw a NullPointerException.
			Collections.sort(list, new Comparator<HashMap<String, String>>()
			{
				@Override
				public int compare(HashMap<String, String> p1, HashMap<String, String> p2)
				{
					return p1.get("name").compareToIgnoreCase(p2.get("name"));
				}
			});
		}

		@Override
		public int getCount()
		{
			// Returns zero rows when the selected source could not be loaded.
			int i = 0;
			if (ListType == 1)
			{
				if (friends != null)
					i = friends.getCount();
			}
			else
			{
				if (contacts != null)
					i = contacts.size();
			}
			return i;
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the position itself; the click handler looks names up by position, not
			// through this item.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			String strItemName;
			View view = mInflater.inflate(R.layout.lv_one_item_content, null);

			final ClassViewTagForListSearchContent vt = new ClassViewTagForListSearchContent(
					(LinearLayout) view.findViewById(R.id.LLListSearch_LVOneItemContent),
					(TextView) view.findViewById(R.id.txtListSearch_LVOneItemContent_ItemName));

			view.setTag(vt);

			if (ListType == 1)
			{
				// Reads the name by position from the source that ListType selects, which matches
				// what the click handler reads.
				strItemName = friends.getMap(position).get("name");
			}
			else
			{
				strItemName = contacts.get(position);
			}

			vt.txtItemName.setText(strItemName);

			vt.LL.setBackgroundColor(Color.TRANSPARENT);

			return view;
		}
	}

}
