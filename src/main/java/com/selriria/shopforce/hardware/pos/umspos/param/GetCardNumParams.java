/*
 * Card-number request with no fields, so there is no login lookup at construction and validation
 * always passes.
 */
package com.selriria.shopforce.hardware.pos.umspos.param;

public class GetCardNumParams implements UmsPayParam {

    @Override
    public String getFunctionType() {
        return BaseParams.PayFunctionType.UMS_TRADE_CARD_NUM_GET;
    }

    @Override
    public boolean checkMandatoryFields() {
        return true;
    }
}
