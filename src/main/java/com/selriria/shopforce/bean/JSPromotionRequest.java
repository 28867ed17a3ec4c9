/*
 * Carries a promotion result: a message, an order map, a list of candidate order infos, the rules,
 * and optimal_index, a position in that list. Callers pick one candidate with getOrderInfoByIndex
 * and can flag every candidate with setHasGetPre.
 */
package com.selriria.shopforce.bean;

import com.baiiu.filter.util.CommonUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class JSPromotionRequest implements Serializable {


    private String msg;
    private int optimal_index;
    private Map<String, Object> order;

    private List<OrderInfosBean> order_infos;
    private List<RulesBean> rules;

    public String getMsg() {
        return msg;
    }

    public int getOptimal_index() {
        return optimal_index;
    }

    public Map<String, Object> getOrder() {
        return order;
    }

    public OrderInfosBean getOrderInfoByIndex(int selectedIndex) {
        // An index outside 0 to size minus one gives null instead of an exception. With three
        // entries, index 3 or -1 returns null and index 2 returns the third entry.
        if (CommonUtil.isEmpty(order_infos) || selectedIndex >= order_infos.size() || selectedIndex < 0) {
            return null;
        }
        return order_infos.get(selectedIndex);
    }

    public List<OrderInfosBean> getOrder_infos() {
        return order_infos;
    }

    public List<RulesBean> getRules() {
        return rules;
    }

    public void setHasGetPre(){
        if (CommonUtil.isEmpty(order_infos) || order_infos.size() == 0)
            return;
        // Marks each candidate in place, so the change shows through any other reference to the
        // same list.
        for (OrderInfosBean o:order_infos){
            o.setHasGetPreShare(true);
        }
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOptimal_index(int optimal_index) {
        this.optimal_index = optimal_index;
    }

    public void setOrder(Map<String, Object> order) {
        this.order = order;
    }

    public void setOrder_infos(List<OrderInfosBean> order_infos) {
        this.order_infos = order_infos;
    }

    public void setRules(List<RulesBean> rules) {
        this.rules = rules;
    }
}
