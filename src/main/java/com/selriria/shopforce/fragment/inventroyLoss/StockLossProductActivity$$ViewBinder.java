/*
 * Binds StockLossProductActivity's views and click handlers for ButterKnife. bind looks up each
 * view id in source, stores the view in the activity's field, and attaches debounced listeners
 * that call backClick, saveClick, onClickClear and importClick. The returned InnerUnbinder keeps
 * the clicked views so that unbind can detach their listeners and null the fields. bind has to run
 * before unbind, and unbind may run only once.
 */
package com.selriria.shopforce.fragment.inventroyLoss;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class StockLossProductActivity$$ViewBinder<T extends StockLossProductActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the given description when the id is not in the layout; only
    // clear_btn is looked up with findOptionalView.
    view = finder.findRequiredView(source, R.id.back_img, "field 'backImg' and method 'backClick'");
    target.backImg = finder.castView(view, R.id.back_img, "field 'backImg'");
    unbinder.backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    target.stockLossNum = finder.castView(finder.findRequiredView(source, R.id.stock_loss_num, "field 'stockLossNum'"), R.id.stock_loss_num, "field 'stockLossNum'");
    view = finder.findRequiredView(source, R.id.stock_loss_save, "field 'stockLossSave' and method 'saveClick'");
    target.stockLossSave = finder.castView(view, R.id.stock_loss_save, "field 'stockLossSave'");
    unbinder.stockLossSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveClick();
      }
    });
    target.productRecyclerView = finder.castView(finder.findRequiredView(source, R.id.product_recyclerview, "field 'productRecyclerView'"), R.id.product_recyclerview, "field 'productRecyclerView'");
    // clear_btn may be absent from the layout; then no listener is attached and clearBtnView stays
    // null, which unbind checks before using it.
    view = finder.findOptionalView(source, R.id.clear_btn, null);
    if (view != null) {
      unbinder.clearBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickClear();
        }
      });
    }
    // import_txt is bound only for its click, so no activity field is set for it.
    view = finder.findRequiredView(source, R.id.import_txt, "method 'importClick'");
    unbinder.importTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.importClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Keeps the views that got listeners so unbind can clear them without looking the views up
   * again.
   */
  protected static class InnerUnbinder<T extends StockLossProductActivity> implements Unbinder {
    private T target;

    View backImgView;

    View stockLossSaveView;

    View clearBtnView;

    View importTxtView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws instead of touching the
      // activity again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      backImgView.setOnClickListener(null);
      target.backImg = null;
      target.stockLossNum = null;
      stockLossSaveView.setOnClickListener(null);
      target.stockLossSave = null;
      target.productRecyclerView = null;
      if (clearBtnView != null) {
        clearBtnView.setOnClickListener(null);
      }
      importTxtView.setOnClickListener(null);
    }
  }
}
