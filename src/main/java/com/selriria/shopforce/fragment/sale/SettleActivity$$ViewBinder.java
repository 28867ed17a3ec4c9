/*
 * Binds SettleActivity's view fields and click handlers from a view source, and returns an
 * unbinder that clears them later. bind looks up each required view by id through the Finder and
 * casts it into the target's field. For each clickable view it also stores the view on the
 * InnerUnbinder and attaches a debouncing listener that calls the matching activity method. unbind
 * may be called only once: it nulls every field set here, removes the listeners through the stored
 * views, and drops the target, so a second call throws.
 */
package com.selriria.shopforce.fragment.sale;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;

/**
 * T is bounded by SettleActivity so the binder can assign the activity's package-visible view
 * fields directly and call its click methods.
 */
public class SettleActivity$$ViewBinder<T extends SettleActivity> implements ViewBinder<T> {
  /**
   * Fields and listeners are set in a fixed order, and the returned unbinder undoes them in the
   * same order; adding a binding means adding its reverse in unbind(T).
   */
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before any lookup so each clickable view can be stored on it as soon as it is found;
    // subclasses of this binder can supply their own InnerUnbinder through createUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Reused for every view that needs both a field and a listener, because the same looked-up
    // instance must be cast, stored on the unbinder and given the listener.
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted description names
    // the field in that failure. castView then checks that the view fits the field's declared
    // type.
    target.memberHeadimg = finder.castView(finder.findRequiredView(source, R.id.member_headimg, "field 'memberHeadimg'"), R.id.member_headimg, "field 'memberHeadimg'");
    target.memberName = finder.castView(finder.findRequiredView(source, R.id.member_name, "field 'memberName'"), R.id.member_name, "field 'memberName'");
    // One lookup serves both the settleBtn field and the settleClick handler, so the description
    // names both.
    view = finder.findRequiredView(source, R.id.settle_btn, "field 'settleBtn' and method 'settleClick'");
    target.settleBtn = finder.castView(view, R.id.settle_btn, "field 'settleBtn'");
    // Kept on the unbinder so the listener can still be detached through this reference,
    // independent of what the target field holds by then.
    unbinder.settleView = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks on any debounced view until the main
    // thread has moved past the current click, so a fast double tap runs settleClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settleClick();
      }
    });
    view = finder.findRequiredView(source, R.id.total_money, "field 'totalMoney' and method 'onClickOrderAmountView'");
    target.totalMoney = finder.castView(view, R.id.total_money, "field 'totalMoney'");
    unbinder.totalMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOrderAmountView();
      }
    });
    target.shopCarList = finder.castView(finder.findRequiredView(source, R.id.shop_car_list, "field 'shopCarList'"), R.id.shop_car_list, "field 'shopCarList'");
    view = finder.findRequiredView(source, R.id.back_img, "field 'backImg' and method 'backClick'");
    target.backImg = finder.castView(view, R.id.back_img, "field 'backImg'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    target.salemanTxt = finder.castView(finder.findRequiredView(source, R.id.saleman_text, "field 'salemanTxt'"), R.id.saleman_text, "field 'salemanTxt'");
    target.activtyGrid = finder.castView(finder.findRequiredView(source, R.id.activity_list, "field 'activtyGrid'"), R.id.activity_list, "field 'activtyGrid'");
    target.discountAmount = finder.castView(finder.findRequiredView(source, R.id.discount_amount, "field 'discountAmount'"), R.id.discount_amount, "field 'discountAmount'");
    target.discountPoint = finder.castView(finder.findRequiredView(source, R.id.discount_point, "field 'discountPoint'"), R.id.discount_point, "field 'discountPoint'");
    target.memberPromotionName = finder.castView(finder.findRequiredView(source, R.id.member_promotion_name, "field 'memberPromotionName'"), R.id.member_promotion_name, "field 'memberPromotionName'");
    target.singlListView = finder.castView(finder.findRequiredView(source, R.id.singl_promotion_list, "field 'singlListView'"), R.id.singl_promotion_list, "field 'singlListView'");
    target.orderRemarkEdit = finder.castView(finder.findRequiredView(source, R.id.order_remark_edit, "field 'orderRemarkEdit'"), R.id.order_remark_edit, "field 'orderRemarkEdit'");
    target.remark = finder.castView(finder.findRequiredView(source, R.id.remark, "field 'remark'"), R.id.remark, "field 'remark'");
    target.activity = finder.castView(finder.findRequiredView(source, R.id.activity, "field 'activity'"), R.id.activity, "field 'activity'");
    target.couponShopLayout = finder.castView(finder.findRequiredView(source, R.id.coupon_shop, "field 'couponShopLayout'"), R.id.coupon_shop, "field 'couponShopLayout'");
    target.shopCard = finder.castView(finder.findRequiredView(source, R.id.shop_card, "field 'shopCard'"), R.id.shop_card, "field 'shopCard'");
    target.couponListEmptyImg = finder.castView(finder.findRequiredView(source, R.id.coupon_list_empty_img, "field 'couponListEmptyImg'"), R.id.coupon_list_empty_img, "field 'couponListEmptyImg'");
    view = finder.findRequiredView(source, R.id.activity_layout, "field 'activityBtn' and method 'activityLayoutClick'");
    target.activityBtn = finder.castView(view, R.id.activity_layout, "field 'activityBtn'");
    unbinder.activityLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.activityLayoutClick();
      }
    });
    view = finder.findRequiredView(source, R.id.coupon_layout, "field 'couponBtn' and method 'couponLayoutClick'");
    target.couponBtn = finder.castView(view, R.id.coupon_layout, "field 'couponBtn'");
    unbinder.couponLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.couponLayoutClick();
      }
    });
    view = finder.findRequiredView(source, R.id.remark_layout, "field 'remarkBtn' and method 'remarkLayoutClick'");
    target.remarkBtn = finder.castView(view, R.id.remark_layout, "field 'remarkBtn'");
    unbinder.remarkLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remarkLayoutClick();
      }
    });
    target.couponTitle = finder.castView(finder.findRequiredView(source, R.id.coupon_title, "field 'couponTitle'"), R.id.coupon_title, "field 'couponTitle'");
    // add_activity has no field on the activity, only a click method, so this view is held only by
    // the unbinder.
    view = finder.findRequiredView(source, R.id.add_activity, "method 'addActivity'");
    unbinder.addActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.add_coupon_btn, "method 'onClickAddCoupon'");
    unbinder.addCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddCoupon();
      }
    });
    return unbinder;
  }

  /**
   * Hook that lets a subclass of this binder return its own InnerUnbinder, for example one that
   * clears extra state in unbind(T).
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target plus every view that received a listener, so unbinding can clear both the
   * fields and the listeners.
   */
  protected static class InnerUnbinder<T extends SettleActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind runs; a null value marks the bindings as already
     * cleared.
     */
    private T target;

    View settleView;

    View totalMoneyView;

    View backView;

    View activityLayoutView;

    View couponLayoutView;

    View remarkLayoutView;

    View addActivityView;

    View addCouponView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Rejects a second call. The target is nulled only after unbind(T) has finished with it.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Reverses bind step by step. Fields go to null and listeners are removed from the stored
     * views, so neither the activity nor the listeners keep the views reachable.
     */
    protected void unbind(T target) {
      target.memberHeadimg = null;
      target.memberName = null;
      // Uses the stored view rather than target.settleBtn, so the listener is removed through the
      // exact instance it was attached to.
      settleView.setOnClickListener(null);
      target.settleBtn = null;
      totalMoneyView.setOnClickListener(null);
      target.totalMoney = null;
      target.shopCarList = null;
      backView.setOnClickListener(null);
      target.backImg = null;
      target.salemanTxt = null;
      target.activtyGrid = null;
      target.discountAmount = null;
      target.discountPoint = null;
      target.memberPromotionName = null;
      target.singlListView = null;
      target.orderRemarkEdit = null;
      target.remark = null;
      target.activity = null;
      target.couponShopLayout = null;
      target.shopCard = null;
      target.couponListEmptyImg = null;
      activityLayoutView.setOnClickListener(null);
      target.activityBtn = null;
      couponLayoutView.setOnClickListener(null);
      target.couponBtn = null;
      remarkLayoutView.setOnClickListener(null);
      target.remarkBtn = null;
      target.couponTitle = null;
      // These two views have no target field, so only their listeners are removed.
      addActivityView.setOnClickListener(null);
      addCouponView.setOnClickListener(null);
    }
  }
}
