/*
 * Binds the views and callbacks of AllocateDetailActivity. bind looks up each layout view by id,
 * stores it in the matching activity field, and wires click, editor-action and text-change
 * listeners that call back into the activity. The returned InnerUnbinder keeps the views that got
 * listeners, plus the search TextWatcher, so unbind can detach them and then null every field.
 * Most views are required, but the search box and the show-lack checkbox are looked up as
 * optional, so the search listeners are attached only when that box is in the layout.
 */
package com.selriria.shopforce.fragment.allocate;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;

public class AllocateDetailActivity$$ViewBinder<T extends com.selriria.shopforce.fragment.allocate.AllocateDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so that each view given a listener can be recorded on it as
    // soon as it is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.titleText = finder.castView(finder.findRequiredView(source, R.id.differ_text, "field 'titleText'"), R.id.differ_text, "field 'titleText'");
    View view;
    // This view is both stored in differBack and given the back click handler, so it is held in
    // the local for both steps and saved on the unbinder for later detaching.
    view = finder.findRequiredView(source, R.id.differ_back, "field 'differBack' and method 'backClick'");
    target.differBack = finder.castView(view, R.id.differ_back, "field 'differBack'");
    unbinder.backView = view;
    // ButterKnife's debouncing listener filters rapid repeat taps, so one quick double tap calls
    // backClick once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    target.deliverOutNumView = finder.castView(finder.findRequiredView(source, R.id.deliver_out_num_view, "field 'deliverOutNumView'"), R.id.deliver_out_num_view, "field 'deliverOutNumView'");
    target.stockTotalAmount = finder.castView(finder.findRequiredView(source, R.id.stock_total_amount, "field 'stockTotalAmount'"), R.id.stock_total_amount, "field 'stockTotalAmount'");
    target.lackStockTotalAmount = finder.castView(finder.findRequiredView(source, R.id.lack_stock_total_amount, "field 'lackStockTotalAmount'"), R.id.lack_stock_total_amount, "field 'lackStockTotalAmount'");
    target.amountTotal = finder.castView(finder.findRequiredView(source, R.id.amount_total, "field 'amountTotal'"), R.id.amount_total, "field 'amountTotal'");
    target.differList = finder.castView(finder.findRequiredView(source, R.id.differ_list, "field 'differList'"), R.id.differ_list, "field 'differList'");
    view = finder.findRequiredView(source, R.id.modify_txt, "field 'modifyTxt' and method 'modifyClick'");
    target.modifyTxt = finder.castView(view, R.id.modify_txt, "field 'modifyTxt'");
    unbinder.modifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyClick();
      }
    });
    view = finder.findRequiredView(source, R.id.correct_txt, "field 'correctText' and method 'correctClick'");
    target.correctText = finder.castView(view, R.id.correct_txt, "field 'correctText'");
    unbinder.correctView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.correctClick();
      }
    });
    target.modifyLayout = finder.castView(finder.findRequiredView(source, R.id.modify_layout, "field 'modifyLayout'"), R.id.modify_layout, "field 'modifyLayout'");
    target.itemLackTitle = finder.castView(finder.findRequiredView(source, R.id.tv_item_lack_total, "field 'itemLackTitle'"), R.id.tv_item_lack_total, "field 'itemLackTitle'");
    target.itemTotalTitle = finder.castView(finder.findRequiredView(source, R.id.tv_item_total_amount, "field 'itemTotalTitle'"), R.id.tv_item_total_amount, "field 'itemTotalTitle'");
    // A null description makes this an optional lookup, so when the layout has no search box, view
    // is null and the listener block below is skipped.
    view = finder.findOptionalView(source, R.id.sku_search_box, null);
    target.etSkuSearch = finder.castView(view, R.id.sku_search_box, "field 'etSkuSearch'");
    if (view != null) {
      // The watcher instance is also saved on the unbinder because removeTextChangedListener needs
      // the exact object that was added.
      unbinder.searchView = view;
      ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
        @Override
          public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
            // Only the action id and key event are forwarded, and onSearch's return value decides
            // whether the editor action is consumed.
            return target.onSearch(p1, p2);
        }
      });
      ((TextView) view).addTextChangedListener(unbinder.searchWatcher = new TextWatcher() {
        @Override
          public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
        }

        @Override
          public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        }

        @Override
          public void afterTextChanged(Editable p0) {
            // Only the after-change callback reaches the activity; the before and during callbacks
            // are left empty.
            target.onTextChanged(p0);
        }
      });
    }
    // The show-lack checkbox is looked up as optional, like the search box, and needs no listener
    // cleanup here.
    target.ckShowLack = finder.castView(finder.findOptionalView(source, R.id.show_lack_check, null), R.id.show_lack_check, "field 'ckShowLack'");
    return unbinder;
  }

  /**
   * Overridable so that a subclass binder can return its own InnerUnbinder subclass with extra
   * cleanup.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the views that got listeners until unbind, so those listeners can be
   * removed from the same view objects.
   */
  protected static class InnerUnbinder<T extends com.selriria.shopforce.fragment.allocate.AllocateDetailActivity> implements Unbinder {
    View backView, modifyView, correctView, searchView;
    TextWatcher searchWatcher;
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because target is cleared after the first unbind, a second call fails here instead of
      // running the cleanup on fields that are already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.titleText = null;
      backView.setOnClickListener(null);
      target.differBack = null;
      target.deliverOutNumView = null;
      target.stockTotalAmount = null;
      target.lackStockTotalAmount = null;
      target.amountTotal = null;
      target.differList = null;
      modifyView.setOnClickListener(null);
      target.modifyTxt = null;
      correctView.setOnClickListener(null);
      target.correctText = null;
      target.modifyLayout = null;
      target.itemLackTitle = null;
      target.itemTotalTitle = null;
      // The search box may not have been found in bind, so its two listeners are removed only when
      // a view was recorded.
      if (searchView != null) {
        ((TextView) searchView).setOnEditorActionListener(null);
        ((TextView) searchView).removeTextChangedListener(searchWatcher);
      }
      target.etSkuSearch = null;
      target.ckShowLack = null;
    }
  }
}
