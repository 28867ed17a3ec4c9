/*
 * Binds the inventory details layout's views and click handlers onto an InventoryDetailsFragment
 * after the base binder has bound the fields it declares, and reverses that binding through its
 * own unbinder subclass. bind looks up each id in source: required lookups fail when the view is
 * absent, while optional lookups may yield null, which leaves the field null and attaches no
 * listener. Each view that receives a click listener is also stored on the unbinder, so unbind can
 * detach it later. unbind first runs the base unbind, then nulls every fragment field that bind
 * assigned and clears the stored listeners.
 */
package com.selriria.shopforce.fragment.inventory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.DrawableCenterTextView;
import com.selriria.shopforce.customView.TitleLabel;

/**
 * Extends the base binder, so the fields declared on the base fragment are bound by super.bind and
 * only this subclass's fields are handled here. T keeps the target typed as the concrete fragment,
 * which lets the click lambdas call its handlers directly.
 */
public class InventoryDetailsFragment$$ViewBinder<T extends InventoryDetailsFragment> extends BaseInventoryDetailsFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The cast requires super.bind to return the object produced by createUnbinder, which this
    // class overrides to build its own InnerUnbinder. If any other type came back, a
    // ClassCastException would be thrown before any field is bound.
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);

    // A single local is reused for every lookup, and each castView call consumes the value found
    // on the line just before it, so lookups and casts must stay in pairs.
    View view;
    // Optional lookups pass null as the description because a missing view is allowed. castView
    // then receives null and the field stays null, which is why the fragment declares these fields
    // @Nullable and null-checks every use.
    view = finder.findOptionalView(source, R.id.inventory_details_shelves_count, null);
    target.mShelvesCountView = finder.castView(view, R.id.inventory_details_shelves_count, "field 'mShelvesCountView'");
    view = finder.findOptionalView(source, R.id.inventory_details_diff_count1, null);
    target.mDiffCount1View = finder.castView(view, R.id.inventory_details_diff_count1, "field 'mDiffCount1View'");
    view = finder.findOptionalView(source, R.id.inventory_details_good_count1, null);
    target.mInvCount1View = finder.castView(view, R.id.inventory_details_good_count1, "field 'mInvCount1View'");
    view = finder.findOptionalView(source, R.id.inventory_details_good_real_count1, null);
    target.mInvRealCount1View = finder.castView(view, R.id.inventory_details_good_real_count1, "field 'mInvRealCount1View'");
    // Required lookups pass a description naming the field, so a layout without this id makes
    // binding throw an exception that names the field instead of leaving a silent null.
    view = finder.findRequiredView(source, R.id.inventory_details_date, "field 'mInvDateView'");
    target.mInvDateView = finder.castView(view, R.id.inventory_details_date, "field 'mInvDateView'");
    view = finder.findRequiredView(source, R.id.inventory_details_store_name, "field 'mInvStoreNameView'");
    target.mInvStoreNameView = finder.castView(view, R.id.inventory_details_store_name, "field 'mInvStoreNameView'");
    view = finder.findRequiredView(source, R.id.inventory_details_good_count, "field 'mInvCountView'");
    target.mInvCountView = finder.castView(view, R.id.inventory_details_good_count, "field 'mInvCountView'");
    view = finder.findRequiredView(source, R.id.inventory_details_good_real_count, "field 'mInvRealCountView'");
    target.mInvRealCountView = finder.castView(view, R.id.inventory_details_good_real_count, "field 'mInvRealCountView'");
    view = finder.findRequiredView(source, R.id.inventory_details_diff_count, "field 'mDiffCountView'");
    target.mDiffCountView = finder.castView(view, R.id.inventory_details_diff_count, "field 'mDiffCountView'");
    view = finder.findRequiredView(source, R.id.inventory_details_diff_money, "field 'mDiffMoneyView'");
    target.mDiffMoneyView = finder.castView(view, R.id.inventory_details_diff_money, "field 'mDiffMoneyView'");
    view = finder.findRequiredView(source, R.id.inventory_details_operator, "field 'mOperatorView'");
    target.mOperatorView = finder.castView(view, R.id.inventory_details_operator, "field 'mOperatorView'");
    view = finder.findRequiredView(source, R.id.inventory_details_product_type, "field 'mProductTypeView'");
    target.mProductTypeView = finder.castView(view, R.id.inventory_details_product_type, "field 'mProductTypeView'");
    view = finder.findRequiredView(source, R.id.inventory_details_inventory_type, "field 'mInvTypeView'");
    target.mInvTypeView = finder.castView(view, R.id.inventory_details_inventory_type, "field 'mInvTypeView'");
    view = finder.findRequiredView(source, R.id.inventory_details_product_category, "field 'mProductCategoryView'");
    target.mProductCategoryView = finder.castView(view, R.id.inventory_details_product_category, "field 'mProductCategoryView'");
    view = finder.findRequiredView(source, R.id.inventory_details_good_section, "field 'mGoodSectionView'");
    target.mGoodSectionView = finder.castView(view, R.id.inventory_details_good_section, "field 'mGoodSectionView'");
    view = finder.findRequiredView(source, R.id.inventory_details_remark, "field 'mRemarkView'");
    target.mRemarkView = finder.castView(view, R.id.inventory_details_remark, "field 'mRemarkView'");
    view = finder.findOptionalView(source, R.id.inventory_details_inventory_reserve_id, null);
    target.mReserveId = finder.castView(view, R.id.inventory_details_inventory_reserve_id, "field 'mReserveId'");
    view = finder.findOptionalView(source, R.id.inventory_details_cancel_btn, null);
    target.mCancelBtn = finder.castView(view, R.id.inventory_details_cancel_btn, "field 'mCancelBtn'");
    // A listener is attached, and the view is recorded on the unbinder, only when the optional
    // button exists; that is why unbind null-checks cancelBtnView before clearing it.
    if (view != null) {
      unbinder.cancelBtnView = view;
      // DebouncingOnClickListener suppresses clicks delivered in quick succession, so a fast
      // double tap runs onCancelInventory only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onCancelInventory();
        }
      });
    }
    // The diff button is required, so its listener is always attached here, and unbind clears it
    // without a null check.
    view = finder.findRequiredView(source, R.id.inventory_details_view_diff_btn, "field 'mViewDiffBtn'");
    target.mViewDiffBtn = finder.castView(view, R.id.inventory_details_view_diff_btn, "field 'mViewDiffBtn'");
    unbinder.viewDiffBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewDifferent();
      }
    });
    view = finder.findOptionalView(source, R.id.inventory_details_check_btn, null);
    target.mCheckBtn = finder.castView(view, R.id.inventory_details_check_btn, "field 'mCheckBtn'");
    if (view != null) {
      unbinder.checkBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onCheck();
        }
      });
    }
    // This view is looked up as required because onExpand is bound to it without @Optional, and
    // the description names that method. The field type is plain View, so the found view is
    // assigned without castView.
    view = finder.findRequiredView(source, R.id.expand_btn, "method 'onExpand'");
    target.mExpandImage = view;
    unbinder.expandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onExpand();
      }
    });
    // Both edit buttons route to onEditInventory. Each one is optional, so a layout may contain
    // either, both or neither without binding failing.
    view = finder.findOptionalView(source, R.id.details_edit, null);
    target.phoneInventoryEdit = finder.castView(view, R.id.details_edit, "field 'phoneInventoryEdit'");
    if (view != null) {
      unbinder.phoneEditView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onEditInventory();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.inventory_details_edit, null);
    target.padInventoryEdit = finder.castView(view, R.id.inventory_details_edit, "field 'padInventoryEdit'");
    if (view != null) {
      unbinder.padEditView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onEditInventory();
        }
      });
    }
    // Container, divider and empty-state views are stored as plain View fields, so they are
    // assigned without a cast.
    view = finder.findOptionalView(source, R.id.inventory_details_more_container, null);
    target.mExpandedDetailsContainer = view;
    view = finder.findOptionalView(source, R.id.divider1, null);
    target.mDividerView = view;
    view = finder.findOptionalView(source, R.id.inventory_phone_details_container, null);
    target.mPhoneDetailsView = view;
    if (view != null) {
      unbinder.phoneDetailsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickPhoneDetailsView();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.inventory_details_bottom_control, null);
    target.mControlBtnContainer = view;
    view = finder.findOptionalView(source, R.id.inventory_phone_details_reserve_flag, null);
    target.mReserveFlag = finder.castView(view, R.id.inventory_phone_details_reserve_flag, "field 'mReserveFlag'");
    view = finder.findOptionalView(source, R.id.inventory_phone_details_status, null);
    target.mStatusView = finder.castView(view, R.id.inventory_phone_details_status, "field 'mStatusView'");
    view = finder.findOptionalView(source, R.id.inventory_no_data_view, null);
    target.nodateView = view;
    view = finder.findOptionalView(source, R.id.inventory_details_revoke_btn, null);
    target.revokeTv = finder.castView(view, R.id.inventory_details_revoke_btn, "field 'revokeTv'");
    if (view != null) {
      unbinder.revokeBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewRevoke();
        }
      });
    }
    // Only a click is bound here and no field receives this view. The lookup is required, so
    // unbind detaches its listener without a null check.
    view = finder.findRequiredView(source, R.id.inventory_details_delete_shelves, "method 'onDeleteShelves'");
    unbinder.deleteShelvesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDeleteShelves();
      }
    });
    // This is an optional, click-only binding. When the view is absent, the unbinder slot stays
    // null and unbind skips it.
    view = finder.findOptionalView(source, R.id.inventory_details_add_shelves, null);
    if (view != null) {
      unbinder.addShelvesView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickAddShelves();
        }
      });
    }
    // The returned unbinder now references every view that received a listener above, and calling
    // it detaches them all.
    return unbinder;
  }

  /**
   * Supplies the InnerUnbinder subtype that bind casts to above; the target passed in is the
   * fragment being bound.
   */
  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds one slot for each view that got a click listener. Slots for optional views remain null
   * when the view was missing from the layout.
   */
  protected static class InnerUnbinder<T extends InventoryDetailsFragment> extends BaseInventoryDetailsFragment$$ViewBinder.InnerUnbinder<T> {
    View cancelBtnView;
    View viewDiffBtnView;
    View checkBtnView;
    View expandView;
    View phoneEditView;
    View padEditView;
    View phoneDetailsView;
    View revokeBtnView;
    View deleteShelvesView;
    View addShelvesView;

    protected InnerUnbinder(T target) {
      super(target);}

    /**
     * Runs the base unbind first, then nulls every field bound above in the same order. Optional
     * listener views are null-checked, while the required ones (view diff, expand, delete shelves)
     * are cleared directly because bind always set them.
     */
    @Override protected void unbind(T target) {
      super.unbind(target);

      target.mShelvesCountView = null;
      target.mDiffCount1View = null;
      target.mInvCount1View = null;
      target.mInvRealCount1View = null;
      target.mInvDateView = null;
      target.mInvStoreNameView = null;
      target.mInvCountView = null;
      target.mInvRealCountView = null;
      target.mDiffCountView = null;
      target.mDiffMoneyView = null;
      target.mOperatorView = null;
      target.mProductTypeView = null;
      target.mInvTypeView = null;
      target.mProductCategoryView = null;
      target.mGoodSectionView = null;
      target.mRemarkView = null;
      target.mReserveId = null;
      if (cancelBtnView != null) {
        cancelBtnView.setOnClickListener(null);
      }
      target.mCancelBtn = null;
      viewDiffBtnView.setOnClickListener(null);
      target.mViewDiffBtn = null;
      if (checkBtnView != null) {
        checkBtnView.setOnClickListener(null);
      }
      target.mCheckBtn = null;
      expandView.setOnClickListener(null);
      target.mExpandImage = null;
      if (phoneEditView != null) {
        phoneEditView.setOnClickListener(null);
      }
      target.phoneInventoryEdit = null;
      if (padEditView != null) {
        padEditView.setOnClickListener(null);
      }
      target.padInventoryEdit = null;
      target.mExpandedDetailsContainer = null;
      target.mDividerView = null;
      if (phoneDetailsView != null) {
        phoneDetailsView.setOnClickListener(null);
      }
      target.mPhoneDetailsView = null;
      target.mControlBtnContainer = null;
      target.mReserveFlag = null;
      target.mStatusView = null;
      target.nodateView = null;
      if (revokeBtnView != null) {
        revokeBtnView.setOnClickListener(null);
      }
      target.revokeTv = null;
      deleteShelvesView.setOnClickListener(null);
      if (addShelvesView != null) {
        addShelvesView.setOnClickListener(null);
      }
    }
  }
}
