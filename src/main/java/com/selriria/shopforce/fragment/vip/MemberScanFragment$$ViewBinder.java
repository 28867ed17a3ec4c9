/*
 * Binds MemberScanFragment's views after the parent PermissionFragment binding and treats every id
 * as optional, because the layout may lack any of them. Four fields take the QR image, the member
 * container and the two keyboard icons, and any of them may end up null. Click handlers for the
 * system keyboard icon, the add-member text and the back text are attached only when those views
 * exist. The InnerUnbinder remembers each clicked view so unbind can detach its listener and clear
 * the fields.
 */
package com.selriria.shopforce.fragment.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class MemberScanFragment$$ViewBinder<T extends MemberScanFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    // findOptionalView returns null instead of failing when the id is absent, and castView then
    // leaves the field null.
    view = finder.findOptionalView(source, R.id.member_qrcode_img, null);
    target.memberQrcodeImg = finder.castView(view, R.id.member_qrcode_img, "field 'memberQrcodeImg'");
    view = finder.findOptionalView(source, R.id.member_linear, null);
    target.memberLiner = finder.castView(view, R.id.member_linear, "field 'memberLiner'");
    view = finder.findOptionalView(source, R.id.num_key_img, null);
    target.numKeyImg = finder.castView(view, R.id.num_key_img, "field 'numKeyImg'");
    view = finder.findOptionalView(source, R.id.system_key_img, null);
    target.systemKeyImg = finder.castView(view, R.id.system_key_img, "field 'systemKeyImg'");
    // The system keyboard icon is looked up again for its click handler, and the handler and
    // stored view exist only if this lookup finds it.
    view = finder.findOptionalView(source, R.id.system_key_img, null);
    if (view != null) {
      unbinder.systemKeyView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.showSystemKeyBoard();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.text_add_member, null);
    if (view != null) {
      unbinder.addMemberView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.createMemberClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.member_back_txt, null);
    if (view != null) {
      unbinder.backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.memberBackClick();
        }
      });
    }
    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MemberScanFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    View systemKeyView;
    View addMemberView;
    View backView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      super.unbind(target);

      target.memberQrcodeImg = null;
      target.memberLiner = null;
      target.numKeyImg = null;
      // Each listener is removed only if its view was found during bind, matching the null checks
      // there.
      if (systemKeyView != null) {
        systemKeyView.setOnClickListener(null);
      }
      target.systemKeyImg = null;
      if (addMemberView != null) {
        addMemberView.setOnClickListener(null);
      }
      if (backView != null) {
        backView.setOnClickListener(null);
      }
    }
  }
}
