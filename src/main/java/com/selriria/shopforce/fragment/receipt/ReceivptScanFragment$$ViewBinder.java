/*
 * Binds the receipt scan fragment's views and click handlers to its fields, after the parent
 * binder has done its own binding, and returns an unbinder that undoes the work. bind looks up
 * each required view by id and casts it into the matching fragment field. For the expand and close
 * views it also installs debouncing click listeners that call the fragment's handlers. Those two
 * views are stored on the unbinder so their listeners can be cleared later, which means unbind
 * only works after bind has filled them.
 */
package com.selriria.shopforce.fragment.receipt;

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

public class ReceivptScanFragment$$ViewBinder<T extends ReceivptScanFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Reusing the parent's unbinder keeps the parent's bindings, and this class adds its own view
    // references to that same object.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.inventory_scan_container, "field 'mScanContainer'");
    target.mScanContainer = finder.castView(view, R.id.inventory_scan_container, "field 'mScanContainer'");
    // The description names both the field and the click method, so an error about a missing view
    // says which of them needed it.
    view = finder.findRequiredView(source, R.id.inventory_scan_list_expand_view, "field 'mExpandView' and method 'onClickListExpand'");
    target.mExpandView = finder.castView(view, R.id.inventory_scan_list_expand_view, "field 'mExpandView'");
    // Kept so unbind can remove the click listener from this exact view instance.
    unbinder.expandView = view;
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
    // The close button is wired only to a click method and has no fragment field, so the
    // unbinder's reference is the only handle for clearing its listener.
    view = finder.findRequiredView(source, R.id.inventory_scan_fragment_close_btn, "method 'onClickCloseBtn'");
    unbinder.closeButton = view;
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
   * Holds the two views that got click listeners; the package-private fields let bind fill them in
   * directly.
   */
  protected static class InnerUnbinder<T extends ReceivptScanFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    View expandView;

    View closeButton;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // The parent clears its bindings first. Then the fragment's fields are set to null so the
      // fragment no longer points at the old view hierarchy.
      super.unbind(target);
      target.mScanContainer = null;

      expandView.setOnClickListener(null);
      target.mExpandView = null;

      target.mProductListView = null;
      target.mSkuNoView = null;
      target.mRealCountView = null;
      target.mTitleView = null;

      closeButton.setOnClickListener(null);
    }
  }
}
