/*
 * Binds the two keyboard panels of a KeyBoardView to its fields by view id and returns an Unbinder
 * that sets those fields back to null.
 */
package com.selriria.shopforce.customView;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;

public class KeyBoardView$$ViewBinder<T extends com.selriria.shopforce.customView.KeyBoardView> implements ViewBinder<T> {
  protected static class InnerUnbinder<T extends com.selriria.shopforce.customView.KeyBoardView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each binding can be cleared only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      unbind(target);

      this.target = null;
    }

    protected void unbind(T target) {
      target.mDigitKeyboardView = null;
      target.mAlphabetKeyboard = null;
    }
  }

  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    // findRequiredView fails when the id is absent from source, and castView converts the found
    // view to the field's declared type.
    view = finder.findRequiredView(source, R.id.keyboard_num_layout, "field 'mDigitKeyboardView'");
    target.mDigitKeyboardView = finder.castView(view, R.id.keyboard_num_layout, "field 'mDigitKeyboardView'");
    view = finder.findRequiredView(source, R.id.keyboard_letter_layout, "field 'mAlphabetKeyboard'");
    target.mAlphabetKeyboard = finder.castView(view, R.id.keyboard_letter_layout, "field 'mAlphabetKeyboard'");
    return unbinder;
  }

  /**
   * Being protected, this can be overridden to return an InnerUnbinder subclass that clears
   * further fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }
}
