/*
 * Extends the parent fragment's binder to also bind the coupon grid. bind runs the parent's
 * binding first and returns its unbinder cast to this InnerUnbinder. Unbinding clears the parent's
 * bindings before nulling shopCard.
 */
package com.selriria.shopforce.fragment.vip;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class MemberCouponListFragment$$ViewBinder<T extends MemberCouponListFragment> extends PermissionFragment$$ViewBinder<T> {
  
  @Override  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>)super.bind(finder, target, source);
    target.shopCard = finder.castView(finder.findRequiredView(source, R.id.shop_card, "field 'shopCard'"), R.id.shop_card, "field 'shopCard'");
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MemberCouponListFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * Parent bindings are cleared first, then this class's one field.
     */
    @Override
    protected void unbind(T target) {
      super.unbind(target);
      target.shopCard = null;
    }
  }
}
