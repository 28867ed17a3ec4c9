/*
 * Declares an empty class with no members; its type is its only information.
 */
package com.selriria.shopforce.event;

public class RefreshInventoryEvent {
    //通知刷新库存
}
