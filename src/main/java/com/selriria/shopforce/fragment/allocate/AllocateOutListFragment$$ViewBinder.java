/*
 * Binds the optional add button of AllocateOutListFragment on top of the base list binding: bind
 * stores the view in both the fragment field and the unbinder and routes its clicks to addClick,
 * and the unbinder later detaches the listener and clears the field.
 */
package com.selriria.shopforce.fragment.allocate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;

public class AllocateOutListFragment$$ViewBinder<T extends AllocateOutListFragment> extends BaseAllocateListFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The cast expects super.bind to return the InnerUnbinder type that createUnbinder below
    // creates.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    // The button may be absent from a layout, so a null view is accepted; the field is then set to
    // null and no listener is attached.
    view = finder.findOptionalView(source, R.id.allocate_add, null);
    target.addStoreReport = finder.castView(view, R.id.allocate_add, "field 'addStoreReport'");
    if (view != null) {
      unbinder.allocateAddView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addClick();
        }
      });
    }
    return unbinder;
  }

  @Override protected AllocateOutListFragment$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new AllocateOutListFragment$$ViewBinder.InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AllocateOutListFragment> extends BaseAllocateListFragment$$ViewBinder.InnerUnbinder<T> {
    View allocateAddView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * Runs the parent cleanup first, then removes the click listener so the view no longer calls
     * into the fragment.
     */
    @Override protected void unbind(T target) {
      super.unbind(target);
      if (allocateAddView != null) {
        allocateAddView.setOnClickListener(null);
      }
      target.addStoreReport = null;
    }
  }
}
