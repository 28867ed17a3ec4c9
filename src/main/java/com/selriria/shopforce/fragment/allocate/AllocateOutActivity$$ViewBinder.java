/*
 * Binds AllocateOutActivity's fields and click handlers on top of the parent activity binder,
 * whose bindings run first. Required views must exist. The optional back and cancel views get a
 * listener only when present, and both route to backClick. InnerUnbinder keeps every view that
 * received a listener, so unbind can detach those listeners and null the bound fields.
 */
package com.selriria.shopforce.fragment.allocate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionActivity$$ViewBinder;

public class AllocateOutActivity$$ViewBinder<T extends AllocateOutActivity> extends PermissionActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The cast holds because createUnbinder below is overridden, so super.bind builds this
    // subclass.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.shop_name, "field 'shopName'");
    target.shopName = finder.castView(view, R.id.shop_name, "field 'shopName'");
    view = finder.findRequiredView(source, R.id.allocate_num, "field 'allocateNum'");
    target.allocateNum = finder.castView(view, R.id.allocate_num, "field 'allocateNum'");
    view = finder.findRequiredView(source, R.id.input_edit, "field 'inputEdit'");
    target.inputEdit = finder.castView(view, R.id.input_edit, "field 'inputEdit'");
    view = finder.findRequiredView(source, R.id.allocate_save, "field 'allocateSave'");
    target.allocateSave = finder.castView(view, R.id.allocate_save, "field 'allocateSave'");
    // The description names both the field and the click method, so a missing view reports both
    // uses.
    view = finder.findRequiredView(source, R.id.allocate_next, "field 'allocateNext' and method 'nextClick'");
    target.allocateNext = finder.castView(view, R.id.allocate_next, "field 'allocateNext'");
    // Kept so unbind can remove the listener later.
    unbinder.nextView = view;
    // The debouncing listener ignores rapid repeat clicks, so nextClick is not started twice by a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.nextClick();
      }
    });
    // A null description makes the lookup optional; layouts without this view simply skip the
    // binding.
    view = finder.findOptionalView(source, R.id.back_img, null);
    if (view != null) {
      unbinder.backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.backClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.allocate_cancel, null);
    if (view != null) {
      unbinder.cancelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.backClick();
        }
      });
    }
    // The scan view is bound only for its click; no activity field receives it.
    view = finder.findRequiredView(source, R.id.scan_img, "method 'onClickScanBtn'");
    unbinder.scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickScanBtn();
      }
    });
    return unbinder;
  }

  /**
   * Overridden so the parent's bind creates an unbinder that can hold this class's views.
   */
  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AllocateOutActivity> extends PermissionActivity$$ViewBinder.InnerUnbinder<T> {
    View nextView;

    View backView;

    View cancelView;

    View scanView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * Parent bindings are cleared first. nextView and scanView came from required lookups and so
     * are used without a null check, while the optional views are checked.
     */
    @Override protected void unbind(T target) {
      super.unbind(target);

      target.shopName = null;
      target.allocateNum = null;
      target.inputEdit = null;
      target.allocateSave = null;
      target.allocateNext = null;

      nextView.setOnClickListener(null);
      if (backView != null) {
        backView.setOnClickListener(null);
      }
      if (cancelView != null) {
        cancelView.setOnClickListener(null);
      }
      scanView.setOnClickListener(null);
    }
  }
}
