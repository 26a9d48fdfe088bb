package com.calnozo.smartwatch.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnozo.Msg.MsgActivity;
import com.calnozo.Order.MyOrder;
import com.calnozo.beacon.CourseSearchService;
import com.calnozo.mywallet.WalletSelectFragment;
import com.calnozo.smartwatch.Golf.ClassDialog;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.Profile.Profile;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.Golf.Record.Record;
import com.calnozo.smartwatch.factory.PicUtil;

import java.io.File;

public class MeFragment extends BaseFragment {
	
	//Broadcast接收器接收判別訊息是否為已讀狀態
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			Log.e("MeFragment-Receiver", intent.getAction());
	
	            	if(intent.getAction().equals("new_message"))
	            	{
	            		views();
	            	}

		        }
		};
	
	public void sendBroadcast(Intent intent){};

	
	private String value = "";
	private View view;

	private TextView nameTV;
	private ImageView imagePic;

	private RelativeLayout LLMyProifle;
	private LinearLayout LLMyOrder, LLMyScordCard;
	private RelativeLayout LLMyMessage;
	private RelativeLayout LLMywallet;
	private LinearLayout LLMyfriends;
	private RelativeLayout LLMe_MyLogin,LLMe_myPrice;
	private ClassGlobeValues values;
	
	private FrameLayout unreadFrame,unreadFrame2,unreadFrame3;
	private TextView unreadCount;


	private DBHelper helper;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (null == view) {
			view = inflater.inflate(R.layout.frg_me, container, false);
		 
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
	
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onResume() {

		// 註冊廣播訊息接收器
				  IntentFilter filter = new IntentFilter();
				  filter.addAction("new_message");
				  getActivity().registerReceiver(receiver, filter);
		
		super.onResume();
		values = ClassGlobeValues.getInstance(getActivity());
		helper = DBHelper.createDB(getActivity());
		
		views();
		listener();
	}
	
	@Override
	public void onDestroy() {
		try {
			if (receiver != null)
				getActivity().unregisterReceiver(receiver);
	  } catch (IllegalArgumentException e) {
	        Log.i("MeFragment", "reciver is already unregistered");
	        receiver = null;
	  }
	
		super.onDestroy();
	}

	private void views() {
		try {
			
			LinearLayout LLTitle = (LinearLayout) getView().findViewById(R.id.LLMe_Title);
			LLTitle.removeView(titleView);
			LLTitle.addView(titleView);
			txtTitle.setText(R.string.me);
			btnTitleBtnL.setVisibility(View.INVISIBLE);
	
			nameTV = (TextView) getView().findViewById(R.id.labMe_profile);
			imagePic = (ImageView) getActivity().findViewById(R.id.profile_imageView);
			
			LLMyProifle = (RelativeLayout) getView().findViewById(R.id.LLMe_profile);
			
			
			unreadCount = (TextView) getView().findViewById(R.id.unreadCount);
			unreadFrame = (FrameLayout)getView().findViewById(R.id.unreadFrame);
			unreadFrame2 = (FrameLayout)getView().findViewById(R.id.unreadFrame2);
			unreadFrame3 = (FrameLayout)getView().findViewById(R.id.unreadFrame3);
			unreadFrame.setVisibility(values.getReadMessage() ? View.INVISIBLE : View.VISIBLE);
			unreadFrame2.setVisibility(values.getReadMywallet() ? View.INVISIBLE : View.VISIBLE);
			if(values.newLogin() && values.isGuest()) unreadFrame3.setVisibility(View.VISIBLE);
				
			
			LLMyOrder = (LinearLayout) getView().findViewById(R.id.LLMe_MyOrder);
			LLMyMessage = (RelativeLayout) getView().findViewById(R.id.LLMe_myMessage);
			LLMyScordCard = (LinearLayout) getActivity().findViewById(R.id.LLMe_myScordCard);
			LLMywallet = (RelativeLayout) getView().findViewById(R.id.LLMe_myWallet);
			LLMyfriends = (LinearLayout) getActivity().findViewById(R.id.LLMe_MyFriends);
			LLMyfriends.setVisibility(View.INVISIBLE);
			LLMe_MyLogin = (RelativeLayout) getActivity().findViewById(R.id.LLMe_MyLogin);
			LLMe_myPrice = (RelativeLayout) getActivity().findViewById(R.id.LLMe_myPrice);
			
			LLMe_MyLogin.setVisibility(values.isGuest()	? View.VISIBLE : View.INVISIBLE);
			
			String name = ClassGlobeValues.getInstance(getActivity()).getName();
			if (name != null) {
				nameTV.setText(name);
			}

			 Bitmap photo = PicUtil.loadFromFile(PicUtil.getSavePath() + File.separator + "registerTemp.png");
			 if(photo!=null)
			 {
					 imagePic.setImageBitmap(photo);
			 }
		
		} catch (Exception e) {
			Log.e("Me views()", ""+e.getMessage());
		}
	}

	private void listener() {
		
		LLMyProifle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				values.setSelectOfFragment(1);
				Intent intent = new Intent();
				intent.setClass(getActivity(), Profile.class);
				startActivity(intent);
			}

		});
		
		
		LLMyOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				values.setReadOrder(true);
				values.setSelectOfFragment(1);
				Intent intent = new Intent();
				intent.setClass(getActivity(), MyOrder.class);
				startActivity(intent);
			}
		});

		LLMyMessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				getActivity().sendBroadcast(new Intent("badge_dismiss"));
				
				if(values.newLogin() && !values.isGuest()){
					unreadFrame2.setVisibility(View.INVISIBLE);
					unreadFrame.setVisibility(View.INVISIBLE);
					getActivity().sendBroadcast(new Intent("click_login"));
				}
				
				values.setReadMessage(true);
				unreadFrame.setVisibility(values.getReadMessage() ? View.INVISIBLE : View.VISIBLE);
				
				values.setSelectOfFragment(1);
				Intent intent = new Intent();
				intent.setClass(getActivity(), MsgActivity.class);
				startActivity(intent);
			}

		});

		LLMyScordCard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				values.setSelectOfFragment(1);
				Intent intent = new Intent();
				intent.setClass(getActivity(), Record.class);
				startActivity(intent);
			}

		});

		LLMywallet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				values.setSelectOfFragment(1);
				Intent intent = new Intent();
				
				if(values.newLogin() && !values.isGuest()){
					unreadFrame2.setVisibility(View.INVISIBLE);
					unreadFrame.setVisibility(View.INVISIBLE);
					getActivity().sendBroadcast(new Intent("click_login"));
				}
				
				values.setReadMywallet(true);
				unreadFrame2.setVisibility(values.getReadMywallet() ? View.INVISIBLE : View.VISIBLE);
				
				intent.setClass(getActivity(), WalletSelectFragment.class);
				startActivity(intent);
			}

		});
		
		
		LLMyfriends.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(values.isGuest()){
					ClassDialog.SignInDialog(getActivity());
				}else{
					values.setSelectOfFragment(1);
					Intent intent = new Intent();
					intent.setClass(getActivity(),  FriendsActivity.class);
					startActivity(intent);
				}
			}
		});
		
		LLMe_MyLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(values.isGuest())
				{
					if(values.newLogin()){
						unreadFrame3.setVisibility(View.INVISIBLE);
						getActivity().sendBroadcast(new Intent("click_login"));
					}
					
				    if (getActivity().stopService(new Intent(getActivity(), CourseSearchService.class))){
				        Log.d("test stop service","true");
				    }
	
					Intent intent = new Intent(getActivity(), LoginNew.class);
					startActivity(intent);
					getActivity().finish();
				}
				
				}
		  });
		
		

		LLMe_myPrice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(getActivity(), MyPriceActivity.class);
				startActivity(intent);
				

			}
		});
			

	}
	

}
