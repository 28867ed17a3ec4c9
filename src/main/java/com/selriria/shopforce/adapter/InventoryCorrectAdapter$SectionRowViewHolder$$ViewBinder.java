/*
 * Binds a section-row holder's views from a source through a Finder, failing with the quoted
 * description if a required id is missing. The shelf label, count field, minus and plus buttons
 * and container are all required lookups. The two buttons also get click listeners that call the
 * holder's reduce and add handlers. bind returns an unbinder that keeps both button views, so
 * unbind can detach their listeners and null every bound field; calling it a second time throws.
 */
package com.selriria.shopforce.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.TitleLabel;

public class InventoryCorrectAdapter$SectionRowViewHolder$$ViewBinder<T extends InventoryCorrectAdapter.SectionRowViewHolder>
    implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.shelveView = finder.castView(finder.findRequiredView(source, R.id.inventory_correct_item_shelve, "field 'shelveView'"), R.id.inventory_correct_item_shelve, "field 'shelveView'");
    target.inventoryCountView = finder.castView(finder.findRequiredView(source, R.id.inventory_correct_item_inventory_count, "field 'inventoryCountView'"), R.id.inventory_correct_item_inventory_count, "field 'inventoryCountView'");
    view = finder.findRequiredView(source, R.id.inventory_correct_item_correct_reduce, "field 'reduceBtn' and method 'OnClickReduceBtn'");
    target.reduceBtn = finder.castView(view, R.id.inventory_correct_item_correct_reduce, "field 'reduceBtn'");
    // The button view is kept on the unbinder because unbind removes its listener through this
    // reference after the target's field has already been cleared.
    unbinder.reduceView = view;
    // ButterKnife's debouncing listener ignores further clicks until it re-enables itself on a
    // later main-thread pass, so one quick double tap steps the count once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClickReduceBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.inventory_correct_item_correct_add, "field 'addBtn' and method 'OnClickAddBtn'");
    target.addBtn = finder.castView(view, R.id.inventory_correct_item_correct_add, "field 'addBtn'");
    unbinder.addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClickAddBtn();
      }
    });
    target.container = finder.findRequiredView(source, R.id.inventory_correct_item_shelve_container, "field 'container'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return an unbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends InventoryCorrectAdapter.SectionRowViewHolder> implements Unbinder {
    private T target;

    View reduceView;

    View addView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clearing target after the first call makes a repeated unbind throw instead of touching views
     * twice.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.shelveView = null;
      target.inventoryCountView = null;
      // Listeners are detached through the stored views, so the order relative to nulling the
      // target fields does not matter.
      reduceView.setOnClickListener(null);
      target.reduceBtn = null;
      addView.setOnClickListener(null);
      target.addBtn = null;
      target.container = null;
    }
  }
}
