/*
 * Binds the views of an AllocateProductActivity layout into the activity's fields and wires their
 * click handlers, on top of what the PermissionActivity binder already binds. bind looks up each
 * view by id, casts it into the target field, and keeps every view that gets a listener in the
 * InnerUnbinder. That unbinder's unbind later clears those listeners and nulls the fields, so bind
 * must run before unbind.
 */
package com.selriria.shopforce.fragment.allocate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionActivity$$ViewBinder;

public class AllocateProductActivity$$ViewBinder<T extends AllocateProductActivity>
        extends com.selriria.shopforce.fragment.PermissionActivity$$ViewBinder<T> {
    /**
     * Required lookups fail when their view is absent: send button, counts, list and receive
     * label. Optional lookups leave the field null and skip the listener, so one binder serves
     * layouts with or without the title, import, scan, back and clear views.
     */
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The parent binder creates its unbinder through createUnbinder, and this class overrides
        // that method, so the cast holds.
        InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
        View view;
        View view1;
        target.sendText = finder.castView(finder.findOptionalView(source, R.id.send_text, null), R.id.send_text, "field 'sendText'");
        target.allocateNum = finder.castView(finder.findRequiredView(source, R.id.allocate_num, "field 'allocateNum'"), R.id.allocate_num, "field 'allocateNum'");
        target.allocateSku = finder.castView(finder.findRequiredView(source, R.id.allocate_num_sku, "field 'allocateSku'"), R.id.allocate_num_sku, "field 'allocateSku'");
        // The description names both the field and the method, so a failed lookup reports both
        // uses of this view.
        view = finder.findRequiredView(source, R.id.allocate_save, "field 'allocateSave' and method 'saveClick'");
        target.allocateSave = finder.castView(view, R.id.allocate_save, "field 'allocateSave'");
        // Kept so unbind can detach the listener later; by then the target's field has already
        // been nulled.
        unbinder.allocateSaveView = view;
        // A debouncing listener drops clicks that arrive right after another, so one tap on save
        // starts a single saveClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveClick();
            }
        });
        target.productRecyclerView = finder.castView(finder.findRequiredView(source, R.id.product_recyclerview, "field 'productRecyclerView'"), R.id.product_recyclerview, "field 'productRecyclerView'");
        target.receiveTxt = finder.castView(finder.findRequiredView(source, R.id.receive_txt, "field 'receiveTxt'"), R.id.receive_txt, "field 'receiveTxt'");
        target.titleView = finder.castView(finder.findOptionalView(source, R.id.title, null), R.id.title, "field 'titleView'");
        view1 = finder.findOptionalView(source, R.id.import_txt, null);
        target.importBtn = finder.castView(view1, R.id.import_txt, "field 'importBtn'");
        // Only a present view gets a listener and is stored, which is why unbind null-checks
        // importView, scanView, backView and clearView.
        if(view1 != null) {
            view1 = unbinder.importView = view1;
            view1.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.importClick();
                }
            });
        }
        view1 = finder.findOptionalView(source, R.id.allocate_scan_btn, null);
        target.scanBtn = finder.castView(view1, R.id.allocate_scan_btn, "field 'scanBtn'");
        if(view1 != null) {
            view = unbinder.scanView = view1;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    ((AllocateProductActivity)target).onClickScanBtn();
                }
            });
        }
        target.applyNum = finder.castView(finder.findOptionalView(source, R.id.apply_num, null), R.id.apply_num, "field 'applyNum'");
        target.deliveryNum = finder.castView(finder.findOptionalView(source, R.id.delivery_num, null), R.id.delivery_num, "field 'deliveryNum'");
        // back_img and clear_btn have no target field; only their click listeners are bound.
        view = finder.findOptionalView(source, R.id.back_img, null);
        if(view != null) {
            unbinder.backView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.backClick();
                }
            });
        }
        View view2 = finder.findOptionalView(source, R.id.clear_btn, null);
        if(view2 != null) {
            unbinder.clearView = view2;
            view2.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickClear();
                }
            });
        }
        return unbinder;
    }


    @Override
    protected InnerUnbinder<T> createUnbinder(T paramT) {
        return new InnerUnbinder<T>(paramT);
    }


    /**
     * Holds the views that received listeners so the binding can be undone.
     */
    public static class InnerUnbinder<T extends com.selriria.shopforce.fragment.allocate.AllocateProductActivity>
            extends com.selriria.shopforce.fragment.PermissionActivity$$ViewBinder.InnerUnbinder<T> {

        View allocateSaveView;

        View backView;

        View clearView;

        View importView;

        View scanView;

        protected InnerUnbinder(T paramT) {
            super(paramT);
        }


        /**
         * Runs the parent unbind first, then nulls every field this binder set and removes the
         * listeners. allocateSaveView is not null-checked because bind finds it as a required
         * view.
         */
        @Override
        protected void unbind(T paramT) {
            super.unbind(paramT);

            paramT.sendText = null;
            paramT.allocateNum = null;
            paramT.allocateSku = null;
            this.allocateSaveView.setOnClickListener(null);
            paramT.allocateSave = null;
            paramT.productRecyclerView = null;
            paramT.receiveTxt = null;
            paramT.titleView = null;
            if(this.importView != null)
                this.importView.setOnClickListener(null);
            paramT.importBtn = null;
            if(this.scanView != null)
                this.scanView.setOnClickListener(null);
            paramT.scanBtn = null;
            paramT.applyNum = null;
            paramT.deliveryNum = null;
            if(this.backView != null)
                this.backView.setOnClickListener(null);

            if(this.clearView != null)
                this.clearView.setOnClickListener(null);
        }
    }
}
