/*
 * Binds the views of an AddVipTagWindow's inflated layout to its fields and routes clicks from six
 * buttons to its handler methods, returning an unbinder that undoes both. bind looks up each view
 * by id in the source, casts it to the field's type, and gives each clickable view a debouncing
 * listener that calls the matching target method. The unbinder keeps its own references to the
 * clickable views so it can detach their listeners, and it may be used once.
 */
package com.selriria.shopforce.fragment.vip;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;

public class AddVipTagWindow$$ViewBinder<T extends AddVipTagWindow> implements ViewBinder<T> {

  
  /**
   * Each findRequiredView call fails with the given description if the id is absent from the
   * source, so every id here must exist in the layout passed as source.
   */
  @Override  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.add_tags_flowlaout = finder.castView(finder.findRequiredView(source, R.id.add_tags_flowlaout, "field 'add_tags_flowlaout'"), R.id.add_tags_flowlaout, "field 'add_tags_flowlaout'");
    target.tags_flowlaout = finder.castView(finder.findRequiredView(source, R.id.tags_flowlaout, "field 'tags_flowlaout'"), R.id.tags_flowlaout, "field 'tags_flowlaout'");
    target.custom_targs = finder.castView(finder.findRequiredView(source, R.id.custom_targs, "field 'custom_targs'"), R.id.custom_targs, "field 'custom_targs'");
    View view;
    view = finder.findRequiredView(source, R.id.add_targs_button, "field 'addTargsButton' and method 'addCustomTarg'");
    target.addTargsButton = finder.castView(view, R.id.add_targs_button, "field 'addTargsButton'");
    // Kept on the unbinder as well as in the target field, so the listener can be detached without
    // going through the target.
    unbinder.addTargsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addCustomTarg(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.clear_both_button, "field 'clearBothButton' and method 'clearBoth'");
    target.clearBothButton = finder.castView(view, R.id.clear_both_button, "field 'clearBothButton'");
    unbinder.clearBothView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clearBoth();
      }
    });
    view = finder.findRequiredView(source, R.id.clear_cancel_button, "field 'clearCancleButton' and method 'cancleClear'");
    target.clearCancleButton = finder.castView(view, R.id.clear_cancel_button, "field 'clearCancleButton'");
    unbinder.clearCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancleClear();
      }
    });
    // Confirm, cancel and addSet have click handlers but no fields, so the unbinder's copy is the
    // only reference kept for detaching their listeners.
    view = finder.findRequiredView(source, R.id.confirm_button, "method 'onClickConfirm'");
    unbinder.confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickConfirm();
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_button, "method 'onClickCancle'");
    unbinder.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickCancle();
      }
    });
    view = finder.findRequiredView(source, R.id.addSetButton, "method 'addSetButtonI'");
    unbinder.addSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addSetButtonI();
      }
    });
    return unbinder;
  }

  /**
   * Overridable factory so a subclass binder can return an unbinder subclass that clears extra
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AddVipTagWindow> implements Unbinder {
    private T target;

    View confirmView;

    View cancelView;

    View addSetView;

    View addTargsView;

    View clearBothView;

    View clearCancelView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target reference doubles as a used flag: the first call nulls it, so a second call
      // throws instead of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls the three view-only fields, then detaches the listener from each clickable view and
     * nulls the matching target field where one was bound.
     */
    protected void unbind(T target) {
      target.add_tags_flowlaout = null;
      target.tags_flowlaout = null;
      target.custom_targs = null;
      addTargsView.setOnClickListener(null);
      target.addTargsButton = null;
      clearBothView.setOnClickListener(null);
      target.clearBothButton = null;
      clearCancelView.setOnClickListener(null);
      target.clearCancleButton = null;
      confirmView.setOnClickListener(null);
      cancelView.setOnClickListener(null);
      addSetView.setOnClickListener(null);
    }
  }
}
