package com.calnozo.module;

import java.io.Serializable;

/**
 * One weekday's price and the time range ("HH:mm") it applies to.
 */
public class WeekPrice implements Serializable {

	/**
	 * All three stay as text; nothing here parses or checks the price or the times.
	 */
	String price;
	String start;
	String expire;

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getExpire() {
		return expire;
	}

	public void setExpire(String expire) {
		this.expire = expire;
	}
}
