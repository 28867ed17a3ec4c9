/*
 * Empty class with no fields or methods; an instance carries nothing beyond its type.
 */
package com.selriria.shopforce.event;

public class CloseQuickMealEvent {
    //关闭快速摆台界面
}
