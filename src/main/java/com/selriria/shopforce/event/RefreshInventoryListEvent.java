/*
 * Empty class with no fields or methods, so it carries only its type.
 */
package com.selriria.shopforce.event;

public class RefreshInventoryListEvent {

    //通知刷新库存列表
}
