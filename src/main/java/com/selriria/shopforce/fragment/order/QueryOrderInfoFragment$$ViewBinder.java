/*
 * Binds the views of QueryOrderInfoFragment's layout to its fields with ButterKnife and wires
 * click handlers, then undoes both on unbind. bind first lets the PermissionFragment binder handle
 * the inherited views. It then looks up each id in the source view and casts it to the field's
 * type. For clickable views it installs a debounced listener that calls the matching fragment
 * method. Every view that gets a listener is also stored in InnerUnbinder, so unbind can detach
 * that listener before clearing the fragment's fields. Most lookups are optional, so a layout
 * lacking an id leaves the field null; only three ids must exist.
 */
package com.selriria.shopforce.fragment.order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;

/**
 * Extends the parent binder so that bindings inherited from PermissionFragment are made by the
 * superclass, and bounds T so that target exposes every field assigned below.
 */
public class QueryOrderInfoFragment$$ViewBinder<T extends com.selriria.shopforce.fragment.order.QueryOrderInfoFragment> extends com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The superclass binds the inherited views first; the cast requires the unbinder it returns to
    // be this class's InnerUnbinder (the type createUnbinder below returns), otherwise a
    // ClassCastException is thrown.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    // findOptionalView returns null when the id is not in the layout, and castView passes that
    // null through, so the field is left null instead of binding failing.
    view = finder.findOptionalView(source, R.id.id_stickynavlayout_viewpager, null);
    target.orderProductList = finder.castView(view, R.id.id_stickynavlayout_viewpager, "field 'orderProductList'");
    view = finder.findOptionalView(source, R.id.order_member_text, null);
    target.orderMemberText = finder.castView(view, R.id.order_member_text, "field 'orderMemberText'");
    // The unbinder entry and the listener are only set when the view exists; the anonymous
    // listener keeps a reference to target, which unbind releases by clearing the listener.
    if (view != null) {
      unbinder.orderMemberView = view;
      // DebouncingOnClickListener ignores further clicks on any debounced view until a runnable
      // posted after the first click has run, so a rapid double tap does not call onClickMember
      // twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickMember();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.saleman_text, null);
    target.salemanTxt = finder.castView(view, R.id.saleman_text, "field 'salemanTxt'");
    view = finder.findOptionalView(source, R.id.operate_man, null);
    target.operateMan = finder.castView(view, R.id.operate_man, "field 'operateMan'");
    view = finder.findOptionalView(source, R.id.order_remark, null);
    target.orderRemark = finder.castView(view, R.id.order_remark, "field 'orderRemark'");
    view = finder.findOptionalView(source, R.id.payment_text, null);
    target.paymentText = finder.castView(view, R.id.payment_text, "field 'paymentText'");
    view = finder.findOptionalView(source, R.id.change_btn, null);
    target.changeBtn = finder.castView(view, R.id.change_btn, "field 'changeBtn'");
    if (view != null) {
      unbinder.changeBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.changeOrderClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.returns_btn, null);
    target.returnsBtn = finder.castView(view, R.id.returns_btn, "field 'returnsBtn'");
    if (view != null) {
      unbinder.returnsBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.returnOrderClick();
        }
      });
    }
    // findRequiredView throws with the id and this description in its message if the layout lacks
    // the view, so neither this method nor unbind needs a null check for it.
    view = finder.findRequiredView(source, R.id.refund_payment_state_btn, "method 'showRefundPaymentState'");
    target.paymentStateBtn = finder.castView(view, R.id.refund_payment_state_btn, "field 'paymentStateBtn'");
    unbinder.refundPaymentStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRefundPaymentState();
      }
    });
    view = finder.findOptionalView(source, R.id.receipts, null);
    target.printBtn = finder.castView(view, R.id.receipts, "field 'printBtn'");
    if (view != null) {
      unbinder.printView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.print();
        }
      });
    }
    // order_type is required but gets no listener, so it is not recorded in the unbinder and
    // unbind only clears its field.
    view = finder.findRequiredView(source, R.id.order_type, "field 'orderType'");
    target.orderType = finder.castView(view, R.id.order_type, "field 'orderType'");
    view = finder.findOptionalView(source, R.id.order_cancel, null);
    target.orderCancel = finder.castView(view, R.id.order_cancel, "field 'orderCancel'");
    if (view != null) {
      unbinder.orderCancelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.orderCancelClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.order_modify_btn, null);
    target.modifyBtn = finder.castView(view, R.id.order_modify_btn, "field 'modifyBtn'");
    if (view != null) {
      unbinder.modifyBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.modifyOrder();
        }
      });
    }
    // Like refund_payment_state_btn, this required view always gets a listener, which unbind
    // removes without a null check.
    view = finder.findRequiredView(source, R.id.pay_continue, "field 'payContinue'");
    target.payContinue = finder.castView(view, R.id.pay_continue, "field 'payContinue'");
    unbinder.payContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContinuePay();
      }
    });
    view = finder.findOptionalView(source, R.id.order_money_text, null);
    target.orderMoneyText = finder.castView(view, R.id.order_money_text, "field 'orderMoneyText'");
    view = finder.findOptionalView(source, R.id.qorder_no_text, null);
    target.qorderNoText = finder.castView(view, R.id.qorder_no_text, "field 'qorderNoText'");
    view = finder.findOptionalView(source, R.id.order_time, null);
    target.orderTime = finder.castView(view, R.id.order_time, "field 'orderTime'");
    view = finder.findOptionalView(source, R.id.order_day, null);
    target.orderDay = finder.castView(view, R.id.order_day, "field 'orderDay'");
    view = finder.findOptionalView(source, R.id.old_order_no, null);
    target.oldOrderNo = finder.castView(view, R.id.old_order_no, "field 'oldOrderNo'");
    view = finder.findOptionalView(source, R.id.sales_num, null);
    target.salesNum = finder.castView(view, R.id.sales_num, "field 'salesNum'");
    view = finder.findOptionalView(source, R.id.fold_image, null);
    target.foldImage = finder.castView(view, R.id.fold_image, "field 'foldImage'");
    if (view != null) {
      unbinder.foldImageView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.foldClick();
        }
      });
    }
    // detailLayout receives the raw View without castView, so the field can hold any View type and
    // no cast check happens.
    view = finder.findOptionalView(source, R.id.detail_layout, null);
    target.detailLayout = view;
    view = finder.findOptionalView(source, R.id.search_view, null);
    target.searchView = finder.castView(view, R.id.search_view, "field 'searchView'");
    view = finder.findOptionalView(source, R.id.order_cancel_btn_layout, null);
    target.orderCancelBtnLayout = finder.castView(view, R.id.order_cancel_btn_layout, "field 'orderCancelBtnLayout'");
    view = finder.findOptionalView(source, R.id.order_btn_layout, null);
    target.orderBtnLayout = finder.castView(view, R.id.order_btn_layout, "field 'orderBtnLayout'");
    view = finder.findOptionalView(source, R.id.order_sub_layout, null);
    target.subLayout = finder.castView(view, R.id.order_sub_layout, "field 'subLayout'");
    // close_detail and fold_image both route to foldClick, so either control runs the same fold
    // handler.
    view = finder.findOptionalView(source, R.id.close_detail, null);
    target.closeDetail = finder.castView(view, R.id.close_detail, "field 'closeDetail'");
    if (view != null) {
      unbinder.closeDetailView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.foldClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.order_pay_return, null);
    target.orderPayReturn = finder.castView(view, R.id.order_pay_return, "field 'orderPayReturn'");
    if (view != null) {
      unbinder.orderPayReturnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.payReturnClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.back_img, null);
    target.backArrow = finder.castView(view, R.id.back_img, "field 'backArrow'");
    if (view != null) {
      unbinder.backArrowView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.ClickBackArrow();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.capture_layout, null);
    target.captureLayout = finder.castView(view, R.id.capture_layout, "field 'captureLayout'");
    view = finder.findOptionalView(source, R.id.scan_close, null);
    target.scanClose = finder.castView(view, R.id.scan_close, "field 'scanClose'");
    if (view != null) {
      unbinder.scanCloseView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.scanCloseClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.fl_content_container, null);
    target.flContentContainer = finder.castView(view, R.id.fl_content_container, "field 'flContentContainer'");
    // Returning the unbinder that collected the listener-bearing views lets the caller reverse
    // this method later through unbind.
    return unbinder;
  }

  /**
   * Supplies the subclass unbinder whose fields hold the listener-bearing views recorded in bind;
   * each call builds a new instance for the given target.
   */
  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the views that received click listeners during one bind; each field stays null when its
   * optional view was missing, which is why unbind checks them.
   */
  protected static class InnerUnbinder<T extends com.selriria.shopforce.fragment.order.QueryOrderInfoFragment> extends com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    View orderMemberView;

    View changeBtnView;

    View returnsBtnView;

    View refundPaymentStateView;

    View printView;

    View orderCancelView;

    View modifyBtnView;

    View payContinueView;

    View foldImageView;

    View closeDetailView;

    View orderPayReturnView;

    View backArrowView;

    View scanCloseView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // The parent's bindings are released first, and then this class's fields are cleared in the
      // same order bind set them.
      super.unbind(target);
      target.orderProductList = null;

      if (orderMemberView != null) {
        // Clearing the listener drops its reference to the fragment, so the view can no longer
        // call back into a fragment whose views are gone.
        orderMemberView.setOnClickListener(null);
      }
      target.orderMemberText = null;
      target.salemanTxt = null;
      target.operateMan = null;
      target.orderRemark = null;
      target.paymentText = null;

      if (changeBtnView != null) {
        changeBtnView.setOnClickListener(null);
      }
      target.changeBtn = null;

      if (returnsBtnView != null) {
        returnsBtnView.setOnClickListener(null);
      }
      target.returnsBtn = null;

      // refundPaymentStateView and payContinueView come from required lookups and were always set
      // in bind, so they are dereferenced directly.
      refundPaymentStateView.setOnClickListener(null);
      target.paymentStateBtn = null;

      if (printView != null) {
        printView.setOnClickListener(null);
      }
      target.printBtn = null;
      target.orderType = null;

      if (orderCancelView != null) {
        orderCancelView.setOnClickListener(null);
      }
      target.orderCancel = null;

      if (modifyBtnView != null) {
        modifyBtnView.setOnClickListener(null);
      }
      target.modifyBtn = null;

      payContinueView.setOnClickListener(null);
      target.payContinue = null;
      target.orderMoneyText = null;
      target.qorderNoText = null;
      target.orderTime = null;
      target.orderDay = null;
      target.oldOrderNo = null;
      target.salesNum = null;

      if (foldImageView != null) {
        foldImageView.setOnClickListener(null);
      }
      target.foldImage = null;
      // Nulling the fields lets the views be garbage-collected with the layout even if the
      // fragment instance outlives them.
      target.detailLayout = null;
      target.searchView = null;
      target.orderCancelBtnLayout = null;
      target.orderBtnLayout = null;
      target.subLayout = null;

      if (closeDetailView != null) {
        closeDetailView.setOnClickListener(null);
      }
      target.closeDetail = null;

      if (orderPayReturnView != null) {
        orderPayReturnView.setOnClickListener(null);
      }
      target.orderPayReturn = null;

      if (backArrowView != null) {
        backArrowView.setOnClickListener(null);
      }
      target.backArrow = null;
      target.captureLayout = null;

      if (scanCloseView != null) {
        scanCloseView.setOnClickListener(null);
      }
      target.scanClose = null;
      target.flContentContainer = null;
    }
  }
}
