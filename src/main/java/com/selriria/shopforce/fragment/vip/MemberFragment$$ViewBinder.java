/*
 * Binds MemberFragment's views and click handlers onto a target after the parent binder has bound
 * its own, and later undoes that binding. Each view is looked up with findOptionalView, so a
 * layout without a given id leaves the matching field null instead of failing. Every view that
 * gets a click handler is also stored on the InnerUnbinder, so that unbind can detach the
 * listener. Unbind runs the parent's cleanup first, then nulls the fields and clears the
 * listeners.
 */
package com.selriria.shopforce.fragment.vip;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class MemberFragment$$ViewBinder<T extends MemberFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The cast assumes super.bind returns the unbinder built by the createUnbinder override below,
    // so the parent's views are bound before this class's own.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    // With a null description, findOptionalView yields null for an absent id, and castView then
    // leaves the field null rather than throwing.
    view = finder.findOptionalView(source, R.id.main_layout, null);
    target.sLayout = finder.castView(view, R.id.main_layout, "field 'sLayout'");
    view = finder.findOptionalView(source, R.id.number_show_edit, null);
    target.numberShowEdit = finder.castView(view, R.id.number_show_edit, "field 'numberShowEdit'");
    view = finder.findOptionalView(source, R.id.member_linear, null);
    target.memberLiner = finder.castView(view, R.id.member_linear, "field 'memberLiner'");
    view = finder.findOptionalView(source, R.id.member_qrcode_img, null);
    target.memberQrcodeImg = finder.castView(view, R.id.member_qrcode_img, "field 'memberQrcodeImg'");
    view = finder.findOptionalView(source, R.id.keyboard, null);
    target.keyboard = finder.castView(view, R.id.keyboard, "field 'keyboard'");
    view = finder.findOptionalView(source, R.id.member_back_txt, null);
    target.backImg = finder.castView(view, R.id.member_back_txt, "field 'backImg'");
    view = finder.findOptionalView(source, R.id.text_add_member, null);
    target.addMember = finder.castView(view, R.id.text_add_member, "field 'addMember'");
    view = finder.findOptionalView(source, R.id.add_member_txt, null);
    target.addMemberTxt = finder.castView(view, R.id.add_member_txt, "field 'addMemberTxt'");
    // A listener is attached only to a view that exists. Keeping the view on the unbinder is what
    // lets unbind remove the listener later.
    if (view != null) {
      unbinder.addMemberView = view;
      // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a
      // fast double tap calls the handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.addMemberClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.member_input, null);
    target.memberInputEdit = finder.castView(view, R.id.member_input, "field 'memberInputEdit'");
    view = finder.findOptionalView(source, R.id.regist_wechat, null);
    target.registWechat = finder.castView(view, R.id.regist_wechat, "field 'registWechat'");
    if (view != null) {
      unbinder.registWechatView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.registWechatClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.scan_wechat, null);
    target.scanWechat = finder.castView(view, R.id.scan_wechat, "field 'scanWechat'");
    if (view != null) {
      unbinder.scanWechatView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickScanBtn();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.scan_layout, null);
    // scanBtn is declared as a plain View, so it is assigned without a castView call.
    target.scanBtn = view;
    if (view != null) {
      unbinder.scanLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.scanClick();
        }
      });
    }
    // This view and the two after it have no target field; only their click listeners are bound,
    // and the views are kept on the unbinder for removal.
    view = finder.findOptionalView(source, R.id.phone_regist, null);
    if (view != null) {
      unbinder.phoneRegistView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.registPhoneClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.scan_close, null);
    if (view != null) {
      unbinder.scanCloseView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.scanCloseClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.search_product_btn, null);
    if (view != null) {
      unbinder.searchProductView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.searchProductClick();
        }
      });
    }
    return unbinder;
  }

  /**
   * Supplies the subclass unbinder, so the extra view references declared below exist for bind to
   * fill.
   */
  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds every view that received a click listener in bind. A field stays null when its view was
   * absent.
   */
  protected static class InnerUnbinder<T extends MemberFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    View addMemberView;

    View registWechatView;

    View scanWechatView;

    View scanLayoutView;

    View phoneRegistView;

    View scanCloseView;

    View searchProductView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // The parent's cleanup runs first, before this class releases its own bindings.
      super.unbind(target);

      // Nulling the fields drops the fragment's references to the old view tree, so code after
      // unbinding must not rely on them.
      target.sLayout = null;
      target.numberShowEdit = null;
      target.memberLiner = null;
      target.memberQrcodeImg = null;
      target.keyboard = null;
      target.backImg = null;
      target.addMember = null;
      target.addMemberTxt = null;
      target.memberInputEdit = null;
      target.registWechat = null;
      target.scanWechat = null;
      target.scanBtn = null;

      // Each check is needed because any of these views may have been missing at bind time.
      if (addMemberView != null) {
        addMemberView.setOnClickListener(null);
      }
      if (registWechatView != null) {
        registWechatView.setOnClickListener(null);
      }
      if (scanWechatView != null) {
        scanWechatView.setOnClickListener(null);
      }
      if (scanLayoutView != null) {
        scanLayoutView.setOnClickListener(null);
      }
      if (phoneRegistView != null) {
        phoneRegistView.setOnClickListener(null);
      }
      if (scanCloseView != null) {
        scanCloseView.setOnClickListener(null);
      }
      if (searchProductView != null) {
        searchProductView.setOnClickListener(null);
      }
    }
  }
}
