/*
 * Empty class with no members; an instance carries only its type.
 */
package com.selriria.shopforce.event;

public class RefreshOrderEvent {
    //通知刷新订单列表
}
