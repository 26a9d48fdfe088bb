/*
 * Fills one message-list row for a confirmed order that still has to be paid, from a string map
 * keyed by names such as "_Date", "_RemitLimited" and "_SerialNumber". The four-argument
 * constructor inflates the confirm layout, caches its widgets in a ViewHolder, and removes the
 * remittance block when "_Payment" is "1". setValue colours the order date and payment deadline
 * inside the summary, loads the stored order by serial number into the order field, and fills the
 * payment and remittance text. It also wires the dial link, the remit-report button and the
 * order-list button. onRemitReport reads the order field, so it relies on setValue having run
 * first.
 */
package com.calnozo.Message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnozo.Order.MyOrder;
import com.calnozo.Order.MyOrderRemitReport;
import com.calnozo.module.OrderHandleForm;
import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;

import java.util.HashMap;

public class OrderView_ConfirmOrder extends AbstractView  {

	HashMap<String, String> Item = null;   
	BergerActivity activity ;
	View row;
	/**
	 * The stored order found by serial number in setValue. It stays null until then, and it is the
	 * map handed to the remit-report screen.
	 */
	HashMap<String, String> order;
	DBHelper helper;
	ViewHolder viewHolder;
	public OrderView_ConfirmOrder(Context context, View rowV, LayoutInflater mInflater,HashMap<String, String> data)
    {
    	activity = (BergerActivity)context;
    	helper =DBHelper.createDB(activity);
        Item = data;
        row=rowV;
        row = mInflater.inflate(R.layout.message_order_confirm_view_row, null);
        viewHolder = new ViewHolder();
        viewHolder.Content = (TextView)row.findViewById(R.id.MessageInfo);
        viewHolder.Receive = (TextView)row.findViewById(R.id.MessageReceiveTime);
        viewHolder.SerialNumber = (TextView)row.findViewById(R.id.MessageId);
        viewHolder.Date = (TextView)row.findViewById(R.id.MessageTee);
        viewHolder.RemitButton = (Button) row.findViewById(R.id.RemitButton);
        viewHolder.Payment = (TextView)row.findViewById(R.id.MessagePayment);
        viewHolder.Account = (TextView)row.findViewById(R.id.MessageRemit);
        viewHolder.Tips = (TextView)row.findViewById(R.id.MessageOrderTip);
        viewHolder.Other = (TextView)row.findViewById(R.id.MessageOther);
        viewHolder.Button = (Button)row.findViewById(R.id.MessageButton);
        viewHolder.MessageRemitLinearGroup = (LinearLayout)row.findViewById(R.id.MessageRemitLinearGroup);
        viewHolder.MessageRemitLinear = (LinearLayout)row.findViewById(R.id.MessageRemitLinear);
        viewHolder.Button.setSelected(true); 
        viewHolder.MessageOrderTipLabel = (TextView)row.findViewById(R.id.MessageOrderTipLabel);
        // Payment type "1" carries no remittance details, so the whole remit block is taken out of
        // its parent instead of being hidden. "_Payment" must be present, or equals throws.
        if(Item.get("_Payment").equals("1"))
        {
        	viewHolder.MessageRemitLinearGroup.removeView(viewHolder.MessageRemitLinear);
        }
        viewHolder.Button.requestFocus();
    }
	
	/**
	 * Leaves row and viewHolder null, so setHolder must supply a holder before setValue runs.
	 */
	public OrderView_ConfirmOrder(Context context,HashMap<String, String> data) {
		activity = (BergerActivity)context;
    	helper =DBHelper.createDB(activity);
        Item = data;
	}
 

	/**
	 * Uses "_Amount" when present and non-zero, otherwise "_Price" times "_Player", and an
	 * unparsable amount falls back to price times players. For example, "_Amount" of "1800" with 3
	 * players stays 1800.
	 */
	private void setPaymentText() {
		int payment = Integer.valueOf(Item.get("_Payment"));
	    
		String Packet =  OrderHandleForm.getPayment(payment);
	    String Priceify= "";
		int _price =0;
		int player = Integer.parseInt(Item.get("_Player"));
		try
	    {
		    if(Item.get("_Amount")==null)
		    {
		    	_price  = Integer.valueOf(Item.get("_Price"))* player;
		    }  
		    else
		    {
		    	if("0".equals(Item.get("_Amount")))
		    	{
		    		_price = Integer.valueOf(Item.get("_Price"))* player;
		    	}
		    	else
		    	{ 
		    		_price = Integer.valueOf(Item.get("_Amount"));
		    	}
		    }  
	    }catch(Exception e)
	    {
	    	_price = Integer.valueOf(Item.get("_Price"))* player;
	    }
	    
	    // With a "_Prepay" of 200 and 3 players, 600 is printed on the first line and taken off
	    // the total. The remainder, 1200 in the example above, follows under the label for payment
	    // type 1.
	    if(payment == 3) // 預付訂金 + 現場付款
	    { 	
	    	String Pre_pay = (Item.get("_Prepay") == null) ? "0" :  Item.get("_Prepay");
	    	int  prepay =Integer.parseInt(Pre_pay)* player;
	    	Priceify = Packet + " ¥" + ClassWS.NumberFormat(prepay) +  "\n";
	    	_price = _price - prepay;
	    	Packet =  OrderHandleForm.getPayment(1);
	    }
	    Priceify = Priceify +  Packet + " ¥" + ClassWS.NumberFormat(_price) ;
	    viewHolder.Payment.setText(Priceify);
		
		
	}
	@Override
	public void setValue() { 
		viewHolder.Receive.setText(ClassGlobeValues.getInstance(activity).fomatDate(Item.get("_ReceiveTime"))); 
		String Order_time = OrderHandleForm.getDate(Item.get("_Date"));
		String time = OrderHandleForm.getDate(Item.get("_RemitLimited"));
		String text = "您预约"+Order_time+Item.get("_AreaName")+" "+Item.get("_Player")+"人的订单已確認，请于"+time+"以前付款以完成预订。";
		// Each span is placed by searching the sentence for the formatted date string. The
		// deadline gets a red background with white text over it, and the order date gets red
		// text.
		Spannable word = new SpannableStringBuilder(text);
		word.setSpan(new BackgroundColorSpan(Color.RED), text.indexOf(time), text.indexOf(time)+time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		word.setSpan(new ForegroundColorSpan(Color.RED), text.indexOf(Order_time), text.indexOf(Order_time)+Order_time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		word.setSpan(new ForegroundColorSpan(Color.WHITE), text.indexOf(time), text.indexOf(time)+time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
   	    viewHolder.Content.setText(word);
   	    // The stored order's "_Statu" decides further down whether the remit button stays active,
   	    // and the same map is what onRemitReport forwards.
   	    order = helper.getMyOrderBySerialNumber(Item.get("_SerialNumber"));
   	    String statu = order.get("_Statu");
   	    viewHolder.SerialNumber.setText(Item.get("_SerialNumber"));
   	  	viewHolder.Date.setText(OrderHandleForm.getDate(Item.get("_Date"))); 
   	  	
   	  	// The label is hidden only when the memo equals the empty string.
   	  	viewHolder.MessageOrderTipLabel.setVisibility((Item.get("_OrderMemo").equals("")) ? View.INVISIBLE : View.VISIBLE);
   	  	viewHolder.Account.setText(Item.get("_RemitOption"));
   	  	// Lets the user select and copy the remittance account text.
   	  	viewHolder.Account.setTextIsSelectable(true);
   	  	viewHolder.Tips.setText(Item.get("_OrderMemo")); 
   	  	
   	    setPaymentText();
   		viewHolder.Other.setMovementMethod(LinkMovementMethod.getInstance());
   		// The length argument covers the help line plus agent name and contact, rebuilt from the
   		// same parts as the full text. The listener opens the dialler with "_AgentContact" filled
   		// in but does not place the call.
   		viewHolder.Other.setText(getClickableSpan(" ", 
   				("若需其他协助，请来电：\n"+Item.get("_Agent")+" "+Item.get("_AgentContact")).length(), 
   				"若需其他协助，请来电：\n"+Item.get("_Agent")+" "+Item.get("_AgentContact")+
   				"\n更多订单详情，请查看「订单」。", new OnClickListener() {

				@Override
				public void onClick(View v) { 
					String num=Item.get("_AgentContact");
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+num));
					activity.startActivity(intent); 
					
				}
			})); 
   		// Goes through onRemitReport, so the already-reported check runs again at click time.
   		viewHolder.RemitButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				onRemitReport(v);
			}
		});
   		// Opens the order list and finishes the hosting activity.
   		viewHolder.Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(activity, MyOrder.class);
				activity.startActivity(i);
				activity.finish(); 
				
			}
		});
   		
   		Log.d("SERIAL_NUMBER",""+ClassGlobeValues.getInstance(activity).getRemitReport(Item.get("_SerialNumber")));
   		Log.d("SERIAL_NUMBER",statu);
   		// A status of "2", "3" or "4", or a remit report already recorded for this serial,
   		// restyles the remit button with the grid_7f background and wechat_b text. Its listener is
   		// also cleared, so taps do nothing.
   		if(statu.equals("4")||statu.equals("3")||statu.equals("2")||ClassGlobeValues.getInstance(activity).getRemitReport(Item.get("_SerialNumber")))
		{
   			
   			viewHolder.RemitButton.setBackgroundResource(R.drawable.grid_7f);
   			viewHolder.RemitButton.setTextAppearance(activity, R.style.wechat_b);
   			viewHolder.RemitButton.setOnClickListener(null);
		}
	}
	/**
	 * Opens the remit-report screen with the order map as the "order" extra and request code 9,
	 * but only when no report is recorded for that serial. The result is delivered to the hosting
	 * activity's onActivityResult.
	 */
	public void onRemitReport(View v) 
	{
		if(!ClassGlobeValues.getInstance(activity).getRemitReport(order.get("_SerialNumber")))
		{
			Intent i = new Intent();
			i.setClass(activity, MyOrderRemitReport.class);
			i.putExtra("order", order);
	        activity.startActivityForResult(i, 9);
		}	
	}
	
	@Override
	public View getRow() { 
		return row;
	}
	
	@Override
	public Object getHolder() {
		return viewHolder;
	}

	@Override
	public void setHolder(Object holder) {
		viewHolder=(ViewHolder)holder;
		
	}
	
	class ViewHolder{
	    TextView Content; 
	    TextView Receive;
	    TextView SerialNumber;
	    TextView Date;
	    Button RemitButton;
	    TextView Account;
	    TextView Payment;
	    TextView Tips;
	    TextView Other;
	    TextView MessageOrderTipLabel;
	    Button Button;
	    LinearLayout MessageRemitLinearGroup;
	    LinearLayout MessageRemitLinear;
	}

}
