/*
 * Connects MainActivity's views to its fields once the layout is set. bind finds three required
 * views in the source, casts each into the matching activity field, and wires the menu button's
 * click to menuClick. The returned unbinder keeps the button view so that unbind can detach that
 * listener and null the fields, and it may be called only once.
 */
package com.selriria.shopforce.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;

public class MainActivity$$ViewBinder<T extends com.selriria.shopforce.fragment.MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description names both the field and the click method, so a missing view can be reported
    // against the bindings that need it.
    view = finder.findRequiredView(source, R.id.menu_btn_layout, "field 'menuBtnLayout' and method 'menuClick'");
    target.menuBtnLayout = finder.castView(view, R.id.menu_btn_layout, "field 'menuBtnLayout'");
    // The view is kept here so that unbind can later remove the click listener set just below.
    unbinder.menuBtnLayoutView = view;
    // The debouncing listener filters rapid repeated taps, so a quick double tap does not toggle
    // the menu twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuClick();
      }
    });
    target.contentFrame = finder.castView(finder.findRequiredView(source, R.id.content_frame, "field 'contentFrame'"), R.id.content_frame, "field 'contentFrame'");
    target.tipEnviron = finder.castView(finder.findRequiredView(source, R.id.tip_environ, "field 'tipEnviron'"), R.id.tip_environ, "field 'tipEnviron'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.selriria.shopforce.fragment.MainActivity> implements Unbinder {
    private T target;

    View menuBtnLayoutView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, because the first call nulls target after clearing the bindings.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Clearing the listener drops the anonymous listener's reference to the activity.
      menuBtnLayoutView.setOnClickListener(null);
      target.menuBtnLayout = null;
      target.contentFrame = null;
      target.tipEnviron = null;
    }
  }
}
