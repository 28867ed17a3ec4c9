/*
 * Looks up each view that EncodeInfoFragment needs in the given source, stores it in the
 * fragment's fields, and wires five click listeners to the fragment's handler methods. bind first
 * calls the parent binder. That call returns the unbinder made by createUnbinder below, so the
 * parent's bindings are done first and the cast to InnerUnbinder holds. The unbinder keeps each
 * clicked view so that unbind can later detach those listeners and null the fragment's fields.
 */
package com.selriria.shopforce.fragment.collectencode;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class EncodeInfoFragment$$ViewBinder<T extends EncodeInfoFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The cast only holds because createUnbinder in this class returns InnerUnbinder; any override
    // of createUnbinder must keep returning this type.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    // findRequiredView throws if the id is absent from the layout, so every view bound here must
    // exist; the description string names the field and method for that error.
    view = finder.findRequiredView(source, R.id.fold_image, "field 'foldImage' and method 'foldImgClick'");
    target.foldImage = finder.castView(view, R.id.fold_image, "field 'foldImage'");
    unbinder.foldImgView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not run
    // foldImgClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.foldImgClick();
      }
    });
    target.noText = finder.castView(finder.findRequiredView(source, R.id.no_text, "field 'noText'"), R.id.no_text, "field 'noText'");
    target.title = finder.castView(finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    target.orderTime = finder.castView(finder.findRequiredView(source, R.id.order_time, "field 'orderTime'"), R.id.order_time, "field 'orderTime'");
    target.operateMan = finder.castView(finder.findRequiredView(source, R.id.operate_man, "field 'operateMan'"), R.id.operate_man, "field 'operateMan'");
    target.skuNum = finder.castView(finder.findRequiredView(source, R.id.sku_num, "field 'skuNum'"), R.id.sku_num, "field 'skuNum'");
    target.productNum = finder.castView(finder.findRequiredView(source, R.id.product_num, "field 'productNum'"), R.id.product_num, "field 'productNum'");
    target.remark = finder.castView(finder.findRequiredView(source, R.id.remark, "field 'remark'"), R.id.remark, "field 'remark'");
    target.encodeProductList = finder.castView(finder.findRequiredView(source, R.id.encode_product_list, "field 'encodeProductList'"), R.id.encode_product_list, "field 'encodeProductList'");
    view = finder.findRequiredView(source, R.id.edit_info, "field 'editBtn' and method 'editClick'");
    target.editBtn = view;
    unbinder.editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editClick();
      }
    });
    view = finder.findRequiredView(source, R.id.order_info_edit, "field 'titleEditBtn' and method 'titleEdit'");
    target.titleEditBtn = view;
    unbinder.titleEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.titleEdit();
      }
    });
    view = finder.findRequiredView(source, R.id.delete_btn, "field 'deleteBtn' and method 'deleteClick'");
    target.deleteBtn = view;
    unbinder.deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteClick();
      }
    });
    // order_edit has a click handler but no field, so only the unbinder holds this view; without
    // it the listener could not be cleared in unbind.
    view = finder.findRequiredView(source, R.id.order_edit, "method 'editOrderInfo'");
    unbinder.editOrderInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editOrderInfo();
      }
    });
    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends EncodeInfoFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    View foldImgView;
    View editView;
    View titleEditView;
    View deleteView;
    View editOrderInfoView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * Calls the parent first, then clears each listener and nulls the matching field;
     * editOrderInfoView only has its listener cleared because the fragment has no field for it.
     */
    @Override protected void unbind(T target) {
      super.unbind(target);
      foldImgView.setOnClickListener(null);
      target.foldImage = null;
      target.noText = null;
      target.title = null;
      target.orderTime = null;
      target.operateMan = null;
      target.skuNum = null;
      target.productNum = null;
      target.remark = null;
      target.encodeProductList = null;
      editView.setOnClickListener(null);
      target.editBtn = null;
      titleEditView.setOnClickListener(null);
      target.titleEditBtn = null;
      deleteView.setOnClickListener(null);
      target.deleteBtn = null;
      editOrderInfoView.setOnClickListener(null);
    }
  }
}
