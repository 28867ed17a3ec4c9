/*
 * Binds the receipt detail screen's views onto a ReceiptDetailsFragment and releases them later.
 * bind first lets the parent binder fill the inherited fields and create the unbinder. It then
 * looks up each view by resource id, casts it to the field's type and assigns it. Required lookups
 * fail when the id is absent, while optional ones may leave the field null. Three click targets
 * get debounced listeners that forward to the fragment, and the unbinder keeps those views so
 * unbind can detach them after clearing every field bind set.
 */
package com.selriria.shopforce.fragment.receipt;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.allocate.BaseAllocateDetailsFragment$$ViewBinder;

/**
 * The parent binder handles the fields shared with the base allocate-detail fragment; this class
 * adds only the receipt-specific ones.
 */
public class ReceiptDetailsFragment$$ViewBinder<T extends com.selriria.shopforce.fragment.receipt.ReceiptDetailsFragment> extends BaseAllocateDetailsFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast holds only when the parent's bind returns the object built by createUnbinder below.
    // Calling super first also sets the inherited fields before the ones this screen adds.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    // findRequiredView throws with the given description when the layout lacks the id, so each
    // required id must exist in every layout this fragment inflates.
    view = finder.findRequiredView(source, R.id.recive_time, "field 'reciveTime'");
    target.reciveTime = finder.castView(view, R.id.recive_time, "field 'reciveTime'");
    view = finder.findRequiredView(source, R.id.recive_from, "field 'reciveFrom'");
    target.reciveFrom = finder.castView(view, R.id.recive_from, "field 'reciveFrom'");
    view = finder.findRequiredView(source, R.id.recive_to, "field 'reciveTo'");
    target.reciveTo = finder.castView(view, R.id.recive_to, "field 'reciveTo'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.box_number, "field 'boxNumber'");
    target.boxNumber = finder.castView(view, R.id.box_number, "field 'boxNumber'");
    view = finder.findRequiredView(source, R.id.from_total_number, "field 'fromTotalNumber'");
    target.fromTotalNumber = finder.castView(view, R.id.from_total_number, "field 'fromTotalNumber'");
    view = finder.findRequiredView(source, R.id.tv_original_bill, "field 'originalOrderNo'");
    target.originalOrderNo = finder.castView(view, R.id.tv_original_bill, "field 'originalOrderNo'");
    view = finder.findRequiredView(source, R.id.tv_recive_bill_code, "field 'receiptOrderNo'");
    target.receiptOrderNo = finder.castView(view, R.id.tv_recive_bill_code, "field 'receiptOrderNo'");
    // Optional lookups return null when the current layout has no such id; the fragment marks
    // these fields @Nullable, and the summary and status views further down follow the same
    // pattern.
    view = finder.findOptionalView(source, R.id.recive_stoke_number, null);
    target.reciveStokeNumber = finder.castView(view, R.id.recive_stoke_number, "field 'reciveStokeNumber'");
    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn'");
    target.confirmBtn = finder.castView(view, R.id.confirm_btn, "field 'confirmBtn'");
    // The view is kept so unbind can remove this listener; otherwise the listener, which captures
    // target, would keep the fragment reachable from the view.
    unbinder.confirmView = view;
    // DebouncingOnClickListener drops a click that arrives right after one it has just handled, so
    // a fast double tap does not start the confirm flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.loss_btn_layout, "field 'llBtnContainer'");
    target.llBtnContainer = finder.castView(view, R.id.loss_btn_layout, "field 'llBtnContainer'");
    view = finder.findRequiredView(source, R.id.line1, "field 'bottomLine'");
    target.bottomLine = view;
    view = finder.findRequiredView(source, R.id.send_time, "field 'sendTime'");
    target.sendTime = finder.castView(view, R.id.send_time, "field 'sendTime'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'tvRemark'");
    target.tvRemark = finder.castView(view, R.id.tv_remark, "field 'tvRemark'");
    view = finder.findOptionalView(source, R.id.total_box_summary, null);
    target.totalBoxSummary = finder.castView(view, R.id.total_box_summary, "field 'totalBoxSummary'");
    view = finder.findOptionalView(source, R.id.total_deliver_summary, null);
    target.totalDeliverSummary = finder.castView(view, R.id.total_deliver_summary, "field 'totalDeliverSummary'");
    view = finder.findOptionalView(source, R.id.total_receive_summary, null);
    target.totalReceiveSummary = finder.castView(view, R.id.total_receive_summary, "field 'totalReceiveSummary'");
    view = finder.findOptionalView(source, R.id.total_differ_summary, null);
    target.totalDifferSummary = finder.castView(view, R.id.total_differ_summary, "field 'totalDifferSummary'");
    view = finder.findOptionalView(source, R.id.deliver_time_summary, null);
    target.deliverTimeSummary = finder.castView(view, R.id.deliver_time_summary, "field 'deliverTimeSummary'");
    view = finder.findOptionalView(source, R.id.return_from_summary, null);
    target.returnFromSummary = finder.castView(view, R.id.return_from_summary, "field 'returnFromSummary'");
    view = finder.findOptionalView(source, R.id.receive_shop_summary, null);
    target.receiveShopSummary = finder.castView(view, R.id.receive_shop_summary, "field 'receiveShopSummary'");
    view = finder.findOptionalView(source, R.id.return_status_flag, null);
    target.statusFlag = finder.castView(view, R.id.return_status_flag, "field 'statusFlag'");
    view = finder.findOptionalView(source, R.id.inventory_title, null);
    target.inventory_title = finder.castView(view, R.id.inventory_title, "field 'inventory_title'");
    view = finder.findOptionalView(source, R.id.line, null);
    target.line = view;
    view = finder.findOptionalView(source, R.id.lines, null);
    target.lines = view;
    // The details link is optional, so its listener and the unbinder's reference are set only when
    // it exists; unbind checks the same null.
    view = finder.findOptionalView(source, R.id.details_text, null);
    if (view != null) {
      unbinder.detailsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    // This view is bound only for its click, not to a field, so the description names the method;
    // the lookup is required and the view always gets a listener.
    view = finder.findRequiredView(source, R.id.print_txt, "method 'printClick'");
    unbinder.printView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.printClick();
      }
    });
    return unbinder;
  }

  /**
   * bind depends on this override so the unbinder it receives has room for the three listener
   * views.
   */
  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the views whose listeners must be cleared on unbind; detailsView stays null when the
   * layout has no details link.
   */
  protected static class InnerUnbinder<T extends com.selriria.shopforce.fragment.receipt.ReceiptDetailsFragment> extends BaseAllocateDetailsFragment$$ViewBinder.InnerUnbinder<T> {
    View confirmView;

    View detailsView;

    View printView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // Parent fields are released first, then the fields set in bind, then the listeners.
      super.unbind(target);

      target.reciveTime = null;
      target.reciveFrom = null;
      target.reciveTo = null;
      target.name = null;
      target.boxNumber = null;
      target.fromTotalNumber = null;
      target.originalOrderNo = null;
      target.receiptOrderNo = null;
      target.reciveStokeNumber = null;
      target.confirmBtn = null;
      target.llBtnContainer = null;
      target.bottomLine = null;
      target.sendTime = null;
      target.tvMoney = null;
      target.tvRemark = null;
      target.totalBoxSummary = null;
      target.totalDeliverSummary = null;
      target.totalReceiveSummary = null;
      target.totalDifferSummary = null;
      target.deliverTimeSummary = null;
      target.returnFromSummary = null;
      target.receiveShopSummary = null;
      target.statusFlag = null;
      target.inventory_title = null;
      target.line = null;
      target.lines = null;

      // Clearing listeners removes each view's reference back to target through the anonymous
      // listeners; confirmView and printView come from required lookups, so only detailsView needs
      // a null check.
      confirmView.setOnClickListener(null);
      if (detailsView != null) {
        detailsView.setOnClickListener(null);
      }
      printView.setOnClickListener(null);
    }
  }
}
