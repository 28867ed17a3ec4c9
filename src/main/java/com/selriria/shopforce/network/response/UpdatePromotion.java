/*
 * Pairs an op string with a list of integer rule ids; this class gives op no fixed set of allowed
 * values.
 */
package com.selriria.shopforce.network.response;

import java.util.List;

public class UpdatePromotion {


    private String op;
    private List<Integer> rule_ids;

    public String getOp() {
        return op;
    }

    public List<Integer> getRule_ids() {
        return rule_ids;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public void setRule_ids(List<Integer> rule_ids) {
        this.rule_ids = rule_ids;
    }
}
