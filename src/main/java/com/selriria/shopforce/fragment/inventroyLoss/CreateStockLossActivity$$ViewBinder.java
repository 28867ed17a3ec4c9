/*
 * Wires CreateStockLossActivity's view fields and click handlers to its layout with ButterKnife,
 * and returns an unbinder that later undoes that wiring. bind looks up each view id in the source
 * and casts it into the matching field of the target. For each clickable view it also attaches a
 * debouncing listener that calls the target's handler, and records the view on the InnerUnbinder
 * so the listener can be removed later. Unbinding may happen once per bind; a second call throws.
 */
package com.selriria.shopforce.fragment.inventroyLoss;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;

public class CreateStockLossActivity$$ViewBinder<T extends CreateStockLossActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as it is bound;
    // createUnbinder is the hook a subclass can override to supply its own unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The title is looked up as optional, so a layout without title_text leaves tvTitle null
    // instead of failing. Every other id here uses findRequiredView, which throws with the quoted
    // field name when the id is absent.
    view = finder.findOptionalView(source, R.id.title_text, null);
    target.tvTitle = finder.castView(view, R.id.title_text, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.back_img, "field 'backImg' and method 'backClick'");
    target.backImg = finder.castView(view, R.id.back_img, "field 'backImg'");
    unbinder.backImgView = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap cannot call backClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = finder.findRequiredView(source, R.id.shop_edit, "field 'shopEdit'");
    target.shopEdit = finder.castView(view, R.id.shop_edit, "field 'shopEdit'");
    view = finder.findRequiredView(source, R.id.stock_loss_next, "field 'stockLossNext' and method 'nextClick'");
    target.stockLossNext = finder.castView(view, R.id.stock_loss_next, "field 'stockLossNext'");
    unbinder.stockLossNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextClick();
      }
    });
    view = finder.findRequiredView(source, R.id.stock_loss_save, "field 'stockLossSave' and method 'saveClick'");
    target.stockLossSave = finder.castView(view, R.id.stock_loss_save, "field 'stockLossSave'");
    unbinder.stockLossSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveClick();
      }
    });
    view = finder.findRequiredView(source, R.id.stock_loss_cancel, "field 'stockLossCancel' and method 'backClick'");
    target.stockLossCancel = finder.castView(view, R.id.stock_loss_cancel, "field 'stockLossCancel'");
    unbinder.stockLossCancelView = view;
    // Cancel shares backClick with the back image, so both only close the screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = finder.findRequiredView(source, R.id.remark_edit, "field 'remarkEdit'");
    target.remarkEdit = finder.castView(view, R.id.remark_edit, "field 'remarkEdit'");
    view = finder.findRequiredView(source, R.id.stock_type_edit, "field 'stockTypeEdit' and method 'stockTypeClick'");
    target.stockTypeEdit = finder.castView(view, R.id.stock_type_edit, "field 'stockTypeEdit'");
    unbinder.stockTypeEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stockTypeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.product_type_edit, "field 'productTypeEdit' and method 'productTypeClick'");
    target.productTypeEdit = finder.castView(view, R.id.product_type_edit, "field 'productTypeEdit'");
    unbinder.productTypeEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.productTypeClick();
      }
    });
    // reasonEdit gets no listener, so no view for it is kept on the unbinder.
    view = finder.findRequiredView(source, R.id.resean_edit, "field 'reasonEdit'");
    target.reasonEdit = finder.castView(view, R.id.resean_edit, "field 'reasonEdit'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Keeps the target and every view that received a click listener; only those views are stored
   * because the plain fields can be cleared through the target alone.
   */
  protected static class InnerUnbinder<T extends CreateStockLossActivity> implements Unbinder {
    private T target;

    View backImgView;

    View stockLossNextView;

    View stockLossSaveView;

    View stockLossCancelView;

    View stockTypeEditView;

    View productTypeEditView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings as already cleared, so a second unbind fails loudly instead
      // of touching detached views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the target reference releases the activity and arms the check above.
      target = null;
    }

    /**
     * Listeners are removed from the stored views as their fields are nulled, so no handler can
     * reach the activity after unbinding; a subclass may extend this per-target step.
     */
    protected void unbind(T target) {
      target.tvTitle = null;
      backImgView.setOnClickListener(null);
      target.backImg = null;
      target.shopEdit = null;
      stockLossNextView.setOnClickListener(null);
      target.stockLossNext = null;
      stockLossSaveView.setOnClickListener(null);
      target.stockLossSave = null;
      stockLossCancelView.setOnClickListener(null);
      target.stockLossCancel = null;
      target.remarkEdit = null;
      stockTypeEditView.setOnClickListener(null);
      target.stockTypeEdit = null;
      productTypeEditView.setOnClickListener(null);
      target.productTypeEdit = null;
      target.reasonEdit = null;
    }
  }
}
