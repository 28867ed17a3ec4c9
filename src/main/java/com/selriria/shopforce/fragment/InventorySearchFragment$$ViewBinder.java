/*
 * Wires InventorySearchFragment's three views to its fields and handlers: bind looks up each
 * required view by id, casts it into the matching field, and attaches listeners that call
 * skuEditClick on an editor action and search on a click. The InnerUnbinder it returns keeps the
 * two views that got listeners, so unbind can detach them and clear the fields. bind must run on
 * an inflated layout, and unbind may run only once.
 */
package com.selriria.shopforce.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;

public class InventorySearchFragment$$ViewBinder<T extends InventorySearchFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description if the id is missing from the layout, so
    // binding stops here rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.sku_edit, "field 'skuEdit' and method 'skuEditClick'");
    target.skuEdit = finder.castView(view, R.id.sku_edit, "field 'skuEdit'");
    unbinder.skuEditView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.skuEditClick();
      }
    });
    target.inventoryList = finder.castView(finder.findRequiredView(source, R.id.inventory_list, "field 'inventoryList'"), R.id.inventory_list, "field 'inventoryList'");
    view = finder.findRequiredView(source, R.id.search_txt, "field 'searchTxt' and method 'search'");
    target.searchTxt = finder.castView(view, R.id.search_txt, "field 'searchTxt'");
    unbinder.searchTxtView = view;
    // The debouncing listener filters out rapid repeat clicks, so a double tap normally starts a
    // single search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.search();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the target and the listener-bearing views between bind and unbind.
   */
  protected static class InnerUnbinder<T extends InventorySearchFragment> implements Unbinder {
    private T target;

    View skuEditView;

    View searchTxtView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Removes the listeners before nulling the fields, so the views stop calling back into the
     * fragment once its references are gone.
     */
    protected void unbind(T target) {
      ((TextView) skuEditView).setOnEditorActionListener(null);
      target.skuEdit = null;
      target.inventoryList = null;
      searchTxtView.setOnClickListener(null);
      target.searchTxt = null;
    }
  }
}
