/*
 * Device-ID request carrying only the inherited merchant and terminal numbers.
 */
package com.selriria.shopforce.hardware.pos.umspos.param;

public class GetDeviceIdParams extends BaseParams {

    @Override
    public String getFunctionType() {
        return PayFunctionType.UMS_DEVICE_GET_ID;
    }
}
