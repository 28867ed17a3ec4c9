// Stand-in for SlidingMenu's sliding view (jfeinstein's SlidingMenu, not served): a frame that holds
// the menu behind and the content above; toggle() slides the content aside to show the menu and
// back. Shadows, fading and scroll scaling are kept as settings, not drawn.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private View menu, content;
    private int mode = LEFT, behindOffset, touchModeAbove = TOUCHMODE_MARGIN, shadowWidth;
    private float fadeDegree, behindScrollScale;
    private boolean menuShowing;

    public SlidingMenu(Context context) {
        super(context);
    }

    /** The menu view, behind the content. */
    public void setMenu(View view) {
        if (menu != null) {
            removeView(menu);
        }
        menu = view;
        addView(menu, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        layoutMenu();
    }

    /** The content view, above the menu. */
    public void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        layoutMenu();
    }

    public void setMode(int mode) {
        this.mode = mode;
        layoutMenu();
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(Drawable drawable) {
    }

    /** How much of the content stays in view while the menu shows. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        layoutMenu();
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public void setBehindScrollScale(float scale) {
        behindScrollScale = scale;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        menuShowing = true;
        layoutMenu();
    }

    public void showContent() {
        menuShowing = false;
        layoutMenu();
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutMenu();
    }

    /** The menu takes the width less the offset, on its side; the content moves aside by as much. */
    private void layoutMenu() {
        int menuWidth = Math.max(0, getWidth() - behindOffset);
        if (menu != null) {
            LayoutParams params = (LayoutParams) menu.getLayoutParams();
            params.leftMargin = mode == LEFT ? 0 : behindOffset;
            params.rightMargin = mode == LEFT ? behindOffset : 0;
            menu.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
        }
        if (content != null) {
            content.setTranslationX(menuShowing ? (mode == LEFT ? menuWidth : -menuWidth) : 0);
        }
    }
}
