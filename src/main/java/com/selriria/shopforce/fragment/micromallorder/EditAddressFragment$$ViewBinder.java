/*
 * Butter Knife binding for EditAddressFragment. bind first runs the superclass binding for
 * inherited views. It then stores three label views into the fragment's fields and attaches
 * debounced click handlers to three buttons, which call editAddressClick, agreeRefundClick and
 * cancelClick. The buttons are kept on the InnerUnbinder so that unbind can remove their listeners
 * and clear the fields again. createUnbinder supplies that subclass, which is what makes the cast
 * of super.bind's result valid.
 */
package com.selriria.shopforce.fragment.micromallorder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class EditAddressFragment$$ViewBinder<T extends EditAddressFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The cast holds only because createUnbinder below is overridden to return this binder's
    // InnerUnbinder.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    // findRequiredView fails with the quoted field or method description if the layout lacks the
    // id.
    target.shopNameTv = finder.castView(view = finder.findRequiredView(source, R.id.shop_name_tv, "field 'shopNameTv'"), R.id.shop_name_tv, "field 'shopNameTv'");
    target.addressLabel = finder.castView(view = finder.findRequiredView(source, R.id.address_label, "field 'addressLabel'"), R.id.address_label, "field 'addressLabel'");
    target.phoneLabel = finder.castView(view = finder.findRequiredView(source, R.id.phone_label, "field 'phoneLabel'"), R.id.phone_label, "field 'phoneLabel'");
    unbinder.editAddressView = view = finder.findRequiredView(source, R.id.edit_address_iv, "method 'editAddressClick'");
    // DebouncingOnClickListener ignores further clicks that arrive in quick succession, so one tap
    // triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.editAddressClick();
      }
    });
    unbinder.agreeRefundView = view = finder.findRequiredView(source, R.id.right_btn, "method 'agreeRefundClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.agreeRefundClick();
      }
    });
    unbinder.cancelView = view = finder.findRequiredView(source, R.id.left_btn, "method 'cancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancelClick();
      }
    });
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends EditAddressFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    /**
     * Kept only so that unbind can remove the listeners set on these views.
     */
    View editAddressView;
    View agreeRefundView;
    View cancelView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * Calls the superclass first to release inherited bindings, then clears this class's fields
     * and listeners.
     */
    @Override protected void unbind(T target) {
      super.unbind(target);
      target.shopNameTv = null;
      target.addressLabel = null;
      target.phoneLabel = null;

      editAddressView.setOnClickListener(null);
      agreeRefundView.setOnClickListener(null);
      cancelView.setOnClickListener(null);
    }
  }
}
