/*
 * Binds the registration QR ImageView for ScanWechatRegistFragment after the parent binder has
 * done its own binding, and clears the reference again on unbind.
 */
package com.selriria.shopforce.fragment.vip;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class ScanWechatRegistFragment$$ViewBinder<T extends ScanWechatRegistFragment> extends PermissionFragment$$ViewBinder<T>{
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ScanWechatRegistFragment$$ViewBinder.InnerUnbinder unbinder = (ScanWechatRegistFragment$$ViewBinder.InnerUnbinder) super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.regist_qrcode, "field 'registQrcode'");
    // castView checks that the found view matches the field's ImageView type and names the field
    // in the error if it does not.
    target.registQrcode = finder.castView(view, R.id.regist_qrcode, "field 'registQrcode'");
    return unbinder;
  }

  @Override
  protected ScanWechatRegistFragment$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new ScanWechatRegistFragment$$ViewBinder.InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ScanWechatRegistFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      super.unbind(target);

      // Nulling the field after the parent's unbind stops the fragment from holding the view once
      // its layout is discarded.
      target.registQrcode = null;
    }
  }
}
