/*
 * Binds NetworkDiagnosticFragment's result, export and upload views. Clicks on export, upload and
 * the optional start view all go to the single target.onClick handler, which tells them apart by
 * view id. The unbinder keeps the clickable views so unbind can detach their listeners.
 */
package com.selriria.shopforce.fragment.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class NetworkDiagnosticFragment$$ViewBinder<T extends NetworkDiagnosticFragment>
    extends PermissionFragment$$ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The parent's bind returns the unbinder made by createUnbinder below, so the cast to this
    // InnerUnbinder matches.
    InnerUnbinder<NetworkDiagnosticFragment> unbinder = (InnerUnbinder<NetworkDiagnosticFragment>) super.bind(
        finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.result_tv, "field 'resultTextView'");
    target.resultTextView = finder.castView(view, R.id.result_tv, "field 'resultTextView'");
    view = finder.findRequiredView(source, R.id.export_tv, "field 'exportTv'");
    target.exportTv = finder.castView(view, R.id.export_tv, "field 'exportTv'");
    unbinder.exportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, passed through so onClick can switch on its id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.upload_tv, "field 'uploadTv'");
    target.uploadTv = finder.castView(view, R.id.upload_tv, "field 'uploadTv'");
    unbinder.uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A layout may lack diagnostic_start, in which case start comes from the options menu item
    // with that id, so the listener is attached only when the view is found.
    view = finder.findOptionalView(source, R.id.diagnostic_start, null);
    if (view != null) {
      unbinder.diagnosticStartView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends NetworkDiagnosticFragment>
      extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    View exportView;

    View uploadView;

    View diagnosticStartView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      super.unbind(target);
      target.resultTextView = null;
      exportView.setOnClickListener(null);
      target.exportTv = null;
      uploadView.setOnClickListener(null);
      target.uploadTv = null;
      // Null when the layout had no start view, so the listener is cleared only if bind found one.
      if (diagnosticStartView != null) {
        diagnosticStartView.setOnClickListener(null);
      }
    }
  }
}
