/*
 * Callbacks for a print job's lifecycle, plus a default implementation that shows a progress
 * dialog, toasts the outcome and offers a retry after BluetoothNotOpenException.
 * NTPrinterManager.print calls onStart and setPrintable first, and the runnable later posts
 * onFinish or onError to the main thread.
 */
package com.selriria.shopforce.hardware.printer;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.hardware.printer.exception.BluetoothNotOpenException;
import com.selriria.shopforce.hardware.printer.exception.PrinterCannotConnectException;
import com.selriria.shopforce.hardware.printer.exception.PrinterLostConnectionException;
import com.selriria.shopforce.hardware.printer.exception.PrinterNotSetupException;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;

import java.lang.ref.WeakReference;

public interface PrintStateListener {
	public void onStart();

	public void onFinish();

	public void onError(Throwable error);

	public void setPrintable(NTPrintable printable);
	
	public static class SimplePrinterStateListener implements PrintStateListener {
		/**
		 * Weak reference to the activity. onStart checks it for null, but onError passes get() to
		 * the popup as is.
		 */
		private WeakReference<Activity> mActivity;
		private NTPrintable printable;
		
		public SimplePrinterStateListener(Activity activity) {
			this.mActivity = new WeakReference<>(activity);
		}
		@Override
		public void onStart() {
			if (mActivity.get() != null) {
				CommPopup.showProgressDialog(mActivity.get());
			}
		}

		@Override
		public void onFinish() {
			// The success toast comes from onFinishPrint, which subclasses can override, before
			// the dialog is dismissed.
			onFinishPrint();
			CommPopup.dismissProgressDialog();
		}

		@Override
		public void onError(Throwable error) {
			CommPopup.dismissProgressDialog();
			KLog.d("打印出错  ", error);
			// Only this error offers a retry. Confirming resubmits the same printable with this
			// listener, so progress and results are reported again through this object.
			if (error instanceof BluetoothNotOpenException) {
				Confirm confirm = new Confirm() {
					@Override
					public void confirmBtnCallback(View view) {
						NTPrinterManager.getInstance().print(printable, SimplePrinterStateListener.this);
					}
				};
				String message = MyApplication.getInstance().getString(R.string.print_printer_bluetooth_opening);
				CommPopup.suitablePopup(mActivity.get(), message, true, confirm);
			} else if (error instanceof PrinterCannotConnectException) {
				Toast.makeText(MyApplication.getInstance(), R.string.print_printer_can_not_connect_prompt,
						Toast.LENGTH_SHORT).show();
			} else if (error instanceof PrinterLostConnectionException) {
				Toast.makeText(MyApplication.getInstance(), R.string.print_printer_lose_connection,
						Toast.LENGTH_SHORT).show();
			} else if (error instanceof PrinterNotSetupException) {
				Toast.makeText(MyApplication.getInstance(), R.string.print_printer_not_setting,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(MyApplication.getInstance(), R.string.print_failed_prompt,
						Toast.LENGTH_SHORT).show();
			}
		}

		public void onFinishPrint() {
			Toast.makeText(MyApplication.getInstance(), R.string.printer_success, Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void setPrintable(NTPrintable printable) {
			// Kept so the Bluetooth retry can resend the same printable.
			this.printable = printable;
		}
	}
}
