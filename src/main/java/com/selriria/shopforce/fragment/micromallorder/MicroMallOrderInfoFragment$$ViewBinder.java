/*
 * Binds the views of a MicroMallOrderInfoFragment layout to the fragment's fields and wires four
 * click handlers, then detaches them again on unbind. bind lets the parent binder run first and
 * reuses the unbinder it returns, casting it to this class's InnerUnbinder; the cast holds because
 * createUnbinder is overridden to build that subclass. Views fetched with findOptionalView may be
 * absent from the layout, leaving their field null. Views fetched with findRequiredView make
 * ButterKnife throw with the given description when missing. Each view that receives a listener is
 * recorded in the unbinder so unbind can clear it, so unbind only makes sense after bind.
 */
package com.selriria.shopforce.fragment.micromallorder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.DrawableCenterTextView;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

/**
 * T is bounded by the fragment type so the same binder also serves subclasses of
 * MicroMallOrderInfoFragment, and the parent binder handles the fields declared in
 * PermissionFragment.
 */
public class MicroMallOrderInfoFragment$$ViewBinder<T extends MicroMallOrderInfoFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The parent creates the unbinder through createUnbinder, which this class overrides, so the
    // returned object is always this InnerUnbinder and the cast cannot fail.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    // An optional lookup returns null when the layout has no view with this id, so
    // orderProductList and the other optionally bound fields may stay null after bind.
    view = finder.findOptionalView(source, R.id.id_stickynavlayout_viewpager, null);
    target.orderProductList = finder.castView(view, R.id.id_stickynavlayout_viewpager, "field 'orderProductList'");
    view = finder.findOptionalView(source, R.id.order_member_text, null);
    target.orderMemberText = finder.castView(view, R.id.order_member_text, "field 'orderMemberText'");
    // The listener is attached, and the view recorded, only when the optional view exists; unbind
    // repeats the same null check before clearing the listener.
    if (view != null) {
      unbinder.orderMemberTextView = view;
      // ButterKnife's debouncing listener collapses rapid repeated taps into a single doClick, so
      // onClickMember does not fire twice for one double tap.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickMember();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.sale_man, null);
    target.saleMan = finder.castView(view, R.id.sale_man, "field 'saleMan'");
    view = finder.findOptionalView(source, R.id.order_remark, null);
    target.orderRemark = finder.castView(view, R.id.order_remark, "field 'orderRemark'");
    view = finder.findOptionalView(source, R.id.payment_text, null);
    target.paymentText = finder.castView(view, R.id.payment_text, "field 'paymentText'");
    // From here on most lookups are required: a layout lacking one of these ids fails at bind time
    // rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.payment_line, "field 'paymentLine'");
    target.paymentLine = view;
    view = finder.findRequiredView(source, R.id.operate_man, "field 'operateLabel'");
    target.operateLabel = finder.castView(view, R.id.operate_man, "field 'operateLabel'");
    view = finder.findRequiredView(source, R.id.operate_man_line, "field 'operateLine'");
    target.operateLine = view;
    view = finder.findRequiredView(source, R.id.cancel_time_label, "field 'cancelTimeLabel'");
    target.cancelTimeLabel = finder.castView(view, R.id.cancel_time_label, "field 'cancelTimeLabel'");
    view = finder.findRequiredView(source, R.id.cancel_time_line, "field 'cancelTimeLine'");
    target.cancelTimeLine = view;
    view = finder.findRequiredView(source, R.id.pay_time, "field 'payTimeLabel'");
    target.payTimeLabel = finder.castView(view, R.id.pay_time, "field 'payTimeLabel'");
    view = finder.findRequiredView(source, R.id.pay_time_line, "field 'payTimeLine'");
    target.payTimeLine = view;
    view = finder.findRequiredView(source, R.id.pay_no_label, "field 'payNoLabel'");
    target.payNoLabel = finder.castView(view, R.id.pay_no_label, "field 'payNoLabel'");
    view = finder.findRequiredView(source, R.id.pay_no_line, "field 'payNoLine'");
    target.payNoLine = view;
    view = finder.findRequiredView(source, R.id.stock_up_time_label, "field 'stockUpTimeLabel'");
    target.stockUpTimeLabel = finder.castView(view, R.id.stock_up_time_label, "field 'stockUpTimeLabel'");
    view = finder.findRequiredView(source, R.id.stock_up_time_line, "field 'stockUpTimeLine'");
    target.stockUpTimeLine = view;
    // deliverGoodsTv is the one optional lookup among the required ones around it, so its field
    // can be null even though the neighbouring deliver_goods_line view must exist.
    view = finder.findOptionalView(source, R.id.deliver_goods_text, null);
    target.deliverGoodsTv = finder.castView(view, R.id.deliver_goods_text, "field 'deliverGoodsTv'");
    view = finder.findRequiredView(source, R.id.deliver_goods_line, "field 'deliverGoodsLine'");
    target.deliverGoodsLine = view;
    view = finder.findRequiredView(source, R.id.complete_time_label, "field 'completeTimeLabel'");
    target.completeTimeLabel = finder.castView(view, R.id.complete_time_label, "field 'completeTimeLabel'");
    view = finder.findRequiredView(source, R.id.complete_time_line, "field 'completeTimeLine'");
    target.completeTimeLine = view;
    view = finder.findRequiredView(source, R.id.order_type, "field 'orderType'");
    target.orderType = finder.castView(view, R.id.order_type, "field 'orderType'");
    view = finder.findRequiredView(source, R.id.order_money_text, "field 'orderMoneyText'");
    target.orderMoneyText = finder.castView(view, R.id.order_money_text, "field 'orderMoneyText'");
    view = finder.findRequiredView(source, R.id.order_no_text, "field 'orderNoText'");
    target.orderNoText = finder.castView(view, R.id.order_no_text, "field 'orderNoText'");
    view = finder.findRequiredView(source, R.id.order_time, "field 'orderTime'");
    target.orderTime = finder.castView(view, R.id.order_time, "field 'orderTime'");
    view = finder.findRequiredView(source, R.id.sales_num, "field 'salesNum'");
    target.salesNum = finder.castView(view, R.id.sales_num, "field 'salesNum'");
    view = finder.findRequiredView(source, R.id.goods_list, "field 'goodsList'");
    target.goodsList = finder.castView(view, R.id.goods_list, "field 'goodsList'");
    // The description names both the field and the click method, so a missing function_btn reports
    // every binding that depends on it.
    view = finder.findRequiredView(source, R.id.function_btn, "field 'functionBtn' and method 'functionBtnClick'");
    target.functionBtn = finder.castView(view, R.id.function_btn, "field 'functionBtn'");
    // Because the view is required, functionBtnView is always set here, which is why unbind clears
    // its listener without a null check.
    unbinder.functionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.functionBtnClick();
      }
    });
    // The receipts view drives printClick, which prints only once the fragment has loaded an
    // online order.
    view = finder.findRequiredView(source, R.id.receipts, "field 'receiptsBtn' and method 'printClick'");
    target.receiptsBtn = finder.castView(view, R.id.receipts, "field 'receiptsBtn'");
    unbinder.receiptsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.printClick();
      }
    });
    // bottomLine and frameLayoutContainer are plain fields; the fragment toggles their visibility
    // per order state and attaches no listener to them.
    view = finder.findRequiredView(source, R.id.query_order_line13, "field 'bottomLine'");
    target.bottomLine = view;
    view = finder.findRequiredView(source, R.id.btn_container, "field 'frameLayoutContainer'");
    target.frameLayoutContainer = finder.castView(view, R.id.btn_container, "field 'frameLayoutContainer'");
    // close_detail toggles the collapsible hideLayout through closeDetailClick, so both views are
    // required here.
    view = finder.findRequiredView(source, R.id.close_detail, "field 'closeDetailTv' and method 'closeDetailClick'");
    target.closeDetailTv = finder.castView(view, R.id.close_detail, "field 'closeDetailTv'");
    unbinder.closeDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDetailClick();
      }
    });
    // The express row opens the logistics screen through expressClick.
    view = finder.findRequiredView(source, R.id.express_info_label, "field 'expressInfoLabel' and method 'expressClick'");
    target.expressInfoLabel = finder.castView(view, R.id.express_info_label, "field 'expressInfoLabel'");
    unbinder.expressInfoLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expressClick();
      }
    });
    view = finder.findRequiredView(source, R.id.hide_layout, "field 'hideLayout'");
    target.hideLayout = finder.castView(view, R.id.hide_layout, "field 'hideLayout'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.address_label, "field 'addressLabel'");
    target.addressLabel = finder.castView(view, R.id.address_label, "field 'addressLabel'");
    view = finder.findRequiredView(source, R.id.phone_label, "field 'phoneLabel'");
    target.phoneLabel = finder.castView(view, R.id.phone_label, "field 'phoneLabel'");
    view = finder.findRequiredView(source, R.id.shop_name_tv, "field 'shopNameTv'");
    target.shopNameTv = finder.castView(view, R.id.shop_name_tv, "field 'shopNameTv'");
    view = finder.findRequiredView(source, R.id.pick_type, "field 'pickTypeTv'");
    target.pickTypeTv = finder.castView(view, R.id.pick_type, "field 'pickTypeTv'");
    // The returned unbinder holds references to the four listener views until unbind runs.
    return unbinder;
  }

  /**
   * Returning the subclass keeps the cast at the start of bind valid; another unbinder type here
   * would make bind throw ClassCastException.
   */
  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the views that received click listeners in bind, so unbind can set their listeners back
   * to null and the listener closures stop referencing the fragment.
   */
  protected static class InnerUnbinder<T extends MicroMallOrderInfoFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    /**
     * Stays null when order_member_text is absent from the layout, because bind assigns it only
     * inside its null check.
     */
    View orderMemberTextView;

    View functionBtnView;

    View receiptsView;

    View closeDetailView;

    View expressInfoLabelView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * The parent's fields are cleared first, then every field bound above is set to null so the
     * fragment no longer holds views once unbound.
     */
    @Override
    protected void unbind(T target) {
      super.unbind(target);
      target.orderProductList = null;
      // Mirrors the optional binding: this listener exists only if the view was found.
      if (orderMemberTextView != null) {
        orderMemberTextView.setOnClickListener(null);
      }
      target.orderMemberText = null;
      target.saleMan = null;
      target.orderRemark = null;
      target.paymentText = null;
      target.paymentLine = null;
      target.operateLabel = null;
      target.operateLine = null;
      target.cancelTimeLabel = null;
      target.cancelTimeLine = null;
      target.payTimeLabel = null;
      target.payTimeLine = null;
      target.payNoLabel = null;
      target.payNoLine = null;
      target.stockUpTimeLabel = null;
      target.stockUpTimeLine = null;
      target.deliverGoodsTv = null;
      target.deliverGoodsLine = null;
      target.completeTimeLabel = null;
      target.completeTimeLine = null;
      target.orderType = null;
      target.orderMoneyText = null;
      target.orderNoText = null;
      target.orderTime = null;
      target.salesNum = null;
      target.goodsList = null;
      // functionBtnView, receiptsView, closeDetailView and expressInfoLabelView come from required
      // lookups and are always set in bind, so no null check precedes these calls.
      functionBtnView.setOnClickListener(null);
      target.functionBtn = null;
      receiptsView.setOnClickListener(null);
      target.receiptsBtn = null;
      target.bottomLine = null;
      target.frameLayoutContainer = null;
      closeDetailView.setOnClickListener(null);
      target.closeDetailTv = null;
      expressInfoLabelView.setOnClickListener(null);
      target.expressInfoLabel = null;
      target.hideLayout = null;
      target.nameTv = null;
      target.addressLabel = null;
      target.phoneLabel = null;
      target.shopNameTv = null;
      target.pickTypeTv = null;
    }
  }
}
