package com.selriria.shopforce.hardware.pos;

/**
 * 所有POS响应的标记接口，允许空响应。
 */
public interface IPosResponse {

}
