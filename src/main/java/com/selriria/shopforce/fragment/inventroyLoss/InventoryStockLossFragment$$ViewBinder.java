/*
 * Wires the fragment's views from a layout root. bind looks up each id through the Finder, casts
 * the view to the field's type and stores it on the target. For clickable ids it also attaches a
 * debounced listener that forwards to the matching fragment method. The views that carry listeners
 * are kept on an InnerUnbinder, which bind returns; calling its unbind once detaches those
 * listeners and nulls the fields, and a second call throws. Required lookups fail when the id is
 * absent, while the three search-info lookups are optional and may leave their fields null.
 */
package com.selriria.shopforce.fragment.inventroyLoss;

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

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.OrderSearchView;

/**
 * The type parameter lets the same binder serve the fragment or any subclass of it, because every
 * field and handler is reached through target.
 */
public class InventoryStockLossFragment$$ViewBinder<T extends InventoryStockLossFragment> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is made first so each clickable view can be recorded on it right after lookup;
    // a subclass can override createUnbinder to return its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted description names the field and handler, and it is used only in the error raised
    // when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.fold_image, "field 'foldImage' and method 'foldImgClick'");
    target.foldImage = finder.castView(view, R.id.fold_image, "field 'foldImage'");
    // Stored on the unbinder because unbind removes listeners through these references, not
    // through the target's fields.
    unbinder.foldImageView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so rapid taps do not call foldImgClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.foldImgClick();
      }
    });
    // A field with no click handler is looked up and cast in one expression and needs no slot on
    // the unbinder.
    target.stockLossSubLayout = finder.castView(finder.findRequiredView(source, R.id.stock_loss_sub_layout, "field 'stockLossSubLayout'"), R.id.stock_loss_sub_layout, "field 'stockLossSubLayout'");
    view = finder.findRequiredView(source, R.id.stock_loss_title, "field 'stockLossTitle' and method 'titleClick'");
    target.stockLossTitle = finder.castView(view, R.id.stock_loss_title, "field 'stockLossTitle'");
    unbinder.titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.titleClick();
      }
    });
    target.stockLossList = finder.castView(finder.findRequiredView(source, R.id.stock_loss_list, "field 'stockLossList'"), R.id.stock_loss_list, "field 'stockLossList'");
    target.noStockLossImg = finder.castView(finder.findRequiredView(source, R.id.no_stock_loss_img, "field 'noStockLossImg'"), R.id.no_stock_loss_img, "field 'noStockLossImg'");
    target.stockLossInfoLayout = finder.castView(finder.findRequiredView(source, R.id.stock_loss_info, "field 'stockLossInfoLayout'"), R.id.stock_loss_info, "field 'stockLossInfoLayout'");
    target.stockLossInfoList = finder.castView(finder.findRequiredView(source, R.id.stock_loss_info_list, "field 'stockLossInfoList'"), R.id.stock_loss_info_list, "field 'stockLossInfoList'");
    target.searchView = finder.castView(finder.findRequiredView(source, R.id.search_view, "field 'searchView'"), R.id.search_view, "field 'searchView'");
    view = finder.findRequiredView(source, R.id.stock_loss_edit, "field 'stockLossEdit' and method 'editClick'");
    target.stockLossEdit = finder.castView(view, R.id.stock_loss_edit, "field 'stockLossEdit'");
    unbinder.editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editClick();
      }
    });
    view = finder.findRequiredView(source, R.id.details_text, "field 'detailsText' and method 'detailsClick'");
    target.detailsText = finder.castView(view, R.id.details_text, "field 'detailsText'");
    unbinder.detailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.detailsClick();
      }
    });
    target.stockLossNum = finder.castView(finder.findRequiredView(source, R.id.stock_loss_num, "field 'stockLossNum'"), R.id.stock_loss_num, "field 'stockLossNum'");
    target.stockLossOutDate = finder.castView(finder.findRequiredView(source, R.id.stock_loss_out_date, "field 'stockLossOutDate'"), R.id.stock_loss_out_date, "field 'stockLossOutDate'");
    target.outShop = finder.castView(finder.findRequiredView(source, R.id.out_shop, "field 'outShop'"), R.id.out_shop, "field 'outShop'");
    target.productType = finder.castView(finder.findRequiredView(source, R.id.product_type, "field 'productType'"), R.id.product_type, "field 'productType'");
    target.stockLossType = finder.castView(finder.findRequiredView(source, R.id.stock_loss_type, "field 'stockLossType'"), R.id.stock_loss_type, "field 'stockLossType'");
    target.stockLossNumber = finder.castView(finder.findRequiredView(source, R.id.stock_loss_number, "field 'stockLossNumber'"), R.id.stock_loss_number, "field 'stockLossNumber'");
    target.stockLossTotal = finder.castView(finder.findRequiredView(source, R.id.stock_loss_total, "field 'stockLossTotal'"), R.id.stock_loss_total, "field 'stockLossTotal'");
    target.stockLossOperater = finder.castView(finder.findRequiredView(source, R.id.stock_loss_operater, "field 'stockLossOperater'"), R.id.stock_loss_operater, "field 'stockLossOperater'");
    target.stockLossWeight = finder.castView(finder.findRequiredView(source, R.id.stock_loss_weight, "field 'stockLossWeight'"), R.id.stock_loss_weight, "field 'stockLossWeight'");
    target.stockLossVolume = finder.castView(finder.findRequiredView(source, R.id.stock_loss_volume, "field 'stockLossVolume'"), R.id.stock_loss_volume, "field 'stockLossVolume'");
    target.stockLossReason = finder.castView(finder.findRequiredView(source, R.id.stock_loss_reason, "field 'stockLossReason'"), R.id.stock_loss_reason, "field 'stockLossReason'");
    target.stockLossRemark = finder.castView(finder.findRequiredView(source, R.id.stock_loss_remark, "field 'stockLossRemark'"), R.id.stock_loss_remark, "field 'stockLossRemark'");
    target.btnLayout = finder.castView(finder.findRequiredView(source, R.id.btn_layout, "field 'btnLayout'"), R.id.btn_layout, "field 'btnLayout'");
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'cancelClick'");
    target.cancelBtn = finder.castView(view, R.id.cancel_btn, "field 'cancelBtn'");
    unbinder.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.confirm_stock_loss_txt, "field 'confirmStockLossTxt' and method 'confirmClick'");
    target.confirmStockLossTxt = finder.castView(view, R.id.confirm_stock_loss_txt, "field 'confirmStockLossTxt'");
    unbinder.confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmClick();
      }
    });
    target.stockLossOkLayout = finder.castView(finder.findRequiredView(source, R.id.stock_loss_ok_layout, "field 'stockLossOkLayout'"), R.id.stock_loss_ok_layout, "field 'stockLossOkLayout'");
    target.stockLossSendLayout = finder.castView(finder.findRequiredView(source, R.id.stock_loss_send_layout, "field 'stockLossSendLayout'"), R.id.stock_loss_send_layout, "field 'stockLossSendLayout'");
    target.stockLossCheckLayout = finder.castView(finder.findRequiredView(source, R.id.stock_loss_check_btn_layout, "field 'stockLossCheckLayout'"), R.id.stock_loss_check_btn_layout, "field 'stockLossCheckLayout'");
    view = finder.findRequiredView(source, R.id.order_search, "field 'orderSearch' and method 'searchClick'");
    target.orderSearch = finder.castView(view, R.id.order_search, "field 'orderSearch'");
    unbinder.orderSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchClick();
      }
    });
    // The close icon is optional: findOptionalView yields null when the layout lacks it, so
    // closeView and the listener are set only when the view exists.
    view = finder.findOptionalView(source, R.id.search_info_close, null);
    target.searchCloseImg = finder.castView(view, R.id.search_info_close, "field 'searchCloseImg'");
    if (view != null) {
      unbinder.closeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.searchCloseClick();
        }
      });
    }
    // These two lookups are optional too, so on a layout without them the fields stay null.
    target.searchInfoLayout = finder.castView(finder.findOptionalView(source, R.id.search_info_layout, null), R.id.search_info_layout, "field 'searchInfoLayout'");
    target.searchTxt = finder.castView(finder.findOptionalView(source, R.id.search_info_txt, null), R.id.search_info_txt, "field 'searchTxt'");
    // createBtn is declared as a plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.stock_loss_add, "method 'addClick'");
    target.createBtn = view;
    unbinder.addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addClick();
      }
    });
    // The print button has no field on the fragment; only the unbinder keeps it, so that
    // printClick can be detached later.
    view = finder.findRequiredView(source, R.id.print, "method 'printClick'");
    unbinder.printView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.printClick();
      }
    });
    // The caller must keep this unbinder to release the bindings later.
    return unbinder;
  }

  /**
   * Factory hook whose default wraps the target with no extra state.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target until unbind, plus one reference per clickable view, so listeners can still
   * be removed after the target's fields are cleared.
   */
  protected static class InnerUnbinder<T extends InventoryStockLossFragment> implements Unbinder {
    private T target;

    View foldImageView;

    View titleView;

    View editView;

    View detailsView;

    View cancelView;

    View confirmView;

    View orderSearchView;

    /**
     * Null when the optional close icon was not in the layout.
     */
    View closeView;

    View addView;

    View printView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * The first call clears the bindings and drops the target; any later call finds target null
     * and throws IllegalStateException.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears each binding in the order bind made it, removing a listener before nulling its field;
     * a subclass can override this to clear more.
     */
    protected void unbind(T target) {
      foldImageView.setOnClickListener(null);
      target.foldImage = null;
      target.stockLossSubLayout = null;
      titleView.setOnClickListener(null);
      target.stockLossTitle = null;
      target.stockLossList = null;
      target.noStockLossImg = null;
      target.stockLossInfoLayout = null;
      target.stockLossInfoList = null;
      target.searchView = null;
      editView.setOnClickListener(null);
      target.stockLossEdit = null;
      detailsView.setOnClickListener(null);
      target.detailsText = null;
      target.stockLossNum = null;
      target.stockLossOutDate = null;
      target.outShop = null;
      target.productType = null;
      target.stockLossType = null;
      target.stockLossNumber = null;
      target.stockLossTotal = null;
      target.stockLossOperater = null;
      target.stockLossWeight = null;
      target.stockLossVolume = null;
      target.stockLossReason = null;
      target.stockLossRemark = null;
      target.btnLayout = null;
      cancelView.setOnClickListener(null);
      target.cancelBtn = null;
      confirmView.setOnClickListener(null);
      target.confirmStockLossTxt = null;
      target.stockLossOkLayout = null;
      target.stockLossSendLayout = null;
      target.stockLossCheckLayout = null;
      orderSearchView.setOnClickListener(null);
      target.orderSearch = null;
      // Only the optional close view can be absent, so it alone needs a null check.
      if (closeView != null) {
        closeView.setOnClickListener(null);
      }
      target.searchCloseImg = null;
      target.searchInfoLayout = null;
      target.searchTxt = null;
      addView.setOnClickListener(null);
      target.createBtn = null;
      // The print view has no field on the target, so only its listener is removed.
      printView.setOnClickListener(null);
    }
  }
}
