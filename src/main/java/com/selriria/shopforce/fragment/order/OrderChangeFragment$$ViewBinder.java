/*
 * Connects OrderChangeFragment's view fields and click handlers to its inflated layout, and later
 * undoes that. bind lets the parent binder do its work first and casts the result to this file's
 * InnerUnbinder, the type createUnbinder builds. It then looks up each required view by id and
 * casts it into the target's field. For clickable views it installs a listener that calls the
 * matching fragment method and keeps the view in the unbinder. unbind reverses this: the parent's
 * part first, then it nulls every field and clears every listener installed here.
 */
package com.selriria.shopforce.fragment.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.ClearableEditText;
import com.selriria.shopforce.customView.KeyBoardView;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class OrderChangeFragment$$ViewBinder<T extends OrderChangeFragment> extends PermissionFragment$$ViewBinder<T> {
  /**
   * Every lookup is required: findRequiredView reports the given description when source has no
   * view with that id. A layout missing any of these ids therefore fails during bind, not at a
   * later use of a null field.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The cast only holds if the parent's bind returns an instance of this InnerUnbinder. The
    // parent's bindings are in place before any of the lookups below.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    // Fields annotated with @BindView
    target.oldProductList = finder.castView(finder.<View>findRequiredView(source, R.id.old_product_list, "field 'oldProductList'"), R.id.old_product_list, "field 'oldProductList'");
    target.captureLayout = finder.castView(finder.<View>findRequiredView(source, R.id.capture_layout, "field 'captureLayout'"), R.id.capture_layout, "field 'captureLayout'");
    // One local is reused for every view that gets a click listener. Each view is stored in the
    // unbinder before the next lookup overwrites it, because unbind needs the view again to clear
    // its listener.
    View view;
    view = finder.findRequiredView(source, R.id.scan_close, "field 'scanClose' and method 'scanCloseClick'");
    target.scanClose = finder.castView(view, R.id.scan_close, "field 'scanClose'");
    unbinder.scanCloseView = view;
    // The debouncing listener drops a second tap that arrives before it re-enables itself on the
    // main thread. One double tap therefore calls scanCloseClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.scanCloseClick();
      }
    });
    target.newProductList = finder.castView(finder.<View>findRequiredView(source, R.id.new_product_list, "field 'newProductList'"), R.id.new_product_list, "field 'newProductList'");
    target.inputEdit = finder.castView(finder.<View>findRequiredView(source, R.id.input_edit, "field 'inputEdit'"), R.id.input_edit, "field 'inputEdit'");
    view = finder.findRequiredView(source, R.id.exchange_submit, "field 'exchangeSubmit' and method 'submitClick'");
    target.exchangeSubmit = finder.castView(view, R.id.exchange_submit, "field 'exchangeSubmit'");
    unbinder.submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submitClick();
      }
    });
    target.oldAmountPrice = finder.castView(finder.<View>findRequiredView(source, R.id.old_amount_price, "field 'oldAmountPrice'"), R.id.old_amount_price, "field 'oldAmountPrice'");
    target.exchangeAmountPrice = finder.castView(finder.<View>findRequiredView(source, R.id.exchange_amount_price, "field 'exchangeAmountPrice'"), R.id.exchange_amount_price, "field 'exchangeAmountPrice'");
    target.priceSpread = finder.castView(finder.<View>findRequiredView(source, R.id.price_spread, "field 'priceSpread'"), R.id.price_spread, "field 'priceSpread'");
    target.keypadLayout = finder.castView(finder.<View>findRequiredView(source, R.id.keypad_layout, "field 'keypadLayout'"), R.id.keypad_layout, "field 'keypadLayout'");
    target.keyboardLayout = finder.castView(finder.<View>findRequiredView(source, R.id.keyboard_layout, "field 'keyboardLayout'"), R.id.keyboard_layout, "field 'keyboardLayout'");
    target.remarkTxt = finder.castView(finder.<View>findRequiredView(source, R.id.remark_txt, "field 'remarkTxt'"), R.id.remark_txt, "field 'remarkTxt'");
    view = finder.findRequiredView(source, R.id.edit_txt, "field 'editTxt' and method 'editClick'");
    target.editTxt = finder.castView(view, R.id.edit_txt, "field 'editTxt'");
    unbinder.editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.editClick();
      }
    });

    // Methods annotated with @OnClick
    view = finder.findRequiredView(source, R.id.exchange_back_img, "method 'backClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backClick();
      }
    });
    view = finder.findRequiredView(source, R.id.scan_img, "method 'scanClick'");
    unbinder.scanImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.scanClick();
      }
    });
    view = finder.findRequiredView(source, R.id.input_switch, "method 'inputSwitchClick'");
    unbinder.inputSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.inputSwitchClick();
      }
    });
    view = finder.findRequiredView(source, R.id.input_search, "method 'inputSearchClick'");
    unbinder.inputSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.inputSearchClick();
      }
    });
    return unbinder;
  }

  /**
   * Builds the subclass, so the fields for the seven clickable views exist on the object that bind
   * casts.
   */
  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds each view that received a click listener. For the four views with no target field, this
   * is the only reference kept to them.
   */
  protected static class InnerUnbinder<T extends OrderChangeFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    View scanCloseView;
    View submitView;
    View editView;
    View backView;
    View scanImgView;
    View inputSwitchView;
    View inputSearchView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * Precondition: bind has run to completion, because each saved view is dereferenced without a
     * null check.
     */
    @Override protected void unbind(T target) {
      super.unbind(target);

      target.oldProductList = null;
      target.captureLayout = null;
      // Clearing the listener drops the anonymous class that captured target. After that the view
      // no longer keeps the fragment reachable.
      scanCloseView.setOnClickListener(null);
      target.scanClose = null;
      target.newProductList = null;
      target.inputEdit = null;
      submitView.setOnClickListener(null);
      target.exchangeSubmit = null;
      target.oldAmountPrice = null;
      target.exchangeAmountPrice = null;
      target.priceSpread = null;
      target.keypadLayout = null;
      target.keyboardLayout = null;
      target.remarkTxt = null;
      editView.setOnClickListener(null);
      target.editTxt = null;
      backView.setOnClickListener(null);
      scanImgView.setOnClickListener(null);
      inputSwitchView.setOnClickListener(null);
      inputSearchView.setOnClickListener(null);
    }
  }
}
