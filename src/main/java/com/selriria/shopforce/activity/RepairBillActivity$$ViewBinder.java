/*
 * Binds each view of the repair bill screen into the matching field of a RepairBillActivity and
 * wires the clickable ones to the activity's single onClick handler. bind looks up every view
 * through the Finder, casts it to its field's type and assigns it. For each of the twelve
 * clickable views it also keeps the view in an InnerUnbinder, so the listener can be detached
 * later. InnerUnbinder.unbind detaches those listeners and nulls every bound field. A second call
 * throws instead of running again.
 */
package com.selriria.shopforce.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;

/**
 * The type bound lets the same binder serve RepairBillActivity and any subclass, since it only
 * touches fields and onClick declared on RepairBillActivity.
 */
public class RepairBillActivity$$ViewBinder<T extends RepairBillActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Goes through createUnbinder rather than a constructor, so a subclass binder can return its
    // own InnerUnbinder that clears extra fields.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // ButterKnife's findRequiredView throws when the id is absent from the source. The quoted
    // description goes into that error, so it names the field and the click method that depend on
    // this view.
    view = finder.findRequiredView(source, R.id.iv_repair_back_img, "field 'ivRepairBackImg' and method 'onClick'");
    // castView converts the found View to the declared field type. A layout view of another type
    // fails here with an error naming the field.
    target.ivRepairBackImg = finder.castView(view, R.id.iv_repair_back_img, "field 'ivRepairBackImg'");
    // The unbinder keeps its own reference because unbind nulls target.ivRepairBackImg. Without
    // the copy, the listener could not be cleared once the field is gone.
    unbinder.viewIvRepairBackImg = view;
    // ButterKnife's debouncing listener drops clicks that arrive before its reset is posted back
    // on the main thread. That flag is shared by every debouncing listener, so near-simultaneous
    // taps on two bound buttons fire only the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every clickable view forwards to the same target.onClick, which tells them apart by view
        // id.
        target.onClick(clicked);
      }
    });
    // Views with no click method are found, cast and assigned in one expression, and nothing is
    // kept in the unbinder for them.
    target.titleReciveCode = finder.castView(finder.findRequiredView(source, R.id.title_recive_code, "field 'titleReciveCode'"), R.id.title_recive_code, "field 'titleReciveCode'");
    target.stockLossTitleLayout = finder.castView(finder.findRequiredView(source, R.id.stock_loss_title_layout, "field 'stockLossTitleLayout'"), R.id.stock_loss_title_layout, "field 'stockLossTitleLayout'");
    target.etStockCode = finder.castView(finder.findRequiredView(source, R.id.et_stock_code, "field 'etStockCode'"), R.id.et_stock_code, "field 'etStockCode'");
    view = finder.findRequiredView(source, R.id.iv_stock_code_delete, "field 'ivStockCodeDelete' and method 'onClick'");
    target.ivStockCodeDelete = finder.castView(view, R.id.iv_stock_code_delete, "field 'ivStockCodeDelete'");
    unbinder.viewIvStockCodeDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvRepairStockColor = finder.castView(finder.findRequiredView(source, R.id.tv_repair_stock_color, "field 'tvRepairStockColor'"), R.id.tv_repair_stock_color, "field 'tvRepairStockColor'");
    target.tvRepairStockSize = finder.castView(finder.findRequiredView(source, R.id.tv_repair_stock_size, "field 'tvRepairStockSize'"), R.id.tv_repair_stock_size, "field 'tvRepairStockSize'");
    target.linearLayoutColorSize = finder.castView(finder.findRequiredView(source, R.id.linear_color_size, "field 'linearLayoutColorSize'"), R.id.linear_color_size, "field 'linearLayoutColorSize'");
    target.tvRepairNostockStip = finder.castView(finder.findRequiredView(source, R.id.tv_repair_nostock_stip, "field 'tvRepairNostockStip'"), R.id.tv_repair_nostock_stip, "field 'tvRepairNostockStip'");
    view = finder.findRequiredView(source, R.id.iv_stock_quanty_sub, "field 'ivStockQuantySub' and method 'onClick'");
    target.ivStockQuantySub = finder.castView(view, R.id.iv_stock_quanty_sub, "field 'ivStockQuantySub'");
    unbinder.viewIvStockQuantySub = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.etStockQuantyInput = finder.castView(finder.findRequiredView(source, R.id.et_stock_quanty_input, "field 'etStockQuantyInput'"), R.id.et_stock_quanty_input, "field 'etStockQuantyInput'");
    view = finder.findRequiredView(source, R.id.iv_stock_quanty_add, "field 'ivStockQuantyAdd' and method 'onClick'");
    target.ivStockQuantyAdd = finder.castView(view, R.id.iv_stock_quanty_add, "field 'ivStockQuantyAdd'");
    unbinder.viewIvStockQuantyAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.etStockRepairReason = finder.castView(finder.findRequiredView(source, R.id.et_stock_repair_reason, "field 'etStockRepairReason'"), R.id.et_stock_repair_reason, "field 'etStockRepairReason'");
    view = finder.findRequiredView(source, R.id.iv_repair_reason_pull, "field 'ivRepairReasonPull' and method 'onClick'");
    target.ivRepairReasonPull = finder.castView(view, R.id.iv_repair_reason_pull, "field 'ivRepairReasonPull'");
    unbinder.viewIvRepairReasonPull = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_repair_time_sub, "field 'ivRepairTimeSub' and method 'onClick'");
    target.ivRepairTimeSub = finder.castView(view, R.id.iv_repair_time_sub, "field 'ivRepairTimeSub'");
    unbinder.viewIvRepairTimeSub = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.etRepairTimeInput = finder.castView(finder.findRequiredView(source, R.id.et_repair_time_input, "field 'etRepairTimeInput'"), R.id.et_repair_time_input, "field 'etRepairTimeInput'");
    view = finder.findRequiredView(source, R.id.iv_repair_time_add, "field 'ivRepairTimeAdd' and method 'onClick'");
    target.ivRepairTimeAdd = finder.castView(view, R.id.iv_repair_time_add, "field 'ivRepairTimeAdd'");
    unbinder.viewIvRepairTimeAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.etRepairMoney = finder.castView(finder.findRequiredView(source, R.id.et_repair_money, "field 'etRepairMoney'"), R.id.et_repair_money, "field 'etRepairMoney'");
    // The two radio buttons get click listeners as well, but the activity's onClick ignores both
    // ids. Type changes are handled by the radio group's own change listener.
    view = finder.findRequiredView(source, R.id.rb_repair_shop_type, "field 'rbRepairShopType' and method 'onClick'");
    target.rbRepairShopType = finder.castView(view, R.id.rb_repair_shop_type, "field 'rbRepairShopType'");
    unbinder.viewRbRepairShopType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_repair_order_type, "field 'rbRepairOrderType' and method 'onClick'");
    target.rbRepairOrderType = finder.castView(view, R.id.rb_repair_order_type, "field 'rbRepairOrderType'");
    unbinder.viewRbRepairOrderType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.etOrderNumber = finder.castView(finder.findRequiredView(source, R.id.et_order_number, "field 'etOrderNumber'"), R.id.et_order_number, "field 'etOrderNumber'");
    target.etOrderName = finder.castView(finder.findRequiredView(source, R.id.et_order_name, "field 'etOrderName'"), R.id.et_order_name, "field 'etOrderName'");
    target.stockNameText = finder.castView(finder.findRequiredView(source, R.id.stock_name_text, "field 'stockNameText'"), R.id.stock_name_text, "field 'stockNameText'");
    target.etMemberCardNumber = finder.castView(finder.findRequiredView(source, R.id.et_member_card_number, "field 'etMemberCardNumber'"), R.id.et_member_card_number, "field 'etMemberCardNumber'");
    target.etMemberPhone = finder.castView(finder.findRequiredView(source, R.id.et_member_phone, "field 'etMemberPhone'"), R.id.et_member_phone, "field 'etMemberPhone'");
    target.etMemberAddress = finder.castView(finder.findRequiredView(source, R.id.et_member_address, "field 'etMemberAddress'"), R.id.et_member_address, "field 'etMemberAddress'");
    target.etRepairRemark = finder.castView(finder.findRequiredView(source, R.id.et_repair_remark, "field 'etRepairRemark'"), R.id.et_repair_remark, "field 'etRepairRemark'");
    view = finder.findRequiredView(source, R.id.tv_repair_sure_save, "field 'tvRepairSureSave' and method 'onClick'");
    target.tvRepairSureSave = finder.castView(view, R.id.tv_repair_sure_save, "field 'tvRepairSureSave'");
    unbinder.viewTvRepairSureSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_repair_cancle_save, "field 'tvRepairCancelSave' and method 'onClick'");
    target.tvRepairCancelSave = finder.castView(view, R.id.tv_repair_cancle_save, "field 'tvRepairCancelSave'");
    unbinder.viewTvRepairCancelSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The group itself has no click listener here. The activity registers its checked-change
    // listener separately in initListener.
    target.radioGroup = finder.castView(finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'"), R.id.radioGroup, "field 'radioGroup'");
    target.llayout = finder.castView(finder.findRequiredView(source, R.id.llayout, "field 'llayout'"), R.id.llayout, "field 'llayout'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onClick'");
    target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
    unbinder.viewIvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Callers must keep this unbinder and call unbind once to release the views and listeners.
    return unbinder;
  }

  /**
   * This is the override point that bind relies on. The default builds an InnerUnbinder holding
   * the target until unbind.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the bound target plus the twelve clickable views whose listeners must be removed. The
   * target is cleared after unbinding, so the unbinder works only once.
   */
  protected static class InnerUnbinder<T extends RepairBillActivity> implements Unbinder {
    /**
     * Non-null until unbind finishes, and its null state is what marks the bindings as already
     * cleared.
     */
    private T target;

    /**
     * One field per view given a click listener in bind. Each one is written only there and read
     * only in unbind(T).
     */
    View viewIvRepairBackImg;

    View viewIvStockCodeDelete;

    View viewIvStockQuantySub;

    View viewIvStockQuantyAdd;

    View viewIvRepairReasonPull;

    View viewIvRepairTimeSub;

    View viewIvRepairTimeAdd;

    View viewRbRepairShopType;

    View viewRbRepairOrderType;

    View viewTvRepairSureSave;

    View viewTvRepairCancelSave;

    View viewIvSearch;

    /**
     * Only bind, through createUnbinder, is expected to build this unbinder.
     */
    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final so the once-only guard cannot be bypassed. The overridable unbind(T) does the
     * clearing, and the target is dropped afterwards.
     */
    @Override
    public final void unbind() {
      // A second call finds target already null and throws IllegalStateException rather than
      // clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed through the views stored in this unbinder, not through target fields,
     * and each field is nulled right after its view's listener. A subclass override should call
     * this to keep those steps.
     */
    protected void unbind(T target) {
      viewIvRepairBackImg.setOnClickListener(null);
      target.ivRepairBackImg = null;
      target.titleReciveCode = null;
      target.stockLossTitleLayout = null;
      target.etStockCode = null;
      viewIvStockCodeDelete.setOnClickListener(null);
      target.ivStockCodeDelete = null;
      target.tvRepairStockColor = null;
      target.tvRepairStockSize = null;
      target.linearLayoutColorSize = null;
      target.tvRepairNostockStip = null;
      viewIvStockQuantySub.setOnClickListener(null);
      target.ivStockQuantySub = null;
      target.etStockQuantyInput = null;
      viewIvStockQuantyAdd.setOnClickListener(null);
      target.ivStockQuantyAdd = null;
      target.etStockRepairReason = null;
      viewIvRepairReasonPull.setOnClickListener(null);
      target.ivRepairReasonPull = null;
      viewIvRepairTimeSub.setOnClickListener(null);
      target.ivRepairTimeSub = null;
      target.etRepairTimeInput = null;
      viewIvRepairTimeAdd.setOnClickListener(null);
      target.ivRepairTimeAdd = null;
      target.etRepairMoney = null;
      viewRbRepairShopType.setOnClickListener(null);
      target.rbRepairShopType = null;
      viewRbRepairOrderType.setOnClickListener(null);
      target.rbRepairOrderType = null;
      target.etOrderNumber = null;
      target.etOrderName = null;
      target.stockNameText = null;
      target.etMemberCardNumber = null;
      target.etMemberPhone = null;
      target.etMemberAddress = null;
      target.etRepairRemark = null;
      viewTvRepairSureSave.setOnClickListener(null);
      target.tvRepairSureSave = null;
      viewTvRepairCancelSave.setOnClickListener(null);
      target.tvRepairCancelSave = null;
      target.radioGroup = null;
      target.llayout = null;
      viewIvSearch.setOnClickListener(null);
      target.ivSearch = null;
    }
  }
}
