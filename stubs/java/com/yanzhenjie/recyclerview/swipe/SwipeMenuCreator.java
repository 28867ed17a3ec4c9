// Stand-in for recyclerview-swipe's SwipeMenuCreator (com.yanzhenjie.recyclerview.swipe): the served
// 1.1.4 calls onItemClick(SwipeMenuBridge) where the app implements onItemClick(SwipeMenuBridge, int),
// and no served version matches. Fills the menus of an item of the given view type.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
