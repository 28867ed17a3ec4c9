/*
 * Adds the auto-number button to the bindings the parent binder makes and wires its click to
 * onClickAutoFillIn on the fragment. bind lets the parent build the unbinder through
 * createUnbinder, then stores the button in it. Unbinding runs the parent's teardown first and
 * then removes the button's click listener.
 */
package com.selriria.shopforce.fragment.allocate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.ProductCountInputFragment$$ViewBinder;

public class AllocateCountInputFragment$$ViewBinder<T extends AllocateCountInputFragment> extends ProductCountInputFragment$$ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The cast works because createUnbinder below returns this class's InnerUnbinder.
        InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.auto_number_btn, "method 'onClickAutoFillIn'");
        unbinder.autoNumberBtn = view;
        //noinspection Convert2Lambda
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickAutoFillIn();
            }
        });

        return unbinder;
    }

    @Override
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends AllocateCountInputFragment> extends ProductCountInputFragment$$ViewBinder.InnerUnbinder<T> {
        View autoNumberBtn;

        protected InnerUnbinder(T target) {
            super(target);
        }

        @Override
        protected void unbind(T target) {
            super.unbind(target);

            // Removing the listener drops the view's reference to the target fragment.
            autoNumberBtn.setOnClickListener(null);
        }
    }
}
