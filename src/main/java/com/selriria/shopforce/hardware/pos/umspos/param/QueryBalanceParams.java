/*
 * Balance query request with only the inherited merchant and terminal numbers.
 */
package com.selriria.shopforce.hardware.pos.umspos.param;

public class QueryBalanceParams extends BaseParams {

    @Override
    public String getFunctionType() {
        return PayFunctionType.UMS_UTIL_BALANCE_CHECK;
    }
}
