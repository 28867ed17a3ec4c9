/*
 * Binds the search fragment's input box and history list on top of the parent binder's own
 * bindings, and clears both fields again on unbind. bind calls the parent first and returns that
 * same unbinder. createUnbinder supplies the subclass unbinder, whose unbind runs the parent's
 * unbind before nulling the two fields here.
 */
package com.selriria.shopforce.fragment.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.ClearableEditText;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class QueryOrderSearchFragment$$ViewBinder<T extends QueryOrderSearchFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The parent binding runs first and its unbinder is reused; the cast expects that object to be
    // this class's InnerUnbinder.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the quoted field
    // name appears in that error.
    view = finder.findRequiredView(source, R.id.inventory_check_sku_input, "field 'inventoryCheckSkuInput'");
    target.inventoryCheckSkuInput = finder.castView(view, R.id.inventory_check_sku_input, "field 'inventoryCheckSkuInput'");
    view = finder.findRequiredView(source, R.id.sku_search_history_list, "field 'skuSearchHistoryList'");
    target.skuSearchHistoryList = finder.castView(view, R.id.sku_search_history_list, "field 'skuSearchHistoryList'");
    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends QueryOrderSearchFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      super.unbind(target);

      // Nulling after the parent unbind leaves the fragment holding no view references once
      // unbound.
      target.inventoryCheckSkuInput = null;
      target.skuSearchHistoryList = null;
    }
  }
}
