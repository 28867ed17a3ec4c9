/*
 * POS request parameters that can report whether their required fields are set.
 */
package com.selriria.shopforce.hardware.pos;

public interface IPosParam {

	boolean checkMandatoryFields();

}
