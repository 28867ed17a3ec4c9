/*
 * Binds the optional views of a PermissionFragment layout and wires the close icon to both of the
 * fragment's close handlers. It returns an unbinder that nulls the fields and removes the
 * listener. Missing views leave fields null, and a second unbind throws.
 */
package com.selriria.shopforce.fragment;

import android.support.annotation.CallSuper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;

public class PermissionFragment$$ViewBinder<T extends PermissionFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created before the lookups so the close icon view can be stored on it for unbind.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.cameraFailedLayout = finder.castView(finder.findOptionalView(source, R.id.camera_failed_layout, null), R.id.camera_failed_layout, "field 'cameraFailedLayout'");
    target.mainLayout = finder.castView(finder.findOptionalView(source, R.id.main_layout, null), R.id.main_layout, "field 'mainLayout'");
    target.toolbar = finder.castView(finder.findOptionalView(source, R.id.toolbar, null), R.id.toolbar, "field 'toolbar'");
    View view;
    // Optional lookup: without the icon no listener is attached and the unbinder's reference stays
    // null.
    view = finder.findOptionalView(source, R.id.permission_failed_close_iv, null);
    if (view != null) {
      unbinder.permissionFailedCloseIvView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Both methods carry @OnClick for this id, so one click calls them in this order. The
          // subclass callback inside closeIvClick runs before closeClick hides the failure layout.
          target.closeIvClick();
          target.closeClick();
        }
      });
    }
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  public static class InnerUnbinder<T extends PermissionFragment> implements Unbinder {
    private T target;

    /**
     * Kept only for removing the listener in unbind; null if the icon was not found.
     */
    View permissionFailedCloseIvView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @CallSuper
    @Override
    public final void unbind() {
      T target = this.target;
      // Nulling the target after clearing makes a second call fail here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.cameraFailedLayout = null;
      target.mainLayout = null;
      target.toolbar = null;

      if (permissionFailedCloseIvView != null) {
        permissionFailedCloseIvView.setOnClickListener(null);
      }
    }
  }
}
