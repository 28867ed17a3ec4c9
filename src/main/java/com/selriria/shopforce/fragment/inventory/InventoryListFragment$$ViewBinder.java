/*
 * Binds the inventory list fragment's views and click handlers for ButterKnife, then undoes that
 * binding. bind first lets the PermissionFragment binder do its part, then finds each view by id,
 * stores it on the fragment, and wires debounced clicks to the fragment's handlers. Views that are
 * optional may be absent from the layout, so their listeners are attached only when found. The
 * returned InnerUnbinder keeps each clicked view so that unbind can detach its listener and clear
 * the fragment's fields.
 */
package com.selriria.shopforce.fragment.inventory;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class InventoryListFragment$$ViewBinder<T extends com.selriria.shopforce.fragment.inventory.InventoryListFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The cast relies on super.bind returning the object made by createUnbinder, which this class
    // overrides to build the subclass below.
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleView' and method 'onTitleClicked'");
    target.mTitleView = finder.castView(view, R.id.title, "field 'mTitleView'");
    unbinder.titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTitleClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.stock_list_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.stock_list_listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.stock_list_empty_img, "field 'listEmptyImg'");
    target.listEmptyImg = finder.castView(view, R.id.stock_list_empty_img, "field 'listEmptyImg'");
    // findOptionalView yields null when the layout lacks the id, so the field may end up null and
    // the listener below is skipped.
    view = finder.findOptionalView(source, R.id.order_search, null);
    target.orderSearch = finder.castView(view, R.id.order_search, "field 'orderSearch'");
    if (view != null) {
      unbinder.orderSearchView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onSearchBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.search_info_layout, null);
    target.searchInfoLayout = finder.castView(view, R.id.search_info_layout, "field 'searchInfoLayout'");
    view = finder.findOptionalView(source, R.id.search_info_txt, null);
    target.searchTxt = finder.castView(view, R.id.search_info_txt, "field 'searchTxt'");
    view = finder.findOptionalView(source, R.id.search_info_close, null);
    target.searchCloseImg = finder.castView(view, R.id.search_info_close, "field 'searchCloseImg'");
    if (view != null) {
      unbinder.searchCloseView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.searchCloseClick();
        }
      });
    }
    // createInventoryBtn is declared as a plain View, so no cast is needed.
    view = finder.findOptionalView(source, R.id.stock_list_add_btn, null);
    target.createInventoryBtn = view;
    if (view != null) {
      unbinder.addStockBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onAddStockBtnClicked();
        }
      });
    }
    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds only the views that received click listeners, so unbind can remove exactly those.
   */
  protected static class InnerUnbinder<T extends com.selriria.shopforce.fragment.inventory.InventoryListFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    View titleView;
    View orderSearchView;
    View searchCloseView;
    View addStockBtnView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * The title view is required and always bound, so only the optional views need null checks
     * before their listeners are detached.
     */
    @Override protected void unbind(T target) {
      super.unbind(target);

      titleView.setOnClickListener(null);
      target.mTitleView = null;
      target.mListView = null;
      target.listEmptyImg = null;
      if (orderSearchView != null) {
        orderSearchView.setOnClickListener(null);
      }
      target.orderSearch = null;
      target.searchInfoLayout = null;
      target.searchTxt = null;
      if (searchCloseView != null) {
        searchCloseView.setOnClickListener(null);
      }
      target.searchCloseImg = null;
      if (addStockBtnView != null) {
        addStockBtnView.setOnClickListener(null);
      }
      target.createInventoryBtn = null;
    }
  }
}
