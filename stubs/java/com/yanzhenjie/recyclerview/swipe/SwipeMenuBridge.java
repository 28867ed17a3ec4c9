// Stand-in for recyclerview-swipe's SwipeMenuBridge (no served version matches the app): the tapped
// menu item's position in its menu, and a way to close the open menu.
package com.yanzhenjie.recyclerview.swipe;

public class SwipeMenuBridge {

    private final SwipeMenuRecyclerView.SwipeMenuLayout mLayout;
    private final int mPosition;

    SwipeMenuBridge(SwipeMenuRecyclerView.SwipeMenuLayout layout, int position) {
        mLayout = layout;
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }

    public void closeMenu() {
        mLayout.smoothClose();
    }
}
