/*
 * Lists the device's contacts, either phone numbers or email addresses depending on the "Method"
 * extra, as a searchable checklist, then hands the ticked ones to an SMS or email app as an
 * invitation. onCreate loads the contacts and the stored friend numbers, and views() wires the
 * title buttons and the search box. Each text change builds a new ClassFriendAdapter, which copies
 * userContactMap, filters it and publishes the rows in indexedList. checkedMap is shared by every
 * adapter, so ticks survive re-filtering, and the invite button reads it to build the recipient
 * list.
 */
package com.calnozo.smartwatch.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnozo.module.Friend;
import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.MyCourse.ClassViewTagForSendFriendContent;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FriendsInvite extends BergerActivity{

	
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	// Window features must be requested before any content is set, so this runs ahead of
    	// setContentView.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendinvite);
	    // Without extras Method stays -1, which loads the email-style contact map and shows the
	    // qrcode title.
	    Bundle b = (getIntent().getExtras() == null ? null : getIntent().getExtras());
	    if(b != null){
	    	Method = b.getInt("Method");
	    	showToast("Method:"+Method);
	    }
	    dbHelper = DBHelper.createDB(FriendsInvite.this);
	    // These stored numbers are removed from the list in phone mode so existing friends are not
	    // offered again.
	    userFriend = dbHelper.Friend_SimpleSelect();
	    if(Method == 0){
	    	userContactMap = Friend.getContactList(FriendsInvite.this);
	    }
	    else{
	    	userContactMap = Friend.getNameEmailDetails(FriendsInvite.this);
	    }

	    views();
	}
    
    /**
     * Keys are the addresses that get sent to, and values are the text that is shown and searched.
     * Insertion order is kept, so the rows follow the order returned by Friend.
     */
    private LinkedHashMap<String,String> userContactMap = new LinkedHashMap<String,String>();
    private ArrayList<String> userFriend;
    /**
     * A positional snapshot of the filtered entries, replaced whenever an adapter is built.
     * getView and the checkbox listeners index into it by row position.
     */
    private List<Map.Entry<String,String>> indexedList;
    /**
     * Holds the ticked contacts keyed by address. Because it is a HashMap, recipients are sent in
     * hash order, not in list order.
     */
    private Map<String,String> checkedMap = new HashMap<String,String>();
    int Method = -1;	//0=手機 1=email
    
    
    RelativeLayout searchLayout;
    EditText search;
    ListView listView;
    DBHelper dbHelper;
    
    private void views(){
		LinearLayout LLTitle = (LinearLayout)this.findViewById(R.id.InviteTitle);
		// Removing first means a titleView already in this layout is not added a second time.
		LLTitle.removeView(titleView);
		LLTitle.addView(titleView);

		if(Method == 0){
			txtTitle.setText(R.string.sms);
		}else if(Method == 1){
			txtTitle.setText(R.string.email);
		}else {
			txtTitle.setText(R.string.qrcode);
		}
		btnTitleBtnL.setText(R.string.back);
		btnTitleBtnL.setVisibility(View.VISIBLE);
		btnTitleBtnL.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
	    		FriendsInvite.this.onBackPressed();
			}
		});

		btnTitleBtnR.setText(R.string.invite);
		btnTitleBtnR.setVisibility(View.VISIBLE);
		btnTitleBtnR.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    	// Any Method other than 0 sends by email.
		    	if(Method == 0){
		    		sendInviteForNumber();
		    	}	
		    	else {
		    		sendInviteForEmail();
		    	}
			}
		});
		
		searchLayout = (RelativeLayout)this.findViewById(R.id.InviteSearchLayout);
		searchLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Forwards taps on the surrounding area to the edit box.
				search.performClick();
			}
		});
		
		search = (EditText)this.findViewById(R.id.InviteSearch);
		search.setHint(R.string.contact);
		search.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable arg0) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each change rebuilds the adapter from the full current text rather than
				// narrowing the previous result.
				if(s.length()>=0){
	                Log.e("onTextChanged", s.toString());
	                search();
	            }
	            else{
	                Log.e("onTextChanged", "Empty EditText");
	            }
			}			
		});
    	
    	listView = (ListView) this.findViewById(R.id.InviteListView);
    	listView.setDivider(null);
    	// The first fill uses the empty text, so every contact is listed, minus existing friends
    	// in phone mode.
    	search();    	
    }

   private void search(){
		// A fresh adapter is built per search. Ticks live in checkedMap, so they are not lost.
		ClassFriendAdapter adapter = new ClassFriendAdapter(search.getText().toString());
		listView.setAdapter(adapter);
   }

   private void sendInviteForNumber(){
		StringBuilder build = new StringBuilder();
		Iterator<Map.Entry<String,String>> iter = checkedMap.entrySet().iterator();
		while (iter.hasNext()){
			Map.Entry<String,String> entry = iter.next();
			Log.e("submit", entry.getValue().toString());
			// Numbers are joined with a trailing separator, e.g. two picks give "123;456;". With
			// nothing ticked the address is empty.
			build.append(entry.getKey().toString()).append(";");
		}
    	
		Intent it = new Intent(Intent.ACTION_VIEW); 
		it.setType("vnd.android-dir/mms-sms");       
	    it.putExtra("address", build.toString());       
	    it.putExtra("sms_body", "我用高大师高尔夫软件订场、打球，很方便，推荐您也试试。\n\n高大师提供最低价订场、球场信息、电子杆弟、公告栏，伴您享受高球乐趣。快来下载、注册，加入我们吧!\n\n高大师下载: http://s.invite.example/APP/Download/");

	    startActivity(it);
   }
   
   private void sendInviteForEmail(){
   		ArrayList<String> address = new ArrayList<String>();
   		
		Iterator<Map.Entry<String,String>> iter = checkedMap.entrySet().iterator();
		while (iter.hasNext()){
			Map.Entry<String,String> entry = iter.next();
			Log.e("submit", entry.getValue().toString());
			address.add(entry.getKey().toString());
		}
   		
	    Intent it = new Intent(Intent.ACTION_SEND);	
		it.setType("message/rfc822");  
	    // Recipients go only into the CC field, and no EXTRA_EMAIL is set.
	    it.putExtra(android.content.Intent.EXTRA_CC, address.toArray(new String[address.size()]));       
	    it.putExtra(android.content.Intent.EXTRA_TEXT, "我用高大师高尔夫软件订场、打球，很方便，推荐您也试试。\n\n高大师提供最低价订场、球场信息、电子杆弟、公告栏，伴您享受高球乐趣。快来下载、注册，加入我们吧!\n\n高大师下载: http://s.invite.example/APP/Download/");
	    it.putExtra(android.content.Intent.EXTRA_SUBJECT, "一起加入高大师吧！");
	    it.setType("message/rfc822");  
	    startActivity(it);  
   }
   
   
   
   
   private class ClassFriendAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		@SuppressWarnings("unchecked")
		private LinkedHashMap<String,String> mMap = new LinkedHashMap<String,String>();
	   
		@SuppressWarnings("unchecked")
		public ClassFriendAdapter(String searchText){
			// Working on a clone lets the filters remove entries without shrinking userContactMap
			// for later searches.
			mMap = (LinkedHashMap<String, String>) userContactMap.clone();
			mInflater = LayoutInflater.from(FriendsInvite.this);
			if(Method == 0){
				Method_0(searchText);
			}
			else{
				Method_1(searchText);
			}
		}
	   
		/**
		 * Drops existing friends, then keeps entries whose value contains the text. The match is
		 * case-sensitive, so "An" keeps "Andy" but drops "andy".
		 */
		private void Method_0(String text){
			//移除已成為高大師好友
			for(String phoneNumber : userFriend){
				if (mMap.containsKey(phoneNumber)) {
					mMap.remove(phoneNumber);
			    }
			}
		   
			//搜尋字串
			if(!text.equals("")){
				Iterator<Map.Entry<String,String>> iter = mMap.entrySet().iterator();
				while (iter.hasNext()){
					Map.Entry<String,String> entry = iter.next();
					if(!entry.getValue().toString().contains(text)){
						iter.remove();	
					}
				}
			}
			
			indexedList = new ArrayList<Map.Entry<String, String>>(mMap.entrySet());
			Log.e("搜尋結果", indexedList.toString());
		}
		
		/**
		 * Same substring filter as Method_0, but without removing existing friends.
		 */
		private void Method_1(String text){
			//搜尋字串
			if(!text.equals("")){
				Iterator<Map.Entry<String,String>> iter = mMap.entrySet().iterator();
				while (iter.hasNext()){
					Map.Entry<String,String> entry = iter.next();
					if(!entry.getValue().toString().contains(text)){
						iter.remove();	
					}
				}
			}
			
			indexedList = new ArrayList<Map.Entry<String, String>>(mMap.entrySet());
			Log.e("搜尋結果", indexedList.toString());
		}
	   
       public int getCount() {
           // This equals indexedList's size, because that list is built from mMap after filtering.
           return mMap.size();
       }
       public Object getItem(int position) {
           return position;
       }
       public long getItemId(int position) {
           return position;
       }
       
       @Override
    	public void notifyDataSetChanged() {
    		super.notifyDataSetChanged();
    	}
       
       public View getView(final int position, View convertView, ViewGroup parent) {

		    // A new row is inflated on every call and convertView is ignored, so no old listener
		    // or tag carries over.
		    View view = mInflater.inflate(R.layout.iteminvitefriend, null);
		    final ClassViewTagForSendFriendContent vt = new ClassViewTagForSendFriendContent(
		    		(LinearLayout)view.findViewById(R.id.ItemLayout),
		    		(TextView)view.findViewById(R.id.ItemName),
		    		(TextView)view.findViewById(R.id.ItemNumber),
		    		(CheckBox)view.findViewById(R.id.ItemCheck));
		    
		    view.setTag(vt);
	    	
           if(Method == 0){
        	   vt.itemName.setText(indexedList.get(position).getValue());
           }
           else{
        	   vt.itemName.setText(indexedList.get(position).getValue().split("@")[0]);
           }
           vt.itemNumber.setText(indexedList.get(position).getKey()); 
           // The tick is restored before the listener is attached, so this setChecked does not put
           // or remove anything in checkedMap.
           vt.itemCheck.setChecked(checkedMap.containsKey(indexedList.get(position).getKey()));
           // Keeping the checkbox unfocusable lets the row itself receive clicks inside the
           // ListView.
           vt.itemCheck.setFocusable(false);
           vt.itemCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						// The captured position stays valid because indexedList is replaced only
						// together with the adapter.
						checkedMap.put(indexedList.get(position).getKey(), indexedList.get(position).getValue());
					}
					else{
						checkedMap.remove(indexedList.get(position).getKey());
					}
				}
           });
                                
           vt.layout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// The click toggles the checkbox, which fires the listener above and updates
					// checkedMap. The list is then redrawn.
					vt.itemCheck.performClick();
					notifyDataSetChanged();
				}
           });
           return view;
       }
    }     
}
