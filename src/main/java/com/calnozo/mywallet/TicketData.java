package com.calnozo.mywallet;

/**
 * A ticket of the wallet.
 */
public class TicketData {
}
