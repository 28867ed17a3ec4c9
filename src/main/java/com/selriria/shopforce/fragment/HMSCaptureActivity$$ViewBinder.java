/*
 * Binds the four views of the scan screen to the matching fields of an HMSCaptureActivity and
 * clears them again. bind first lets the PermissionActivity binder handle its own views, then
 * looks up each id in source and casts it to the field's type. The returned unbinder, built by
 * createUnbinder, later runs the parent's unbind before nulling these fields.
 */
package com.selriria.shopforce.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;

public class HMSCaptureActivity$$ViewBinder<T extends HMSCaptureActivity> extends PermissionActivity$$ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        // The cast to InnerUnbinder relies on super.bind producing its unbinder through the
        // createUnbinder override below.
        InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

        View view;
        // findRequiredView fails rather than returning null when an id is missing from the layout,
        // so every field here is non-null after bind.
        view = finder.findRequiredView(source, R.id.tip_txt, "field 'tipTxt'");
        target.tipTxt = finder.castView(view, R.id.tip_txt, "field 'tipTxt'");
        view = finder.findRequiredView(source, R.id.flush_btn, "field 'flushBtn'");
        target.flushBtn = finder.castView(view, R.id.flush_btn, "field 'flushBtn'");
        view = finder.findRequiredView(source, R.id.rim, "field 'rim'");
        target.rim = finder.castView(view, R.id.rim, "field 'rim'");
        view = finder.findRequiredView(source, R.id.capture_close, "field 'close'");
        target.close = finder.castView(view, R.id.capture_close, "field 'close'");
        return unbinder;
    }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends HMSCaptureActivity> extends PermissionActivity$$ViewBinder.InnerUnbinder<T> {


    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      super.unbind(target);

      // No listeners were attached by this binder, so unbinding only needs to clear the four view
      // fields.
      target.tipTxt = null;
      target.flushBtn = null;
      target.rim = null;
      target.close = null;
    }
  }
}
