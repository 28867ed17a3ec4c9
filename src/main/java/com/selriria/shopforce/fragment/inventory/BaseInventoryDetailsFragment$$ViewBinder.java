/*
 * Attaches the inventory details fragment's views and delete-click handler, after the parent
 * binder has done its own binding. The delete button and shelf list are required views, and the
 * add button is optional. The delete view is kept in the unbinder so that unbinding can remove its
 * listener and null every field after the parent's unbinding.
 */
package com.selriria.shopforce.fragment.inventory;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.DrawableCenterTextView;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class BaseInventoryDetailsFragment$$ViewBinder<T extends BaseInventoryDetailsFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.inventory_details_delete_shelves, "field 'mDeleteShelvesBtn' and method 'onDeleteShelves'");
    target.mDeleteShelvesBtn = finder.castView(view, R.id.inventory_details_delete_shelves, "field 'mDeleteShelvesBtn'");
    unbinder.deleteShelvesView = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession, so
    // onDeleteShelves runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteShelves();
      }
    });
    // This lookup is optional, so a layout without this id leaves mAddShelvesBtn null, which is
    // why the fragment null-checks it.
    target.mAddShelvesBtn = finder.castView(finder.findOptionalView(source, R.id.inventory_details_add_shelves, null), R.id.inventory_details_add_shelves, "field 'mAddShelvesBtn'");
    target.mListView = finder.castView(finder.findRequiredView(source, R.id.inventory_details_shelves_list, "field 'mListView'"), R.id.inventory_details_shelves_list, "field 'mListView'");
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BaseInventoryDetailsFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    /**
     * This reference is held only so that unbind can detach the click listener from the same view.
     */
    View deleteShelvesView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      super.unbind(target);

      // Removing the listener drops the anonymous listener's reference to the target fragment.
      deleteShelvesView.setOnClickListener(null);
      target.mDeleteShelvesBtn = null;
      target.mAddShelvesBtn = null;
      target.mListView = null;
    }
  }
}
