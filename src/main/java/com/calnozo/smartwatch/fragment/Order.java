package com.calnozo.smartwatch.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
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

import com.CalraVo.SweetDatePicket;
import com.CalraVo.SweetTimePicker;
import com.calnozo.gps.ClassHandleOneGPSAR;
import com.calnozo.module.BankInfo;
import com.calnozo.module.ITimer;
import com.calnozo.module.OrderHandleForm;
import com.calnozo.module.OrderInfo;
import com.calnozo.module.ReturnCoin;
import com.calnozo.module.Segment;
import com.calnozo.module.WeekPrice;
import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassBaseListener;
import com.calnozo.smartwatch.Golf.ClassDialog;
import com.calnozo.smartwatch.Golf.ClassOther;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.OrderForm;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.Golf.Util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tee-time screen of one area: fetches the area's order data, lets the user pick a day and a time
 * slot, and passes the chosen order on to OrderForm, or the day's limited offers (segment type 6)
 * on to OrderLimited.
 */
public class Order extends BergerActivity {

	/** SweetDatePicket reports the picked day through this. */
	public interface OnSweetDateSelectListener {
		void settingData(Calendar dates);
	}

	TextView itemDate, itemTimer, itemPrice, itemReturn, itemLimited;
	DBHelper mHelper;

	ArrayList<OrderInfo> info = new ArrayList<OrderInfo>();
	ArrayList<Segment> segments = new ArrayList<Segment>();
	ArrayList<ReturnCoin> coins = new ArrayList<ReturnCoin>();
	// The selected day's segments: limited offers and all others.
	ArrayList<Segment> limited = new ArrayList<Segment>();
	ArrayList<Segment> regular = new ArrayList<Segment>();

	ArrayList<String> price = new ArrayList<String>();
	ArrayList<String> start = new ArrayList<String>();
	ArrayList<String> expire = new ArrayList<String>();
	ArrayList<String> hasTag = new ArrayList<String>();
	ArrayList<String> oId = new ArrayList<String>();
	ArrayList<String[]> payment = new ArrayList<String[]>();
	ArrayList<String[]> prepay = new ArrayList<String[]>();

	String AreaName;
	String AreaId;
	String IssuerId;
	ClassHandleOneGPSAR GpsArea;
	boolean isMyTicket;
	String ticket_num;
	int ticket_price;

	Calendar selectDates = Calendar.getInstance();
	SimpleDateFormat submitformat = new SimpleDateFormat("MM/dd");
	SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
	String tempPrice = "0";
	String mOrderId;
	String[] mPayment;
	String[] mPrepay;
	int returnPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_page);
		mHelper = DBHelper.createDB(this);

		Bundle extras = getIntent().getExtras();
		AreaId = extras.getString("AreaId");
		AreaName = extras.getString("AreaName");
		GpsArea = getIntent().getParcelableExtra("ClassHandleOneGPSAR");
		// A wallet ticket only takes the offers of its issuer; "null" means any issuer.
		IssuerId = extras.getString("IssuerId", "null");
		// The ticket callers put isMyTicket as int 1 and the ticket's Price as int; OrderLimited
		// and OrderForm read a boolean and ticket_price.
		isMyTicket = extras.getInt("isMyTicket", 0) == 1;
		ticket_num = extras.getString("ticket_num");
		ticket_price = extras.getInt("Price", 0);

		// The first day offered is tomorrow, at midnight like the days SweetDatePicket sets.
		selectDates.add(Calendar.DATE, 1);
		selectDates.set(Calendar.HOUR_OF_DAY, 0);
		selectDates.set(Calendar.MINUTE, 0);
		selectDates.set(Calendar.SECOND, 0);
		selectDates.set(Calendar.MILLISECOND, 0);
		views();

		if (!ClassOther.ISINTERNET((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)))
			ClassDialog.NotHaveInterent(this);
		else {
			showProgress();
			ClassWS.getOrderInfo(new WebService(), this, "OrderInfo", AreaId);
		}
	}

	private void views() {
		LinearLayout LLTitle = (LinearLayout) findViewById(R.id.orderTitleBar);
		LLTitle.addView(titleView);
		txtTitle.setText(AreaName);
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

		itemDate = (TextView) findViewById(R.id.ItemOrderDate);
		itemTimer = (TextView) findViewById(R.id.ItemTimer);
		itemPrice = (TextView) findViewById(R.id.ItemPrice);
		itemReturn = (TextView) findViewById(R.id.returnPrice_text);
		itemLimited = (TextView) findViewById(R.id.ItemLimited);
		itemLimited.setVisibility(View.GONE);
		setItemDate();
	}

	/** Month and day, or "明天" for tomorrow, and the weekday. */
	private void setItemDate() {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, 1);
		String date = (selectDates.get(Calendar.MONTH) + 1) + "月" + selectDates.get(Calendar.DAY_OF_MONTH) + "日";
		if (dateformat.format(cal.getTime()).equals(dateformat.format(selectDates.getTime())))
			date = "明天";
		itemDate.setText(date + " " + TimeUtil.getWeekday(selectDates.get(Calendar.DAY_OF_WEEK)));
	}

	/** True when the selected day lies within the segment's start and expire dates. */
	private boolean inDate(Segment segment) {
		try {
			return !selectDates.getTime().before(dateformat.parse(segment.getStartDate()))
					&& !selectDates.getTime().after(dateformat.parse(segment.getExpireDate()));
		} catch (Exception e) {
			return false;
		}
	}

	private OrderInfo getInfo(String orderId) {
		for (OrderInfo temp : info)
			if (temp.getOrderId().equals(orderId))
				return temp;
		return null;
	}

	/**
	 * Sorts the selected day's segments into limited offers and slots, then builds the time picker
	 * from the slots and selects the cheapest one.
	 */
	private void settingData() {
		setItemDate();
		limited.clear();
		regular.clear();
		price.clear();
		start.clear();
		expire.clear();
		hasTag.clear();
		oId.clear();
		payment.clear();
		prepay.clear();
		// Monday maps to 0, Sunday to 6
		int indexOfweek = selectDates.get(Calendar.DAY_OF_WEEK) - 2;
		if (indexOfweek < 0)
			indexOfweek = 6;
		for (Segment segment : segments) {
			WeekPrice day = segment.getDatas().get(indexOfweek);
			if (day.getPrice().equals("") || !inDate(segment))
				continue;
			if (segment.getType().equals("6")) {
				limited.add(segment);
				continue;
			}
			regular.add(segment);
			price.add(day.getPrice());
			start.add(day.getStart());
			expire.add(day.getExpire());
			hasTag.add(segment.getType());
			oId.add(segment.getOrderId());
			payment.add(segment.getPayment().split(","));
			prepay.add(segment.getPre_pay().split(","));
		}
		itemLimited.setVisibility(limited.size() == 0 ? View.GONE : View.VISIBLE);

		mOrderId = null;
		tempPrice = "0";
		returnPrice = 0;
		itemTimer.setText("");
		itemPrice.setText("");
		itemReturn.setText("");
		((TableLayout) findViewById(R.id.orderTable)).removeAllViews();
		((TableLayout) findViewById(R.id.ItemLimitTable)).removeAllViews();
		findViewById(R.id.order_page_text1).setVisibility(View.INVISIBLE);
		findViewById(R.id.ItemMorePrice).setVisibility(View.INVISIBLE);

		// The picker moves the Calendar it is given one hour on, so it gets a copy.
		SweetTimePicker timePicker = new SweetTimePicker(this, start, expire, price, oId, payment, prepay, hasTag,
				(Calendar) selectDates.clone(), timer);
		if (timePicker.treeMap.isEmpty()) {
			showToast("此日期没有可预订的时段");
			return;
		}
		setTable(timePicker.printPriceMap());
		int TempPrice = Integer.MAX_VALUE;
		String TimeKey = "";
		for (String key : timePicker.treeMap.keySet()) {
			int p = Integer.parseInt(timePicker.treeMap.get(key));
			if (TempPrice > p) {
				TempPrice = p;
				TimeKey = key;
			}
		}
		timePicker.setSelectDate(TimeKey);
	}

	ITimer timer = new ITimer() {
		@Override
		public void setTimer(String orderId, String timerTxt, String priceTxt, String[] payment, String[] prepay) {
			Log.e("setTimer", orderId + " , " + timerTxt + " , " + priceTxt);
			tempPrice = priceTxt;
			itemPrice.setText("¥" + ClassWS.NumberFormat(priceTxt));
			itemTimer.setText(timerTxt);
			mPayment = payment;
			mOrderId = orderId;
			mPrepay = prepay;
			// The return coin of the issuer group of the slot's order, at the slot's time.
			returnPrice = 0;
			String group = getInfo(orderId).getIssuerGroup();
			for (ReturnCoin coin : coins)
				returnPrice = Math.max(returnPrice, coin.getReturnPrice(group, selectDates, timerTxt));
			itemReturn.setText(returnPrice > 0 ? getString(R.string.returnPrice) + returnPrice : "");
			setLabPrice();
		}
	};

	/** One row per run of slots that share a price. */
	private void setTable(ArrayList<SweetTimePicker.Price> priceArrayList) {
		TableLayout tableLayout = (TableLayout) findViewById(R.id.orderTable);
		for (SweetTimePicker.Price p : priceArrayList) {
			TableRow row = (TableRow) LayoutInflater.from(this).inflate(R.layout.item_grid, null);
			row.findViewById(R.id.ItemGridLayout1).setBackgroundResource(R.drawable.grid);
			row.findViewById(R.id.ItemGridTag1).setVisibility(View.INVISIBLE);
			TextView tv2 = (TextView) row.findViewById(R.id.ItemGridPriceText1);
			tv2.setTextColor(Color.RED);
			tv2.setText("¥" + ClassWS.NumberFormat(p.price));
			((TextView) row.findViewById(R.id.ItemGridPeriodText1)).setText(p.startTime + "-" + p.endTime);
			tableLayout.addView(row);
		}
	}

	/** The other agents' prices at the chosen time, as OrderLimited shows them. */
	private void setLabPrice() {
		TextView order_page_text1 = (TextView) findViewById(R.id.order_page_text1);
		TextView ItemMorePrice = (TextView) findViewById(R.id.ItemMorePrice);
		order_page_text1.setVisibility(View.INVISIBLE);
		ItemMorePrice.setVisibility(View.INVISIBLE);
		TableLayout Marketlist = (TableLayout) findViewById(R.id.ItemLimitTable);
		Marketlist.removeAllViews();
		MarketPriceAdapter adapter = new MarketPriceAdapter(this, regular, selectDates.getTime(), itemTimer.getText().toString(), tempPrice);
		int shown = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View view = adapter.getView(i, null, null);
			if (view != null) {
				Marketlist.addView(view);
				shown++;
			}
		}
		if (shown != 0) {
			order_page_text1.setVisibility(View.VISIBLE);
			if (adapter.labShow()) {
				ItemMorePrice.setVisibility(View.VISIBLE);
				ItemMorePrice.setText("現省¥" + adapter.getPrice());
			}
		}
	}

	/** Click handler of the date row, referenced by name from the layout. */
	public void onDate(View v) {
		new SweetDatePicket(this, selectDates, new OnSweetDateSelectListener() {
			@Override
			public void settingData(Calendar dates) {
				Order.this.settingData();
			}
		}).show();
	}

	/** Click handler of the time row, referenced by name from the layout. */
	public void onTimer(View v) {
		if (mOrderId == null) {
			showToast("此日期没有可预订的时段");
			return;
		}
		new SweetTimePicker(this, start, expire, price, oId, payment, prepay, hasTag,
				(Calendar) selectDates.clone(), timer).setSelectDate(itemTimer.getText().toString()).show();
	}

	/** Click handler of the "其他限量优惠" row: the day's limited offers in OrderLimited. */
	public void onLimited(View v) {
		startActivity(new Intent().setClass(this, OrderLimited.class)
				.putExtra("limited", limited)
				.putExtra("OnlyLimited", regular)
				.putExtra("info", info)
				.putExtra("ClassHandleOneGPSAR", (Parcelable) GpsArea)
				.putExtra("AreaName", AreaName)
				.putExtra("AreaId", AreaId)
				.putExtra("ReturnPrice", returnPrice)
				.putExtra("Price", tempPrice)
				.putExtra("date", selectDates.getTimeInMillis())
				.putExtra("isMyTicket", isMyTicket)
				.putExtra("ticket_num", ticket_num)
				.putExtra("ticket_price", ticket_price));
	}

	private void onSubmit() {
		if (mOrderId == null) {
			showToast("尚未選擇時間");
			return;
		}
		int weekDay = selectDates.get(Calendar.DAY_OF_WEEK);
		// Sunday is 1 and Saturday is 7: weekends take the second payment and prepay entries.
		int index = (weekDay == 1 || weekDay == 7) ? 1 : 0;
		String time = itemTimer.getText().toString();
		OrderInfo orderInfo = getInfo(mOrderId);
		OrderHandleForm handleForm = new OrderHandleForm(
				AreaId, AreaName, this,
				mPayment[index], mPrepay[index],
				mOrderId,
				submitformat.format(selectDates.getTime()) + "(" + OrderHandleForm.getWeekDayInChinese(weekDay - 1) + ") " + time,
				tempPrice,
				dateformat.format(selectDates.getTime()) + " " + time,
				orderInfo,
				orderInfo.getContactName(),
				orderInfo.getContactPhone(),
				orderInfo.getCompany());
		startActivity(new Intent().setClass(this, OrderForm.class)
				.putExtra("isMyTicket", isMyTicket)
				.putExtra("ticket_num", ticket_num)
				.putExtra("ticket_price", ticket_price)
				.putExtra("returnPrice", returnPrice)
				.putExtra("ClassHandleOneGPSAR", (Parcelable) GpsArea)
				.putExtra("Order", handleForm));
	}

	private static String get(JSONObject o, String key) throws JSONException {
		return o.isNull(key) ? "" : o.getString(key);
	}

	/**
	 * Reads {"OrderInfo":[{orderinfo_id, order_type, sets, playlist, service, order_rule,
	 * cancel_rule, issuer, issuer_group, agent, contact_name, contact_phone, company,
	 * "Segment":[Segment JSON], "Bank":[BankInfo JSON]}], "ReturnCoin":[ReturnCoin JSON]} and stores
	 * each OrderInfo with its segments in the DBHelper cache.
	 */
	private class WebService extends ClassBaseListener {
		@Override
		public void onComplete(Object json, Object state) {
			dismissProgress();
			if (state.equals("OrderInfo")) {
				try {
					JSONObject jo = new JSONObject((String) json);
					JSONArray ja = jo.getJSONArray("OrderInfo");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject o = ja.getJSONObject(i);
						OrderInfo orderInfo = new OrderInfo();
						orderInfo.setOrderId(get(o, "orderinfo_id"));
						orderInfo.setOrderType(get(o, "order_type"));
						orderInfo.setOrderSets(get(o, "sets"));
						orderInfo.setPlaylist(get(o, "playlist"));
						orderInfo.setOrderService(get(o, "service"));
						orderInfo.setOrderRule(get(o, "order_rule"));
						orderInfo.setCancelRule(get(o, "cancel_rule"));
						orderInfo.setIssuer(get(o, "issuer"));
						orderInfo.setIssuerGroup(get(o, "issuer_group"));
						orderInfo.setContactName(get(o, "contact_name"));
						orderInfo.setContactPhone(get(o, "contact_phone"));
						orderInfo.setCompany(get(o, "company"));
						if (!IssuerId.equals("null") && !IssuerId.equals(orderInfo.getIssuer()))
							continue;
						ArrayList<Segment> list = new ArrayList<Segment>();
						JSONArray js = o.getJSONArray(Segment.tSegment);
						for (int j = 0; j < js.length(); j++)
							list.add(new Segment(js.getJSONObject(j), orderInfo.getOrderId(), AreaId,
									get(o, "agent"), orderInfo.getIssuer()));
						orderInfo.setSegments(list);
						JSONArray jb = o.getJSONArray("Bank");
						for (int j = 0; j < jb.length(); j++)
							orderInfo.getBank().add(new BankInfo(jb.getJSONObject(j)));
						segments.addAll(list);
						info.add(orderInfo);
						mHelper.insertOrderInfo(orderInfo, AreaId);
					}
					JSONArray jr = jo.getJSONArray("ReturnCoin");
					for (int i = 0; i < jr.length(); i++)
						coins.add(new ReturnCoin(jr.getJSONObject(i)));
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							settingData();
						}
					});
				} catch (JSONException e) {
					Log.e("Order", "" + e.getMessage());
				}
			}
		}
	}
}
