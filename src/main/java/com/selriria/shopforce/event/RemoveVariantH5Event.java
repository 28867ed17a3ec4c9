/*
 * Empty class with no members; an instance carries nothing beyond its type.
 */
package com.selriria.shopforce.event;

public class RemoveVariantH5Event {
    //销毁webView
}
