/*
 * Binds the inventory correction screen's views into the fragment's fields after the parent binder
 * has bound its own, and connects click, editor-action and text-change events to the fragment's
 * handlers. Required views go through findRequiredView with a field description. Optional views
 * may come back null, and then they get no listener. Each view that receives a listener, plus the
 * text watcher, is kept on the returned InnerUnbinder. Its unbind detaches those listeners and
 * nulls the fragment fields, so it relies on bind having run first on the same target.
 */
package com.selriria.shopforce.fragment.inventory;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class InventoryCorrectFragment$$ViewBinder<T extends InventoryCorrectFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The parent bind obtains its unbinder through createUnbinder, which is overridden below to
    // return this class's InnerUnbinder, so the cast holds.
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);
    target.countView = finder.castView(finder.<View>findRequiredView(source, R.id.inventory_differ_count, "field 'countView'"), R.id.inventory_differ_count, "field 'countView'");
    target.realCountView = finder.castView(finder.<View>findRequiredView(source, R.id.inventory_differ_real_count, "field 'realCountView'"), R.id.inventory_differ_real_count, "field 'realCountView'");
    target.diffCountView = finder.castView(finder.<View>findRequiredView(source, R.id.inventory_differ_diff_count, "field 'diffCountView'"), R.id.inventory_differ_diff_count, "field 'diffCountView'");
    // Optional lookups pass a null description and may yield a null view, so the matching fragment
    // fields are @Nullable and can stay null.
    target.moneyDiffView = finder.castView(finder.<View>findOptionalView(source, R.id.inventory_differ_diff_money, null), R.id.inventory_differ_diff_money, "field 'moneyDiffView'");
    target.stockLabel = finder.castView(finder.<View>findOptionalView(source, R.id.inventory_differ_stock_count, null), R.id.inventory_differ_stock_count, "field 'stockLabel'");
    target.shortageLabel = finder.castView(finder.<View>findOptionalView(source, R.id.inventory_differ_shortage_count, null), R.id.inventory_differ_shortage_count, "field 'shortageLabel'");
    target.mListView = finder.castView(finder.<View>findRequiredView(source, R.id.inventory_correct_list_view, "field 'mListView'"), R.id.inventory_correct_list_view, "field 'mListView'");
    View view;
    // One lookup serves both the saveBtn field and the clickSave handler, so the description names
    // both.
    view = finder.findRequiredView(source, R.id.inventory_correct_save_btn, "field 'saveBtn' and method 'clickSave'");
    target.saveBtn = finder.castView(view, R.id.inventory_correct_save_btn, "field 'saveBtn'");
    // The view is kept so unbind can clear the click listener it receives next.
    unbinder.saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
    // The search box is optional, so it gets listeners only inside the null check below.
    view = finder.findOptionalView(source, R.id.inventory_correct_search_box, null);
    target.searchInput = finder.castView(view, R.id.inventory_correct_search_box, "field 'searchInput'");
    // When the box is absent, searchInputView stays null, and unbind checks for that before
    // detaching anything.
    if (view != null) {
      unbinder.searchInputView = view;
      ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
          // Only the action id and key event are forwarded; the fragment's return value decides
          // whether the action is consumed.
          return target.onSearch(p1, p2);
        }
      });
      // Only afterTextChanged forwards to the fragment; the other two callbacks do nothing.
      TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
          target.onTextChanged(s);
        }
      };
      ((TextView) view).addTextChangedListener(unbinder.searchWatcher = textWatcher);
    }
    target.titleTv = finder.castView(finder.<View>findOptionalView(source, R.id.differ_text, null), R.id.differ_text, "field 'titleTv'");
    target.normalLL = finder.castView(finder.<View>findRequiredView(source, R.id.normal_ll, "field 'normalLL'"), R.id.normal_ll, "field 'normalLL'");
    target.shortageLL = finder.castView(finder.<View>findRequiredView(source, R.id.shortage_ll, "field 'shortageLL'"), R.id.shortage_ll, "field 'shortageLL'");
    target.stockTv = finder.castView(finder.<View>findRequiredView(source, R.id.stock_tv, "field 'stockTv'"), R.id.stock_tv, "field 'stockTv'");
    // The assignment and the null test happen in one step. The back and reset buttons are
    // optional, so their unbinder fields stay null when absent.
    if ((view = finder.findOptionalView(source, R.id.differ_back, null)) != null) {
      unbinder.backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {

        @Override
        public void doClick(View p0) {
          target.onClickBack();
        }
      });
    }
    if ((view = finder.findOptionalView(source, R.id.inventory_correct_search_reset, null)) != null) {
      unbinder.resetView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {

        @Override
        public void doClick(View p0) {
          target.resetSearch();
        }
      });
    }
    // Cancel has a handler but no fragment field, so the view is stored only on the unbinder.
    view = finder.findRequiredView(source, R.id.inventory_correct_cancel_btn, "method 'onCancel'");
    unbinder.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    // Supplies this class's unbinder to the parent's bind, which returns it for the listener
    // bookkeeping above.
    return new InnerUnbinder<>(target);
  }

  /**
   * Records every view that bind gave a listener, plus the search watcher, so unbind detaches
   * exactly what was attached.
   */
  protected static class InnerUnbinder<T extends InventoryCorrectFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T>  {

    View saveBtnView, backView, resetView, cancelView, searchInputView;

    TextWatcher searchWatcher;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // The parent's fields are released first, then this screen's.
      super.unbind(target);
      target.countView = null;
      target.realCountView = null;
      target.diffCountView = null;
      target.moneyDiffView = null;
      target.stockLabel = null;
      target.shortageLabel = null;
      target.mListView = null;
      // saveBtnView and cancelView come from required lookups and are used without null checks,
      // unlike the optional views below.
      saveBtnView.setOnClickListener(null);
      target.saveBtn = null;
      // Removing the watcher needs the same instance that bind stored in searchWatcher.
      if (searchInputView !=null) {
        ((TextView)searchInputView).setOnEditorActionListener(null);
        ((TextView)searchInputView).removeTextChangedListener(searchWatcher);
      }
      target.searchInput = null;
      target.titleTv = null;
      target.normalLL = null;
      target.shortageLL = null;
      target.stockTv = null;
      if (backView != null)
        backView.setOnClickListener(null);
      if (resetView != null)
        resetView.setOnClickListener(null);
      cancelView.setOnClickListener(null);
    }
  }
}
