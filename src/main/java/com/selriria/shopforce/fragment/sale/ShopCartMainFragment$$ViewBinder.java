/*
 * Binds four optional views of the shop cart screen (a bottom radio group and its cart, quick meal
 * and scan buttons) into the fragment's fields, and returns an unbinder that sets the same four
 * fields back to null. bind() creates the unbinder first and returns it after assigning the
 * fields. That unbinder holds the fragment only until its first unbind.
 */
package com.selriria.shopforce.fragment.sale;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.TipRadioButton;

public class ShopCartMainFragment$$ViewBinder<T extends ShopCartMainFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder binding = createUnbinder(target);
    View view;
    // The lookup is optional, so a layout without this id does not fail the bind, which matches
    // the @Nullable fields in the fragment.
    view = finder.findOptionalView(source, R.id.rg_shop_cart_bottom_container, null);
    target.rgBottomContainer = finder.castView(view, R.id.rg_shop_cart_bottom_container, "field 'rgBottomContainer'");
    view = finder.findOptionalView(source, R.id.rb_shopcart, null);
    target.rbShopCart = finder.castView(view, R.id.rb_shopcart, "field 'rbShopCart'");
    view = finder.findOptionalView(source, R.id.rb_quickmeal_list, null);
    target.rbQuickMeal = finder.castView(view, R.id.rb_quickmeal_list, "field 'rbQuickMeal'");
    view = finder.findOptionalView(source, R.id.rb_qrcode_add, null);
    target.rbQrcode = finder.castView(view, R.id.rb_qrcode_add, "field 'rbQrcode'");
    return binding;
  }

  /**
   * Protected so that a subclass can return an unbinder that also clears its own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ShopCartMainFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws because target was set to null after the first, so the bindings can
      // be cleared only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference keeps the unbinder from holding the fragment after its views are
      // released.
      target = null;
    }

    protected void unbind(T target) {
      target.rgBottomContainer = null;
      target.rbShopCart = null;
      target.rbQuickMeal = null;
      target.rbQrcode = null;
    }
  }
}
