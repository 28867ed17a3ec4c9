/*
 * Completion-cancel request that inherits the PreAuthCancelParams fields and checks, changing only
 * the function-type key.
 */
package com.selriria.shopforce.hardware.pos.umspos.param;

public class PreAuthCancelFinishParams extends PreAuthCancelParams {

    @Override
    public String getFunctionType() {
        return PayFunctionType.UMS_TRADE_PREAUTH_COMPLETE_CANCEL;
    }
}
