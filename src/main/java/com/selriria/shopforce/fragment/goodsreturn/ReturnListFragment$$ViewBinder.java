/*
 * Extends the base allocate-list binder by binding the optional allocate_add image to
 * addStoreReport and routing its click to onAddNewReturnOrder. The base bind runs first, and
 * because createUnbinder is overridden it returns this class's InnerUnbinder, which makes the cast
 * in bind valid. Unbinding clears the base bindings first, then this listener and field.
 */
package com.selriria.shopforce.fragment.goodsreturn;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.allocate.BaseAllocateListFragment$$ViewBinder;

public class ReturnListFragment$$ViewBinder<T extends ReturnListFragment> extends BaseAllocateListFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    // An optional lookup returns null when the layout lacks the view. In that case the field is
    // set to null and no listener is attached.
    view = finder.findOptionalView(source, R.id.allocate_add, null);
    target.addStoreReport = finder.castView(view, R.id.allocate_add, "field 'addStoreReport'");
    if (view != null) {
      unbinder.allocateAddView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAddNewReturnOrder();
        }
      });
    }
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    // The base bind calls this, so the unbinder it returns is this subclass and can hold
    // allocateAddView.
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ReturnListFragment> extends BaseAllocateListFragment$$ViewBinder.InnerUnbinder<T> {
    View allocateAddView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      super.unbind(target);
      // The view is optional, so the listener is removed only when it was found in bind.
      if (allocateAddView != null) {
        allocateAddView.setOnClickListener(null);
      }
      target.addStoreReport = null;
    }
  }
}
