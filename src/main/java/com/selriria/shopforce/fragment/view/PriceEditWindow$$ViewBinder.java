/*
 * Wires the price edit popup's layout to its fields and buttons. bind looks up each required view
 * by id, casts it to the field's type and stores it on the target. It then attaches click
 * listeners to the cancel and confirm buttons that call the target's handlers. The returned
 * unbinder keeps both button views so that unbind can detach their listeners and null every bound
 * field, and it can run only once per bind.
 */
package com.selriria.shopforce.fragment.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;

public class PriceEditWindow$$ViewBinder<T extends PriceEditWindow> implements ViewBinder<T> {
  /**
   * findRequiredView fails when the id is absent from source; the quoted field or method name
   * serves only to describe that failure.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.segmentControlView = finder.castView(finder.findRequiredView(source, R.id.segment_switch, "field 'segmentControlView'"), R.id.segment_switch, "field 'segmentControlView'");
    target.priceLabel = finder.castView(finder.findRequiredView(source, R.id.price_label, "field 'priceLabel'"), R.id.price_label, "field 'priceLabel'");
    target.priceInput = finder.castView(finder.findRequiredView(source, R.id.price_input, "field 'priceInput'"), R.id.price_input, "field 'priceInput'");
    // priceUnit is stored as a plain View, so unlike the other fields it needs no cast.
    target.priceUnit = finder.findRequiredView(source, R.id.price_unit, "field 'priceUnit'");
    target.tips = finder.castView(finder.findRequiredView(source, R.id.price_edit_tips, "field 'tips'"), R.id.price_edit_tips, "field 'tips'");
    target.priceTotal = finder.castView(finder.findRequiredView(source, R.id.price_total, "field 'priceTotal'"), R.id.price_total, "field 'priceTotal'");
    target.exchangeEditPriceTitle = finder.castView(finder.findRequiredView(source, R.id.exchange_edit_price_title, "field 'exchangeEditPriceTitle'"), R.id.exchange_edit_price_title, "field 'exchangeEditPriceTitle'");
    view = finder.findRequiredView(source, R.id.price_cancel_btn, "method 'onClickCancel'");
    unbinder.cancelButton = view;
    // The debouncing listener filters rapid repeated taps, so one quick double tap does not run a
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickCancel();
      }
    });
    view = finder.findRequiredView(source, R.id.price_confirm_btn, "method 'onClickConfirm'");
    unbinder.confirmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickConfirm();
      }
    });
    return unbinder;
  }

  /**
   * Overridable hook, so a subclass binder can return its own InnerUnbinder that clears extra
   * bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PriceEditWindow> implements Unbinder {
    /**
     * Nulled by the first unbind, so it doubles as the already-cleared flag checked there.
     */
    private T target;

    /**
     * Kept only so unbind can remove the listener set on this button.
     */
    View cancelButton;

    View confirmButton;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Besides nulling the fields, only the two button views carry listeners, so only those two are
     * detached here.
     */
    protected void unbind(T target) {
      target.segmentControlView = null;
      target.priceLabel = null;
      target.priceInput = null;
      target.priceUnit = null;
      target.tips = null;
      target.priceTotal = null;
      target.exchangeEditPriceTitle = null;

      cancelButton.setOnClickListener(null);
      confirmButton.setOnClickListener(null);
    }
  }
}
