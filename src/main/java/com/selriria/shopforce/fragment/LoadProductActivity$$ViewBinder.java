/*
 * Binds LoadProductActivity's background layout, number progress bar and status text to its fields
 * by id, failing through findRequiredView if any of them is missing. No listeners are attached, so
 * the returned InnerUnbinder only has to null the three fields, and calling it a second time
 * throws IllegalStateException.
 */
package com.selriria.shopforce.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.selriria.shopforce.R;

public class LoadProductActivity$$ViewBinder<T extends LoadProductActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.loadBg = finder.castView(finder.findRequiredView(source, R.id.load_bg, "field 'loadBg'"), R.id.load_bg, "field 'loadBg'");
    target.numberProgressBar = finder.castView(finder.findRequiredView(source, R.id.download_progress, "field 'numberProgressBar'"), R.id.download_progress, "field 'numberProgressBar'");
    target.downState = finder.castView(finder.findRequiredView(source, R.id.down_state, "field 'downState'"), R.id.down_state, "field 'downState'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends LoadProductActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Drops only the activity's references to the views; the views themselves are not changed.
     */
    protected void unbind(T target) {
      target.loadBg = null;
      target.numberProgressBar = null;
      target.downState = null;
    }
  }
}
