/*
 * Wires PromotionListFragment's list and empty views from its layout and attaches debounced click
 * handlers that call the fragment's onClickCancel and onClickConfirm. bind must run first and
 * returns an unbinder that holds both button references. Its unbind later clears the fragment's
 * fields and detaches both listeners, and works only once.
 */
package com.selriria.shopforce.fragment.sale;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;

public class PromotionListFragment$$ViewBinder<T extends PromotionListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so the button views can be stored on it for later
    // detaching.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails with the quoted description when the id is absent from the inflated
    // layout.
    target.listView = finder.castView(finder.findRequiredView(source, R.id.promotion_listview, "field 'listView'"), R.id.promotion_listview, "field 'listView'");
    target.emptyView = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    unbinder.cancelBtn = finder.findRequiredView(source, R.id.cancel_btn, "method 'onClickCancel'");
    unbinder.cancelBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickCancel();
      }
    });
    unbinder.confirmBtn = finder.findRequiredView(source, R.id.confirm_btn, "method 'onClickConfirm'");
    unbinder.confirmBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickConfirm();
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PromotionListFragment> implements Unbinder {
    private T target;

    View cancelBtn;

    View confirmBtn;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second call throws because the first one cleared the target reference.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.listView = null;
      target.emptyView = null;
      cancelBtn.setOnClickListener(null);
      confirmBtn.setOnClickListener(null);
    }
  }
}
