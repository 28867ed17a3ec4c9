/*
 * Binds ShopIndexFragment's WebView field for ButterKnife. bind looks up shop_index_webview in the
 * source and assigns it to the fragment, and returns an unbinder that nulls the field again.
 */
package com.selriria.shopforce.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;

public class ShopIndexFragment$$ViewBinder<T extends ShopIndexFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    // findRequiredView fails when the layout lacks this id; the description string names the field
    // in that error.
    view = finder.findRequiredView(source, R.id.shop_index_webview, "field 'shopIndexWebview'");
    target.shopIndexWebview = finder.castView(view, R.id.shop_index_webview, "field 'shopIndexWebview'");
    return viewBinding;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ShopIndexFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding is one-shot: target is cleared afterwards, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.shopIndexWebview = null;
    }
  }
}
