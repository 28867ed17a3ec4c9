/*
 * Wires ReturnStockOutActivity's views to its fields and sends every clickable view to
 * target.onClick, after the parent binder has bound the fields it handles. Required views must
 * exist in the layout. Optional ones (title_text, back_img, allocate_cancel, create_btn_layout)
 * may be absent, and in that case they get no listener. InnerUnbinder keeps every view that has a
 * listener so unbind can detach those listeners and null the fields. Each click goes through
 * DebouncingOnClickListener, so a rapid second tap before the next frame is dropped.
 */
package com.selriria.shopforce.fragment.goodsreturn;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionActivity$$ViewBinder;

public class ReturnStockOutActivity$$ViewBinder<T extends ReturnStockOutActivity> extends PermissionActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The cast expects the parent's bind to return the unbinder made by createUnbinder below.
    ReturnStockOutActivity$$ViewBinder.InnerUnbinder unbinder = (ReturnStockOutActivity$$ViewBinder.InnerUnbinder) super.bind(finder, target, source);

    View view;
    // titleText may end up null; the activity checks for that before using it.
    target.titleText = finder.castView(finder.findOptionalView(source, R.id.title_text, null), R.id.title_text, "field 'titleText'");
    target.shopName = finder.castView(finder.findRequiredView(source, R.id.shop_name, "field 'shopName'"), R.id.shop_name, "field 'shopName'");
    target.allocateReason = finder.castView(finder.findRequiredView(source, R.id.allocate_reason, "field 'allocateReason'"), R.id.allocate_reason, "field 'allocateReason'");
    target.allocateNumber = finder.castView(finder.findRequiredView(source, R.id.allocate_number, "field 'allocateNumber'"), R.id.allocate_number, "field 'allocateNumber'");
    target.numberTxt = finder.castView(finder.findRequiredView(source, R.id.number_txt, "field 'numberTxt'"), R.id.number_txt, "field 'numberTxt'");
    target.inputEdit = finder.castView(finder.findRequiredView(source, R.id.input_edit, "field 'inputEdit'"), R.id.input_edit, "field 'inputEdit'");
    // The view is kept in the unbinder so its listener can be removed later, not just the field
    // cleared.
    view = finder.findRequiredView(source, R.id.scan_img, "field 'scanImg'");
    target.scanImg = finder.castView(view, R.id.scan_img, "field 'scanImg'");
    unbinder.scanImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.allocate_next, "field 'allocateNext'");
    target.allocateNext = finder.castView(view, R.id.allocate_next, "field 'allocateNext'");
    unbinder.allocateNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // shopTip is stored as a plain View, so no cast is needed.
    target.shopTip = finder.findRequiredView(source, R.id.ll_shop_stip, "field 'shopTip'");
    // Optional views yield null when missing. The listener and the unbinder reference are set only
    // when the view exists, which is why unbind checks these fields for null.
    view = finder.findOptionalView(source, R.id.back_img, null);
    if (view != null) {
      unbinder.backImgView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.allocate_cancel, null);
    if (view != null) {
      unbinder.allocateCancelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.create_btn_layout, null);
    if (view != null) {
      unbinder.createBtnLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    return unbinder;
  }

  /**
   * Supplies the subclass unbinder so the fields for these extra views exist when bind fills them.
   */
  @Override protected ReturnStockOutActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new ReturnStockOutActivity$$ViewBinder.InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ReturnStockOutActivity> extends PermissionActivity$$ViewBinder.InnerUnbinder<T> {
    View scanImgView;
    View allocateNextView;
    View backImgView;
    View allocateCancelView;
    View createBtnLayoutView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * Parent bindings are released first, then this class's fields. scanImgView and
     * allocateNextView are used without a null check because bind always sets them from required
     * views.
     */
    @Override protected void unbind(T target) {
      super.unbind(target);

      target.titleText = null;
      target.shopName = null;
      target.allocateReason = null;
      target.allocateNumber = null;
      target.numberTxt = null;
      target.inputEdit = null;
      scanImgView.setOnClickListener(null);
      target.scanImg = null;
      allocateNextView.setOnClickListener(null);
      target.allocateNext = null;
      target.shopTip = null;
      if (backImgView != null) {
        backImgView.setOnClickListener(null);
      }
      if (allocateCancelView != null) {
        allocateCancelView.setOnClickListener(null);
      }
      if (createBtnLayoutView != null) {
        createBtnLayoutView.setOnClickListener(null);
      }
    }
  }
}
