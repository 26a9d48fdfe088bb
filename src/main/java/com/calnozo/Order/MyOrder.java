/*
 * Lists the user's orders from the local database and opens one in MyOrderView when it is tapped
 * or when the launching intent names its serial number. Each onResume rebuilds the title bar, the
 * buttons and the list, and onStart asks every unpaid WeChat order for its status. The title
 * button toggles an edit mode that swaps in an adapter showing only orders with status 3, 4 or 6,
 * each with a checkbox. The delete button passes each ticked serial to DBHelper.cancelMyOrder with
 * "10" and returns to normal mode. These handlers share orders, mMyOrderAdapter and isEdit, and
 * they replace the adapter rather than change it.
 */
package com.calnozo.Order;

import android.content.BroadcastReceiver;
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calnozo.module.OrderHandleForm;
import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class MyOrder extends BergerActivity
{

	ListView orderList = null;
	DBHelper helper = null;

	LinearLayout LLMsgDelete;
	
	/**
	 * True while checkboxes are shown. Both the title button and the delete button flip it.
	 */
	boolean isEdit = false;
	
	/**
	 * 取消按鈕
	 */
	private Button btnMsg_Delete;
	
	/**
	 * 包含取消按鈕的LinearLayout
	 */
	private LinearLayout LLMSgCancel;
	/**
	 * 取消選取
	 */
	private Button btnCancel;

	private BroadcastReceiver receiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		
		/*
		 * 開啟 資料庫
		 */
		helper = DBHelper.createDB(this);

		setContentView(R.layout.myorder_list);
		

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		

		// 設定畫面
		views();
		// 設定清單
		setList();
		
		// For each order whose _SerialNumber matches the extra, opens MyOrderView. index keeps
		// pace with the loop to find the same row. Clearing the extra stops the order from
		// reopening when this screen resumes again.
		String sNum=getIntent().getStringExtra("serialNumber");
		if(sNum!=null){
			int index=0;
			for(HashMap<String, String> map:orders){
				if(map.get("_SerialNumber").equals(sNum)){
					Intent in = new Intent();
					in.setClass(this, MyOrderView.class);
					in.putExtra("order", orders.get(index));
					this.getIntent().putExtra("serialNumber", (String)null);
					startActivity(in);
				}
				index++;
			}
		}
	}


	@Override
	protected void onStart() {
		super.onStart();
		
		// Calls getOrderStatu on each unpaid WeChat order; the calls' return values are not used
		// here.
		ArrayList<WeChatOrder> weChatOrders = helper.selectNotPayWechat();
		
		for (WeChatOrder weChatOrder : weChatOrders)
		{
			weChatOrder.getOrderStatu();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 判斷編輯按鈕是否要顯示
	 * 
	 * @return TRUE/FALSE
	 */
	private boolean showEdit()
	{
		// Returns true at the first order with status 3, 4 or 6. For example, statuses 1, 2 and 4
		// give true at the third order. A missing or non-numeric _Statu makes Integer.valueOf
		// throw.
		if (orders != null)
		{
			for (int i = 0; i < orders.size(); i++)
			{
				int _statu = Integer.valueOf(orders.get(i).get("_Statu"));
				if (_statu == 3 || _statu == 4 || _statu == 6)
					return true;

			}
			return false;
		} else
			return false;

	}

	@Override
	public void BackToMain()
	{
		finish();
	}

	private void views()
	{
		LinearLayout LLTitle = (LinearLayout) findViewById(R.id.LLMyOrder_Title);

		// views() runs on every onResume. Adding a view that already has a parent throws
		// IllegalStateException, so it is removed first.
		LLTitle.removeView(titleView);
		LLTitle.addView(titleView);

		txtTitle.setText(R.string.my_order);
		btnTitleBtnL.setText(R.string.back);
		btnTitleBtnL.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				BackToMain();
			}
		});

		LLMSgCancel = (LinearLayout) findViewById(R.id.LLMsg_Delete);
		LLMSgCancel.setVisibility(View.INVISIBLE);
		btnMsg_Delete = (Button) findViewById(R.id.btnMsg_Delete);
		
		
		btnTitleBtnR.setText(R.string.Edit);

		// Depends on orders as held when views() runs, because showEdit reads that field.
		boolean b = showEdit();
		btnTitleBtnR.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
		btnTitleBtnR.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Each tap flips the mode, reloads the orders and builds an adapter with or
				// without checkboxes. If the reload is empty or null, the previous adapter stays
				// bound.
				isEdit = !isEdit;
				btnTitleBtnR.setText(isEdit ? R.string.cancel : R.string.Edit);

				LLMSgCancel.setVisibility(isEdit?View.VISIBLE:View.INVISIBLE);
				LLMSgCancel.getLayoutParams().height = isEdit?45:0;
				
				orders = helper.getMyOrder();

				if (orders != null && orders.size() > 0)
				{
					mMyOrderAdapter = new MyOrderAdapter(orders, isEdit);
					orderList.setAdapter(mMyOrderAdapter);
				}
			}
		});

		btnMsg_Delete.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				

				// Acts only in edit mode. Since isEdit is true here, the flip below always leaves
				// it false, which resets the label to Edit and collapses the bar.
				if(isEdit)
				{
					if (mMyOrderAdapter != null) {
					for (String str : mMyOrderAdapter._SerialNumber)
						helper.cancelMyOrder(str, "10");
					} 
				
				 orders = helper.getMyOrder();
				
				
				isEdit = !isEdit;
				btnTitleBtnR.setText(isEdit ? R.string.cancel : R.string.Edit);
				
				LLMSgCancel.setVisibility(isEdit?View.VISIBLE:View.INVISIBLE);
				LLMSgCancel.getLayoutParams().height = isEdit?45:0;
				
				// A null result becomes an empty list so the adapter draws its no-order
				// placeholder.
				if(orders == null)	orders = new ArrayList<HashMap<String, String>>();
				mMyOrderAdapter = new MyOrderAdapter(orders, false);
				orderList.setAdapter(mMyOrderAdapter);
				mMyOrderAdapter.notifyDataSetChanged();
				}
			}
		});
		
		orderList = (ListView) findViewById(R.id.LV_MyOrder);
		orderList.setDivider(null); // 隱藏listview 畫線
		
		sendBroadcast(new Intent("alert.pushinfo.recv"));
		
		String time = ClassGlobeValues.getInstance(this).getUpdateTime();
		
		try {
			dateFormat.parse(time).before(dateFormat.parse(dateFormat.format(Calendar.getInstance().getTime())));
		} catch (Exception e) {
		}
	}

	private ArrayList<HashMap<String, String>> orders = null;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	MyOrderAdapter mMyOrderAdapter = null;

	private void setList(){
		helper = DBHelper.createDB(this);
		
		orders = helper.getMyOrder();
		
		helper.saveTableToString();

		if (orders != null){
			mMyOrderAdapter = new MyOrderAdapter(orders);
			orderList.setAdapter(mMyOrderAdapter);
		}
		
		orderList.setOnItemClickListener(new OnItemClickListener(){
										
				public void onItemClick(AdapterView<?> parent, View view, int position, long id){
					// When there are no orders, the single placeholder row has no order behind it,
					// so taps on it are ignored.
					if (mMyOrderAdapter.orderObject.size() == 0)
						return;
					Intent in = new Intent();
					in.setClass(MyOrder.this,MyOrderView.class);
					// The position indexes the adapter's rows, which in edit mode are a filtered copy.
					in.putExtra("order", mMyOrderAdapter.orderObject.get(position));
					startActivity(in);
				}
			
		});
	
	}
	

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	private class MyOrderAdapter extends BaseAdapter
	{
		/**
		 * Serial numbers of ticked orders, which the delete button reads. It stays null in the
		 * adapter built without a checkbox flag.
		 */
		ArrayList<String> _SerialNumber = null;
		private LayoutInflater mInflater;
		private ArrayList<HashMap<String, String>> orderObject;
		private boolean shcheckBox;

		public MyOrderAdapter(ArrayList<HashMap<String, String>> obj)
		{
			mInflater = LayoutInflater.from(MyOrder.this);
			orderObject = obj;
			shcheckBox = false;
		}

		/**
		 * The list is cloned so unpickable orders can be removed without changing the caller's
		 * orders list. Only this constructor creates _SerialNumber, which the checkbox listener
		 * needs.
		 */
		@SuppressWarnings("unchecked")
		public MyOrderAdapter(ArrayList<HashMap<String, String>> obj, boolean showCheckBox)
		{
			mInflater = LayoutInflater.from(MyOrder.this); // Cache the
															// LayoutInflate to
															// avoid asking for
															// a new one each
															// time.
			orderObject = (ArrayList<HashMap<String, String>>) obj.clone();
			shcheckBox = showCheckBox;
			_SerialNumber = new ArrayList<String>();
			if (shcheckBox)
				for (int index = 0; index < obj.size(); index++)
				{
					HashMap<String, String> each = obj.get(index);
					// Orders with any status other than 3, 4 or 6 are removed, so only those
					// orders can be ticked for cancelling.
					int _statu = Integer.valueOf(each.get("_Statu"));
					if (_statu != 3 && _statu != 4 && _statu != 6)
						orderObject.remove(each);
				}
		}

		public int getCount()
		{
	
			// Reports one row when empty so getView can draw the placeholder.
			return orderObject.size()==0?1:orderObject.size(); //如果沒有訂單,給預設值1
		}

		/**
		 * Returns the position itself, not the order map.
		 */
		public Object getItem(int i)
		{
			return i;
		}

		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		public View getView(final int index, View v, ViewGroup vg)
		{
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls to findViewById() on each row.
			ViewHolder holder;

			if (orderObject.size() == 0){
				v = mInflater.inflate(R.layout.no_message, null);
    		((TextView)v.findViewById(R.id.no_text)).setText(R.string.no_order_string);
			} else {
				// When convertView is not null, we can reuse it directly, there
				// is no need to re-inflate it.
				// We only inflate a new View when the view supplied by
				// ListView is null.
				if (v == null){
					v = mInflater.inflate(R.layout.lv_one_item_content_order, null);
	
					holder = new ViewHolder();
					holder.Area = (TextView) v.findViewById(R.id.OrderAreaName);
					holder.Date = (TextView) v.findViewById(R.id.OrderDateTime);
					holder.Player = (TextView) v.findViewById(R.id.OrderPlayer);
					holder.Status = (TextView) v.findViewById(R.id.OrderStatus);
					holder.Price = (TextView) v.findViewById(R.id.OrderPrice);
					holder.checkBox = (CheckBox) v.findViewById(R.id.OrderCheckBox);
					holder.OrderCeilArrow = (ImageView) v.findViewById(R.id.OrderCeilArrow);
	
					// Bind the data efficiently with the holder.
	
					v.setTag(holder);
	
				} else {
					holder = (ViewHolder) v.getTag();
				}
	
				{
						Log.d("myoder",orderObject.get(index).toString());
				
						holder.Area.setText(orderObject.get(index).get("_AreaName"));
						holder.Player.setText(orderObject.get(index).get("_Player")+"人");
						
						// Starts red. The check below turns status 0 and 2 or higher gray, so only
						// status 1, or a negative value, stays red.
						holder.Status.setTextColor(MyOrder.this.getResources().getColor(R.color.holo_red_light));
						int statu = Integer.valueOf(orderObject.get(index).get("_Statu"));
						
						if (statu == 1)
						{
							holder.Status.setTextColor(getResources().getColor(R.color.holo_red_light));
							holder.Price.setTextColor(getResources().getColor(R.color.holo_red_light));
							holder.Price.setVisibility(View.VISIBLE);

							// Uses _Amount when present. Otherwise it multiplies _Price by
							// _Player: for example, 300 × 2 gives 600, which is formatted by
							// ClassWS.NumberFormat and prefixed with ¥.
							int _price;
							if(orderObject.get(index).get("_Amount")!=null){
								_price = Integer.parseInt(orderObject.get(index).get("_Amount"));
							}else{
								_price = (Integer.parseInt(orderObject.get(index).get("_Price")) * Integer.parseInt(orderObject.get(index).get("_Player")));
								
							}
							holder.Price.setText("¥"+ClassWS.NumberFormat(_price));
						} else {
							holder.Price.setVisibility(View.INVISIBLE);
						}

						if (statu >= 2 || statu == 0)
							holder.Status.setTextColor(Color.GRAY);
	
						holder.Status.setText(getStatus(statu));
	
						// Rows are recycled, so each bind resets the checkbox from _SerialNumber
						// instead of trusting the reused view's state.
						if(_SerialNumber!=null){
							if (_SerialNumber.indexOf(orderObject.get(index).get("_SerialNumber")) >= 0)
								holder.checkBox.setChecked(true);
							else
								holder.checkBox.setChecked(false);
						}
						final ViewHolder h = holder;
						// Replaced on every bind, so the listener toggles the serial of the order
						// now in this row, not the one the recycled view showed before.
						holder.checkBox.setOnClickListener(new OnClickListener()
						{
							public void onClick(View v)
							{
								
								if (_SerialNumber.indexOf(orderObject.get(index).get("_SerialNumber")) < 0) {
									_SerialNumber.add(orderObject.get(index).get("_SerialNumber"));
									h.checkBox.setChecked(true);
								}else{
									_SerialNumber.remove(orderObject.get(index).get("_SerialNumber"));
									h.checkBox.setChecked(false);
								}
								
								
		
								}
						});
	
						holder.Date.setText(OrderHandleForm.getDate(orderObject.get(index).get("_Date")));
						
						// Exactly one of the checkbox and the arrow is visible, depending on the
						// mode.
						holder.checkBox.setVisibility(shcheckBox?View.VISIBLE:View.INVISIBLE);
						holder.OrderCeilArrow.setVisibility(shcheckBox?View.INVISIBLE:View.VISIBLE);
					}
				}
	

			return v;
		}

		class ViewHolder
		{
			TextView Area; // 場地名稱
			TextView Date;
			TextView Player;
			TextView Status;
			TextView Price;
			CheckBox checkBox;
			ImageView OrderCeilArrow;
			boolean isDelete = false;
		}

		/**
		 * Maps statuses 0 to 7 to display labels. Any other value gives an empty string.
		 */
		String getStatus(int num)
		{
			String statu="";
			switch (num){
				case 0:
					statu = "等待确认";
					break;
				case 1:
					statu = "等待支付";
					break;
				case 2:
					statu = "预订成功";
					break;
				case 3:
					statu = "取消" ;
					break;
				case 4:
					statu = "结束"; 
					break;
				case 5:
					statu = "取消申请中";
					break;
				case 6:
					statu = "已取消\n（已退款）";
					break;
				case 7:
					statu = "完成支付" ;
					break;
			}
			return statu;
			
			
		}

	}


}
