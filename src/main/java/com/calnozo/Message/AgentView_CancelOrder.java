/*
 * Shows an agent's cancel-order message as a list row. The four-argument constructor inflates the
 * row layout and keeps its four text views in a ViewHolder. setValue then fills them from the
 * message map, with setPaymentText working out the amount shown. The two-argument constructor
 * builds neither row nor holder, so setHolder must supply one before setValue.
 */
package com.calnozo.Message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calnozo.module.OrderHandleForm;
import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;

import java.util.HashMap;

public class AgentView_CancelOrder extends AbstractView
{
	class ViewHolder
	{
		TextView Content;
		TextView Receive;
		TextView Payment;
		TextView SerialNumber;
	}

	BergerActivity activity;
	
	DBHelper helper;
	View row;
	ViewHolder vt;
	
	/**
	 * Message fields keyed by the AgentMessage column names, plus an optional _Amount.
	 */
	HashMap<String, String> Item = null;

	public AgentView_CancelOrder(Context context, View convertView, LayoutInflater mInflater, HashMap<String, String> item)
	{
		activity = (BergerActivity)context;
		helper = DBHelper.createDB(activity);
		
		Item = item;
		this.row = convertView;

		// A fresh layout is always inflated, replacing the convertView stored just above, so the
		// holder always matches this layout.
		row = mInflater.inflate( R.layout.message_agent_cancelorder_view_row, null );
		vt = new ViewHolder();
		vt.Content = (TextView) row.findViewById( R.id.MessageContent );
    	vt.Payment = (TextView) row.findViewById( R.id.MessagePayment );
		vt.SerialNumber = (TextView) row.findViewById( R.id.MessageSerialNumber );
    	vt.Receive = (TextView) row.findViewById( R.id.MessageReceiveTime );
	}
	public AgentView_CancelOrder(Context context,HashMap<String, String> item)
	{
		activity = (BergerActivity)context;
		helper = DBHelper.createDB(activity);
		Item = item;
		
	}
	
	@Override
	public View getRow()
	{
		return row;
	}

	@Override
	public Object getHolder()
	{
		return vt;
	}

	@Override
	public void setHolder(Object vt)
	{
		this.vt = (ViewHolder)vt;
	}
	
	//決定付款方式字串
	private void setPaymentText(){
		// PAYMENT and PLAYERS are parsed outside the try, so a missing or non-numeric value throws
		// out of setValue.
		int payment = Integer.valueOf( Item.get(AgentMessage.PAYMENT) );
	   	String paymentString = OrderHandleForm.getPayment( payment );
	   	String priceStr = "";
	   	int player = Integer.parseInt(Item.get(AgentMessage.PLAYERS));
	   	int _price;
		// A nonzero _Amount is taken as the order total. Otherwise, or if _Amount fails to parse,
		// the total is PRICE times players. PRICE "500" with 2 players and no _Amount gives 1000.
		try{
		   	if(Item.get("_Amount")==null)
		   		_price = Integer.valueOf( Item.get(AgentMessage.PRICE) )*player;
		   	else if(Item.get("_Amount").equals("0"))
		   		_price = Integer.valueOf( Item.get(AgentMessage.PRICE))*player;
		   	else
		   		_price = Integer.valueOf( Item.get("_Amount") );
		}catch (Exception e) {
			_price = Integer.valueOf( Item.get(AgentMessage.PRICE))*player;
		}
		
	   	// Payment code 3 splits the total: the prepay part (PREPAY per player) is shown under code
	   	// 3's label and the rest under code 1's. With PREPAY "100", 2 players and a total of 1000,
	   	// that is 200 then 800, joined with no separator.
	   	if( payment == 3 )
	   	{
		   	String pre_pay_str = Item.get(AgentMessage.PREPAY)==null? "0":Item.get(AgentMessage.PREPAY);
		   	int pre_pay = Integer.parseInt(pre_pay_str)*player;
		   	priceStr += paymentString + " ¥" + ClassWS.NumberFormat( pre_pay );
		   	_price = _price-pre_pay;
		   	paymentString = OrderHandleForm.getPayment( 1 );
	   	}
	   	priceStr += paymentString + " ¥" + ClassWS.NumberFormat( _price );
	   	
	   	vt.Payment.setText( "付款方式：" + priceStr );
	}
	
	public void setValue()
	{
		vt.Receive.setText( ClassGlobeValues.getInstance( activity ).fomatDate( Item.get(AgentMessage.RECEIVE_TIME) ) );
		vt.Content.setText( "收到取消订单回报，来自" + Item.get(AgentMessage.AREANAME) + Item.get(AgentMessage.TEETIME) +  Item.get(AgentMessage.USER) +"的订单。" );
		setPaymentText();
		// Line breaks are stripped so the number stays on one line. A missing serial number throws
		// here.
		vt.SerialNumber.setText( "订单编号：" + Item.get(AgentMessage.SERIAL_NUMBER).replace("\n", "").replace("\r", ""));
	}
	
}
