/*
 * Wires CouponListFragment's layout views into its fields and click handlers, and later undoes
 * that wiring. bind lets the parent binder bind its own views first, then looks up each required
 * view by id, casts it into the target field, and attaches click listeners for cancel and confirm.
 * The two clickable views are kept in the unbinder so that unbind can detach their listeners and
 * null every field this binder set.
 */
package com.selriria.shopforce.fragment.sale;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class CouponListFragment$$ViewBinder<T extends CouponListFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast only succeeds if super.bind returns this class's InnerUnbinder, which
    // createUnbinder below builds.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    target.listView = finder.castView(finder.<View>findRequiredView(source, R.id.promotion_listview, "field 'listView'"), R.id.promotion_listview, "field 'listView'");
    View view;
    // One lookup serves both the field and the click method, and the view is also stored in the
    // unbinder so its listener can be cleared later.
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onClickCancel'");
    target.cancelBtn = finder.castView(view, R.id.cancel_btn, "field 'cancelBtn'");
    unbinder.cancelView = view;
    // The debouncing listener filters rapid repeat taps, so a double tap does not call the handler
    // twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'onClickConfirm'");
    target.confirmBtn = finder.castView(view, R.id.confirm_btn, "field 'confirmBtn'");
    unbinder.confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
    // centerFlag is declared as a plain View, so it needs no cast.
    target.centerFlag = finder.findRequiredView(source, R.id.center_flag, "field 'centerFlag'");
    target.emptyView = finder.castView(finder.<View>findRequiredView(source, R.id.emptyView, "field 'emptyView'"), R.id.emptyView, "field 'emptyView'");
    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CouponListFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    View cancelView;

    View confirmView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * The parent's views are released first. The listeners are then removed through the stored
     * views, because those views are held here rather than on the target.
     */
    @Override protected void unbind(final T target) {
      super.unbind(target);
      target.listView = null;

      cancelView.setOnClickListener(null);
      target.cancelBtn = null;

      confirmView.setOnClickListener(null);
      target.confirmBtn = null;

      target.centerFlag = null;
      target.emptyView = null;
    }
  }
}
