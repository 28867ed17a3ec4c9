/*
 * Binds the Bluetooth settings fragment's own views to its fields after the parent binder has
 * bound the inherited ones, and clears those fields again on unbind. bind gets its unbinder from
 * super.bind, which builds it through the overridden createUnbinder, so the cast to this
 * InnerUnbinder holds. The three required views make the finder raise an error when they are
 * missing from the layout.
 */
package com.selriria.shopforce.fragment.settings;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;
import com.zcw.togglebutton.ToggleButton;

public class BluetoothSettingFragment$$ViewBinder<T extends BluetoothSettingFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.bluetooth_open_toggle, "field 'bluetoothOpenToggle'");
    target.bluetoothOpenToggle = finder.castView(view, R.id.bluetooth_open_toggle, "field 'bluetoothOpenToggle'");
    view = finder.findRequiredView(source, R.id.bluetooth_tip_text, "field 'bluetoothTipText'");
    target.bluetoothTipText = finder.castView(view, R.id.bluetooth_tip_text, "field 'bluetoothTipText'");
    view = finder.findRequiredView(source, R.id.bluetooth_list, "field 'bluetoothList'");
    target.bluetoothList = finder.castView(view, R.id.bluetooth_list, "field 'bluetoothList'");
    // The title lookup is optional, so a layout without setting_title leaves settingTitleTv null
    // instead of failing the bind.
    view = finder.findOptionalView(source, R.id.setting_title, null);
    target.settingTitleTv = finder.castView(view, R.id.setting_title, "field 'settingTitleTv'");
    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BluetoothSettingFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * Runs the parent's unbind first, then nulls every field bound here so the fragment keeps no
     * view references after its view is destroyed.
     */
    @Override protected void unbind(T target) {
      super.unbind(target);

      target.bluetoothOpenToggle = null;
      target.bluetoothTipText = null;
      target.bluetoothList = null;
      target.settingTitleTv = null;
    }
  }
}
