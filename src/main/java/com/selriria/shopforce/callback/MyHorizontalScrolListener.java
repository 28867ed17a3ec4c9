/*
 * Callback interface that reports a horizontal scroll as one integer argument.
 */
package com.selriria.shopforce.callback;

public interface MyHorizontalScrolListener {
    void onWhichScroll(int which);
}
