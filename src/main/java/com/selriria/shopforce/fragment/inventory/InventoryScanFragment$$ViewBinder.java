/*
 * Wires the scan fragment's views to its fields and click handlers, then undoes that wiring. bind
 * first lets the parent binder bind its own views and return the unbinder. It then finds each
 * required view in source, casts it into the matching fragment field, and gives the expand and
 * close views debounced click listeners that call back into the fragment. The unbinder keeps those
 * two clicked views, so unbind can clear their listeners and null every field after the parent has
 * unbound its part.
 */
package com.selriria.shopforce.fragment.inventory;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class InventoryScanFragment$$ViewBinder<T extends InventoryScanFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The cast expects super.bind to return the object built by createUnbinder below, so both
    // binders share one unbinder.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.inventory_scan_container, "field 'mScanContainer'");
    target.mScanContainer = finder.castView(view, R.id.inventory_scan_container, "field 'mScanContainer'");
    view = finder.findRequiredView(source, R.id.inventory_scan_list_expand_view, "field 'mExpandView' and method 'onClickListExpand'");
    target.mExpandView = finder.castView(view, R.id.inventory_scan_list_expand_view, "field 'mExpandView'");
    // The view is also stored on the unbinder, because unbind nulls the fragment field but still
    // has to reach the view to detach its listener.
    unbinder.listExpandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListExpand();
      }
    });
    view = finder.findRequiredView(source, R.id.inventory_scan_list_view, "field 'mProductListView'");
    target.mProductListView = finder.castView(view, R.id.inventory_scan_list_view, "field 'mProductListView'");
    view = finder.findRequiredView(source, R.id.inventory_scan_sku_no, "field 'mSkuNoView'");
    target.mSkuNoView = finder.castView(view, R.id.inventory_scan_sku_no, "field 'mSkuNoView'");
    view = finder.findRequiredView(source, R.id.inventory_scan_real_count, "field 'mRealCountView'");
    target.mRealCountView = finder.castView(view, R.id.inventory_scan_real_count, "field 'mRealCountView'");
    view = finder.findRequiredView(source, R.id.inventory_scan_shelve_title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.inventory_scan_shelve_title, "field 'mTitleView'");
    // The close button has no field on the fragment; it is looked up only to attach the click
    // handler, so its description names just the method.
    view = finder.findRequiredView(source, R.id.inventory_scan_fragment_close_btn, "method 'onClickCloseBtn'");
    unbinder.closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloseBtn();
      }
    });
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Adds the two listener-bearing views to the parent's unbinder so they can be released together
   * with the parent's bindings.
   */
  protected static class InnerUnbinder<T extends InventoryScanFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    View listExpandView;

    View closeButtonView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      super.unbind(target);
      target.mScanContainer = null;
      // Listeners are cleared through the stored views, since the fragment no longer holds these
      // views after its fields are nulled.
      listExpandView.setOnClickListener(null);
      target.mExpandView = null;
      target.mProductListView = null;
      target.mSkuNoView = null;
      target.mRealCountView = null;
      target.mTitleView = null;
      closeButtonView.setOnClickListener(null);
    }
  }
}
