/*
 * Lists the user's transfer tickets, read from a local database, and opens a detail screen for a
 * tapped ticket. Each row is a string map with the keys _Type, _Price, _AreaName and
 * _TicketExpire. On every resume the fragment reads its SELECT_PAGE argument, reloads the rows
 * through DBHelper, then builds the title, list and tip panels, then attaches the row click
 * handler. getMyTransfer must run first, because views, the listener and the adapter all read
 * myTransfer. An empty result shows one placeholder row and hides both tip panels.
 */
package com.calnozo.mywallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.fragment.BaseFragment;
import com.calnozo.smartwatch.fragment.ClassHandleTransfer;
import com.calnozo.smartwatch.fragment.ClassHandleTransferView;
import com.calnozo.smartwatch.fragment.ClassTransferCeil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class TransferFragment extends BaseFragment {
  private View                 view;
  private ListView             listView;
  private List<String>         datas             = new ArrayList<String>();
  private ClassHandleTransfer  handleTransfer;
  DBHelper mHelper;
  /**
   * Rows shared by views, the click listener and ClassTransferAdapter. Each onResume replaces it
   * before any of them reads it.
   */
  ArrayList<HashMap<String, String>>
  myTransfer;
    
  /**
   * Supplied through setOnClickListener and attached to the left title button in views. If it was
   * never set, null is passed, which leaves the button with no listener.
   */
  View.OnClickListener myClick;
    @Override
  public void onAttach(Activity activity){
    super.onAttach(activity);
    Log.d("=====>", "TransferFragment onAttach");
  }

  int select_page;
  /**
   * onResume calls getArguments().getInt("SELECT_PAGE"), so the fragment needs the arguments
   * bundle this factory attaches.
   */
  public static TransferFragment newInstance(int SELECT_PAGE) {
    TransferFragment fragment = new TransferFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("SELECT_PAGE", SELECT_PAGE);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Log.d("=====>", "TransferFragment onCreateView");
    // The inflated view is cached across calls. A reused view is detached from its old parent
    // first, because a View can have only one parent and adding it again would throw.
    if (view == null) {
      view = inflater.inflate(R.layout.transfer_fragment_list, container, false);
    } else {
      ViewGroup parent = (ViewGroup) view.getParent();
      if (parent != null) {
        parent.removeView(view);
      }
    }
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    Log.d("=====>","onResume");
    // The argument is read again on each resume.
    select_page = this.getArguments().getInt("SELECT_PAGE");
    getMyTransfer();
    views();
    listener();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Log.d("=====>", "TransferFragment onActivityCreated");
  }
  public TransferFragment setOnClickListener(View.OnClickListener cilck){
  	this.myClick = cilck;
  	return this;
  }
  private void views(){
      LinearLayout LLTitle = (LinearLayout) getView().findViewById(R.id.LLMyCourse_Title);
      // Removing before adding lets repeated onResume calls re-add the same titleView to LLTitle
      // without adding it twice.
      LLTitle.removeView(titleView);
      LLTitle.addView(titleView);
	      
	      
		  // Page 2 shows the transfer title and page 3 the price title. Page 1 and any other value
		  // fall back to the ticket title.
		  switch (select_page) {
		    case 1:
		      txtTitle.setText(R.string.my_ticket);
		      break;
		    case 2:
		      txtTitle.setText(R.string.transfer);
		      break;
		    case 3:
		      txtTitle.setText(R.string.my_price);
		      break;
		    default:
		      txtTitle.setText(R.string.my_ticket);
		      break;
		  }
		  btnTitleBtnL.setOnClickListener(myClick);

		  listView = (ListView) getView().findViewById(R.id.LV_MyCourse);
		   
      // A fresh adapter is built on each resume, so the list reflects the rows just loaded.
      ClassTransferAdapter adapter = new ClassTransferAdapter();
      listView.setDivider(null); // To avoid extra line dividing
      listView.setAdapter(adapter);
      View include1 = getView().findViewById( R.id.inc_layout );
      ((TextView)include1.findViewById( R.id.inc_tip_title )).setText(R.string.transfer_tip_title);
      ((TextView)include1.findViewById( R.id.inc_tip_text )).setText(R.string.transfer_tip_text);
      
      View include2 = getView().findViewById( R.id.inc_layout2 );
      ((TextView)include2.findViewById( R.id.inc_tip_title )).setText(R.string.transfer_tip_title2);
      ((TextView)include2.findViewById( R.id.inc_tip_text )).setText(R.string.transfer_tip_text2);

      // The tip panels are hidden only when there are no rows.
      if (myTransfer.size() == 0 ){
      		include1.setVisibility(View.GONE);
      		include2.setVisibility(View.GONE);
      }
  }
  private void listener(){
      String[][] ss = { 	{},
    		  				{"16"},
    		  				{"12", "14"},
    		  				{} };

      listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
        @Override public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
        	// The only row of an empty list is the "no tickets" placeholder
        	if (myTransfer.size() == 0)
        		return;
        	
        	// The position indexes myTransfer directly, since for a non-empty list getCount equals
        	// its size.
        	ClassHandleTransferView handleTransferView = new ClassHandleTransferView(myTransfer.get(position) );
        	Intent i = new Intent();
    		i.setClass(getActivity(), TransferView.class);
    		i.putExtra("TransferView", handleTransferView);
    		// A ticket of type "16" opens the detail screen with _Type 17. Any other type, for
    		// example "12", opens it with 15.
    		i.putExtra("_Type", myTransfer.get(position).get("_Type").equals("16") ? 17 : 15 );
          startActivity(i);
        }

      } );

  }

 
 
  /**
   * createDB is called on every resume, and the list assigned here comes from the helper's
   * getLists.
   */
  private void getMyTransfer(){
  	mHelper = DBHelper.createDB(getActivity());;    
  	handleTransfer = mHelper.getTransfer();
  	myTransfer = new ArrayList<HashMap<String,String>>();
  	myTransfer = handleTransfer.getLists();
  }

  /** 訂單資訊 Adapter
   */
  private class ClassTransferAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    Calendar c = Calendar.getInstance();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public ClassTransferAdapter() {
      mInflater = LayoutInflater.from( getActivity() );
    }

    /**
     * An empty list still reports one row, so the placeholder is drawn.
     */
    @Override public int getCount() {
		if(myTransfer.size() == 0)
			return  1;
		else
			return  myTransfer.size();
    }
    /**
     * The item is just its position. Callers read rows from myTransfer instead.
     */
    @Override public Object getItem( int position ) {
      return position;
    }
    @Override public long getItemId( int position ) {
      return position;
    }

    @Override public View getView( int position, View convertView, ViewGroup parent ) {
      View view;
      ClassTransferCeil vt;
        
      // The placeholder is inflated fresh on each call rather than taken from convertView.
      if ( myTransfer.size() == 0 ) {
          view = mInflater.inflate(R.layout.no_message,null);
          ((TextView)view.findViewById( R.id.no_text)).setText(R.string.no_ticket_string);
      } else {
  	    // This is the view-holder pattern. The child views are looked up once per new row view and
  	    // kept in its tag, so recycled rows skip findViewById.
  	    if ( convertView == null ) {
  	      convertView = mInflater.inflate( R.layout.item_transfer, null );
  	      vt = new ClassTransferCeil(
	  	        (LinearLayout) convertView.findViewById( R.id.ItemLayout ),
	  	        (TextView) convertView.findViewById( R.id.ItemTransferTitle ),
	  	        (TextView) convertView.findViewById( R.id.ItemTransferArea ),
	  	        (TextView) convertView.findViewById( R.id.ItemTransferTimer ),
	  	        (TextView) convertView.findViewById( R.id.item_transfer_price_text ));
  	      convertView.setTag( vt );
  	    } else {
  	      vt = (ClassTransferCeil) convertView.getTag();
  	    }
        // A missing or badly formatted expiry date is swallowed here. c then keeps its previous
        // time and the row still binds.
        try {
              c.setTime(dateFormat.parse(myTransfer.get(position).get("_TicketExpire")));
              
        }catch(Exception e){
  	      
        }
          
          
        String areaName  = myTransfer.get(position).get("_AreaName");
        String title_text;
        // Type "16" picks the first title suffix and every other type the second, the same test
        // the click handler uses.
        if (myTransfer.get(position).get("_Type").equals("16")){
            title_text = "好友返现券";
        }
        else{
            title_text = "好友分享券";
        }
        vt.ItemTitle.setText(getString(R.string.price_token)
                +  myTransfer.get(position).get("_Price") 
                + title_text);
        
        // An empty area name shows the all-areas text instead.
        vt.ItemArea.setText(areaName.equals("") ? getResources().getString(R.string.all_Area) : areaName);
        // Only the text before the first space is kept, so a value holding a date and a time shows
        // just the date part.
        vt.ItemTimer.setText("即日起至"+myTransfer.get(position).get("_TicketExpire").split(" ")[0]);
        // String concatenation turns a missing price into the text "null" rather than throwing.
        vt.item_transfer_price_text.setText(""+myTransfer.get(position).get("_Price"));
        view = convertView;
      }

      return view;
    }
  } 
}
