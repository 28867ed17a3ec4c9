/*
 * Binds the return-details fragment's views and click handlers on top of whatever the base
 * allocate-details binder binds, and undoes both on unbind. bind starts from the unbinder returned
 * by super.bind. It then looks up each view in source, casts it into the matching fragment field
 * and, for clickable views, stores the view in that unbinder and attaches a listener that calls a
 * fragment method. Required lookups report a missing view with the text passed in, while optional
 * ones leave the field null and skip the listener. InnerUnbinder.unbind clears the base state
 * first, then nulls the fields and detaches the stored listeners.
 */
package com.selriria.shopforce.fragment.goodsreturn;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.fragment.allocate.BaseAllocateDetailsFragment$$ViewBinder;

/**
 * T must be ReturnDetailsFragment or a subclass, because every bound field and click method named
 * below lives on that type.
 */
public class ReturnDetailsFragment$$ViewBinder<T extends ReturnDetailsFragment> extends BaseAllocateDetailsFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The cast expects super.bind to hand back an InnerUnbinder of this class, which
    // createUnbinder below supplies; the view slots filled in the rest of this method live only on
    // that subclass.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    // Optional lookup: when the layout has no such view, findOptionalView gives null, castView
    // passes it through, and the field stays null, so the fragment must null-check
    // receiveStokeNumber.
    target.receiveStokeNumber = finder.castView(finder.findOptionalView(source, R.id.recive_stoke_number, null), R.id.recive_stoke_number, "field 'receiveStokeNumber'");
    // The view is kept in the local so it can be stored in the unbinder; without that, unbind
    // could not remove the listener later.
    view = finder.findOptionalView(source, R.id.cancel_btn, null);
    target.cancelBtn = finder.castView(view, R.id.cancel_btn, "field 'cancelBtn'");
    if (view != null) {
      unbinder.cancelBtnView = view;
      // DebouncingOnClickListener collapses rapid repeated taps into one doClick, so a double tap
      // does not start cancel twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickCancelBtn();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.edit_detail, null);
    target.editDetail = finder.castView(view, R.id.edit_detail, "field 'editDetail'");
    if (view != null) {
      unbinder.editDetailView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.editDetail();
        }
      });
    }
    // Required lookup: if the layout lacks this id the finder fails with an error naming the field
    // text given here, instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.confirm_return_txt, "field 'confirmReturnTxt'");
    target.confirmReturnTxt = finder.castView(view, R.id.confirm_return_txt, "field 'confirmReturnTxt'");
    unbinder.confirmReturnTxtView = view;
    // Confirm and send both call the same target.onClick, which tells them apart by the id of the
    // clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.send_btn, "field 'sendBtn'");
    target.sendBtn = finder.castView(view, R.id.send_btn, "field 'sendBtn'");
    unbinder.sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These required labels carry display data only; they get fields but no listeners, so nothing
    // is stored for them in the unbinder.
    target.receiveFrom = finder.castView(finder.findRequiredView(source, R.id.stock_from, "field 'receiveFrom'"), R.id.stock_from, "field 'receiveFrom'");
    target.receiveTo = finder.castView(finder.findRequiredView(source, R.id.stock_to, "field 'receiveTo'"), R.id.stock_to, "field 'receiveTo'");
    target.receiveTime = finder.castView(finder.findRequiredView(source, R.id.stock_time, "field 'receiveTime'"), R.id.stock_time, "field 'receiveTime'");
    target.receivingTime = finder.castView(finder.findRequiredView(source, R.id.reciving_time, "field 'receivingTime'"), R.id.reciving_time, "field 'receivingTime'");
    target.stockReason = finder.castView(finder.findRequiredView(source, R.id.stock_reason, "field 'stockReason'"), R.id.stock_reason, "field 'stockReason'");
    target.stockNumber = finder.castView(finder.findRequiredView(source, R.id.stock_number, "field 'stockNumber'"), R.id.stock_number, "field 'stockNumber'");
    target.returnStockPlan = finder.castView(finder.findRequiredView(source, R.id.return_stock_plan, "field 'returnStockPlan'"), R.id.return_stock_plan, "field 'returnStockPlan'");
    target.name = finder.castView(finder.findRequiredView(source, R.id.name, "field 'name'"), R.id.name, "field 'name'");
    target.totalPrice = finder.castView(finder.findRequiredView(source, R.id.total_price, "field 'totalPrice'"), R.id.total_price, "field 'totalPrice'");
    target.stockBoxCode = finder.castView(finder.findRequiredView(source, R.id.stock_box_code, "field 'stockBoxCode'"), R.id.stock_box_code, "field 'stockBoxCode'");
    target.stockBillNumber = finder.castView(finder.findRequiredView(source, R.id.stock_bill_number, "field 'stockBillNumber'"), R.id.stock_bill_number, "field 'stockBillNumber'");
    target.totalWeight = finder.castView(finder.findRequiredView(source, R.id.total_weight, "field 'totalWeight'"), R.id.total_weight, "field 'totalWeight'");
    target.totalVolume = finder.castView(finder.findRequiredView(source, R.id.total_volume, "field 'totalVolume'"), R.id.total_volume, "field 'totalVolume'");
    target.totalConsume = finder.castView(finder.findRequiredView(source, R.id.total_consume, "field 'totalConsume'"), R.id.total_consume, "field 'totalConsume'");
    target.stockRemark = finder.castView(finder.findRequiredView(source, R.id.stock_remark, "field 'stockRemark'"), R.id.stock_remark, "field 'stockRemark'");
    target.lossBtnLayout = finder.castView(finder.findRequiredView(source, R.id.loss_btn_layout, "field 'lossBtnLayout'"), R.id.loss_btn_layout, "field 'lossBtnLayout'");
    // The description names both the field and printClick because this one view supplies a field
    // and a click handler, and a missing view breaks both.
    view = finder.findRequiredView(source, R.id.print_txt, "field 'print_txt' and method 'printClick'");
    target.print_txt = finder.castView(view, R.id.print_txt, "field 'print_txt'");
    unbinder.printTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.printClick();
      }
    });
    // The summary labels and the status flag are optional, so any of these fields may be null
    // after bind when the inflated layout does not contain them.
    target.totalCntSummary = finder.castView(finder.findOptionalView(source, R.id.total_count_summary, null), R.id.total_count_summary, "field 'totalCntSummary'");
    target.totalAmtSummary = finder.castView(finder.findOptionalView(source, R.id.total_amount_summary, null), R.id.total_amount_summary, "field 'totalAmtSummary'");
    target.totalWeightSummary = finder.castView(finder.findOptionalView(source, R.id.total_weight_summary, null), R.id.total_weight_summary, "field 'totalWeightSummary'");
    target.totalCapacitySummary = finder.castView(finder.findOptionalView(source, R.id.total_capacity_summary, null), R.id.total_capacity_summary, "field 'totalCapacitySummary'");
    target.returnDateSummary = finder.castView(finder.findOptionalView(source, R.id.stock_time_summary, null), R.id.stock_time_summary, "field 'returnDateSummary'");
    target.returnShopSummary = finder.castView(finder.findOptionalView(source, R.id.stock_from_summary, null), R.id.stock_from_summary, "field 'returnShopSummary'");
    target.stockToSummary = finder.castView(finder.findOptionalView(source, R.id.stock_to_summary, null), R.id.stock_to_summary, "field 'stockToSummary'");
    target.statusFlag = finder.castView(finder.findOptionalView(source, R.id.return_status_flag, null), R.id.return_status_flag, "field 'statusFlag'");
    target.stockNum = finder.castView(finder.findRequiredView(source, R.id.stock_num, "field 'stockNum'"), R.id.stock_num, "field 'stockNum'");
    target.applyNum = finder.castView(finder.findRequiredView(source, R.id.apply_num, "field 'applyNum'"), R.id.apply_num, "field 'applyNum'");
    // Revoke follows the same optional pattern as cancel: field, stored view and listener only
    // when the view exists.
    view = finder.findOptionalView(source, R.id.revoke_btn, null);
    target.revokeBtn = finder.castView(view, R.id.revoke_btn, "field 'revokeBtn'");
    if (view != null) {
      unbinder.revokeBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.revokeClick();
        }
      });
    }
    // Only a click handler is attached here; no field of this class is assigned from
    // allocate_edit, and the view is required, so its absence is an error.
    view = finder.findRequiredView(source, R.id.allocate_edit, "method 'onDetailsEditClicked'");
    unbinder.allocateEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDetailsEditClicked();
      }
    });
    // details_text gets a listener but no field; when absent, detailsTextView stays null and
    // unbind skips it.
    view = finder.findOptionalView(source, R.id.details_text, null);
    if (view != null) {
      unbinder.detailsTextView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.viewDetails();
        }
      });
    }
    return unbinder;
  }

  /**
   * Returning this subclass's unbinder is what makes the cast at the start of bind valid and gives
   * bind somewhere to store the clickable views.
   */
  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the views that received listeners so unbind can detach them; fields for optional views
   * stay null if their view was not found.
   */
  protected static class InnerUnbinder<T extends ReturnDetailsFragment> extends BaseAllocateDetailsFragment$$ViewBinder.InnerUnbinder<T> {
    View cancelBtnView;

    View editDetailView;

    View confirmReturnTxtView;

    View sendBtnView;

    View printTxtView;

    View revokeBtnView;

    View allocateEditView;

    View detailsTextView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * Base state is released first, then this class's fields, so teardown runs in the reverse
     * order of bind.
     */
    @Override
    protected void unbind(T target) {
      super.unbind(target);
      target.receiveStokeNumber = null;
      target.cancelBtn = null;
      target.editDetail = null;
      target.confirmReturnTxt = null;
      target.sendBtn = null;
      target.receiveFrom = null;
      target.receiveTo = null;
      target.receiveTime = null;
      target.receivingTime = null;
      target.stockReason = null;
      target.stockNumber = null;
      target.returnStockPlan = null;
      target.name = null;
      target.totalPrice = null;
      target.stockBoxCode = null;
      target.stockBillNumber = null;
      target.totalWeight = null;
      target.totalVolume = null;
      target.totalConsume = null;
      target.stockRemark = null;
      target.lossBtnLayout = null;
      target.print_txt = null;
      target.totalCntSummary = null;
      target.totalAmtSummary = null;
      target.totalWeightSummary = null;
      target.totalCapacitySummary = null;
      target.returnDateSummary = null;
      target.returnShopSummary = null;
      target.stockToSummary = null;
      target.statusFlag = null;
      target.stockNum = null;
      target.applyNum = null;
      target.revokeBtn = null;

      // Optional views are checked for null here. Confirm, send, print and allocate_edit are
      // always set by bind, because their lookups are required, so they are cleared
      // unconditionally.
      if (cancelBtnView != null) {
        cancelBtnView.setOnClickListener(null);
      }
      if (editDetailView != null) {
        editDetailView.setOnClickListener(null);
      }
      confirmReturnTxtView.setOnClickListener(null);
      sendBtnView.setOnClickListener(null);
      printTxtView.setOnClickListener(null);
      if (revokeBtnView != null) {
        revokeBtnView.setOnClickListener(null);
      }
      allocateEditView.setOnClickListener(null);
      if (detailsTextView != null) {
        detailsTextView.setOnClickListener(null);
      }
    }
  }
}
