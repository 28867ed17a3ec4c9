package com.selriria.shopforce.network.response;

/**
 * 退货准备的结果，无内容
 */
public class ReturnReady {

}
