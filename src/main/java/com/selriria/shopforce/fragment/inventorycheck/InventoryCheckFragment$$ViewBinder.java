/*
 * Connects InventoryCheckFragment to its layout. After the parent binder has handled its own
 * views, it fills skuInput and wires the scan button to onClickScanBtn, and the returned unbinder
 * undoes both.
 */
package com.selriria.shopforce.fragment.inventorycheck;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class InventoryCheckFragment$$ViewBinder<T extends InventoryCheckFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The cast relies on the parent bind returning the object built by createUnbinder below.
    InnerUnbinder<T> viewBinding = (InnerUnbinder<T>) super.bind(finder, target, source);
    target.skuInput = finder.castView(finder.findRequiredView(source, R.id.inventory_check_sku_input, "field 'skuInput'"), R.id.inventory_check_sku_input, "field 'skuInput'");
    viewBinding.scanBtnView = finder.findRequiredView(source, R.id.inventory_check_scan_btn, "method 'onClickScanBtn'");
    // A debouncing listener guards against repeated rapid clicks starting the scanner more than
    // once.
    viewBinding.scanBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickScanBtn();
      }
    });
    return viewBinding;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends InventoryCheckFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    /**
     * Kept so that unbind can remove the click listener from the same view it was set on.
     */
    View scanBtnView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * The parent's bindings are released first, then this fragment's field and the scan button
     * listener.
     */
    @Override protected void unbind(T target) {
      super.unbind(target);
      target.skuInput = null;

      scanBtnView.setOnClickListener(null);
    }
  }
}
