/*
 * Binds the return screen's views and click handlers onto a ReturnFinishActivity and returns an
 * object that undoes the binding. bind finds each required view in source, casts it, and stores it
 * in the matching target field. Six of those views also get a listener that forwards to a target
 * method, and each of those six is recorded on the unbinder. The unbinder's unbind detaches those
 * listeners and nulls every bound field, so it must only follow a completed bind. A second unbind
 * call throws.
 */
package com.selriria.shopforce.fragment.order;

import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;

/**
 * Handles the generic activity type T so subclasses of ReturnFinishActivity can be bound with the
 * same field and method wiring.
 */
public class ReturnFinishActivity$$ViewBinder<T extends ReturnFinishActivity>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each listener-bearing view can be stored on it as soon
    // as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names both the field and the handler method, so a missing view
    // reports everything that depended on it.
    view = finder.findRequiredView(source, R.id.return_img, "field 'returnImg' and method 'returnClick'");
    target.returnImg = finder.castView(view, R.id.return_img, "field 'returnImg'");
    unbinder.returnImgView = view;
    // A debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so each tap runs returnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.return_reason, "field 'returnReason' and method 'selectReasonClick'");
    target.returnReason = finder.castView(view, R.id.return_reason, "field 'returnReason'");
    unbinder.returnReasonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectReasonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.reason_listview, "field 'reasonListview' and method 'reasonItemClick'");
    target.reasonListview = finder.castView(view, R.id.reason_listview, "field 'reasonListview'");
    unbinder.reasonListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.reasonItemClick(p2);
      }
    });
    // payRemark has no listener, so it is only assigned to the target and is not kept on the
    // unbinder.
    target.payRemark = finder.castView(finder.findRequiredView(source, R.id.pay_remark, "field 'payRemark'"), R.id.pay_remark, "field 'payRemark'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'returnCancelClick'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
    unbinder.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnCancelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.sure, "field 'sure' and method 'sureClick'");
    target.sure = finder.castView(view, R.id.sure, "field 'sure'");
    unbinder.sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sureClick();
      }
    });
    target.returnMoney = finder.castView(finder.findRequiredView(source, R.id.return_money, "field 'returnMoney'"), R.id.return_money, "field 'returnMoney'");
    target.returnPayLayout = finder.castView(finder.findRequiredView(source, R.id.return_payt_layout, "field 'returnPayLayout'"), R.id.return_payt_layout, "field 'returnPayLayout'");
    target.keyboard = finder.castView(finder.findRequiredView(source, R.id.keyboard, "field 'keyboard'"), R.id.keyboard, "field 'keyboard'");
    view = finder.findRequiredView(source, R.id.reset, "field 'reset' and method 'resetClick'");
    target.reset = finder.castView(view, R.id.reset, "field 'reset'");
    unbinder.resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetClick();
      }
    });
    target.productNum = finder.castView(finder.findRequiredView(source, R.id.product_num, "field 'productNum'"), R.id.product_num, "field 'productNum'");
    target.returnTextView = finder.castView(finder.findRequiredView(source, R.id.return_money_txt, "field 'returnTextView'"), R.id.return_money_txt, "field 'returnTextView'");
    // fragmentContainer is declared as a plain View, so the found view is stored without a cast.
    target.fragmentContainer = finder.findRequiredView(source, R.id.pop_container, "field 'fragmentContainer'");
    target.returnTitle = finder.castView(finder.findRequiredView(source, R.id.return_title_txt, "field 'returnTitle'"), R.id.return_title_txt, "field 'returnTitle'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Keeps the target and the six views that received listeners so that unbind can detach exactly
   * those listeners.
   */
  protected static class InnerUnbinder<T extends ReturnFinishActivity> implements Unbinder {
    private T target;

    View returnImgView;

    View returnReasonView;

    View reasonListView;

    View cancelView;

    View sureView;

    View resetView;

    protected InnerUnbinder(final T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means bindings were already cleared, so a repeated unbind fails instead of
      // nulling fields twice.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      // Fields are cleared through the overridable hook before the target reference is dropped.
      unbind(target);
      target = null;
    }

    /**
     * This method assumes bind has filled every recorded view; it clears listeners before nulling
     * the fields that hold the same views.
     */
    protected void unbind(final T target) {
      returnImgView.setOnClickListener(null);
      target.returnImg = null;

      returnReasonView.setOnClickListener(null);
      target.returnReason = null;

      ((AdapterView<?>) reasonListView).setOnItemClickListener(null);
      target.reasonListview = null;
      target.payRemark = null;

      cancelView.setOnClickListener(null);
      target.cancel = null;

      sureView.setOnClickListener(null);
      target.sure = null;
      target.returnMoney = null;
      target.returnPayLayout = null;
      target.keyboard = null;

      resetView.setOnClickListener(null);
      target.reset = null;
      target.productNum = null;
      target.returnTextView = null;
      target.fragmentContainer = null;
      target.returnTitle = null;
    }
  }
}
