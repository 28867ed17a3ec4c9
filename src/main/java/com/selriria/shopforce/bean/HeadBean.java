package com.selriria.shopforce.bean;

/**
 * 矩阵表头的一格
 */
public class HeadBean {

}
