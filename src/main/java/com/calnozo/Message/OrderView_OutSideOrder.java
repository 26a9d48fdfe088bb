/*
 * Builds and fills one message row that tells the user an order was cancelled. It shows the
 * receive time, serial number, date, price breakdown, an optional order memo and a tappable agent
 * contact. The price total prefers an explicit _Amount and otherwise falls back to unit price
 * times players. The button opens the order list and closes the current activity. As with the
 * other order rows, the two-argument constructor builds no views, so setHolder must supply a
 * holder before setValue.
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

import com.calnozo.Order.MyOrder;
import com.calnozo.module.OrderHandleForm;
import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;

import java.util.HashMap;

public class OrderView_OutSideOrder extends AbstractView {
	View row;
	ViewHolder vt;
	HashMap<String, String> Item = null;
	BergerActivity activity;
	DBHelper helper;
	public OrderView_OutSideOrder(Context context, View convertView,
			LayoutInflater mInflater, HashMap<String, String> item) {
		activity = (BergerActivity) context;
		helper = DBHelper.createDB(activity);
		Item = item;
		row = convertView;
		// A new row is inflated on every construction, with no parent passed to the inflater.
		row = mInflater.inflate(R.layout.message_order_outside_order_view_row, null);
		vt = new ViewHolder();
		vt.Content = (TextView) row.findViewById(R.id.MessageInfo);
		vt.Payment = (TextView) row.findViewById(R.id.MessagePayment);
		vt.SerialNumber = (TextView) row.findViewById(R.id.MessageId);
		vt.Teetime = (TextView) row.findViewById(R.id.MessageTee);
		vt.OrderTip = (TextView) row.findViewById(R.id.MessageOrderTip);		
		vt.Memo = (TextView) row.findViewById(R.id.MessageMemo);
		vt.Receive = (TextView) row.findViewById(R.id.MessageReceiveTime);
		vt.button = (Button) row.findViewById(R.id.MessageButton);
		vt.button.setSelected(true);
		// The memo label is kept separately so setValue can hide it when there is no memo.
		vt.MessageOrderTipLabel = (TextView) row.findViewById(R.id.MessageOrderTipLabel);
	}	
	public OrderView_OutSideOrder(Context context,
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
	
	class ViewHolder {
		TextView Content, Receive, SerialNumber, Teetime, Payment, Memo, OrderTip, MessageOrderTipLabel;
		Button button;
	}
	private void setPaymentText (){
		int payment = Integer.valueOf(Item.get("_Payment"));
        String paymentString = OrderHandleForm.getPayment(payment);
		String priceStr = "";
		int player = Integer.parseInt(Item.get("_Player"));
		int _price = 0;
		// Taken case by case: a missing or "0" _Amount uses _Price times players. A numeric
		// _Amount is used as is, so "1800" gives 1800. A non-numeric _Amount throws and lands in
		// the catch below.
		try {
			// Without an explicit amount, the total is the unit price times the players
			if (Item.get("_Amount") != null)
				if ("0".equals(Item.get("_Amount")))
					_price = Integer.valueOf(Item.get("_Price"))* player;
				else
					_price = Integer.valueOf(Item.get("_Amount"));
			else
				_price = Integer.valueOf(Item.get("_Price"))* player;
		} catch (Exception e){
			// This fallback parses _Price again, so a bad _Price still throws from here.
			_price = Integer.valueOf(Item.get("_Price"))* player;
		}
		if (payment ==3){
			// Unlike the created-order row, a missing _Prepay counts as 0 here. For example,
			// _Amount 1800 with a prepay of 300 and 2 players shows ¥600 prepaid and ¥1200
			// remaining.
			int pre_pay = Integer.parseInt((Item.get("_Prepay") == null) ? "0" : Item.get("_Prepay")) * player;
			priceStr = paymentString+" ¥" + ClassWS.NumberFormat(pre_pay)+"\n";
			_price -= pre_pay;
			paymentString = OrderHandleForm.getPayment(1);
		}
		priceStr += paymentString+" ¥" + ClassWS.NumberFormat(_price);
		vt.Payment.setText(priceStr);
	}
	@Override
	public void setValue() {
		vt.Receive.setText(ClassGlobeValues.getInstance(activity).fomatDate(Item.get("_ReceiveTime")));
		vt.Content.setText("您预约"+Item.get("_AreaName") +Item.get("_Player")+"人的订单已取消。");
		vt.SerialNumber.setText(Item.get("_SerialNumber"));
		vt.Teetime.setText(OrderHandleForm.getDate(Item.get("_Date")));		
		setPaymentText();
		// _OrderMemo must be present or equals throws. INVISIBLE hides the label but keeps its
		// space in the layout.
		vt.MessageOrderTipLabel.setVisibility((Item.get("_OrderMemo").equals(""))?View.INVISIBLE:View.VISIBLE);
		vt.OrderTip.setText(Item.get("_OrderMemo"));
		vt.Memo.setMovementMethod(LinkMovementMethod.getInstance());
		// The text asks the user to call the agent for further help and points to the orders
		// screen for details. Only the header, name and number part is measured for the clickable
		// span.
		vt.Memo.setText(getClickableSpan(" ",("若需其他协助，请来电：\n"+Item.get("_Agent")+" "+Item.get("_AgentContact")).length()
				,("若需其他协助，请来电：\n"+Item.get("_Agent")+" "+Item.get("_AgentContact")+"\n更多订单详情，请查看「订单」。")
				,new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+Item.get("_AgentContact")));
						activity.startActivity(intent);						
					}
		}));

		vt.button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(activity, MyOrder.class);
					activity.startActivity(intent);		
					// Finishing the current activity means Back from the order list does not
					// return to this message screen.
					activity.finish();
			}
		});
	}

}
