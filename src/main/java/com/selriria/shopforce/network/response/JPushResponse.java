package com.selriria.shopforce.network.response;

/**
 * 推送消息的附加内容
 */
public class JPushResponse {

    private String type;
    private String content;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
