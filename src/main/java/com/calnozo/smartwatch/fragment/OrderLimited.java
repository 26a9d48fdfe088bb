/*
 * Lets the user pick a limited-offer time slot on one chosen date and submit it as an order.
 * onCreate reads the segments, order details and date from the intent extras, then views() wires
 * the title bar and text views and settingData() turns the segments valid for that weekday into
 * parallel lists. Those lists feed a SweetTimePicker that fills the slot table and starts at the
 * cheapest slot; whenever the picker reports a choice, the shared fields mOrderId, mPayment,
 * mPrepay and tempPrice are updated and setLabPrice rebuilds the market-price list. onSubmit reads
 * those fields, finds the matching OrderInfo, builds an OrderHandleForm and opens OrderForm with
 * it.
 */
package com.calnozo.smartwatch.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.CalraVo.SweetTimePicker;
import com.calnozo.gps.ClassHandleOneGPSAR;
import com.calnozo.module.BankInfo;
import com.calnozo.module.ITimer;
import com.calnozo.module.OrderHandleForm;
import com.calnozo.module.OrderInfo;
import com.calnozo.module.Segment;
import com.calnozo.module.WeekPrice;
import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.OrderForm;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.Golf.Util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class OrderLimited extends BergerActivity{
	
	TextView itemDate, itemTimer, itemPrice;
	TableLayout tableLayout, Marketlist;
	String date = null;
	DBHelper mHelper;
	
	
	ArrayList<Segment> limited = null;
	ArrayList<Segment> onlyLimited = null;
	/**
	 * price, start, expire, hasTag, oId, payment and prepay are filled together in settingData, so
	 * one index describes the same segment in every list.
	 */
	ArrayList<String> price = new ArrayList<String>();
	ArrayList<String> start = new ArrayList<String>();
	ArrayList<String> expire = new ArrayList<String>();
	ArrayList<String> hasTag = new ArrayList<String>();
	ArrayList<String> oId = new ArrayList<String>();

	ArrayList<String[]> payment = new ArrayList<String[]>();
	ArrayList<String[]> prepay = new ArrayList<String[]>();
	ArrayList<BankInfo> bankInfos = null;
	
	String AreaName = "";
	String AreaId = "";
	Calendar selectDates = Calendar.getInstance();
	/**
	 * submitformat gives the month/day text shown in the order form; dateformat gives the full
	 * year-month-day text sent with the selected time.
	 */
	SimpleDateFormat submitformat=new SimpleDateFormat("MM/dd");
	SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
	String mIssuer;
	String mIssuerGroup;
	String mOrderId;
	String[] mPayment;
	String[] mPrepay;
	String pre_pay;
	String select_price;
	int returnPrice;
	ArrayList<OrderInfo> info;
	
	ClassHandleOneGPSAR GpsArea = null;
	
	/**
	 * Price of the currently selected slot; passed to MarketPriceAdapter and used as the order
	 * price in onSubmit.
	 */
	String tempPrice ="0";
	String selectTime = "";
	
 	boolean isMyTicket;
	String ticket_num;
	/**
	 * ticket_num and ticket_price are read only when isMyTicket is true; otherwise they stay null
	 * and 0 and are still forwarded to OrderForm.
	 */
	int ticket_price;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_limited_page);
		
		if (getIntent().getExtras() != null) {
			
			// The list extras arrive as Serializable and are cast without a type check.
			limited = (ArrayList<Segment>) getIntent().getExtras().getSerializable("limited");
			onlyLimited= (ArrayList<Segment>) getIntent().getExtras().getSerializable("OnlyLimited");
			info = (ArrayList<OrderInfo>) getIntent().getExtras().getSerializable("info");
			GpsArea = getIntent().getParcelableExtra("ClassHandleOneGPSAR");
			AreaName = getIntent().getExtras().getString("AreaName");
			AreaId = getIntent().getExtras().getString("AreaId");
			returnPrice = getIntent().getExtras().getInt("ReturnPrice",0);
			select_price = getIntent().getExtras().getString("Price");
			selectDates.setTimeInMillis(getIntent().getExtras().getLong("date"));
			isMyTicket = getIntent().getExtras().getBoolean("isMyTicket",false);
			if(isMyTicket){
				ticket_num = getIntent().getExtras().getString("ticket_num");
				ticket_price = getIntent().getExtras().getInt("ticket_price",0);
			}
			// views() must come first: settingData builds the picker, which reads itemTimer, and
			// its callback writes to itemPrice and itemTimer.
			views();
			settingData();
		} else {
			// Without extras there is nothing to show, so the activity closes at once.
			finish();
		}
	}

	
	private void setItemDate(Calendar select){
		final int Month = select.get(Calendar.MONTH);
		int Day = select.get(Calendar.DAY_OF_MONTH);
		Calendar cal = Calendar.getInstance();	
		cal.add(Calendar.DATE, 1);
		
		// Calendar.MONTH is zero-based, hence the +1; month index 2 and day 5 give "3月5日".
		String date = (select.get(Calendar.MONTH)+1)+ "月"+select.get(Calendar.DAY_OF_MONTH)+"日";
		Log.d("day-order", Month + "-"+Day + "!=" + cal.get(Calendar.MONTH) + "-"+cal.get(Calendar.DAY_OF_MONTH));
		// Only month and day are compared with tomorrow's; when they match, the text becomes "明天"
		// instead of the date.
		if(Month == cal.get(Calendar.MONTH) && Day == cal.get(Calendar.DAY_OF_MONTH)){
			date = "明天";
		}
		String formDate = date + " " + TimeUtil.getWeekday(select.get(Calendar.DAY_OF_WEEK));
		itemDate.setText(formDate);
	}
	
	private void table(){
		tableLayout = (TableLayout) findViewById(R.id.orderTable);
		tableLayout.removeAllViewsInLayout();
		TableRow row;
		for(int i = 0 ; i < price.size() ;i++){
			final int index = i;
			row = (TableRow) LayoutInflater.from(this).inflate(R.layout.item_grid, null);
			LinearLayout layout1 = (LinearLayout) row.findViewById(R.id.ItemGridLayout1);
			TextView tv1 = (TextView) row.findViewById(R.id.ItemGridPeriodText1);
			TextView tv2 = (TextView) row.findViewById(R.id.ItemGridPriceText1);

			TextView tag = (TextView) row.findViewById(R.id.ItemGridTag1);
			if(Integer.valueOf(hasTag.get(index))==6){
				tag.setText("限量");
				tag.setVisibility(View.VISIBLE);
				tag.setBackgroundResource(R.color.holo_red_light);
			}
			else{
				tag.setVisibility(View.INVISIBLE);				
			}
			layout1.setBackgroundResource(R.drawable.grid);
			tv2.setTextColor(Color.RED);
			tv1.setText(start.get(i)+"-"+expire.get(i));
			tv2.setText("¥" + ClassWS.NumberFormat(price.get(index)));
			tableLayout.addView(row);
		}
	}
	
	private void views() {
		
		LinearLayout LLTitle = (LinearLayout) findViewById(R.id.orderTitleBar);
		// addView throws if the view already has a parent; removing it from this bar first lets it
		// be attached again. titleView, txtTitle and the two title buttons are fields inherited
		// from BergerActivity.
		LLTitle.removeView(titleView);
		LLTitle.addView(titleView);
		txtTitle.setText("其他限量优惠");
		btnTitleBtnL.setText(R.string.back);
		btnTitleBtnL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btnTitleBtnR.setVisibility(View.VISIBLE);
		
		btnTitleBtnR.setText(R.string.confirm);
		btnTitleBtnR.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onSubmit();
			}
		});
		
		itemTimer = (TextView) findViewById(R.id.ItemTimer);
		itemPrice = (TextView) findViewById(R.id.ItemPrice);
		itemDate = (TextView) findViewById(R.id.ItemOrderDate);
		setItemDate(selectDates);
		
	}
	
	
	private void settingData() {
		price.clear();
		start.clear();
		expire.clear();
		hasTag.clear();
		payment.clear();
		// Monday maps to 0, Sunday to 6
		int indexOfweek = selectDates.get(Calendar.DAY_OF_WEEK) - 2;
		if (indexOfweek < 0) {
			indexOfweek = 6;
		}
		for(Segment segment :limited){
			// A segment is kept only if it has a non-empty price for that weekday.
			if(!segment.getDatas().get(indexOfweek).getPrice().equals("")){
				price.add( segment.getDatas().get(indexOfweek).getPrice());
				start.add( segment.getDatas().get(indexOfweek).getStart());
				expire.add( segment.getDatas().get(indexOfweek).getExpire());
				hasTag.add(segment.getType());
				oId.add( segment.getOrderId());
				// Payment and pre-pay strings are comma-separated; onSubmit takes entry 0 on
				// weekdays and entry 1 on weekends.
				String[] pay = segment.getPayment().split(",");
				String[] pre=segment.getPre_pay().split(",");
				prepay.add(pre);
				payment.add(pay);
			}
		}
		// Builds the picker and fills the slot table, then selects the lowest-priced slot.
		setLowPriceTime(createTimePicket());
		
	}
	
        
	private SweetTimePicker createTimePicket(){
		SweetTimePicker timePicker=new SweetTimePicker(this, start, expire, price, oId, payment, prepay, hasTag,
                selectDates, new ITimer() {
                    @Override
                    public void setTimer(String orderId, String timerTxt, String priceTxt,String[] payment,String[] prepay) {
                        Log.e("setTimer", orderId + " , " + timerTxt + " , " + priceTxt);
                        tempPrice = priceTxt;
                        itemPrice.setText("¥" + ClassWS.NumberFormat(priceTxt));
                        itemTimer.setText(timerTxt);

                        mPayment = payment;
                        mOrderId = orderId;
                        mPrepay = prepay;
                        setLabPrice();
                    }
                });
			timePicker.setSelectDate(itemTimer.getText().toString());
            // The slot table is filled from the picker's own price list rather than from the raw
            // parallel lists.
            setSegmentsWithoutLayout(timePicker.printPriceMap());
			
		return timePicker;
	}
	
	private void setLowPriceTime(SweetTimePicker timePicker){
		
		String selectDate = "";
		if(!selectDate.equals("")){
			if(!timePicker.isPrice(selectDate))
				selectDate = "";
			timePicker.setSelectDate(selectDate);
		}
		
		if(selectDate.equals("")){
			// 9999999 is the starting minimum; with an empty map the key stays empty and tempPrice
			// becomes "9999999".
			int TempPrice = 9999999;
			String TimeKey = "";
			for(String key : timePicker.treeMap.keySet()){
				// Map values are parsed as integers, so a non-numeric price throws
				// NumberFormatException.
				int price = Integer.parseInt(timePicker.treeMap.get(key));
				// The strict comparison keeps the first key in the map's iteration order among
				// equal prices: for 08:00→1200, 09:00→900 and 10:00→900 the result is 09:00 at
				// 900.
				if(TempPrice > price){
					TempPrice = price;
					TimeKey = key;
				}
			}
			tempPrice = TempPrice + "";
			selectDate = TimeKey;
			timePicker.setSelectDate(selectDate);
			Log.d("low price",TempPrice + "");
			Log.d("low Time",TimeKey);
		}
	}
	
	//市價 & 市價資訊
	private void setLabPrice(){
		TextView order_page_text1 = (TextView) findViewById(R.id.order_page_text1);
		TextView ItemMorePrice = (TextView) findViewById(R.id.ItemMorePrice);
		// Both labels start hidden, so they appear only if the rebuild below produces something to
		// show.
		order_page_text1.setVisibility(View.INVISIBLE);
		ItemMorePrice.setVisibility(View.INVISIBLE);
		//顯示其他市價
		Marketlist = (TableLayout) findViewById(R.id.ItemLimitTable);
		Marketlist.removeAllViews();
		// The adapter sees the other limited offers together with the chosen date, the chosen time
		// and its price, so it can build a row per offer and work out any saving.
		MarketPriceAdapter adapter = new MarketPriceAdapter(this, onlyLimited, selectDates.getTime(), itemTimer.getText().toString(), tempPrice);
		int shown = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View view = adapter.getView(i, null, null);
			// Rows for which the adapter returns null are skipped and not counted.
			if (view != null) {
				Marketlist.addView(view);
				shown++;
			}
		}
		if(shown != 0){
			order_page_text1.setVisibility(View.VISIBLE);
			// The savings text appears only when at least one row is shown and the adapter's
			// labShow() is true.
			if(adapter.labShow()){
				ItemMorePrice.setVisibility(View.VISIBLE);
				ItemMorePrice.setText("現省¥" + adapter.getPrice());
			}
		}
		else{
			order_page_text1.setVisibility(View.INVISIBLE);
			ItemMorePrice.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Opens a fresh picker dialog over the same lists, preselected with the current time text; its
	 * callback does the same work as the one in createTimePicket.
	 */
	public void onTimer(View v) {
		new SweetTimePicker(OrderLimited.this, start, expire, price, oId, payment, prepay, hasTag,
				selectDates, new ITimer() {
					@Override
					public void setTimer(String orderId, String timerTxt, String priceTxt,String[] payment,String[] prepay) {
						Log.e("setTimer", orderId + " , " + timerTxt + " , " + priceTxt);
						tempPrice = priceTxt;
						itemPrice.setText("¥" + ClassWS.NumberFormat(priceTxt));
						itemTimer.setText(timerTxt);

						mPayment = payment;
						mOrderId = orderId;
						mPrepay = prepay;
						setLabPrice();
					}
				}).setSelectDate(itemTimer.getText().toString()).show();
	}
	
	private void setSegmentsWithoutLayout(ArrayList<SweetTimePicker.Price> priceArrayList){
        tableLayout = (TableLayout) findViewById(R.id.orderTable);
        tableLayout.removeAllViewsInLayout();
        TableRow row;

        // Each row shows the start-end time and formatted price; the tag shows the return-price
        // text only when returnPrice is above 0.
        if(priceArrayList.size() != 0){
            for(int i = 0 ; i < priceArrayList.size() ;i++){
                Log.d("Order","for (int i = 0; i < price.size(); i++)");
                row = (TableRow) LayoutInflater.from(OrderLimited.this).inflate(R.layout.item_grid, null);

                LinearLayout layout1 = (LinearLayout) row.findViewById(R.id.ItemGridLayout1);
                TextView tv1 = (TextView) row.findViewById(R.id.ItemGridPeriodText1);
                TextView tv2 = (TextView) row.findViewById(R.id.ItemGridPriceText1);
                TextView tag = (TextView) row.findViewById(R.id.ItemGridTag1);

                if(returnPrice > 0){
                    tag.setVisibility(View.VISIBLE);
                    String str = getResources().getString(R.string.returnPrice);
                    tag.setText(str + returnPrice);
                    tag.setBackgroundResource(R.color.holo_red_light);
                }
                layout1.setBackgroundResource(R.drawable.grid);
                tv2.setTextColor(Color.RED);

                tv1.setText(priceArrayList.get(i).startTime + "-" + priceArrayList.get(i).endTime);
                tv2.setText("¥" + ClassWS.NumberFormat(priceArrayList.get(i).price));
                tableLayout.addView(row);
            }
        }

    }

	private void onSubmit() {
		
		// No time chosen means no callback has set the order fields, so the order stops here with
		// a message.
		if(itemTimer.getText() == null || itemTimer.getText().toString().equals("")){
			// 未選擇時間
			onNoCompleteData(1);
		}else{
			Log.e("onSubmit", "" + itemTimer.getText().toString());
			// The payment arrays come from the callback, so this branch expects setTimer to have
			// run; DAY_OF_WEEK 1 (Sunday) and 7 (Saturday) pick the weekend entry at index 1.
			int weekDay = selectDates.get(Calendar.DAY_OF_WEEK);
			String pay;
			String prepay;
			if(weekDay == 1 || weekDay == 7){
				pay= mPayment[1];
				prepay= mPrepay[1];
				
			}else{
				pay= mPayment[0];
				prepay= mPrepay[0];
			}
			String formPrice = tempPrice;
			// weekDay - 1 makes Sunday 0 and Saturday 6 for getWeekDayInChinese; the text is
			// month/day, weekday in brackets, then the chosen time.
			String formDate = submitformat.format(selectDates.getTime()) +
					"(" +OrderHandleForm.getWeekDayInChinese(weekDay - 1) + ") " + itemTimer.getText().toString();
					OrderInfo orderInfo = null;
			// The first OrderInfo with the chosen order id supplies the issuer and contact details
			// for the form.
			for(OrderInfo temp :info){
				if(temp.getOrderId().equals(mOrderId)){
					orderInfo = temp;
					break;
				}
			}
			Log.d("test", orderInfo.getIssuer());
			OrderHandleForm handleForm = new OrderHandleForm(
					AreaId,AreaName,OrderLimited.this, 
					pay,prepay,
					mOrderId, 
					formDate, formPrice,
					dateformat.format(selectDates.getTime()) + " " + itemTimer.getText().toString() ,
					orderInfo,
					orderInfo.getContactName(),
					orderInfo.getContactPhone(),
					orderInfo.getCompany());
			
			// The ticket data, return price and GPS area from the incoming intent are passed on
			// unchanged, together with the built order form.
			startActivity(new Intent().setClass(OrderLimited.this, OrderForm.class)
					.putExtra("isMyTicket",isMyTicket)
					.putExtra("ticket_num",ticket_num)
					.putExtra("ticket_price",ticket_price)
					.putExtra("returnPrice",returnPrice)
					.putExtra("ClassHandleOneGPSAR", (Parcelable)GpsArea)
					.putExtra("Order", handleForm));
		}
	}
	
	private void	onNoCompleteData(int s){
		
		// Code 1 means no time is selected; any other code shows nothing.
		switch(s){
			case 1:
				showToast("尚未選擇時間");
				break;
			default:
				break;
		}
		
	}
	
	
	
}
