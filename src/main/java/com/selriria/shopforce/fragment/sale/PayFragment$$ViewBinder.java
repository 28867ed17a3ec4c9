/*
 * Wires a PayFragment's views after the parent binder has bound its own. Each view is looked up in
 * source, cast and stored in a target field, and views with handlers get a listener that calls
 * back into the target. Required lookups fail when the view is absent. Optional ones may yield
 * null, so their listener is attached only when the view is found. Every view carrying a listener
 * is also kept in InnerUnbinder, whose unbind later runs the parent unbind, then detaches those
 * listeners and clears the fields.
 */
package com.selriria.shopforce.fragment.sale;

import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class PayFragment$$ViewBinder<T extends PayFragment> extends PermissionFragment$$ViewBinder<T> {
  /**
   * Runs super.bind first so inherited views are bound and the unbinder exists before this class
   * records its own views in it.
   */
  public Unbinder bind(final Finder finder, final T target, Object source) {
    Unbinder unbinder = super.bind(finder, target, source);
    View view;
    // The description text names the field and the handler, and it appears in the error raised
    // when the layout lacks this id.
    view = finder.findRequiredView(source, R.id.grid_payMethod, "field 'gridPayMethod' and method 'onItemClick'");
    target.gridPayMethod = finder.castView(view, R.id.grid_payMethod, "field 'gridPayMethod'");
    ((InnerUnbinder) unbinder).gridPayMethodView = view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          // Only the clicked position reaches the fragment; the parent, row view and row id are
          // dropped.
          target.onItemClick(position);
        }
      });
    target.payMoney = finder.castView(finder.findRequiredView(source, R.id.pay_money_txt, "field 'payMoney'"), R.id.pay_money_txt, "field 'payMoney'");
    target.payType = finder.castView(finder.findRequiredView(source, R.id.pay_type, "field 'payType'"), R.id.pay_type, "field 'payType'");
    view = finder.findRequiredView(source, R.id.confirm_pay, "field 'confirmPay' and method 'confirmClick'");
    target.confirmPay = finder.castView(view, R.id.confirm_pay, "field 'confirmPay'");
    ((InnerUnbinder) unbinder).confirmPayView = view;
    // Butter Knife's debouncing listener drops further clicks until the main thread re-enables it,
    // so a quick double tap calls confirmClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(android.view.View v) { target.confirmClick();  }});
    // This layout may be missing, so the lookup returns null instead of failing. The field then
    // holds null, and no listener or unbinder record is made.
    view = finder.findOptionalView(source, R.id.switch_paytype_layout, null);
    target.switchPayType = finder.castView(view, R.id.switch_paytype_layout, "field 'switchPayType'");
    if (view != null) {
      ((InnerUnbinder) unbinder).switchPayTypeLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(android.view.View v) { target.switchPayTypeClick();  }});
    }
    view = finder.findRequiredView(source, R.id.cancel_pay, "field 'cancelPay' and method 'cancelPayClick'");
    target.cancelPay = finder.castView(view, R.id.cancel_pay, "field 'cancelPay'");
    ((InnerUnbinder) unbinder).cancelPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(android.view.View v) { target.cancelPayClick();  }});
    view = finder.findRequiredView(source, R.id.scan_btn, "field 'scanBtn' and method 'scanBtnClick'");
    target.scanBtn = finder.castView(view, R.id.scan_btn, "field 'scanBtn'");
    ((InnerUnbinder) unbinder).scanBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(android.view.View v) { target.scanBtnClick();  }});
    // Although its description names only the field, this view also gets a click handler and an
    // unbinder record.
    view = finder.findRequiredView(source, R.id.cancel_scan, "field 'cancelScan'");
    target.cancelScan = finder.castView(view, R.id.cancel_scan, "field 'cancelScan'");
    ((InnerUnbinder) unbinder).cancelScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(android.view.View v) { target.cancelScanClick();  }});
    // This view is optional, like the two scan tip views below. None of them gets a listener, so a
    // null result needs no guard.
    target.selectTypeTxt = finder.castView(finder.findOptionalView(source, R.id.select_type_txt, null), R.id.select_type_txt, "field 'selectTypeTxt'");
    target.pointView = finder.castView(finder.findRequiredView(source, R.id.pay_points_txt, "field 'pointView'"), R.id.pay_points_txt, "field 'pointView'");
    target.scanTipContainer = finder.castView(finder.findOptionalView(source, R.id.scan_tip_container, null), R.id.scan_tip_container, "field 'scanTipContainer'");
    target.scanTipText = finder.castView(finder.findOptionalView(source, R.id.scan_tip_text, null), R.id.scan_tip_text, "field 'scanTipText'");
    // Same optional pattern as the pay type switch: the refresh handler is attached only when the
    // view exists.
    view = finder.findOptionalView(source, R.id.pay_result_refresh, null);
    target.payResultRefresh = finder.castView(view, R.id.pay_result_refresh, "field 'payResultRefresh'");
    if (view != null) {
      ((InnerUnbinder) unbinder).payResultRefreshView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(android.view.View v) { target.refreshPayResult();  }});
    }
    return unbinder;
  }

  /**
   * The casts to InnerUnbinder in bind hold only when the unbinder that super.bind returns is the
   * type created here.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the views that received listeners so unbind can detach them; views bound only to fields
   * need no record.
   */
  protected static class InnerUnbinder<T extends PayFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    View gridPayMethodView;

    View confirmPayView;

    View switchPayTypeLayoutView;

    View cancelPayView;

    View scanBtnView;

    View cancelScanView;

    View payResultRefreshView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * Calls the parent unbind first, then removes listeners and nulls fields. Required views are
     * cleared without checks, since bind always stored them, while the two optional views are
     * null-checked.
     */
    protected void unbind(T target) {
      super.unbind(target);
      ((AdapterView<?>) gridPayMethodView).setOnItemClickListener(null);
      target.gridPayMethod = null;
      target.payMoney = null;
      target.payType = null;
      confirmPayView.setOnClickListener(null);
      target.confirmPay = null;
      if (switchPayTypeLayoutView != null) {
        switchPayTypeLayoutView.setOnClickListener(null);
      }
      target.switchPayType = null;
      cancelPayView.setOnClickListener(null);
      target.cancelPay = null;
      scanBtnView.setOnClickListener(null);
      target.scanBtn = null;
      cancelScanView.setOnClickListener(null);
      target.cancelScan = null;
      target.selectTypeTxt = null;
      target.pointView = null;
      target.scanTipContainer = null;
      target.scanTipText = null;
      if (payResultRefreshView != null) {
        payResultRefreshView.setOnClickListener(null);
      }
      target.payResultRefresh = null;
    }
  }
}
