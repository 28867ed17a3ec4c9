/*
 * Binds a HeadViewHolder to its header row by looking up six required views into the holder's
 * fields. It also attaches click listeners that forward taps on mainSaleBtn, queryOrderBtn,
 * wechartOrderQueryBtn and the logout button to the holder's handler methods. The logout button
 * gets only a listener, not a field. The returned unbinder keeps its own references to the four
 * clickable views so it can detach their listeners, then nulls the holder's fields. It works once
 * and throws if called again.
 */
package com.selriria.shopforce.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;

public class PhoneMainActivity$HeadViewHolder$$ViewBinder<T extends PhoneMainActivity.HeadViewHolder>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.main_sale_btn, "field 'mainSaleBtn' and method 'onClickSaleBtn'");
    target.mainSaleBtn = finder.castView(view, R.id.main_sale_btn, "field 'mainSaleBtn'");
    // The unbinder keeps this view so unbind can remove its listener; the same is done for each
    // clickable view below.
    unbinder.saleBtnView = view;
    // Butter Knife's debouncing listener filters out clicks that arrive right after a previous
    // one, so a quick double tap calls onClickSaleBtn only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSaleBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.main_order_query_btn, "field 'queryOrderBtn' and method 'onClickQueryOrderBtn'");
    target.queryOrderBtn = finder.castView(view, R.id.main_order_query_btn, "field 'queryOrderBtn'");
    unbinder.queryOrderBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickQueryOrderBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.wechat_order_query_btn, "field 'wechartOrderQueryBtn' and method 'onClickWeChartShopOrderBtn'");
    target.wechartOrderQueryBtn = finder.castView(view, R.id.wechat_order_query_btn, "field 'wechartOrderQueryBtn'");
    unbinder.wechatOrderQueryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWeChartShopOrderBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.main_tenant_name, "field 'mTenantNameView'");
    target.mTenantNameView = finder.castView(view, R.id.main_tenant_name, "field 'mTenantNameView'");
    view = finder.findRequiredView(source, R.id.main_tenant_user_name, "field 'mUserNameView'");
    target.mUserNameView = finder.castView(view, R.id.main_tenant_user_name, "field 'mUserNameView'");
    view = finder.findRequiredView(source, R.id.sale_module_layout, "field 'saleMoudleLayout'");
    target.saleMoudleLayout = finder.castView(view, R.id.sale_module_layout, "field 'saleMoudleLayout'");
    // This view is looked up only to attach the listener. Its description names a method rather
    // than a field, and that description is what the lookup error reports if the id is missing.
    view = finder.findRequiredView(source, R.id.main_logout_btn, "method 'logout'");
    unbinder.logoutBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PhoneMainActivity.HeadViewHolder> implements Unbinder {
    private T target;

    View saleBtnView;

    View queryOrderBtnView;

    View wechatOrderQueryBtnView;

    View logoutBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are cleared as well as fields, so the views stop holding the anonymous listeners
     * that point back at the holder.
     */
    protected void unbind(T target) {
      saleBtnView.setOnClickListener(null);
      target.mainSaleBtn = null;

      queryOrderBtnView.setOnClickListener(null);
      target.queryOrderBtn = null;

      wechatOrderQueryBtnView.setOnClickListener(null);
      target.wechartOrderQueryBtn = null;
      target.mTenantNameView = null;
      target.mUserNameView = null;
      target.saleMoudleLayout = null;

      logoutBtnView.setOnClickListener(null);
    }
  }
}
