/*
 * Wires the views of AllocateOutDetailsFragment's layout onto its fields and click handlers, on
 * top of what the parent binder already binds. bind runs the parent's binding first, then looks up
 * each view with Butter Knife's Finder, stores it on the fragment, and attaches a debounced click
 * listener that calls the matching fragment method. Every view that gets a listener is also kept
 * on InnerUnbinder, so unbind can later detach the listeners and null the fragment fields.
 * Required views fail the bind when absent, while optional ones may leave fields and unbinder
 * slots null.
 */
package com.selriria.shopforce.fragment.allocate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;

public class AllocateOutDetailsFragment$$ViewBinder<T extends AllocateOutDetailsFragment> extends AllocateInDetailsFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The cast holds only if the parent's bind returns the object built by createUnbinder below;
    // any other unbinder type would throw ClassCastException here.
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);
    View view;
    // findRequiredView throws when the id is missing from the layout; the text is the field and
    // method named in that error. The same view goes to the fragment and to the unbinder, so
    // unbind can clear its listener.
    view = finder.findRequiredView(source, R.id.allocate_txt, "field 'allocateText' and method 'reverseClick'");
    target.allocateText = view;
    unbinder.allocateTxtView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not fire
    // reverseClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reverseClick();
      }
    });
    view = finder.findRequiredView(source, R.id.confirm_allocate_txt, "field 'confirmAllocateTxt' and method 'confirmClick'");
    target.confirmAllocateTxt = finder.castView(view, R.id.confirm_allocate_txt, "field 'confirmAllocateTxt'");
    unbinder.confirmAllocateTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmClick();
      }
    });
    // The edit_detail view is optional, so view is null on layouts without it. The listener and
    // the unbinder reference are set only when it exists, which leaves editDetailView null
    // otherwise.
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
    // These layouts get no listener, so the unbinder keeps no view for them and unbind only nulls
    // the fields.
    target.allocateOkLayout = finder.castView(finder.findRequiredView(source, R.id.allocate_ok_layout, "field 'allocateOkLayout'"), R.id.allocate_ok_layout, "field 'allocateOkLayout'");
    target.allocateSendLayout = finder.castView(finder.findRequiredView(source, R.id.allocate_send_layout, "field 'allocateSendLayout'"), R.id.allocate_send_layout, "field 'allocateSendLayout'");
    target.checkBtnLayout = finder.findRequiredView(source, R.id.stock_check_btn_layout, "field 'checkBtnLayout'");
    view = finder.findRequiredView(source, R.id.print, "field 'printButton' and method 'printClick'");
    target.printButton = view;
    unbinder.printView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.printClick();
      }
    });
    // R.id.cancel and the optional R.id.cancel_btn both route to cancelClick.
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancelBtn'");
    target.cancelBtn = view;
    unbinder.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelClick();
      }
    });
    // The summary labels are optional and stay null on layouts that lack them.
    target.allocateAmountSummary = finder.castView(finder.findOptionalView(source, R.id.total_amount_summary, null), R.id.total_amount_summary, "field 'allocateAmountSummary'");
    target.allocateCapacitySummary = finder.castView(finder.findOptionalView(source, R.id.total_capacity_summary, null), R.id.total_capacity_summary, "field 'allocateCapacitySummary'");
    target.allocateWeightSummary = finder.castView(finder.findOptionalView(source, R.id.total_weight_summary, null), R.id.total_weight_summary, "field 'allocateWeightSummary'");
    view = finder.findRequiredView(source, R.id.details_text, "field 'detailsView'");
    target.detailsView = finder.castView(view, R.id.details_text, "field 'detailsView'");
    unbinder.detailsTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.detailsClick();
      }
    });
    target.stockTv = finder.castView(finder.findOptionalView(source, R.id.stock_tv, null), R.id.stock_tv, "field 'stockTv'");
    target.outNumTv = finder.castView(finder.findOptionalView(source, R.id.out_num, null), R.id.out_num, "field 'outNumTv'");
    view = finder.findOptionalView(source, R.id.revoke, null);
    target.revokeTv = finder.castView(view, R.id.revoke, "field 'revokeTv'");
    if (view != null) {
      unbinder.revokeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.allocateRevoke();
        }
      });
    }
    target.allocateReason = finder.castView(finder.findRequiredView(source, R.id.allocate_reason, "field 'allocateReason'"), R.id.allocate_reason, "field 'allocateReason'");
    view = finder.findOptionalView(source, R.id.allocate_send_txt, null);
    if (view != null) {
      unbinder.allocateSendTxtView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.sendClick();
        }
      });
    }
    // allocate_edit is bound only for its click; the view is kept solely so unbind can remove the
    // listener.
    view = finder.findRequiredView(source, R.id.allocate_edit, "method 'allocateEditClick'");
    unbinder.allocateEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allocateEditClick();
      }
    });
    view = finder.findOptionalView(source, R.id.cancel_btn, null);
    if (view != null) {
      unbinder.cancelBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.cancelClick();
        }
      });
    }
    return unbinder;
  }

  /**
   * Supplies the subclass unbinder, so its extra view slots exist when bind casts the parent's
   * result.
   */
  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds each view that received a click listener in bind, so unbind can detach exactly those
   * listeners.
   */
  protected static class InnerUnbinder<T extends AllocateOutDetailsFragment> extends AllocateInDetailsFragment$$ViewBinder.InnerUnbinder<T> {
    View allocateTxtView;

    View confirmAllocateTxtView;

    View editDetailView;

    View printView;

    View cancelView;

    View detailsTextView;

    View revokeView;

    View allocateSendTxtView;

    View allocateEditView;

    View cancelBtnView;

    protected InnerUnbinder(final T target) {
      super(target);
    }

    /**
     * The parent's fields are released first. Required views are dereferenced without checks
     * because bind would have thrown had they been missing. Optional ones are guarded, and their
     * fragment fields are nulled either way.
     */
    @Override
    protected void unbind(T target) {
      super.unbind(target);
      allocateTxtView.setOnClickListener(null);
      target.allocateText = null;
      confirmAllocateTxtView.setOnClickListener(null);
      target.confirmAllocateTxt = null;
      if (editDetailView != null) {
        editDetailView.setOnClickListener(null);
      }
      target.editDetail = null;
      target.allocateOkLayout = null;
      target.allocateSendLayout = null;
      target.checkBtnLayout = null;
      printView.setOnClickListener(null);
      target.printButton = null;
      cancelView.setOnClickListener(null);
      target.cancelBtn = null;
      target.allocateAmountSummary = null;
      target.allocateCapacitySummary = null;
      target.allocateWeightSummary = null;
      detailsTextView.setOnClickListener(null);
      target.detailsView = null;
      target.stockTv = null;
      target.outNumTv = null;
      if (revokeView != null) {
        revokeView.setOnClickListener(null);
      }
      target.revokeTv = null;
      target.allocateReason = null;
      if (allocateSendTxtView != null) {
        allocateSendTxtView.setOnClickListener(null);
      }
      allocateEditView.setOnClickListener(null);
      if (cancelBtnView != null) {
        cancelBtnView.setOnClickListener(null);
      }
    }
  }
}
