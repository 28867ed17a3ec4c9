/*
 * Binds a ScanCodeFragment's title view and back-arrow click after the parent binder has bound its
 * own views, and undoes both when unbound.
 */
package com.selriria.shopforce.fragment.micromallorder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class ScanCodeFragment$$ViewBinder<T extends ScanCodeFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    target.scanTitle = finder.castView(finder.findRequiredView(source, R.id.scan_title, "field 'scanTitle'"), R.id.scan_title, "field 'scanTitle'");
    View view;
    // The back-arrow view is required, so a layout without it fails here rather than silently
    // skipping the click handler.
    view = finder.findRequiredView(source, R.id.order_back_arrow, "method 'backClick'");
    // Kept in the unbinder so unbind can clear the listener later without looking the view up
    // again.
    unbinder.orderBackArrow = view;
    // DebouncingOnClickListener drops repeated taps that arrive before the next frame, so a double
    // tap calls backClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ScanCodeFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    View orderBackArrow;

    protected InnerUnbinder(final T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // The parent unbinds first, then this level clears its own field and detaches the listener
      // that holds the target.
      super.unbind(target);
      target.scanTitle = null;
      orderBackArrow.setOnClickListener(null);
    }
  }
}
