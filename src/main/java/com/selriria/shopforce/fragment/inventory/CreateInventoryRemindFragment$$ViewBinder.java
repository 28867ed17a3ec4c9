/*
 * Binds the reminder fragment's list and its cancel and continue buttons, and wires those buttons
 * plus an optional back button to the fragment's handlers, after the parent binder's own bindings.
 * Each view given a listener is kept in InnerUnbinder so unbind can detach it. The back button is
 * looked up with findOptionalView, so both bind and unbind check it for null.
 */
package com.selriria.shopforce.fragment.inventory;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class CreateInventoryRemindFragment$$ViewBinder<T extends com.selriria.shopforce.fragment.inventory.CreateInventoryRemindFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast to this class's InnerUnbinder succeeds only if super.bind returns the object built
    // by the createUnbinder override below.
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);
    target.mRecyclerview = finder.castView(finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'"), R.id.recyclerview, "field 'mRecyclerview'");
    // A single required lookup fills mTvCancel and receives the onClickCancel listener; the
    // continue button below follows the same pattern.
    View view = finder.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClickCancel'");
    target.mTvCancel = finder.castView(view, R.id.tv_cancel, "field 'mTvCancel'");
    unbinder.cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_continue, "field 'mTvContinue' and method 'onClickContinue'");
    target.mTvContinue = finder.castView(view, R.id.tv_continue, "field 'mTvContinue'");
    unbinder.continueButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContinue();
      }
    });
    // A missing iv_back yields null here rather than an error, matching the @Optional onClickBack
    // in the fragment.
    view = finder.findOptionalView(source, R.id.iv_back, null);
    if (view != null) {
      unbinder.backButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickBack();
        }
      });
    }
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * bind always sets cancelButton and continueButton, while backButton stays null when the layout
   * has no back view.
   */
  protected static class InnerUnbinder<T extends com.selriria.shopforce.fragment.inventory.CreateInventoryRemindFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    View cancelButton;

    View continueButton;

    View backButton;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // Parent bindings are released first; then the listeners are removed so the views no longer
      // call into the fragment, and the fields are nulled.
      super.unbind(target);
      target.mRecyclerview = null;
      cancelButton.setOnClickListener(null);
      target.mTvCancel = null;
      continueButton.setOnClickListener(null);
      target.mTvContinue = null;
      if (backButton != null) backButton.setOnClickListener(null);
    }
  }
}
