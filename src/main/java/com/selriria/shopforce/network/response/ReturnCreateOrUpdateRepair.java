package com.selriria.shopforce.network.response;

/**
 * 创建或修改维修单的结果，无内容
 */
public class ReturnCreateOrUpdateRepair {

}
