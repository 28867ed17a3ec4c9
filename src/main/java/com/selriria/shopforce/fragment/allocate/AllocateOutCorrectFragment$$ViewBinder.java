/*
 * Wires AllocateOutCorrectFragment's layout views and handlers on top of the binder for
 * PermissionFragment. bind first lets the parent bind its own views. It then looks up each view by
 * id, casts it into the fragment's field and attaches click, editor-action or text-watch listeners
 * that call the fragment's methods. Most lookups are optional, so a layout without a view leaves
 * its field null and skips its listener; only the two save buttons are required. InnerUnbinder
 * remembers every view that got a listener, so unbind can detach those listeners and null every
 * field.
 */
package com.selriria.shopforce.fragment.allocate;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class AllocateOutCorrectFragment$$ViewBinder<T extends AllocateOutCorrectFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The parent binds its views first. The unbinder it returns is cast to this class's
    // InnerUnbinder, which createUnbinder below supplies, so the listener views can be stored on
    // it.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    // Optional lookups pass no description. The string given to castView names the field in the
    // error raised when the view has a different type.
    target.titleText = finder.castView(finder.findOptionalView(source, R.id.differ_text, null), R.id.differ_text, "field 'titleText'");
    View view;
    view = finder.findOptionalView(source, R.id.differ_back, null);
    target.diffback = finder.castView(view, R.id.differ_back, "field 'diffback'");
    // The listener and the unbinder's reference are set only when the view exists, so unbind can
    // test that same reference for null.
    if (view != null) {
      unbinder.backView = view;
      // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap runs
      // backClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.backClick();
        }
      });
    }
    target.allocateOutNum = finder.castView(finder.findOptionalView(source, R.id.deliver_out_num_view, null), R.id.deliver_out_num_view, "field 'allocateOutNum'");
    target.stockTotalNum = finder.castView(finder.findOptionalView(source, R.id.stock_total_amount, null), R.id.stock_total_amount, "field 'stockTotalNum'");
    target.lackTotalNum = finder.castView(finder.findOptionalView(source, R.id.lack_stock_total_amount, null), R.id.lack_stock_total_amount, "field 'lackTotalNum'");
    target.totalAmount = finder.castView(finder.findOptionalView(source, R.id.amount_total, null), R.id.amount_total, "field 'totalAmount'");
    view = finder.findOptionalView(source, R.id.sku_search_box, null);
    target.etSearchSku = finder.castView(view, R.id.sku_search_box, "field 'etSearchSku'");
    if (view != null) {
      // The search box's view is kept for unbind. Editor actions go straight to onSearch, whose
      // boolean tells the view whether the action was consumed. The watcher is stored in
      // searchWatcher because removeTextChangedListener needs that same instance.
      unbinder.searchView = view;
      ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
          return target.onSearch(p1, p2);
        }
      });
      ((TextView) view).addTextChangedListener(unbinder.searchWatcher = new TextWatcher() {
        // Only afterTextChanged forwards the text to the fragment; the other two callbacks are
        // empty.
        @Override
        public void onTextChanged(CharSequence p0, int p1, int p2,
            int p3) {
        }

        @Override
        public void beforeTextChanged(CharSequence p0, int p1, int p2,
            int p3) {
        }

        @Override
        public void afterTextChanged(Editable p0) {
          target.onTextChanged(p0);
        }
      });
    }
    target.ckSelectAll = finder.castView(finder.findOptionalView(source, R.id.ck_select_all, null), R.id.ck_select_all, "field 'ckSelectAll'");
    view = finder.findOptionalView(source, R.id.delete_text, null);
    target.deleteText = finder.castView(view, R.id.delete_text, "field 'deleteText'");
    if (view != null) {
      unbinder.deleteView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.delete();
        }
      });
    }
    // findRequiredView fails bind when the layout lacks this id, so saveView and
    // saveAndAllocateView are never null and unbind clears them without a check.
    view = finder.findRequiredView(source, R.id.save_txt, "method 'save'");
    target.saveText = finder.castView(view, R.id.save_txt, "field 'saveText'");
    unbinder.saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = finder.findRequiredView(source, R.id.save_and_allocate_txt, "method 'saveAndAllocate'");
    target.saveAndAllocateText = finder.castView(view, R.id.save_and_allocate_txt, "field 'saveAndAllocateText'");
    unbinder.saveAndAllocateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveAndAllocate();
      }
    });
    view = finder.findOptionalView(source, R.id.allocate_by_stock_txt, null);
    target.allocateByStockText = finder.castView(view, R.id.allocate_by_stock_txt, "field 'allocateByStockText'");
    if (view != null) {
      unbinder.allocateByStockView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.allocateByStock();
        }
      });
    }
    target.differList = finder.castView(finder.findOptionalView(source, R.id.differ_list, null), R.id.differ_list, "field 'differList'");
    target.allocateStockLabel = finder.castView(finder.findOptionalView(source, R.id.allocate_stock_label, null), R.id.allocate_stock_label, "field 'allocateStockLabel'");
    target.applyNumLabel = finder.castView(finder.findOptionalView(source, R.id.apply_num_label, null), R.id.apply_num_label, "field 'applyNumLabel'");
    target.shortNumLabel = finder.castView(finder.findOptionalView(source, R.id.shortage_num_label, null), R.id.shortage_num_label, "field 'shortNumLabel'");
    target.productRecyclerView = finder.castView(finder.findOptionalView(source, R.id.product_recyclerview, null), R.id.product_recyclerview, "field 'productRecyclerView'");
    target.applyNumTv = finder.castView(finder.findOptionalView(source, R.id.apply_num, null), R.id.apply_num, "field 'applyNumTv'");
    return unbinder;
  }

  /**
   * Returns this class's InnerUnbinder so the unbinder that bind receives can hold the listener
   * views below.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the views that received listeners, plus the text watcher, so unbind can detach exactly
   * what bind attached.
   */
  protected static class InnerUnbinder<T extends AllocateOutCorrectFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    View backView;
    View searchView;
    TextWatcher searchWatcher;
    View deleteView;
    View saveView;
    View saveAndAllocateView;
    View allocateByStockView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // The parent's fields are cleared first. Then each listener is detached and each field
      // nulled, so the fragment keeps no view references after its view is gone.
      super.unbind(target);

      target.titleText = null;
      if (backView != null) {
        backView.setOnClickListener(null);
      }
      target.diffback = null;
      target.allocateOutNum = null;
      target.stockTotalNum = null;
      target.lackTotalNum = null;
      target.totalAmount = null;
      // Both search listeners are removed together, since bind set them together only when the box
      // existed.
      if (searchView != null) {
        ((TextView) searchView).setOnEditorActionListener(null);
        ((TextView) searchView).removeTextChangedListener(searchWatcher);
      }
      target.etSearchSku = null;
      target.ckSelectAll = null;
      if (deleteView != null) {
        deleteView.setOnClickListener(null);
      }
      target.deleteText = null;
      saveView.setOnClickListener(null);
      target.saveText = null;
      saveAndAllocateView.setOnClickListener(null);
      target.saveAndAllocateText = null;
      if (allocateByStockView != null) {
        allocateByStockView.setOnClickListener(null);
      }
      target.allocateByStockText = null;
      target.differList = null;
      target.allocateStockLabel = null;
      target.applyNumLabel = null;
      target.shortNumLabel = null;
      target.productRecyclerView = null;
      target.applyNumTv = null;
    }
  }
}
