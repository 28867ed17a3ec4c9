/*
 * Butter Knife view binding for SKUSearchResultFragment, built on top of the base fragment's
 * binder. bind first lets the superclass bind its views and create the unbinder. It then looks up
 * the tips text and the bottom button container as required views and gives the optional
 * add-shelves view a debounced click. InnerUnbinder remembers that clicked view, so unbind can
 * detach its listener after the parent's unbind runs and the two fields are cleared.
 */
package com.selriria.shopforce.fragment.inventory;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;

public class SKUSearchResultFragment$$ViewBinder<T extends SKUSearchResultFragment> extends BaseInventoryDetailsFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The cast depends on the createUnbinder override below returning this file's InnerUnbinder.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.inventory_details_shelves_tips, "field 'tipsView'");
    target.tipsView = finder.castView(view, R.id.inventory_details_shelves_tips, "field 'tipsView'");
    view = finder.findRequiredView(source, R.id.inventory_details_bottom_control, "field 'buttonContainer'");
    target.buttonContainer = finder.castView(view, R.id.inventory_details_bottom_control, "field 'buttonContainer'");
    // This view is looked up as optional, so a layout without add-shelves skips the click wiring
    // instead of failing, which matches @Optional on onClickAddShelves.
    view = finder.findOptionalView(source, R.id.inventory_details_add_shelves, null);
    if (view != null) {
      unbinder.inventoryDetailsAddShelvesView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickAddShelves();
        }
      });
    }
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends SKUSearchResultFragment> extends BaseInventoryDetailsFragment$$ViewBinder.InnerUnbinder<T> {
    /**
     * Kept so unbind can remove the click listener; it stays null when the optional view was
     * absent.
     */
    View inventoryDetailsAddShelvesView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      super.unbind(target);

      target.tipsView = null;
      target.buttonContainer = null;

      if (inventoryDetailsAddShelvesView != null) {
        inventoryDetailsAddShelvesView.setOnClickListener(null);
      }
    }
  }
}
