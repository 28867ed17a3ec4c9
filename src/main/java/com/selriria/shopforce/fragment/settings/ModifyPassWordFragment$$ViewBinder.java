/*
 * Binds ModifyPassWordFragment's views and click handlers after the parent binder has bound the
 * inherited ones, and undoes that wiring on unbind. bind looks up each view by id and casts it
 * into the target's field. It also keeps the two clickable views in the unbinder, so unbind can
 * detach their listeners before the fields are cleared.
 */
package com.selriria.shopforce.fragment.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class ModifyPassWordFragment$$ViewBinder<T extends ModifyPassWordFragment>
    extends PermissionFragment$$ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The parent bind runs first and returns the unbinder made by createUnbinder below, which is
    // why this cast to this class's InnerUnbinder holds; the fields below are then filled into
    // that same object.
    InnerUnbinder<ModifyPassWordFragment> unbinder = (InnerUnbinder<ModifyPassWordFragment>) super.bind(
        finder, target, source);
    View view;
    // findRequiredView fails binding when the id is absent from the layout; the description string
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.et_old_pwd, "field 'etOldPwd'");
    target.etOldPwd = finder.castView(view, R.id.et_old_pwd, "field 'etOldPwd'");
    view = finder.findRequiredView(source, R.id.et_new_pwd, "field 'etNewPwd'");
    target.etNewPwd = finder.castView(view, R.id.et_new_pwd, "field 'etNewPwd'");
    view = finder.findRequiredView(source, R.id.et_new_pwd_confirm, "field 'etNewPwdConfirm'");
    target.etNewPwdConfirm = finder.castView(view, R.id.et_new_pwd_confirm, "field 'etNewPwdConfirm'");
    view = finder.findRequiredView(source, R.id.tv_modify_tip, "field 'tvModifyTip'");
    target.tvModifyTip = finder.castView(view, R.id.tv_modify_tip, "field 'tvModifyTip'");
    view = finder.findRequiredView(source, R.id.iv_eye, "field 'ivEye' and method 'onClickEyeIcon'");
    target.ivEye = finder.castView(view, R.id.iv_eye, "field 'ivEye'");
    // Kept so unbind can clear this listener after the field itself has been nulled.
    unbinder.eyeView = view;
    // DebouncingOnClickListener drops a second click delivered before it re-enables itself on the
    // main thread, so a quick double tap runs onClickEyeIcon once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEyeIcon();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClickSave'");
    target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
    unbinder.confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave();
      }
    });
    // setting_title may be absent from a layout variant, so the lookup is optional and
    // settingTitleTv can end up null.
    view = finder.findOptionalView(source, R.id.setting_title, null);
    target.settingTitleTv = finder.castView(view, R.id.setting_title, "field 'settingTitleTv'");
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the views whose click listeners bind installed, so unbind can remove them.
   */
  protected static class InnerUnbinder<T extends ModifyPassWordFragment>
      extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    View eyeView;

    View confirmView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // The parent clears the inherited bindings first; then every field set by bind is nulled so
      // the fragment no longer holds views once unbound.
      super.unbind(target);
      target.etOldPwd = null;
      target.etNewPwd = null;
      target.etNewPwdConfirm = null;
      target.tvModifyTip = null;
      eyeView.setOnClickListener(null);
      target.ivEye = null;
      confirmView.setOnClickListener(null);
      target.btnConfirm = null;
      target.settingTitleTv = null;
    }
  }
}
