/*
 * An empty class with no fields or methods.
 */
package com.calnozo.Order;

public class OrderPay {
}
