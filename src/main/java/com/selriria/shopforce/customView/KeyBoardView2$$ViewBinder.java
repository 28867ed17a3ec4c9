/*
 * Fills the @BindView fields of a KeyBoardView2 from its view tree and returns an Unbinder that
 * can clear them again. bind looks up each of the fourteen ids under source, casts each found view
 * to its field's type and stores it on target, then returns the InnerUnbinder made by
 * createUnbinder. That unbinder holds the target until its first unbind call, which resets every
 * field bind set to null.
 */
package com.selriria.shopforce.customView;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;

public class KeyBoardView2$$ViewBinder<T extends KeyBoardView2> implements ViewBinder<T> {
  /**
   * findRequiredView throws, naming the quoted field, when an id has no view under source, so a
   * layout missing any key stops binding partway, with the earlier fields already assigned.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.one_txt, "field 'oneTxt'");
    // castView converts the found View to the field's declared type (TextView here, LinearLayout
    // for the two layouts); the quoted text is used only in its error message.
    target.oneTxt = finder.castView(view, R.id.one_txt, "field 'oneTxt'");
    view = finder.findRequiredView(source, R.id.two_txt, "field 'twoTxt'");
    target.twoTxt = finder.castView(view, R.id.two_txt, "field 'twoTxt'");
    view = finder.findRequiredView(source, R.id.three_txt, "field 'threeTxt'");
    target.threeTxt = finder.castView(view, R.id.three_txt, "field 'threeTxt'");
    view = finder.findRequiredView(source, R.id.four_txt, "field 'fourTxt'");
    target.fourTxt = finder.castView(view, R.id.four_txt, "field 'fourTxt'");
    view = finder.findRequiredView(source, R.id.five_txt, "field 'fiveTxt'");
    target.fiveTxt = finder.castView(view, R.id.five_txt, "field 'fiveTxt'");
    view = finder.findRequiredView(source, R.id.six_txt, "field 'sixTxt'");
    target.sixTxt = finder.castView(view, R.id.six_txt, "field 'sixTxt'");
    view = finder.findRequiredView(source, R.id.seven_txt, "field 'sevenTxt'");
    target.sevenTxt = finder.castView(view, R.id.seven_txt, "field 'sevenTxt'");
    view = finder.findRequiredView(source, R.id.eight_txt, "field 'eightTxt'");
    target.eightTxt = finder.castView(view, R.id.eight_txt, "field 'eightTxt'");
    view = finder.findRequiredView(source, R.id.nine_txt, "field 'nineTxt'");
    target.nineTxt = finder.castView(view, R.id.nine_txt, "field 'nineTxt'");
    view = finder.findRequiredView(source, R.id.zero_txt, "field 'zeroTxt'");
    target.zeroTxt = finder.castView(view, R.id.zero_txt, "field 'zeroTxt'");
    view = finder.findRequiredView(source, R.id.point_txt, "field 'pointTxt'");
    target.pointTxt = finder.castView(view, R.id.point_txt, "field 'pointTxt'");
    view = finder.findRequiredView(source, R.id.keyboard_num_layout, "field 'keyboardNumLayout'");
    target.keyboardNumLayout = finder.castView(view, R.id.keyboard_num_layout, "field 'keyboardNumLayout'");
    view = finder.findRequiredView(source, R.id.sub, "field 'sub'");
    target.sub = finder.castView(view, R.id.sub, "field 'sub'");
    view = finder.findRequiredView(source, R.id.keyboard_letter_layout, "field 'keyboardLetterLayout'");
    target.keyboardLetterLayout = finder.castView(view, R.id.keyboard_letter_layout, "field 'keyboardLetterLayout'");
    return unbinder;
  }

  /**
   * Being protected, this can be overridden to return an InnerUnbinder subclass; bind returns
   * whatever it yields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends KeyBoardView2> implements Unbinder {
    /**
     * Non-null until the first unbind; a null here is what marks the bindings as cleared.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target null and throws, so each Unbinder works only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears every field that bind assigned so the view stops referencing its inflated children; a
     * field added to bind needs a matching line here.
     */
    protected void unbind(T target) {
      target.oneTxt = null;
      target.twoTxt = null;
      target.threeTxt = null;
      target.fourTxt = null;
      target.fiveTxt = null;
      target.sixTxt = null;
      target.sevenTxt = null;
      target.eightTxt = null;
      target.nineTxt = null;
      target.zeroTxt = null;
      target.pointTxt = null;
      target.keyboardNumLayout = null;
      target.sub = null;
      target.keyboardLetterLayout = null;
    }
  }
}
