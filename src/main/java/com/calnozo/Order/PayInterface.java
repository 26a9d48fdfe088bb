/*
 * Payment contract: sendPay, plus createTab taking a payment-type string.
 */
package com.calnozo.Order;

interface PayInterface {

    void sendPay();
    void createTab(String pay_type);
}
