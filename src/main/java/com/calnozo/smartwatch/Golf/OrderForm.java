/*
 * An Android screen that shows a golf booking order passed in by Intent extras and lets the user
 * edit it before sending. onCreate reads the extras, views() binds and hides widgets, and
 * setValue() fills them and draws the price. onInc and onDec change the player count, then redraw
 * the return tag, the count label and the price from the shared fields. onSubmit validates through
 * showCheckInputDialog(), packs the form into an Intent and hands it to OrderControl. The bank
 * index, remit name, order name and phone live in the ClassGlobeValues singleton, so they persist
 * beyond this screen.
 */
package com.calnozo.smartwatch.Golf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.CalraVo.ReturnPriceDialog;
import com.calnozo.Order.OrderControl;
import com.calnozo.gps.ClassHandleOneGPSAR;
import com.calnozo.module.BankInfo;
import com.calnozo.module.OrderHandleForm;

import java.util.HashMap;
import java.util.Map;

public class OrderForm extends BergerActivity{
	TextView formDate1,formDate2,formDate3, ItemGridTag1;
	TextView formPrice1,formPrice2,formPrice3;
	TextView formUser,formTitle,formPhone,formPlayer,formPlaylist,formPlaylistLabel,formMemo,formMemoLabel,
	formInc,formDec,formCancelRule;
	ImageView order_page_info;
	LinearLayout tableroot;
	TableLayout tableLayout;
	String user;
	String firstPlayer = null;
	String playerUnit = "人";
	String priceUnit = "¥";
	/**
	 * Parcel read from the "Order" extra; every price, bank and tip shown here is read from it.
	 */
	OrderHandleForm handleForm = null;
	ClassGlobeValues values;
	/**
	 * needlist makes the player list mandatory on submit and, when false, removes its row from the
	 * layout.
	 */
	boolean hasData = false,needlist=false;
	/**
	 * Teammate names keyed by position; setValue seeds key 0 with the order user's name.
	 */
	HashMap<Integer, String> teammates = new HashMap<Integer, String>();
	/**
	 * payment is the parsed payment code: above 1 it shows the bank table and adds remit and bank
	 * extras on submit, and 3 splits the price into a prepaid part and a remainder.
	 */
	int players,playersLimit,payment = 0;
	ClassHandleOneGPSAR GpsArea = null;
	int returnPrice = 0;
	private String ticket_num = null;
	private int ticket_price = 0;
	private boolean isMyTicket = false;

	protected void onCreate(Bundle savedInstanceState) {
		
		// The no-title feature has to be requested before setContentView adds the content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_form);

		values = ClassGlobeValues.getInstance(this);		

		if (this.getIntent().getExtras() != null) {
			handleForm = this.getIntent().getExtras().getParcelable("Order");
			isMyTicket = this.getIntent().getExtras().getBoolean("isMyTicket", false);
			ticket_num = this.getIntent().getExtras().getString("ticket_num");
			ticket_price = this.getIntent().getExtras().getInt("ticket_price", 0);
			returnPrice = this.getIntent().getExtras().getInt("returnPrice", 0);
			GpsArea = (ClassHandleOneGPSAR) this.getIntent().getParcelableExtra("ClassHandleOneGPSAR");
			if (handleForm != null) {

				Log.e("fp", handleForm.getAreaId() + "|" + handleForm.getPayment());

				// Integer.valueOf throws NumberFormatException on a non-numeric payment string,
				// which ends onCreate with an exception.
				payment = Integer.valueOf(handleForm.getPayment());
				needlist = handleForm.getNeedlist();

				// Resets the shared bank selection to the first entry when the stored index
				// exceeds the number of banks this order offers and payment uses banks.
				if((values.getBank() > handleForm.getBank().size()) && (payment > 1)){
					values.setBank(0);
				}

				// views() must run before setValue(), which writes into the widgets that views()
				// looks up.
				views();
				setValue(handleForm);
			} else {
				showToast("订单资讯错误,将返回..");
				this.finish();
			}
		} else {
			showToast("未取得订单资讯,将返回..");
			this.finish();
		}
	}
	
	private void views(){
		LinearLayout LLTitle = (LinearLayout) this.findViewById(R.id.orderTitleBar);
		// Removing first keeps the following addView from failing when titleView is already a
		// child of this bar.
		LLTitle.removeView(titleView);
        LLTitle.addView(titleView);
		txtTitle.setText("填写订单");
		btnTitleBtnL.setText(R.string.back);
		btnTitleBtnL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OrderForm.this.finish();
			}
		});
		

		formDate1 = (TextView) this.findViewById(R.id.ItemDate);
		formPrice1 = (TextView) this.findViewById(R.id.ItemPrice);
		formInc = (TextView) this.findViewById(R.id.ItemInc);
		formDec = (TextView) this.findViewById(R.id.ItemDec);
		formUser = (TextView) this.findViewById(R.id.ItemUser);
		formTitle = (TextView) this.findViewById(R.id.ItemTitle);
		formPhone = (TextView) this.findViewById(R.id.ItemPhone);
		formPlayer = (TextView) this.findViewById(R.id.ItemPlayer);
		order_page_info = (ImageView) this.findViewById(R.id.order_page_info);
		order_page_info.setVisibility(View.INVISIBLE);
		ItemGridTag1 = (TextView) this.findViewById(R.id.ItemGridTag1);
		ItemGridTag1.setVisibility(View.GONE);
		// With a ticket price the tag starts out showing it; onInc and onDec later switch it to
		// the return price.
		if (ticket_price > 0) {
			ItemGridTag1.setText(getString(R.string.returnPrice) + ticket_price);
			ItemGridTag1.setVisibility(View.VISIBLE);
		} else {
			ItemGridTag1.setVisibility(View.GONE);
		}
		
		formPlaylist = (TextView) this.findViewById(R.id.ItemPlayerlist);
		formPlaylistLabel = (TextView) this.findViewById(R.id.ItemPlayerlistLabel);
		formPlaylist.setHint(needlist?"必填":"非必填");

		// When the list is optional its whole row is dropped, but formPlaylist is still set by
		// setTeammate.
		if(!needlist){
			LinearLayout removeLinearLayout = (LinearLayout) this.findViewById(R.id.removeLinearLayout);
	        RelativeLayout orderLabel7 = (RelativeLayout) this.findViewById(R.id.orderLabel7);
	        removeLinearLayout.removeView(orderLabel7);
		}
				
		

		formMemo = (TextView) this.findViewById(R.id.ItemMemo);
		formMemoLabel = (TextView) this.findViewById(R.id.ItemMemoLabel);
		formMemo.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Left-aligns typed memo text and returns to right alignment once the field is
				// empty.
				formMemo.setGravity((s.length()>0)? Gravity.LEFT:Gravity.RIGHT);
			}
			public void afterTextChanged(Editable s) {
			}
		});
		formCancelRule = (TextView) this.findViewById(R.id.ItemCancelRule);
		formCancelRule.setGravity(Gravity.LEFT);

		tableroot = (LinearLayout) this.findViewById(R.id.bankTableView);
		tableroot.setVisibility(View.INVISIBLE);
		TextView ItemTipLabelBlnk = (TextView) findViewById(R.id.ItemTipLabelBlnk);
		TextView ItemTipLabelBlnkBottom = (TextView) findViewById(R.id.ItemTipLabelBlnkBottom);

		// Payment codes 0 and 1 take no bank transfer, so the table is removed from layout and its
		// blank tip labels hidden.
		if (payment <= 1){
			tableroot.setVisibility(View.GONE);
			ItemTipLabelBlnk.setVisibility(View.INVISIBLE);
			ItemTipLabelBlnkBottom.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Rebuilds the bank table from scratch: a header row with an editable remitter name, then one
	 * row per bank whose checkbox is checked only when its index equals the stored bank index.
	 */
	private void showTable(){
		LayoutInflater mInflater=LayoutInflater.from(this);   
		tableroot.removeAllViews();
		
		TableRow rowHead = (TableRow) mInflater.inflate(R.layout.item_bankhead, null);
		final TextView remit = (TextView) rowHead.findViewById(R.id.ItemRemitName);
		remit.setText(values.getRemit());
		remit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {						
				openDialogForTextView("请输入姓名",remit.getText().toString(),remit,Type.Text,OrderForm.this,new Runnable() {					
					public void run() {
						values.setRemit(remit.getText().toString());											
					}
				},20);									
			}
		});		
		tableroot.addView(rowHead);
		
		for(int i=0;i<handleForm.getBank().size();i++){						
			final int index = i;
			TableRow row = (TableRow) mInflater.inflate(R.layout.item_bank, null);
			TextView bank = (TextView) row.findViewById(R.id.ItemBankName);			
			final CheckBox bankCB = (CheckBox) row.findViewById(R.id.ItemCheck);
			bank.setText(handleForm.getBank().get(i).getBankName());

			bankCB.setChecked((index==values.getBank())?true:false);
			bankCB.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// Unchecking stores -1, meaning no bank is selected.
					if(!bankCB.isChecked()){
						values.setBank(-1);
						bankCB.setChecked(false);						
					}else{
						values.setBank(index);
						bankCB.setChecked((index==values.getBank())?true:false);
						if (handleForm.getBank().get(index).getBankId() == 99) {
							DIALOGMESSAGE("跨行转账需较久时间确认款项，建议您汇款完成立即回报汇款");
						}
						// Redrawing all rows unchecks every other bank, so at most one box stays
						// checked.
						showTable();
					}
				}
			});

			tableroot.addView(row);	
		}

	}
	/**
	 * Chooses the name shown: a guest with no saved name gets a blank field, otherwise the saved
	 * order name or, failing that, the order's user, which also becomes teammate 0.
	 */
	private void setValue(OrderHandleForm mOrderHandleForm){
		formDate1.setText(mOrderHandleForm.getDates());
		
		if (values.isGuest() && values.getUserOrderName().equals("")) {
			formUser.setText("");
		}
		else if (values.getUserOrderName().equals("")) {
			formUser.setText(mOrderHandleForm.getUser());
			teammates.put(0, mOrderHandleForm.getUser());
			setTeammate(teammates);
		}else{
			formUser.setText(values.getUserOrderName());
			teammates.put(0, values.getUserOrderName());
			setTeammate(teammates);
		}
		formTitle.setText(mOrderHandleForm.getAreaName());
		
		TextView order_service = (TextView) findViewById(R.id.order_service);
		TextView order_rule = (TextView) findViewById(R.id.order_rule);
		TextView cancel_rule = (TextView) findViewById(R.id.cancel_rule);
		
		order_service.setText(mOrderHandleForm.getService());
		order_rule.setText(mOrderHandleForm.getOrdertips());
		cancel_rule.setText(OrderHandleForm.getCancel(mOrderHandleForm.getCanceltips()));
		formCancelRule.setText(OrderHandleForm.getCancel(mOrderHandleForm.getCanceltips()));
		
		players = mOrderHandleForm.getPlayers();
		// The cap is fixed at 99 whatever the order form holds.
		playersLimit = 99;
		
		setPlayers(players);
		formPhone.setText(values.getUserOrderPhone());
		setPrice();
	}
	/**
	 * For payment 3 the prepay is shown on its own line and subtracted per player; e.g. price 500,
	 * prepay 100, 2 players gives one line with ¥ and NumberFormat(200), then a payment-1 line
	 * with ¥ and NumberFormat(800). Other codes give one line of players times price.
	 */
	private void setPrice(){
		String paymentString = OrderHandleForm.getPayment(payment);
		formPrice1.setTextColor(Color.RED);
				
		int _price = Integer.valueOf(handleForm.getPrices()); 
		String priceStr = "";
		if (payment == 3) {
			priceStr = paymentString +" " + priceUnit + ClassWS.NumberFormat(Integer.valueOf(handleForm.getPre_pay(payment)) * players)+ "\n";
			_price = _price - Integer.valueOf(handleForm.getPre_pay(payment));
			paymentString = OrderHandleForm.getPayment(1);
		}
		priceStr = priceStr + paymentString +" " + priceUnit + ClassWS.NumberFormat(players * _price);
		formPrice1.setText(priceStr);
	}
	/**
	 * Reads the players field rather than the argument for the visibility checks; at 1 or fewer
	 * only the minus control is hidden and the plus control keeps its earlier state.
	 */
	private void setPlayers(int player){
		formPlayer.setText(player + playerUnit);
		if(players>=playersLimit){
			formInc.setVisibility(View.INVISIBLE);
		}else{
			if(players<=1){
				formDec.setVisibility(View.INVISIBLE);
			}else{
				formInc.setVisibility(View.VISIBLE);
				formDec.setVisibility(View.VISIBLE);
			}			
		}
	}
	public void onInc(View v){
		// Clamps at playersLimit, so a tap at the cap changes nothing but still redraws.
		players = (players >= playersLimit)?players:(players + 1);
		setReturnTag();
		setPlayers(players);
		setPrice();
	}
	private void setReturnTag(){
		// ticket_price + tempPrice always equals returnPrice, so the tag shows the return price
		// and is visible only when returnPrice exceeds ticket_price; e.g. 30 and 10 show 30.
		int tempPrice = returnPrice - ticket_price;
		ItemGridTag1.setText(getString(R.string.returnPrice) + (ticket_price + tempPrice));
		ItemGridTag1.setVisibility((tempPrice > 0)?View.VISIBLE :View.GONE);
	}
	public void onDec(View v){
		
		if (players > 1) {
			players = players - 1;
			setReturnTag();
			// Removes the highest key, assuming keys run 0..size-1, so the list never outgrows the
			// player count.
			if (teammates != null && teammates.size() > players) {
				teammates.remove((teammates.size() -1));
				setTeammate(teammates);
			}
		}
		// Back at a single player the tag reverts to the ticket price, as set up in views().
		if (players <= 1 ) {
			if (ticket_price > 0) {
				ItemGridTag1.setVisibility(View.VISIBLE);
				ItemGridTag1.setText(getString(R.string.returnPrice) + ticket_price);
			} else {
				ItemGridTag1.setVisibility(View.GONE);
			}
		}
		setPlayers(players);
		setPrice();
	}
	@SuppressWarnings("deprecation")
	public void onShowReturnPrice(View view) {
		// The dialog total is returnPrice times players; ticket holders also get that total
		// prefixed to the title.
		if (returnPrice > 0) {
			runOnUiThread(new Runnable() {
				public void run() {
					String title = getString(R.string.returnText2);
					if (isMyTicket) {
						title = getString(R.string.ticketReturnText) + getString(R.string.returnText1) + (returnPrice * players) + "\n" + title;
					}
					new ReturnPriceDialog(OrderForm.this).setReturnPrice(getString(R.string.returnText1) + (returnPrice * players)).setTitleText(title).show();
				}
			});
		}
	}
	public void onInputUser(View v){
		openDialogForTextView("请输入姓名",formUser.getText().toString(),formUser,Type.Text,this,new Runnable() {
			
			public void run() {
				values.setUserOrderName(formUser.getText().toString());						
			}
		},20);		
	}
	public void onInputPhone(View v){
		// The callback runs after the dialog writes into formPhone; only text starting with "1"
		// and at least 11 characters long is saved, anything else is cleared with a warning.
		openDialogForTextView("请提供11位数字手机号码,以确保接收订单短讯。",formPhone.getText().toString(),formPhone,Type.Number,this,new Runnable() {
			
			public void run() {
				if((formPhone.getText().toString().startsWith("1"))&&(formPhone.length()>=11)){
					values.setUserOrderPhone(formPhone.getText().toString());					
				}else{
					formPhone.setText("");
					DIALOGMESSAGE("请提供11位数字手机号码,以确保接收订单短讯。");
				}
			}
		},20);
	}
	public void onInputMemo(View v){
		// The memo is kept only in the view and sent on submit; -1 is passed where other inputs
		// pass a save callback.
		openDialogForTextView("请输入备注",formMemo.getText().toString(),formMemo,Type.Text,this,-1);
	}
	/**
	 * Opens the teammate editor with the current count as its limit; its answer arrives in
	 * onActivityResult.
	 */
	public void onInputFriends(View v){
		Intent i = new Intent();
		i.setClass(this, OrderTeammates.class);	
		i.putExtra("limit", players);
		if(teammates!=null)i.putExtra("teammate", teammates);
		startActivityForResult(i, 9);
	}
	/**
	 * Collects every missing-input message into one dialog and returns false if any check failed;
	 * isEmpty is actually true when the name has at least one non-space character.
	 */
	private boolean showCheckInputDialog(){
		String dialog_Message = "";
		boolean isCheck = true;
		char[] chars = formUser.getText().toString().toCharArray();
		boolean  isEmpty = false;
		for (char c : chars) {
			if(c != ' '){
				isEmpty = true ;
			}
		}
		
		if((formUser.getText().toString().equals("") )|| (isEmpty == false)){
			formUser.setText("");
			Log.e("finalcheck","user null");
			dialog_Message = dialog_Message + "请输入打球人姓名\n";
			isCheck = false;
		}
		
		if(formPhone.getText().toString().equals("")){
			Log.e("finalcheck","phone null");
			dialog_Message = dialog_Message + "请输入打球人电话\n";
			isCheck = false;
		}
		
		// For bank payments the first bank is forced and the remitter defaults to the player name,
		// so onSubmit always has both.
		if(payment > 1){
			Log.e("finalcheck","remit and bank null");
			values.setBank(0);//只用第一個
			if(values.getRemit().equals("")){
				values.setRemit(formUser.getText().toString());
			}
		}
		
		// A null teammates map, possible after onActivityResult or restore, throws here and is
		// reported as the same missing-teammates message.
		try{
			if(teammates.size()<players&&needlist){
				dialog_Message = dialog_Message + "请填入"+ players +"个组员\n";
				isCheck = false;
			}
		}catch(Exception e){
			dialog_Message = dialog_Message + "请填入"+ players +"个组员\n";
			isCheck = false;
		}
		if (!isCheck) {
			DIALOGMESSAGE(dialog_Message);
		}
		return isCheck;
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {					
		super.onActivityResult(requestCode, resultCode, data);
		// Matches on the result code, not the request code, so OrderTeammates has to finish with
		// result code 9 for its map to be taken.
		if (resultCode == 9) {
			teammates = (HashMap<Integer, String>) data.getExtras().getSerializable("teammate");
			setTeammate(teammates);
		}
	}
	/**
	 * Joins names with ", " in the map's iteration order; a null or empty map blanks the field and
	 * aligns its hint right.
	 */
	private void setTeammate(HashMap<Integer, String> team){
		StringBuilder text = new StringBuilder();
		int index = 0;
		if((team != null)&&(team.size() > 0)){
			for (Map.Entry<Integer, String> e : team.entrySet()) {
				String value = e.getValue();
				if(index == 0){
					text.append(value);
				}else{
					text.append(", ").append(value);
				}
				index++;
			}
			formPlaylist.setText(text.toString());
			formPlaylist.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}else{
			formPlaylist.setText("");
			formPlaylist.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}
	}
	public void onSubmit(View v){
		Intent i = new Intent();
		if (showCheckInputDialog()) {
			try{
				Log.e("onSubmit", players + ",");
				// All order data travels to OrderControl as extras on this Intent, which is never
				// started as an activity here.
				i.putExtra("ClassHandleOneGPSAR", (Parcelable) GpsArea);
				i.putExtra("ticket_num", ticket_num);
				i.putExtra("ticket_price", ticket_price);
				i.putExtra("returnPrice", returnPrice);
				i.putExtra("order", handleForm);
				i.putExtra("teammate", teammates);
				i.putExtra("memo", formMemo.getText().toString());
				i.putExtra("players", players);
				i.putExtra("user", formUser.getText().toString());
				i.putExtra("phone", formPhone.getText().toString());
				i.putExtra("payment", payment);
				i.putExtra("areaName", formTitle.getText().toString());
				i.putExtra("date", handleForm.getDates());
				i.putExtra("price", ""+Integer.valueOf(handleForm.getPrices()));
				i.putExtra("pre_pay", Integer.valueOf(handleForm.getPre_pay(payment)));
				Log.d("OrderForm .. submit", "" + (Integer.valueOf(handleForm.getPre_pay(payment)) * players));	
				if(payment > 1){					
					i.putExtra("remit", values.getRemit());
					// Uses the stored bank index, which showCheckInputDialog has just set to 0; an
					// empty bank list throws and is caught below, so no order is sent.
					i.putExtra("bank", handleForm.getBank().get(values.getBank()).getBankName());
				}
				OrderControl myControl = new OrderControl(OrderForm.this, i, myHandler);
				myControl.init();
				myControl.sendOrder();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private void sendOrder() {
	}
	/**
	 * Passed to OrderControl; messages it posts reach only the default handling.
	 */
	Handler myHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	/**
	 * Saves the editable state so rotation or process restore can rebuild the form.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("player", players);
		outState.putString("memo", formMemo.getText().toString());
		outState.putSerializable("teammate",teammates);
		outState.putString("user", formUser.getText().toString());
		outState.putString("number", formPhone.getText().toString());
		outState.putString("firstplayer",firstPlayer);
	}
	/**
	 * Rebuilds the count label and price from the restored count, and redraws the return tag only
	 * for more than one player.
	 */
	protected void onRestoreInstanceState(Bundle saved) {
		super.onRestoreInstanceState(saved);
		if (saved != null) {
			values = ClassGlobeValues.getInstance(this);
			formMemo.setText(saved.getString("memo"));
			formUser.setText(saved.getString("user"));
			formPhone.setText(saved.getString("number"));
			players = saved.getInt("player");
			setPlayers(players);
			if (players > 1) {
				setReturnTag();
			}
			setPrice();
			teammates = (HashMap<Integer, String>) saved.getSerializable("teammate");
			setTeammate(teammates);
			firstPlayer = saved.getString("firstplayer");
		}		
	}
	/**
	 * Shows a message with a single OK button that just dismisses it, and returns the shown
	 * dialog.
	 */
	public Dialog DIALOGMESSAGE(String msg) {
		return new AlertDialog.Builder(this).setMessage(msg).setPositiveButton(	
				(String) getText(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
					}
				}).show();
	}
}
