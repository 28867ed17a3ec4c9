/*
 * Binds AddressDialogActivity's views after the parent PermissionActivity binder has done its own
 * binding. It assigns the address layout and the confirm text view to the activity's fields, and
 * it wires the cancel view's click to cancelClick through a debouncing listener. The returned
 * InnerUnbinder keeps the cancel view. Its unbind first runs the superclass unbinding, then nulls
 * the two fields and removes that listener.
 */
package com.selriria.shopforce.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionActivity$$ViewBinder;

/*Generated class from Butter Knife. Do not modify!*/
public class AddressDialogActivity$$ViewBinder<T extends com.selriria.shopforce.activity.AddressDialogActivity> extends com.selriria.shopforce.fragment.PermissionActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The cast relies on super.bind returning this class's InnerUnbinder, which createUnbinder
    // below produces for this target.
    InnerUnbinder unbinder = (InnerUnbinder)super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is absent from the layout; the description string names
    // the field in that failure.
    view = finder.findRequiredView(source, R.id.address_layout, "field 'addressLayout'");
    target.addressLayout = finder.castView(view, R.id.address_layout, "field 'addressLayout'");
    view = finder.findRequiredView(source, R.id.confirm_tv, "field 'confirmTv'");
    target.confirmTv = finder.castView(view, R.id.confirm_tv, "field 'confirmTv'");
    view = finder.findRequiredView(source, R.id.cancel_tv, "method 'cancelClick'");
    // The cancel view has no field on the activity, so it is kept on the unbinder; unbind needs it
    // to clear the listener.
    unbinder.cancelTv = view;
    // The debouncing listener ignores rapid repeat taps, so a burst of taps on cancel runs
    // cancelClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancelClick();
      }
    });
    return unbinder;
  }

  @Override protected com.selriria.shopforce.activity.AddressDialogActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.selriria.shopforce.activity.AddressDialogActivity> extends com.selriria.shopforce.fragment.PermissionActivity$$ViewBinder.InnerUnbinder<T> {
    View cancelTv;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      super.unbind(target);

      target.addressLayout = null;
      target.confirmTv = null;

      // Clears the listener so the view no longer holds the anonymous listener that references the
      // target.
      cancelTv.setOnClickListener(null);
    }
  }
}
