/*
 * Declares an empty class with no fields or methods; it carries nothing beyond its type.
 */
package com.selriria.shopforce.event;

public class RefreshMemberTagEvent {
    //通知刷新会员标签
}
