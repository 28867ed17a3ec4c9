/*
 * Adds a click handler for the close button of a ProductDetails page on top of the web view
 * binder, routing taps to onClickClose. No field is assigned. The button is kept only so
 * InnerUnbinder can remove the listener, which it does after the parent unbind.
 */
package com.selriria.shopforce.fragment.sale;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment$$ViewBinder;

public class ProductDetails$$ViewBinder<T extends ProductDetails> extends WebViewFragment$$ViewBinder<T> {
  public Unbinder bind(Finder finder, final T target, Object source) {
    Unbinder unbinder = super.bind(finder, target, source);
    View view;
    // Required lookup: a layout without webview_close makes bind fail.
    view = finder.findRequiredView(source, R.id.webview_close, "method 'onClickClose'");
    ((InnerUnbinder) unbinder).webviewCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(android.view.View v) { target.onClickClose();  }});
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ProductDetails> extends WebViewFragment$$ViewBinder.InnerUnbinder<T> {
    View webviewCloseView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    protected void unbind(T target) {
      super.unbind(target);
      webviewCloseView.setOnClickListener(null);
    }
  }
}
