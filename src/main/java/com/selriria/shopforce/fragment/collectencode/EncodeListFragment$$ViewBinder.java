/*
 * Binds EncodeListFragment's add button, search icon, order list and empty-state image from the
 * source views, and routes add-button clicks to addClick. Only the add button gets a listener, so
 * it is the only view the unbinder keeps. unbind calls the parent first, detaches that listener
 * and nulls the four fields.
 */
package com.selriria.shopforce.fragment.collectencode;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class EncodeListFragment$$ViewBinder<T extends EncodeListFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The parent binder runs first and returns the unbinder from createUnbinder, which is why this
    // cast to InnerUnbinder holds.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.encode_add, "field 'encodeAdd' and method 'addClick'");
    target.encodeAdd = finder.castView(view, R.id.encode_add, "field 'encodeAdd'");
    unbinder.addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addClick();
      }
    });
    // The search icon is bound as a field only; no click handler is attached to it here.
    target.encodeSearch = finder.castView(finder.findRequiredView(source, R.id.encode_search, "field 'encodeSearch'"), R.id.encode_search, "field 'encodeSearch'");
    target.encodeList = finder.castView(finder.findRequiredView(source, R.id.encode_list, "field 'encodeList'"), R.id.encode_list, "field 'encodeList'");
    target.noEncodeImg = finder.castView(finder.findRequiredView(source, R.id.no_encode_img, "field 'noEncodeImg'"), R.id.no_encode_img, "field 'noEncodeImg'");
    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends EncodeListFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    View addView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      super.unbind(target);
      addView.setOnClickListener(null);
      target.encodeAdd = null;
      target.encodeSearch = null;
      target.encodeList = null;
      target.noEncodeImg = null;
    }
  }
}
