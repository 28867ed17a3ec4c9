package com.selriria.shopforce.network.response;

/**
 * 退货审批的结果，无内容
 */
public class Returnapprove {

}
