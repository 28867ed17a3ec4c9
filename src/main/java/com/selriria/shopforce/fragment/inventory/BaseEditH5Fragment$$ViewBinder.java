/*
 * Binds the views of the product-edit web fragment's layout into its fields, after the parent
 * binder has bound its own views, and wires debounced click handlers for the system-keyboard icon
 * and the keypad search button. The InnerUnbinder keeps those two clicked views, so unbinding can
 * detach their listeners and then null every field it set.
 */
package com.selriria.shopforce.fragment.inventory;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.KeyBoardView;
import com.selriria.shopforce.customView.NonSoftInputEditText;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment$$ViewBinder;

public class BaseEditH5Fragment$$ViewBinder<T extends BaseEditH5Fragment> extends WebViewFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The cast holds because createUnbinder below returns this class's InnerUnbinder, which
    // super.bind builds. The parent must bind first so that its fields and unbinder exist before
    // these fields are added.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    // The description string names the field that the id feeds and appears in the error raised
    // when a required view is missing from the layout.
    view = finder.findRequiredView(source, R.id.search_container, "field 'rlSearchContainer'");
    target.rlSearchContainer = finder.castView(view, R.id.search_container, "field 'rlSearchContainer'");
    view = finder.findRequiredView(source, R.id.search_product, "field 'etInputSku'");
    target.etInputSku = finder.castView(view, R.id.search_product, "field 'etInputSku'");
    view = finder.findRequiredView(source, R.id.keypad_layout, "field 'keyBoardView'");
    target.keyBoardView = finder.castView(view, R.id.keypad_layout, "field 'keyBoardView'");
    // This view is also stored on the unbinder so that unbind can reach it to remove the click
    // listener, whatever the target field holds by then.
    view = finder.findRequiredView(source, R.id.system_keyboard, "field 'ivSystemKeyBoard' and method 'showSystemKeyBoard'");
    target.ivSystemKeyBoard = finder.castView(view, R.id.system_keyboard, "field 'ivSystemKeyBoard'");
    unbinder.systemKeyboardView = view;
    // A debouncing listener drops a click that arrives too soon after the previous one, so a quick
    // double tap starts showSystemKeyBoard only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSystemKeyBoard();
      }
    });
    view = finder.findRequiredView(source, R.id.keypad_search_btn, "field 'tvSearchBtn' and method 'searchProductClick'");
    target.tvSearchBtn = finder.castView(view, R.id.keypad_search_btn, "field 'tvSearchBtn'");
    unbinder.searchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchProductClick();
      }
    });
    view = finder.findRequiredView(source, R.id.main_layout, "field 'flCatureContainer'");
    target.flCatureContainer = finder.castView(view, R.id.main_layout, "field 'flCatureContainer'");
    view = finder.findRequiredView(source, R.id.camera_failed_layout, "field 'permissionFailedLayout'");
    target.permissionFailedLayout = finder.castView(view, R.id.camera_failed_layout, "field 'permissionFailedLayout'");
    // An optional lookup leaves closeIv null when the layout has no such id. The fragment's init
    // checks for null before touching it.
    view = finder.findOptionalView(source, R.id.permission_failed_close_iv, null);
    target.closeIv = finder.castView(view, R.id.permission_failed_close_iv, "field 'closeIv'");
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the two views that have listeners, so that unbinding can clear those listeners on top of
   * what the parent unbinder releases.
   */
  protected static class InnerUnbinder<T extends BaseEditH5Fragment> extends WebViewFragment$$ViewBinder.InnerUnbinder<T> {
    View systemKeyboardView;

    View searchBtnView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // The parent releases its own bindings first, then this level clears listeners and fields.
      super.unbind(target);
      target.rlSearchContainer = null;
      target.etInputSku = null;
      target.keyBoardView = null;
      systemKeyboardView.setOnClickListener(null);
      target.ivSystemKeyBoard = null;
      searchBtnView.setOnClickListener(null);
      target.tvSearchBtn = null;
      target.flCatureContainer = null;
      target.permissionFailedLayout = null;
      target.closeIv = null;
    }
  }
}
