/*
 * Adds the save button to the parent binder's bindings and wires its debounced click to saveClick
 * on the activity. bind takes the unbinder the parent builds through createUnbinder, stores the
 * button in it, and relies on the override here to make the cast hold. Unbinding runs the parent's
 * teardown first. It then detaches the button's listener so the button no longer refers to the
 * activity.
 */
package com.selriria.shopforce.fragment.allocate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;

public class AllocateDeliveryActivity$$ViewBinder<T extends AllocateDeliveryActivity> extends AllocateProductActivity$$ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.allocate_save, "method 'saveClick'");
        unbinder.allocateSave = view;
        //noinspection Convert2Lambda
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.saveClick();
            }
        });

        return unbinder;
    }

    @Override
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends AllocateDeliveryActivity> extends AllocateProductActivity$$ViewBinder.InnerUnbinder<T> {
        View allocateSave;

        protected InnerUnbinder(T target) {
            super(target);
        }

        @Override
        protected void unbind(T target) {
            super.unbind(target);

            // Clearing the listener drops the button's reference to the activity, so a click
            // cannot reach a finished screen.
            allocateSave.setOnClickListener(null);
        }
    }
}
