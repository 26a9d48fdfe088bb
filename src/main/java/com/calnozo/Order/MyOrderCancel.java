/*
 * Shows one order passed in as a serialized map, lets the user enter a bank name, card number and
 * card holder for a refund, and sends a cancel request. The entered values are stored in
 * ClassGlobeValues under the order's serial number, so setValue can reload them into the three
 * fields at any time. The right title button works in two steps: the first press, with all three
 * fields filled, enters a confirm state, and the second sends the request through ClassWS. Replies
 * reach the Webservice listener, which either posts the bank name to the handler or closes the
 * screen with a result code.
 */
package com.calnozo.Order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassBaseListener;
import com.calnozo.smartwatch.Golf.ClassDialog;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;

import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderCancel extends BergerActivity{
	
	/**
	 * Message codes for handler's switch; SET_BANK_NAME carries the bank name as a String in
	 * msg.obj.
	 */
	public static final int SET_BANK_NAME = 15728298;
	public static final int SHOW_CHECKINPUT = 982971;
	
	
	Context context ;
	TextView CancelText1,CancelText2,CancelText3,CancelText4,CancelText5,CancelText6,cancel_bank;
	HashMap<String, String> order = null;
	DBHelper dbHelper;
	ClassGlobeValues values;
	/**
	 * Serial number of the order on screen, used as the key for every bank info value read from or
	 * written to ClassGlobeValues; stays empty if no extras arrived.
	 */
	String serilNumber = "";
	TextView cancel_card_num,cancel_card_user;
	
	/**
	 * Built with the no-argument constructor, so it runs on the thread that creates the activity.
	 * The getBankInfo reply reaches the views through here. SHOW_CHECKINPUT shows a one-button
	 * alert; SET_BANK_NAME stores the name for this order and shows it.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case MyOrderCancel.SHOW_CHECKINPUT:
				new AlertDialog.Builder(context).setMessage(R.string.order_check_input)
				.setNegativeButton("是", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
				break;
			
			case MyOrderCancel.SET_BANK_NAME:
				values.setCancelBankInfoBank((String)msg.obj, serilNumber );
				cancel_bank.setText((String)msg.obj);
				break;
			}
		};
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myorder_cancel_view);
		
		
		context = this;
		// Without extras only a toast is shown; view and setValue are skipped, so no listeners are
		// attached and values stays null.
		if (getIntent().getExtras() != null) {
			// The map is read for _SerialNumber, _AreaName, _Date, _Player and _Payment, plus
			// _Amount and _Price or _Prepay as getPrice needs.
			order = (HashMap<String, String>) getIntent().getExtras().getSerializable("order");
			serilNumber = order.get("_SerialNumber");
			
			values = ClassGlobeValues.getInstance(context);
			// view must run before setValue, since setValue writes into the card and bank text
			// views that view looks up.
			view();
			setValue();
		}else{
			showToast("错误资讯,请重新选择要查询的订单");
		}
	}
	
	private void view() {
		LinearLayout LLTitle = (LinearLayout)this.findViewById(R.id.OrderViewTitle);
		LLTitle.addView(titleView);
		txtTitle.setText(R.string.cancel_order);

		
		CancelText1 = (TextView)findViewById(R.id.CancelText1);
		CancelText1.setText(order.get("_SerialNumber"));
		
		CancelText2 = (TextView)findViewById(R.id.CancelText2);
		CancelText2.setText("取消申请中");
		
		CancelText3 = (TextView)findViewById(R.id.CancelText3);
		CancelText3.setText(order.get("_AreaName"));
		
		CancelText4 = (TextView)findViewById(R.id.CancelText4);
		CancelText4.setText(order.get("_Date"));
		
		CancelText5 = (TextView)findViewById(R.id.CancelText5);
		CancelText5.setText(order.get("_Player") + "人");
		
		CancelText6 = (TextView)findViewById(R.id.CancelText6);
		
		CancelText6.setText("¥" +
		getPrice() );


		// Only the card number and card holder watchers log anything; the bank watcher has empty
		// bodies.
		this.cancel_bank = (TextView)findViewById(R.id.cancel_card_bank_text);
		this.cancel_card_num = (TextView)findViewById(R.id.cancel_card_num_text);
		this.cancel_card_num.addTextChangedListener(textWatcher);
		this.cancel_card_user = (TextView)findViewById(R.id.cancel_card_user_text);
		this.cancel_card_user.addTextChangedListener(cancel_card_usertextWatcher);
		this.cancel_bank.addTextChangedListener(cancel_bank_textWatcher);
		
		// Both title buttons are shown here, but their labels are set by setValue according to
		// ischeck.
		btnTitleBtnR.setVisibility(View.VISIBLE);
		btnTitleBtnL.setVisibility(View.VISIBLE);
		btnTitleBtnL.setOnClickListener(this.BtnlClicklistener);
		btnTitleBtnR.setOnClickListener(this.BtnRClicklistener);
		
	}
	
	

	
	/**
	 * Payment "2" uses _Amount, falling back to _Price times _Player when _Amount does not parse;
	 * any other payment uses _Prepay times _Player, or 0 when _Prepay is empty. Example: _Payment
	 * "1", _Prepay "500", _Player "4" gives 2000; _Payment "2" with _Amount missing, _Price "800"
	 * and _Player "3" gives 2400.
	 */
	private int getPrice(){
		int price = 0;
		if ( order.get("_Payment").equals("2") ){
			try{
				price =  Integer.parseInt(order.get("_Amount"));
			}catch (Exception e) {
				price =  Integer.parseInt(order.get("_Price")) * Integer.parseInt(order.get("_Player")) ;
			}
		}else{
			if ( order.get("_Prepay").equals("") ) 
				price =  0;
			else
				price =  Integer.parseInt(order.get("_Prepay")) * Integer.parseInt(order.get("_Player")) ;
		}
		
		return price;
		
	}
	
	
	
	
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	
	
	// true while the entered bank info is shown for confirmation
	boolean ischeck = false;
	/**
	 * Left title button: in the confirm state it returns to editing and reloads the fields;
	 * otherwise it closes the screen with result code 3.
	 */
	View.OnClickListener BtnlClicklistener = new View.OnClickListener() {
		public void onClick(View v) {
			if (MyOrderCancel.this.ischeck){
				MyOrderCancel.this.ischeck = false;
				setValue();
			}else{
				setResult(3);
		    	finish();	
			}
				
		};
	};

	
	
	
	TextWatcher cancel_bank_textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
		
	};

	TextWatcher cancel_card_usertextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Log.d("card num", s.toString());
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
		
	};
	
	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Log.d("card num", "length " + s.length());
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
		
	};
	
	
	
	/**
	 * Right title button. Any empty field shows the check-input alert and stops. Otherwise the
	 * first press enters the confirm state, which also makes the onInput handlers ignore taps; a
	 * press while confirming shows progress and sends the cancel request with state "CancelOrder",
	 * which Webservice checks in onComplete.
	 */
	View.OnClickListener BtnRClicklistener = new View.OnClickListener() {
		public void onClick(View v) {
			if (MyOrderCancel.this.cancel_bank.getText().toString().equals("") ||
				MyOrderCancel.this.cancel_card_num.getText().toString().equals("")	||
				MyOrderCancel.this.cancel_card_user.getText().toString().equals("")){
				MyOrderCancel.this.handler.sendEmptyMessage(MyOrderCancel.SHOW_CHECKINPUT);
				return;
			}
			
			
			if (!MyOrderCancel.this.ischeck){
				MyOrderCancel.this.ischeck = true;
				setValue();
				MyOrderCancel.this.cancel_card_num.setEnabled(false);
				MyOrderCancel.this.cancel_bank.setEnabled(true);
				MyOrderCancel.this.cancel_card_user.setEnabled(true);
				
			}else{
				showProgress();
				String noUser = null;
				ClassWS.cancelGolferOrder(new Webservice(), context,
											order.get("_SerialNumber"),
											(MyOrderCancel.this.cancel_bank.getText().equals(""))?noUser:MyOrderCancel.this.cancel_bank.getText().toString(),
											(MyOrderCancel.this.cancel_card_num.getText().equals(""))?noUser:MyOrderCancel.this.cancel_card_num.getText().toString(),
											(MyOrderCancel.this.cancel_card_user.getText().equals(""))?noUser:MyOrderCancel.this.cancel_card_user.getText().toString(),
											 "CancelOrder");
			}
			
			
		};
	};
	
	
	/**
	 * Reloads all three fields from the values stored for this serial number; the right button
	 * reads confirm or Next depending on ischeck.
	 */
	private void setValue() {
		btnTitleBtnL.setText(R.string.back);
		btnTitleBtnR.setText((this.ischeck)?R.string.confirm:R.string.Next);
		this.cancel_card_num.setText(values.getCancelBankInfoNumber(serilNumber));
		this.cancel_card_user.setText(values.getCancelBankInfoUser(serilNumber));
		this.cancel_bank.setText(values.getCancelBankInfoBank(serilNumber));
		
	}
	
	
	/**
	 * Opens an input dialog only while editing; the Runnable saves the card number under this
	 * order's serial number so setValue can restore it later.
	 */
	public void onInputCradNumber(View V){
		if (!this.ischeck){
			openDialogForTextView(
					getResources().getString(R.string.order_card_num),
					this.cancel_card_num.getText().toString(),
					this.cancel_card_num,
					BergerActivity.Type.Number,
					this,
					new Runnable() {
						@Override
						public void run() {
							values.setCancelBankInfoNumber(cancel_card_num.getText().toString(), serilNumber);
						}
					},40);
			
		}
	} 

	/**
	 * Same flow as onInputCradNumber, for the card holder name as free text.
	 */
	public void onInputCardName(View V){
		if (!this.ischeck){
			openDialogForTextView(
					getResources().getString(R.string.order_card_user_hint),
					this.cancel_card_user.getText().toString(),
					this.cancel_card_user,
					BergerActivity.Type.Text,
					this,
					new Runnable() {
						@Override
						public void run() {
							values.setCancelBankInfoUser(cancel_card_user.getText().toString(), serilNumber);
						}
					},40);
			
		}
	}
	
	/**
	 * Same flow as onInputCradNumber, for the bank name as free text.
	 */
	public void onInputBank(View V){
		if (!this.ischeck){
			openDialogForTextView(
					getResources().getString(R.string.order_bank_hint),
					this.cancel_bank.getText().toString(),
					this.cancel_bank,
					BergerActivity.Type.Text,
					this,
					new Runnable() {
						@Override
						public void run() {
							values.setCancelBankInfoBank(cancel_bank.getText().toString(), serilNumber);
						}
					},40);
			
		}
	}
	
	
	
	/**
	 * Receives web service replies; the state argument tells which call a reply answers.
	 */
	private class Webservice extends ClassBaseListener{
		public void onComplete(Object json, Object state) {
			Log.e("CancelOrder", (String)json);
			dismissProgress();
			try {
				JSONObject obj = new JSONObject( (String)json );
				// A getBankInfo reply goes to handler as SET_BANK_NAME, which stores and shows the
				// name on the handler's thread.
				if ( state.equals("getBankInfo") ){
					String str = obj.getString("BankInfo");
					Message message = new Message();
					message.what = MyOrderCancel.SET_BANK_NAME;
					message.obj = str;
					MyOrderCancel.this.handler.sendMessage(message);
					
				}else if ( state.equals("CancelOrder") && !obj.isNull("+103") ){
					values.setCancelTime(serilNumber);
					setResult(10);
					finish();
				}
			} catch (JSONException e) {}
			
		}

		@Override
		public void onHttpResponseStatusCodeError(Activity activity) {
			dismissProgress();
			MyOrderCancel.this.runOnUiThread(new Runnable(){
				@Override
				public void run() {

				ClassDialog.Finish(MyOrderCancel.this, "取消申请已送出，待客服确认后订单才正确取消。");			
				}
			});
		}
		
		
	}
	
	
    
	/**
	 * Delegates unchanged to BergerActivity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}




	
	
}
