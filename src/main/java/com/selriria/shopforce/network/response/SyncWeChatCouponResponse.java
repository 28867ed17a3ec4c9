package com.selriria.shopforce.network.response;

/**
 * 同步微信券的结果，无内容
 */
public class SyncWeChatCouponResponse {

}
