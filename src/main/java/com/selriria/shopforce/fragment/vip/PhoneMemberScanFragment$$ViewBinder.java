/*
 * Wires three click targets in the phone member scan layout to the fragment's handlers, on top of
 * whatever the permission fragment's binder already binds. bind runs the parent's bind first and
 * casts the unbinder it returns to this class's InnerUnbinder, which createUnbinder below builds.
 * Each view found is then stored on that unbinder, so unbind can later detach the listener it was
 * given.
 */
package com.selriria.shopforce.fragment.vip;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class PhoneMemberScanFragment$$ViewBinder<T extends PhoneMemberScanFragment> extends PermissionFragment$$ViewBinder<T>{
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The cast holds only when the parent's bind builds its unbinder through the overridden
    // createUnbinder.
    PhoneMemberScanFragment$$ViewBinder.InnerUnbinder unbinder = (PhoneMemberScanFragment$$ViewBinder.InnerUnbinder) super.bind(finder, target, source);
    View view;
    // Each view is required; if the layout lacks it, the lookup fails with an error naming the
    // handler in the description string.
    view = finder.findRequiredView(source, R.id.wechat_register, "method 'onClickWechat'");
    unbinder.wechatRegisterView = view;
    // A debouncing listener ignores a click that arrives right behind another one, so a double tap
    // does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWechat();
      }
    });
    view = finder.findRequiredView(source, R.id.input_scan, "method 'onClickInput'");
    unbinder.inputScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInput();
      }
    });
    view = finder.findRequiredView(source, R.id.scan_close, "method 'onClickClose'");
    unbinder.scanCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
    return unbinder;
  }

  @Override
  protected PhoneMemberScanFragment$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new PhoneMemberScanFragment$$ViewBinder.InnerUnbinder<T>(target);
  }

  /**
   * Keeps the three clickable views so unbind can reach them without another lookup.
   */
  protected static class InnerUnbinder<T extends PhoneMemberScanFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    View wechatRegisterView;

    View inputScanView;

    View scanCloseView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      super.unbind(target);

      // Clearing the listeners drops the anonymous classes' references to the target fragment.
      wechatRegisterView.setOnClickListener(null);

      inputScanView.setOnClickListener(null);

      scanCloseView.setOnClickListener(null);
    }
  }
}
