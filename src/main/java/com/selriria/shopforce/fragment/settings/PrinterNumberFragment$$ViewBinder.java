/*
 * Connects PrinterNumberFragment's layout to its view fields and click handling through
 * ButterKnife, and undoes that link on unbind. bind lets the parent binder do its part first, then
 * looks up 38 view IDs optionally and assigns each result to the matching fragment field. 21 of
 * those views also get a debounced click listener that passes the clicked view to the fragment's
 * onViewClicked. The views that received listeners are recorded in InnerUnbinder. Its unbind later
 * detaches those listeners and nulls every field bind set, so bind has to run first and its
 * returned unbinder is the one to call.
 */
package com.selriria.shopforce.fragment.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

/**
 * T lets binders for subclasses of PrinterNumberFragment reuse this one. Whatever
 * PermissionFragment$$ViewBinder binds is handled by the super calls in bind and
 * InnerUnbinder.unbind, which run before this class's own work.
 */
public class PrinterNumberFragment$$ViewBinder<T extends PrinterNumberFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The parent binds its views first. Its result is cast to this class's InnerUnbinder so the
    // listener-holding views below can be stored on it; if the parent returned any other unbinder
    // type, the cast would throw ClassCastException before any of this fragment's views were
    // bound.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    // One local is reused for every lookup, so the same reference feeds both the field assignment
    // and, when not null, the listener registration and unbinder record.
    View view;
    // Views that only display or group content are assigned in one expression, with no listener
    // and no unbinder slot. If the layout lacks the ID, findOptionalView yields null and the field
    // stays null instead of binding failing.
    target.settingTitleTv = finder.<TextView>castView(finder.<View>findOptionalView(source, R.id.setting_title_two_tv, null), R.id.setting_title_two_tv, "field 'settingTitleTv'");
    view = finder.<View>findOptionalView(source, R.id.back_tv, null);
    target.backTv = finder.<TextView>castView(view, R.id.back_tv, "field 'backTv'");
    // When the layout has no back_tv, this check skips the listener and leaves the unbinder slot
    // null, which is why unbind tests every slot before clearing it.
    if (view != null) {
      // Kept so unbind can remove the listener from this exact view later.
      unbinder.backTvView = view;
      // ButterKnife's DebouncingOnClickListener ignores clicks that arrive before its posted reset
      // runs on the main thread, then calls doClick. Every listener in this method forwards to the
      // same onViewClicked.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // p0 is the clicked view itself, so onViewClicked's switch on getId() lands on the
          // back_tv branch.
          target.onViewClicked(p0);
        }
      });
    }
    // Each of the four sections (shipping list, allocate order, goods rejected, receipt) binds
    // nine views in the same order. Five of them, confirm, cancel, add, subtract and edit, get
    // listeners and unbinder slots.
    view = finder.<View>findOptionalView(source, R.id.shipping_list_confirm_tv, null);
    target.shippingListConfirmTv = finder.<TextView>castView(view, R.id.shipping_list_confirm_tv, "field 'shippingListConfirmTv'");
    if (view != null) {
      unbinder.shippingListConfirmTvView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
    view = finder.<View>findOptionalView(source, R.id.shipping_list_cancel_tv, null);
    target.shippingListCancelTv = finder.<TextView>castView(view, R.id.shipping_list_cancel_tv, "field 'shippingListCancelTv'");
    if (view != null) {
      unbinder.shippingListCancelTvView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
    view = finder.<View>findOptionalView(source, R.id.shipping_list_add_tv, null);
    // The add and subtract IDs end in _tv, but their fields are ImageView. The views found under
    // these IDs must therefore be ImageView instances, or assigning the cast result fails with a
    // ClassCastException during bind.
    target.shippingListAddTv = finder.<ImageView>castView(view, R.id.shipping_list_add_tv, "field 'shippingListAddTv'");
    if (view != null) {
      unbinder.shippingListAddTvView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
    // No listener, yet the fragment reads this text right after the shipping list's add and
    // subtract to save the print count, and also passes the view to PrinterNumManager.
    target.shippingListUpdateNumTv = finder.<TextView>castView(finder.<View>findOptionalView(source, R.id.shipping_list_update_num_tv, null), R.id.shipping_list_update_num_tv, "field 'shippingListUpdateNumTv'");
    view = finder.<View>findOptionalView(source, R.id.shipping_list_subtract_tv, null);
    target.shippingListSubtractTv = finder.<ImageView>castView(view, R.id.shipping_list_subtract_tv, "field 'shippingListSubtractTv'");
    if (view != null) {
      unbinder.shippingListSubtractTvView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
    // Together with shippingListEditedRl and shippingListUpdateNumTv, this layout is handed to the
    // shipping list's PrinterNumManager in the fragment's init. That call happens after
    // ButterKnife.bind, so it sees whatever this assigns, null included.
    target.reviseShippingListRl = finder.<RelativeLayout>castView(finder.<View>findOptionalView(source, R.id.revise_shipping_list_rl, null), R.id.revise_shipping_list_rl, "field 'reviseShippingListRl'");
    view = finder.<View>findOptionalView(source, R.id.shipping_list_edit_tv, null);
    target.shippingListEditTv = finder.<TextView>castView(view, R.id.shipping_list_edit_tv, "field 'shippingListEditTv'");
    if (view != null) {
      unbinder.shippingListEditTvView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
    target.shippingListShowNumTv = finder.<TextView>castView(finder.<View>findOptionalView(source, R.id.shipping_list_show_num_tv, null), R.id.shipping_list_show_num_tv, "field 'shippingListShowNumTv'");
    target.shippingListEditedRl = finder.<RelativeLayout>castView(finder.<View>findOptionalView(source, R.id.shipping_list_edited_rl, null), R.id.shipping_list_edited_rl, "field 'shippingListEditedRl'");
    // Allocate-order section: the same nine bindings and five debounced listeners as the shipping
    // list, with unbinder slots named after the allocateOrder fields.
    view = finder.<View>findOptionalView(source, R.id.allocate_order_confirm_tv, null);
    target.allocateOrderConfirmTv = finder.<TextView>castView(view, R.id.allocate_order_confirm_tv, "field 'allocateOrderConfirmTv'");
    if (view != null) {
      unbinder.allocateOrderConfirmTvView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
    view = finder.<View>findOptionalView(source, R.id.allocate_order_cancel_tv, null);
    target.allocateOrderCancelTv = finder.<TextView>castView(view, R.id.allocate_order_cancel_tv, "field 'allocateOrderCancelTv'");
    if (view != null) {
      unbinder.allocateOrderCancelTvView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
    view = finder.<View>findOptionalView(source, R.id.allocate_order_add_tv, null);
    target.allocateOrderAddTv = finder.<ImageView>castView(view, R.id.allocate_order_add_tv, "field 'allocateOrderAddTv'");
    if (view != null) {
      unbinder.allocateOrderAddTvView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
    target.allocateOrderUpdateNumTv = finder.<TextView>castView(finder.<View>findOptionalView(source, R.id.allocate_order_update_num_tv, null), R.id.allocate_order_update_num_tv, "field 'allocateOrderUpdateNumTv'");
    view = finder.<View>findOptionalView(source, R.id.allocate_order_subtract_tv, null);
    target.allocateOrderSubtractTv = finder.<ImageView>castView(view, R.id.allocate_order_subtract_tv, "field 'allocateOrderSubtractTv'");
    if (view != null) {
      unbinder.allocateOrderSubtractTvView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
    target.reviseAllocateOrderRl = finder.<RelativeLayout>castView(finder.<View>findOptionalView(source, R.id.revise_allocate_order_rl, null), R.id.revise_allocate_order_rl, "field 'reviseAllocateOrderRl'");
    view = finder.<View>findOptionalView(source, R.id.allocate_order_edit_tv, null);
    target.allocateOrderEditTv = finder.<TextView>castView(view, R.id.allocate_order_edit_tv, "field 'allocateOrderEditTv'");
    if (view != null) {
      unbinder.allocateOrderEditTvView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
    target.allocateOrderShowNumTv = finder.<TextView>castView(finder.<View>findOptionalView(source, R.id.allocate_order_show_num_tv, null), R.id.allocate_order_show_num_tv, "field 'allocateOrderShowNumTv'");
    target.allocateOrderEditedRl = finder.<RelativeLayout>castView(finder.<View>findOptionalView(source, R.id.allocate_order_edited_rl, null), R.id.allocate_order_edited_rl, "field 'allocateOrderEditedRl'");
    // Goods-rejected section, in the same order as the sections above.
    view = finder.<View>findOptionalView(source, R.id.goods_rejected_confirm_tv, null);
    target.goodsRejectedConfirmTv = finder.<TextView>castView(view, R.id.goods_rejected_confirm_tv, "field 'goodsRejectedConfirmTv'");
    if (view != null) {
      unbinder.goodsRejectedConfirmTvView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
    view = finder.<View>findOptionalView(source, R.id.goods_rejected_cancel_tv, null);
    target.goodsRejectedCancelTv = finder.<TextView>castView(view, R.id.goods_rejected_cancel_tv, "field 'goodsRejectedCancelTv'");
    if (view != null) {
      unbinder.goodsRejectedCancelTvView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
    view = finder.<View>findOptionalView(source, R.id.goods_rejected_add_tv, null);
    target.goodsRejectedAddTv = finder.<ImageView>castView(view, R.id.goods_rejected_add_tv, "field 'goodsRejectedAddTv'");
    if (view != null) {
      unbinder.goodsRejectedAddTvView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
    target.goodsRejectedUpdateNumTv = finder.<TextView>castView(finder.<View>findOptionalView(source, R.id.goods_rejected_update_num_tv, null), R.id.goods_rejected_update_num_tv, "field 'goodsRejectedUpdateNumTv'");
    view = finder.<View>findOptionalView(source, R.id.goods_rejected_subtract_tv, null);
    target.goodsRejectedSubtractTv = finder.<ImageView>castView(view, R.id.goods_rejected_subtract_tv, "field 'goodsRejectedSubtractTv'");
    if (view != null) {
      unbinder.goodsRejectedSubtractTvView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
    target.reviseGoodsRejectedRl = finder.<RelativeLayout>castView(finder.<View>findOptionalView(source, R.id.revise_goods_rejected_rl, null), R.id.revise_goods_rejected_rl, "field 'reviseGoodsRejectedRl'");
    view = finder.<View>findOptionalView(source, R.id.goods_rejected_edit_tv, null);
    target.goodsRejectedEditTv = finder.<TextView>castView(view, R.id.goods_rejected_edit_tv, "field 'goodsRejectedEditTv'");
    if (view != null) {
      unbinder.goodsRejectedEditTvView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
    target.goodsRejectedShowNumTv = finder.<TextView>castView(finder.<View>findOptionalView(source, R.id.goods_rejected_show_num_tv, null), R.id.goods_rejected_show_num_tv, "field 'goodsRejectedShowNumTv'");
    // The target field is spelled goodsRejectedEditedRL, unlike the other sections' ...EditedRl.
    // Renaming it means changing this line, the matching line in unbind and the fragment's
    // declaration together.
    target.goodsRejectedEditedRL = finder.<RelativeLayout>castView(finder.<View>findOptionalView(source, R.id.goods_rejected_edited_rl, null), R.id.goods_rejected_edited_rl, "field 'goodsRejectedEditedRL'");
    // Receipt section, the last of the four, again with the same nine bindings and five listeners.
    view = finder.<View>findOptionalView(source, R.id.receipt_confirm_tv, null);
    target.receiptConfirmTv = finder.<TextView>castView(view, R.id.receipt_confirm_tv, "field 'receiptConfirmTv'");
    if (view != null) {
      unbinder.receiptConfirmTvView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
    view = finder.<View>findOptionalView(source, R.id.receipt_cancel_tv, null);
    target.receiptCancelTv = finder.<TextView>castView(view, R.id.receipt_cancel_tv, "field 'receiptCancelTv'");
    if (view != null) {
      unbinder.receiptCancelTvView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
    view = finder.<View>findOptionalView(source, R.id.receipt_add_tv, null);
    target.receiptAddTv = finder.<ImageView>castView(view, R.id.receipt_add_tv, "field 'receiptAddTv'");
    if (view != null) {
      unbinder.receiptAddTvView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
    target.receiptUpdateNumTv = finder.<TextView>castView(finder.<View>findOptionalView(source, R.id.receipt_update_num_tv, null), R.id.receipt_update_num_tv, "field 'receiptUpdateNumTv'");
    view = finder.<View>findOptionalView(source, R.id.receipt_subtract_tv, null);
    target.receiptSubtractTv = finder.<ImageView>castView(view, R.id.receipt_subtract_tv, "field 'receiptSubtractTv'");
    if (view != null) {
      unbinder.receiptSubtractTvView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
    target.reviseReceiptRl = finder.<RelativeLayout>castView(finder.<View>findOptionalView(source, R.id.revise_receipt_rl, null), R.id.revise_receipt_rl, "field 'reviseReceiptRl'");
    view = finder.<View>findOptionalView(source, R.id.receipt_edit_tv, null);
    target.receiptEditTv = finder.<TextView>castView(view, R.id.receipt_edit_tv, "field 'receiptEditTv'");
    if (view != null) {
      unbinder.receiptEditTvView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
    target.receiptShowNumTv = finder.<TextView>castView(finder.<View>findOptionalView(source, R.id.receipt_show_num_tv, null), R.id.receipt_show_num_tv, "field 'receiptShowNumTv'");
    target.receiptEditedRl = finder.<RelativeLayout>castView(finder.<View>findOptionalView(source, R.id.receipt_edited_rl, null), R.id.receipt_edited_rl, "field 'receiptEditedRl'");
    // Handed back to whoever called ButterKnife.bind. Calling unbind on it reverses both the
    // parent's bindings and the ones made above.
    return unbinder;
  }

  /**
   * Builds the InnerUnbinder subclass that carries slots for this fragment's 21 clickable views.
   * bind casts the parent's unbinder to this same type.
   */
  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the views that got click listeners, so unbind can detach them. A slot stays null when
   * its view was missing from the layout. It extends the parent binder's InnerUnbinder in the same
   * way this binder extends the parent binder.
   */
  protected static class InnerUnbinder<T extends PrinterNumberFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    /**
     * Each slot is written in bind only after a non-null lookup, right before that view's listener
     * is set.
     */
    View backTvView;
    View shippingListConfirmTvView;
    View shippingListCancelTvView;
    View shippingListAddTvView;
    View shippingListSubtractTvView;
    View shippingListEditTvView;
    View allocateOrderConfirmTvView;
    View allocateOrderCancelTvView;
    View allocateOrderAddTvView;
    View allocateOrderSubtractTvView;
    View allocateOrderEditTvView;
    View goodsRejectedConfirmTvView;
    View goodsRejectedCancelTvView;
    View goodsRejectedAddTvView;
    View goodsRejectedSubtractTvView;
    View goodsRejectedEditTvView;
    View receiptConfirmTvView;
    View receiptCancelTvView;
    View receiptAddTvView;
    View receiptSubtractTvView;
    View receiptEditTvView;

    /**
     * The target goes to the parent's constructor, which keeps whatever the parent needs for its
     * own unbind.
     */
    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * Runs the parent's cleanup first, then walks the fields in bind's order. For each clickable
     * view it removes the listener if one was set; every fragment field bind assigned is set back
     * to null.
     */
    @Override
    protected void unbind(T target) {
      super.unbind(target);
      target.settingTitleTv = null;
      // These null checks mirror bind's. A null slot means the view was never found, and calling
      // setOnClickListener on it would throw a NullPointerException.
      if (backTvView != null) {
        // Each anonymous listener captured target. Clearing it stops the view from keeping the
        // fragment reachable through that listener.
        backTvView.setOnClickListener(null);
      }
      target.backTv = null;
      if (shippingListConfirmTvView != null) {
        shippingListConfirmTvView.setOnClickListener(null);
      }
      target.shippingListConfirmTv = null;
      if (shippingListCancelTvView != null) {
        shippingListCancelTvView.setOnClickListener(null);
      }
      target.shippingListCancelTv = null;
      if (shippingListAddTvView != null) {
        shippingListAddTvView.setOnClickListener(null);
      }
      target.shippingListAddTv = null;
      // Fields that never had a listener are only nulled.
      target.shippingListUpdateNumTv = null;
      if (shippingListSubtractTvView != null) {
        shippingListSubtractTvView.setOnClickListener(null);
      }
      target.shippingListSubtractTv = null;
      target.reviseShippingListRl = null;
      if (shippingListEditTvView != null) {
        shippingListEditTvView.setOnClickListener(null);
      }
      target.shippingListEditTv = null;
      target.shippingListShowNumTv = null;
      target.shippingListEditedRl = null;
      if (allocateOrderConfirmTvView != null) {
        allocateOrderConfirmTvView.setOnClickListener(null);
      }
      target.allocateOrderConfirmTv = null;
      if (allocateOrderCancelTvView != null) {
        allocateOrderCancelTvView.setOnClickListener(null);
      }
      target.allocateOrderCancelTv = null;
      if (allocateOrderAddTvView != null) {
        allocateOrderAddTvView.setOnClickListener(null);
      }
      target.allocateOrderAddTv = null;
      target.allocateOrderUpdateNumTv = null;
      if (allocateOrderSubtractTvView != null) {
        allocateOrderSubtractTvView.setOnClickListener(null);
      }
      target.allocateOrderSubtractTv = null;
      target.reviseAllocateOrderRl = null;
      if (allocateOrderEditTvView != null) {
        allocateOrderEditTvView.setOnClickListener(null);
      }
      target.allocateOrderEditTv = null;
      target.allocateOrderShowNumTv = null;
      target.allocateOrderEditedRl = null;
      if (goodsRejectedConfirmTvView != null) {
        goodsRejectedConfirmTvView.setOnClickListener(null);
      }
      target.goodsRejectedConfirmTv = null;
      if (goodsRejectedCancelTvView != null) {
        goodsRejectedCancelTvView.setOnClickListener(null);
      }
      target.goodsRejectedCancelTv = null;
      if (goodsRejectedAddTvView != null) {
        goodsRejectedAddTvView.setOnClickListener(null);
      }
      target.goodsRejectedAddTv = null;
      target.goodsRejectedUpdateNumTv = null;
      if (goodsRejectedSubtractTvView != null) {
        goodsRejectedSubtractTvView.setOnClickListener(null);
      }
      target.goodsRejectedSubtractTv = null;
      target.reviseGoodsRejectedRl = null;
      if (goodsRejectedEditTvView != null) {
        goodsRejectedEditTvView.setOnClickListener(null);
      }
      target.goodsRejectedEditTv = null;
      target.goodsRejectedShowNumTv = null;
      // Uses the same RL spelling as in bind.
      target.goodsRejectedEditedRL = null;
      if (receiptConfirmTvView != null) {
        receiptConfirmTvView.setOnClickListener(null);
      }
      target.receiptConfirmTv = null;
      if (receiptCancelTvView != null) {
        receiptCancelTvView.setOnClickListener(null);
      }
      target.receiptCancelTv = null;
      if (receiptAddTvView != null) {
        receiptAddTvView.setOnClickListener(null);
      }
      target.receiptAddTv = null;
      target.receiptUpdateNumTv = null;
      if (receiptSubtractTvView != null) {
        receiptSubtractTvView.setOnClickListener(null);
      }
      target.receiptSubtractTv = null;
      target.reviseReceiptRl = null;
      if (receiptEditTvView != null) {
        receiptEditTvView.setOnClickListener(null);
      }
      target.receiptEditTv = null;
      target.receiptShowNumTv = null;
      // After this line, none of the 38 fields assigned in bind still points at a view.
      target.receiptEditedRl = null;
    }
  }
}
