/*
 * Wires the report fragment's fields to views in a bound layout, hooks two click handlers, and
 * returns an object that undoes both. bind looks up each view by id with findRequiredView, casts
 * it to the field's type, and stores it on the target. For the calendar and print rows it also
 * keeps the raw view in the unbinder and sets a click listener that forwards to a method on the
 * target. The returned InnerUnbinder holds the target until unbind is called, which clears every
 * field bind set and removes both listeners. bind must therefore run before unbind, and unbind may
 * run only once.
 */
package com.selriria.shopforce.fragment.report;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;

import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Generic over T so the same bindings serve subclasses of the fragment; it writes straight into
 * the target's package-visible fields, which is why those fields cannot be private.
 */
public class BusinessReportFragment$$ViewBinder<T extends BusinessReportFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so the two clickable views can be recorded in it as they are
    // bound; subclasses can override createUnbinder to supply their own InnerUnbinder subclass.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A required lookup fails with an error naming the quoted description when the id is missing
    // from source, so binding stops at the first absent view instead of leaving a null field;
    // castView likewise uses the description if the view has the wrong type.
    view = finder.findRequiredView(source, R.id.order_num, "field 'orderNum'");
    target.orderNum = finder.castView(view, R.id.order_num, "field 'orderNum'");
    view = finder.findRequiredView(source, R.id.rma_order_num, "field 'rmaOrderNum'");
    target.rmaOrderNum = finder.castView(view, R.id.rma_order_num, "field 'rmaOrderNum'");
    view = finder.findRequiredView(source, R.id.member_num, "field 'memberNum'");
    target.memberNum = finder.castView(view, R.id.member_num, "field 'memberNum'");
    view = finder.findRequiredView(source, R.id.amount_total, "field 'amountTotal'");
    target.amountTotal = finder.castView(view, R.id.amount_total, "field 'amountTotal'");
    view = finder.findRequiredView(source, R.id.avg_amount, "field 'avgAmount'");
    target.avgAmount = finder.castView(view, R.id.avg_amount, "field 'avgAmount'");
    view = finder.findRequiredView(source, R.id.discount_amoung, "field 'discountAmoung'");
    target.discountAmoung = finder.castView(view, R.id.discount_amoung, "field 'discountAmoung'");
    view = finder.findRequiredView(source, R.id.before_discount_amount, "field 'beforeDiscountAmount'");
    target.beforeDiscountAmount = finder.castView(view, R.id.before_discount_amount, "field 'beforeDiscountAmount'");
    view = finder.findRequiredView(source, R.id.point_amount, "field 'pointAmount'");
    target.pointAmount = finder.castView(view, R.id.point_amount, "field 'pointAmount'");
    view = finder.findRequiredView(source, R.id.post_fee_amount, "field 'postFeeAmount'");
    target.postFeeAmount = finder.castView(view, R.id.post_fee_amount, "field 'postFeeAmount'");
    view = finder.findRequiredView(source, R.id.saleman_chart, "field 'salemanChart'");
    target.salemanChart = finder.castView(view, R.id.saleman_chart, "field 'salemanChart'");
    view = finder.findRequiredView(source, R.id.payment_chart, "field 'paymentChart'");
    target.paymentChart = finder.castView(view, R.id.payment_chart, "field 'paymentChart'");
    view = finder.findRequiredView(source, R.id.time_chart, "field 'timeChart'");
    target.timeChart = finder.castView(view, R.id.time_chart, "field 'timeChart'");
    // This description names both a field and a method because one view serves both, and the same
    // view object is then given the click listener.
    view = finder.findRequiredView(source, R.id.calendar_layout, "field 'calendarLayout' and method 'calendarClick'");
    target.calendarLayout = finder.castView(view, R.id.calendar_layout, "field 'calendarLayout'");
    // Stored separately so unbind can detach the listener from exactly the view bound here,
    // independent of what the target's field holds later.
    unbinder.calendarLayoutView = view;
    // The debouncing listener collapses rapid repeated taps into one call, so a double tap does
    // not open the date picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.calendarClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.print_layout, "field 'printLayout' and method 'printDayReport'");
    target.printLayout = finder.castView(view, R.id.print_layout, "field 'printLayout'");
    unbinder.printLayoutView = view;
    // printDayReport takes no parameter, so unlike the calendar listener the clicked view is not
    // passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.printDayReport();
      }
    });
    view = finder.findRequiredView(source, R.id.today_get_amount_total, "field 'todayGetAmountTotal'");
    target.todayGetAmountTotal = finder.castView(view, R.id.today_get_amount_total, "field 'todayGetAmountTotal'");
    view = finder.findRequiredView(source, R.id.today_get_order_num, "field 'todayGetOrderNum'");
    target.todayGetOrderNum = finder.castView(view, R.id.today_get_order_num, "field 'todayGetOrderNum'");
    view = finder.findRequiredView(source, R.id.today_single_price, "field 'todaySinglePrice'");
    target.todaySinglePrice = finder.castView(view, R.id.today_single_price, "field 'todaySinglePrice'");
    view = finder.findRequiredView(source, R.id.today_gift_num, "field 'todayGiftNum'");
    target.todayGiftNum = finder.castView(view, R.id.today_gift_num, "field 'todayGiftNum'");
    view = finder.findRequiredView(source, R.id.today_amount_total, "field 'todayAmountTotal'");
    target.todayAmountTotal = finder.castView(view, R.id.today_amount_total, "field 'todayAmountTotal'");
    view = finder.findRequiredView(source, R.id.today_rma_order_num, "field 'todayRmaOrderNum'");
    target.todayRmaOrderNum = finder.castView(view, R.id.today_rma_order_num, "field 'todayRmaOrderNum'");
    view = finder.findRequiredView(source, R.id.today_discount_amount, "field 'todayDiscountAmount'");
    target.todayDiscountAmount = finder.castView(view, R.id.today_discount_amount, "field 'todayDiscountAmount'");
    view = finder.findRequiredView(source, R.id.today_order_num, "field 'todayOrderNum'");
    target.todayOrderNum = finder.castView(view, R.id.today_order_num, "field 'todayOrderNum'");
    view = finder.findRequiredView(source, R.id.today_rma_amount, "field 'todayRmaAmount'");
    target.todayRmaAmount = finder.castView(view, R.id.today_rma_amount, "field 'todayRmaAmount'");
    view = finder.findRequiredView(source, R.id.today_point_discount, "field 'todayPointDiscount'");
    target.todayPointDiscount = finder.castView(view, R.id.today_point_discount, "field 'todayPointDiscount'");
    view = finder.findRequiredView(source, R.id.date_text, "field 'dateText'");
    target.dateText = finder.castView(view, R.id.date_text, "field 'dateText'");
    view = finder.findRequiredView(source, R.id.sala_list, "field 'salaListView'");
    target.salaListView = finder.castView(view, R.id.sala_list, "field 'salaListView'");
    view = finder.findRequiredView(source, R.id.myScrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.myScrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.cash_total, "field 'cashTotal'");
    target.cashTotal = finder.castView(view, R.id.cash_total, "field 'cashTotal'");
    view = finder.findRequiredView(source, R.id.card_total, "field 'cardTotal'");
    target.cardTotal = finder.castView(view, R.id.card_total, "field 'cardTotal'");
    view = finder.findRequiredView(source, R.id.vchar_total, "field 'vcharTotal'");
    target.vcharTotal = finder.castView(view, R.id.vchar_total, "field 'vcharTotal'");
    view = finder.findRequiredView(source, R.id.pay_total, "field 'payTotal'");
    target.payTotal = finder.castView(view, R.id.pay_total, "field 'payTotal'");
    view = finder.findRequiredView(source, R.id.day_total, "field 'dayTotal'");
    target.dayTotal = finder.castView(view, R.id.day_total, "field 'dayTotal'");
    // The caller must keep this unbinder to release the views later; bind itself holds no
    // reference to it.
    return unbinder;
  }

  /**
   * Hook for subclasses; returns a fresh unbinder tied to this target on every bind call.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the two listener-bearing views from one bind call; the null target field
   * doubles as the already-unbound marker.
   */
  protected static class InnerUnbinder<T extends BusinessReportFragment> implements Unbinder {
    View calendarLayoutView;

    View printLayoutView;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind finds target null and throws, so each binding is released at most once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The fields are cleared before target is dropped, so an overriding unbind(T) still receives
      // the live target.
      unbind(target);
      this.target = null;
    }

    /**
     * Clears fields in the same order bind set them; the two saved views are non-null only when
     * bind ran to completion, which this method relies on.
     */
    protected void unbind(final T target) {
      target.orderNum = null;
      target.rmaOrderNum = null;
      target.memberNum = null;
      target.amountTotal = null;
      target.avgAmount = null;
      target.discountAmoung = null;
      target.beforeDiscountAmount = null;
      target.pointAmount = null;
      target.postFeeAmount = null;
      target.salemanChart = null;
      target.paymentChart = null;
      target.timeChart = null;
      // Removing the listener drops the view's reference to the anonymous listener, which in turn
      // holds the target fragment.
      calendarLayoutView.setOnClickListener(null);
      target.calendarLayout = null;
      printLayoutView.setOnClickListener(null);
      target.printLayout = null;
      target.todayGetAmountTotal = null;
      target.todayGetOrderNum = null;
      target.todaySinglePrice = null;
      target.todayGiftNum = null;
      target.todayAmountTotal = null;
      target.todayRmaOrderNum = null;
      target.todayDiscountAmount = null;
      target.todayOrderNum = null;
      target.todayRmaAmount = null;
      target.todayPointDiscount = null;
      target.dateText = null;
      target.salaListView = null;
      target.scrollView = null;
      target.cashTotal = null;
      target.cardTotal = null;
      target.vcharTotal = null;
      target.payTotal = null;
      target.dayTotal = null;
    }
  }
}
