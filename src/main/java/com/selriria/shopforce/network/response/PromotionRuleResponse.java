package com.selriria.shopforce.network.response;

/**
 * 促销规则脚本
 */
public class PromotionRuleResponse {

    private String rules;

    public String getRules() {
        return rules;
    }
}
