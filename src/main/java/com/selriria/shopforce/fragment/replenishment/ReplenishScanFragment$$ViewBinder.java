/*
 * Binds the scan fragment's views to its fields and wires its close button, on top of what the
 * parent binder already sets up. bind first lets the parent binder run and obtain the unbinder
 * through createUnbinder. It then looks up each required view in the source, casts it and stores
 * it on the target. The close button is kept on the unbinder so unbind can detach its listener.
 * Unbinding calls the parent first, then nulls every field bound here.
 */
package com.selriria.shopforce.fragment.replenishment;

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

public class ReplenishScanFragment$$ViewBinder<T extends ReplenishScanFragment>  extends PermissionFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The cast assumes the unbinder returned here is the InnerUnbinder built by the createUnbinder
    // override below.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    // findRequiredView fails with the given description when the id is absent, so every view
    // listed here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.inventory_scan_container, "field 'mScanContainer'");
    target.mScanContainer = finder.castView(view, R.id.inventory_scan_container, "field 'mScanContainer'");
    view = finder.findRequiredView(source, R.id.inventory_scan_list_expand_view, "field 'mExpandView'");
    target.mExpandView = finder.castView(view, R.id.inventory_scan_list_expand_view, "field 'mExpandView'");
    view = finder.findRequiredView(source, R.id.inventory_scan_list_view, "field 'mProductListView'");
    target.mProductListView = finder.castView(view, R.id.inventory_scan_list_view, "field 'mProductListView'");
    view = finder.findRequiredView(source, R.id.inventory_scan_sku_no, "field 'mSkuNoView'");
    target.mSkuNoView = finder.castView(view, R.id.inventory_scan_sku_no, "field 'mSkuNoView'");
    view = finder.findRequiredView(source, R.id.inventory_scan_real_count, "field 'mRealCountView'");
    target.mRealCountView = finder.castView(view, R.id.inventory_scan_real_count, "field 'mRealCountView'");
    view = finder.findRequiredView(source, R.id.inventory_scan_shelve_title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.inventory_scan_shelve_title, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.receiving_delivery_no, "field 'deliveryCountView'");
    target.deliveryCountView = finder.castView(view, R.id.receiving_delivery_no, "field 'deliveryCountView'");
    // The close button is not stored on the target; only its click is routed to onClickCloseBtn,
    // and the view is kept on the unbinder for cleanup.
    view = finder.findRequiredView(source, R.id.inventory_scan_fragment_close_btn, "method 'onClickCloseBtn'");
    unbinder.closeBtnView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched,
    // so a quick double tap reaches onClickCloseBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickCloseBtn();
      }
    });
    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ReplenishScanFragment>
      extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    /**
     * Held only so unbind can remove the click listener that bind installed.
     */
    View closeBtnView;

    protected InnerUnbinder(final T target) {
      super(target);
    }

    /**
     * Parent bindings are released first, then each field bound above, so the fragment must not
     * touch these views after unbinding.
     */
    @Override protected void unbind(T target) {
      super.unbind(target);
      target.mScanContainer = null;
      target.mExpandView = null;
      target.mProductListView = null;
      target.mSkuNoView = null;
      target.mRealCountView = null;
      target.mTitleView = null;
      target.deliveryCountView = null;

      // Clearing the listener drops the anonymous listener that refers back to the target.
      closeBtnView.setOnClickListener(null);
    }
  }
}
