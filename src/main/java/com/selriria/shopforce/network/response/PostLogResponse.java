package com.selriria.shopforce.network.response;

/**
 * 上传日志的结果，无内容
 */
public class PostLogResponse {

}
