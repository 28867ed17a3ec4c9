/*
 * Binds PrinterConnectFragment's layout views to its fields and wires its click handlers. It runs
 * after the parent binder has handled the inherited fields. The views that get click listeners are
 * kept in InnerUnbinder, so unbind can detach those listeners and null every field it set. Views
 * looked up as required must exist in the layout. The optional ones (the title view and the back
 * and connect-row click targets) are skipped when absent, so their fields or listeners stay unset.
 */
package com.selriria.shopforce.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;

/**
 * Extends the parent binder so one bind call covers both the inherited fields and the fields added
 * by PrinterConnectFragment.
 */
public class PrinterConnectFragment$$ViewBinder<T extends PrinterConnectFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The cast relies on the parent's bind returning the unbinder built by createUnbinder below,
    // which is this subclass's InnerUnbinder.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    // settingTitleTv is optional and stays null when the layout lacks the id; the fragment's init
    // checks for null and falls back to the toolbar title.
    target.settingTitleTv = finder.castView(finder.findOptionalView(source, R.id.setting_title_two_tv, null), R.id.setting_title_two_tv, "field 'settingTitleTv'");
    // For each required lookup, the quoted description names the field, so a layout without the id
    // fails here and points to that field.
    target.connectMethodTv = finder.castView(finder.findRequiredView(source, R.id.connect_method_tv, "field 'connectMethodTv'"), R.id.connect_method_tv, "field 'connectMethodTv'");
    target.searchPrinterToggle = finder.castView(finder.findRequiredView(source, R.id.search_printer_toggle, "field 'searchPrinterToggle'"), R.id.search_printer_toggle, "field 'searchPrinterToggle'");
    target.appointIpToggle = finder.castView(finder.findRequiredView(source, R.id.appoint_ip_toggle, "field 'appointIpToggle'"), R.id.appoint_ip_toggle, "field 'appointIpToggle'");
    target.bluetoothConnectingView = finder.castView(finder.findRequiredView(source, R.id.bluetooth_connecting_view, "field 'bluetoothConnectingView'"), R.id.bluetooth_connecting_view, "field 'bluetoothConnectingView'");
    target.searchConnectLl = finder.castView(finder.findRequiredView(source, R.id.search_connect_ll, "field 'searchConnectLl'"), R.id.search_connect_ll, "field 'searchConnectLl'");
    target.mNetDeviceListView = finder.castView(finder.findRequiredView(source, R.id.ip_list, "field 'mNetDeviceListView'"), R.id.ip_list, "field 'mNetDeviceListView'");
    target.mNetPrinterScanProgress = finder.castView(finder.findRequiredView(source, R.id.printer_search_progress, "field 'mNetPrinterScanProgress'"), R.id.printer_search_progress, "field 'mNetPrinterScanProgress'");
    target.mUsbListView = finder.castView(finder.findRequiredView(source, R.id.usb_list, "field 'mUsbListView'"), R.id.usb_list, "field 'mUsbListView'");
    target.mSerialPortSettingView = finder.castView(finder.findRequiredView(source, R.id.serial_print_setting_view, "field 'mSerialPortSettingView'"), R.id.serial_print_setting_view, "field 'mSerialPortSettingView'");
    target.clearableEditText = finder.castView(finder.findRequiredView(source, R.id.input_ip_et, "field 'clearableEditText'"), R.id.input_ip_et, "field 'clearableEditText'");
    target.llElindContainer = finder.castView(finder.findRequiredView(source, R.id.ll_elind_container, "field 'llElindContainer'"), R.id.ll_elind_container, "field 'llElindContainer'");
    target.etElindNo = finder.castView(finder.findRequiredView(source, R.id.et_elind_device_no, "field 'etElindNo'"), R.id.et_elind_device_no, "field 'etElindNo'");
    View view;
    // One lookup serves three purposes: the typed field, the unbinder's record and the click
    // listener. Keeping the view in the unbinder is what lets unbind remove the listener later.
    view = finder.findRequiredView(source, R.id.tv_save_elind_no, "field 'tvElindBtnText'");
    target.tvElindBtnText = finder.castView(view, R.id.tv_save_elind_no, "field 'tvElindBtnText'");
    unbinder.saveElindNoView = view;
    // The debouncing wrapper suppresses rapid repeat clicks before calling doClick, which forwards
    // to the fragment's save handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSaveElindDeviceNo(clicked);
      }
    });
    // The print-test view routes to the shared onClick, which dispatches on the clicked view's id.
    view = finder.findRequiredView(source, R.id.print_text_tv, "field 'tvPrintText'");
    target.tvPrintText = finder.castView(view, R.id.print_text_tv, "field 'tvPrintText'");
    unbinder.printTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.fixedIpRl = finder.castView(finder.findRequiredView(source, R.id.fixed_ip_rl, "field 'fixedIpRl'"), R.id.fixed_ip_rl, "field 'fixedIpRl'");
    target.searchPrinterRl = finder.castView(finder.findRequiredView(source, R.id.rl_search_container, "field 'searchPrinterRl'"), R.id.rl_search_container, "field 'searchPrinterRl'");
    target.tvElindTip = finder.castView(finder.findRequiredView(source, R.id.tv_elind_tip, "field 'tvElindTip'"), R.id.tv_elind_tip, "field 'tvElindTip'");
    // Optional click target: the listener and the unbinder record are set only when the view
    // exists, so backTvView can remain null.
    view = finder.findOptionalView(source, R.id.back_tv, null);
    if (view != null) {
      unbinder.backTvView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.printer_connect_ll, null);
    if (view != null) {
      unbinder.printerConnectLlView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
    }
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    // Supplies the subclass unbinder so the extra view references below exist on the object that
    // bind fills in.
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PrinterConnectFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    /**
     * References to the clickable views, filled during bind; the two optional ones stay null when
     * their views are missing.
     */
    View saveElindNoView;
    View printTextView;
    View backTvView;
    View printerConnectLlView;
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // The parent's fields are cleared first, then this class's fields are nulled so the fragment
      // holds no views after unbinding.
      super.unbind(target);
      target.settingTitleTv = null;
      target.connectMethodTv = null;
      target.searchPrinterToggle = null;
      target.appointIpToggle = null;
      target.bluetoothConnectingView = null;
      target.searchConnectLl = null;
      target.mNetDeviceListView = null;
      target.mNetPrinterScanProgress = null;
      target.mUsbListView = null;
      target.mSerialPortSettingView = null;
      target.clearableEditText = null;
      target.llElindContainer = null;
      target.etElindNo = null;
      // The two required click views were always set in bind, so their listeners are removed
      // unconditionally; the optional ones are null-checked below.
      saveElindNoView.setOnClickListener(null);
      target.tvElindBtnText = null;
      printTextView.setOnClickListener(null);
      target.tvPrintText = null;
      target.fixedIpRl = null;
      target.searchPrinterRl = null;
      target.tvElindTip = null;
      if (backTvView != null) {
        backTvView.setOnClickListener(null);
      }
      if (printerConnectLlView != null) {
        printerConnectLlView.setOnClickListener(null);
      }
    }
  }
}
