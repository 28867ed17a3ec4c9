/*
 * Fills a row holder's three text views from required views and its divider from an optional view,
 * then returns an unbinder that clears the same four fields. bind must run before the holder's
 * fields are used, and each unbinder can unbind only once.
 */
package com.selriria.shopforce.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;

public class InventoryRemindAdapter$ContentViewHolder$$ViewBinder<T extends InventoryRemindAdapter.ContentViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.tvOrderNo = finder.castView(finder.<View>findRequiredView(source, R.id.tv_order_no, "field 'tvOrderNo'"), R.id.tv_order_no, "field 'tvOrderNo'");
    target.tvOrderDate = finder.castView(finder.<View>findRequiredView(source, R.id.tv_order_date, "field 'tvOrderDate'"), R.id.tv_order_date, "field 'tvOrderDate'");
    target.tvOrderStatus = finder.castView(finder.<View>findRequiredView(source, R.id.tv_order_status, "field 'tvOrderStatus'"), R.id.tv_order_status, "field 'tvOrderStatus'");
    // Unlike the text views, a layout without grey_line is accepted here and leaves the field
    // null, matching the holder's @Nullable binding.
    target.line = finder.findOptionalView(source, R.id.grey_line, null);
    return unbinder;
  }

  /**
   * Overridable hook that supplies the unbinder returned by bind.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends InventoryRemindAdapter.ContentViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target already cleared and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvOrderNo = null;
      target.tvOrderDate = null;
      target.tvOrderStatus = null;
      target.line = null;
    }
  }
}
