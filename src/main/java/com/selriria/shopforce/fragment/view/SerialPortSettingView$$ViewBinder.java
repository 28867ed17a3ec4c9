/*
 * Connects a SerialPortSettingView to its inflated layout. bind finds three required child views
 * by id, stores the two labels in the view's fields, and attaches click listeners that forward to
 * the view's handlers. It returns an InnerUnbinder that keeps each clicked view, so unbind can
 * later detach those listeners and clear the label fields; a second unbind throws.
 */
package com.selriria.shopforce.fragment.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;

public class SerialPortSettingView$$ViewBinder<T extends com.selriria.shopforce.fragment.view.SerialPortSettingView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field and handler that need this id, so the error raised
    // for a missing id says what it was meant for.
    view = finder.findRequiredView(source, R.id.serial_port_setting_device, "field 'serialPortLabel' and method 'onClickSerialPortDevice'");
    target.serialPortLabel = finder.castView(view, R.id.serial_port_setting_device, "field 'serialPortLabel'");
    // The unbinder keeps the view because unbind needs it to remove the listener.
    unbinder.serialPortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSerialPortDevice();
      }
    });
    view = finder.findRequiredView(source, R.id.serial_port_setting_baud_rate, "field 'baudRateLabel' and method 'onClickBaudRate'");
    target.baudRateLabel = finder.castView(view, R.id.serial_port_setting_baud_rate, "field 'baudRateLabel'");
    unbinder.baudRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBaudRate();
      }
    });
    // The print-test button has no field in the target, so only its click listener is bound and
    // only the unbinder keeps a reference to it.
    view = finder.findRequiredView(source, R.id.serial_port_setting_print_test, "method 'onClickPrintTest'");
    unbinder.printTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrintTest();
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this to return their own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.selriria.shopforce.fragment.view.SerialPortSettingView> implements Unbinder {
    /**
     * Set to null once unbind has run, which marks the bindings as cleared.
     */
    private T target;

    View serialPortView;

    View baudRateView;

    View printTestView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Reverses bind for the given target: each of the three listeners is removed and both label
     * fields are nulled.
     */
    protected void unbind(T target) {
      serialPortView.setOnClickListener(null);
      target.serialPortLabel = null;
      baudRateView.setOnClickListener(null);
      target.baudRateLabel = null;
      printTestView.setOnClickListener(null);
    }
  }
}
