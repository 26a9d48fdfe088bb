package com.norsarix.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calnozo.smartwatch.Golf.MyCourse.ClassViewTagForTimeLineViewContent;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.Golf.Util.TimeUtil;
import com.calnozo.smartwatch.fragment.ClassHandleMessage;

import java.util.ArrayList;

/**
 * 类名：ImageAdapter.java
 * 用途：对訊息資料作配對並監聽是否有進行編輯動作，如果有進行編輯動作，則開啟check box功能鍵
 */
public class ImageAdapter extends BaseAdapter implements AbsListView.OnScrollListener{
    private LayoutInflater mInflater;
    private int mFirstVisibleItem ;
    private int mVisibleItemCount ;
    private boolean isFirstEnter = true; 
    private Context context;
    private ListView mListView;
    private ImageDownLoader mImageDownLoader;
    private ClassHandleMessage mMessage;
    private DBHelper helper;
    private ArrayList<String> chooseList;
    private boolean isEdit;

    public ImageAdapter(Context context, ListView listView,
            ClassHandleMessage message) {
		super();
		this.context = context;
		mListView = listView;
		mMessage = message;
		mInflater = LayoutInflater.from(context);
		helper = DBHelper.createDB(context);
		mImageDownLoader = new ImageDownLoader(context);
		chooseList = new ArrayList<String>();
	    // Registering here means this adapter replaces any scroll listener set on the list before.
	    listView.setOnScrollListener(this);
    }
    /**
     * 建構式
     * @param context
     * @param listView
     * @param message
     * @param isEdit
     */
    public ImageAdapter(Context context, ListView listView,
            ClassHandleMessage message,boolean isEdit) {
        // Delegates so both constructors share the same setup; isEdit defaults to false in the
        // other one.
        this(context, listView,message);
        this.isEdit =isEdit;
	}
    public void setEdit(boolean isEdit){
    	this.isEdit =isEdit;
    }

    /**
     * ListView滾動狀態改變時使用
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    	 // With no messages the list shows only the placeholder row, so there is nothing to load
    	 // or cancel.
    	 if(mMessage.getCount()!=0){
              //停止滾動
              if(AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState){
                  //顯示圖片
                 showImage(mFirstVisibleItem , mVisibleItemCount);
              }
              else{
                  // Any non-idle state (touch scroll or fling) cancels pending downloads so that
                  // rows scrolled past do not keep loading.
                  cancelTask();
              }
    	 }
    }
    @Override 
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    	// Keeps the visible range for onScrollStateChanged, which gets no positions of its own.
    	if(mMessage.getCount()!=0){
    		//獲取當前為顯示所顯示的第一項
    		mFirstVisibleItem = firstVisibleItem;
    		mVisibleItemCount = visibleItemCount;
            
            //第一次進入  顯示圖片 
    		if(isFirstEnter && visibleItemCount > 0){
    			showImage(mFirstVisibleItem , mVisibleItemCount);
    			isFirstEnter= false;
        	}	
    	}
    }

    public ArrayList<String> getChooseList(){
		return chooseList;
	}
    
    @Override
    public int getCount() {
    	// An empty message set still reports one row, so the placeholder view from getView can be
    	// shown.
    	return mMessage.getCount()==0? 1:mMessage.getCount();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
    	View row = convertView;
    	// The placeholder is inflated fresh each time and never gets the view-holder tag.
    	if(mMessage.getCount()==0){
    		row = mInflater.inflate(R.layout.no_message, null);
    		TextView m = (TextView)row.findViewById( R.id.no_text );
    		m.setText( R.string.no_message_string );
    	}else{
    		String mImageUrl = mMessage.getValue(position, "_Image");
            if(mImageUrl==null || mImageUrl.equals("")){
                     // With no image URL, the fallback comes from Images.imageThumbUrls by list
                     // position, so that array must have at least as many entries as there are
                     // messages.
                     mImageUrl = Images.imageThumbUrls[position];
            }
    		ClassViewTagForTimeLineViewContent vt;
    		if(row==null){
    			row = mInflater.inflate(R.layout.lv_one_item_content_msg, null);
    			vt = new ClassViewTagForTimeLineViewContent(
                        (TextView)row.findViewById(R.id.MessageCeilTitle),
                        (TextView)row.findViewById( R.id.MessageCeilContent ),
                        (TextView)row.findViewById( R.id.MessageCeilTimer ),
                        (FrameLayout)row.findViewById( R.id.unreadFrame ),
                        (ImageView)row.findViewById(R.id.MessageCeilImage ),
                        (LinearLayout)row.findViewById(R.id.ItemLayout),
                        (CheckBox)row.findViewById(R.id.MessageCheckBox),
                        (TextView)row.findViewById( R.id.unreadCount )
                        );
                row.setTag(vt);
    		}
    		else
    			vt = (ClassViewTagForTimeLineViewContent)row.getTag();
    		// The URL tag lets showImage find this ImageView with findViewWithTag once the
    		// download finishes.
    		vt.image.setTag(mImageUrl);
    		final String mUrl = mImageUrl;
    		// The cache key is the URL with every non-word character removed, so it must match the
    		// key ImageDownLoader uses when it stores the bitmap.
    		Bitmap bitmap = mImageDownLoader.showCacheBitmap(mUrl.replaceAll("[^\\w]", ""));
            if(bitmap != null){
                vt.image.setImageBitmap(bitmap); 
            }else{
                // The placeholder is set even on reused rows so an old row's picture is not shown
                // against the new message.
                vt.image.setImageDrawable(context.getResources().getDrawable(R.drawable.normalpic));
            }
            //bulider content
            try {
				vt.content.setText(ToDBC(mMessage.getValue(position, "_Subject").replace("\n", "").replace("\r", "")));
				Log.d("ImageAdapter",vt.content.getText().toString());
				vt.title.setText(mMessage.getValue(position, "_Target"));
				vt.title.setSelected(true);
				Log.d("ImageAdapter",vt.title.getText().toString());
				String dateAgo = TimeUtil.getDate(mMessage.getValue(position, "_ReceiveTime"));
				vt.timer.setText(dateAgo);
				int unRead = 0;
				try{
					String targer = mMessage.getValue(position, "_Target");
					unRead = helper.getUnReadMesssageFromMessageGroup(targer);
				}catch (Exception e) {
					// 取得未讀數失敗時視為0
				}
				// Zero or a failed lookup hides the unread marker; unreadCount is never hidden
				// again on this path, so a reused row can keep its old count visible.
				if(unRead <= 0)
					vt.isRead.setVisibility(View.INVISIBLE);
				else{
					vt.isRead.setVisibility(View.VISIBLE);
					vt.unreadCount.setVisibility(View.VISIBLE);
					vt.unreadCount.setText(""+unRead);
				}
				if(isEdit)
					vt.myBox.setVisibility(View.VISIBLE);
				else
					vt.myBox.setVisibility(View.INVISIBLE);
				// The listener is replaced on each bind and captures position, so a tick adds or
				// removes the target of the row as it is now; a target that is ticked twice is
				// added twice.
				vt.myBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if(isChecked){
							chooseList.add(mMessage.getValue(position, "_Target"));
						}
						else
							chooseList.remove(mMessage.getValue(position, "_Target"));
						
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

    	}
        return row;
    }
    
    /**
     * 顯示當前項
     * @param mFirstVisibleItem
     * @param mVisibleItemCount
     */
    private void showImage(int mFirstVisibleItem  , int mVisibleItemCount){
       String mImageUrl;
       Bitmap bitmap ;
       // Loads images for the visible rows only, from first to first + count - 1.
       for(int i = mFirstVisibleItem; i < mFirstVisibleItem + mVisibleItemCount; i++){
              mImageUrl = mMessage.getValue(i, "_Image");
              if(mImageUrl==null || mImageUrl.equals("")){
                  mImageUrl = Images.imageThumbUrls[i];
              }
              // Can be null when the row has been recycled to another URL, or still shows what the
              // list held before this adapter (e.g. the placeholder); such a row is skipped.
              final ImageView mImageView = (ImageView)mListView.findViewWithTag(mImageUrl);
              if(mImageView == null)
                  continue;
            
              bitmap = mImageDownLoader.downloadImage(mImageUrl, new ImageDownLoader.onImageLoaderListener() {

                  @Override
                  public void onImageLoader(Bitmap bitmap, String url) {
                     if(mImageView != null && bitmap != null){
                         mImageView.setImageBitmap(bitmap);
                     }
                  }
              });
              if(bitmap != null){
                  mImageView.setImageBitmap(bitmap);
              }else{
                  mImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.normalpic));
              }
       }
    }
    
    public void cancelTask() {  
        mImageDownLoader.cancelTask();
    } 
    /**
     * 半形與全形符號轉換
     * @param input
     * @return 回傳半型符號
     */
    public String ToDBC(String input) { 
	    // Full-width to half-width: U+3000 becomes an ASCII space, and U+FF01 to U+FF5E drop by
	    // 65248 (0xFEE0), so '！' (U+FF01) becomes '!' (U+0021).
	    char c[] = input.toCharArray(); 
	    for (int i = 0; i < c.length; i++) { 
	       if (c[i] == '\u3000') { 
	         c[i] = ' '; 
	      } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') { 
	         c[i] = (char) (c[i] - 65248); 
	     } 
	    } 
	    return new String(c);
	}   
}
