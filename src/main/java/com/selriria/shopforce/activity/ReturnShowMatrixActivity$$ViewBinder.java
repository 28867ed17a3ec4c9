/*
 * Connects the activity's back and save views to its onClick handler and returns an unbinder that
 * detaches them. bind looks up each required view by id and stores it in the unbinder. It then
 * attaches a debouncing listener that passes the clicked view to target.onClick. unbind clears
 * both listeners and drops the target, so the bindings can be released only once.
 */
package com.selriria.shopforce.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;

public class ReturnShowMatrixActivity$$ViewBinder<T extends ReturnShowMatrixActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.tv_goback, "method 'onClick'");
        unbinder.tvGobackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.bt_save, "method 'onClick'");
        unbinder.btSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends ReturnShowMatrixActivity> implements Unbinder {
        private T target;

        View tvGobackView;
        View btSaveView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target doubles as the bound flag: it is nulled after the listeners are cleared,
            // so a second unbind throws instead of touching views that are already detached.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Subclasses can override this to release more bindings; the target argument is not read
         * here.
         */
        protected void unbind(T target) {
            tvGobackView.setOnClickListener(null);
            btSaveView.setOnClickListener(null);
        }
    }
}
