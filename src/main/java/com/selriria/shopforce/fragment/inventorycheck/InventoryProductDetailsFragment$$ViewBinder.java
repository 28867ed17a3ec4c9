/*
 * Binds the views of InventoryProductDetailsFragment's layout onto the fragment's fields, after
 * the parent binder has bound its own. It wires the rack label and the two stock tabs to debounced
 * click handlers that call the fragment's methods. The unbinder keeps those three clickable views
 * so that unbind can detach their listeners before it nulls the fragment fields.
 */
package com.selriria.shopforce.fragment.inventorycheck;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class InventoryProductDetailsFragment$$ViewBinder<T extends InventoryProductDetailsFragment>
        extends PermissionFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The parent binds first. The cast relies on the parent's bind returning the unbinder made
        // by createUnbinder, which this class overrides below to build its own InnerUnbinder.
        InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

        // findRequiredView fails with the quoted description if the id is absent from source, and
        // castView converts the view to the field's declared type.
        target.productImageView = finder.castView(finder.findRequiredView(source, R.id.product_img, "field 'productImageView'"), R.id.product_img, "field 'productImageView'");
        target.skuView = finder.castView(finder.findRequiredView(source, R.id.sku_view, "field 'skuView'"), R.id.sku_view, "field 'skuView'");
        target.nameView = finder.castView(finder.findRequiredView(source, R.id.product_name_view, "field 'nameView'"), R.id.product_name_view, "field 'nameView'");
        target.priceView = finder.castView(finder.findRequiredView(source, R.id.price_view, "field 'priceView'"), R.id.price_view, "field 'priceView'");
        target.viewModeSwitch = finder.castView(finder.findRequiredView(source, R.id.sku_name_switcher, "field 'viewModeSwitch'"), R.id.sku_name_switcher, "field 'viewModeSwitch'");
        // One lookup serves both the field and the click handler. The same View is stored on the
        // unbinder so that unbind can clear its listener later.
        View view = finder.findRequiredView(source, R.id.recommend_shelves_label, "field 'recommandShelvesView' and method 'recommendClick'");
        target.recommandShelvesView = finder.castView(view, R.id.recommend_shelves_label, "field 'recommandShelvesView'");
        unbinder.recommendView = view;
        // DebouncingOnClickListener ignores further taps that arrive before the previous one has
        // been handled, so a quick double tap calls recommendClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.recommendClick();
            }
        });
        target.rgModeSwitch = finder.castView(finder.findRequiredView(source, R.id.rg_mode, "field 'rgModeSwitch'"), R.id.rg_mode, "field 'rgModeSwitch'");
        target.rbList = finder.castView(finder.findRequiredView(source, R.id.rb_list, "field 'rbList'"), R.id.rb_list, "field 'rbList'");
        target.rbMatrix = finder.castView(finder.findRequiredView(source, R.id.rb_matrix, "field 'rbMatrix'"), R.id.rb_matrix, "field 'rbMatrix'");
        target.detailsView = finder.castView(finder.findRequiredView(source, R.id.details_view, "field 'detailsView'"), R.id.details_view, "field 'detailsView'");
        target.rvListView = finder.castView(finder.findRequiredView(source, R.id.list_data, "field 'rvListView'"), R.id.list_data, "field 'rvListView'");
        target.llListMode = finder.castView(finder.findRequiredView(source, R.id.ll_list_mode, "field 'llListMode'"), R.id.ll_list_mode, "field 'llListMode'");
        // The local and neighbour stock tabs follow the same pattern as the rack label: bind the
        // field, remember the view, then attach a debounced handler.
        view = finder.findRequiredView(source, R.id.local_inventroy, "field 'localInventory' and method 'setLocalInventoryClick'");
        target.localInventory = finder.castView(view, R.id.local_inventroy, "field 'localInventory'");
        unbinder.localInventoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setLocalInventoryClick();
            }
        });

        view = finder.findRequiredView(source, R.id.neighbor_inventory, "field 'neighborInventory' and method 'setNeighborInventoryClick'");
        target.neighborInventory = finder.castView(view, R.id.neighbor_inventory, "field 'neighborInventory'");
        unbinder.neighborInventoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setNeighborInventoryClick();
            }
        });
        return unbinder;
    }

    /**
     * Returning the subclass gives bind the extra view fields to fill.
     */
    @Override
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * The three view fields are assigned only in bind, so unbind expects a completed bind before
     * it runs.
     */
    protected static class InnerUnbinder<T extends InventoryProductDetailsFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
        View recommendView;
        View localInventoryView;
        View neighborInventoryView;

        protected InnerUnbinder(T target) {
            super(target);
        }

        @Override
        protected void unbind(T target) {
            // Parent bindings are released first. Then every field this binder set is nulled, so
            // the fragment holds no references to its views.
            super.unbind(target);
            target.productImageView = null;
            target.skuView = null;
            target.nameView = null;
            target.priceView = null;
            target.viewModeSwitch = null;

            // Clearing the listener drops the anonymous listener's reference to the fragment,
            // which it captured as target.
            recommendView.setOnClickListener(null);
            target.recommandShelvesView = null;

            target.rgModeSwitch = null;
            target.rbList = null;
            target.rbMatrix = null;

            target.detailsView = null;

            target.rvListView = null;

            target.llListMode = null;

            localInventoryView.setOnClickListener(null);
            target.localInventory = null;
            neighborInventoryView.setOnClickListener(null);
            target.neighborInventory = null;
        }
    }
}
