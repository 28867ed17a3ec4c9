/*
 * Extends the web view fragment's generated binder so that StockDiffDetails also gets its close
 * button. bind runs the parent binding first, then finds the required webview_close view and
 * stores it on the target. The matching unbinder clears that field after the parent has cleared
 * its own fields.
 */
package com.selriria.shopforce.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment$$ViewBinder;

public class StockDiffAdapter$StockDiffDetails$$ViewBinder<T extends StockDiffAdapter.StockDiffDetails> extends WebViewFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    target.webviewClose = finder.castView(finder.findRequiredView(source, R.id.webview_close, "field 'webviewClose'"), R.id.webview_close, "field 'webviewClose'");
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends StockDiffAdapter.StockDiffDetails> extends WebViewFragment$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      super.unbind(target);
      target.webviewClose = null;
    }
  }
}
