/*
 * Attaches this fragment's views and click handlers on top of what the base fragment binder
 * attaches, and returns an unbinder that later detaches them. bind lets the superclass bind its
 * own fields and create the unbinder first, then casts that unbinder to InnerUnbinder so it can
 * keep each view that gets a click listener. Required lookups carry a field description for the
 * error ButterKnife raises when the view is missing. Optional lookups may give null, and a
 * listener is only set when the view was found. unbind runs in the reverse direction: the
 * superclass clears its fields first, then this class nulls every field it set and removes the
 * three listeners.
 */
package com.selriria.shopforce.fragment.allocate;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.TitleLabel;

public class AllocateInDetailsFragment$$ViewBinder<T extends AllocateInDetailsFragment> extends BaseAllocateDetailsFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast depends on the superclass getting its unbinder from createUnbinder, which is
    // overridden below to return InnerUnbinder; any other unbinder type would throw
    // ClassCastException here.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    // allocateNum is an optional lookup, so a layout without this id leaves the field null; this
    // matches its @Nullable declaration, and refreshDetailsView checks it for null before use.
    target.allocateNum = finder.castView(finder.findOptionalView(source, R.id.allocate_num, null), R.id.allocate_num, "field 'allocateNum'");
    target.allocateOutDate = finder.castView(finder.findRequiredView(source, R.id.allocate_out_date, "field 'allocateOutDate'"), R.id.allocate_out_date, "field 'allocateOutDate'");
    target.allocateInDate = finder.castView(finder.findRequiredView(source, R.id.allocate_in_date, "field 'allocateInDate'"), R.id.allocate_in_date, "field 'allocateInDate'");
    target.outShop = finder.castView(finder.findRequiredView(source, R.id.out_shop, "field 'outShop'"), R.id.out_shop, "field 'outShop'");
    target.inShop = finder.castView(finder.findRequiredView(source, R.id.in_shop, "field 'inShop'"), R.id.in_shop, "field 'inShop'");
    target.allocateNumber = finder.castView(finder.findRequiredView(source, R.id.allocate_number, "field 'allocateNumber'"), R.id.allocate_number, "field 'allocateNumber'");
    target.allocateType = finder.castView(finder.findRequiredView(source, R.id.allocate_type, "field 'allocateType'"), R.id.allocate_type, "field 'allocateType'");
    target.allocateOperater = finder.castView(finder.findRequiredView(source, R.id.allocate_operater, "field 'allocateOperater'"), R.id.allocate_operater, "field 'allocateOperater'");
    target.allocateMoney = finder.castView(finder.findRequiredView(source, R.id.allocate_money, "field 'allocateMoney'"), R.id.allocate_money, "field 'allocateMoney'");
    target.closeNumber = finder.castView(finder.findRequiredView(source, R.id.close_number, "field 'closeNumber'"), R.id.close_number, "field 'closeNumber'");
    target.allocateInNumber = finder.castView(finder.findRequiredView(source, R.id.allocate_in_number, "field 'allocateInNumber'"), R.id.allocate_in_number, "field 'allocateInNumber'");
    target.allocateWeight = finder.castView(finder.findRequiredView(source, R.id.allocate_weight, "field 'allocateWeight'"), R.id.allocate_weight, "field 'allocateWeight'");
    target.allocateVolume = finder.castView(finder.findRequiredView(source, R.id.allocate_volume, "field 'allocateVolume'"), R.id.allocate_volume, "field 'allocateVolume'");
    target.allocateUse = finder.castView(finder.findRequiredView(source, R.id.allocate_use, "field 'allocateUse'"), R.id.allocate_use, "field 'allocateUse'");
    target.allocateRemark = finder.castView(finder.findRequiredView(source, R.id.allocate_remark, "field 'allocateRemark'"), R.id.allocate_remark, "field 'allocateRemark'");
    // btnLayout is used only as a plain View, so the lookup result is stored without a cast.
    target.btnLayout = finder.findRequiredView(source, R.id.btn_layout, "field 'btnLayout'");
    // The local view is reused for each clickable view. It is both cast into the fragment field
    // and stored in the unbinder, so the listener can be removed later even after the field is
    // nulled.
    view = finder.findOptionalView(source, R.id.count, null);
    target.checkProductBtn = finder.castView(view, R.id.count, "field 'checkProductBtn'");
    if (view != null) {
      unbinder.countView = view;
      // DebouncingOnClickListener filters out rapid repeated clicks, so a quick double tap does
      // not call countClick twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.countClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.take_receive, null);
    target.confirmBtn = finder.castView(view, R.id.take_receive, "field 'confirmBtn'");
    if (view != null) {
      unbinder.takeReceiveView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.setTakeReceiveClick();
        }
      });
    }
    // Each summary label may be null when the inflated layout lacks its id, so code that writes to
    // these fields has to allow for a missing view.
    target.deliverSummary = finder.castView(finder.findOptionalView(source, R.id.total_deliver_summary, null), R.id.total_deliver_summary, "field 'deliverSummary'");
    target.receiptSummary = finder.castView(finder.findOptionalView(source, R.id.total_receipt_summary, null), R.id.total_receipt_summary, "field 'receiptSummary'");
    target.differSummary = finder.castView(finder.findOptionalView(source, R.id.total_differ_summary, null), R.id.total_differ_summary, "field 'differSummary'");
    target.allocateDateSummary = finder.castView(finder.findOptionalView(source, R.id.allocate_date_summary, null), R.id.allocate_date_summary, "field 'allocateDateSummary'");
    target.allocateShopSummary = finder.castView(finder.findOptionalView(source, R.id.allocate_shop_summary, null), R.id.allocate_shop_summary, "field 'allocateShopSummary'");
    // The field allocateInShopSummary is bound to the allocate_out_shop_summary id, so a layout
    // change must keep that id for the field to be found.
    target.allocateInShopSummary = finder.castView(finder.findOptionalView(source, R.id.allocate_out_shop_summary, null), R.id.allocate_out_shop_summary, "field 'allocateInShopSummary'");
    target.statusFlag = finder.castView(finder.findOptionalView(source, R.id.allocate_status_flag, null), R.id.allocate_status_flag, "field 'statusFlag'");
    // details_text has no field on the fragment; only its click is routed to detailsClick, and the
    // view is kept only so unbind can clear its listener.
    view = finder.findOptionalView(source, R.id.details_text, null);
    if (view != null) {
      unbinder.detailsTextView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.detailsClick();
        }
      });
    }
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    // Supplies the subclass unbinder, so the extra listener views have a place to be stored.
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the three views that received click listeners; each stays null when its optional view
   * was absent from the layout.
   */
  protected static class InnerUnbinder<T extends AllocateInDetailsFragment> extends BaseAllocateDetailsFragment$$ViewBinder.InnerUnbinder<T> {
    View countView;
    View takeReceiveView;
    View detailsTextView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // The superclass clears its own bindings first, then this class clears the fields it added.
      super.unbind(target);

      target.allocateNum = null;
      target.allocateOutDate = null;
      target.allocateInDate = null;
      target.outShop = null;
      target.inShop = null;
      target.allocateNumber = null;
      target.allocateType = null;
      target.allocateOperater = null;
      target.allocateMoney = null;
      target.closeNumber = null;
      target.allocateInNumber = null;
      target.allocateWeight = null;
      target.allocateVolume = null;
      target.allocateUse = null;
      target.allocateRemark = null;
      target.btnLayout = null;
      // The listener is removed only if one was set, because the stored view is null when the
      // optional lookup failed; clearing it drops the anonymous listener's reference to the
      // fragment.
      if (countView != null) countView.setOnClickListener(null);
      target.checkProductBtn = null;
      if (takeReceiveView != null) takeReceiveView.setOnClickListener(null);
      target.confirmBtn = null;
      target.deliverSummary = null;
      target.receiptSummary = null;
      target.differSummary = null;
      target.allocateDateSummary = null;
      target.allocateShopSummary = null;
      target.allocateInShopSummary = null;
      target.statusFlag = null;
      if (detailsTextView != null) detailsTextView.setOnClickListener(null);
    }
  }
}
