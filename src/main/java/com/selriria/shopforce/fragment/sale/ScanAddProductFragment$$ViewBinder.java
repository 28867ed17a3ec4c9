/*
 * Binds the scan fragment's views after the parent binder has done its own binding. Four required
 * views are looked up and cast into the fragment's fields, the list-expand view is wired to
 * onClickListExpand, and the input button, which a layout may omit, is wired to onClickInputBtn
 * only when present. The views carrying click listeners are kept on the unbinder, so unbind can
 * null the fields and detach those listeners. createUnbinder supplies that subclass, which bind
 * relies on when it casts the result of super.bind.
 */
package com.selriria.shopforce.fragment.sale;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class ScanAddProductFragment$$ViewBinder<T extends ScanAddProductFragment> extends PermissionFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The cast holds because createUnbinder below is what the parent binder uses to build this
        // unbinder.
        InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.capture_layout, "field 'mScanContainer'");
        target.mScanContainer = finder.castView(view, R.id.capture_layout, "field 'mScanContainer'");
        view = finder.findRequiredView(source, R.id.product_list_view, "field 'mProductListView'");
        target.mProductListView = finder.castView(view, R.id.product_list_view, "field 'mProductListView'");
        view = finder.findRequiredView(source, R.id.scan_sku_no, "field 'mSkuNoView'");
        target.mSkuNoView = finder.castView(view, R.id.scan_sku_no, "field 'mSkuNoView'");
        view = finder.findRequiredView(source, R.id.total_amount, "field 'mTotalAmountView'");
        target.mTotalAmountView = finder.castView(view, R.id.total_amount, "field 'mTotalAmountView'");
        // The quoted text only names the target in the error raised when the view is missing from
        // the layout.
        view = finder.findRequiredView(source, R.id.scan_list_expand_view, "method 'onClickListExpand'");
        unbinder.listExpandView = view;
        // ButterKnife's debouncing listener drops a repeated click that arrives before the
        // previous one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickListExpand();
            }
        });
        // An optional lookup returns null instead of failing, so layouts without the input button
        // still bind.
        view = finder.findOptionalView(source, R.id.input_btn, null);
        if (view != null) {
            unbinder.inputBtnView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.onClickInputBtn();
                }
            });
        }
        return unbinder;
    }

    @Override protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends ScanAddProductFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
        View listExpandView;
        View inputBtnView;

        protected InnerUnbinder(T target) {
            super(target);
        }

        @Override protected void unbind(T target) {
            super.unbind(target);

            target.mScanContainer = null;
            target.mProductListView = null;
            target.mSkuNoView = null;
            target.mTotalAmountView = null;

            // listExpandView is always set by bind because its lookup is required, so no null
            // check is needed here.
            listExpandView.setOnClickListener(null);

            // Mirrors the optional lookup in bind: the field stays null when the layout has no
            // input button.
            if (inputBtnView != null) {
                inputBtnView.setOnClickListener(null);
            }
        }
    }
}
