package com.selriria.shopforce.network.response;

/**
 * 发送消息的结果，无内容
 */
public class RequestMessage {

}
