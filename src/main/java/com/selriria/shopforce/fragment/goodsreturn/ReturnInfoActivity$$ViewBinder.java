/*
 * Binds a ReturnInfoActivity's views to its fields and sends clicks on four views to the
 * activity's single onClick handler. bind looks up each id in source through the finder, casts it
 * into the matching field, and records each clickable view in an InnerUnbinder. The returned
 * unbinder later clears those listeners and nulls the fields. It can be used only once: a second
 * unbind throws.
 */
package com.selriria.shopforce.fragment.goodsreturn;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.TitleLabel;

public class ReturnInfoActivity$$ViewBinder<T extends ReturnInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be recorded on it
    // as soon as it is found.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // A required lookup fails when the id is absent from source, and the quoted text names the
    // field and method in that error. Every view in this binder is required.
    view = finder.findRequiredView(source, R.id.stock_check_back_img, "field 'stockCheckBackImg' and method 'onClick'");
    target.stockCheckBackImg = finder.castView(view, R.id.stock_check_back_img, "field 'stockCheckBackImg'");
    unbinder.stockCheckBackImgView = view;
    // A debouncing listener drops rapid repeat clicks, so one tap on the back image calls onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_recive_code, "field 'titleReceiveCode'");
    target.titleReceiveCode = finder.castView(view, R.id.title_recive_code, "field 'titleReceiveCode'");
    view = finder.findRequiredView(source, R.id.box_number, "field 'boxnumber'");
    target.boxnumber = finder.castView(view, R.id.box_number, "field 'boxnumber'");
    view = finder.findRequiredView(source, R.id.from_number, "field 'fromNumber'");
    target.fromNumber = finder.castView(view, R.id.from_number, "field 'fromNumber'");
    view = finder.findRequiredView(source, R.id.inventory_title, "field 'inventoryTitle'");
    target.inventoryTitle = finder.castView(view, R.id.inventory_title, "field 'inventoryTitle'");
    view = finder.findRequiredView(source, R.id.lv_recive_infos, "field 'lvReciveInfos'");
    target.lvReciveInfos = finder.castView(view, R.id.lv_recive_infos, "field 'lvReciveInfos'");
    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'onClick'");
    target.confirmBtn = finder.castView(view, R.id.confirm_btn, "field 'confirmBtn'");
    unbinder.confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_btn_container, "field 'mBottomBtnContainer'");
    target.mBottomBtnContainer = finder.castView(view, R.id.bottom_btn_container, "field 'mBottomBtnContainer'");
    view = finder.findRequiredView(source, R.id.tv_matrix_btn, "field 'tvMatrixBtn' and method 'onClick'");
    target.tvMatrixBtn = finder.castView(view, R.id.tv_matrix_btn, "field 'tvMatrixBtn'");
    unbinder.tvMatrixBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The cancel button has no field on the activity and is bound only for its click, so unbind
    // clears just its listener.
    view = finder.findRequiredView(source, R.id.cancel_btn, "method 'onClick'");
    unbinder.cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * This is protected so a subclass binder can supply its own unbinder subclass, which bind then
   * fills in.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * This holds the target until unbind, along with every view that got a click listener, because
   * those listeners must be removed from the views themselves.
   */
  protected static class InnerUnbinder<T extends ReturnInfoActivity> implements Unbinder {
    private T target;

    View stockCheckBackImgView;

    View confirmBtnView;

    View tvMatrixBtnView;

    View cancelBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // The target is null only after a previous unbind, so calling unbind twice fails here
      // instead of touching cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * This clears each listener set in bind and nulls each field bind assigned. A subclass that
     * overrides it must call super to keep these cleared.
     */
    protected void unbind(T target) {
      stockCheckBackImgView.setOnClickListener(null);
      target.stockCheckBackImg = null;
      target.titleReceiveCode = null;
      target.boxnumber = null;
      target.fromNumber = null;
      target.inventoryTitle = null;
      target.lvReciveInfos = null;
      confirmBtnView.setOnClickListener(null);
      target.confirmBtn = null;
      target.mBottomBtnContainer = null;
      tvMatrixBtnView.setOnClickListener(null);
      target.tvMatrixBtn = null;
      cancelBtnView.setOnClickListener(null);
    }
  }
}
