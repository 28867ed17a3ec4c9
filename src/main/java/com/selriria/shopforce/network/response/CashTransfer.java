/*
 * Holds one integer cash_transfer_id, 0 until set, with a plain getter and setter.
 */
package com.selriria.shopforce.network.response;

public class CashTransfer {
    private int cash_transfer_id;

    public int getCash_transfer_id() {
        return cash_transfer_id;
    }

    public void setCash_transfer_id(int cash_transfer_id) {
        this.cash_transfer_id = cash_transfer_id;
    }
}
