/*
 * Binds the receipt box detail screen's views into the activity's fields after the parent binder
 * has bound its own, and clears them again on unbind. Required views are looked up with
 * findRequiredView, which fails if the layout lacks them. The two optional views, stockClear and
 * tvBoxCode, are left null when absent. bind can cast the parent's unbinder to InnerUnbinder only
 * because createUnbinder is overridden to build that subclass.
 */
package com.selriria.shopforce.fragment.receipt;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionActivity$$ViewBinder;

public class ReceiptBoxDetailActivity$$ViewBinder<T extends ReceiptBoxDetailActivity> extends PermissionActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The cast holds because the parent obtains its unbinder through createUnbinder, which this
    // class overrides below.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    target.stockBoxs = finder.castView(finder.findRequiredView(source, R.id.stock_boxs, "field 'stockBoxs'"), R.id.stock_boxs, "field 'stockBoxs'");
    target.totalDeliver = finder.castView(finder.findRequiredView(source, R.id.total_deliver_summary, "field 'totalDeliver'"), R.id.total_deliver_summary, "field 'totalDeliver'");
    target.totalReceive = finder.castView(finder.findRequiredView(source, R.id.total_receive_summary, "field 'totalReceive'"), R.id.total_receive_summary, "field 'totalReceive'");
    target.totalDiff = finder.castView(finder.findRequiredView(source, R.id.total_differ_summary, "field 'totalDiff'"), R.id.total_differ_summary, "field 'totalDiff'");
    // An optional lookup: the field stays null when the inflated layout has no such view, so users
    // of stockClear and tvBoxCode must null-check.
    target.stockClear = finder.castView(finder.findOptionalView(source, R.id.stock_clear, null), R.id.stock_clear, "field 'stockClear'");
    target.tvBoxCode = finder.castView(finder.findOptionalView(source, R.id.tv_box_code, null), R.id.tv_box_code, "field 'tvBoxCode'");
    target.checkSureList = finder.castView(finder.findRequiredView(source, R.id.check_sure_list, "field 'checkSureList'"), R.id.check_sure_list, "field 'checkSureList'");
    target.noStockImg = finder.castView(finder.findRequiredView(source, R.id.no_stock_img, "field 'noStockImg'"), R.id.no_stock_img, "field 'noStockImg'");
    return unbinder;
  }

  /**
   * Returns the subclass so that unbind also clears this screen's fields, not only the parent's.
   */
  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ReceiptBoxDetailActivity> extends PermissionActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // The parent clears its own bindings first, then this screen's fields are dropped so the
      // activity no longer holds its views.
      super.unbind(target);

      target.stockBoxs = null;
      target.totalDeliver = null;
      target.totalReceive = null;
      target.totalDiff = null;
      target.stockClear = null;
      target.tvBoxCode = null;
      target.checkSureList = null;
      target.noStockImg = null;

    }
  }
}
