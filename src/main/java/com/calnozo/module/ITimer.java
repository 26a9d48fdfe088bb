package com.calnozo.module;

/**
 * Told of the time slot picked: its order id, time text, price and the payment and prepay
 * strings (weekday first, weekend second).
 */
public interface ITimer {
	/**
	 * payment and prepay each hold two entries: weekday at 0, weekend at 1.
	 */
	void setTimer(String orderId, String timerTxt, String priceTxt, String[] payment, String[] prepay);
}
