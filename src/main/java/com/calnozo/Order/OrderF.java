package com.calnozo.Order;

/**
 * Order Abstract Factory
 */
public class OrderF {
    public static PayInterface createOrder() {
        return null;
    }
}
