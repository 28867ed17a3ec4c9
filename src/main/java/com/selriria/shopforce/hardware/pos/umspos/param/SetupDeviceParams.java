/*
 * Device connect request holding only the inherited merchant and terminal numbers.
 */
package com.selriria.shopforce.hardware.pos.umspos.param;

public class SetupDeviceParams extends BaseParams {

	@Override
	public String getFunctionType() {
		return PayFunctionType.UMS_DEVICE_CONNECT;
	}
}
