/*
 * Declares an empty class with no fields or methods, so it carries only its type.
 */
package com.selriria.shopforce.event;

public class RemoveLackLogoEvent {
    //从缺货列表中去掉一个缺货信息
}
