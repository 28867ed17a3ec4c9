/*
 * Attaches a CreateStoreActivity's views and click handlers after the parent binder has done its
 * own binding, and returns an unbinder that undoes both. The back image and the stock back view
 * are optional, may be missing from the layout, and both route their clicks to backClick. Every
 * other view is looked up with findRequiredView, which in ButterKnife throws when the id is
 * missing; the quoted strings name the field for that error. The unbinder keeps each view that got
 * a listener so unbind can clear the listener and null the target's fields.
 */
package com.selriria.shopforce.fragment.goodsreturn;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionActivity$$ViewBinder;

public class CreateStoreActivity$$ViewBinder<T extends CreateStoreActivity>
    extends PermissionActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The cast assumes the parent's bind hands back the object made by createUnbinder below, which
    // is always an InnerUnbinder.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    view = finder.findOptionalView(source, R.id.back_img, null);
    target.backImg = finder.castView(view, R.id.back_img, "field 'backImg'");
    // Optional lookups can yield null, so a listener is attached and remembered only when the view
    // exists.
    if (view != null) {
      unbinder.backImgView = view;
      // DebouncingOnClickListener drops a repeated click that fires in quick succession, so a
      // double tap runs the handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.backClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.stock_back, null);
    target.stockBack = finder.castView(view, R.id.stock_back, "field 'stockBack'");
    if (view != null) {
      unbinder.stockBackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.backClick();
        }
      });
    }
    // The description names both the field and the click method because this one lookup serves
    // both.
    view = finder.findRequiredView(source, R.id.store_in_name, "field 'storeInName' and method 'onClickStoreName'");
    target.storeInName = finder.castView(view, R.id.store_in_name, "field 'storeInName'");
    unbinder.storeInNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStoreName();
      }
    });
    target.storeReason = finder.castView(finder.findRequiredView(source, R.id.store_reason, "field 'storeReason'"), R.id.store_reason, "field 'storeReason'");
    target.storeTo = finder.castView(finder.findRequiredView(source, R.id.store_to, "field 'storeTo'"), R.id.store_to, "field 'storeTo'");
    target.storeCode = finder.castView(finder.findRequiredView(source, R.id.store_code, "field 'storeCode'"), R.id.store_code, "field 'storeCode'");
    target.storeRemark = finder.castView(finder.findRequiredView(source, R.id.store_remark, "field 'storeRemark'"), R.id.store_remark, "field 'storeRemark'");
    view = finder.findRequiredView(source, R.id.stock_confirm, "field 'stockConfirm' and method 'stockConfirm'");
    target.stockConfirm = finder.castView(view, R.id.stock_confirm, "field 'stockConfirm'");
    unbinder.stockConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stockConfirm();
      }
    });
    target.xufaCheck = finder.castView(finder.findRequiredView(source, R.id.xufa_check, "field 'xufaCheck'"), R.id.xufa_check, "field 'xufaCheck'");
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds only the views that received click listeners; the other fields need only nulling on
   * unbind.
   */
  protected static class InnerUnbinder<T extends CreateStoreActivity>
      extends PermissionActivity$$ViewBinder.InnerUnbinder<T>  {
    View backImgView;
    View stockBackView;
    View storeInNameView;
    View stockConfirmView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      super.unbind(target);

      // These null checks mirror the optional lookups in bind. The required views below were
      // always stored, because a missing one would already have failed in bind.
      if (backImgView!=null) {
        backImgView.setOnClickListener(null);
      }
      target.backImg = null;
      if (stockBackView!=null) {
        stockBackView.setOnClickListener(null);
      }
      target.stockBack = null;
      storeInNameView.setOnClickListener(null);
      target.storeInName = null;
      target.storeReason = null;
      target.storeTo = null;
      target.storeCode = null;
      target.storeRemark = null;
      stockConfirmView.setOnClickListener(null);
      target.stockConfirm = null;
      target.xufaCheck = null;
    }
  }
}
