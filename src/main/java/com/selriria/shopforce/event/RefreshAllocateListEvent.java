/*
 * Empty class with no fields or methods; an instance carries nothing beyond its type.
 */
package com.selriria.shopforce.event;

public class RefreshAllocateListEvent {
    //通知刷新调货单列表
}
