/*
 * Binds the three views that the web page fragment needs, after the parent binder has bound its
 * own fields. Each view is looked up by resource id in the source and cast to its field's type.
 * The returned unbinder comes from createUnbinder, so unbind first clears the parent's fields and
 * then sets these three to null.
 */
package com.selriria.shopforce.tools.h5Interface;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;

// Generated code from Butter Knife. Do not modify!
public class WebViewFragment$$ViewBinder<T extends WebViewFragment> extends com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The cast holds because createUnbinder is overridden below, so the parent's bind builds this
    // subclass's unbinder.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    // findRequiredView fails with the quoted field name in its message when the id is not in the
    // inflated layout.
    view = finder.findRequiredView(source, R.id.webview_refresh_layout, "field 'pullToRefreshWebView'");
    target.pullToRefreshWebView = finder.castView(view, R.id.webview_refresh_layout, "field 'pullToRefreshWebView'");
    view = finder.findRequiredView(source, R.id.webView_progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.webView_progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.keyboard_container, "field 'keyboardContainer'");
    target.keyboardContainer = finder.castView(view, R.id.keyboard_container, "field 'keyboardContainer'");
    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  public static class InnerUnbinder<T extends WebViewFragment> extends com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      super.unbind(target);

      target.pullToRefreshWebView = null;
      target.mProgressBar = null;
      target.keyboardContainer = null;
    }
  }
}
