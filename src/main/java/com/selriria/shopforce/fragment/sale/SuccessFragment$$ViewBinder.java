/*
 * Binds the payment success screen's views and two click handlers to a SuccessFragment, after the
 * permission fragment binder has done its part. Text, image and label views go into the fragment's
 * fields. The restart text and the view-order text get debounced listeners that call startNewOrder
 * and viewOrderInfo, and those two views are kept in the unbinder so unbind can detach them before
 * nulling the fields.
 */
package com.selriria.shopforce.fragment.sale;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class SuccessFragment$$ViewBinder<T extends com.selriria.shopforce.fragment.sale.SuccessFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast holds because createUnbinder below returns this class's InnerUnbinder, which
    // super.bind creates and returns.
    SuccessFragment$$ViewBinder.InnerUnbinder unbinder = (SuccessFragment$$ViewBinder.InnerUnbinder) super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.text_change, "field 'textChange'");
    target.textChange = finder.castView(view, R.id.text_change, "field 'textChange'");
    view = finder.findRequiredView(source, R.id.text_get, "field 'textGet'");
    target.textGet = finder.castView(view, R.id.text_get, "field 'textGet'");
    view = finder.findRequiredView(source, R.id.img_gou, "field 'imgGou'");
    target.imgGou = finder.castView(view, R.id.img_gou, "field 'imgGou'");
    view = finder.findRequiredView(source, R.id.text_restart, "field 'textRestart' and method 'startNewOrder'");
    target.textRestart = finder.castView(view, R.id.text_restart, "field 'textRestart'");
    unbinder.restartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.startNewOrder(
        );
      }
    });
    view = finder.findRequiredView(source, R.id.pay_list_text, "field 'payListText'");
    target.payListText = finder.castView(view, R.id.pay_list_text, "field 'payListText'");
    view = finder.findRequiredView(source, R.id.print_info, "field 'printInfo'");
    target.printInfo = finder.castView(view, R.id.print_info, "field 'printInfo'");
    // The order number label and its barcode are optional in the layout; the fragment checks
    // orderNoView for null before using either of them.
    view = finder.findOptionalView(source, R.id.order_no_view, null);
    target.orderNoView = finder.castView(view, R.id.order_no_view, "field 'orderNoView'");
    view = finder.findOptionalView(source, R.id.order_no_barcode, null);
    target.orderNoBarcode = finder.castView(view, R.id.order_no_barcode, "field 'orderNoBarcode'");
    // The view-order text has a handler but no field, so the unbinder is its only holder.
    view = finder.findRequiredView(source, R.id.text_view_order, "method 'viewOrderInfo'");
    unbinder.viewOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.viewOrderInfo(
        );
      }
    });
    return unbinder;
  }

  @Override
  protected SuccessFragment$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new SuccessFragment$$ViewBinder.InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.selriria.shopforce.fragment.sale.SuccessFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    View restartView;

    View viewOrderView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * After the parent's unbind, nulls every field set in bind and removes the two listeners. Both
     * views were required lookups, so no null checks are made.
     */
    @Override
    protected void unbind(T target) {
      super.unbind(target);
      target.textChange = null;
      target.textGet = null;
      target.imgGou = null;
      restartView.setOnClickListener(null);
      target.textRestart = null;
      target.payListText = null;
      target.printInfo = null;
      target.orderNoView = null;
      target.orderNoBarcode = null;
      viewOrderView.setOnClickListener(null);
    }
  }
}
