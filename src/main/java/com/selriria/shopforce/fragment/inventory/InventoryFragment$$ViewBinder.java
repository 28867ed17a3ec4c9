/*
 * Binds the three optional views of InventoryFragment for ButterKnife. Each id is looked up with
 * findOptionalView, so a layout without that view leaves its field null instead of failing. The
 * returned InnerUnbinder holds the target until unbind sets the same three fields back to null.
 */
package com.selriria.shopforce.fragment.inventory;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.OrderSearchView;

public class InventoryFragment$$ViewBinder<T extends InventoryFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findOptionalView(source, R.id.inventory_details_nav_bar, null);
    target.mNavBar = finder.castView(view, R.id.inventory_details_nav_bar, "field 'mNavBar'");
    view = finder.findOptionalView(source, R.id.search_view, null);
    target.orderSearchView = finder.castView(view, R.id.search_view, "field 'orderSearchView'");
    view = finder.findOptionalView(source, R.id.inventory_layout, null);
    target.inventoryLayout = finder.castView(view, R.id.inventory_layout, "field 'inventoryLayout'");
    return unbinder;
  }

  /**
   * Subclasses can override this to supply an unbinder that also clears fields of their own.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends InventoryFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target reference is dropped after the first unbind, so any later call throws instead
      // of clearing the fields a second time.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mNavBar = null;
      target.orderSearchView = null;
      target.inventoryLayout = null;
    }
  }
}
