/*
 * Declares an empty class with no fields or methods, so it carries only its type.
 */
package com.selriria.shopforce.event;

public class RefreshAllocateDetailsEvent {
    //通知刷新调货单详情
}
