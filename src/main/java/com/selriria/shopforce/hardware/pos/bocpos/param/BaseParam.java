/*
 * Base for the pay, refund and cancel parameter objects, storing the transaction type indicator
 * that subclasses fix in their constructors.
 */
package com.selriria.shopforce.hardware.pos.bocpos.param;

import com.selriria.shopforce.hardware.pos.IPosParam;

public abstract class BaseParam implements IPosParam {
    protected int sTransTypeInd;

    public int getsTransTypeInd() {
        return sTransTypeInd;
    }

    protected void setsTransTypeInd(int sTransTypeInd) {
        this.sTransTypeInd = sTransTypeInd;
    }

    /**
     * Indicator values 0 to 3; the setter is protected, so only subclasses pick one.
     */
    public static final class TransTypeInd {
        public final static int PAY_IND = 0x00;
        public final static int CANCEL_IND = 0x01;
        public final static int REFUND_IND = 0x02;
        public final static int OFFLINE_PAY_IND = 0x03;
    }
}
