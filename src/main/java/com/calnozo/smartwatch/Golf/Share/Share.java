/*
 * Lists saved rounds from the local database and opens the chosen one in a detail screen. onCreate
 * builds the title bar and list and wires the click handler. Only when external storage is mounted
 * does it load records into cListRec and bind ClassMyRecordAdapter, which reads that object's
 * parallel lists by row position. A click looks up the row's area id and date, asks the database
 * how many players the round had, and starts the one-player or four-player view with those keys.
 * An empty result offers to start a new round or closes the screen.
 */
package com.calnozo.smartwatch.Golf.Share;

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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassDialog;
import com.calnozo.smartwatch.Golf.ClassOther;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.Golf.Record.ClassListRecord;
import com.calnozo.smartwatch.Golf.Record.ClassViewTagForRecordViewContent;
import com.calnozo.smartwatch.Golf.Record.RecordShowAll1P;
import com.calnozo.smartwatch.Golf.Record.RecordShowAll4P;

import homepage.PlayOrderActivity;

public class Share extends BergerActivity
{
    /**
     * ListView bound to ClassMyRecordAdapter; each item position indexes the lists in cListRec.
     */
    private ListView LV;
    
    /**
     * Rounds loaded by getRecord. Its area id, name, date and course name lists are parallel, so
     * one index addresses one round across all of them.
     */
    private ClassListRecord cListRec;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share);
        
        // The views and click listener are set up before any data is loaded. The listener reads
        // cListRec only when a row is tapped, and by then viewsShow has filled it.
        views();
        listener();
        try
        {
        	if (!ClassOther.SDCARD_IS_MOUNTED(this))
    		{
    			ClassDialog.Finish(this,getString(R.string.SDNotMounted));
    		}
    		else
    		    viewsShow();
        }
		catch(Exception e)
		{
			// Any exception while checking storage or loading records closes the screen through
			// the run_failed dialog instead of leaving a partial list.
			ClassDialog.Finish(this,getString(R.string.run_failed));
		}
    } 
    
    @Override
     protected void onDestroy()
     {
     	 super.onDestroy();
     	 System.gc();
     }	
    
    private void views() 
    {
    	LinearLayout LLTitle = (LinearLayout)findViewById(R.id.LLShare_Title);
		// titleView, txtTitle and btnTitleBtnL come from BergerActivity; the shared title bar is
		// placed into this screen's header layout.
		LLTitle.addView(titleView);
		txtTitle.setText(R.string.Share);
		btnTitleBtnL.setText(R.string.back);
		LV = (ListView)findViewById(R.id.LVShare);
	}
    
    private void listener()
	{
    	LV.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
    	    public void onItemClick(AdapterView<?> parent, View view,int position,long id)
            {
                Intent intent = new Intent();
    	        Bundle bundle = new Bundle();     
        	    
        	    // The position maps straight to the index in cListRec, because the adapter builds
        	    // its rows in list order.
        	    String AreaId = cListRec.getListAreaId().get(position);
        	    String CreateDate = cListRec.getListDate().get(position);
        	    DBHelper mHelper = DBHelper.createDB(Share.this);	
        	    
        	    // Fewer than two players selects the single-player view, otherwise the four-player
        	    // view. For example, a count of 1 opens RecordShowAll1P and a count of 3 opens
        	    // RecordShowAll4P.
        	    if (mHelper.Rec_SelectUserNum(AreaId,CreateDate) < 2)
         	       intent.setClass(Share.this,RecordShowAll1P.class);
                else
                    intent.setClass(Share.this,RecordShowAll4P.class);
                    
                // Area id and creation date together identify the round, the same pair used for
                // the player count above.
                bundle.putString("AREA_ID", AreaId);
                bundle.putString("CREATE_DATE", CreateDate);
                bundle.putBoolean("RECORD_OR_SHARE", false);
        	    intent.putExtras(bundle);  					
    			startActivity(intent);	
            }
        });
	}
	
    private void viewsShow() 
    {
    	// Records must be loaded before the adapter is created, because getCount and getView read
    	// cListRec.
    	getRecord();
    	ClassMyRecordAdapter adapter = new ClassMyRecordAdapter();
        LV.setAdapter(adapter);
        // With no rows the user gets a dialog instead of an empty list.
        if (cListRec.getListAreaId().size() == 0)
        	NoFileDialog(getString(R.string.no_rec_here));
	}
    
    private void getRecord() 
    {
    	DBHelper mHelper = DBHelper.createDB(Share.this);	
    	cListRec = mHelper.Rec_Select();     	    	
	}
    
    private void NoFileDialog(String msg)
    {
    	// Either button leaves this screen. The positive one starts PlayOrderActivity with tag
    	// "gps" and then finishes; the negative one only finishes.
    	AlertDialog.Builder ad=new AlertDialog.Builder(Share.this);
        ad.setMessage(msg);
        ad.setPositiveButton(getText(R.string.MyCourse), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                Intent intent = new Intent();	
        	    intent.setClass(Share.this,PlayOrderActivity.class);
        	    intent.putExtra("tag", "gps");                    
                startActivity(intent);
                Share.this.finish();
            }
        });   
        ad.setNegativeButton(getText(R.string.cancel), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                Share.this.finish();
            }
        });
        ad.show(); 
    }
    
	private class ClassMyRecordAdapter extends BaseAdapter
    {	
        private LayoutInflater mInflater;
        
        public ClassMyRecordAdapter()
        {
            mInflater = LayoutInflater.from(Share.this);
        }
        
        @Override
        public int getCount()
        {
            // A null area id list counts as zero rows.
            return (cListRec.getListAreaId() == null) ? 0 : cListRec.getListAreaId().size();
        }
        
        @Override
        public Object getItem(int position)
        {
            // Items are identified by position alone; the data itself lives in cListRec.
            return position;
        }
        
        @Override
        public long getItemId(int position)
        {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
        	int listview_pos = position;
        	   
        	// A new row is inflated on every call and filled from index position of the cListRec
        	// lists.
        	View view = mInflater.inflate(R.layout.lv_one_item_content_record, null);
	        ClassViewTagForRecordViewContent vt =
        		new ClassViewTagForRecordViewContent(
        				(LinearLayout)view.findViewById(R.id.LLRecord_LVOneItemContent), //LL
        				null,                                                                 //RankImage
        				(CheckBox)view.findViewById(R.id.CBRecord_LVOneItemContent_CB),       //CB
        				(TextView)view.findViewById(R.id.txtRecord_LVOneItemContent_ItemName),//txtItemName
        				null,                                                                 //TotalPar
        				(TextView)view.findViewById(R.id.txtRecord_LVOneItemContent_Date));   //txtDate
	        	
	        view.setTag(vt);//將ViewHolder的物件設定成Tag屬性
	          
            vt.txtItemName.setText(cListRec.getListAreaName().get(listview_pos));
            vt.txtDate.setText(cListRec.getListDate().get(listview_pos));
            
            String s = cListRec.getListF9CosName().get(listview_pos);
            String s1 = cListRec.getListB9CosName().get(listview_pos);
            
            // The background depends on the row's place: a lone row gets type4, the first of
            // several gets type1, the last gets type3, and middle rows keep the layout's own
            // background. With three rows, row 0 gets type1, row 1 keeps its default and row 2
            // gets type3.
            if (listview_pos == 0 && cListRec.getListAreaId().size() == 1)
            {
            	vt.LL.setBackgroundResource(R.drawable.custom_list_cell_pressed_white_type4);
            }
            else if (listview_pos == 0)
            {
            	vt.LL.setBackgroundResource(R.drawable.custom_list_cell_pressed_white_type1);
            }
            else if (listview_pos == cListRec.getListAreaId().size()-1)
            {
            	vt.LL.setBackgroundResource(R.drawable.custom_list_cell_pressed_white_type3);
            }
            // The checkbox is hidden because rows here are only tapped to open, not selected.
            vt.CB.setVisibility(View.GONE);
            
            return view;        	       
        }
    }
}
