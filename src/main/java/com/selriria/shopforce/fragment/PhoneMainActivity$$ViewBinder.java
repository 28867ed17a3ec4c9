/*
 * Connects a PhoneMainActivity to its layout by looking up four required views by id and casting
 * each into the matching activity field. It then hands back an unbinder that later nulls those
 * same fields. bind must run before the fields are used. The returned unbinder is meant to be
 * called once, after which all four view fields are null.
 */
package com.selriria.shopforce.fragment;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;

public class PhoneMainActivity$$ViewBinder<T extends PhoneMainActivity>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made before any lookup so it already holds the target. createUnbinder is
    // protected so a subclass can return its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.data_module_list, "field 'mDataModulesList'");
    target.mDataModulesList = finder.castView(view, R.id.data_module_list, "field 'mDataModulesList'");
    view = finder.findRequiredView(source, R.id.main_module_list, "field 'mModulesList'");
    target.mModulesList = finder.castView(view, R.id.main_module_list, "field 'mModulesList'");
    view = finder.findRequiredView(source, R.id.data_module_head, "field 'headList'");
    target.headList = finder.castView(view, R.id.data_module_head, "field 'headList'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PhoneMainActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call fails here, because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.scrollView = null;
      target.mDataModulesList = null;
      target.mModulesList = null;
      target.headList = null;
    }
  }
}
