/*
 * Declares an empty class: it holds no fields and defines no methods.
 */
package com.selriria.shopforce.bean;

public class RefreshRefundBean {
}
