/*
 * Binds the stock-up scan fragment's views and clicks for Butter Knife, on top of the permission
 * fragment's bindings. bind lets the parent bind its own views first, then looks up each required
 * view by id and casts it into the fragment's field. It also hooks the expand arrow and the back
 * arrow to the fragment's handlers through debouncing click listeners. The clickable views are
 * kept in InnerUnbinder so unbind can detach their listeners and null the fields again.
 */
package com.selriria.shopforce.fragment.micromallorder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class StockUpScanFragment$$ViewBinder<T extends StockUpScanFragment> extends PermissionFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The cast holds only while the parent's bind returns the unbinder built by createUnbinder
        // below, which is why that method is overridden here.
        InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
        // findRequiredView fails if the id is absent from the layout, and the quoted text names
        // the field in that error.
        target.stockUpList = finder.castView(finder.findRequiredView(source, R.id.stock_up_scan_list_view, "field 'stockUpList'"), R.id.stock_up_scan_list_view, "field 'stockUpList'");
        target.searchSkuLabel = finder.castView(finder.findRequiredView(source, R.id.scan_sku_no, "field 'searchSkuLabel'"), R.id.scan_sku_no, "field 'searchSkuLabel'");
        target.scanNumLabel = finder.castView(finder.findRequiredView(source, R.id.scan_real_count, "field 'scanNumLabel'"), R.id.scan_real_count, "field 'scanNumLabel'");
        target.mScanContainer = finder.castView(finder.findRequiredView(source, R.id.stock_up_scan_container, "field 'mScanContainer'"), R.id.stock_up_scan_container, "field 'mScanContainer'");
        // One lookup serves both the field and the click handler, and the view is kept on the
        // unbinder so its listener can be removed later.
        View view = finder.findRequiredView(source, R.id.scan_list_expand_view, "field 'scanListExpandView' and method 'onClickListExpand'");
        target.scanListExpandView = finder.castView(view, R.id.scan_list_expand_view, "field 'scanListExpandView'");
        unbinder.listExpandView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListExpand();
            }
        });
        // The back arrow has only a click binding, so no fragment field is set.
        view = finder.findRequiredView(source, R.id.order_back_arrow, "method 'oderBackClick'");
        unbinder.orderBackArrowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.oderBackClick();
            }
        });
        return unbinder;
    }

    @Override
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends StockUpScanFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
        View listExpandView;
        View orderBackArrowView;

        protected InnerUnbinder(T target) {
            super(target);
        }

        @Override
        protected void unbind(T target) {
            super.unbind(target);

            target.stockUpList = null;
            target.searchSkuLabel = null;
            target.scanNumLabel = null;
            target.mScanContainer = null;
            // Clearing the listeners drops the anonymous listeners that hold the fragment.
            listExpandView.setOnClickListener(null);
            target.scanListExpandView = null;
            orderBackArrowView.setOnClickListener(null);
        }
    }
}
