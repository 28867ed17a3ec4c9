/*
 * Binds PointPayFragment's member, points and verification views on top of the parent binder. Each
 * view is looked up by id, cast to its field type and stored on the target. All lookups are
 * required except the keypad, which may be absent and then leaves keyboard null. No listeners are
 * attached here, so the unbinder keeps no views, and unbind only clears the fields after the
 * parent unbind.
 */
package com.selriria.shopforce.fragment.sale;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.ClearableEditText;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.customView.keyboard.DigitsKeyboard;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class PointPayFragment$$ViewBinder<T extends PointPayFragment> extends PermissionFragment$$ViewBinder<T> {
  /**
   * A missing required id makes the lookup fail with the field name in the message, so the layout
   * must provide all nine of these views.
   */
  public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder unbinder = super.bind(finder, target, source);
    target.tlMemberPhone = finder.castView(finder.findRequiredView(source, R.id.pay_phone, "field 'tlMemberPhone'"), R.id.pay_phone, "field 'tlMemberPhone'");
    target.tlAvailablePoint = finder.castView(finder.findRequiredView(source, R.id.available_point, "field 'tlAvailablePoint'"), R.id.available_point, "field 'tlAvailablePoint'");
    target.tlDeductionPoint = finder.castView(finder.findRequiredView(source, R.id.point_deduction, "field 'tlDeductionPoint'"), R.id.point_deduction, "field 'tlDeductionPoint'");
    target.tvSwitchVerify = finder.castView(finder.findRequiredView(source, R.id.tv_switch_verify_method, "field 'tvSwitchVerify'"), R.id.tv_switch_verify_method, "field 'tvSwitchVerify'");
    target.rlVerifyCodeLayout = finder.castView(finder.findRequiredView(source, R.id.verify_code_layout, "field 'rlVerifyCodeLayout'"), R.id.verify_code_layout, "field 'rlVerifyCodeLayout'");
    target.etVerifyCode = finder.castView(finder.findRequiredView(source, R.id.et_verify_code, "field 'etVerifyCode'"), R.id.et_verify_code, "field 'etVerifyCode'");
    target.tvVerifyCodeGetTxt = finder.castView(finder.findRequiredView(source, R.id.verify_code_get_txt, "field 'tvVerifyCodeGetTxt'"), R.id.verify_code_get_txt, "field 'tvVerifyCodeGetTxt'");
    target.rlVerifyPasswordLayout = finder.castView(finder.findRequiredView(source, R.id.verify_password_layout, "field 'rlVerifyPasswordLayout'"), R.id.verify_password_layout, "field 'rlVerifyPasswordLayout'");
    target.etVerifyPassword = finder.castView(finder.findRequiredView(source, R.id.et_verify_password, "field 'etVerifyPassword'"), R.id.et_verify_password, "field 'etVerifyPassword'");
    // Optional lookup; the fragment checks keyboard for null before using it.
    target.keyboard = finder.castView(finder.findOptionalView(source, R.id.point_pay_keyboard, null), R.id.point_pay_keyboard, "field 'keyboard'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Carries no view references, since bind sets no listeners.
   */
  protected static class InnerUnbinder<T extends PointPayFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * Nulls every bound field after the parent clears its own, so the fragment drops its
     * references to these views.
     */
    protected void unbind(T target) {
      super.unbind(target);

      target.tlMemberPhone = null;
      target.tlAvailablePoint = null;
      target.tlDeductionPoint = null;
      target.tvSwitchVerify = null;
      target.rlVerifyCodeLayout = null;
      target.etVerifyCode = null;
      target.tvVerifyCodeGetTxt = null;
      target.rlVerifyPasswordLayout = null;
      target.etVerifyPassword = null;
      target.keyboard = null;

    }
  }
}
