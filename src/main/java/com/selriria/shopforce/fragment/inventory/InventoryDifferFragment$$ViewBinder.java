/*
 * Binds an inventory-difference fragment's views to its fields, attaches click handlers, and
 * undoes both on unbind. bind lets the parent binder handle its own views first. It then uses the
 * unbinder the parent returns, which createUnbinder here builds. Each clickable view that is found
 * is stored on that unbinder so unbind can detach its listener later. Optional lookups leave the
 * field null when the layout lacks the view. A required lookup in ButterKnife fails binding
 * instead. unbind clears the parent's bindings first, then nulls every field set here.
 */
package com.selriria.shopforce.fragment.inventory;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

/**
 * The generic bound lets bind and unbind write the target fragment's package-private view fields
 * and call its click methods directly.
 */
public class InventoryDifferFragment$$ViewBinder<T extends InventoryDifferFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast expects the parent's bind to return the InnerUnbinder made by createUnbinder below;
    // any other type would throw ClassCastException here.
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);

    // Optional lookups pass a null description and give a null view when the layout has no such
    // id, so the field is simply left null.
    target.tvSearchKey = finder.castView(finder.findOptionalView(source, R.id.tv_search_key, null), R.id.tv_search_key, "field 'tvSearchKey'");
    // A required lookup is used here, so the list must exist in every layout this fragment
    // inflates.
    target.diffList = finder.castView(finder.findRequiredView(source, R.id.differ_list, "field 'diffList'"), R.id.differ_list, "field 'diffList'");
    // One local is reused for each clickable view, so the same reference can go to the field, the
    // unbinder and the listener.
    View view;
    view = finder.findOptionalView(source, R.id.differ_back, null);
    target.differBack = finder.castView(view, R.id.differ_back, "field 'differBack'");
    // A listener is attached only when the view was found; recording the view on the unbinder is
    // what lets unbind remove the listener later.
    if (view != null) {
      unbinder.backView = view;
      // ButterKnife's DebouncingOnClickListener collapses several clicks posted in the same frame
      // into one call, so a double tap does not run back() twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.back();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.differ_search, null);
    target.searchBtn = finder.castView(view, R.id.differ_search, "field 'searchBtn'");
    if (view != null) {
      unbinder.searchView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickSearchBtn();
        }
      });
    }
    target.countView = finder.castView(finder.findRequiredView(source, R.id.inventory_differ_count, "field 'countView'"), R.id.inventory_differ_count, "field 'countView'");
    target.realCountView = finder.castView(finder.findRequiredView(source, R.id.inventory_differ_real_count, "field 'realCountView'"), R.id.inventory_differ_real_count, "field 'realCountView'");
    target.diffCountView = finder.castView(finder.findRequiredView(source, R.id.inventory_differ_diff_count, "field 'diffCountView'"), R.id.inventory_differ_diff_count, "field 'diffCountView'");
    target.moneyDiffView = finder.castView(finder.findRequiredView(source, R.id.inventory_differ_diff_money, "field 'moneyDiffView'"), R.id.inventory_differ_diff_money, "field 'moneyDiffView'");
    // All three tab views share onClickTab, which receives the clicked view so it can tell from
    // its id which tab fired.
    view = finder.findOptionalView(source, R.id.differ_sku_tab, null);
    target.skuTab = finder.castView(view, R.id.differ_sku_tab, "field 'skuTab'");
    if (view != null) {
      unbinder.skuTabView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickTab(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.differ_skc_tab, null);
    target.skcTab = finder.castView(view, R.id.differ_skc_tab, "field 'skcTab'");
    if (view != null) {
      unbinder.skcTabView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickTab(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.differ_spu_tab, null);
    target.spuTab = finder.castView(view, R.id.differ_spu_tab, "field 'spuTab'");
    if (view != null) {
      unbinder.spuTabView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickTab(p0);
        }
      });
    }
    target.colorTitle = finder.castView(finder.findOptionalView(source, R.id.pro_color_title, null), R.id.pro_color_title, "field 'colorTitle'");
    target.sizeTitle = finder.castView(finder.findOptionalView(source, R.id.pro_size_title, null), R.id.pro_size_title, "field 'sizeTitle'");
    target.differCheckBox = finder.castView(finder.findOptionalView(source, R.id.show_differ_check, null), R.id.show_differ_check, "field 'differCheckBox'");
    view = finder.findOptionalView(source, R.id.inventory_correct_btn, null);
    target.correctBtn = finder.castView(view, R.id.inventory_correct_btn, "field 'correctBtn'");
    if (view != null) {
      unbinder.correctBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickInventoryCorrect();
        }
      });
    }
    target.segments = finder.castView(finder.findOptionalView(source, R.id.inventory_differ_title_segment, null), R.id.inventory_differ_title_segment, "field 'segments'");
    view = finder.findOptionalView(source, R.id.inventory_reverse_btn, null);
    target.reverseBtn = finder.castView(view, R.id.inventory_reverse_btn, "field 'reverseBtn'");
    if (view != null) {
      unbinder.reverseBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickReverseBtn();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.refresh_inventory_txt, null);
    target.refreshInventory = finder.castView(view, R.id.refresh_inventory_txt, "field 'refreshInventory'");
    if (view != null) {
      unbinder.refreshInventoryView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.refreshInventory();
        }
      });
    }
    target.tableTv4 = finder.castView(finder.findOptionalView(source, R.id.table_tv4, null), R.id.table_tv4, "field 'tableTv4'");
    target.normalLL = finder.castView(finder.findOptionalView(source, R.id.normal_ll, null), R.id.normal_ll, "field 'normalLL'");
    target.shortageLL = finder.castView(finder.findOptionalView(source, R.id.shortage_ll, null), R.id.shortage_ll, "field 'shortageLL'");
    // The print button is the only clickable view looked up as required, and its description names
    // the method because the fragment has no field for it.
    view = finder.findRequiredView(source, R.id.inventory_differ_print_btn, "method 'onClickPrintDiffer'");
    unbinder.printBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickPrintDiffer();
      }
    });
    // The returned unbinder now holds every clickable view that was found, for later listener
    // removal.
    return unbinder;
  }

  /**
   * Supplies the subclass unbinder that the cast at the top of bind relies on.
   */
  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the clickable views so their listeners can be cleared. A field stays null when its
   * optional view was absent at bind time.
   */
  protected static class InnerUnbinder<T extends InventoryDifferFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    View backView;

    View searchView;

    View skuTabView;

    View skcTabView;

    View spuTabView;

    View correctBtnView;

    View printBtnView;

    View reverseBtnView;

    View refreshInventoryView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      // The parent's bindings are released first, then this class's fields are cleared.
      super.unbind(target);

      target.tvSearchKey = null;
      target.diffList = null;
      // Null checks mirror the optional lookups in bind, where these views may never have been
      // assigned.
      if (backView != null) {
        backView.setOnClickListener(null);
      }
      target.differBack = null;
      if (searchView != null) {
        searchView.setOnClickListener(null);
      }
      target.searchBtn = null;
      target.countView = null;
      target.realCountView = null;
      target.diffCountView = null;
      target.moneyDiffView = null;
      if (skuTabView != null) {
        skuTabView.setOnClickListener(null);
      }
      target.skuTab = null;
      if (skcTabView != null) {
        skcTabView.setOnClickListener(null);
      }
      target.skcTab = null;
      if (spuTabView != null) {
        spuTabView.setOnClickListener(null);
      }
      target.spuTab = null;
      target.colorTitle = null;
      target.sizeTitle = null;
      target.differCheckBox = null;
      if (correctBtnView != null) {
        correctBtnView.setOnClickListener(null);
      }
      target.correctBtn = null;
      target.segments = null;
      if (reverseBtnView != null) {
        reverseBtnView.setOnClickListener(null);
      }
      target.reverseBtn = null;
      if (refreshInventoryView != null) {
        refreshInventoryView.setOnClickListener(null);
      }
      target.refreshInventory = null;
      target.tableTv4 = null;
      target.normalLL = null;
      target.shortageLL = null;

      // No null check here, because bind always sets printBtnView through a required lookup before
      // returning.
      printBtnView.setOnClickListener(null);
    }
  }
}
