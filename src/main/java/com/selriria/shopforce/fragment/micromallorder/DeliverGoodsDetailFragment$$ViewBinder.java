/*
 * Binds the detail fragment's views and click handlers in the ButterKnife generated-binder style,
 * and extends the parent fragment's binder so the inherited bindings are made first. bind looks up
 * each required view by id in the source and casts it into the matching field on the target. For
 * three views it also installs debouncing click listeners that call the fragment's handler
 * methods, and it keeps those views on InnerUnbinder. unbind nulls the same fields and removes
 * those listeners, so it relies on bind having stored all three views.
 */
package com.selriria.shopforce.fragment.micromallorder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class DeliverGoodsDetailFragment$$ViewBinder<T extends DeliverGoodsDetailFragment> extends PermissionFragment$$ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // super.bind gets its unbinder from createUnbinder below, so this cast holds because that
        // override returns this subclass.
        InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
        // findRequiredView fails with the given description if the id is missing from the layout,
        // and castView converts the view to the field's declared type.
        target.deliverGoodsList = finder.castView(finder.findRequiredView(source, R.id.deliver_goods_list, "field 'deliverGoodsList'"), R.id.deliver_goods_list, "field 'deliverGoodsList'");
        target.scanExpressEdit = finder.castView(finder.findRequiredView(source, R.id.scan_express_edit, "field 'scanExpressEdit'"), R.id.scan_express_edit, "field 'scanExpressEdit'");
        target.nameTv = finder.castView(finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'"), R.id.name_tv, "field 'nameTv'");
        target.addressLabel = finder.castView(finder.findRequiredView(source, R.id.address_label, "field 'addressLabel'"), R.id.address_label, "field 'addressLabel'");
        target.phoneLabel = finder.castView(finder.findRequiredView(source, R.id.phone_label, "field 'phoneLabel'"), R.id.phone_label, "field 'phoneLabel'");
        target.remarkLable = finder.castView(finder.findRequiredView(source, R.id.remark_deliver_goods_label, "field 'remarkLable'"), R.id.remark_deliver_goods_label, "field 'remarkLable'");
        target.orderLabel = finder.castView(finder.findRequiredView(source, R.id.order_no_label, "field 'orderLabel'"), R.id.order_no_label, "field 'orderLabel'");
        // This view is kept on the unbinder as well as cast into a field, because it carries a
        // click listener that unbind must remove later.
        unbinder.selectExpressView = finder.findRequiredView(source, R.id.select_express_tv, "field 'selectExpressTv' and method 'seleExpressClick'");
        target.selectExpressTv = finder.castView(unbinder.selectExpressView, R.id.select_express_tv, "field 'selectExpressTv'");
        // DebouncingOnClickListener ignores rapid repeat taps, so a quick double tap opens the
        // express popup only once.
        unbinder.selectExpressView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.seleExpressClick();
            }
        });
        target.totalAmountLabel = finder.castView(finder.findRequiredView(source, R.id.total_amount_label, "field 'totalAmountLabel'"), R.id.total_amount_label, "field 'totalAmountLabel'");
        // The scan image and the function button are bound only for clicks, so the target has no
        // field for them and the unbinder holds the only reference.
        unbinder.scanImg = finder.findRequiredView(source, R.id.scan_img, "method 'scanClick'");
        unbinder.scanImg.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.scanClick();
            }
        });
        unbinder.functionBtn = finder.findRequiredView(source, R.id.function_btn, "method 'deliverGoodsBtnClick'");
        unbinder.functionBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deliverGoodsBtnClick();
            }
        });
        return unbinder;
    }

    @Override
    protected InnerUnbinder<T> createUnbinder(T target) {
        // The parent binder calls this during bind, and returning this subclass gives bind a place
        // to store the three clickable views.
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the views whose click listeners must be cleared on unbind.
     */
    protected static class InnerUnbinder<T extends DeliverGoodsDetailFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
        View selectExpressView;
        View scanImg;
        View functionBtn;

        protected InnerUnbinder(T target) {
            super(target);
        }

        @Override
        protected void unbind(T target) {
            // The parent's bindings are released first, in the reverse order from bind.
            super.unbind(target);
            target.deliverGoodsList = null;
            target.scanExpressEdit = null;
            target.nameTv = null;
            target.addressLabel = null;
            target.phoneLabel = null;
            target.remarkLable = null;
            target.orderLabel = null;
            // Clearing the listener drops the anonymous class's captured reference to the
            // fragment.
            selectExpressView.setOnClickListener(null);
            target.selectExpressTv = null;
            target.totalAmountLabel = null;
            scanImg.setOnClickListener(null);
            functionBtn.setOnClickListener(null);
        }
    }
}
