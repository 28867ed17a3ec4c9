/*
 * Binds EncodeProductActivity's views. It looks up the recycler view, both count labels and the
 * save button and stores them in the target's fields. It also attaches debounced click listeners
 * that call saveClick and backClick. The returned InnerUnbinder keeps the two clicked views so
 * unbind can detach their listeners and clear the fields. bind must come before unbind, and unbind
 * may run only once.
 */
package com.selriria.shopforce.fragment.collectencode;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.TitleLabel;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class EncodeProductActivity$$ViewBinder<T extends EncodeProductActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The last argument names the field or method that needs the id, and it is used to describe a
    // required view that is missing.
    view = finder.findRequiredView(source, R.id.product_recyclerview, "field 'productRecyclerview'");
    target.productRecyclerview = finder.castView(view, R.id.product_recyclerview, "field 'productRecyclerview'");
    view = finder.findRequiredView(source, R.id.allocate_num_sku, "field 'allocateNumSku'");
    target.allocateNumSku = finder.castView(view, R.id.allocate_num_sku, "field 'allocateNumSku'");
    view = finder.findRequiredView(source, R.id.allocate_num, "field 'allocateNum'");
    target.allocateNum = finder.castView(view, R.id.allocate_num, "field 'allocateNum'");
    view = finder.findRequiredView(source, R.id.allocate_save, "field 'saveBtn' and method 'saveClick'");
    target.saveBtn = finder.castView(view, R.id.allocate_save, "field 'saveBtn'");
    // The button is kept on the unbinder, as the back image is below, so that its listener can be
    // removed on unbind.
    unbinder.saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveClick();
      }
    });
    view = finder.findRequiredView(source, R.id.back_img, "method 'backClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    return unbinder;
  }

  /**
   * Being protected, this lets a subclass binder return its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends EncodeProductActivity> implements Unbinder {
    private T target;

    View saveView;

    View backView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.productRecyclerview = null;
      target.allocateNumSku = null;
      target.allocateNum = null;
      saveView.setOnClickListener(null);
      target.saveBtn = null;
      // The back image has no field on the target, so only its listener is cleared.
      backView.setOnClickListener(null);
    }
  }
}
