/*
 * Binds the fragment's views and click handlers after the parent binder has run, and undoes both
 * on unbind. bind looks up each view in source, casts it into the matching target field, and
 * attaches debouncing click listeners that call the fragment's handler methods. The views that
 * carry listeners are kept in InnerUnbinder so that unbind can detach them. Required views make
 * the bind fail when they are absent. order_search and search_info_close may be missing, so their
 * listeners and their later cleanup are guarded by null checks.
 */
package com.selriria.shopforce.fragment.allocate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class BaseAllocateListFragment$$ViewBinder<T extends com.selriria.shopforce.fragment.allocate.BaseAllocateListFragment> extends com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // super.bind creates the unbinder through createUnbinder below, so the cast to this class's
    // InnerUnbinder holds.
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleView' and method 'titleClick'");
    target.mTitleView = finder.castView(view, R.id.title, "field 'mTitleView'");
    unbinder.titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.titleClick();
      }
    });
    target.allocateList = finder.castView(finder.findRequiredView(source, R.id.allocate_list, "field 'allocateList'"), R.id.allocate_list, "field 'allocateList'");
    target.noAllocateImg = finder.castView(finder.findRequiredView(source, R.id.no_allocate_img, "field 'noAllocateImg'"), R.id.no_allocate_img, "field 'noAllocateImg'");
    // The optional lookup returns null when the layout lacks the view, which leaves orderSearch
    // null and skips the listener.
    view = finder.findOptionalView(source, R.id.order_search, null);
    target.orderSearch = finder.castView(view, R.id.order_search, "field 'orderSearch'");
    if (view != null) {
      unbinder.orderSearchView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.searchClick();
        }
      });
    }
    target.searchTxt = finder.castView(finder.findRequiredView(source, R.id.search_info_txt, "field 'searchTxt'"), R.id.search_info_txt, "field 'searchTxt'");
    target.searchInfoLayout = finder.findRequiredView(source, R.id.search_info_layout, "field 'searchInfoLayout'");
    // This view is required even though scanClick is marked optional, so a layout without
    // scan_layout fails to bind.
    view = finder.findRequiredView(source, R.id.scan_layout, "field 'txtScan'");
    target.txtScan = finder.castView(view, R.id.scan_layout, "field 'txtScan'");
    unbinder.scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanClick();
      }
    });
    // No field is bound for the close button; only its click handler is attached.
    view = finder.findOptionalView(source, R.id.search_info_close, null);
    if (view != null) {
      unbinder.searchCloseView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.searchCloseClick();
        }
      });
    }
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  public static class InnerUnbinder<T extends com.selriria.shopforce.fragment.allocate.BaseAllocateListFragment> extends com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    /**
     * These views are kept only to remove their click listeners in unbind; an optional view that
     * was absent stays null here.
     */
    View titleView;

    View orderSearchView;

    View scanView;

    View searchCloseView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // The parent's bindings are released first, then this class's listeners and fields.
      super.unbind(target);
      titleView.setOnClickListener(null);
      target.mTitleView = null;
      target.allocateList = null;
      target.noAllocateImg = null;
      if (orderSearchView != null) {
        orderSearchView.setOnClickListener(null);
      }
      target.orderSearch = null;
      target.searchTxt = null;
      target.searchInfoLayout = null;
      scanView.setOnClickListener(null);
      target.txtScan = null;
      if (searchCloseView != null) {
        searchCloseView.setOnClickListener(null);
      }
    }
  }
}
