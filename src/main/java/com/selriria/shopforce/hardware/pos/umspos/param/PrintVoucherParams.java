/*
 * Print request carrying a message string alongside the merchant and terminal numbers.
 */
package com.selriria.shopforce.hardware.pos.umspos.param;

import android.text.TextUtils;

public class PrintVoucherParams extends BaseParams {

    private String message;

    /**
     * A null or empty message fails validation even when the base numbers are set.
     */
    public boolean checkMandatoryFields() {

        return super.checkMandatoryFields() &&
                !TextUtils.isEmpty(message);
    }

    @Override
    public String getFunctionType() {
        return PayFunctionType.UMS_DEVICE_PRINT;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
