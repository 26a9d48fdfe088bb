/*
 * Shows an agent's new-order message as a list row. The four-argument constructor inflates the
 * layout and binds six text views in a ViewHolder, and setValue fills them from the message map.
 * The two-argument constructor leaves row and holder unset, so setHolder must come before
 * setValue. The payment line follows the same rules as the cancel-order row, but puts the two
 * parts of a split payment on separate lines.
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
import com.calnozo.smartwatch.Golf.Util.TimeUtil;

import java.util.HashMap;

public class AgentView_NewOrder extends AbstractView
{
	class ViewHolder
	{
		TextView Content;
		TextView Receive;
		TextView User;
		TextView Memo;
		TextView Payment;
		TextView SerialNumber;
	}

	BergerActivity activity;
	
	DBHelper helper;
	View row;
	ViewHolder vt;
	
	HashMap<String, String> Item = null;
	public AgentView_NewOrder(Context context, HashMap<String, String> item)
	{
		activity = (BergerActivity)context;
		helper = DBHelper.createDB(activity);
		Item = item;
		
	}
	public AgentView_NewOrder(Context context, View convertView, LayoutInflater mInflater, HashMap<String, String> item)
	{
		activity = (BergerActivity)context;
		helper = DBHelper.createDB(activity);
		
		Item = item;
		this.row = convertView;

		// Always inflates a new row, so the convertView assigned above is not kept.
		row = mInflater.inflate( R.layout.message_agent_neworder_view_row, null );
		vt = new ViewHolder();
		vt.Content = (TextView) row.findViewById( R.id.MessageContent );
    	vt.User = (TextView) row.findViewById( R.id.MessageUser );
		vt.Memo = (TextView) row.findViewById( R.id.MessageMemo );
    	vt.Payment = (TextView) row.findViewById( R.id.MessagePayment );
		vt.SerialNumber = (TextView) row.findViewById( R.id.MessageSerialNumber );
    	vt.Receive = (TextView) row.findViewById( R.id.MessageReceiveTime );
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
		int payment = Integer.valueOf( Item.get(AgentMessage.PAYMENT) );
	   	String paymentString = OrderHandleForm.getPayment( payment );
	   	String priceStr = "";
	   	int player = Integer.parseInt(Item.get(AgentMessage.PLAYERS));
	   	int _price;
		// The total is _Amount when it is present and not "0". Otherwise, or if it fails to parse,
		// it is PRICE times PLAYERS. A PRICE that fails to parse in that fallback still throws.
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
		
	   	// For code 3, with PREPAY "100", 2 players and a total of 1000: the first line shows code
	   	// 3's label with 200, the second shows code 1's label with 800.
	   	if( payment == 3 )
	   	{
		   	String pre_pay_str = Item.get(AgentMessage.PREPAY)==null? "0":Item.get(AgentMessage.PREPAY);
		   	int pre_pay = Integer.parseInt(pre_pay_str)*player;
		   	priceStr += paymentString + " ¥" + ClassWS.NumberFormat( pre_pay )+"\n";
		   	_price = _price-pre_pay;
		   	paymentString = OrderHandleForm.getPayment( 1 );
	   	}
	   	priceStr += paymentString + " ¥" + ClassWS.NumberFormat( _price );
	   	
	   	vt.Payment.setText( "付款方式：" + priceStr );
	}
	
	public void setValue()
	{
		vt.Receive.setText( ClassGlobeValues.getInstance( activity ).fomatDate( Item.get(AgentMessage.RECEIVE_TIME)) );
		// String concatenation turns any absent field into the text null. The tee time goes
		// through TimeUtil.getFormatter first.
		vt.Content.setText( "新增订单，" + Item.get(AgentMessage.AREANAME) + " " + TimeUtil.getFormatter( Item.get(AgentMessage.TEETIME)) + " " +
				Item.get(AgentMessage.PLAYERS) + "人。" );
		vt.User.setText( "打球人：" + Item.get(AgentMessage.USER ) );
		vt.Memo.setText( "球友备注：" + Item.get(AgentMessage.MEMO )  );
		vt.SerialNumber.setText( "订单编号：" + Item.get(AgentMessage.SERIAL_NUMBER ) );
		// Runs last, after the other fields are set. If parsing fails here, those fields keep
		// their new text.
		setPaymentText();
	}
	
}
