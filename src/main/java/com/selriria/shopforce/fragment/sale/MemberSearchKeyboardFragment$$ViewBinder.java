/*
 * Binds the member search keypad, its input box and the register button into a
 * MemberSearchKeyboardFragment. Register and search taps are routed to onClickRegister and
 * onClickSearch. The parent binder runs first and creates this class's InnerUnbinder, whose stored
 * views let unbind detach both click listeners.
 */
package com.selriria.shopforce.fragment.sale;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.KeyBoardView;
import com.selriria.shopforce.customView.NonSoftInputEditText;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class MemberSearchKeyboardFragment$$ViewBinder<T extends MemberSearchKeyboardFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    // Both lookups are required, so a layout missing either id fails the bind.
    target.mKeyboardView = finder.castView(finder.findRequiredView(source, R.id.keypad_layout, "field 'mKeyboardView'"), R.id.keypad_layout, "field 'mKeyboardView'");
    target.mInputBox = finder.castView(finder.findRequiredView(source, R.id.search_product, "field 'mInputBox'"), R.id.search_product, "field 'mInputBox'");
    view = finder.findRequiredView(source, R.id.keypad_register_btn, "field 'registerMember' and method 'onClickRegister'");
    target.registerMember = finder.castView(view, R.id.keypad_register_btn, "field 'registerMember'");
    unbinder.registerBtnView = view;
    // The debouncing listener keeps a burst of taps from reaching onClickRegister more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRegister();
      }
    });
    // The search button has no field in the fragment. It is kept only on the unbinder so its
    // listener can be cleared.
    view = finder.findRequiredView(source, R.id.keypad_search_btn, "method 'onClickSearch'");
    unbinder.searchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearch();
      }
    });
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MemberSearchKeyboardFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    View registerBtnView;

    View searchBtnView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    protected void unbind(T target) {
      // Parent bindings are released first. Then the fields are nulled and both listeners removed,
      // so the buttons no longer call into the fragment.
      super.unbind(target);
      target.mKeyboardView = null;
      target.mInputBox = null;
      registerBtnView.setOnClickListener(null);
      target.registerMember = null;
      searchBtnView.setOnClickListener(null);
    }
  }
}
