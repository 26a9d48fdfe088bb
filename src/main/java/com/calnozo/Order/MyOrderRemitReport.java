/*
 * Shows a remittance report form for one order passed in as a serialized map and sends the
 * remitter name and amount to the server. views fills the labels from the order, and setPrice
 * builds the payment summary, splitting it into a prepaid part and a remainder for payment type 3.
 * The remitter and amount fields are edited through input dialogs, and onReport checks both before
 * calling ClassWS.sendRemitConfirm. When the reply is accepted, the remitter is saved to the local
 * order database and the screen closes with result code 9.
 */
package com.calnozo.Order;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CalraVo.SweetAlertDialog;
import com.calnozo.module.OrderHandleForm;
import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassBaseListener;
import com.calnozo.smartwatch.Golf.ClassDialog;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;

import java.text.DecimalFormat;
import java.util.HashMap;

import logger.src.main.java.com.orhanobut.logger.LogLevel;
import logger.src.main.java.com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderRemitReport extends BergerActivity {
	
	Context context ;
	HashMap<String, String> order = null;
	DBHelper dbHelper;
	TextView OrderArea;
	TextView OrderTime;
	TextView OrderBank;

	
	TextView OrderPayment;
	TextView OrderAccount;
	TextView OrderPrice;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myorder_remit_report_view);
		
		
		context = this;
		if (getIntent().getExtras() != null) {
			order = (HashMap<String, String>) getIntent().getExtras().getSerializable("order");
			views();
		}else{
			showToast("错误资讯,请重新选择要查询的订单");
		}
	}
	
	
	
	/**
	 * Total is _Amount when present, else _Price times _Player. For payment 3 the per-player
	 * prepay comes from _Prepay (null counts as 0, an unparsable value as 500) and forms the first
	 * line; the second line shows the remainder under the label for payment 1. Example: _Amount
	 * 3000, _Player 2, _Prepay 500 gives a first line of 1000 and a second of 2000.
	 */
	private void setPrice(){
		int payment = Integer.parseInt(order.get("_Payment"));
		String paymentString = OrderHandleForm.getPayment(payment);
		OrderPayment.setTextColor(Color.RED);
		
		int players = Integer.parseInt(order.get("_Player"));
		int price;
		if (order.get("_Amount") != null){
			price = Integer.parseInt(order.get("_Amount"));
		}else{
			price = Integer.parseInt(order.get("_Price")) * players;
		}
		
		String priceUnit = "RMB¥";
		String priceStr ="";

		if(payment == 3){
			int prepay = 500;
			try {
				prepay = Integer.parseInt((order.get("_Prepay") == null) ? "0" : (order.get("_Prepay")) );
			} catch ( Exception e) {
				prepay = 500;
			}
			priceStr = paymentString + " " + priceUnit +  ClassWS.NumberFormat( prepay * players  ) + "\n";
			price -= (prepay * players);
			paymentString = OrderHandleForm.getPayment(1);
		}

		priceStr += paymentString + " " + priceUnit +  ClassWS.NumberFormat( price  );
		
		this.OrderPayment.setText(priceStr);
	}
	
	
	
	
	private void views() {
		Logger.init()
		.setLogLevel(LogLevel.FULL)
		.setMethodCount(2);	
		LinearLayout LLTitle = (LinearLayout)this.findViewById(R.id.OrderViewTitle);
		LLTitle.addView(titleView);
		txtTitle.setText("汇款回报");
		
		btnTitleBtnL.setText(R.string.back);
		btnTitleBtnL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		btnTitleBtnR.setText(R.string.confirm);
		btnTitleBtnR.setVisibility(View.VISIBLE);
		btnTitleBtnR.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onReport();
			}
		});
		
		OrderArea = (TextView)findViewById(R.id.RemitReport1);
		OrderArea.setText(order.get("_AreaName"));
		
		OrderTime = (TextView)findViewById(R.id.RemitReport2);
		OrderTime.setText(OrderHandleForm.getDate(order.get("_Date")));

		
		
		// setPrice writes into OrderPayment, so this lookup must stay before the call.
		OrderPayment = (TextView)findViewById(R.id.RemitReport3);
		setPrice();
		

		OrderBank = (TextView)findViewById(R.id.RemitReport4);
		OrderBank.setText(order.get("_Bank"));
		
		int payment = Integer.parseInt(order.get("_Payment"));
		
		
		
		OrderAccount = (TextView)findViewById(R.id.RemitReport5);
		OrderAccount.setText(order.get("_Remit"));
		
		
		// Initial amount is the prepay total for payment 3, else _Amount, formatted with the
		// default locale's DecimalFormat, which can add grouping separators; onReport and
		// onTypingPrice strip commas before using it.
		OrderPrice = (TextView)findViewById(R.id.RemitReport6);
		int player = Integer.parseInt(order.get("_Player"));
		if (payment == 3)
			OrderPrice.setText(  new DecimalFormat().format(Integer.valueOf(order.get("_Prepay")) * player   ) + "" );
		else
			OrderPrice.setText(  new DecimalFormat().format(Integer.valueOf(order.get("_Amount"))) + "" );
		
		
	}
	
	
	
	
	
	
	
	/**
	 * The remitter is checked before the amount, so only one alert shows at a time; both must be
	 * non-empty before progress shows and the request goes out with state "Remit".
	 */
	public void onReport(){
		if (!OrderAccount.getText().toString().equals("") ){
			if (!OrderPrice.getText().toString().equals("")){
				showProgress();
				ClassWS.sendRemitConfirm(
						new Webservice(), 
						this, 
						"Remit", 
						order.get("_SerialNumber"), 
						order.get("_Bank") ,
						OrderAccount.getText().toString(),
						OrderPrice.getText().toString().replace(",", "") );
			}else{
				new SweetAlertDialog(this)
				.setTitleText("提示")
				.setContentText("请输入汇款金额。")
				.show();
			}
		}else{
			new SweetAlertDialog(this)
			.setTitleText("提示")
			.setContentText("请输入汇款人。")
			.show();
		}
	}
	
	
	private class Webservice extends ClassBaseListener{
		
		@Override
		public void onComplete(Object json, Object state) {
			Log.e("RemitReport", (String)json);
			try {
				JSONObject obj = new JSONObject((String)json);
				// A non-null "+103" entry marks success; without it progress is dismissed and the
				// form stays open for another try.
				if ( obj.isNull("+103") ){
					dismissProgress();
				}else{
					// Success marks this order as reported in ClassGlobeValues and writes the
					// entered remitter into the local order row keyed by serial number.
					ClassGlobeValues.getInstance(MyOrderRemitReport.this).setRemitReport( order.get("_SerialNumber")  );
					dbHelper = DBHelper.createDB(MyOrderRemitReport.this);
					HashMap<String, String> orderValues = new HashMap<String, String>();
						orderValues.put("_Remit", OrderAccount.getText().toString());
					dbHelper.updateMyOrder(orderValues, order.get("_SerialNumber"));
					
					orderValues.clear();
					dismissProgress();
					showToast("汇款回报发送成功，等待仲介确认");
					
					setResult( 9 );
			    	finish();
				}
				
				
			} catch (JSONException e) {
				dismissProgress();
				showToast("汇款回报发送失败，请稍后再试");
			}
			
		}
		
		
		@Override
		public void onHttpResponseStatusCodeError(Activity activity) {
			dismissProgress();
			MyOrderRemitReport.this.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					ClassDialog.Finish(MyOrderRemitReport.this, "仲介已收到汇款回报，请耐心等候。");
				}
			});
		}
		
		
	}
	
	
	/**
	 * Opens a text dialog whose result is written into OrderAccount.
	 */
	public void onTypingAccount(View v) {
		openDialogForTextView("请输入汇款人",
							  OrderAccount.getText().toString(),
							  OrderAccount, 
							  Type.Text, 
							  this, 
							  20);
	}
	/**
	 * The amount dialog starts from the current text with commas removed and uses money input.
	 */
	public void onTypingPrice(View v) {
		openDialogForTextView("请输入汇款金额",
							  OrderPrice.getText().toString().replace(",", ""),
							  OrderPrice, 
							  Type.Money, 
							  this,
							  10);
	}
	
	
	
	/**
	 * Delegates unchanged to BergerActivity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}




	
}
