/*
 * Binds RecivingInfoActivity's views on top of what the parent binder binds, and routes taps on
 * two optional views to the activity's onClick through debounced listeners. bind() reuses the
 * unbinder returned by super.bind, so one unbind() call clears both the parent's and this class's
 * references. The cast there assumes super.bind returns this class's InnerUnbinder, which
 * createUnbinder below supplies. The four labels and the list must be present in the layout. The
 * title text and both click targets may be absent.
 */
package com.selriria.shopforce.fragment.receipt;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.fragment.PermissionActivity$$ViewBinder;

public class RecivingInfoActivity$$ViewBinder<T extends RecivingInfoActivity> extends PermissionActivity$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    // The title view is looked up as optional, so the field may be left null for layouts without
    // it; the activity's setTitle checks for that.
    view = finder.findOptionalView(source, R.id.title_recive_code, null);
    target.titleReciveCode = finder.castView(view, R.id.title_recive_code, "field 'titleReciveCode'");
    // Required lookups throw if the id is missing from the inflated layout, so every layout used
    // by the activity must contain these five views.
    view = finder.findRequiredView(source, R.id.box_number, "field 'boxnumber'");
    target.boxnumber = finder.castView(view, R.id.box_number, "field 'boxnumber'");
    view = finder.findRequiredView(source, R.id.from_number, "field 'fromNumber'");
    target.fromNumber = finder.castView(view, R.id.from_number, "field 'fromNumber'");
    view = finder.findRequiredView(source, R.id.to_number, "field 'toNumber'");
    target.toNumber = finder.castView(view, R.id.to_number, "field 'toNumber'");
    view = finder.findRequiredView(source, R.id.total_differ, "field 'totalDiffer'");
    target.totalDiffer = finder.castView(view, R.id.total_differ, "field 'totalDiffer'");
    view = finder.findRequiredView(source, R.id.lv_recive_infos, "field 'lvReciveInfos'");
    target.lvReciveInfos = finder.castView(view, R.id.lv_recive_infos, "field 'lvReciveInfos'");
    view = finder.findOptionalView(source, R.id.stock_check_back_img, null);
    // A listener is attached and the view recorded on the unbinder only when it exists, so unbind
    // never touches a view that was never found.
    if (view != null) {
      unbinder.stockCheckBackImg = view;
      // Butter Knife's debouncing listener drops further clicks until the current one has been
      // handled, which keeps a double tap from finishing the screen or launching the matrix view
      // twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.tv_matrix_btn, null);
    if (view != null) {
      unbinder.tvMatrixBtn = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    }
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends RecivingInfoActivity> extends PermissionActivity$$ViewBinder.InnerUnbinder<T> {
    View stockCheckBackImg;

    View tvMatrixBtn;

    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * After the parent clears its own state, this nulls every bound field and detaches both click
     * listeners so the views stop referencing the activity.
     */
    @Override protected void unbind(T target) {
      super.unbind(target);

      target.titleReciveCode = null;
      target.boxnumber = null;
      target.fromNumber = null;
      target.toNumber = null;
      target.totalDiffer = null;
      target.lvReciveInfos = null;

      if (stockCheckBackImg != null) {
        stockCheckBackImg.setOnClickListener(null);
      }
      if (tvMatrixBtn != null) {
        tvMatrixBtn.setOnClickListener(null);
      }
    }
  }
}
