package com.selriria.shopforce.network.response;

/**
 * 提交维修单的结果，无内容
 */
public class ReturnSubmitRepair {

}
