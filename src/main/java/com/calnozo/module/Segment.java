/*
 * Holds one order segment: the order, area, agent and issuer ids passed in by the caller, plus
 * type, date range, payment and pre-payment strings and seven weekday price windows read from a
 * JSON object. The JSON constructor sets fields in a fixed order and stops at the first missing
 * required key, so a partial object keeps whatever was set before the failure. The no-argument
 * constructor and the setters allow building a segment by hand.
 */
package com.calnozo.module;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Segment implements Serializable {

	/**
	 * Index 0 is Monday and 6 is Sunday. The JSON constructor appends entries in this order, so
	 * datas.get(i) is day i.
	 */
	public static final String[] wPrice = { "mon_price", "tue_price",
			"wed_price", "thu_price", "fri_price", "sat_price", "sun_price" };
	public static final String[] wStart = { "mon_start", "tue_start",
			"wed_start", "thu_start", "fri_start", "sat_start", "sun_start" };
	public static final String[] wExpire = { "mon_expire", "tue_expire",
			"wed_expire", "thu_expire", "fri_expire", "sat_expire",
			"sun_expire" };

	public static final String tStartDate = "start_date";
	public static final String tExpireDate = "expire_date";
	public static final String tType = "type";
	public static final String tPayment = "payment";
	public static final String tPre_pay = "pre_pay";
	public static final String tPlaylist = "playlist";
	public static final String tSegment = "Segment";

	/**
	 * Starts empty. The JSON constructor adds seven entries, and addWeeks or setDatas change the
	 * list afterwards.
	 */
	private ArrayList<WeekPrice> datas = new ArrayList<WeekPrice>();
	/**
	 * Holds only the last entry the JSON constructor built.
	 */
	private WeekPrice weekPrice = null;

	private String OrderId;
	private String AreaId;
	private String Type;
	private String StartDate;
	private String ExpireDate;
	private String Payment;
	private String Pre_pay;
	private String playlist;
	private String AgentName;
	private String issuerID;

	/**
	 * Keeps the caller's list instance itself, so later changes on either side are shared.
	 */
	public void setDatas(ArrayList<WeekPrice> datas) {
		this.datas = datas;
	}

	public Segment() {
	}

	public String getAgentName() {
		return AgentName;
	}

	public void setAgentName(String agentName) {
		this.AgentName = agentName;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<WeekPrice> getDatas() {
		return datas;
	}

	public String getOrderId() {
		return OrderId;
	}

	public boolean getNeedlist() {
		// True only for exactly "1". A null or any other value gives false, because equals is
		// called on the literal.
		return "1".equals(this.playlist);
	}

	public void setNeedlist(String needlist) {
		this.playlist = needlist;
	}

	public void setOrderId(String orderId) {
		this.OrderId = orderId;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate(String startDate) {
		StartDate = startDate;
	}

	public String getExpireDate() {
		return ExpireDate;
	}

	public void setExpireDate(String expireDate) {
		ExpireDate = expireDate;
	}

	public String getPayment() {
		return Payment;
	}

	public void setPayment(String payment) {
		Log.d("setPayment..", payment);
		// String.split drops trailing empty strings, so the length is zero only for input made of
		// commas alone, such as ",". That input becomes ",,,", and any other value, including
		// "100,200", is stored as given.
		Payment = payment.split(",").length == 0 ? payment + "," + payment
				: payment;
	}

	public String getAreaId() {
		return AreaId;
	}

	public void setAreaId(String areaId) {
		AreaId = areaId;
	}

	/**
	 * Appends after the entries already present, so calling it after the JSON constructor grows
	 * the list past seven.
	 */
	public void addWeeks(WeekPrice p) {
		this.datas.add(p);
	}

	public void setPre_pay(String pre_pay) {
		Log.d("setPayment..", pre_pay);
		// Follows the same split rule as setPayment, but comma-only input is replaced by "0,0".
		Pre_pay = pre_pay.split(",").length == 0 ? "0,0" : pre_pay;
	}

	public String getPre_pay() {
		return Pre_pay;
	}

	public Segment(JSONObject segment,String orderId,String areaid,String agent,String issuerID) {

		try {
			Log.e("Segment", segment.toString());
			setIssuerID(issuerID);
			setAgentName(agent);
			setOrderId(orderId);
			setAreaId(areaid);
			// type, start_date, expire_date and payment are required. getString throws
			// JSONException for a missing key, which skips every later step, including the week
			// entries.
			setType(segment.getString(Segment.tType));
			setStartDate(segment.getString(Segment.tStartDate));
			setExpireDate(segment.getString(Segment.tExpireDate));
			setPayment(segment.getString(Segment.tPayment));
			// pre_pay is optional: any failure while reading it stores "0,0".
			try {
				setPre_pay(segment.getString(Segment.tPre_pay));
			} catch (Exception e1) {
				setPre_pay("0,0");
			}

			for (int i = 0; i < 7; i++) {
				weekPrice = new WeekPrice();
				// Missing or null weekday keys become empty strings.
				weekPrice.price = segment.isNull(Segment.wPrice[i])?"":segment.getString(Segment.wPrice[i]);
				weekPrice.start = segment.isNull(Segment.wStart[i])?"":segment.getString(Segment.wStart[i]);
				weekPrice.expire = segment.isNull(Segment.wExpire[i])?"":segment.getString(Segment.wExpire[i]);

				datas.add(weekPrice);
			}
		} catch (JSONException e) {
			Log.e(Segment.tSegment, e.getMessage().toString());
		}

	}

	public void setIssuerID(String issuerID) {
		this.issuerID = issuerID;
	}

	public String getIssuerID() {
		return this.issuerID;
	}
}
