/*
 * Attaches the bankcard return screen's views and click handlers to a BankcardReturnFragment, on
 * top of the PermissionFragment binder. bind calls the parent first and then looks up eight fields
 * and two buttons by id. The buttons are kept on the unbinder because the fragment has no fields
 * for them. unbind clears the parent's bindings, then the eight fields, and then detaches both
 * click listeners.
 */
package com.selriria.shopforce.fragment.order;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.NonSoftInputEditText;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class BankcardReturnFragment$$ViewBinder<T extends BankcardReturnFragment>
    extends PermissionFragment$$ViewBinder<T> {

    /**
     * Extends the parent unbinder with the two click-only buttons, because unbind must reach them
     * to detach their listeners.
     */
    protected static class InnerUnbinder<T extends BankcardReturnFragment>
        extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
        View cancelBtn;
        View confirmBtn;

        protected InnerUnbinder(T target) {
            super(target);
        }

        @Override
        protected void unbind(T target) {
            // Parent bindings are cleared before this class's own fields.
            super.unbind(target);
            target.titleLabel = null;
            target.originalRefNoView = null;
            target.originalVoucherNoView = null;
            target.onlineBtn = null;
            target.offlineBtn = null;
            target.amountInput = null;
            target.refNoInput = null;
            target.voucherNoInput = null;

            // Detaching the listeners means the anonymous listeners, which capture the target, are
            // no longer held by the views.
            cancelBtn.setOnClickListener(null);
            confirmBtn.setOnClickListener(null);
        }
    }

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The cast relies on super.bind returning the unbinder made by createUnbinder, which this
        // class overrides to produce an InnerUnbinder; any other unbinder type would make it throw
        // ClassCastException.
        InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);

        View view;
        // Each field is found and then cast to its declared type; the quoted description names the
        // field in the exception raised when the id is missing from source or the view has the
        // wrong type.
        view = finder.findRequiredView(source, R.id.bankcard_return_title_label, "field 'titleLabel'");
        target.titleLabel = finder.castView(view, R.id.bankcard_return_title_label, "field 'titleLabel'");
        view = finder.findRequiredView(source, R.id.bankcard_return_original_ref_no, "field 'originalRefNoView'");
        target.originalRefNoView = finder.castView(view, R.id.bankcard_return_original_ref_no, "field 'originalRefNoView'");
        view = finder.findRequiredView(source, R.id.bankcard_return_original_voucher_no, "field 'originalVoucherNoView'");
        target.originalVoucherNoView = finder.castView(view, R.id.bankcard_return_original_voucher_no, "field 'originalVoucherNoView'");
        view = finder.findRequiredView(source, R.id.card_pay_online_btn, "field 'onlineBtn'");
        target.onlineBtn = finder.castView(view, R.id.card_pay_online_btn, "field 'onlineBtn'");
        view = finder.findRequiredView(source, R.id.card_pay_offline_btn, "field 'offlineBtn'");
        target.offlineBtn = finder.castView(view, R.id.card_pay_offline_btn, "field 'offlineBtn'");
        view = finder.findRequiredView(source, R.id.pay_return_amount_input, "field 'amountInput'");
        target.amountInput = finder.castView(view, R.id.pay_return_amount_input, "field 'amountInput'");
        view = finder.findRequiredView(source, R.id.pay_return_ref_no_input, "field 'refNoInput'");
        target.refNoInput = finder.castView(view, R.id.pay_return_ref_no_input, "field 'refNoInput'");
        view = finder.findRequiredView(source, R.id.pay_return_voucher_no_code_input, "field 'voucherNoInput'");
        target.voucherNoInput = finder.castView(view, R.id.pay_return_voucher_no_code_input, "field 'voucherNoInput'");
        // Only the click handler needs this button, so the view is stored on the unbinder rather
        // than on the target.
        view = finder.findRequiredView(source, R.id.bankcard_return_cancel_btn, "method 'onClickCancel'");
        unbinder.cancelBtn = view;
        // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap triggers
        // onClickCancel once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCancel();
            }
        });
        view = finder.findRequiredView(source, R.id.bankcard_return_confirm_btn, "method 'onClickConfirm'");
        unbinder.confirmBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickConfirm();
            }
        });
        return unbinder;
    }

    /**
     * The override makes the parent create this subclass's unbinder, which the cast in bind
     * requires.
     */
    @Override
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }
}
