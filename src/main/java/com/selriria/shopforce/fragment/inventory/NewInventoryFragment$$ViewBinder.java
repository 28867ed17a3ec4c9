/*
 * Binds the inventory form's widgets from a layout into the fields of a NewInventoryFragment and
 * routes clicks on its back, submit and cancel views to the fragment's handlers. bind first lets
 * the parent binder bind the inherited views and create the unbinder through createUnbinder, then
 * looks up each view of this screen. InnerUnbinder keeps the clickable views, so unbinding can
 * remove their listeners after the parent's cleanup and null every field this class set.
 */
package com.selriria.shopforce.fragment.inventory;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

/**
 * Adds this screen's bindings on top of those of PermissionFragment$$ViewBinder, for any subclass
 * of NewInventoryFragment.
 */
public class NewInventoryFragment$$ViewBinder<T extends NewInventoryFragment>
    extends PermissionFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The parent's bind gets its unbinder from the createUnbinder override below, so the cast to
    // this class's InnerUnbinder holds.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    // A required lookup fails with an error naming the quoted member when the layout lacks the id,
    // so all eleven form views must exist in every layout used.
    view = finder.findRequiredView(source, R.id.new_inventory_store_name, "field 'mStoreName'");
    target.mStoreName = finder.castView(view, R.id.new_inventory_store_name, "field 'mStoreName'");
    view = finder.findRequiredView(source, R.id.new_inventory_time, "field 'mCreateTime'");
    target.mCreateTime = finder.castView(view, R.id.new_inventory_time, "field 'mCreateTime'");
    view = finder.findRequiredView(source, R.id.new_inventory_product_type_label, "field 'mProductTypeLabel'");
    target.mProductTypeLabel = finder.castView(view, R.id.new_inventory_product_type_label, "field 'mProductTypeLabel'");
    view = finder.findRequiredView(source, R.id.new_inventory_product_type, "field 'mProductType'");
    target.mProductType = finder.castView(view, R.id.new_inventory_product_type, "field 'mProductType'");
    view = finder.findRequiredView(source, R.id.new_inventory_inventory_type_label, "field 'mInventoryTypeLabel'");
    target.mInventoryTypeLabel = finder.castView(view, R.id.new_inventory_inventory_type_label, "field 'mInventoryTypeLabel'");
    view = finder.findRequiredView(source, R.id.new_inventory_inventory_type, "field 'mInventoryType'");
    target.mInventoryType = finder.castView(view, R.id.new_inventory_inventory_type, "field 'mInventoryType'");
    view = finder.findRequiredView(source, R.id.product_category_label, "field 'mProductCategoryLabel'");
    target.mProductCategoryLabel = finder.castView(view, R.id.product_category_label, "field 'mProductCategoryLabel'");
    view = finder.findRequiredView(source, R.id.product_category, "field 'mProductCategory'");
    target.mProductCategory = finder.castView(view, R.id.product_category, "field 'mProductCategory'");
    view = finder.findRequiredView(source, R.id.inventory_good_section_label, "field 'mGoodSectionLabel'");
    target.mGoodSectionLabel = finder.castView(view, R.id.inventory_good_section_label, "field 'mGoodSectionLabel'");
    view = finder.findRequiredView(source, R.id.inventory_good_section, "field 'mGoodSection'");
    target.mGoodSection = finder.castView(view, R.id.inventory_good_section, "field 'mGoodSection'");
    view = finder.findRequiredView(source, R.id.new_inventory_remark, "field 'mRemarkEdit'");
    target.mRemarkEdit = finder.castView(view, R.id.new_inventory_remark, "field 'mRemarkEdit'");
    // The back image is optional, so mBackBtn may stay null and the listener and unbinder slot are
    // set only when the view exists.
    view = finder.findOptionalView(source, R.id.stock_check_back_img, null);
    target.mBackBtn = finder.castView(view, R.id.stock_check_back_img, "field 'mBackBtn'");
    if (view != null) {
      unbinder.backView = view;
      // The debouncing listener drops rapid repeat clicks, so a double tap calls the handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickBackBtn();
        }
      });
    }
    // The submit view is required and is bound both as a field and as the click source for
    // onSubmitClicked.
    view = finder.findRequiredView(source, R.id.new_inventory_submit_btn, "field 'mSubmitBtn' and method 'onSubmitClicked'");
    target.mSubmitBtn = finder.castView(view, R.id.new_inventory_submit_btn, "field 'mSubmitBtn'");
    // Kept so unbind can detach the listener later.
    unbinder.submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClicked();
      }
    });
    view = finder.findOptionalView(source, R.id.tv_page_title, null);
    target.tvPageTitle = finder.castView(view, R.id.tv_page_title, "field 'tvPageTitle'");
    // The cancel button gets a click handler but no field, and is skipped on layouts without it.
    view = finder.findOptionalView(source, R.id.new_inventory_cancel_btn, null);
    if (view != null) {
      unbinder.cancelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCancelClicked();
        }
      });
    }
    return unbinder;
  }

  /**
   * Supplies the subclass unbinder that the parent's bind returns.
   */
  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the views that got listeners, since the fragment has no field for the cancel view.
   */
  protected static class InnerUnbinder<T extends NewInventoryFragment> extends
      PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    View cancelView;

    View submitView;

    View backView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * Parent cleanup runs first, then each field set in bind is cleared; back and cancel are
     * null-checked because they are optional, while submitView is always present after a
     * successful bind.
     */
    @Override
    protected void unbind(T target) {
      super.unbind(target);
      target.mStoreName = null;
      target.mCreateTime = null;
      target.mProductTypeLabel = null;
      target.mProductType = null;
      target.mInventoryTypeLabel = null;
      target.mInventoryType = null;
      target.mProductCategoryLabel = null;
      target.mProductCategory = null;
      target.mGoodSectionLabel = null;
      target.mGoodSection = null;
      target.mRemarkEdit = null;
      if (backView != null) {
        backView.setOnClickListener(null);
      }
      target.mBackBtn = null;
      submitView.setOnClickListener(null);
      target.mSubmitBtn = null;
      target.tvPageTitle = null;
      if (cancelView != null) {
        cancelView.setOnClickListener(null);
      }
    }
  }
}
