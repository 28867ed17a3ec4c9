/*
 * Binds CloudPrinterFragment's title view and toggle and, when the layout has a back_tv view,
 * sends its clicks to the fragment's onClick through a debouncing listener. The InnerUnbinder
 * built by createUnbinder keeps that back view, so unbind can remove the listener and then null
 * the bound fields after the parent binder's own unbind.
 */
package com.selriria.shopforce.fragment.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;
import com.zcw.togglebutton.ToggleButton;

public class CloudPrinterFragment$$ViewBinder<T extends CloudPrinterFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);
    View view;
    view = finder.findOptionalView(source, R.id.setting_title_two_tv, null);
    target.settingTitleTv = finder.castView(view, R.id.setting_title_two_tv, "field 'settingTitleTv'");
    view = finder.findRequiredView(source, R.id.cloud_printer_toggle, "field 'cloudPrinterToggle'");
    target.cloudPrinterToggle = finder.castView(view, R.id.cloud_printer_toggle, "field 'cloudPrinterToggle'");
    // back_tv is optional; the listener and the stored reference are set only when the view
    // exists, so layouts without it still bind without error.
    view = finder.findOptionalView(source, R.id.back_tv, null);
    if (view != null) {
      unbinder.backTv = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
    }
    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CloudPrinterFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    /**
     * Null unless bind found back_tv; unbind checks it before clearing the listener.
     */
    View backTv;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      super.unbind(target);

      target.settingTitleTv = null;
      target.cloudPrinterToggle = null;

      if (backTv != null) backTv.setOnClickListener(null);
    }
  }
}
