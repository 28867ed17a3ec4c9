package com.selriria.shopforce.network.response;

/**
 * 接收维修单的结果，无内容
 */
public class ReturnReceiveRepair {

}
