/*
 * Declares an empty class with no members; its type is its only information.
 */
package com.selriria.shopforce.event;

public class FinishAllocateOutActivityEvent {
    //发送通知关闭调货出库订单列表Activity
}
