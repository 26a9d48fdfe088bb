/*
 * Runs a demo screen with a gallery of three screenshots. Selecting a screenshot shows the
 * matching demo text and turns that position's indicator dot green. The gallery gets its images
 * from the inner ImageAdapter, and onItemSelected keeps the text and the dots in step with the
 * gallery position. The screen reuses the title bar of the base activity.
 */
package com.calnozo.smartwatch.Golf.Info;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassOther;
import com.calnozo.smartwatch.Golf.R;

public class Info_Demo2 extends BergerActivity implements AdapterView.OnItemSelectedListener, ViewSwitcher.ViewFactory{
	private Gallery gallery; 
	private TextView txt;
	private LinearLayout LLBar;
	private ImageView img[];
	/**
	 * Gallery images. Their count is also the adapter's item count, so gallery positions run 0 to
	 * 2.
	 */
	private Integer[] mThumbIds = {     
            R.drawable.scorecard_single,  
            R.drawable.score_foursome,   
            R.drawable.websiteintro   
    }; 
	
	/**
	 * Demo texts, looked up by gallery position. Only the first mThumbIds.length entries can be
	 * reached through selection.
	 */
	private Integer[] mTextDetailIds = { 
			R.string.demo_play1,
			R.string.demo_play2,
			R.string.demo_play3,
			R.string.demo_play4,
			R.string.demo_play5,
			R.string.demo_play6,
			R.string.demo_play7,
	}; 
	
	 @Override
	public void onCreate(Bundle savedInstanceState) {
		 // Android requires window features to be requested before any content is set, so this
		 // call precedes both super.onCreate and setContentView.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.info_demo2);
		views();
		listener();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only asks the VM for a collection after the screen's scaled bitmaps are released; the VM
		// may ignore it.
		System.gc();
	}
	
	private void views(){
		//--標題Title
		LinearLayout LLTitle = (LinearLayout)findViewById(R.id.LLInfoDemo2_Title);
		// titleView and txtTitle are inherited from BergerActivity, not declared here.
		LLTitle.addView(titleView);
		
		//--標題Title名稱
		txtTitle.setText( R.string.AppInfo);
		gallery = (Gallery) findViewById(R.id.galInfoDemo2);  
        gallery.setAdapter(new ImageAdapter(this));  
        gallery.setOnItemSelectedListener(this);
        txt = (TextView) findViewById(R.id.txtInfoDemo2);   
        LLBar =(LinearLayout)findViewById(R.id.LLInfoDemoBar);
   
        // one indicator per demo text
        img = new ImageView[this.mTextDetailIds.length];
        img[0] = (ImageView)findViewById(R.id.imgInfoDemo1);
        img[1] = (ImageView)findViewById(R.id.imgInfoDemo2);
        img[2] = (ImageView)findViewById(R.id.imgInfoDemo3); 
        img[3] = (ImageView)findViewById(R.id.imgInfoDemo4);
        img[4] = (ImageView)findViewById(R.id.imgInfoDemo5);
        img[5] = (ImageView)findViewById(R.id.imgInfoDemo6);
        img[6] = (ImageView)findViewById(R.id.imgInfoDemo7);
	}

	private void listener(){
		
	}
	 
	public class ImageAdapter extends BaseAdapter{  
	  
        private Context mContext;   
                
        public ImageAdapter(Context c) {   
            mContext = c;   
     
        }   
        public int getCount() {
            return mThumbIds.length;
        }
        public Object getItem(int position) {
            return position;
        }
        public long getItemId(int position) {    
            return position;   
        }   
             
        @Override  
        public View getView(int position, View convertView, ViewGroup parent) {  
            ImageView i = new ImageView(mContext);   
            // Each call builds a fresh ImageView and decodes the drawable scaled to the activity
            // size held in ClassGlobeValues.
            i.setImageBitmap(ClassOther.optimizeBitmap(Info_Demo2.this,mThumbIds[position] ,(int)ClassGlobeValues.getInstance(Info_Demo2.this).getAct_Width() ,(int)ClassGlobeValues.getInstance(Info_Demo2.this).getAct_Height()));
            i.setAdjustViewBounds(true); 
            // Items take three fifths of the activity size. The cast applies before the multiply,
            // so a width of 1080 gives 1080*3/5 = 648.
            i.setLayoutParams(new Gallery.LayoutParams( (int)ClassGlobeValues.getInstance(Info_Demo2.this).getAct_Width()*3/5,  (int)ClassGlobeValues.getInstance(Info_Demo2.this).getAct_Height()*3/5));
            return i;
        }   
  }
	@Override 
	public View makeView() { 
	     // ViewSwitcher factory: builds an opaque black, parent-filling image view that fits its
	     // picture centred.
	     ImageView i = new ImageView(this); 
	     i.setBackgroundColor(0xFF000000); 
	     i.setScaleType(ImageView.ScaleType.FIT_CENTER); 
	     i.setLayoutParams(new FrameLayout.LayoutParams( 
	     FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT)); 
	    return i; 
	}
	
	   @Override  
	    public void onItemSelected(AdapterView<?> parent, View view, int position,  
	            long id) {  
	    	// position comes from the gallery, so it stays within 0 to mThumbIds.length-1.
	    	txt.setText(mTextDetailIds[position]);
	    	
	    	// Clears the dots at indices 0 to mThumbIds.length-1 before marking the selected one,
	    	// so exactly one of those shows green.
	    	for(int i=0;i<this.mThumbIds.length;i++){
	    		img[i].setBackgroundResource(R.drawable.empty_hole);
	    	}
		   img[position].setBackgroundResource(R.drawable.green_hole);
	    }  
	   
	   @Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
       
}
