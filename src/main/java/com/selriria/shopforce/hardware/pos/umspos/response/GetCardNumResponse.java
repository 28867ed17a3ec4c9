/*
 * Adds a card number to the common result-status response; only a getter is declared.
 */
package com.selriria.shopforce.hardware.pos.umspos.response;

public class GetCardNumResponse extends CommonResponse {

    /**
     * 卡号
     */
    private String cardNum;

    public String getCardNum() {
        return cardNum;
    }
}
