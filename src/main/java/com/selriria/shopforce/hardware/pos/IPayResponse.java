/*
 * Payment outcome fields that a POS response adds to the marker interface.
 */
package com.selriria.shopforce.hardware.pos;

public interface IPayResponse extends IPosResponse{

	String getResponseDes();

	String getVoucherNo();

	String getRefId();

	String getAmount();

	boolean isPaySuccessful();

}
