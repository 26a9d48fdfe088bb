/*
 * Builds and fills one message row that tells the user an order has been received and its tee slot
 * is still being confirmed. The four-argument constructor inflates the row layout and caches its
 * views in a ViewHolder. setValue then copies fields from the Item map into those views, builds
 * the payment breakdown, makes the agent contact tappable to dial, and wires the button to open
 * the stored order. The two-argument constructor creates no row or holder, so a holder must be
 * given through setHolder before setValue runs.
 */
package com.calnozo.Message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calnozo.Order.MyOrderView;
import com.calnozo.module.OrderHandleForm;
import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;

import java.util.HashMap;

public class OrderView_OrderCreate extends AbstractView {

	View row;
	ViewHolder vt;
	HashMap<String, String> Item = null;
	BergerActivity activity;
	DBHelper helper;
	public OrderView_OrderCreate(Context context, View convertView,
			LayoutInflater mInflater, HashMap<String, String> item) {
		activity = (BergerActivity) context;
		helper = DBHelper.createDB(activity);
		Item = item;
		row = convertView;
		// A new row is inflated on every construction, with no parent passed to the inflater.
		row = mInflater.inflate(R.layout.message_order_create_view_row, null);
		vt = new ViewHolder();
		vt.Content = (TextView) row.findViewById(R.id.MessageInfo);
		vt.Receive = (TextView) row.findViewById(R.id.MessageReceiveTime);
		vt.SerialNumber = (TextView) row.findViewById(R.id.MessageId);
		vt.Date = (TextView) row.findViewById(R.id.MessageTee);
		vt.Payment = (TextView) row.findViewById(R.id.MessagePayment);
		vt.Memo = (TextView) row.findViewById(R.id.MessageMemo);
		vt.Button = (Button) row.findViewById(R.id.MessageButton);
		// The button is marked selected and given focus as soon as the row is built.
		vt.Button.setSelected(true);
		vt.Button.requestFocus();
	}	
	public OrderView_OrderCreate(Context context,
			HashMap<String, String> item) {
		activity = (BergerActivity) context;
		helper = DBHelper.createDB(activity);
		Item = item;
	}
	
	@Override
	public View getRow() {
		return row;
	}
	@Override
	public Object getHolder() {
		return vt;
	}
	@Override
	public void setHolder(Object v) {
		vt = (ViewHolder)v;		
	}
	/**
	 * Fails with NumberFormatException if _Payment, _Player, _Price or _Prepay is missing or not
	 * an integer. Payment type 3 is a prepay split. For example, _Price 500, _Player 2 and _Prepay
	 * 100 give a total of 1000 and a prepay of 200. The text becomes the type-3 label with ¥200 on
	 * one line, then the type-1 label with the remaining ¥800.
	 */
	private void setPaymentText () {
		int payment = Integer.valueOf(Item.get("_Payment"));
        String paymentString = OrderHandleForm.getPayment(payment);
		String priceStr = "";
		int player = Integer.parseInt(Item.get("_Player"));		
		int _price = Integer.valueOf(Item.get("_Price"))* player;
		int pre_pay = Integer.parseInt(Item.get("_Prepay")) * player;
		if (payment ==3){
			priceStr = paymentString+" ¥" + ClassWS.NumberFormat(pre_pay)+"\n";
			_price -= pre_pay;
			paymentString=OrderHandleForm.getPayment(1);
		}
		priceStr += paymentString+" ¥" + ClassWS.NumberFormat(_price);
		vt.Payment.setText(priceStr);
	}
	@Override
	public void setValue() {
		vt.Receive.setText(ClassGlobeValues.getInstance(activity).fomatDate(Item.get("_ReceiveTime")));
		// The message reads: your booking for the area and player count has been received, the
		// slot is being confirmed, and the result will come by message notification.
		vt.Content.setText("您预约"+Item.get("_AreaName") +" "+Item.get("_Player")+"人的订单已接收，球位确认中，预订结果请留意消息通知。");
		vt.SerialNumber.setText(Item.get("_SerialNumber"));
		vt.Date.setText(OrderHandleForm.getDate(Item.get("_Date")));
		setPaymentText();
		// Without LinkMovementMethod, the clickable span set on the next line would not receive
		// taps.
		vt.Memo.setMovementMethod(LinkMovementMethod.getInstance());
		// The second argument is the length of the header plus the agent name and number. It marks
		// where that part ends, before the resource tip is appended.
		vt.Memo.setText(getClickableSpan(" ",("联系商家：\n"+Item.get("_Agent")+" "+Item.get("_AgentContact")).length()
				,("联系商家：\n"+Item.get("_Agent")+" "+Item.get("_AgentContact")+"\n"+activity.getString(R.string.ralroro_tip))
				,new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// ACTION_DIAL only opens the dialer with the agent number filled in, so no
						// call permission is needed.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+Item.get("_AgentContact")));
						activity.startActivity(intent);						
					}
		}));
		vt.Button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(activity, MyOrderView.class);
					// Fetches the locally stored order matching this message's serial number and
					// passes the HashMap to MyOrderView as a Serializable extra.
					HashMap<String, String> order = helper.getMyOrderBySerialNumber(Item.get("_SerialNumber"));
					intent.putExtra("order", order); 
					activity.startActivity(intent);	
			}
		});
	}
	/**
	 * Holds the views found in the constructor, so a recycled row can reuse them through getHolder
	 * and setHolder.
	 */
	class ViewHolder {
		TextView Content, Receive, SerialNumber, Date, Payment, Memo;
		Button Button;
	}


}
