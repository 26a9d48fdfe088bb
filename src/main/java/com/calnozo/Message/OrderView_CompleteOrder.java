/*
 * Fills one message-list row for a completed order from a string map of order fields, using the
 * outside-order row layout. The four-argument constructor inflates that layout and caches its
 * widgets in a ViewHolder, while the two-argument one stores only the context and map and needs
 * setHolder before setValue. setValue writes the received time, a completion sentence, serial
 * number, tee date and payment lines, turns the agent phone into a dial link, and sends the button
 * to the order list.
 */
package com.calnozo.Message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public class OrderView_CompleteOrder extends AbstractView  {

	HashMap<String, String> Item = null;   
	BergerActivity activity ;
	View row;
	DBHelper helper;
	ViewHolder viewHolder;
	/**
	 * A context that is not a BergerActivity fails the cast. The row argument is overwritten at
	 * once by a freshly inflated layout, so the widgets looked up below always come from this
	 * instance's own view tree.
	 */
	public OrderView_CompleteOrder(Context context, View row, LayoutInflater mInflater,HashMap<String, String> data)
    {
    	activity = (BergerActivity)context;
    	helper =DBHelper.createDB(activity);
        Item = data;
        this.row=row;
        this.row = mInflater.inflate(R.layout.message_order_outside_order_view_row, null);
        viewHolder = new ViewHolder();
        viewHolder.Content = (TextView)this.row.findViewById(R.id.MessageInfo);
        viewHolder.Payment = (TextView)this.row.findViewById(R.id.MessagePayment);
        viewHolder.SerialNumber = (TextView)this.row.findViewById(R.id.MessageId);
        viewHolder.Teetime = (TextView)this.row.findViewById(R.id.MessageTee);
        viewHolder.OrderTip = (TextView)this.row.findViewById(R.id.MessageOrderTip);
        viewHolder.Memo = (TextView)this.row.findViewById(R.id.MessageMemo);
        viewHolder.Receive = (TextView)this.row.findViewById(R.id.MessageReceiveTime);
        viewHolder.button = (Button) this.row.findViewById(R.id.MessageButton);
        viewHolder.button.setSelected(true);
        viewHolder.MessageOrderTipLabel = (TextView)this.row.findViewById(R.id.MessageOrderTipLabel);
    }
	
	/**
	 * Leaves row and viewHolder null, so setHolder has to provide a holder before setValue touches
	 * any widget.
	 */
	public OrderView_CompleteOrder(Context context,HashMap<String, String> data) {
		activity = (BergerActivity)context;
    	helper =DBHelper.createDB(activity);
        Item = data;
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
	
	/**
	 * A non-zero "_Amount" is taken as the whole total, so "1500" with 2 players stays 1500. A
	 * null, "0" or unparsable amount uses "_Price" times "_Player" instead. "_Payment" and
	 * "_Player" are parsed before the try, outside the fallback.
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
	    
	    // For a total of 1500 with 2 players and a "_Prepay" of 200, the first line shows 400 and
	    // the second line shows 1100 under the label for payment type 1.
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
   	  viewHolder.Content.setText("您预约"+Item.get("_AreaName")+Item.get("_Player")+"人的订单已完成。");
   	  viewHolder.SerialNumber.setText( Item.get("_SerialNumber"));
   	  viewHolder.Teetime.setText(OrderHandleForm.getDate(Item.get("_Date")));
      setPaymentText();
	  // The label is hidden only when the memo is exactly the empty string, and the tip text is
	  // taken from the map as is.
	  viewHolder.MessageOrderTipLabel.setVisibility((Item.get("_OrderMemo").equals("")) ? View.INVISIBLE : View.VISIBLE);
	  viewHolder.OrderTip.setText(Item.get("_OrderMemo"));
   	  viewHolder.Memo.setMovementMethod(LinkMovementMethod.getInstance());
   		// The length argument is the help line plus agent name and contact, built from the same
   		// pieces as the full text. Tapping opens the dialler with "_AgentContact" prefilled rather
   		// than calling.
   		viewHolder.Memo.setText(getClickableSpan(" ", 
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
   		
   		// Opens the order list and finishes the hosting activity.
   		viewHolder.button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(activity, MyOrder.class);
				activity.startActivity(i);
				activity.finish(); 
				
			}
		});
	}
	
	class ViewHolder{
	    TextView Content; 
	    TextView Receive;
	    TextView SerialNumber;
	    TextView Teetime;
	    TextView Payment;
	    TextView OrderTip;
	    TextView Memo;
	    TextView MessageOrderTipLabel;
	    Button button;
	}

}
