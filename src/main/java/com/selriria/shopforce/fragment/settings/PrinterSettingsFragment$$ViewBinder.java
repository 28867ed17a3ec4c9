/*
 * Fills the printer settings fragment's view fields from a source view through Finder, and returns
 * an unbinder that sets those fields back to null. bind lets the parent binder bind its own fields
 * first, then binds this class's fields. The cast in bind expects the parent's bind to return the
 * InnerUnbinder built by the createUnbinder override here. Each required lookup fails when its id
 * is missing from the layout, and the quoted field name describes which field was being bound.
 * Only the title view is looked up as optional.
 */
package com.selriria.shopforce.fragment.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;

public class PrinterSettingsFragment$$ViewBinder<T extends com.selriria.shopforce.fragment.settings.PrinterSettingsFragment> extends com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Parent fields are bound before this class's fields. The cast fails if the returned unbinder
    // is not this class's InnerUnbinder.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    // Each line looks the id up under source and fails if it is missing, then casts the view to
    // the field's declared type. A layout whose view has a different type fails at this point
    // rather than at first use.
    target.mNetPrinterToggle = finder.castView(finder.<View>findRequiredView(source, R.id.net_toggle, "field 'mNetPrinterToggle'"), R.id.net_toggle, "field 'mNetPrinterToggle'");
    target.fixedIPToggle = finder.castView(finder.<View>findRequiredView(source, R.id.fixed_address_toggle, "field 'fixedIPToggle'"), R.id.fixed_address_toggle, "field 'fixedIPToggle'");
    target.mSerialPortPrinterToggle = finder.castView(finder.<View>findRequiredView(source, R.id.serial_port_toggle, "field 'mSerialPortPrinterToggle'"), R.id.serial_port_toggle, "field 'mSerialPortPrinterToggle'");
    target.mBluetoothPrinterToggle = finder.castView(finder.<View>findRequiredView(source, R.id.bluetooth_toggle, "field 'mBluetoothPrinterToggle'"), R.id.bluetooth_toggle, "field 'mBluetoothPrinterToggle'");
    target.mUsbPrinterToggle = finder.castView(finder.<View>findRequiredView(source, R.id.usb_toggle, "field 'mUsbPrinterToggle'"), R.id.usb_toggle, "field 'mUsbPrinterToggle'");
    target.mOthersToggle = finder.castView(finder.<View>findRequiredView(source, R.id.others_toggle, "field 'mOthersToggle'"), R.id.others_toggle, "field 'mOthersToggle'");
    target.mSunmiToggle = finder.castView(finder.<View>findRequiredView(source, R.id.sunmi_toggle, "field 'mSunmiToggle'"), R.id.sunmi_toggle, "field 'mSunmiToggle'");
    target.mNetDeviceListView = finder.castView(finder.<View>findRequiredView(source, R.id.ip_list, "field 'mNetDeviceListView'"), R.id.ip_list, "field 'mNetDeviceListView'");
    target.mNetPrinterScanProgress = finder.castView(finder.<View>findRequiredView(source, R.id.printer_search_progress, "field 'mNetPrinterScanProgress'"), R.id.printer_search_progress, "field 'mNetPrinterScanProgress'");
    target.mSerialPortSettingView = finder.castView(finder.<View>findRequiredView(source, R.id.serial_print_setting_view, "field 'mSerialPortSettingView'"), R.id.serial_print_setting_view, "field 'mSerialPortSettingView'");
    target.mNetPrinterArgs = finder.castView(finder.<View>findRequiredView(source, R.id.net_print_args, "field 'mNetPrinterArgs'"), R.id.net_print_args, "field 'mNetPrinterArgs'");
    target.mBluetoothPrinterArgs = finder.castView(finder.<View>findRequiredView(source, R.id.bluetooth_print_args, "field 'mBluetoothPrinterArgs'"), R.id.bluetooth_print_args, "field 'mBluetoothPrinterArgs'");
    target.mCloudPrintToggle = finder.castView(finder.<View>findRequiredView(source, R.id.cloud_print_toggle, "field 'mCloudPrintToggle'"), R.id.cloud_print_toggle, "field 'mCloudPrintToggle'");
    target.clearableEditText = finder.castView(finder.<View>findRequiredView(source, R.id.input_fixed_ip, "field 'clearableEditText'"), R.id.input_fixed_ip, "field 'clearableEditText'");
    target.printTest = finder.castView(finder.<View>findRequiredView(source, R.id.print_test, "field 'printTest'"), R.id.print_test, "field 'printTest'");
    target.bluetoothConnectingView = finder.castView(finder.<View>findRequiredView(source, R.id.bluetooth_connecting_view, "field 'bluetoothConnectingView'"), R.id.bluetooth_connecting_view, "field 'bluetoothConnectingView'");
    target.mSerialPortPrinterArgs = finder.castView(finder.<View>findRequiredView(source, R.id.serial_port_print_args, "field 'mSerialPortPrinterArgs'"), R.id.serial_port_print_args, "field 'mSerialPortPrinterArgs'");
    target.mUsbListView = finder.castView(finder.<View>findRequiredView(source, R.id.usb_list, "field 'mUsbListView'"), R.id.usb_list, "field 'mUsbListView'");
    // These three fields are declared as plain View, so they are assigned without a castView step.
    target.sunmiLayout = finder.<View>findRequiredView(source, R.id.sunmi_print_layout, "field 'sunmiLayout'");
    target.usbPrinterLayout = finder.<View>findRequiredView(source, R.id.usb_print_layout, "field 'usbPrinterLayout'");
    target.serialPrinterLayout = finder.<View>findRequiredView(source, R.id.serial_print_layout, "field 'serialPrinterLayout'");
    // Optional lookup: a layout without setting_title leaves the field null instead of failing,
    // which matches the @Nullable field in the fragment.
    target.settingTitleTv = finder.castView(finder.<android.widget.TextView>findOptionalView(source, R.id.setting_title, null), R.id.setting_title, "field 'settingTitleTv'");
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    // Returns this subclass, so the unbinder that bind hands back also runs the unbind below and
    // clears these fields.
    return new InnerUnbinder<>(target);
  }

  /**
   * Extends the parent's unbinder so that a single unbind call clears the parent's fields and this
   * fragment's fields.
   */
  protected static class InnerUnbinder<T extends com.selriria.shopforce.fragment.settings.PrinterSettingsFragment> extends com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // Parent fields are cleared first. Then each of the 22 fields assigned in bind is nulled, so
      // the fragment keeps no reference to a bound view after unbinding.
      super.unbind(target);
      target.mNetPrinterToggle = null;
      target.fixedIPToggle = null;
      target.mSerialPortPrinterToggle = null;
      target.mBluetoothPrinterToggle = null;
      target.mUsbPrinterToggle = null;
      target.mOthersToggle = null;
      target.mSunmiToggle = null;
      target.mNetDeviceListView = null;
      target.mNetPrinterScanProgress = null;
      target.mSerialPortSettingView = null;
      target.mNetPrinterArgs = null;
      target.mBluetoothPrinterArgs = null;
      target.mCloudPrintToggle = null;
      target.clearableEditText = null;
      target.printTest = null;
      target.bluetoothConnectingView = null;
      target.mSerialPortPrinterArgs = null;
      target.mUsbListView = null;
      target.sunmiLayout = null;
      target.usbPrinterLayout = null;
      target.serialPrinterLayout = null;
      target.settingTitleTv = null;
    }
  }
}
