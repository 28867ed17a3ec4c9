/*
 * Pay type whose toString maps the int value to a label: 1 gives BANKCARD, 2 gives PREPAIDCARD,
 * and any other value gives POSMPAY.
 */
package com.selriria.shopforce.hardware.pos.umspos;

/**
 * 订单类型
 */
public enum PayType {
    BankCard(1),
    PrepaidCard(2),
    POSMPay(3);

    int value;

    PayType(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        switch (value) {
            case 1:
                return "BANKCARD";
            case 2:
                return "PREPAIDCARD";
            default:
                return "POSMPAY";
        }
    }
}
