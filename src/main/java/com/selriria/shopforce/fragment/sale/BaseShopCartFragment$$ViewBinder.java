/*
 * ButterKnife binder for the cart base fragment. It binds the parent's views first, then looks up
 * six required views by id and casts them into the fragment's fields. Its unbinder clears those
 * fields after the parent's fields are cleared.
 */
package com.selriria.shopforce.fragment.sale;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class BaseShopCartFragment$$ViewBinder<T extends BaseShopCartFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The cast holds because createUnbinder is overridden below, so the parent's bind returns this
    // subclass's unbinder.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    // findRequiredView throws if the id is missing from the layout, so each of these six ids must
    // exist in every layout this fragment uses.
    target.memberHeadimg = finder.castView(finder.findRequiredView(source, R.id.member_headimg, "field 'memberHeadimg'"), R.id.member_headimg, "field 'memberHeadimg'");
    target.memberName = finder.castView(finder.findRequiredView(source, R.id.member_name, "field 'memberName'"), R.id.member_name, "field 'memberName'");
    target.totalMoney = finder.castView(finder.findRequiredView(source, R.id.total_money, "field 'totalMoney'"), R.id.total_money, "field 'totalMoney'");
    target.settleBtn = finder.castView(finder.findRequiredView(source, R.id.settle_btn, "field 'settleBtn'"), R.id.settle_btn, "field 'settleBtn'");
    target.discountAmount = finder.castView(finder.findRequiredView(source, R.id.discount_amount, "field 'discountAmount'"), R.id.discount_amount, "field 'discountAmount'");
    target.discountPoint = finder.castView(finder.findRequiredView(source, R.id.discount_point, "field 'discountPoint'"), R.id.discount_point, "field 'discountPoint'");
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BaseShopCartFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * Nulling the fields after unbinding lets the views be released with the destroyed layout.
     */
    @Override protected void unbind(T target) {
      super.unbind(target);

      target.memberHeadimg = null;
      target.memberName = null;
      target.totalMoney = null;
      target.settleBtn = null;
      target.discountAmount = null;
      target.discountPoint = null;
    }
  }
}
