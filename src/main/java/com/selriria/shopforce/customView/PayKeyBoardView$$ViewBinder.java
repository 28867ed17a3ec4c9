/*
 * Connects a PayKeyBoardView to its child views: bind looks up each required view id in the
 * source, casts it to the field's type and stores it on the target. It then returns an unbinder
 * that later nulls the same six fields. The unbinder holds the target until unbind runs, and a
 * second unbind call throws.
 */
package com.selriria.shopforce.customView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;

public class PayKeyBoardView$$ViewBinder<T extends PayKeyBoardView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.moneyEdit = finder.castView(finder.findRequiredView(source, R.id.money_edit, "field 'moneyEdit'"), R.id.money_edit, "field 'moneyEdit'");
    target.moneyDelete = finder.castView(finder.findRequiredView(source, R.id.money_delete, "field 'moneyDelete'"), R.id.money_delete, "field 'moneyDelete'");
    target.moneyClear = finder.castView(finder.findRequiredView(source, R.id.money_clear, "field 'moneyClear'"), R.id.money_clear, "field 'moneyClear'");
    // inputBox is declared as a plain View, so it is stored without a cast.
    target.inputBox = finder.findRequiredView(source, R.id.keyboard_input_box, "field 'inputBox'");
    target.moneyFlag = finder.castView(finder.findRequiredView(source, R.id.money_flag, "field 'moneyFlag'"), R.id.money_flag, "field 'moneyFlag'");
    target.mDigitsKeyboard = finder.castView(finder.findRequiredView(source, R.id.digit_keyboard, "field 'mDigitsKeyboard'"), R.id.digit_keyboard, "field 'mDigitsKeyboard'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PayKeyBoardView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran once; this is how a repeated call is detected.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference lets the target be released and arms the check above.
      target = null;
    }

    protected void unbind(T target) {
      target.moneyEdit = null;
      target.moneyDelete = null;
      target.moneyClear = null;
      target.inputBox = null;
      target.moneyFlag = null;
      target.mDigitsKeyboard = null;
    }
  }
}
