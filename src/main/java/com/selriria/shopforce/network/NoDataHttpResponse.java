package com.selriria.shopforce.network;

/**
 * 没有数据响应实体类
 */
public class NoDataHttpResponse extends HttpResponse<Object> {
}
