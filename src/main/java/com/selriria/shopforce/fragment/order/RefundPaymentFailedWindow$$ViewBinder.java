/*
 * Connects the refund-failure popup to its layout. bind looks up each required view by id, casts
 * it into the window's field, and attaches debounced click listeners that call the window's
 * handler methods. The returned unbinder keeps every clicked view so that unbind can detach those
 * listeners and null the fields again. Unbinding works once only.
 */
package com.selriria.shopforce.fragment.order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;

public class RefundPaymentFailedWindow$$ViewBinder<T extends RefundPaymentFailedWindow> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded on it as it is
    // bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The list only fills a field and gets no click handler. The description string names the
    // field in the error raised if the view is absent.
    target.paymentListView = finder.castView(finder.findRequiredView(source, R.id.refund_payment_state_list, "field 'paymentListView'"), R.id.refund_payment_state_list, "field 'paymentListView'");
    view = finder.findRequiredView(source, R.id.cancel_refund_btn, "field 'cancelRefundBtn' and method 'onCancelRefund'");
    target.cancelRefundBtn = finder.castView(view, R.id.cancel_refund_btn, "field 'cancelRefundBtn'");
    unbinder.cancelRefundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelRefund();
      }
    });
    view = finder.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onClickCloseBtn'");
    target.closeBtn = finder.castView(view, R.id.close_btn, "field 'closeBtn'");
    unbinder.closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloseBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.return_order_list_btn, "field 'returnView' and method 'onClickReturnBtn'");
    target.returnView = finder.castView(view, R.id.return_order_list_btn, "field 'returnView'");
    unbinder.returnOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReturnBtn();
      }
    });
    // The refresh button has no field on the window. It is kept only on the unbinder, so that its
    // listener can later be removed.
    view = finder.findRequiredView(source, R.id.refresh_btn, "method 'onRefreshState'");
    unbinder.refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshState();
      }
    });
    return unbinder;
  }

  /**
   * This is an overridable factory, so a subclass binder can supply its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends RefundPaymentFailedWindow> implements Unbinder {
    private T target;

    /**
     * These views are held here rather than read back from the target, because the target's fields
     * are nulled during unbind.
     */
    View cancelRefundView;

    View closeView;

    View returnOrderView;

    View refreshView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks that unbind already ran, so a second call fails instead of touching
      // cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This clears the list field, then removes each button's listener before nulling its field.
     * The refresh view has only its listener removed.
     */
    protected void unbind(T target) {
      target.paymentListView = null;

      cancelRefundView.setOnClickListener(null);
      target.cancelRefundBtn = null;

      closeView.setOnClickListener(null);
      target.closeBtn = null;

      returnOrderView.setOnClickListener(null);
      target.returnView = null;

      refreshView.setOnClickListener(null);
    }
  }
}
