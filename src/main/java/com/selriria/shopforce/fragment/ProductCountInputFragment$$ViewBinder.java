/*
 * Binds the count-input fragment's keyboard and its previous and next buttons, routing both
 * buttons to onClickNext. All three views are required, so a missing id makes the lookup throw
 * instead of leaving a null. The returned unbinder removes both button listeners and nulls the
 * fields, and calling it twice throws.
 */
package com.selriria.shopforce.fragment;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.keyboard.DigitsKeyboard;

public class ProductCountInputFragment$$ViewBinder<T extends ProductCountInputFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // A required lookup: if the layout lacks this id, binding fails at once.
    target.mKeyboard = finder.castView(finder.findRequiredView(source, R.id.product_count_input_keyboard, "field 'mKeyboard'"), R.id.product_count_input_keyboard, "field 'mKeyboard'");
    View view;
    // The view is kept in a local so it can be cast into the field, stored on the unbinder and
    // given a listener.
    view = finder.findRequiredView(source, R.id.product_count_input_next_btn, "field 'mNextBtn' and method 'onClickNext'");
    target.mNextBtn = finder.castView(view, R.id.product_count_input_next_btn, "field 'mNextBtn'");
    unbinder.nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClickNext tells the two buttons apart by p0's id, so both can share this handler.
        target.onClickNext(p0);
      }
    });
    // The previous button shares the next button's handler; only its id differs.
    view = finder.findRequiredView(source, R.id.product_count_input_pre_btn, "field 'mPreBtn' and method 'onClickNext'");
    target.mPreBtn = finder.castView(view, R.id.product_count_input_pre_btn, "field 'mPreBtn'");
    unbinder.preBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  public static class InnerUnbinder<T extends ProductCountInputFragment> implements Unbinder {
    private T target;

    /**
     * Kept so unbind can remove the listener; never null after bind, because the lookup is
     * required.
     */
    View nextBtnView;

    View preBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @CallSuper
    @Override
    public final void unbind() {
      T target = this.target;
      // The target is nulled after clearing, so a repeated call is caught here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.mKeyboard = null;

      // No null check is needed, because required lookups guarantee both views were stored during
      // bind.
      nextBtnView.setOnClickListener(null);
      target.mNextBtn = null;

      preBtnView.setOnClickListener(null);
      target.mPreBtn = null;
    }
  }
}
