/*
 * Binds the search fragment's views onto its fields and wires two click targets to onClickCancel,
 * after the parent permission-fragment binder has made its own bindings. bind calls super.bind,
 * stores each clickable view in the returned InnerUnbinder, and attaches listeners. Later, unbind
 * uses those stored views to detach the listeners and null the fields.
 */
package com.selriria.shopforce.fragment.inventory;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class BaseSKUSearchFragment$$ViewBinder<T extends com.selriria.shopforce.fragment.inventory.BaseSKUSearchFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast to this class's InnerUnbinder succeeds only if super.bind returns the object built
    // by the createUnbinder override below.
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);
    // findRequiredView throws with the quoted description when the layout lacks the id, so every
    // field bound here must exist in the inflated layout. castView then converts the view to the
    // field's declared type.
    target.mSearchInput = finder.castView(finder.findRequiredView(source, R.id.sku_search_input, "field 'mSearchInput'"), R.id.sku_search_input, "field 'mSearchInput'");
    target.mResultListView = finder.castView(finder.findRequiredView(source, R.id.sku_search_result_list, "field 'mResultListView'"), R.id.sku_search_result_list, "field 'mResultListView'");
    target.mHistoryListView = finder.castView(finder.findRequiredView(source, R.id.sku_search_history_list, "field 'mHistoryListView'"), R.id.sku_search_history_list, "field 'mHistoryListView'");
    target.mResultCountView = finder.castView(finder.findRequiredView(source, R.id.sku_search_result_count_tips, "field 'mResultCountView'"), R.id.sku_search_result_count_tips, "field 'mResultCountView'");
    target.mNoDataView = finder.castView(finder.findRequiredView(source, R.id.sku_search_result_no_data, "field 'mNoDataView'"), R.id.sku_search_result_no_data, "field 'mNoDataView'");
    // One lookup serves both the returnAllView field and its click handler, so that same View is
    // also kept in the unbinder for listener removal.
    View view = finder.findRequiredView(source, R.id.return_all_txt, "field 'returnAllView' and method 'onClickCancel'");
    target.returnAllView = finder.castView(view, R.id.return_all_txt, "field 'returnAllView'");
    unbinder.returnAllButton = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // calls onClickCancel only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    target.historyTipView = finder.castView(finder.findRequiredView(source, R.id.history_tip, "field 'historyTipView'"), R.id.history_tip, "field 'historyTipView'");
    // The cancel button is bound for its click only; the fragment has no field for it, so the
    // unbinder holds the only reference.
    view = finder.findRequiredView(source, R.id.sku_search_cancel_btn, "method 'onClickCancel'");
    unbinder.cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Keeps the clickable views so unbind can clear their listeners. unbind dereferences both
   * without null checks, so it relies on bind having run to completion.
   */
  protected static class InnerUnbinder<T extends com.selriria.shopforce.fragment.inventory.BaseSKUSearchFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    View returnAllButton;

    View cancelButton;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // Parent bindings are released first. Then this class's fields are nulled and both click
      // listeners are detached, so the views no longer call back into the fragment.
      super.unbind(target);
      target.mSearchInput = null;
      target.mResultListView = null;
      target.mHistoryListView = null;
      target.mResultCountView = null;
      target.mNoDataView = null;
      returnAllButton.setOnClickListener(null);
      target.returnAllView = null;
      target.historyTipView = null;
      cancelButton.setOnClickListener(null);
    }
  }
}
