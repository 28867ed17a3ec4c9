/*
 * Connects a shop cart fragment to its layout. bind first lets the parent binder fill its own
 * part. It then looks up each view by id, stores the required views and the add-product button in
 * the fragment's fields, and attaches debounced click listeners that call the fragment's handlers.
 * Every view that gets a listener is also kept in the unbinder that bind returns, so unbind can
 * later detach those listeners and null the fragment's fields. Required views must exist in the
 * layout; optional ones may be missing and are then skipped.
 */
package com.selriria.shopforce.fragment.sale;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;

public class ShopCartFragment$$ViewBinder<T extends com.selriria.shopforce.fragment.sale.ShopCartFragment> extends BaseShopCartFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The parent's bind creates the unbinder through createUnbinder, which this class overrides to
    // return its own InnerUnbinder, so the cast holds. Calling super first also binds the parent's
    // views before these.
    ShopCartFragment$$ViewBinder.InnerUnbinder unbinder = (ShopCartFragment$$ViewBinder.InnerUnbinder) super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.shop_car_list, "field 'shopCarList'");
    target.shopCarList = finder.castView(view, R.id.shop_car_list, "field 'shopCarList'");
    view = finder.findRequiredView(source, R.id.no_shopcar_img, "field 'noShopCarImg'");
    target.noShopCarImg = finder.castView(view, R.id.no_shopcar_img, "field 'noShopCarImg'");
    view = finder.findRequiredView(source, R.id.shopcar_title, "field 'shopCarTitle'");
    target.shopCarTitle = finder.castView(view, R.id.shopcar_title, "field 'shopCarTitle'");
    // The salesman text is both a field and a click target. Its view is cast for the field and
    // also kept in the unbinder so its listener can be removed.
    view = finder.findRequiredView(source, R.id.saleman_text, "field 'salemanView' and method 'salesmanClick'");
    target.salemanView = finder.castView(view, R.id.saleman_text, "field 'salemanView'");
    unbinder.salemanTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.salesmanClick(
        );
      }
    });
    view = finder.findRequiredView(source, R.id.member_delete, "field 'memberDeleteBtn' and method 'onClickDeleteMember'");
    target.memberDeleteBtn = finder.castView(view, R.id.member_delete, "field 'memberDeleteBtn'");
    unbinder.memberDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickDeleteMember(
        );
      }
    });
    // Optional views: an id missing from the layout yields null, so no listener is set and the
    // unbinder's slot stays null. addProductBtn is assigned even when it is null.
    view = finder.findOptionalView(source, R.id.add_product_btn, null);
    target.addProductBtn = view;
    if (view != null) {
      unbinder.addProductView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClickAddProductBtn(
          );
        }
      });
    }
    // The head image, the name and the container all route to memberLayoutClick, so a tap on any
    // of them reaches the same handler.
    view = finder.findOptionalView(source, R.id.member_headimg, null);
    if (view != null) {
      unbinder.memberHeadImgView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.memberLayoutClick(
          );
        }
      });
    }
    view = finder.findOptionalView(source, R.id.member_name, null);
    if (view != null) {
      unbinder.memberNameView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.memberLayoutClick(
          );
        }
      });
    }
    view = finder.findOptionalView(source, R.id.member_container, null);
    if (view != null) {
      unbinder.memberContainerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.memberLayoutClick(
          );
        }
      });
    }
    // Both clear controls call clearClick; a layout may carry either one, both or neither.
    view = finder.findOptionalView(source, R.id.shopcar_clear_btn, null);
    if (view != null) {
      unbinder.shopcarClearView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.clearClick(
          );
        }
      });
    }
    view = finder.findOptionalView(source, R.id.new_clear, null);
    if (view != null) {
      unbinder.newClearView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.clearClick(
          );
        }
      });
    }
    // The settle button is bound only for its click and the fragment has no field for it, so the
    // unbinder holds its only reference.
    view = finder.findRequiredView(source, R.id.settle_btn, "method 'setSettleBtnClick'");
    unbinder.settleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.setSettleBtnClick(
        );
      }
    });
    return unbinder;
  }

  /**
   * Returning the subclass unbinder here is what lets super.bind hand back an object with this
   * level's view slots.
   */
  @Override
  protected ShopCartFragment$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new ShopCartFragment$$ViewBinder.InnerUnbinder<T>(target);
  }

  /**
   * Holds each view that received a listener in bind, so unbind can detach it. Slots for optional
   * views stay null when the view was absent.
   */
  protected static class InnerUnbinder<T extends com.selriria.shopforce.fragment.sale.ShopCartFragment> extends BaseShopCartFragment$$ViewBinder.InnerUnbinder<T> {
    View salemanTextView;

    View memberDeleteView;

    View addProductView;

    View memberHeadImgView;

    View memberNameView;

    View memberContainerView;

    View shopcarClearView;

    View newClearView;

    View settleBtnView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * Runs the parent's unbind first, then clears this level's fields and listeners. The null
     * checks mirror the optional lookups in bind, while the required views are used without
     * checks.
     */
    @Override
    protected void unbind(T target) {
      super.unbind(target);
      target.shopCarList = null;
      target.noShopCarImg = null;
      target.shopCarTitle = null;
      salemanTextView.setOnClickListener(null);
      target.salemanView = null;
      memberDeleteView.setOnClickListener(null);
      target.memberDeleteBtn = null;
      if (addProductView != null) {
        addProductView.setOnClickListener(null);
      }
      target.addProductBtn = null;
      if (memberHeadImgView != null) {
        memberHeadImgView.setOnClickListener(null);
      }
      if (memberNameView != null) {
        memberNameView.setOnClickListener(null);
      }
      if (memberContainerView != null) {
        memberContainerView.setOnClickListener(null);
      }
      if (shopcarClearView != null) {
        shopcarClearView.setOnClickListener(null);
      }
      if (newClearView != null) {
        newClearView.setOnClickListener(null);
      }
      settleBtnView.setOnClickListener(null);
    }
  }
}
