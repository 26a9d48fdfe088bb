/*
 * Lists each course stored in DBHelper with a "member" and a "not member" checkbox, and lets the
 * user change the membership state. The adapter constructor fills three parallel lists (id, name,
 * state) from the course map, and all later code addresses them by the same index. Save posts the
 * states as JSON to the web service, but only after a checkbox was clicked. On a reply containing
 * "+103" the states are written back to the database, and in every case the screen returns to the
 * main page.
 */
package com.calnozo.smartwatch.Golf.Member;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassBaseListener;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Membership extends BergerActivity{

	ClassGlobeValues values;					// --全域變數
	ListView listview;
	/**
	 * courseId, courseName and courseIsMember must stay index-aligned. They are filled only once,
	 * in MemberAdapter's constructor, in the map's iteration order.
	 */
	ArrayList<String> courseId;
	ArrayList<String> courseName;				// --球場名稱陣列
	/**
	 * 0 means not a member, 1 means a member, and any other value leaves both checkboxes clear.
	 */
	ArrayList<Integer> courseIsMember;			// --是否是會員陣列
	DBHelper helper;							// --DB接口
	/**
	 * Set by either checkbox click. Save does nothing while it is false.
	 */
	boolean ISEDIT = false;						// --判斷是否有編修
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.membership);
		
		
		values = ClassGlobeValues.getInstance(Membership.this);     // --取得 Global Values接口
		courseId = new ArrayList<String>();							// --建立 CourseId List
		courseName = new ArrayList<String>(); 						// --建立 CourseName List
		courseIsMember = new ArrayList<Integer>(); 					// --建立 CourseIsMember List
		listview = (ListView) findViewById(R.id.listMemberCourse);
		helper = DBHelper.createDB(this); 							// --取得DB接口
		listview.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,new int[] { 0, 0xFF000000, 0 }));
		listview.setDividerHeight(1);
		// The adapter must be created after the lists and helper above, since its constructor
		// fills those lists from the helper.
		listview.setAdapter(new MemberAdapter());
		views();
	}
	private void views(){

		//--Layout Title
		LinearLayout LLTitle = (LinearLayout)findViewById(R.id.layoutMembershipTitle);
		// addView throws if the view already has a parent. Removing it from this layout first
		// keeps a repeat call here from failing.
		LLTitle.removeView(titleView);
		LLTitle.addView(titleView);
		txtTitle.setText("会籍资讯");
		
		btnTitleBtnR.setVisibility(View.VISIBLE);
		btnTitleBtnL.setVisibility(View.VISIBLE);
		btnTitleBtnR.setText(R.string.save);
		btnTitleBtnL.setText(R.string.back);
		btnTitleBtnL.setOnClickListener(new btnBackCourese());
		btnTitleBtnR.setOnClickListener(new btnSendMember());
	
	}
	
	/** 返回至選擇球場頁面 */
	class btnBackCourese implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Tells the main page which fragment to show on return.
			values.setSelectOfFragment(3);
			finish();
		}	
	}
	
	class btnSendMember implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if(ISEDIT){
				sendMemberSetting();
			}
		}
	}
	
	
	public void sendMemberSetting(){
		// --連線WebService 發送是否為該球場之會員
		try {
			JSONObject json = new JSONObject();
			JSONArray array = new JSONArray();
			for(int i=0;i<courseIsMember.size();i++){
				boolean IsMember;
				// Any positive state counts as a member. Zero or a negative value sends false.
				if(courseIsMember.get(i)>0){
					IsMember = true;
				}else {
					IsMember = false;
				}
				JSONObject JSupdateMember = new JSONObject();
				JSupdateMember.put("ismember", ""+IsMember);
				JSupdateMember.put("courseareaid", courseId.get(i));
				array.put(JSupdateMember);
			}
			// Builds, for example, {"member":[{"ismember":"true","courseareaid":"12"}]}, with the
			// boolean sent as a string.
			json.put("member", array);
			Log.e("IsMember",json.toString());
			showProgress();
			// The reply arrives in WebService.onComplete, which dismisses the progress shown just
			// above.
			ClassWS.IsMember(new WebService(),Membership.this, "Member", json.toString());
		} catch (JSONException e) {
			Log.e("MemberShip onExit",""+e.getMessage().toString());
		}
	}

	
	
	
	
	/** 會員設定送出後的回應：成功時寫入DB，之後返回主頁 */
	private class WebService extends ClassBaseListener{

		@Override
		public void onComplete(Object value, Object state) {
			Log.e("onComplete","回傳 : "+(String)value);
			// Only a reply containing "+103" saves the edited states to the database. Both
			// branches dismiss the progress and go back to the main page on the UI thread.
			if(((String)value).contains("+103")){
					dismissProgress();
					for(int i=0;i<courseIsMember.size();i++){
						helper.setCourseIsMember(courseId.get(i) ,courseIsMember.get(i));
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							BackToMain();	
						}
						
					});	
			}else{	
					dismissProgress();
					runOnUiThread(new Runnable() {						
						@Override
						public void run() {
							BackToMain();			
						}
					});							
			}
		}
	}

	
	
	/** to View Set your Cousre */
	public void onViewCourse(View v){
		// Selects fragment 0 and play mode 2 before returning to the main page.
		ClassGlobeValues values = ClassGlobeValues.getInstance(this);
		values.setSelectOfFragment(0);
		values.setSelectOfPlay(2);
		BackToMain();
	}
	
	/** 取得球場資料並且顯示在listView上 */
	private class MemberAdapter extends BaseAdapter{
		HashMap<String, String[]> courseMap = null;
		LayoutInflater mInflater;
		

		public MemberAdapter() {
			// Each map value is read as a String array of {name, membership state}.
			// Integer.valueOf throws if the state is not numeric.
			courseMap = (HashMap) helper.getCourse();
			mInflater = LayoutInflater.from(Membership.this);
			Iterator it = courseMap.entrySet().iterator();
			        while (it.hasNext()) {
			            Map.Entry pairs = (Map.Entry)it.next();
			            courseId.add((String) pairs.getKey());
			            courseName.add(((String[]) pairs.getValue())[0]);
			            courseIsMember.add(Integer.valueOf(((String[]) pairs.getValue())[1]));
			        }
		}

		@Override
		public int getCount() {
			// The row count comes from the map, which has as many entries as the lists built from
			// it.
			return courseMap.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		/** getView 取得選項內容 */
		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			final int position = index;
			// Inflates a new row on every call and does not reuse convertView.
			convertView = mInflater.inflate(R.layout.member_item,null);
			ViewHolder holder = new ViewHolder();
			holder.IsMemeber = (CheckBox)convertView.findViewById(R.id.imgIsMember);
			holder.NotMember = (CheckBox)convertView.findViewById(R.id.imgNotMember);
			holder.AreaName = (TextView)convertView.findViewById(R.id.txtAreaName);
			holder.AreaName.setText(courseName.get(index).toString());
			// Shows the stored state as a mutually exclusive pair of checkboxes.
			if(courseIsMember.get(index)==0){
				holder.IsMemeber.setChecked(false);
				holder.NotMember.setChecked(true);
			}else if(courseIsMember.get(index)==1){
				holder.IsMemeber.setChecked(true);
				holder.NotMember.setChecked(false);			
			}else{
				holder.IsMemeber.setChecked(false);
				holder.NotMember.setChecked(false);	
			}
			holder.IsMemeber.setOnClickListener(new CheckBox.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Marks the screen as edited, so that Save will send.
					ISEDIT = ISEDIT?true:true;
					courseIsMember.set(position, 1);
					// Redraws the rows so that the other checkbox of the pair is cleared to match
					// the new state.
					notifyDataSetChanged();				
				}
		    });
			holder.NotMember.setOnClickListener(new CheckBox.OnClickListener() {
				@Override
				public void onClick(View view) {
					ISEDIT = ISEDIT?true:true;
					courseIsMember.set(position, 0);
					notifyDataSetChanged();					
				}
		    });
			convertView.setTag(holder);
			return convertView;
		}
		class ViewHolder{
			CheckBox IsMemeber;
			CheckBox NotMember;
			TextView AreaName;
		}
	}

}
