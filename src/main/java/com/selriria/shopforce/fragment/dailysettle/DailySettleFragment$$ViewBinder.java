/*
 * Wires the settlement fragment's views and listeners for one binding and can undo that wiring
 * later. bind finds each required view in the source through the Finder, casts it into the
 * matching field on the target, and attaches click, text-change or checked-change listeners that
 * forward to the target's handler methods. Every view that got a listener, and every TextWatcher,
 * is also stored on the InnerUnbinder that bind returns. unbind uses those stored objects to
 * detach exactly those listeners and then nulls the target's fields. A binding can be cleared only
 * once, and a second unbind throws.
 */
package com.selriria.shopforce.fragment.dailysettle;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;

/**
 * Binds a DailySettleFragment or subclass by writing straight into its fields, so every bound
 * field and handler on the fragment must stay visible within this package.
 */
public class DailySettleFragment$$ViewBinder<T extends DailySettleFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each view that gets a listener can be recorded
    // on it straight away. createUnbinder is the hook a subclass can override to supply its own
    // InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView raises an error instead of returning null when the id is missing from the
    // source, and the quoted description names the field and handler in that error.
    view = finder.findRequiredView(source, R.id.daily_settle_date_settle, "field 'mSettleDateSpinner'");
    // castView converts the found view to the type of the target field, so the field type and the
    // layout widget must agree.
    target.mSettleDateSpinner = finder.castView(view, R.id.daily_settle_date_settle, "field 'mSettleDateSpinner'");
    view = finder.findRequiredView(source, R.id.daily_settle_update_settle_btn, "field 'mUpdateBtn' and method 'onClick'");
    target.mUpdateBtn = finder.castView(view, R.id.daily_settle_update_settle_btn, "field 'mUpdateBtn'");
    // The button is kept here so unbind can clear its click listener from this exact view, even
    // after the fragment field has been nulled or reassigned.
    unbinder.updateView = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap does not start
    // two settlement requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The update, confirm and create buttons and the search view all share one handler, and
        // the fragment tells them apart by view id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.daily_settle_confirm_settle_btn, "field 'mConfirmBtn' and method 'onClick'");
    target.mConfirmBtn = finder.castView(view, R.id.daily_settle_confirm_settle_btn, "field 'mConfirmBtn'");
    unbinder.confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.daily_settle_new_settle_btn, "field 'mCreateBtn' and method 'onClick'");
    target.mCreateBtn = finder.castView(view, R.id.daily_settle_new_settle_btn, "field 'mCreateBtn'");
    unbinder.createView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Nine money fields each get their own TextWatcher, and every one calls onMoneyInputted, so
    // editing any of them recomputes the total.
    view = finder.findRequiredView(source, R.id.daily_settle_cash_income, "field 'mCashIncomeEdit' and method 'onMoneyInputted'");
    target.mCashIncomeEdit = finder.castView(view, R.id.daily_settle_cash_income, "field 'mCashIncomeEdit'");
    // The view and the watcher instance are both recorded. removeTextChangedListener needs the
    // same object that was added, so a watcher that was not stored here could never be detached.
    unbinder.cashView = view;
    ((TextView) view).addTextChangedListener(unbinder.cashWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged forwards. The handler takes no arguments and rereads every field
        // itself, so the range arguments are dropped.
        target.onMoneyInputted();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.daily_settle_saved_cash, "field 'mSavedCashEdit' and method 'onMoneyInputted'");
    target.mSavedCashEdit = finder.castView(view, R.id.daily_settle_saved_cash, "field 'mSavedCashEdit'");
    unbinder.savedCashView = view;
    ((TextView) view).addTextChangedListener(unbinder.savedCashWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Saved cash is watched like the income fields, although the fragment does not add it into
        // the total.
        target.onMoneyInputted();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.daily_settle_pos_income, "field 'mPosIncomeEdit' and method 'onMoneyInputted'");
    target.mPosIncomeEdit = finder.castView(view, R.id.daily_settle_pos_income, "field 'mPosIncomeEdit'");
    unbinder.posView = view;
    ((TextView) view).addTextChangedListener(unbinder.posWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onMoneyInputted();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.daily_settle_ali_income, "field 'mAliIncomeEdit' and method 'onMoneyInputted'");
    target.mAliIncomeEdit = finder.castView(view, R.id.daily_settle_ali_income, "field 'mAliIncomeEdit'");
    unbinder.aliView = view;
    ((TextView) view).addTextChangedListener(unbinder.aliWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onMoneyInputted();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.daily_settle_wechat_income, "field 'mWechatIncomeEdit' and method 'onMoneyInputted'");
    target.mWechatIncomeEdit = finder.castView(view, R.id.daily_settle_wechat_income, "field 'mWechatIncomeEdit'");
    unbinder.wechatView = view;
    ((TextView) view).addTextChangedListener(unbinder.wechatWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onMoneyInputted();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.daily_settle_value_card_income, "field 'mValueCardIncomeEdit' and method 'onMoneyInputted'");
    target.mValueCardIncomeEdit = finder.castView(view, R.id.daily_settle_value_card_income, "field 'mValueCardIncomeEdit'");
    unbinder.valueCardView = view;
    ((TextView) view).addTextChangedListener(unbinder.valueCardWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onMoneyInputted();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.daily_settle_e_voucher_income, "field 'mEVoucherIncomeEdit' and method 'onMoneyInputted'");
    target.mEVoucherIncomeEdit = finder.castView(view, R.id.daily_settle_e_voucher_income, "field 'mEVoucherIncomeEdit'");
    unbinder.eVoucherView = view;
    ((TextView) view).addTextChangedListener(unbinder.eVoucherWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onMoneyInputted();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.daily_settle_other_income, "field 'mOthersIncomeEdit' and method 'onMoneyInputted'");
    target.mOthersIncomeEdit = finder.castView(view, R.id.daily_settle_other_income, "field 'mOthersIncomeEdit'");
    unbinder.othersView = view;
    ((TextView) view).addTextChangedListener(unbinder.othersWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onMoneyInputted();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    // The total field gets no watcher, so writing the computed total into it from onMoneyInputted
    // does not start another recomputation.
    view = finder.findRequiredView(source, R.id.daily_settle_total_income, "field 'mTotalIncomeEdit'");
    target.mTotalIncomeEdit = finder.castView(view, R.id.daily_settle_total_income, "field 'mTotalIncomeEdit'");
    view = finder.findRequiredView(source, R.id.daily_settle_system_income, "field 'mSystemIncomeEdit' and method 'onMoneyInputted'");
    target.mSystemIncomeEdit = finder.castView(view, R.id.daily_settle_system_income, "field 'mSystemIncomeEdit'");
    // System income triggers the same recomputation as the income fields, though it is not one of
    // the summed values.
    unbinder.systemView = view;
    ((TextView) view).addTextChangedListener(unbinder.systemWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onMoneyInputted();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    // The remark and the analysis label are plain field bindings with no listener, so the unbinder
    // does not track them.
    view = finder.findRequiredView(source, R.id.daily_settle_remark, "field 'mRemarkEdit'");
    target.mRemarkEdit = finder.castView(view, R.id.daily_settle_remark, "field 'mRemarkEdit'");
    view = finder.findRequiredView(source, R.id.daily_settle_data_analysis_label, "field 'mDataAnalysisLabel'");
    target.mDataAnalysisLabel = finder.castView(view, R.id.daily_settle_data_analysis_label, "field 'mDataAnalysisLabel'");
    view = finder.findRequiredView(source, R.id.daily_settle_data_analysis_time_label, "field 'mDataAnalysisTime' and method 'onClickSwitchChartBtn'");
    target.mDataAnalysisTime = finder.castView(view, R.id.daily_settle_data_analysis_time_label, "field 'mDataAnalysisTime'");
    // The three analysis labels act as tabs. Each click goes to onClickSwitchChartBtn, which maps
    // the label id to a chart page.
    unbinder.timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSwitchChartBtn(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.daily_settle_data_analysis_payment_label, "field 'mDataAnalysisPayment' and method 'onClickSwitchChartBtn'");
    target.mDataAnalysisPayment = finder.castView(view, R.id.daily_settle_data_analysis_payment_label, "field 'mDataAnalysisPayment'");
    unbinder.paymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSwitchChartBtn(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.daily_settle_data_analysis_salesman_label, "field 'mDataAnalysisSalesman' and method 'onClickSwitchChartBtn'");
    target.mDataAnalysisSalesman = finder.castView(view, R.id.daily_settle_data_analysis_salesman_label, "field 'mDataAnalysisSalesman'");
    unbinder.salesmanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSwitchChartBtn(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.daily_settle_saved_cash_checkbox, "field 'mSavedCashCheck' and method 'onCheckChanged'");
    target.mSavedCashCheck = finder.castView(view, R.id.daily_settle_saved_cash_checkbox, "field 'mSavedCashCheck'");
    // The checkbox listener is not debounced, and only the new checked state is passed on, not the
    // button.
    unbinder.checkboxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckChanged(p1);
      }
    });
    // The pager and the two layouts need only a field, so they are only nulled when the binding is
    // cleared.
    view = finder.findRequiredView(source, R.id.daily_settle_data_analysis_chart_pager, "field 'mChartPager'");
    target.mChartPager = finder.castView(view, R.id.daily_settle_data_analysis_chart_pager, "field 'mChartPager'");
    view = finder.findRequiredView(source, R.id.no_daily_layout, "field 'noDailyLayout'");
    target.noDailyLayout = finder.castView(view, R.id.no_daily_layout, "field 'noDailyLayout'");
    view = finder.findRequiredView(source, R.id.daily_settle_layout, "field 'dailySettleLayout'");
    target.dailySettleLayout = finder.castView(view, R.id.daily_settle_layout, "field 'dailySettleLayout'");
    // This view is bound only for its click handler and has no field on the fragment, yet the id
    // must still exist in the source or the lookup fails.
    view = finder.findRequiredView(source, R.id.shelves_details_search, "method 'onClick'");
    unbinder.searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The returned unbinder is the only handle that can later detach these listeners.
    return unbinder;
  }

  /**
   * Override point for subclasses of this binder. The default keeps only the target, and bind
   * fills in the views and watchers after construction.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target plus each listener-carrying view and watcher, so unbinding does not depend on
   * the fragment's fields still pointing at the same objects. The members are package-visible
   * because bind assigns them directly.
   */
  protected static class InnerUnbinder<T extends DailySettleFragment> implements Unbinder {
    /**
     * Set from construction until the first unbind. A null value marks the binding as already
     * cleared.
     */
    private T target;

    /**
     * There is one View per binding that attached a listener. Views bound only to a field have no
     * entry here.
     */
    View updateView;

    View confirmView;

    View createView;

    View cashView;

    View savedCashView;

    View posView;

    View aliView;

    View wechatView;

    View valueCardView;

    View eVoucherView;

    View othersView;

    View systemView;

    View timeView;

    View paymentView;

    View salesmanView;

    View checkboxView;

    View searchView;

    /**
     * These are the same watcher instances passed to addTextChangedListener in bind, which is what
     * lets removal succeed.
     */
    TextWatcher cashWatcher;

    TextWatcher savedCashWatcher;

    TextWatcher posWatcher;

    TextWatcher aliWatcher;

    TextWatcher wechatWatcher;

    TextWatcher valueCardWatcher;

    TextWatcher eVoucherWatcher;

    TextWatcher othersWatcher;

    TextWatcher systemWatcher;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * The public unbind is final so the guard and the clearing of target always run, and
     * subclasses extend the protected overload instead.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Cleared after the overload has used it, so any later call reaches the guard and throws.
      target = null;
    }

    /**
     * Detaches each listener just before nulling the matching field, in the same order bind used.
     * Views that only had a field are simply nulled.
     */
    protected void unbind(T target) {
      target.mSettleDateSpinner = null;
      updateView.setOnClickListener(null);
      target.mUpdateBtn = null;
      confirmView.setOnClickListener(null);
      target.mConfirmBtn = null;
      createView.setOnClickListener(null);
      target.mCreateBtn = null;
      ((TextView) cashView).removeTextChangedListener(cashWatcher);
      target.mCashIncomeEdit = null;
      ((TextView) savedCashView).removeTextChangedListener(savedCashWatcher);
      target.mSavedCashEdit = null;
      ((TextView) posView).removeTextChangedListener(posWatcher);
      target.mPosIncomeEdit = null;
      ((TextView) aliView).removeTextChangedListener(aliWatcher);
      target.mAliIncomeEdit = null;
      ((TextView) wechatView).removeTextChangedListener(wechatWatcher);
      target.mWechatIncomeEdit = null;
      ((TextView) valueCardView).removeTextChangedListener(valueCardWatcher);
      target.mValueCardIncomeEdit = null;
      ((TextView) eVoucherView).removeTextChangedListener(eVoucherWatcher);
      target.mEVoucherIncomeEdit = null;
      ((TextView) othersView).removeTextChangedListener(othersWatcher);
      target.mOthersIncomeEdit = null;
      // The total field had no watcher, so it is only nulled.
      target.mTotalIncomeEdit = null;
      ((TextView) systemView).removeTextChangedListener(systemWatcher);
      target.mSystemIncomeEdit = null;
      target.mRemarkEdit = null;
      target.mDataAnalysisLabel = null;
      timeView.setOnClickListener(null);
      target.mDataAnalysisTime = null;
      paymentView.setOnClickListener(null);
      target.mDataAnalysisPayment = null;
      salesmanView.setOnClickListener(null);
      target.mDataAnalysisSalesman = null;
      ((CompoundButton) checkboxView).setOnCheckedChangeListener(null);
      // The checked-change listener is cleared through the stored view, because the fragment field
      // is nulled on the next line.
      target.mSavedCashCheck = null;
      target.mChartPager = null;
      target.noDailyLayout = null;
      target.dailySettleLayout = null;
      // The search view has no field on the target, so clearing its listener is all that is
      // needed.
      searchView.setOnClickListener(null);
    }
  }
}
