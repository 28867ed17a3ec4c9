/*
 * Fills a section header holder's title text view and divider from required views, then returns an
 * unbinder that nulls both fields once.
 */
package com.selriria.shopforce.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;

public class InventoryRemindAdapter$TypeViewHolder$$ViewBinder<T extends InventoryRemindAdapter.TypeViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.tvType = finder.castView(finder.<View>findRequiredView(source, R.id.tv_type, "field 'tvType'"), R.id.tv_type, "field 'tvType'");
    // Here the divider is required, so a header layout without grey_line makes the lookup fail
    // instead of leaving the field null.
    target.line = finder.findRequiredView(source, R.id.grey_line, "field 'line'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends InventoryRemindAdapter.TypeViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against unbinding twice; the target reference is dropped after the fields are
      // cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvType = null;
      target.line = null;
    }
  }
}
