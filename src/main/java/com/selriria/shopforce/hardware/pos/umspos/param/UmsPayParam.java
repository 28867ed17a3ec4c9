/*
 * Adds the function-type key to the IPosParam contract, which supplies checkMandatoryFields.
 */
package com.selriria.shopforce.hardware.pos.umspos.param;

import com.selriria.shopforce.hardware.pos.IPosParam;

/**
 *  实现接口IPosParam，为银商pos不同接口提供参数
 */

public interface UmsPayParam extends IPosParam {

    String getFunctionType();

}
