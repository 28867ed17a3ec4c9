/*
 * Binds the views and click handlers of the allocate scan screen on top of the views bound by the
 * permission-fragment binder. bind looks up each required view by id and assigns it to the target
 * field, and wires two click handlers that call back into the fragment. The views that carry
 * listeners are kept in InnerUnbinder so that unbind can detach them after the target's fields are
 * cleared.
 */
package com.selriria.shopforce.fragment.allocate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class AllocateScanFragment$$ViewBinder<T extends AllocateScanFragment>
        extends PermissionFragment$$ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, final T target, Object source) {
        // The cast holds only if super.bind returns the object made by createUnbinder, which this
        // class overrides to build the subclass unbinder.
        AllocateScanFragment$$ViewBinder.InnerUnbinder unbinder = (AllocateScanFragment$$ViewBinder.InnerUnbinder) super.bind(finder, target, source);

        // findRequiredView fails the bind when the id is absent from the layout; castView then
        // converts the view to the field's declared type.
        target.mScanContainer = finder.castView(finder.findRequiredView(
                source, R.id.inventory_scan_container, "field 'mScanContainer'"), R.id.inventory_scan_container, "field 'mScanContainer'");
        View view;
        view = finder.findRequiredView(
            source, R.id.inventory_scan_list_expand_view, "field 'mExpandView' and method 'onClickListExpand'");
        target.mExpandView = finder.castView(view, R.id.inventory_scan_list_expand_view, "field 'mExpandView'");
        // Kept on the unbinder because unbind must detach this listener, and the target field
        // pointing to the same view is nulled first.
        unbinder.listExpandView = view;
        // The debouncing listener drops rapid repeat taps, so a double tap toggles the scan panel
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClickListExpand();
          }
        });
        target.mProductListView = finder.castView(finder.findRequiredView(
                source, R.id.inventory_scan_list_view, "field 'mProductListView'"), R.id.inventory_scan_list_view, "field 'mProductListView'");
        target.mSkuNoView = finder.castView(finder.findRequiredView(
                source, R.id.inventory_scan_sku_no, "field 'mSkuNoView'"), R.id.inventory_scan_sku_no, "field 'mSkuNoView'");
        target.mRealCountView = finder.castView(finder.findRequiredView(
                source, R.id.inventory_scan_real_count, "field 'mRealCountView'"), R.id.inventory_scan_real_count, "field 'mRealCountView'");
        target.mTitleView = finder.castView(finder.findRequiredView(
                source, R.id.inventory_scan_shelve_title, "field 'mTitleView'"), R.id.inventory_scan_shelve_title, "field 'mTitleView'");

        view = finder.findRequiredView(
            source, R.id.inventory_scan_fragment_close_btn, "method 'onClickCloseBtn'");
        // The close button has no target field, so the unbinder's reference is the only way to
        // reach it later.
        unbinder.closeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClickCloseBtn();
          }
        });

        return unbinder;
    }

    /**
     * Supplies the subclass unbinder so this binder's two extra listener views have somewhere to
     * be stored.
     */
    @Override protected AllocateScanFragment$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new AllocateScanFragment$$ViewBinder.InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends AllocateScanFragment>
            extends PermissionFragment$$ViewBinder.InnerUnbinder<T>
    {
        View closeBtnView;
        View listExpandView;

        protected InnerUnbinder(T target) {
            super(target);
        }

        /**
         * Lets the parent binder release its own bindings first, then clears this screen's fields
         * and both click listeners so the fragment can be collected.
         */
        @Override
        protected void unbind(T target) {
            super.unbind(target);

            target.mScanContainer = null;
            listExpandView.setOnClickListener(null);
            target.mExpandView = null;
            target.mProductListView = null;
            target.mSkuNoView = null;
            target.mRealCountView = null;
            target.mTitleView = null;
            closeBtnView.setOnClickListener(null);
        }
    }
}
