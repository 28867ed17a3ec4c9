// Stand-in for recyclerview-swipe's SwipeMenuItemClickListener (no served version has this form):
// told which menu item of which adapter position was tapped.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition);
}
