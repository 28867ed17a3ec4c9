/*
 * Holds an order number and a remark on top of BaseParam's transaction type indicator.
 */
package com.selriria.shopforce.hardware.pos.bocpos.param;

public class  OfflineCancelParam extends BaseParam{
    private String sOrderNo;
    private String sRemark;

    @Override
    public boolean checkMandatoryFields() {
        return false;
    }
}
