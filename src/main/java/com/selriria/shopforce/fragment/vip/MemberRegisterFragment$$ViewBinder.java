/*
 * Binds MemberRegisterFragment's views after the parent PermissionFragment binding has run. It
 * fills the number text and QR image fields and sends clicks on the cancel and register views to
 * the fragment's two click methods. The returned InnerUnbinder keeps those clicked views so unbind
 * can detach their listeners, and it clears the two fields again. Every lookup here is required,
 * so the layout must contain all four ids.
 */
package com.selriria.shopforce.fragment.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class MemberRegisterFragment$$ViewBinder<T extends MemberRegisterFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The superclass binds the inherited members first and builds the unbinder through
    // createUnbinder, which is why the cast to this class's InnerUnbinder holds.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.regist_number, "field 'registerNumber'");
    target.registerNumber = finder.castView(view, R.id.regist_number, "field 'registerNumber'");
    view = finder.findRequiredView(source, R.id.qr_code, "field 'qrCodeImg'");
    target.qrCodeImg = finder.castView(view, R.id.qr_code, "field 'qrCodeImg'");
    view = finder.findRequiredView(source, R.id.regist_cancel, "method 'registerCancelClick'");
    unbinder.registerCancelView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a double tap does not run
    // registerCancelClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.registerCancelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.regist_member, "method 'registerMemberClick'");
    unbinder.registerMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.registerMemberClick();
      }
    });
    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the two clicked views between bind and unbind so their listeners can be removed later.
   */
  protected static class InnerUnbinder<T extends MemberRegisterFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    View registerCancelView;
    View registerMemberView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      super.unbind(target);

      target.registerNumber = null;
      target.qrCodeImg = null;

      registerCancelView.setOnClickListener(null);
      registerMemberView.setOnClickListener(null);
    }
  }
}
