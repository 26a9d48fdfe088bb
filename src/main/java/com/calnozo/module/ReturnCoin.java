/*
 * Turns one JSON rule into an agent group, an inclusive date range and seven weekday price
 * windows, then reports which price applies for an issuer group, a day and a time of day.
 * getReturnPrice relies on the constructor having parsed both dates and filled the week list,
 * because inDate and inTime read them. Prices are looked up by weekday index, Monday 0 through
 * Sunday 6, which matches the order of the three key arrays.
 */
package com.calnozo.module;

import android.util.Log;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import logger.src.main.java.com.orhanobut.logger.Logger;

import org.json.JSONObject;

public class ReturnCoin implements Serializable {

	/**
	 * Key names for each weekday. Index i in every array names the same day, and the constructor
	 * stores day i at position i of datas.
	 */
	public static final String[] wPrice = { "mon_price", "tue_price",
			"wed_price", "thu_price", "fri_price", "sat_price", "sun_price" };
	public static final String[] wStart = { "mon_start", "tue_start",
			"wed_start", "thu_start", "fri_start", "sat_start", "sun_start" };
	public static final String[] wExpire = { "mon_expire", "tue_expire",
			"wed_expire", "thu_expire", "fri_expire", "sat_expire",
			"sun_expire" };
	ArrayList<WeekPrice> datas = new ArrayList<WeekPrice>();
	SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	SimpleDateFormat dateFormat2 = new SimpleDateFormat(
			"yyyy/MM/dd");
	/**
	 * Parsing only hours and minutes puts every value on one base day, so inTime compares times of
	 * day alone.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	int Type;
	String AgentGroup;
	String start_date;
	String expire_date;
	Date startDate;
	Date expireDate;

	public ReturnCoin(JSONObject ReturnObj) {
		try {
			Logger.json(ReturnObj.toString());
			Type = ReturnObj.isNull("type") ? 0 : ReturnObj.getInt("type");
			AgentGroup = ReturnObj.isNull("AgentGroup") ? "" : ReturnObj
					.getString("AgentGroup");
			start_date = ReturnObj.isNull("start_date") ? "" : ReturnObj
					.getString("start_date");
			expire_date = ReturnObj.isNull("expire_date") ? "" : ReturnObj
					.getString("expire_date");
			Log.d("indate", start_date);
			Log.d("indate", expire_date);
			for (int i = 0; i < 7; i++) {
				WeekPrice weekPrice = new WeekPrice();
				weekPrice.price = ReturnObj.isNull(wPrice[i]) ? ""
						: ReturnObj.getString(wPrice[i]);
				weekPrice.start = ReturnObj.isNull(wStart[i]) ? ""
						: ReturnObj.getString(wStart[i]);
				weekPrice.expire = ReturnObj.isNull(wExpire[i]) ? ""
						: ReturnObj.getString(wExpire[i]);

				datas.add(weekPrice);
			}
			// This is a separate try, so a malformed date still leaves the seven week entries that
			// were already added.
			try {
				if(startDate==null) startDate = dateFormat.parse(start_date);
				if(expireDate==null) {
					expireDate = dateFormat.parse(expire_date);
					// An expire_date parses to the start of its day. Moving it to 23:59 keeps
					// times later on that day inside inDate's range.
					expireDate.setHours(23);
					expireDate.setMinutes(59);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean inDate(Date Time) {
		return (startDate.getTime()<=Time.getTime() && expireDate.getTime()>=Time.getTime());
	}

	private boolean inTime(int week, String dayTime) {
		try {
			Date start = timeFormat.parse(datas.get(week).getStart());
			Date exp = timeFormat.parse(datas.get(week).getExpire());
			Date day = timeFormat.parse(dayTime);
			// Both ends are inclusive: with start "08:00" and expire "18:00", "18:00" counts and
			// "18:01" does not. Empty or unparsable strings land in the catch and give false.
			if(start.getTime()<=day.getTime() && exp.getTime()>=day.getTime()) return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@SuppressWarnings("deprecation")
	public int getReturnPrice(String issuer_group,Calendar selectDates, String dayTime) {
		// When AgentGroup is the literal "9999", the issuer group is not compared.
		if ((issuer_group.equals(AgentGroup)
				||AgentGroup.equals("9999"))
				&& inDate(selectDates.getTime())) {
			// Monday is index 0, Sunday is index 6
			int indexOfweek = selectDates.get(Calendar.DAY_OF_WEEK) - 2;
			// Calendar numbers Sunday 1 through Saturday 7. Subtracting 2 gives Monday 0 and
			// Saturday 5, but Sunday becomes -1, which is wrapped to 6.
			if(indexOfweek<0) indexOfweek=6;
			if(inTime(indexOfweek,dayTime))
				return Integer.parseInt(datas.get(indexOfweek).price);
		}
		// Returns 0 for a group mismatch, a day outside the range or a time outside that day's
		// window.
		return 0;
	}

	@Override
	public String toString() {
		return "" + AgentGroup + "~" + start_date + "~" + expire_date;

	}

}
