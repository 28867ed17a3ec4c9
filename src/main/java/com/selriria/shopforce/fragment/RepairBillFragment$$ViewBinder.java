/*
 * Wires the views of a RepairBillFragment layout into the fragment's fields and routes their
 * clicks, then undoes that on request. bind looks up each id in source through the Finder and
 * casts the view into the matching field of target. For the nine clickable views it also records
 * the view in an InnerUnbinder and attaches a debouncing listener that calls target.onClick or
 * target.printClick. The returned InnerUnbinder is the only handle for undoing this: its unbind
 * detaches the recorded listeners, nulls each field bind set, and throws if called a second time.
 */
package com.selriria.shopforce.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.OrderSearchView;
import com.selriria.shopforce.customView.TitleLabel;

/**
 * Generic over T so a subclass of RepairBillFragment can reuse these bindings. Each field is
 * assigned on target directly, so those fields of the fragment cannot be private.
 */
public class RepairBillFragment$$ViewBinder<T extends RepairBillFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be recorded in it as
    // soon as it is bound. createUnbinder is the hook a subclass binder can override.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // One variable is reused for every lookup. Only the views that get a click listener are also
    // copied into the unbinder.
    View view;
    // findRequiredView fails at once if the id is absent from source, and this description string
    // names the field and method in that error. A layout without this id breaks binding instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.tv_repair_top_state, "field 'tvRepairTopState' and method 'onClick'");
    // castView casts to the field's declared type. A view of another class under this id produces
    // an error that names the field.
    target.tvRepairTopState = finder.castView(view, R.id.tv_repair_top_state, "field 'tvRepairTopState'");
    // Saved separately because unbind reaches the view through this reference, not through the
    // target's field, which it nulls in the same pass.
    unbinder.tvRepairTopStateView = view;
    // DebouncingOnClickListener drops a repeat tap that arrives before it re-enables itself on the
    // main thread, so a quick double tap runs onClick once. The tapped view p0 is passed on so the
    // fragment's switch on getId can tell the buttons apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_repair_top_search, "field 'ivRepairTopSearch' and method 'onClick'");
    target.ivRepairTopSearch = finder.castView(view, R.id.iv_repair_top_search, "field 'ivRepairTopSearch'");
    unbinder.ivRepairTopSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_repair_top_add, "field 'ivRepairTopAdd' and method 'onClick'");
    target.ivRepairTopAdd = finder.castView(view, R.id.iv_repair_top_add, "field 'ivRepairTopAdd'");
    unbinder.ivRepairTopAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are only found and assigned. Nothing is recorded in the unbinder
    // for them, and unbind only nulls their fields.
    view = finder.findRequiredView(source, R.id.lv_repair_state, "field 'lvRepairState'");
    target.lvRepairState = finder.castView(view, R.id.lv_repair_state, "field 'lvRepairState'");
    view = finder.findRequiredView(source, R.id.iv_no_repair_stock, "field 'ivNoRepairStock'");
    target.ivNoRepairStock = finder.castView(view, R.id.iv_no_repair_stock, "field 'ivNoRepairStock'");
    view = finder.findRequiredView(source, R.id.tv_repair_sendstok_shop, "field 'tvRepairSendstokShop'");
    target.tvRepairSendstokShop = finder.castView(view, R.id.tv_repair_sendstok_shop, "field 'tvRepairSendstokShop'");
    view = finder.findRequiredView(source, R.id.tv_repair_edit, "field 'tvRepairEdit' and method 'onClick'");
    target.tvRepairEdit = finder.castView(view, R.id.tv_repair_edit, "field 'tvRepairEdit'");
    unbinder.tvRepairEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_repair_stop, "field 'tvRepairStop'");
    target.tvRepairStop = finder.castView(view, R.id.tv_repair_stop, "field 'tvRepairStop'");
    view = finder.findRequiredView(source, R.id.tv_repair_type, "field 'tvRepairType'");
    target.tvRepairType = finder.castView(view, R.id.tv_repair_type, "field 'tvRepairType'");
    view = finder.findRequiredView(source, R.id.tv_repair_operate_name, "field 'tvRepairOperateName'");
    target.tvRepairOperateName = finder.castView(view, R.id.tv_repair_operate_name, "field 'tvRepairOperateName'");
    view = finder.findRequiredView(source, R.id.iv_repair_fold_image, "field 'ivRepairFoldImage' and method 'onClick'");
    target.ivRepairFoldImage = finder.castView(view, R.id.iv_repair_fold_image, "field 'ivRepairFoldImage'");
    unbinder.ivRepairFoldImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_repair_shop_send_time, "field 'tvRepairShopSendTime'");
    target.tvRepairShopSendTime = finder.castView(view, R.id.tv_repair_shop_send_time, "field 'tvRepairShopSendTime'");
    view = finder.findRequiredView(source, R.id.tv_repair_complete, "field 'tvRepairComplete'");
    target.tvRepairComplete = finder.castView(view, R.id.tv_repair_complete, "field 'tvRepairComplete'");
    view = finder.findRequiredView(source, R.id.tv_repair_shop_receive_time, "field 'tvRepairShopReceiveTime'");
    target.tvRepairShopReceiveTime = finder.castView(view, R.id.tv_repair_shop_receive_time, "field 'tvRepairShopReceiveTime'");
    view = finder.findRequiredView(source, R.id.tv_repair_remark, "field 'tvRepairRemark'");
    target.tvRepairRemark = finder.castView(view, R.id.tv_repair_remark, "field 'tvRepairRemark'");
    view = finder.findRequiredView(source, R.id.tv_repair_stok_name, "field 'tvRepairStokName'");
    target.tvRepairStokName = finder.castView(view, R.id.tv_repair_stok_name, "field 'tvRepairStokName'");
    view = finder.findRequiredView(source, R.id.tv_repair_stok_number, "field 'tvRepairStokNumber'");
    target.tvRepairStokNumber = finder.castView(view, R.id.tv_repair_stok_number, "field 'tvRepairStokNumber'");
    view = finder.findRequiredView(source, R.id.tv_repair_reason, "field 'tvRepairReason'");
    target.tvRepairReason = finder.castView(view, R.id.tv_repair_reason, "field 'tvRepairReason'");
    view = finder.findRequiredView(source, R.id.tv_repair_time, "field 'tvRepairTime'");
    target.tvRepairTime = finder.castView(view, R.id.tv_repair_time, "field 'tvRepairTime'");
    view = finder.findRequiredView(source, R.id.tv_repair_money, "field 'tvRepairMoney'");
    target.tvRepairMoney = finder.castView(view, R.id.tv_repair_money, "field 'tvRepairMoney'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.tv_repair_data, "field 'tvRepairData'");
    target.tvRepairData = finder.castView(view, R.id.tv_repair_data, "field 'tvRepairData'");
    view = finder.findRequiredView(source, R.id.tv_repair_relevance_number, "field 'tvRepairRelevanceNumber'");
    target.tvRepairRelevanceNumber = finder.castView(view, R.id.tv_repair_relevance_number, "field 'tvRepairRelevanceNumber'");
    view = finder.findRequiredView(source, R.id.tv_repair_relevance_name, "field 'tvRepairRelevanceName'");
    target.tvRepairRelevanceName = finder.castView(view, R.id.tv_repair_relevance_name, "field 'tvRepairRelevanceName'");
    view = finder.findRequiredView(source, R.id.tv_repair_relevance_cardnumber, "field 'tvRepairRelevanceCardnumber'");
    target.tvRepairRelevanceCardnumber = finder.castView(view, R.id.tv_repair_relevance_cardnumber, "field 'tvRepairRelevanceCardnumber'");
    view = finder.findRequiredView(source, R.id.tv_repair_relevance_phone, "field 'tvRepairRelevancePhone'");
    target.tvRepairRelevancePhone = finder.castView(view, R.id.tv_repair_relevance_phone, "field 'tvRepairRelevancePhone'");
    view = finder.findRequiredView(source, R.id.tv_repair_relevance_address, "field 'tvRepairRelevanceAddress'");
    target.tvRepairRelevanceAddress = finder.castView(view, R.id.tv_repair_relevance_address, "field 'tvRepairRelevanceAddress'");
    view = finder.findRequiredView(source, R.id.recive_stoke_number, "field 'reciveStokeNumber'");
    target.reciveStokeNumber = finder.castView(view, R.id.recive_stoke_number, "field 'reciveStokeNumber'");
    view = finder.findRequiredView(source, R.id.tv_cancle_repair_bt, "field 'tvCancleRepairBt' and method 'onClick'");
    target.tvCancleRepairBt = finder.castView(view, R.id.tv_cancle_repair_bt, "field 'tvCancleRepairBt'");
    unbinder.tvCancleRepairBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_confirm_repair_bt, "field 'tvConfirmRepairBt' and method 'onClick'");
    target.tvConfirmRepairBt = finder.castView(view, R.id.tv_confirm_repair_bt, "field 'tvConfirmRepairBt'");
    unbinder.tvConfirmRepairBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_bottom_button1, "field 'layoutBottomButton1'");
    target.layoutBottomButton1 = finder.castView(view, R.id.layout_bottom_button1, "field 'layoutBottomButton1'");
    view = finder.findRequiredView(source, R.id.tv_confirm_recive_bt, "field 'tvConfirmReciveBt' and method 'onClick'");
    target.tvConfirmReciveBt = finder.castView(view, R.id.tv_confirm_recive_bt, "field 'tvConfirmReciveBt'");
    unbinder.tvConfirmReciveBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_bottom_button2, "field 'layoutBottomButton2'");
    target.layoutBottomButton2 = finder.castView(view, R.id.layout_bottom_button2, "field 'layoutBottomButton2'");
    view = finder.findRequiredView(source, R.id.linearLayout_fold, "field 'linearLayoutFold'");
    target.linearLayoutFold = finder.castView(view, R.id.linearLayout_fold, "field 'linearLayoutFold'");
    view = finder.findRequiredView(source, R.id.inventory_title, "field 'inventoryTitle'");
    target.inventoryTitle = finder.castView(view, R.id.inventory_title, "field 'inventoryTitle'");
    view = finder.findRequiredView(source, R.id.tv_repair_need_time, "field 'tvRepairNeedTime'");
    target.tvRepairNeedTime = finder.castView(view, R.id.tv_repair_need_time, "field 'tvRepairNeedTime'");
    view = finder.findRequiredView(source, R.id.printr_txt, "field 'printTxt' and method 'printClick'");
    target.printTxt = finder.castView(view, R.id.printr_txt, "field 'printTxt'");
    unbinder.printTxtView = view;
    // Unlike the other clickable views, this listener calls printClick with no argument instead of
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.printClick();
      }
    });
    view = finder.findRequiredView(source, R.id.print_layout, "field 'printLayout'");
    target.printLayout = finder.castView(view, R.id.print_layout, "field 'printLayout'");
    view = finder.findRequiredView(source, R.id.repair_info_layout, "field 'repairInfoLayout'");
    target.repairInfoLayout = finder.castView(view, R.id.repair_info_layout, "field 'repairInfoLayout'");
    view = finder.findRequiredView(source, R.id.search_view, "field 'searchView'");
    target.searchView = finder.castView(view, R.id.search_view, "field 'searchView'");
    // The caller must keep this object to reverse the bindings. Without it the listeners stay
    // attached and the fields stay set.
    return unbinder;
  }

  /**
   * Factory for the unbinder, so a subclass binder can return a subclass of InnerUnbinder that
   * clears its own extra bindings in unbind(T).
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target plus the nine views that received click listeners, which is everything unbind
   * needs to reverse bind.
   */
  protected static class InnerUnbinder<T extends RepairBillFragment> implements Unbinder {
    /**
     * Set to null by the first unbind. Its null value is what marks the bindings as already
     * cleared.
     */
    private T target;

    /**
     * The view fields are package-private so bind, in the outer class, can fill them in after
     * construction. They stay null until then.
     */
    View tvRepairTopStateView;

    View ivRepairTopSearchView;

    View ivRepairTopAddView;

    View tvRepairEditView;

    View ivRepairFoldImageView;

    View tvCancleRepairBtView;

    View tvConfirmRepairBtView;

    View tvConfirmReciveBtView;

    View printTxtView;

    /**
     * Protected, so it is created through createUnbinder in this binder or a subclass.
     */
    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind on the same instance throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The final method keeps the once-only check in one place and delegates the clearing to the
      // overridable unbind(T).
      unbind(target);
      // Cleared only after the delegate has run, since that call still needs the target.
      target = null;
    }

    /**
     * Dereferences each of the nine saved views, so it relies on bind having filled all of them on
     * this instance. Each listener removal is paired with nulling the matching field.
     */
    protected void unbind(T target) {
      // Each anonymous listener captured target, so removing it stops the view from keeping the
      // fragment reachable.
      tvRepairTopStateView.setOnClickListener(null);
      target.tvRepairTopState = null;
      ivRepairTopSearchView.setOnClickListener(null);
      target.ivRepairTopSearch = null;
      ivRepairTopAddView.setOnClickListener(null);
      target.ivRepairTopAdd = null;
      // Views without listeners only need their field nulled.
      target.lvRepairState = null;
      target.ivNoRepairStock = null;
      target.tvRepairSendstokShop = null;
      tvRepairEditView.setOnClickListener(null);
      target.tvRepairEdit = null;
      target.tvRepairStop = null;
      target.tvRepairType = null;
      target.tvRepairOperateName = null;
      ivRepairFoldImageView.setOnClickListener(null);
      target.ivRepairFoldImage = null;
      target.tvRepairShopSendTime = null;
      target.tvRepairComplete = null;
      target.tvRepairShopReceiveTime = null;
      target.tvRepairRemark = null;
      target.tvRepairStokName = null;
      target.tvRepairStokNumber = null;
      target.tvRepairReason = null;
      target.tvRepairTime = null;
      target.tvRepairMoney = null;
      target.name = null;
      target.tvRepairData = null;
      target.tvRepairRelevanceNumber = null;
      target.tvRepairRelevanceName = null;
      target.tvRepairRelevanceCardnumber = null;
      target.tvRepairRelevancePhone = null;
      target.tvRepairRelevanceAddress = null;
      target.reciveStokeNumber = null;
      tvCancleRepairBtView.setOnClickListener(null);
      target.tvCancleRepairBt = null;
      tvConfirmRepairBtView.setOnClickListener(null);
      target.tvConfirmRepairBt = null;
      target.layoutBottomButton1 = null;
      tvConfirmReciveBtView.setOnClickListener(null);
      target.tvConfirmReciveBt = null;
      target.layoutBottomButton2 = null;
      target.linearLayoutFold = null;
      target.inventoryTitle = null;
      target.tvRepairNeedTime = null;
      printTxtView.setOnClickListener(null);
      target.printTxt = null;
      target.printLayout = null;
      target.repairInfoLayout = null;
      target.searchView = null;
    }
  }
}
