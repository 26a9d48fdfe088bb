/*
 * Fills one message-list row for a cancelled order, reading every value from a string map keyed by
 * names such as "_Player", "_Price" and "_AgentContact". The four-argument constructor inflates
 * the cancel-order layout and caches its widgets in a ViewHolder. The two-argument constructor
 * only keeps the context and map, so a holder has to arrive through setHolder before setValue
 * runs. setValue then writes the received time, summary sentence, serial number, tee date and
 * payment lines, turns the agent phone into a dial link, and points the button at the order list.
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

public class OrderView_CancelOrder extends AbstractView  {

	HashMap<String, String> Item = null;   
	BergerActivity activity ;
	View row;
	DBHelper helper;
	ViewHolder viewHolder;
	/**
	 * Any context that is not a BergerActivity fails the cast. The passed-in rowV is replaced by a
	 * freshly inflated row, so each instance owns its own view tree.
	 */
	public OrderView_CancelOrder(Context context, View rowV, LayoutInflater mInflater,HashMap<String, String> data)
    {
    	activity = (BergerActivity)context;
    	helper =DBHelper.createDB(activity);
        Item = data;
        row=rowV;
        row = mInflater.inflate(R.layout.message_order_cancelorder_view_row, null);
        viewHolder = new ViewHolder();
        viewHolder.Content = (TextView)row.findViewById(R.id.MessageInfo);
        viewHolder.Payment = (TextView)row.findViewById(R.id.MessagePayment);
        viewHolder.SerialNumber = (TextView)row.findViewById(R.id.MessageId);
        viewHolder.Teetime = (TextView)row.findViewById(R.id.MessageTee);
        viewHolder.OrderTip = (TextView)row.findViewById(R.id.MessageOrderTip);
        viewHolder.Memo = (TextView)row.findViewById(R.id.MessageMemo);
        viewHolder.Receive = (TextView)row.findViewById(R.id.MessageReceiveTime);
        viewHolder.button = (Button) row.findViewById(R.id.MessageButton);
        viewHolder.button.setSelected(true);
        viewHolder.MessageOrderTipLabel = (TextView)row.findViewById(R.id.MessageOrderTipLabel);
    }
	
	/**
	 * Leaves row and viewHolder null, so getRow returns null here and setHolder must supply a
	 * holder before setValue is called.
	 */
	public OrderView_CancelOrder(Context context,HashMap<String, String> data) {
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
	 * Uses "_Amount" when it is present and not "0", otherwise "_Price" times "_Player"; an amount
	 * that fails to parse also falls back to price times players. With price 500, 4 players and no
	 * amount, the total is 2000.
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
	    
	    // With that 2000 total and a "_Prepay" of 100 (a missing value counts as 0), the first
	    // line shows 400, the total drops to 1600, and the second line carries the label for
	    // payment type 1.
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
   	  viewHolder.Content.setText("您预约"+Item.get("_AreaName")+Item.get("_Player")+"人的订单已取消。");
   	  viewHolder.SerialNumber.setText( Item.get("_SerialNumber"));
   	  viewHolder.Teetime.setText(OrderHandleForm.getDate(Item.get("_Date")));
      setPaymentText();
   	  // A missing memo hides the label but keeps its space, and the tip text is blanked.
   	  viewHolder.MessageOrderTipLabel.setVisibility((Item.get("_OrderMemo")==null) ? View.INVISIBLE : View.VISIBLE);
	  viewHolder.OrderTip.setText((Item.get("_OrderMemo")==null) ? "" : Item.get("_OrderMemo"));
   	  viewHolder.Memo.setMovementMethod(LinkMovementMethod.getInstance());
   		// The second argument is the length of the help line plus agent name and contact, rebuilt
   		// from the same pieces as the full text so the two agree. ACTION_DIAL opens the dialler
   		// with the number filled in but does not place the call.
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
   		
   		// Opens the order list and finishes the hosting activity, which closes this message
   		// screen.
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
