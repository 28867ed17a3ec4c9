/*
 * Connects the selected card reader over Bluetooth, asks it for its KSN and returns a success
 * bundle holding the reader's deviceId. When no reader type is chosen, or the reader disconnects,
 * a confirm dialog either opens the device settings page or returns a cancel result. The swipe
 * delegate is set before the connection is started, so its connect, KSN and disconnect callbacks
 * are in place when the driver starts reporting.
 */
package com.chinaums.mpos.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinaums.dnyfrgm.base.BaseFragment;
import com.chinaums.dnyfrgm.fw.PageSwitcherConst;
import com.chinaums.mpos.DialogHelper;
import com.chinaums.mpos.R;
import com.chinaums.mpos.SwipeDriverManager;
import com.chinaums.mpos.app.MyApplication;
import com.chinaums.mpos.model.DriverInfo;
import com.chinaums.umsswipe.drivers.UMSSwipeDelegateAdaptor;

import java.util.Hashtable;

/**
 * 获取设备id
 */
public class GetDeviceIdFragment extends BaseFragment {
	@Override
	protected String getTitle() {
		return "";
	}
	
	@Override
	protected void initView(View view) {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The connect-and-read flow starts each time the hosting activity is created. No user
		// action is needed.
		changeActivityAppearance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.umsmpospi_fragment_default, container, false);

		return view;
	}

	/**
	 * 连接刷卡器并读取设备id。
	 */
	private void changeActivityAppearance() {

		final DriverInfo driverInfo = SwipeDriverManager.getDriverInfo();
		// A negative driverId means no reader type has been selected yet. The dialog asks for one
		// and no connection is attempted.
		if (driverInfo.driverId < 0) {
			showSetupDialog(R.string.umsmpospi_selectMachineType);
			return;
		} else {
			driverInfo.driver.setUMSSwipeDelegate(new UMSSwipeDelegateAdaptor() {

				@Override
				public void onReturnKsn(Hashtable<String, String> info) {
					// The loading dialog shown before startBluetooth is closed here on success,
					// and in onDeviceDisconnected on failure.
					DialogHelper.dismissLoading();

					Bundle bundle = new Bundle();
					bundle.putString("resultStatus", "success");
					// The value comes from the "deviceId" key of the driver's table. If that key
					// is absent, the bundle holds null.
					bundle.putString("deviceId", info.get("deviceId"));

					returnPayResult(bundle);
				}

				@Override
				public void onDeviceConnected() {
					// Connecting does not by itself return an id. The KSN request is sent only
					// after the connection is reported, and its reply arrives in onReturnKsn.
					driverInfo.driver.getKsn();
				}

				@Override
				public void onDeviceDisconnected() {
					DialogHelper.dismissLoading();
					showSetupDialog(R.string.umsmpospi_connectedSwipeMachineFail);
				}
			});
			showLoading(MyApplication
							.getStringResource(R.string.umsmpospi_machineConnecting),
					false, getPageName());
			driverInfo.driver.startBluetooth(driverInfo.driverName, driverInfo.driverIdentifier);
		}
	}

	private void showSetupDialog(int resId) {

		showConfirmDialog(MyApplication.getStringResource(resId),
				MyApplication.getStringResource(R.string.umsmpospi_setup),
				MyApplication.getStringResource(R.string.umsmpospi_cancel),
				new Runnable() {
					@Override
					public void run() {
						// The shared arguments bundle is tagged with PLUGIN_TYPE "getDeviceId"
						// before the device settings page is opened with it.
						arguments.putString("PLUGIN_TYPE", "getDeviceId");
						openPage("page_device_setting", arguments,
								PageSwitcherConst.AnimType.NONE);
					}
				}, new Runnable() {
					@Override
					public void run() {
						// Cancelling returns a "cancel" status with a localized message instead of
						// a deviceId.
						Bundle bundle = new Bundle();
						bundle.putString("resultStatus", "cancel");
						bundle.putString("resultInfo",
								MyApplication.getStringResource(R.string.umsmpospi_oper_cancel));

						returnPayResult(bundle);
					}
				}, getPageName());
	}
}
