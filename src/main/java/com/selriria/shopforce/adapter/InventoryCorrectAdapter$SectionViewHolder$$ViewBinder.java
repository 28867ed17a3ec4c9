/*
 * Binds a section header holder's views from a source through a Finder. The SKU, available, real
 * and difference text views are required, and a missing one fails with the quoted description. The
 * name, color and size views are optional and stay null when the layout lacks their ids. The
 * returned unbinder nulls all seven fields and throws if it is asked to unbind a second time.
 */
package com.selriria.shopforce.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;

public class InventoryCorrectAdapter$SectionViewHolder$$ViewBinder<T extends InventoryCorrectAdapter.SectionViewHolder>
    implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.skuView = finder.castView(finder.findRequiredView(source, R.id.inventory_correct_item_sku, "field 'skuView'"), R.id.inventory_correct_item_sku, "field 'skuView'");
    target.availableCountView = finder.castView(finder.findRequiredView(source, R.id.inventory_correct_item_available_count, "field 'availableCountView'"), R.id.inventory_correct_item_available_count, "field 'availableCountView'");
    target.realCountView = finder.castView(finder.findRequiredView(source, R.id.inventory_correct_item_real_count, "field 'realCountView'"), R.id.inventory_correct_item_real_count, "field 'realCountView'");
    target.differView = finder.castView(finder.findRequiredView(source, R.id.inventory_correct_item_differ, "field 'differView'"), R.id.inventory_correct_item_differ, "field 'differView'");
    // findOptionalView gives null when the id is absent, and castView passes that null through;
    // SectionViewHolder.onBindView checks each of these three fields before writing text.
    target.nameView = finder.castView(finder.findOptionalView(source, R.id.inventory_correct_item_name, null), R.id.inventory_correct_item_name, "field 'nameView'");
    target.colorView = finder.castView(finder.findOptionalView(source, R.id.inventory_correct_item_color, null), R.id.inventory_correct_item_color, "field 'colorView'");
    target.sizeView = finder.castView(finder.findOptionalView(source, R.id.inventory_correct_item_size, null), R.id.inventory_correct_item_size, "field 'sizeView'");
    return unbinder;
  }

  /**
   * Overridable so a subclass can supply an unbinder that clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends InventoryCorrectAdapter.SectionViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Once target is null the bindings are gone, so a second call is rejected rather than silently
     * ignored.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.skuView = null;
      target.availableCountView = null;
      target.realCountView = null;
      target.differView = null;
      target.nameView = null;
      target.colorView = null;
      target.sizeView = null;
    }
  }
}
