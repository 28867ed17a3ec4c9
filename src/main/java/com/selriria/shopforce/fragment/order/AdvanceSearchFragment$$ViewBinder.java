/*
 * Binds AdvanceSearchFragment's views to its layout and releases them again. bind lets the parent
 * binder bind first, then finds each required view by id and casts it into the matching target
 * field. The four removable chips (number, SKU, VIP, RMA) also get a debounced click listener that
 * forwards to clickLayout, and each chip view is kept on the unbinder. unbind uses those stored
 * views to detach the listeners before nulling every field.
 */
package com.selriria.shopforce.fragment.order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class AdvanceSearchFragment$$ViewBinder<T extends AdvanceSearchFragment>
        extends PermissionFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The cast holds only when the parent hands back this InnerUnbinder, the type
        // createUnbinder returns. Calling super first means the parent's views are bound before
        // this class's own.
        InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);
        // If a required id is missing from source, the lookup fails and names the quoted field in
        // its message.
        target.searchView = finder.castView(finder.findRequiredView(source, R.id.search_view,
                "field 'searchView'"), R.id.search_view, "field 'searchView'");
        target.searchInfoLayout = finder.castView(finder.findRequiredView(source,
                R.id.search_info_layout, "field 'searchInfoLayout'"), R.id.search_info_layout,
                "field 'searchInfoLayout'");

        // Each chip is looked up once and then reused for the field, the unbinder record and the
        // listener. The description names both the field and clickLayout because both depend on
        // this id.
        View noView = finder.findRequiredView(source, R.id.no_layout, "field 'nolayout' and method 'clickLayout'");
        target.nolayout = finder.castView(noView, R.id.no_layout, "field 'nolayout'");
        unbinder.noLayoutView = noView;
        // A click that comes right after another one is dropped, so a double tap calls clickLayout
        // only once.
        noView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickLayout(v);
            }
        });

        View skuView = finder.findRequiredView(source, R.id.sku_layout, "field 'skulayout' and method 'clickLayout'");
        target.skulayout = finder.castView(skuView, R.id.sku_layout, "field 'skulayout'");
        unbinder.skuLayoutView = skuView;
        skuView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickLayout(v);
            }
        });

        View vipView = finder.findRequiredView(source, R.id.vip_layout, "field 'viplayout' and method 'clickLayout'");
        target.viplayout = finder.castView(vipView, R.id.vip_layout, "field 'viplayout'");
        unbinder.vipLayoutView = vipView;
        vipView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickLayout(v);
            }
        });

        View rmaView = finder.findRequiredView(source, R.id.rma_layout, "field 'rmalayout' and method 'clickLayout'");
        target.rmalayout = finder.castView(rmaView, R.id.rma_layout, "field 'rmalayout'");
        unbinder.rmaLayoutView = rmaView;
        rmaView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickLayout(v);
            }
        });

        target.startAt = finder.castView(finder.findRequiredView(source, R.id.start_at, "field 'startAt'"),
                R.id.start_at, "field 'startAt'");
        target.endAt = finder.castView(finder.findRequiredView(source, R.id.end_at, "field 'endAt'"),
                R.id.end_at, "field 'endAt'");
        return unbinder;
    }

    /**
     * The four views are package-visible and are set only by bind, so unbind expects bind to have
     * run on this instance.
     */
    protected static class InnerUnbinder<T extends AdvanceSearchFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
        View noLayoutView;
        View skuLayoutView;
        View vipLayoutView;
        View rmaLayoutView;

        protected InnerUnbinder(T target) {
            super(target);
        }

        @Override
        protected void unbind(T target) {
            // The parent clears its own bindings first. Listeners are then removed through the
            // stored views, because the target fields are nulled next to them.
            super.unbind(target);
            target.searchView = null;
            target.searchInfoLayout = null;

            noLayoutView.setOnClickListener(null);
            target.nolayout = null;

            skuLayoutView.setOnClickListener(null);
            target.skulayout = null;

            vipLayoutView.setOnClickListener(null);
            target.viplayout = null;

            rmaLayoutView.setOnClickListener(null);
            target.rmalayout = null;

            target.startAt = null;
            target.endAt = null;
        }
    }

    @Override
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }
}
