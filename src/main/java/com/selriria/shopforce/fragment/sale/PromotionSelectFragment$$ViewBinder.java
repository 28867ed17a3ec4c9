/*
 * Wires PromotionSelectFragment's view fields and click handlers to its inflated layout through
 * ButterKnife, and undoes that wiring on unbind. bind lets the parent binder handle the base
 * shop-cart fields first. It then looks up each required view, casts it to the field's type and
 * assigns it. Six clickable views also get a debouncing listener that calls the matching fragment
 * method, and are kept on the unbinder so unbind can later detach those listeners and clear the
 * fields.
 */
package com.selriria.shopforce.fragment.sale;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;

/**
 * Extends the base shop-cart binder, so the inherited fields are bound by super.bind and only this
 * fragment's extra views are handled here.
 */
public class PromotionSelectFragment$$ViewBinder<T extends com.selriria.shopforce.fragment.sale.PromotionSelectFragment>
        extends com.selriria.shopforce.fragment.sale.BaseShopCartFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The cast succeeds only if the parent's bind obtains its unbinder through createUnbinder,
        // which this class overrides to return the subclass below that holds the extra view slots.
        InnerUnbinder unbinder = (InnerUnbinder)super.bind(finder, target, source);
        // findRequiredView throws with the quoted description if the id is missing from the
        // layout; memberLayout is a plain View, so it needs no cast.
        target.memberLayout = finder.findRequiredView(source, R.id.member_container,"field 'memberLayout'");
        // castView checks the found view against the field's declared type and names the field in
        // the error if the layout uses a different widget.
        target.memberAvatar = finder.castView(finder.findRequiredView(source, R.id.member_headimg, "field 'memberAvatar'"), R.id.member_headimg,"field 'memberAvatar'");
        target.memberNameView = finder.castView(finder.findRequiredView(source, R.id.member_name, "field 'memberNameView'"), R.id.member_name,"field 'memberNameView'");
        target.promotionNameView = finder.castView(finder.findRequiredView(source, R.id.promotion_name, "field 'promotionNameView'"),R.id.promotion_name,"field 'promotionNameView'");
        target.amountAfterDiscountView = finder.castView(finder.findRequiredView(source, R.id.amount_after_discount_view, "field 'amountAfterDiscountView'"),R.id.amount_after_discount_view,"field 'amountAfterDiscountView'");
        target.couponNameView = finder.castView(finder.findRequiredView(source, R.id.promotion_coupon_name, "field 'couponNameView'"),R.id.promotion_coupon_name,"field 'couponNameView'");
        target.couponInputView = finder.castView(finder.findRequiredView(source, R.id.promotion_coupon_input, "field 'couponInputView'"),R.id.promotion_coupon_input,"field 'couponInputView'");
        target.productsInfoView = finder.castView(finder.findRequiredView(source, R.id.product_count_tips_view, "field 'productsInfoView'"),R.id.product_count_tips_view,"field 'productsInfoView'");
        target.couponImg = finder.castView(finder.findRequiredView(source,R.id.coupon_arrow_img,"field 'couponImg'"),R.id.coupon_arrow_img,"field 'couponImg'");

        View view;
        // The same view serves as both the couponInfoLayout field and a click target, so the
        // description names both.
        view = finder.findRequiredView(source,R.id.coupon_info_container,"field 'couponInfoLayout' and method 'onClickCoupon'");
        target.couponInfoLayout = finder.castView(view,R.id.coupon_info_container,"field 'couponInfoLayout'");
        // Kept on the unbinder so its listener can still be removed after the fragment's field has
        // been nulled.
        unbinder.couponInfoContainerView = view;
        // DebouncingOnClickListener drops further clicks until the current one has been handled,
        // so a quick double tap opens the coupon list once.
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View view) {
                target.onClickCoupon();
            }
        });

        // The verify, scan, promotion, settle and submit views have no fields on the fragment, so
        // the unbinder reference is the only handle on them.
        view = finder.findRequiredView(source,R.id.promotion_coupon_verify_btn,"method 'onClickVerifyBtn'");
        unbinder.verifyBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickVerifyBtn();
            }
        });

        view = finder.findRequiredView(source,R.id.promotion_coupon_scan_btn,"method 'onClickScanBtn'");
        unbinder.scanBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickScanBtn();
            }
        });

        view = finder.findRequiredView(source,R.id.promotion_container,"method 'onClickPromotion'");
        unbinder.promotionContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickPromotion();
            }
        });

        view = finder.findRequiredView(source,R.id.settle_btn,"method 'settleClick'");
        unbinder.settleBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.settleClick();
            }
        });

        view = finder.findRequiredView(source,R.id.submit_btn,"method 'onClickSubmitBtn'");
        unbinder.submitBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickSubmitBtn();
            }
        });

        return unbinder;
    }

    /**
     * Called by the parent binder to build the unbinder; returning this subclass gives bind its
     * extra view slots.
     */
    @Override
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends PromotionSelectFragment> extends com.selriria.shopforce.fragment.sale.BaseShopCartFragment$$ViewBinder.InnerUnbinder<T>{

        View couponInfoContainerView;
        View promotionContainerView;
        View scanBtnView;
        View verifyBtnView;
        View settleBtnView;
        View submitBtnView;

        protected InnerUnbinder(T target) {
            super(target);
        }

        /**
         * Parent fields are cleared first; then each field here is nulled and each stored view's
         * listener removed, which breaks the links from the views back to the fragment.
         */
        @Override
        protected void unbind(T target) {
            super.unbind(target);
            target.memberLayout = null;
            target.memberAvatar = null;
            target.memberNameView = null;
            target.promotionNameView = null;
            target.amountAfterDiscountView = null;
            target.couponNameView = null;
            target.couponInputView = null;
            target.productsInfoView = null;
            target.couponImg = null;
            couponInfoContainerView.setOnClickListener(null);
            target.couponInfoLayout = null;
            verifyBtnView.setOnClickListener(null);
            scanBtnView.setOnClickListener(null);
            promotionContainerView.setOnClickListener(null);
            settleBtnView.setOnClickListener(null);
            submitBtnView.setOnClickListener(null);
        }
    }
}
