/*
 * Binds the stock-loss detail screen's views and click handlers to the activity, and undoes that
 * binding later. bind looks up each required view in the source and casts it into the target's
 * fields. It keeps the two clickable views on an InnerUnbinder and gives them debounced listeners
 * that call modifyClick and backClick. The returned unbinder clears those fields and listeners,
 * and it can do this only once.
 */
package com.selriria.shopforce.fragment.inventroyLoss;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;

public class StockLossDetailActivity$$ViewBinder<T extends StockLossDetailActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created first so that each clickable view can be recorded on it as soon
        // as it is found.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        target.stockLossNum = finder.castView(finder.findRequiredView(source, R.id.stock_loss_num, "field 'stockLossNum'"), R.id.stock_loss_num, "field 'stockLossNum'");
        target.amountTotal = finder.castView(finder.findRequiredView(source, R.id.amount_total, "field 'amountTotal'"), R.id.amount_total, "field 'amountTotal'");
        target.differList = finder.castView(finder.findRequiredView(source, R.id.differ_list, "field 'differList'"), R.id.differ_list, "field 'differList'");
        // modify_text is both a field and a click target, so it is looked up once and the same
        // view is cast into the field and given the listener.
        view = finder.findRequiredView(source, R.id.modify_text, "field 'modifyTxt' and method 'modifyClick'");
        target.modifyTxt = finder.castView(view, R.id.modify_text, "field 'modifyTxt'");
        unbinder.modifyTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.modifyClick();

            }
        });
        // differ_back only triggers a method and has no field, so the unbinder's reference is the
        // only way to clear its listener later.
        view = finder.findRequiredView(source, R.id.differ_back, "method 'backClick'");
        unbinder.differBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backClick();

            }
        });
        return unbinder;
    }

    /**
     * A factory kept separate so that subclasses can supply their own unbinder.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends StockLossDetailActivity> implements Unbinder {
        private T target;
        View modifyTextView;
        View differBackView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target is set to null after unbinding, so a second unbind call reaches this
            // check and throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.stockLossNum = null;
            target.amountTotal = null;
            target.differList = null;
            // Listeners are removed through the stored views because the target has no field for
            // differ_back.
            modifyTextView.setOnClickListener(null);
            target.modifyTxt = null;
            differBackView.setOnClickListener(null);
        }
    }
}
