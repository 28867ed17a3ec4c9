/*
 * Wires RefuseRefundFragment's layout to its fields by looking up the reason list, the note edit
 * box and the tips text, and routes clicks on the confirm and cancel views to the fragment's
 * onClick. The two click views are kept in InnerUnbinder so that unbind can clear their listeners
 * along with the fields.
 */
package com.selriria.shopforce.fragment.aftersale;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class RefuseRefundFragment$$ViewBinder<T extends RefuseRefundFragment> extends PermissionFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The cast expects super.bind to return the unbinder made by createUnbinder below.
        InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);

        View view;
        // findRequiredView throws if the id is absent from the layout, naming the field in its
        // message, so a layout missing any of these views fails at bind time.
        view = finder.findRequiredView(source, R.id.refund_reason_list, "field 'refundReasonList'");
        target.refundReasonList = finder.castView(view, R.id.refund_reason_list, "field 'refundReasonList'");
        view = finder.findRequiredView(source, R.id.refund_reason_edit, "field 'refuseReasonEdit'");
        target.refuseReasonEdit = finder.castView(view, R.id.refund_reason_edit, "field 'refuseReasonEdit'");
        view = finder.findRequiredView(source, R.id.tips_tv, "field 'tipsTv'");
        target.tipsTv = finder.castView(view, R.id.tips_tv, "field 'tipsTv'");
        view = finder.findRequiredView(source, R.id.confirm_tv, "method 'onClick'");
        unbinder.viewConfirmTv = view;
        // DebouncingOnClickListener drops further clicks until the current one has been handled,
        // so a fast double tap does not call onClick twice at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.cancel_tv, "method 'onClick'");
        unbinder.viewCancelTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        return unbinder;
    }

    @Override
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends RefuseRefundFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {

        View viewConfirmTv;
        View viewCancelTv;

        protected InnerUnbinder(T target) {
            super(target);
        }

        @Override
        protected void unbind(T target) {
            super.unbind(target);
            target.refundReasonList = null;
            target.refuseReasonEdit = null;
            target.tipsTv = null;
            // Clearing the listeners drops their captured reference to the fragment.
            viewConfirmTv.setOnClickListener(null);
            viewCancelTv.setOnClickListener(null);
        }
    }
}
