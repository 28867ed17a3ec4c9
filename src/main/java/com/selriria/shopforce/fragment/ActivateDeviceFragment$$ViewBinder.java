/*
 * Binds the views of an ActivateDeviceFragment layout to the fragment's fields after the parent
 * binder has handled the fields it declares, and routes the apply button's clicks to
 * onClickApplyBtn. For each id, bind looks the view up in the source, casts it to the field's type
 * and stores it. The back image is looked up as optional; every other view must be present. The
 * returned InnerUnbinder keeps the apply button view so that unbind can detach its click listener
 * before nulling the fields.
 */
package com.selriria.shopforce.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.ClearableEditText;

@SuppressWarnings("ALL")
public class ActivateDeviceFragment$$ViewBinder<T extends ActivateDeviceFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The cast expects the parent binder to hand back this class's InnerUnbinder, which is what
    // the createUnbinder override below builds.
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);
    View view;
    // With the optional lookup, a layout without a back image leaves ivBack null, which matches
    // its @Nullable field and the null check in initListener.
    view = finder.findOptionalView(source, R.id.back_img, null);
    target.ivBack = finder.castView(view, R.id.back_img, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.rg_select_activate_method, "field 'rgSelectMethod'");
    target.rgSelectMethod = finder.castView(view, R.id.rg_select_activate_method, "field 'rgSelectMethod'");
    view = finder.findRequiredView(source, R.id.rb_bg_activate, "field 'rbBgActivate'");
    target.rbBgActivate = finder.castView(view, R.id.rb_bg_activate, "field 'rbBgActivate'");
    view = finder.findRequiredView(source, R.id.rb_code_activate, "field 'rbCodeActivate'");
    target.rbCodeActivate = finder.castView(view, R.id.rb_code_activate, "field 'rbCodeActivate'");
    view = finder.findRequiredView(source, R.id.ll_bg_activate_content, "field 'llBgActivateContent'");
    target.llBgActivateContent = finder.castView(view, R.id.ll_bg_activate_content, "field 'llBgActivateContent'");
    view = finder.findRequiredView(source, R.id.rl_code_activate_content, "field 'rlCodeActivateContent'");
    target.rlCodeActivateContent = finder.castView(view, R.id.rl_code_activate_content, "field 'rlCodeActivateContent'");
    view = finder.findRequiredView(source, R.id.et_input_code, "field 'etInputCode'");
    target.etInputCode = finder.castView(view, R.id.et_input_code, "field 'etInputCode'");
    view = finder.findRequiredView(source, R.id.tv_code_error_tip, "field 'tvCodeErrorTip'");
    target.tvCodeErrorTip = finder.castView(view, R.id.tv_code_error_tip, "field 'tvCodeErrorTip'");
    view = finder.findRequiredView(source, R.id.btn_apply_activate, "field 'btnApply' and method 'onClickApplyBtn'");
    target.btnApply = finder.castView(view, R.id.btn_apply_activate, "field 'btnApply'");
    // The button view is kept on the unbinder because unbind has to clear its listener after
    // target.btnApply has already been nulled.
    unbinder.btnApplyView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has finished
    // posting, so a quick double tap sends only one activation request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickApplyBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_activate_container, "field 'rlActivateContainer'");
    target.rlActivateContainer = finder.castView(view, R.id.rl_activate_container, "field 'rlActivateContainer'");
    view = finder.findRequiredView(source, R.id.ll_activate_success_container, "field 'llSuccessContainer'");
    target.llSuccessContainer = finder.castView(view, R.id.ll_activate_success_container, "field 'llSuccessContainer'");
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Extends the parent's unbinder so that unbind can clear the inherited fields before the ones
   * this binder set.
   */
  protected static class InnerUnbinder<T extends ActivateDeviceFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    View btnApplyView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      super.unbind(target);
      target.ivBack = null;
      target.rgSelectMethod = null;
      target.rbBgActivate = null;
      target.rbCodeActivate = null;
      target.llBgActivateContent = null;
      target.rlCodeActivateContent = null;
      target.etInputCode = null;
      target.tvCodeErrorTip = null;
      // Clearing the listener means the button no longer holds the anonymous listener, which
      // captures the fragment.
      btnApplyView.setOnClickListener(null);
      target.btnApply = null;
      target.rlActivateContainer = null;
      target.llSuccessContainer = null;
    }
  }
}
