/*
 * A PayParam marked as an offline payment (OFFLINE_PAY_IND, 3, set after super() sets PAY_IND),
 * adding an int priority; validation is inherited, so an amount above zero is still required.
 */
package com.selriria.shopforce.hardware.pos.bocpos.param;

public class OfflinePayParam extends PayParam {
    private int sPriority;
    public OfflinePayParam(){
        super();
        setsTransTypeInd(TransTypeInd.OFFLINE_PAY_IND);
    }

    public int getsPriority() {
        return sPriority;
    }

    public void setsPriority(int sPriority) {
        this.sPriority = sPriority;
    }
}
