/*
 * Binds the tag-manager fragment's list and confirm button on top of the bindings its parent
 * binder makes, and undoes both on unbind. The unbinder made in createUnbinder keeps the button so
 * that unbind can detach its click listener.
 */
package com.selriria.shopforce.fragment.vip;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class MemberTagManagerFragment$$ViewBinder<T extends com.selriria.shopforce.fragment.vip.MemberTagManagerFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast expects super.bind to return the instance made by createUnbinder. If it returned
    // any other type, this would throw ClassCastException.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.rv_list, "field 'rvList'");
    target.rvList = finder.castView(view, R.id.rv_list, "field 'rvList'");
    view = finder.findRequiredView(source, R.id.confirm_button, "method 'onSaveTagClick'");
    unbinder.confirmButton = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks, so a double tap sends one
    // save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSaveTagClick(view);
      }
    });
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.selriria.shopforce.fragment.vip.MemberTagManagerFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    View confirmButton;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // The parent's bindings are cleared first, then this class's own.
      super.unbind(target);
      target.rvList = null;

      // Clearing the listener stops the button from holding a reference to the target through the
      // anonymous listener.
      confirmButton.setOnClickListener(null);
    }
  }
}
