/*
 * Wires the after-sale detail fragment to its layout: bind looks up each required view in source,
 * assigns it to the matching fragment field, and attaches debounced click handlers for the member
 * text, the express block and the left and right buttons. The four clickable views are also kept
 * on an InnerUnbinder, whose unbind later detaches their listeners and nulls every field bind set.
 * The parent binder handles whatever PermissionFragment itself binds, and both bind and unbind run
 * the parent's work first, so its views are in place before these and are released before these
 * are cleared.
 */
package com.selriria.shopforce.fragment.aftersale;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;

/**
 * Binder for MicroMallAfterSaleInfoFragment fields; T stays generic so subclasses of the fragment
 * can reuse the same binding.
 */
public class MicroMallAfterSaleInfoFragment$$ViewBinder<T extends com.selriria.shopforce.fragment.aftersale.MicroMallAfterSaleInfoFragment> extends com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast succeeds only if the parent's bind returns this class's InnerUnbinder, which
    // createUnbinder below builds; the four click views must be stored on that object for unbind
    // to reach them.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    // One scratch variable is reused for every lookup; each view is used right away, and only the
    // clickable ones are copied into the unbinder.
    View view;
    // findRequiredView fails with an exception if the id is missing from source, and the
    // description string goes into the message, e.g. a layout without order_type reports "field
    // 'orderType'"; castView fails the same way when the view's class doesn't fit the field.
    view = finder.findRequiredView(source, R.id.order_type, "field 'orderType'");
    target.orderType = finder.castView(view, R.id.order_type, "field 'orderType'");
    view = finder.findRequiredView(source, R.id.type_text, "field 'typeLabel'");
    target.typeLabel = finder.castView(view, R.id.type_text, "field 'typeLabel'");
    view = finder.findRequiredView(source, R.id.refund_reason_text, "field 'refundReasonLabel'");
    target.refundReasonLabel = finder.castView(view, R.id.refund_reason_text, "field 'refundReasonLabel'");
    view = finder.findRequiredView(source, R.id.refund_ant_text, "field 'refundAntLabel'");
    target.refundAntLabel = finder.castView(view, R.id.refund_ant_text, "field 'refundAntLabel'");
    view = finder.findRequiredView(source, R.id.refund_point_text, "field 'refundPointLabel'");
    target.refundPointLabel = finder.castView(view, R.id.refund_point_text, "field 'refundPointLabel'");
    view = finder.findRequiredView(source, R.id.refund_cash_coupon_text, "field 'refundCashCoupon'");
    target.refundCashCoupon = finder.castView(view, R.id.refund_cash_coupon_text, "field 'refundCashCoupon'");
    view = finder.findRequiredView(source, R.id.apply_qty_text, "field 'applyNumLabel'");
    target.applyNumLabel = finder.castView(view, R.id.apply_qty_text, "field 'applyNumLabel'");
    view = finder.findRequiredView(source, R.id.apply_time_text, "field 'applyTimeLabel'");
    target.applyTimeLabel = finder.castView(view, R.id.apply_time_text, "field 'applyTimeLabel'");
    view = finder.findRequiredView(source, R.id.refund_no_text, "field 'refundNoLabel'");
    target.refundNoLabel = finder.castView(view, R.id.refund_no_text, "field 'refundNoLabel'");
    view = finder.findRequiredView(source, R.id.query_order_line8, "field 'line8'");
    // No castView here: the field takes the plain View, since the code only needs it as a View
    // rather than any subtype.
    target.line8 = view;
    view = finder.findRequiredView(source, R.id.refund_explain_text, "field 'refundExplainLabel'");
    target.refundExplainLabel = finder.castView(view, R.id.refund_explain_text, "field 'refundExplainLabel'");
    view = finder.findRequiredView(source, R.id.contact_text, "field 'contactLabel'");
    target.contactLabel = finder.castView(view, R.id.contact_text, "field 'contactLabel'");
    view = finder.findRequiredView(source, R.id.order_no_text, "field 'orderNoLabel'");
    target.orderNoLabel = finder.castView(view, R.id.order_no_text, "field 'orderNoLabel'");
    view = finder.findRequiredView(source, R.id.order_member_text, "field 'orderMemberLabel'");
    target.orderMemberLabel = finder.castView(view, R.id.order_member_text, "field 'orderMemberLabel'");
    // Kept so unbind can remove the listener later, even after target.orderMemberLabel has been
    // nulled.
    unbinder.orderMemberView = view;
    // The anonymous listener captures target, so the view holds a reference to the fragment until
    // unbind clears it; DebouncingOnClickListener drops a second click that arrives right after
    // the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMember();
      }
    });
    view = finder.findRequiredView(source, R.id.goods_list, "field 'goodsList'");
    target.goodsList = finder.castView(view, R.id.goods_list, "field 'goodsList'");
    view = finder.findRequiredView(source, R.id.query_order_line13, "field 'bottomLine'");
    target.bottomLine = view;
    view = finder.findRequiredView(source, R.id.btn_container, "field 'frameLayoutContainer'");
    target.frameLayoutContainer = finder.castView(view, R.id.btn_container, "field 'frameLayoutContainer'");
    view = finder.findRequiredView(source, R.id.images_list, "field 'imageList'");
    target.imageList = finder.castView(view, R.id.images_list, "field 'imageList'");
    view = finder.findRequiredView(source, R.id.refund_text, "field 'refundTxt'");
    target.refundTxt = finder.castView(view, R.id.refund_text, "field 'refundTxt'");
    // The description names both the field and the handler, so a missing express_rl is reported
    // for both at once.
    view = finder.findRequiredView(source, R.id.express_rl, "field 'expressRl' and method 'expressClick'");
    target.expressRl = finder.castView(view, R.id.express_rl, "field 'expressRl'");
    unbinder.expressRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expressClick();
      }
    });
    view = finder.findRequiredView(source, R.id.express_time_tv, "field 'expressTimeTv'");
    target.expressTimeTv = finder.castView(view, R.id.express_time_tv, "field 'expressTimeTv'");
    view = finder.findRequiredView(source, R.id.express_name_tv, "field 'expressNameTv'");
    target.expressNameTv = finder.castView(view, R.id.express_name_tv, "field 'expressNameTv'");
    view = finder.findRequiredView(source, R.id.express_no_tv, "field 'expressNoTv'");
    target.expressNoTv = finder.castView(view, R.id.express_no_tv, "field 'expressNoTv'");
    view = finder.findRequiredView(source, R.id.express_state_tv, "field 'expressStateTv'");
    target.expressStateTv = finder.castView(view, R.id.express_state_tv, "field 'expressStateTv'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
    target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
    // leftBtn is bound to refuseRefundClick and rightBtn, below, to agreeRefundClick; swapping the
    // ids here would swap refuse and agree.
    view = finder.findRequiredView(source, R.id.left_btn, "field 'leftBtn' and method 'refuseRefundClick'");
    target.leftBtn = finder.castView(view, R.id.left_btn, "field 'leftBtn'");
    unbinder.leftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refuseRefundClick();
      }
    });
    view = finder.findRequiredView(source, R.id.right_btn, "field 'rightBtn' and method 'agreeRefundClick'");
    target.rightBtn = finder.castView(view, R.id.right_btn, "field 'rightBtn'");
    unbinder.rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agreeRefundClick();
      }
    });
    view = finder.findRequiredView(source, R.id.reject_ll, "field 'rejectLL'");
    target.rejectLL = finder.castView(view, R.id.reject_ll, "field 'rejectLL'");
    view = finder.findRequiredView(source, R.id.reject_time_text, "field 'rejectTimeLabel'");
    target.rejectTimeLabel = finder.castView(view, R.id.reject_time_text, "field 'rejectTimeLabel'");
    view = finder.findRequiredView(source, R.id.reject_reason_text, "field 'rejectReasonLabel'");
    target.rejectReasonLabel = finder.castView(view, R.id.reject_reason_text, "field 'rejectReasonLabel'");
    view = finder.findRequiredView(source, R.id.reject_note_text, "field 'rejectNoteLabel'");
    target.rejectNoteLabel = finder.castView(view, R.id.reject_note_text, "field 'rejectNoteLabel'");
    view = finder.findRequiredView(source, R.id.query_order_line5, "field 'line5'");
    target.line5 = view;
    view = finder.findRequiredView(source, R.id.refund_explain_text1, "field 'refundExplainLabel1'");
    target.refundExplainLabel1 = finder.castView(view, R.id.refund_explain_text1, "field 'refundExplainLabel1'");
    view = finder.findRequiredView(source, R.id.query_order_line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.shop_name_tv, "field 'shopNameTv'");
    target.shopNameTv = finder.castView(view, R.id.shop_name_tv, "field 'shopNameTv'");
    view = finder.findRequiredView(source, R.id.address_label, "field 'addressLabel'");
    target.addressLabel = finder.castView(view, R.id.address_label, "field 'addressLabel'");
    view = finder.findRequiredView(source, R.id.phone_label, "field 'phoneLabel'");
    target.phoneLabel = finder.castView(view, R.id.phone_label, "field 'phoneLabel'");
    // The id tips2 is bound to the field tipsRL; the names differ, so searches by either name find
    // only one side.
    view = finder.findRequiredView(source, R.id.tips2, "field 'tipsRL'");
    target.tipsRL = finder.castView(view, R.id.tips2, "field 'tipsRL'");
    view = finder.findRequiredView(source, R.id.express_state_iv, "field 'expressStateIv'");
    target.expressStateIv = finder.castView(view, R.id.express_state_iv, "field 'expressStateIv'");
    view = finder.findRequiredView(source, R.id.refund_time_label, "field 'refundTimeLabel'");
    target.refundTimeLabel = finder.castView(view, R.id.refund_time_label, "field 'refundTimeLabel'");
    view = finder.findRequiredView(source, R.id.refund_time_line, "field 'refundTimeLine'");
    target.refundTimeLine = view;
    // Returned to the caller, which must hold it and call unbind when the fragment's views are
    // torn down.
    return unbinder;
  }

  /**
   * Hook the parent binder uses to make its unbinder; overriding it is what lets the cast in bind
   * succeed and gives unbind the fields below.
   */
  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Extends the parent's unbinder so one unbind call clears both the fields PermissionFragment
   * binds and the fields of this fragment.
   */
  protected static class InnerUnbinder<T extends com.selriria.shopforce.fragment.aftersale.MicroMallAfterSaleInfoFragment> extends com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    /**
     * Set in bind only for views that got a click listener; the plain label and line views need no
     * such handle.
     */
    View orderMemberView;

    View expressRlView;

    View leftBtnView;

    View rightBtnView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * Must run after bind; the four stored views are set only there, so calling unbind on an
     * unbinder that bind never filled would throw a NullPointerException at the first
     * setOnClickListener.
     */
    @Override
    protected void unbind(T target) {
      // Parent fields are released first, matching the order in which bind set them.
      super.unbind(target);

      target.orderType = null;
      target.typeLabel = null;
      target.refundReasonLabel = null;
      target.refundAntLabel = null;
      target.refundPointLabel = null;
      target.refundCashCoupon = null;
      target.applyNumLabel = null;
      target.applyTimeLabel = null;
      target.refundNoLabel = null;
      target.line8 = null;
      target.refundExplainLabel = null;
      target.contactLabel = null;
      target.orderNoLabel = null;
      // The listener is removed before the field is nulled so the view stops calling onClickMember
      // on a fragment whose fields are gone.
      orderMemberView.setOnClickListener(null);
      target.orderMemberLabel = null;
      target.goodsList = null;
      target.bottomLine = null;
      target.frameLayoutContainer = null;
      target.imageList = null;
      target.refundTxt = null;
      // Same order as for the member view: detach expressClick, then drop the field.
      expressRlView.setOnClickListener(null);
      target.expressRl = null;
      target.expressTimeTv = null;
      target.expressNameTv = null;
      target.expressNoTv = null;
      target.expressStateTv = null;
      target.noData = null;
      // Detaches refuseRefundClick so a late click on the left button can't reach the fragment
      // after unbind.
      leftBtnView.setOnClickListener(null);
      target.leftBtn = null;
      // Detaches agreeRefundClick for the same reason; these four views are the only ones with
      // listeners.
      rightBtnView.setOnClickListener(null);
      target.rightBtn = null;
      target.rejectLL = null;
      target.rejectTimeLabel = null;
      target.rejectReasonLabel = null;
      target.rejectNoteLabel = null;
      target.line5 = null;
      target.refundExplainLabel1 = null;
      target.line = null;
      target.shopNameTv = null;
      target.addressLabel = null;
      target.phoneLabel = null;
      target.tipsRL = null;
      target.expressStateIv = null;
      target.refundTimeLabel = null;
      // Every field bind assigned is now null; the unbinder still holds its four stored views, so
      // it should be dropped after this call.
      target.refundTimeLine = null;
    }
  }
}
