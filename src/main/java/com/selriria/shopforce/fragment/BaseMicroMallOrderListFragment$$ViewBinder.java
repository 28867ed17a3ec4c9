/*
 * Binds the order-list fragment's views on top of what PermissionFragment$$ViewBinder binds, and
 * undoes that on unbind. The title and search views are looked up as optional and may come back
 * null, while the empty-state image and the list are required. The title view is kept in
 * InnerUnbinder so that unbind can detach its click listener.
 */
package com.selriria.shopforce.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.DrawableCenterTextView;
import com.selriria.shopforce.customView.DrawableClickableTextView;
import com.selriria.shopforce.customView.slm.PullToRefreshSLMRecyclerView;

public class BaseMicroMallOrderListFragment$$ViewBinder<T extends BaseMicroMallOrderListFragment>
    extends PermissionFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    view = finder.findOptionalView(source, R.id.query_order_title, null);
    target.queryOrderTitle = finder.castView(view, R.id.query_order_title, "field 'queryOrderTitle'");
    if (view != null) {
      unbinder.queryOrderTitleView = view;
      // A debounced listener routes title taps to orderTitleClick, which opens the category popup.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.orderTitleClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.search_info_layout, null);
    target.searchTxt = finder.castView(view, R.id.search_info_layout, "field 'searchTxt'");
    // Required lookups make binding fail if the layout lacks these views, unlike the optional
    // lookups above.
    view = finder.findRequiredView(source, R.id.no_order_data_img, "field 'noDataView'");
    target.noDataView = finder.castView(view, R.id.no_order_data_img, "field 'noDataView'");
    view = finder.findRequiredView(source, R.id.order_list_view, "field 'orderList'");
    target.orderList = finder.castView(view, R.id.order_list_view, "field 'orderList'");
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    // Supplies this class's unbinder, which bind casts to and which clears the fields bound here.
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends BaseMicroMallOrderListFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    View queryOrderTitleView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // Parent fields are released first; then the title listener is removed and the four fields
      // bound here are set to null, so the fragment keeps no views after unbinding.
      super.unbind(target);
      if (queryOrderTitleView != null) {
        queryOrderTitleView.setOnClickListener(null);
      }
      target.queryOrderTitle = null;
      target.searchTxt = null;
      target.noDataView = null;
      target.orderList = null;


    }
  }
}
