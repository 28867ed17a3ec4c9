/*
 * Attaches the activity's back and save views to its onClick method and returns an Unbinder that
 * can detach them. bind finds both views in source, gives each a debounced listener that forwards
 * the click to target.onClick, and stores the views in InnerUnbinder. unbind can run only once: it
 * clears both listeners and drops the target, and a second call throws IllegalStateException.
 */
package com.selriria.shopforce.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;

public class RecivingEditMatrixActivity$$ViewBinder<T extends RecivingEditMatrixActivity> implements ViewBinder<T> {
  @Override 
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    unbinder.tvGobackView = finder.findRequiredView(source, R.id.tv_goback, "method 'onClick'");
    unbinder.tvGobackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    unbinder.btSaveView = finder.findRequiredView(source, R.id.bt_save, "method 'onClick'");
    unbinder.btSaveView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * A subclass can override this hook to supply its own InnerUnbinder that clears additional
   * views.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends RecivingEditMatrixActivity> implements Unbinder {
    private T target;

    View tvGobackView;

    View btSaveView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind has already run.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      tvGobackView.setOnClickListener(null);
      btSaveView.setOnClickListener(null);
    }
  }
}
