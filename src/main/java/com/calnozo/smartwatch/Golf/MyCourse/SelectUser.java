/*
 * Lets the user build the list of up to four players for the current round. Player names, ids and
 * emails live as three parallel lists in the shared play round, so every add or remove touches all
 * three at the same index, and viewShow redraws the rows from them. Row 0 is never hidden or
 * removed by this code, while rows 1 to 3 each show a name, an add prompt or nothing. Players come
 * from a friend list, the phone contacts or a typed name, picked in a dialog opened from the first
 * empty row.
 */
package com.calnozo.smartwatch.Golf.MyCourse;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calnozo.module.Friend;
import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassDialog;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.Golf.Record.ClassRecUser;
import com.calnozo.smartwatch.Golf.Search.ClassViewTagForListSearchContent;
import com.calnozo.smartwatch.fragment.SelectHole;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class SelectUser extends BergerActivity{
	/**
	 * Helper built on the play round that supplies the friend list and contact names and saves
	 * chosen players as common friends.
	 */
	private ClassRecUser cRecU;
	/**
	 * Index 0 of LLUserEdit and imgUser is never filled, so all code touching them uses only
	 * indices 1 to 3.
	 */
	private LinearLayout[] LLUser, LLUserEdit;
	private TextView[] txtUser;
	private ImageView[] imgUser;
	private ClassPlayRound cPR;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, since Android rejects window features once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_user);
		
		Log.d("SelectUser", "onCreate");
		
		// The round is fetched first because ClassRecUser, viewShow and every listener read it;
		// views must run before viewShow and listener, since it fills the row arrays they use.
		cPR = ClassGlobeValues.getInstance(this).getPlayRound();
		cRecU = new ClassRecUser(cPR, SelectUser.this);
		
		views();
		getList();
		viewShow();
        listener();
	}
	
	@Override
	protected void onPause() {
		Log.d("onDestroy", cPR.getRecUserName().toString());
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rows are redrawn on every return to the foreground so they match the shared round, even
		// if it changed elsewhere.
		viewShow();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		viewShow();
	}



	
	private void views() {
		LinearLayout LLTitle = (LinearLayout) findViewById(R.id.LLRecordUser_Title);
        LLTitle.addView(titleView);
        txtTitle.setText(R.string.Player);
        
        // All four arrays have four slots so they can be indexed by player position.
        LLUser = new LinearLayout[4];
        LLUser[0] = (LinearLayout)findViewById(R.id.LLRecordUser_User1);
        LLUser[1] = (LinearLayout)findViewById(R.id.LLRecordUser_User2);
        LLUser[2] = (LinearLayout)findViewById(R.id.LLRecordUser_User3);
        LLUser[3] = (LinearLayout)findViewById(R.id.LLRecordUser_User4);
        
        txtUser = new TextView[4];
        txtUser[0] = (TextView)findViewById(R.id.txtRecordUser_User1);
        txtUser[1] = (TextView)findViewById(R.id.txtRecordUser_User2);
        txtUser[2] = (TextView)findViewById(R.id.txtRecordUser_User3);
        txtUser[3] = (TextView)findViewById(R.id.txtRecordUser_User4);
        
        LLUserEdit = new LinearLayout[4];
        LLUserEdit[1] = (LinearLayout)findViewById(R.id.LLRecordUser_User2_Edit);
        LLUserEdit[2] = (LinearLayout)findViewById(R.id.LLRecordUser_User3_Edit);
        LLUserEdit[3] = (LinearLayout)findViewById(R.id.LLRecordUser_User4_Edit);
        
        imgUser = new ImageView[4];
        imgUser[1] = (ImageView)findViewById(R.id.imgRecordUser_User2);
        imgUser[2] = (ImageView)findViewById(R.id.imgRecordUser_User3);
        imgUser[3] = (ImageView)findViewById(R.id.imgRecordUser_User4);
	}

	private void getList() {
		// Both lookups are invoked once at start; the picker dialog and its adapter call the same
		// getters again when they need the data.
		cRecU.getFriend();
        cRecU.getListUserNameFromContact();
	}
	
	private void viewShow() {
		// Rows 1 to 3 are first reset to hidden and blank, so each branch below only has to turn
		// on what the current player count needs.
		for(int i=1 ; i<4 ; i++){
			LLUser[i].setVisibility(View.GONE);
			LLUserEdit[i].setVisibility(View.GONE);
			txtUser[i].setText("");
		}
		
		// With one player only row 1 shows, as a grey add prompt. With two, row 1 holds a name
		// with its remove button and row 2 becomes the prompt. With three, rows 1 and 2 hold names
		// and row 3 is the prompt. The type3 background marks the last visible row.
		if(cPR.getRecUserName().size() == 1){
			LLUser[1].setVisibility(View.VISIBLE);
			LLUser[1].setBackgroundResource(R.drawable.custom_list_cell_white_type3);
            txtUser[1].setTextColor(Color.rgb(113, 113, 113));
			txtUser[1].setText("+ " + getString(R.string.AddGolfer));
		}else if(cPR.getRecUserName().size() == 2){
			LLUser[1].setVisibility(View.VISIBLE);
			txtUser[1].setTextColor(Color.BLACK);
			LLUser[2].setVisibility(View.VISIBLE);
			txtUser[2].setTextColor(Color.rgb(113, 113, 113));
			txtUser[2].setText("+ " + getString(R.string.AddGolfer));
			LLUser[1].setBackgroundResource(R.drawable.custom_list_cell_white_type2);
			LLUser[2].setBackgroundResource(R.drawable.custom_list_cell_white_type3);
			
			LLUserEdit[1].setVisibility(View.VISIBLE);
		}else if(cPR.getRecUserName().size() == 3){
			LLUser[1].setVisibility(View.VISIBLE);
			txtUser[1].setTextColor(Color.BLACK);
			LLUser[2].setVisibility(View.VISIBLE);
			txtUser[2].setTextColor(Color.BLACK);
			LLUser[3].setVisibility(View.VISIBLE);
			txtUser[3].setTextColor(Color.rgb(113, 113, 113));
			txtUser[3].setText("+ " + getString(R.string.AddGolfer));
			LLUser[1].setBackgroundResource(R.drawable.custom_list_cell_white_type2);
			LLUser[2].setBackgroundResource(R.drawable.custom_list_cell_white_type2);
			LLUser[3].setBackgroundResource(R.drawable.custom_list_cell_white_type3);
			
			LLUserEdit[1].setVisibility(View.VISIBLE);
			LLUserEdit[2].setVisibility(View.VISIBLE);
		}else{
			LLUser[1].setVisibility(View.VISIBLE);
			txtUser[1].setTextColor(Color.BLACK);
			LLUser[2].setVisibility(View.VISIBLE);
			txtUser[2].setTextColor(Color.BLACK);
			LLUser[3].setVisibility(View.VISIBLE);
			txtUser[3].setTextColor(Color.BLACK);
			LLUser[1].setBackgroundResource(R.drawable.custom_list_cell_white_type2);
			LLUser[2].setBackgroundResource(R.drawable.custom_list_cell_white_type2);
			LLUser[3].setBackgroundResource(R.drawable.custom_list_cell_white_type3);
			
			LLUserEdit[1].setVisibility(View.VISIBLE);
			LLUserEdit[2].setVisibility(View.VISIBLE);
			LLUserEdit[3].setVisibility(View.VISIBLE);
		}
		
		// Names are written last so they overwrite the blanks; the prompt row keeps its text
		// because its index equals the count and the loop stops before it, e.g. with 2 players
		// rows 0 and 1 get names and row 2 keeps the prompt.
		for(int i=0 ; i<cPR.getRecUserName().size() ; i++){
			txtUser[i].setText((CharSequence) cPR.getRecUserName().get(i));
		}

	}

	private void listener() {
		// The title's left button opens SelectHole with AddPlayer set and finishes this activity,
		// so it is not left on the back stack.
		btnTitleBtnL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("Player", cPR.getRecUserName().toString());
				Intent intent = new Intent();
				intent.setClass(SelectUser.this, SelectHole.class);
				intent.putExtra("AddPlayer", true);
				startActivity(intent);
				SelectUser.this.finish();
			}
		});
		for(int i=1 ; i<4 ; i++){
			// Copied into a final local so each listener keeps its own row index.
			final int ii = i;
			// Only the row right after the last player opens the picker: with two players, tapping
			// row 2 opens it, while row 1 (filled) and row 3 (beyond the prompt) do nothing.
			LLUser[i].setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// only the first empty slot opens the picker
					if(cPR.getRecUserName().size()<ii+1){
						if(cPR.getRecUserName().size() == ii){
							showListDialog();
						}
					}
					
				}
			});
			
			LLUserEdit[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes the player at this row from names, ids and emails together so the
					// three lists stay aligned, then redraws; later players move up one row.
					if(cPR.getRecUserName().size()>=ii+1){
						cPR.getRecUserName().remove(ii);
						cPR.getRecUserId().remove(ii);
						cPR.getRecUserEmail().remove(ii);
						viewShow();
					}
				}
			});
			
		}
	}
	
	
	/**
	 * Asks for a typed name and adds it only when it is not empty, the round has fewer than four
	 * players and the exact name is not already listed; a duplicate shows the Exist message
	 * instead.
	 */
	private void showNewDialog() {
		LayoutInflater factory = LayoutInflater.from(SelectUser.this);
		final View convertView = factory.inflate(R.layout.dialog_view_key_pw, null);
		final EditText edt = (EditText)convertView.findViewById(R.id.edtKeyPWView);
		final TextView txt = (TextView)convertView.findViewById(R.id.txtKeyPWView);
		TextView txtEmail = (TextView)convertView.findViewById(R.id.txtKeyPWView_Email);
		txtEmail.setVisibility(View.GONE);
		txt.setText(R.string.PlzEnterName);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(SelectUser.this);
		builder.setTitle(R.string.PlzEnterNameTitle);	
		builder.setPositiveButton(getText(R.string.yes),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String str = edt.getText().toString();	
				if(!str.equals("")){
					if(cPR.getRecUserName().size() < 4){
						boolean isExist = false;
						for(int ii=0 ; ii<cPR.getRecUserName().size() ; ii++){
							if(str.equals(cPR.getRecUserName().get(ii))){
								isExist=true;
								break;
							}
						}
						if(isExist){
							ClassDialog.Yes(SelectUser.this, getString(R.string.Exist),null);
						}else{
							cPR.AddRecUserName(str);
	                        // A typed player has no id or email, so null is stored in both to keep
	                        // the three lists the same length.
	                        cPR.AddRecUserId(null);
	                        cPR.AddRecUserEmail(null);
							// The typed name is also saved as a common friend, with no id or
							// email.
							cRecU.InsortOrUpdateCommonFriend(null, str, null);
							
							viewShow();
						}
					}
				}
			} 
		});
		builder.setNeutralButton(getText(R.string.cancel),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				//nothing to do
			} 
		});
		
		builder.setView(convertView);
		builder.show();
	}
	
	
	/**
	 * Opens a full-screen translucent picker with a friends tab, a contacts tab and a button for
	 * typing a new name; the active tab is ListType, which is held on the activity and so carries
	 * over to the next time the picker opens.
	 */
	private void showListDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.listshow_select_user, null);
		LinearLayout LLOther = (LinearLayout)view.findViewById(R.id.LLRecordUserListOther);
		
		final Button btnFd = (Button) view.findViewById(R.id.btnRecordUserListFriend);
		final Button btnContacts = (Button) view.findViewById(R.id.btnRecordUserListContacts);
		Button btnNew = (Button) view.findViewById(R.id.btnRecordUserListNew);
		
		final ListView LV = (ListView)view.findViewById(R.id.LVRecordUserList);
		
		btnFd.setText("我的球友");
		btnContacts.setText(R.string.Contacts);
		btnNew.setText(R.string.New);
		
		final ClassListAdapter adapter = new ClassListAdapter();
		LV.setAdapter(adapter);
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(view);
        dialog.show();
        
        // Styles the tab buttons for the tab that is active on opening; the friends button only
        // gets its pressed look once it is tapped.
        if (ListType==1) {
        	btnFd.setBackgroundResource(R.drawable.bar_left_btn_normal);
        	btnFd.setTextColor(Color.LTGRAY);
        	btnContacts.setBackgroundResource(R.drawable.bar_right_btn_normal);
        	btnContacts.setTextColor(Color.LTGRAY);
        }
        else {
        	btnFd.setBackgroundResource(R.drawable.bar_left_btn_normal);
        	btnFd.setTextColor(Color.LTGRAY);
        	btnContacts.setBackgroundResource(R.drawable.bar_right_btn_press);
        	btnContacts.setTextColor(Color.WHITE);
        } 

        
	    // Tapping LLOther closes the picker without adding anyone.
	    LLOther.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.cancel();				
			}
	    });
	    	    
	    btnFd.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				ListType = 1;
				btnFd.setBackgroundResource(R.drawable.bar_left_btn_press);
				btnFd.setTextColor(Color.WHITE);
				btnContacts.setBackgroundResource(R.drawable.bar_right_btn_normal);
				btnContacts.setTextColor(Color.LTGRAY);
				
				// The adapter reads ListType on every getCount and getView call, so a data-changed
				// notice is enough to switch the list contents.
				ClassListAdapter adapter = (ClassListAdapter) LV.getAdapter();
				adapter.notifyDataSetChanged();
				viewShow();
			}
	    });
	    
	    btnContacts.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ListType = 2;
				btnFd.setBackgroundResource(R.drawable.bar_left_btn_normal);
				btnFd.setTextColor(Color.LTGRAY);
				btnContacts.setBackgroundResource(R.drawable.bar_right_btn_press);
				btnContacts.setTextColor(Color.WHITE);
				
				ClassListAdapter adapter = (ClassListAdapter) LV.getAdapter();
				adapter.notifyDataSetChanged();
			}		
	    });
	    
	    btnNew.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker is closed before the name dialog opens, so only one dialog is showing
				// at a time.
				dialog.cancel();	
				showNewDialog();
			}			
	    });
	    
	    
        LV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Entries are read from the same source the adapter draws from at that position,
				// so the tapped row and the added player match; friends supply a name and an
				// email, contacts only a name.
				if(cPR.getRecUserName().size() < 4){
					String Name, Email = null;	
		    		if(ListType==1)
		    		{
		    			HashMap<String, String> map = cRecU.getFriend().getMap(position);
		    			Name = map.get("name");
		    			Email = map.get("email");
		    		}
		    		else {Name = cRecU.getListUserNameFromContact().get(position);}
		    					
		    		boolean isExist = false;
		    		for(int ii=0 ; ii<cPR.getRecUserName().size() ; ii++){
						if(Name.equals(cPR.getRecUserName().get(ii))){
							isExist=true;
							break;
						}
		    		}
		    		// A name already in the round is ignored and the picker stays open; otherwise
		    		// the player is added with an empty id, saved as a common friend, and the
		    		// picker closes.
		    		if(!isExist){
						cPR.AddRecUserName(Name);
				        cPR.AddRecUserId("");
				        cPR.AddRecUserEmail(Email);
						if(ListType!=0)
							cRecU.InsortOrUpdateCommonFriend("", Name, Email);
						viewShow();
						dialog.cancel();
					}	
				}
			}
	    });   
	}

	
	private int ListType = 1;//1:我的球友 (default), 2:通訊錄
    private boolean IsCheckFd=false;
    
    /**
     * Fills the picker list from either the friend list or the contact names, chosen by ListType
     * at each call.
     */
    private class ClassListAdapter extends BaseAdapter{
    	private LayoutInflater mInflater;
    	private Friend mFriend = cRecU.getFriend();
    	ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
    	
    	
		public ClassListAdapter() {
			mInflater = LayoutInflater.from(SelectUser.this);
			// The list field is only filled and sorted when the adapter is created on the friends
			// tab with at least one friend; getView and the item click read mFriend by position
			// instead.
			if(ListType==1 && mFriend != null && mFriend.getCount()>0){
				list = (ArrayList<HashMap<String, String>>) mFriend.getList();
	    			sort();
			}
		}
		
		private void sort() 
		{	
			// Orders entries by name, ignoring case, e.g. "amy" before "Bob".
			Collections.sort(list, new Comparator<HashMap<String,String>>() {
				public int compare(HashMap<String, String> p1, HashMap<String, String> p2) {
						return p1.get("name").compareToIgnoreCase(p2.get("name"));
					}
				});	
		}
		
		@Override
		public int getCount() {
			// Counts the source for the current tab and gives 0 when that source is null, so a
			// missing source shows an empty list.
			int i = 0;
			if(ListType==1){
				if(mFriend != null)
					i = mFriend.getCount();
			}else{
				if(cRecU.getListUserNameFromContact() != null)
					i = cRecU.getListUserNameFromContact().size();
			}
			return i;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the entry; callers look the data up by
			// position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			//定義一個item view
            View view = mInflater.inflate(R.layout.lv_one_item_content, null);
            
            //設定items view, 並按照型態設定data, setTag是放上containter的資訊
            ClassViewTagForListSearchContent vt = new ClassViewTagForListSearchContent(
                          (LinearLayout)view.findViewById(R.id.LLListSearch_LVOneItemContent),
                          (TextView)view.findViewById(R.id.txtListSearch_LVOneItemContent_ItemName)
                          );
            // The holder is stored as the tag, and a new row is inflated on every call rather than
            // reusing convertView.
            view.setTag(vt);
            
            String strItemName;
            // Friends show their name field; contacts show the contact name at that position.
            if(ListType==1) strItemName = 	mFriend.getMap(position).get("name");
            else 			strItemName = 	cRecU.getListUserNameFromContact().get(position);
            
            
            vt.txtItemName.setText(strItemName);
            vt.txtItemName.setTextColor(Color.BLACK);
            vt.LL.setBackgroundColor(Color.TRANSPARENT);
            
            
            return view;
					
		}
    
    }

}
