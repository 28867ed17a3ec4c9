/*
 * Connects DataResetFragment's layout to its fields and click handlers through ButterKnife, adding
 * to what the PermissionFragment binder already binds. bind looks up each view by id, assigns the
 * text fields and attaches debouncing click listeners that call the fragment's handlers. It
 * records the clicked views in the InnerUnbinder made by createUnbinder, which later detaches
 * those listeners and clears the fields, so bind must run before unbind.
 */
package com.selriria.shopforce.fragment.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class DataResetFragment$$ViewBinder<T extends DataResetFragment> extends PermissionFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The parent binds its own views first and returns the unbinder built by createUnbinder,
        // which is why the cast to this class's InnerUnbinder holds.
        InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

        View view;
        // This is a required lookup: findRequiredView fails with the given description if the id
        // is absent, so the layout must contain this button.
        view = finder.findRequiredView(source, R.id.product_package_update_btn, "method 'onUpdateProduct'");
        target.productPackageUpdateBtn = finder.castView(view, R.id.product_package_update_btn, "field 'productPackageUpdateBtn'");
        // Kept so unbind can remove the click listener later.
        unbinder.productUpdateBtnView = view;
        // Debouncing suppresses rapid repeat clicks, so a double tap does not run the handler
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onUpdateProduct();
            }
        });
        // These are optional lookups: each field becomes null when the layout has no such view,
        // which is why the fragment null-checks them.
        target.shopUpdateDataTimeTv = finder.castView(finder.findOptionalView(source, R.id.shop_update_data_time_tv, null), R.id.shop_update_data_time_tv, "field 'shopUpdateDataTimeTv'");
        target.promotionUpdateDataTimeTv = finder.castView(finder.findOptionalView(source, R.id.promotion_update_data_time_tv, null), R.id.promotion_update_data_time_tv, "field 'promotionUpdateDataTimeTv'");
        target.memberUpdateDataTimeTv = finder.castView(finder.findOptionalView(source, R.id.member_update_data_time_tv, null), R.id.member_update_data_time_tv, "field 'memberUpdateDataTimeTv'");
        target.settingTitleTv = finder.castView(finder.findOptionalView(source, R.id.setting_title, null), R.id.setting_title, "field 'settingTitleTv'");
        view = finder.findRequiredView(source, R.id.promotion_update_btn, "method 'onUpdatePromotion'");
        unbinder.promotionUpdateBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onUpdatePromotion();
            }
        });
        view = finder.findRequiredView(source, R.id.member_package_reset_btn, "method 'onResetMemberInfo'");
        unbinder.memberResetBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onResetMemberInfo();
            }
        });
        // The cache-clear view is optional; when it is missing, no listener is attached and
        // systemCacheClearView stays null.
        view = finder.findOptionalView(source, R.id.system_cache_clear_tv, null);
        if (view != null) {
            unbinder.systemCacheClearView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onSystemCacheClear();
                }
            });
        }
        return unbinder;
    }

    /**
     * The parent's bind calls this, so the unbinder returned there is an instance of this
     * subclass.
     */
    @Override
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends DataResetFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
        /**
         * These are the views that received click listeners in bind; systemCacheClearView may be
         * null.
         */
        View memberResetBtnView;
        View productUpdateBtnView;
        View promotionUpdateBtnView;
        View systemCacheClearView;

        protected InnerUnbinder(T target) {
            super(target);
        }

        @Override
        protected void unbind(T target) {
            // The parent's teardown runs first. Then this class's listeners are removed and the
            // fragment's fields are cleared, so the views are no longer referenced.
            super.unbind(target);
            this.productUpdateBtnView.setOnClickListener(null);
            target.productPackageUpdateBtn = null;
            target.shopUpdateDataTimeTv = null;
            target.promotionUpdateDataTimeTv = null;
            target.memberUpdateDataTimeTv = null;
            target.settingTitleTv = null;
            this.promotionUpdateBtnView.setOnClickListener(null);
            this.memberResetBtnView.setOnClickListener(null);
            // Guarded because the optional view may never have been found.
            if (this.systemCacheClearView != null) {
                this.systemCacheClearView.setOnClickListener(null);
            }
        }
    }
}
