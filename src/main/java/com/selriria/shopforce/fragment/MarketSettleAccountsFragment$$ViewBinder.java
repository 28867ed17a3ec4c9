/*
 * Connects a MarketSettleAccountsFragment to its inflated layout. bind looks up each view by
 * resource id, casts it to the type of the matching fragment field and stores it there. For five
 * of those views it also attaches a debounced click listener that calls the fragment's onClick.
 * bind returns an InnerUnbinder that keeps the target and those five clickable views, so that
 * unbind can later null every field and remove the listeners. The expected order is one bind, then
 * one unbind; a second unbind throws.
 */
package com.selriria.shopforce.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;

/**
 * Generic over T so the same binding code serves MarketSettleAccountsFragment and any subclass of
 * it. The fragment fields it writes have no access modifier, so this class must stay in the
 * fragment's package to reach them.
 */
public class MarketSettleAccountsFragment$$ViewBinder<T extends MarketSettleAccountsFragment> implements ViewBinder<T> {
  /**
   * source is the root view that the finder searches. Every lookup here is required. If an id is
   * absent from the layout, findRequiredView raises an IllegalStateException whose message
   * includes the quoted field description. castView does the same when the view found is not of
   * the field's type. Binding therefore stops at the first problem, and the fields after it stay
   * unset.
   */
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be recorded in it
    // as soon as that view is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Plain fields all follow this pattern: find the view by id, cast it to the type the
    // assignment expects, then store it on the target. The string is used only in error messages.
    target.tvWaitSettlemenstTime = finder.castView(finder.findRequiredView(source, R.id.tv_wait_settlemenst_time, "field 'tvWaitSettlemenstTime'"), R.id.tv_wait_settlemenst_time, "field 'tvWaitSettlemenstTime'");
    target.returnSettleAccountsLayout = finder.castView(finder.findRequiredView(source, R.id.return_settle_accounts_layout, "field 'returnSettleAccountsLayout'"), R.id.return_settle_accounts_layout, "field 'returnSettleAccountsLayout'");
    target.addSettleAccountsLayout = finder.castView(finder.findRequiredView(source, R.id.add_settle_accounts_layout, "field 'addSettleAccountsLayout'"), R.id.add_settle_accounts_layout, "field 'addSettleAccountsLayout'");
    target.todayGetAmountTotal = finder.castView(finder.findRequiredView(source, R.id.today_get_amount_total, "field 'todayGetAmountTotal'"), R.id.today_get_amount_total, "field 'todayGetAmountTotal'");
    target.etTodaySellbillNum = finder.castView(finder.findRequiredView(source, R.id.et_today_sellbill_num, "field 'etTodaySellbillNum'"), R.id.et_today_sellbill_num, "field 'etTodaySellbillNum'");
    target.etTodaySellallMoney = finder.castView(finder.findRequiredView(source, R.id.et_today_sellall_money, "field 'etTodaySellallMoney'"), R.id.et_today_sellall_money, "field 'etTodaySellallMoney'");
    target.etTodaySystemsellMoney = finder.castView(finder.findRequiredView(source, R.id.et_today_systemsell_money, "field 'etTodaySystemsellMoney'"), R.id.et_today_systemsell_money, "field 'etTodaySystemsellMoney'");
    target.etTodaySettlemenstCash = finder.castView(finder.findRequiredView(source, R.id.et_today_settlemenst_cash, "field 'etTodaySettlemenstCash'"), R.id.et_today_settlemenst_cash, "field 'etTodaySettlemenstCash'");
    target.etTodaySettlemenstPos = finder.castView(finder.findRequiredView(source, R.id.et_today_settlemenst_pos, "field 'etTodaySettlemenstPos'"), R.id.et_today_settlemenst_pos, "field 'etTodaySettlemenstPos'");
    target.etTodaySettlemenstDiscount = finder.castView(finder.findRequiredView(source, R.id.et_today_settlemenst_discount, "field 'etTodaySettlemenstDiscount'"), R.id.et_today_settlemenst_discount, "field 'etTodaySettlemenstDiscount'");
    target.etTodaySettlemenstWechat = finder.castView(finder.findRequiredView(source, R.id.et_today_settlemenst_wechat, "field 'etTodaySettlemenstWechat'"), R.id.et_today_settlemenst_wechat, "field 'etTodaySettlemenstWechat'");
    target.etTodaySettlemenstCard = finder.castView(finder.findRequiredView(source, R.id.et_today_settlemenst_card, "field 'etTodaySettlemenstCard'"), R.id.et_today_settlemenst_card, "field 'etTodaySettlemenstCard'");
    target.etTodaySettlemenstPoint = finder.castView(finder.findRequiredView(source, R.id.et_today_settlemenst_point, "field 'etTodaySettlemenstPoint'"), R.id.et_today_settlemenst_point, "field 'etTodaySettlemenstPoint'");
    target.etTodaySettlemenstOther = finder.castView(finder.findRequiredView(source, R.id.et_today_settlemenst_other, "field 'etTodaySettlemenstOther'"), R.id.et_today_settlemenst_other, "field 'etTodaySettlemenstOther'");
    target.etOperateRemark = finder.castView(finder.findRequiredView(source, R.id.et_operate_remark, "field 'etOperateRemark'"), R.id.et_operate_remark, "field 'etOperateRemark'");
    target.tvTodaySellbillNum = finder.castView(finder.findRequiredView(source, R.id.tv_today_sellbill_num, "field 'tvTodaySellbillNum'"), R.id.tv_today_sellbill_num, "field 'tvTodaySellbillNum'");
    target.tvTodaySellallMoney = finder.castView(finder.findRequiredView(source, R.id.tv_today_sellall_money, "field 'tvTodaySellallMoney'"), R.id.tv_today_sellall_money, "field 'tvTodaySellallMoney'");
    target.tvTodaySystemsellMoney = finder.castView(finder.findRequiredView(source, R.id.tv_today_systemsell_money, "field 'tvTodaySystemsellMoney'"), R.id.tv_today_systemsell_money, "field 'tvTodaySystemsellMoney'");
    target.llSettlement = finder.castView(finder.findRequiredView(source, R.id.ll_settlement, "field 'llSettlement'"), R.id.ll_settlement, "field 'llSettlement'");
    target.tvTodaySettlemenstCash = finder.castView(finder.findRequiredView(source, R.id.tv_today_settlemenst_cash, "field 'tvTodaySettlemenstCash'"), R.id.tv_today_settlemenst_cash, "field 'tvTodaySettlemenstCash'");
    target.tvTodaySettlemenstPos = finder.castView(finder.findRequiredView(source, R.id.tv_today_settlemenst_pos, "field 'tvTodaySettlemenstPos'"), R.id.tv_today_settlemenst_pos, "field 'tvTodaySettlemenstPos'");
    target.tvTodaySettlemenstDiscount = finder.castView(finder.findRequiredView(source, R.id.tv_today_settlemenst_discount, "field 'tvTodaySettlemenstDiscount'"), R.id.tv_today_settlemenst_discount, "field 'tvTodaySettlemenstDiscount'");
    target.tvTodaySettlemenstWechat = finder.castView(finder.findRequiredView(source, R.id.tv_today_settlemenst_wechat, "field 'tvTodaySettlemenstWechat'"), R.id.tv_today_settlemenst_wechat, "field 'tvTodaySettlemenstWechat'");
    target.tvTodaySettlemenstCard = finder.castView(finder.findRequiredView(source, R.id.tv_today_settlemenst_card, "field 'tvTodaySettlemenstCard'"), R.id.tv_today_settlemenst_card, "field 'tvTodaySettlemenstCard'");
    target.tvTodaySettlemenstPoint = finder.castView(finder.findRequiredView(source, R.id.tv_today_settlemenst_point, "field 'tvTodaySettlemenstPoint'"), R.id.tv_today_settlemenst_point, "field 'tvTodaySettlemenstPoint'");
    target.tvTodaySettlemenstOther = finder.castView(finder.findRequiredView(source, R.id.tv_today_settlemenst_other, "field 'tvTodaySettlemenstOther'"), R.id.tv_today_settlemenst_other, "field 'tvTodaySettlemenstOther'");
    target.tvOperateRemark = finder.castView(finder.findRequiredView(source, R.id.tv_operate_remark, "field 'tvOperateRemark'"), R.id.tv_operate_remark, "field 'tvOperateRemark'");
    target.dateText = finder.castView(finder.findRequiredView(source, R.id.date_text, "field 'dateText'"), R.id.date_text, "field 'dateText'");
    target.calendarEndLayout = finder.castView(finder.findRequiredView(source, R.id.calendar_end_layout, "field 'calendarEndLayout'"), R.id.calendar_end_layout, "field 'calendarEndLayout'");
    target.tvOnedaySellbillNum = finder.castView(finder.findRequiredView(source, R.id.tv_oneday_sellbill_num, "field 'tvOnedaySellbillNum'"), R.id.tv_oneday_sellbill_num, "field 'tvOnedaySellbillNum'");
    target.tvOnedaySellallMoney = finder.castView(finder.findRequiredView(source, R.id.tv_oneday_sellall_money, "field 'tvOnedaySellallMoney'"), R.id.tv_oneday_sellall_money, "field 'tvOnedaySellallMoney'");
    target.tvOnedaySystemsellMoney = finder.castView(finder.findRequiredView(source, R.id.tv_oneday_systemsell_money, "field 'tvOnedaySystemsellMoney'"), R.id.tv_oneday_systemsell_money, "field 'tvOnedaySystemsellMoney'");
    target.tvOnedaySettlemenstCash = finder.castView(finder.findRequiredView(source, R.id.tv_oneday_settlemenst_cash, "field 'tvOnedaySettlemenstCash'"), R.id.tv_oneday_settlemenst_cash, "field 'tvOnedaySettlemenstCash'");
    target.tvOnedaySettlemenstPos = finder.castView(finder.findRequiredView(source, R.id.tv_oneday_settlemenst_pos, "field 'tvOnedaySettlemenstPos'"), R.id.tv_oneday_settlemenst_pos, "field 'tvOnedaySettlemenstPos'");
    target.tvOnedaySettlemenstDisscount = finder.castView(finder.findRequiredView(source, R.id.tv_oneday_settlemenst_disscount, "field 'tvOnedaySettlemenstDisscount'"), R.id.tv_oneday_settlemenst_disscount, "field 'tvOnedaySettlemenstDisscount'");
    target.tvOnedaySettlemenstWechat = finder.castView(finder.findRequiredView(source, R.id.tv_oneday_settlemenst_wechat, "field 'tvOnedaySettlemenstWechat'"), R.id.tv_oneday_settlemenst_wechat, "field 'tvOnedaySettlemenstWechat'");
    target.tvOnedaySettlemenstCard = finder.castView(finder.findRequiredView(source, R.id.tv_oneday_settlemenst_card, "field 'tvOnedaySettlemenstCard'"), R.id.tv_oneday_settlemenst_card, "field 'tvOnedaySettlemenstCard'");
    target.tvOnedaySettlemenstPoint = finder.castView(finder.findRequiredView(source, R.id.tv_oneday_settlemenst_point, "field 'tvOnedaySettlemenstPoint'"), R.id.tv_oneday_settlemenst_point, "field 'tvOnedaySettlemenstPoint'");
    target.tvOnedaySettlemenstOther = finder.castView(finder.findRequiredView(source, R.id.tv_oneday_settlemenst_other, "field 'tvOnedaySettlemenstOther'"), R.id.tv_oneday_settlemenst_other, "field 'tvOnedaySettlemenstOther'");
    target.tvOperateName = finder.castView(finder.findRequiredView(source, R.id.tv_operate_name, "field 'tvOperateName'"), R.id.tv_operate_name, "field 'tvOperateName'");
    target.tvOperateTime = finder.castView(finder.findRequiredView(source, R.id.tv_operate_time, "field 'tvOperateTime'"), R.id.tv_operate_time, "field 'tvOperateTime'");
    target.tvOnedayOperateTime = finder.castView(finder.findRequiredView(source, R.id.tv_oneday_operate_remark, "field 'tvOnedayOperateTime'"), R.id.tv_oneday_operate_remark, "field 'tvOnedayOperateTime'");
    // One local variable is reused for the five clickable views, because each needs three steps
    // (cast, record in the unbinder, set a listener) rather than a single assignment.
    View view;
    // The description names both the field and the onClick method, so a missing id is reported
    // against both.
    view = finder.findRequiredView(source, R.id.tv_settle_account_creat, "field 'tvSettleAccountCreat' and method 'onClick'");
    target.tvSettleAccountCreat = finder.castView(view, R.id.tv_settle_account_creat, "field 'tvSettleAccountCreat'");
    // The view is kept in the unbinder as well as on the target. unbind nulls the target field,
    // and this reference is what it uses to remove the listener.
    unbinder.createView = view;
    // ButterKnife's debouncing listener shares one enabled flag across all instances and
    // re-enables it through a post to the view's thread. A second tap on any of the five bound
    // views before that post runs is dropped, and doClick runs only for the accepted tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // Every one of the five listeners calls the same target.onClick. The fragment tells them
        // apart by view id.
        target.onClick(view);
      }
    });
    // Same find, cast, record and listener steps as for the create view, here for the update view.
    view = finder.findRequiredView(source, R.id.tv_settle_account_updata, "field 'tvSettleAccountUpdata' and method 'onClick'");
    target.tvSettleAccountUpdata = finder.castView(view, R.id.tv_settle_account_updata, "field 'tvSettleAccountUpdata'");
    unbinder.updataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Same steps again for the confirm view, which unbind later detaches through sureView.
    view = finder.findRequiredView(source, R.id.tv_settle_account_sure, "field 'tvSettleAccountSure' and method 'onClick'");
    target.tvSettleAccountSure = finder.castView(view, R.id.tv_settle_account_sure, "field 'tvSettleAccountSure'");
    unbinder.sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The remaining plain fields, including the list, total views and charts, are bound after the
    // three button views. The order only affects which missing id is reported first.
    target.llEditOnepager = finder.castView(finder.findRequiredView(source, R.id.ll_edit_onepager, "field 'llEditOnepager'"), R.id.ll_edit_onepager, "field 'llEditOnepager'");
    target.tvSettlemenstTime = finder.castView(finder.findRequiredView(source, R.id.tv_settlemenst_time, "field 'tvSettlemenstTime'"), R.id.tv_settlemenst_time, "field 'tvSettlemenstTime'");
    target.llTextTwopager = finder.castView(finder.findRequiredView(source, R.id.ll_text_twopager, "field 'llTextTwopager'"), R.id.ll_text_twopager, "field 'llTextTwopager'");
    target.salaList = finder.castView(finder.findRequiredView(source, R.id.sala_list, "field 'salaList'"), R.id.sala_list, "field 'salaList'");
    target.cashTotal = finder.castView(finder.findRequiredView(source, R.id.cash_total, "field 'cashTotal'"), R.id.cash_total, "field 'cashTotal'");
    target.cardTotal = finder.castView(finder.findRequiredView(source, R.id.card_total, "field 'cardTotal'"), R.id.card_total, "field 'cardTotal'");
    target.vcharTotal = finder.castView(finder.findRequiredView(source, R.id.vchar_total, "field 'vcharTotal'"), R.id.vchar_total, "field 'vcharTotal'");
    target.payTotal = finder.castView(finder.findRequiredView(source, R.id.pay_total, "field 'payTotal'"), R.id.pay_total, "field 'payTotal'");
    target.dayTotal = finder.castView(finder.findRequiredView(source, R.id.day_total, "field 'dayTotal'"), R.id.day_total, "field 'dayTotal'");
    target.salemanChart = finder.castView(finder.findRequiredView(source, R.id.saleman_chart, "field 'salemanChart'"), R.id.saleman_chart, "field 'salemanChart'");
    target.paymentChart = finder.castView(finder.findRequiredView(source, R.id.payment_chart, "field 'paymentChart'"), R.id.payment_chart, "field 'paymentChart'");
    target.timeChart = finder.castView(finder.findRequiredView(source, R.id.time_chart, "field 'timeChart'"), R.id.time_chart, "field 'timeChart'");
    // The calendar view is clickable like the buttons, so it gets the same four steps and its own
    // slot in the unbinder.
    view = finder.findRequiredView(source, R.id.calendar_layout, "field 'calendarLayout' and method 'onClick'");
    target.calendarLayout = finder.castView(view, R.id.calendar_layout, "field 'calendarLayout'");
    unbinder.calendarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The print view also routes taps to onClick, where its case currently does nothing further.
    view = finder.findRequiredView(source, R.id.print_layout, "field 'printLayout' and method 'onClick'");
    target.printLayout = finder.castView(view, R.id.print_layout, "field 'printLayout'");
    unbinder.printView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The unbinder now holds the target and all five clickable views that unbind needs.
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can return its own InnerUnbinder subclass, which overrides
   * unbind(T) to clear extra fields and calls up to clear these ones.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds exactly what unbind needs: the target whose fields are cleared, and the five views whose
   * click listeners must be removed.
   */
  protected static class InnerUnbinder<T extends MarketSettleAccountsFragment> implements Unbinder {
    /**
     * Set to null after the first unbind; a null value is what marks the bindings as already
     * cleared.
     */
    private T target;

    /**
     * Each of these five fields holds one clickable view from bind, so listener removal does not
     * depend on the target's fields, which unbind sets to null.
     */
    View createView;

    View updataView;

    View sureView;

    View calendarView;

    View printView;

    /**
     * Only bind, through createUnbinder, constructs one of these, passing the fragment that was
     * just bound.
     */
    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final, so subclasses cannot skip the null check or the clearing of target. They extend
     * unbind(T) instead.
     */
    @Override
    public final void unbind() {
      // A second call finds target already null and throws instead of touching a fragment whose
      // fields are gone.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The fields must be cleared while target is still set, so this call has to come before
      // target is nulled.
      unbind(target);
      target = null;
    }

    /**
     * Nulls every field that bind assigned, in the same order. For each clickable view it first
     * removes the click listener through the view stored here, then nulls the matching target
     * field. The listeners refer to target, so leaving them in place would keep the fragment
     * reachable from its views.
     */
    protected void unbind(T target) {
      target.tvWaitSettlemenstTime = null;
      target.returnSettleAccountsLayout = null;
      target.addSettleAccountsLayout = null;
      target.todayGetAmountTotal = null;
      target.etTodaySellbillNum = null;
      target.etTodaySellallMoney = null;
      target.etTodaySystemsellMoney = null;
      target.etTodaySettlemenstCash = null;
      target.etTodaySettlemenstPos = null;
      target.etTodaySettlemenstDiscount = null;
      target.etTodaySettlemenstWechat = null;
      target.etTodaySettlemenstCard = null;
      target.etTodaySettlemenstPoint = null;
      target.etTodaySettlemenstOther = null;
      target.etOperateRemark = null;
      target.tvTodaySellbillNum = null;
      target.tvTodaySellallMoney = null;
      target.tvTodaySystemsellMoney = null;
      target.llSettlement = null;
      target.tvTodaySettlemenstCash = null;
      target.tvTodaySettlemenstPos = null;
      target.tvTodaySettlemenstDiscount = null;
      target.tvTodaySettlemenstWechat = null;
      target.tvTodaySettlemenstCard = null;
      target.tvTodaySettlemenstPoint = null;
      target.tvTodaySettlemenstOther = null;
      target.tvOperateRemark = null;
      target.dateText = null;
      target.calendarEndLayout = null;
      target.tvOnedaySellbillNum = null;
      target.tvOnedaySellallMoney = null;
      target.tvOnedaySystemsellMoney = null;
      target.tvOnedaySettlemenstCash = null;
      target.tvOnedaySettlemenstPos = null;
      target.tvOnedaySettlemenstDisscount = null;
      target.tvOnedaySettlemenstWechat = null;
      target.tvOnedaySettlemenstCard = null;
      target.tvOnedaySettlemenstPoint = null;
      target.tvOnedaySettlemenstOther = null;
      target.tvOperateName = null;
      target.tvOperateTime = null;
      target.tvOnedayOperateTime = null;
      // Removal goes through the stored createView rather than target.tvSettleAccountCreat, so it
      // still works regardless of the target field's current value.
      createView.setOnClickListener(null);
      target.tvSettleAccountCreat = null;
      updataView.setOnClickListener(null);
      target.tvSettleAccountUpdata = null;
      sureView.setOnClickListener(null);
      target.tvSettleAccountSure = null;
      target.llEditOnepager = null;
      target.tvSettlemenstTime = null;
      target.llTextTwopager = null;
      target.salaList = null;
      target.cashTotal = null;
      target.cardTotal = null;
      target.vcharTotal = null;
      target.payTotal = null;
      target.dayTotal = null;
      target.salemanChart = null;
      target.paymentChart = null;
      target.timeChart = null;
      calendarView.setOnClickListener(null);
      target.calendarLayout = null;
      printView.setOnClickListener(null);
      target.printLayout = null;
    }
  }
}
