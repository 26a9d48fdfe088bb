/*
 * Shows the stored message inbox as a list. Tapping a row opens that message, and an edit mode
 * lets the user tick messages and delete them. onCreate marks messages as read, builds the title
 * bar and buttons, and broadcasts "alert.pushinfo.recv". onStart then reloads the messages from
 * DBHelper and binds a fresh ImageAdapter each time the screen becomes visible. The title button,
 * the delete button and the adapter all share isEdit, and the row click listener is attached only
 * while isEdit is false.
 */
package com.calnozo.Msg;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norsarix.image.loader.ImageAdapter;
import com.norsarix.image.loader.Images;
import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.MessageView;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.fragment.ClassHandleMessage;

import java.util.ArrayList;

public class MsgActivity extends BergerActivity
{

	private LinearLayout LLMSgCancel;
	private Button btnCancel;
	
	private ListView listview; //清單
	/**
	 * Holds the rows from db.getMessage(). Row clicks read "_Target" by position from it, so it
	 * must be the same data the current adapter shows; both places that rebuild the adapter
	 * reassign it first.
	 */
	private ClassHandleMessage chMsg = new ClassHandleMessage(); //訊息處理

	private ImageAdapter mImageAdapter;
	private DBHelper db = null;
	
	private String[] imageThumbUrls = Images.imageThumbUrls;

	@Override
	public void BackToMain()
	{
		finish();
	}

	private BroadcastReceiver receiver;

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Must come before setContentView, because requesting a window feature after the content
		// is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymsg_list);

		db = DBHelper.createDB(this); //資料庫
		read();
		views();
		sendBroadcast(new Intent("alert.pushinfo.recv"));
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// Rebuilding here rather than in onCreate reloads the list each time the user returns, for
		// example from MessageView.
		viewsShow(); //資料表顯示
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	boolean isEdit = false;

	private void views()
	{
		LinearLayout LLTitle = (LinearLayout) findViewById(R.id.LLMyMsg_Title);
		LLTitle.addView(titleView);
		
		LLMSgCancel = (LinearLayout) findViewById(R.id.LLMsg_Delete);
		btnCancel = (Button) findViewById(R.id.btnMsg_Delete);
		
		txtTitle.setText(R.string.my_message);
		btnTitleBtnL.setText(R.string.back);
		btnTitleBtnL.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				BackToMain();
			}
		});
		
		btnTitleBtnR.setVisibility(View.VISIBLE);
		btnTitleBtnR.setText(R.string.Edit);
		btnTitleBtnR.setOnClickListener(new OnClickListener()
		{	
			public void onClick(View v)
			{
				// Entering edit mode detaches the row click listener so taps only change the
				// selection, and opens the delete bar at 45 pixels. Leaving edit mode restores the
				// listener and collapses the bar to 0.
				if(!isEdit){
					btnTitleBtnR.setText(R.string.cancel);
					LLMSgCancel.setVisibility(View.VISIBLE);
					LLMSgCancel.getLayoutParams().height = 45;
					isEdit = true;
					mImageAdapter.setEdit(isEdit);
					mImageAdapter.notifyDataSetChanged();
					listview.setOnItemClickListener(null);
				}else{
					LLMSgCancel.setVisibility(View.INVISIBLE);
					LLMSgCancel.getLayoutParams().height = 0;
					btnTitleBtnR.setText(R.string.Edit);
					isEdit = false;
					listview.setOnItemClickListener(onItemClickListener);
					mImageAdapter.setEdit(isEdit);
					mImageAdapter.notifyDataSetChanged();
				
				}
			}
		});

		
		btnCancel.setOnClickListener(new OnClickListener()
		{	
			public void onClick(View v)
			{
				if (mImageAdapter != null)
				{
					// Deletes each chosen message by its string key. A new adapter is then built
					// instead of refreshing the old one, so it starts with an empty selection.
					ArrayList<String> list = mImageAdapter.getChooseList();
					for (String str : list)
						db.delectMessage(str); //刪除選取的訊息
					isEdit = false;

					// The click already runs on the UI thread, so runOnUiThread executes this
					// runnable at once.
					runOnUiThread(new Runnable()
					{

						public void run()
						{
							chMsg = db.getMessage(); //訊息處裡產生
							mImageAdapter = new ImageAdapter(MsgActivity.this, listview, chMsg);
							mImageAdapter.setEdit(isEdit);
							listview.setAdapter(mImageAdapter);
							listview.setOnItemClickListener(onItemClickListener);
							
							LLMSgCancel.setVisibility(View.INVISIBLE);
							LLMSgCancel.getLayoutParams().height = 0;
							btnTitleBtnR.setText(R.string.Edit);
						}
					});

				}
			}
		});
		
		// The listeners above read listview only when clicked, and by then it has been assigned
		// here.
		listview = (ListView) findViewById(R.id.LV_MyMsg);
		listview.setDivider(null);
		
	}

	private void read()
	{
		// Sets the global read flag and broadcasts "badge_dismiss". Runs on create and again on
		// every row opened.
		ClassGlobeValues.getInstance(this).setReadMessage(true);
		sendBroadcast(new Intent("badge_dismiss"));
	}

	private void viewsShow()
	{
		db = DBHelper.createDB(this);
		chMsg = db.getMessage(); //訊息收件匣
		mImageAdapter = new ImageAdapter(MsgActivity.this, listview, chMsg);
		mImageAdapter.setEdit(isEdit);
		listview.setAdapter(mImageAdapter);
		listview.setOnItemClickListener(onItemClickListener);
	}

	OnItemClickListener onItemClickListener = new OnItemClickListener()
	{

		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{

			read();

			Intent i = new Intent();
			i.setClass(MsgActivity.this, MessageView.class);
			// Passes the "_Target" value of the tapped row so MessageView knows which message to
			// show.
			i.putExtra("target", chMsg.getValue(position,"_Target"));
			
			startActivity(i);
		}

	};
}
