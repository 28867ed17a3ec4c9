/*
 * Binds the printer-settings fragment's views and click handlers on top of the parent binder. Six
 * fields are assigned; settingTitleTv is optional and the other five are required. Four row views
 * each get a DebouncingOnClickListener that forwards to the single target.onClick, which switches
 * on the view id. Those row views are kept on the unbinder, so unbind can detach their listeners
 * after nulling the fields.
 */
package com.selriria.shopforce.fragment.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class PadPrinterSettingFragment$$ViewBinder<T extends PadPrinterSettingFragment> extends PermissionFragment$$ViewBinder<T> {

	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

		// Optional lookup: settingTitleTv is null when the layout has no setting_title view, which
		// init checks before setting its text.
		target.settingTitleTv = finder.castView(finder.findOptionalView(source, R.id.setting_title, null), R.id.setting_title, "field 'settingTitleTv'");
		target.printerConnectTv = finder.castView(finder.findRequiredView(source, R.id.printer_connect_tv, "field 'printerConnectTv'"), R.id.printer_connect_tv, "field 'printerConnectTv'");
		target.autoPrinterToggle = finder.castView(finder.findRequiredView(source, R.id.auto_printer_toggle, "field 'autoPrinterToggle'"), R.id.auto_printer_toggle, "field 'autoPrinterToggle'");
		target.ticketSizeTv = finder.castView(finder.findRequiredView(source, R.id.ticket_size_tv, "field 'ticketSizeTv'"), R.id.ticket_size_tv, "field 'ticketSizeTv'");
		target.exceptionLL = finder.castView(finder.findRequiredView(source, R.id.exception_ll, "field 'exceptionLL'"), R.id.exception_ll, "field 'exceptionLL'");
		target.normalLL = finder.castView(finder.findRequiredView(source, R.id.normal_ll, "field 'normalLL'"), R.id.normal_ll, "field 'normalLL'");

		View printerConnectLl;
		printerConnectLl = finder.findRequiredView(source, R.id.printer_connect_ll, "method 'onClick'");
        // The row view is kept on the unbinder because the local variable is gone once bind
        // returns, and unbind needs the view to remove the listener.
        unbinder.printerConnectLl = printerConnectLl;
		// ButterKnife's debouncing listener drops a click that follows another too closely, so a
		// fast double tap runs onClick once.
		printerConnectLl.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(android.view.View p0) {
				target.onClick(p0);
			}
		});
		View ticketSizeLl;
		ticketSizeLl = finder.findRequiredView(source, R.id.ticket_size_ll, "method 'onClick'");
        unbinder.ticketSizeLl = ticketSizeLl;
		ticketSizeLl.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(android.view.View p0) {
				target.onClick(p0);
			}
		});
		View printerNumSettingLl;
		printerNumSettingLl = finder.findRequiredView(source, R.id.printer_num_setting_ll, "method 'onClick'");
        unbinder.printerNumSettingLl = printerNumSettingLl;
		printerNumSettingLl.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(android.view.View p0) {
				target.onClick(p0);
			}
		});
		View cloudPrinterSettingLl;
		cloudPrinterSettingLl = finder.findRequiredView(source, R.id.cloud_printer_setting_ll, "method 'onClick'");
        unbinder.cloudPrinterSettingLl = cloudPrinterSettingLl;
		cloudPrinterSettingLl.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(android.view.View p0) {
				target.onClick(p0);
			}
		});

		return unbinder;
	}

	@Override protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder<T>(target);
	}

	/**
	 * Holds the four row views that have click listeners. Plain fields need no stored view because
	 * unbind just nulls them on the target.
	 */
	protected static class InnerUnbinder<T extends PadPrinterSettingFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {

		View printerConnectLl;
		View ticketSizeLl;
		View printerNumSettingLl;
		View cloudPrinterSettingLl;

		protected InnerUnbinder(T target) {
			super(target);
		}

		@Override protected void unbind(T target) {
			super.unbind(target);

			target.settingTitleTv = null;
			target.printerConnectTv = null;
			target.autoPrinterToggle = null;
			target.ticketSizeTv = null;
			target.exceptionLL = null;
			target.normalLL = null;

			// Removing the listeners drops the anonymous listeners, which hold the target
			// fragment, from views that may outlive the binding.
			printerConnectLl.setOnClickListener(null);
			ticketSizeLl.setOnClickListener(null);
			printerNumSettingLl.setOnClickListener(null);
			cloudPrinterSettingLl.setOnClickListener(null);
		}
	}
}
