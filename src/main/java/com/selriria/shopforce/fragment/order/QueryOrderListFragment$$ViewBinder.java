/*
 * Connects the order-list fragment's views and click handlers to its fields, building on the
 * binding the permission fragment base already does. bind lets the superclass bind first, then
 * casts the unbinder it returns to this class's InnerUnbinder. It looks up the two required views
 * and the optional ones. For each clickable view it finds, it stores the view in the unbinder and
 * attaches a debouncing listener that calls the matching fragment method. unbind reverses this: it
 * nulls the fragment's view fields and removes the listeners from the stored views.
 */
package com.selriria.shopforce.fragment.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.DrawableCenterTextView;
import com.selriria.shopforce.customView.DrawableClickableTextView;
import com.selriria.shopforce.customView.slm.PullToRefreshSLMRecyclerView;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class QueryOrderListFragment$$ViewBinder<T extends QueryOrderListFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The cast holds only if the superclass bind builds its unbinder through createUnbinder, which
    // this class overrides to return an InnerUnbinder.
    QueryOrderListFragment$$ViewBinder.InnerUnbinder unbinder = (QueryOrderListFragment$$ViewBinder.InnerUnbinder) super.bind(finder, target, source);

    // findRequiredView is used for the list and the empty-data image, so a layout lacking either
    // makes binding throw with the quoted field description. The other views use findOptionalView
    // and may leave their field null.
    target.queryOrderList = finder.castView(finder.findRequiredView(
        source, R.id.order_list_view, "field 'queryOrderList'"), R.id.order_list_view, "field 'queryOrderList'");
    target.noDataView = finder.castView(finder.findRequiredView(
        source, R.id.no_order_data_img, "field 'noDataView'"), R.id.no_order_data_img, "field 'noDataView'");
    target.unuploadCountView = finder.castView(finder.findOptionalView(
        source, R.id.query_order_unupload_count, null), R.id.query_order_unupload_count, "field 'unuploadCountView'");
    target.viewModeFlag = finder.castView(finder.findOptionalView(
        source, R.id.query_order_mode_switcher, null), R.id.query_order_mode_switcher, "field 'viewModeFlag'");
    View view;
    // A clickable optional view is kept in the unbinder only when it is present, so unbind removes
    // exactly the listeners that were attached.
    view = finder.findOptionalView(source, R.id.query_order_title, null);
    target.queryOrderTitle = finder.castView(view, R.id.query_order_title, "field 'queryOrderTitle'");
    if (view != null) {
      unbinder.orderTitleView = view;
      // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
      // handled, so a rapid double tap calls orderTitleClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.orderTitleClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.order_search, null);
    target.orderSearch = finder.castView(view, R.id.order_search, "field 'orderSearch'");
    if (view != null) {
      unbinder.orderSearchView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.queryOrderByOrderNo();
        }
      });
    }
    target.searchTxt = finder.castView(finder.findOptionalView(
        source, R.id.search_info_layout, null), R.id.search_info_layout, "field 'searchTxt'");
    // shopcar_title and scan_layout have no matching field; only their click listeners are bound.
    view = finder.findOptionalView(source, R.id.shopcar_title, null);
    if (view != null) {
      unbinder.shopcarTitleView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.categoryClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.scan_layout, null);
    if (view != null) {
      unbinder.scanLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.scanClick();
        }
      });
    }
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the clickable views found during bind. Each stays null when its optional view was
   * absent, which the null checks in unbind rely on.
   */
  protected static class InnerUnbinder<T extends QueryOrderListFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    View orderTitleView;
    View orderSearchView;
    View shopcarTitleView;
    View scanLayoutView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      // Base-class bindings are released first. This class then nulls its own fields so the
      // fragment no longer holds its views.
      super.unbind(target);

      target.queryOrderList = null;
      target.noDataView = null;
      target.unuploadCountView = null;
      target.viewModeFlag = null;

      if (orderTitleView != null) {
        orderTitleView.setOnClickListener(null);
      }
      target.queryOrderTitle = null;

      if (orderSearchView != null) {
        orderSearchView.setOnClickListener(null);
      }
      target.orderSearch = null;
      target.searchTxt = null;

      if (shopcarTitleView != null) {
        shopcarTitleView.setOnClickListener(null);
      }
      if (scanLayoutView != null) {
        scanLayoutView.setOnClickListener(null);
      }
    }
  }
}
