package com.selriria.shopforce.tools.h5Interface;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh around a VideoEnableWebView: a pull down is allowed while the page is scrolled to
 * its top, a pull up while it is scrolled to its end.
 */
public class NTPullToRefreshWebView extends PullToRefreshBase<VideoEnableWebView> {

    public NTPullToRefreshWebView(Context context) {
        super(context);
    }

    public NTPullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected VideoEnableWebView createRefreshableView(Context context, AttributeSet attrs) {
        return new VideoEnableWebView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return mRefreshableView.getScrollY() + mRefreshableView.getHeight()
                >= (int) (mRefreshableView.getContentHeight() * mRefreshableView.getScale());
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }
}
