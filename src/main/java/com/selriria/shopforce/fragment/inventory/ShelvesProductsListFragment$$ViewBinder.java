/*
 * Binds the fragment's views and click handlers for Butter Knife, on top of the parent fragment's
 * binder. bind first lets the superclass bind its own views. It then looks up each id in this
 * layout and stores the view in the target's field. For buttons it also attaches a debounced
 * listener that calls the matching fragment method. Views that got listeners are kept in
 * InnerUnbinder, so unbind can detach the listeners and null the fields after the superclass has
 * unbound.
 */
package com.selriria.shopforce.fragment.inventory;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.DrawableClickableTextView;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class ShelvesProductsListFragment$$ViewBinder<T extends ShelvesProductsListFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The cast holds because the superclass gets its unbinder through createUnbinder, which this
    // class overrides to return its own InnerUnbinder.
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);

    View view;
    // An optional lookup returns null when this layout variant lacks the id. The field is then set
    // to null, and no listener or unbinder reference is recorded.
    view = finder.findOptionalView(source, R.id.inventory_products_list_clear_btn, null);
    target.mClearBtn = finder.castView(view, R.id.inventory_products_list_clear_btn, "field 'mClearBtn'");
    if (view != null) {
      unbinder.clearBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickClearBtn();
        }
      });
    }

    view = finder.findOptionalView(source, R.id.inventory_products_list_shelves_name_label, null);
    target.mShelvesName = finder.castView(view, R.id.inventory_products_list_shelves_name_label, "field 'mShelvesName'");
    view = finder.findOptionalView(source, R.id.inventory_products_list_edit_btn, null);
    target.mEditBtn = finder.castView(view, R.id.inventory_products_list_edit_btn, "field 'mEditBtn'");
    if (view != null) {
      unbinder.editBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickEditBtn();
        }
      });
    }

    view = finder.findOptionalView(source, R.id.stock_check_back_img, null);
    target.mBackBtn = finder.castView(view, R.id.stock_check_back_img, "field 'mBackBtn'");
    if (view != null) {
      unbinder.backBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickBack();
        }
      });
    }

    // The save button and the product list are required, so a missing id fails the whole bind
    // instead of leaving a null field. That is why unbind clears the save listener without a null
    // check.
    view = finder.findRequiredView(source, R.id.inventory_products_list_product_save_btn, "field 'mSaveBtn' and method 'saveClick'");
    target.mSaveBtn = finder.castView(view, R.id.inventory_products_list_product_save_btn, "field 'mSaveBtn'");
    unbinder.saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveClick();
      }
    });

    view = finder.findOptionalView(source, R.id.inventory_products_list_product_scan_btn, null);
    target.mScanBtn = finder.castView(view, R.id.inventory_products_list_product_scan_btn, "field 'mScanBtn'");
    if (view != null) {
      unbinder.scanBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickScanButton();
        }
      });
    }

    view = finder.findRequiredView(source, R.id.inventory_products_list_product_list, "field 'mProductListView'");
    target.mProductListView = finder.castView(view, R.id.inventory_products_list_product_list, "field 'mProductListView'");
    view = finder.findOptionalView(source, R.id.inventory_products_list_product_count, null);
    target.mSkuNo = finder.castView(view, R.id.inventory_products_list_product_count, "field 'mSkuNo'");
    view = finder.findOptionalView(source, R.id.inventory_products_list_real_no, null);
    target.mRealNo = finder.castView(view, R.id.inventory_products_list_real_no, "field 'mRealNo'");
    view = finder.findOptionalView(source, R.id.shelves_operator_view, null);
    target.mShelveOperatorView = finder.castView(view, R.id.shelves_operator_view, "field 'mShelveOperatorView'");
    view = finder.findOptionalView(source, R.id.tv_search_key, null);
    target.tvSearchKey = finder.castView(view, R.id.tv_search_key, "field 'tvSearchKey'");
    // The import button has a click handler but no field on the fragment, so only the unbinder
    // keeps a reference to it.
    view = finder.findOptionalView(source, R.id.inventory_products_list_import_btn, null);
    if (view != null) {
      unbinder.importBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickImportBtn();
        }
      });
    }

    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds each view that received a listener, because after the fragment's fields are nulled these
   * are the only references left for removing the listeners.
   */
  protected static class InnerUnbinder<T extends ShelvesProductsListFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    View clearBtnView;

    View editBtnView;

    View backBtnView;

    View saveBtnView;

    View scanBtnView;

    View importBtnView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * The superclass unbind runs first. Each listener is then removed and each bound field set to
     * null, so the fragment keeps no views once its view hierarchy is gone.
     */
    @Override protected void unbind(T target) {
      super.unbind(target);

      if (this.clearBtnView != null) {
        clearBtnView.setOnClickListener(null);
      }
      target.mClearBtn = null;
      target.mShelvesName = null;
      if (this.editBtnView != null) {
        editBtnView.setOnClickListener(null);
      }
      target.mEditBtn = null;
      if (this.backBtnView != null) {
        backBtnView.setOnClickListener(null);
      }
      target.mBackBtn = null;
      saveBtnView.setOnClickListener(null);
      target.mSaveBtn = null;
      if (this.scanBtnView != null) {
        scanBtnView.setOnClickListener(null);
      }
      target.mScanBtn = null;
      target.mProductListView = null;
      target.mSkuNo = null;
      target.mRealNo = null;
      target.mShelveOperatorView = null;
      target.tvSearchKey = null;
      if (this.importBtnView != null) {
        importBtnView.setOnClickListener(null);
      }
    }
  }
}
