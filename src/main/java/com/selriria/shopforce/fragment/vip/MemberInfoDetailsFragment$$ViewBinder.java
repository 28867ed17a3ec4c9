/*
 * Binds the member details fragment's fields to views in its layout, attaches debounced click
 * handlers for birthday, city and save, and undoes all of it on unbind. bind first lets the parent
 * binder handle its own fields and hand back the unbinder. It then finds each view by id through
 * the Finder and casts it to the field's type. The three clickable views are kept on the unbinder
 * so unbind can clear their listeners. Required lookups fail when the id is absent, while optional
 * ones leave the field null for layouts without the gender views.
 */
package com.selriria.shopforce.fragment.vip;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.SmoothCheckBox;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class MemberInfoDetailsFragment$$ViewBinder<T extends MemberInfoDetailsFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast to this class's InnerUnbinder assumes the parent's bind returns the unbinder built
    // by createUnbinder below; any other type throws ClassCastException here.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.register_name, "field 'editTextName'");
    target.editTextName = finder.castView(view, R.id.register_name, "field 'editTextName'");
    view = finder.findRequiredView(source, R.id.phone, "field 'editPhone'");
    target.editPhone = finder.castView(view, R.id.phone, "field 'editPhone'");
    view = finder.findRequiredView(source, R.id.card_number, "field 'cardNumber'");
    target.cardNumber = finder.castView(view, R.id.card_number, "field 'cardNumber'");
    // The description names both the field and the click method, so a missing birth view reports
    // both uses in its failure message.
    view = finder.findRequiredView(source, R.id.birth, "field 'birthEdit' and method 'onClickBirthDay'");
    target.birthEdit = finder.castView(view, R.id.birth, "field 'birthEdit'");
    // The view is kept on the unbinder because unbind needs it to remove the listener after the
    // target's fields are nulled.
    unbinder.birthView = view;
    // DebouncingOnClickListener drops clicks that arrive right after another one, so a double tap
    // runs onClickBirthDay once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBirthDay();
      }
    });
    view = finder.findRequiredView(source, R.id.mail_info, "field 'emailEdit'");
    target.emailEdit = finder.castView(view, R.id.mail_info, "field 'emailEdit'");
    view = finder.findRequiredView(source, R.id.referee, "field 'referee'");
    target.referee = finder.castView(view, R.id.referee, "field 'referee'");
    view = finder.findRequiredView(source, R.id.city, "field 'city'");
    target.city = finder.castView(view, R.id.city, "field 'city'");
    unbinder.cityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cityClick();
      }
    });
    view = finder.findRequiredView(source, R.id.street, "field 'streetEdit'");
    target.streetEdit = finder.castView(view, R.id.street, "field 'streetEdit'");
    // findOptionalView returns null when the id is absent, and casting null leaves sexTxt null
    // rather than failing the whole bind.
    view = finder.findOptionalView(source, R.id.sex_txt, null);
    target.sexTxt = finder.castView(view, R.id.sex_txt, "field 'sexTxt'");
    view = finder.findOptionalView(source, R.id.checkman, null);
    target.manCheck = finder.castView(view, R.id.checkman, "field 'manCheck'");
    // The save view is required and wired to registClick, and it also fills saveBtn, which
    // registClick reads to choose between create and update.
    view = finder.findRequiredView(source, R.id.register_save, "method 'registClick'");
    target.saveBtn = finder.castView(view, R.id.register_save, "field 'saveBtn'");
    unbinder.registView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registClick();
      }
    });
    view = finder.findOptionalView(source, R.id.checkwomen, null);
    target.womenCheck = finder.castView(view, R.id.checkwomen, "field 'womenCheck'");
    view = finder.findOptionalView(source, R.id.sex_txt_layout, null);
    target.sexTxtLayout = finder.castView(view, R.id.sex_txt_layout, "field 'sexTxtLayout'");
    view = finder.findOptionalView(source, R.id.sex_check_layout, null);
    target.sexCheckLayout = finder.castView(view, R.id.sex_check_layout, "field 'sexCheckLayout'");
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the three views that received click listeners so their listeners can be cleared on
   * unbind.
   */
  protected static class InnerUnbinder<T extends MemberInfoDetailsFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    View birthView;

    View cityView;

    View registView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // The parent's unbind runs first and releases the inherited bindings before this class's own
      // fields are cleared.
      super.unbind(target);

      target.editTextName = null;
      target.editPhone = null;
      target.cardNumber = null;
      // Clearing the listener breaks the view's reference to the listener, which captures the
      // target, so no click reaches the fragment after unbind.
      birthView.setOnClickListener(null);
      target.birthEdit = null;
      target.emailEdit = null;
      target.referee = null;
      cityView.setOnClickListener(null);
      target.city = null;
      target.streetEdit = null;
      target.sexTxt = null;
      target.manCheck = null;
      registView.setOnClickListener(null);
      target.saveBtn = null;
      target.womenCheck = null;
      target.sexTxtLayout = null;
      target.sexCheckLayout = null;
    }
  }
}
