/*
 * Wires the seven views of a MenuFragment's layout into its fields and routes clicks on the
 * business state layout to businessState(). bind() looks each view up in the given source and
 * casts it to the field's type. It returns an unbinder that holds the target and the one clicked
 * view. Calling unbind() later removes that click listener and nulls every bound field.
 */
package com.selriria.shopforce.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;

public class MenuFragment$$ViewBinder<T extends MenuFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so the clickable view can be stored in it as soon
    // as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description names both the field and the click method so a lookup failure identifies
    // everything that depends on this view.
    view = finder.findRequiredView(source, R.id.business_state_layout, "field 'businessStateLayout' and method 'businessState'");
    target.businessStateLayout = finder.castView(view, R.id.business_state_layout, "field 'businessStateLayout'");
    // Only this view gets a listener, so it is the only view the unbinder keeps for later removal.
    unbinder.businessStateView = view;
    // ButterKnife's debouncing listener ignores a click that follows another too closely, so a
    // double tap opens the cash box popup only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.businessState();
      }
    });
    view = finder.findRequiredView(source, R.id.business_state, "field 'bussinessStateTxt'");
    target.bussinessStateTxt = finder.castView(view, R.id.business_state, "field 'bussinessStateTxt'");
    view = finder.findRequiredView(source, R.id.shop_name, "field 'shopName'");
    target.shopName = finder.castView(view, R.id.shop_name, "field 'shopName'");
    view = finder.findRequiredView(source, R.id.Pos_name_text, "field 'posNameText'");
    target.posNameText = finder.castView(view, R.id.Pos_name_text, "field 'posNameText'");
    view = finder.findRequiredView(source, R.id.cashier, "field 'cashier'");
    target.cashier = finder.castView(view, R.id.cashier, "field 'cashier'");
    view = finder.findRequiredView(source, R.id.current_version_text, "field 'currentVersionTxt'");
    target.currentVersionTxt = finder.castView(view, R.id.current_version_text, "field 'currentVersionTxt'");
    view = finder.findRequiredView(source, R.id.menu_list, "field 'menuList'");
    target.menuList = finder.castView(view, R.id.menu_list, "field 'menuList'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own unbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MenuFragment> implements Unbinder {
    private T target;

    /**
     * Set during bind(); unbind(T) dereferences it, so it must be assigned before unbinding.
     */
    View businessStateView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // The target is nulled after the first unbind, so a second call always throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      // The listener is removed from the stored view because it captured the target and would keep
      // calling businessState() on it.
      businessStateView.setOnClickListener(null);
      target.businessStateLayout = null;
      target.bussinessStateTxt = null;
      target.shopName = null;
      target.posNameText = null;
      target.cashier = null;
      target.currentVersionTxt = null;
      target.menuList = null;
    }
  }
}
