package com.selriria.shopforce.network.response;

/**
 * 取消维修单的结果，无内容
 */
public class ReturnCancelRepair {

}
