/*
 * Wraps the FastBle BleManager to connect to a Bluetooth LE device, find a characteristic that can
 * notify, and turn incoming data into text for a listener. After a connection succeeds, connect
 * stores the device and UUIDs in MyApplication, and openIndicate later reads them back from there.
 * A heartbeat Runnable checks the link and reconnects the stored device until removeHandler
 * cancels it. Decoded text and indicate failures go to the one ScanStateListener that was last
 * set.
 */
package com.selriria.shopforce.hardware.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.widget.Toast;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.fragment.settings.BluetoothConnectBean;
import com.selriria.shopforce.fragment.settings.BluetoothSettingFragment;
import com.selriria.shopforce.tools.WorkerHandler;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class BleManagerUtil {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static BleManagerUtil mInstance;
	/**
	 * Set by getNotifyService and read when the connection bean is built in connect.
	 */
	private UUID uuid_chara;
	private UUID uuid_service;
	private ScanStateListener scanStateListener;


	private BleManagerUtil() {

	}

	public static BleManagerUtil getInstance() {
		if (mInstance == null) {
			mInstance = new BleManagerUtil();
		}

		return mInstance;
	}


	/**
	 * When isShow is false, there is no progress dialog or toast, the state callback is not
	 * called, and the stored bean is not updated, so this path only reopens indication on the bean
	 * already stored.
	 */
	public void connect(BleDevice device, boolean isShow, BluetoothSettingFragment.BleConnectState bleConnectState) {

		BleManager.getInstance().connect(device, new BleGattCallback() {
			@Override
			public void onConnectFail(BleDevice bleDevice, BleException exception) {
				if (isShow) {
					CommPopup.dismissProgressDialog();
					Toast.makeText(BaseActivity.getForegroundActivity(), "连接失败", Toast.LENGTH_SHORT).show();
					if (bleConnectState!=null){
						bleConnectState.connectFail();
					}
				}
			}

			@Override
			public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
				if (isShow) {
					CommPopup.dismissProgressDialog();
					Toast.makeText(BaseActivity.getForegroundActivity(), "连接成功", Toast.LENGTH_SHORT).show();
					if (bleConnectState!=null){
						bleConnectState.connectSuccess(bleDevice);
					}
					getNotifyService(gatt);
					// If no characteristic can notify, this returns before the bean is stored and
					// before indication is scheduled.
					if (uuid_service == null || uuid_chara == null) {
						return;
					}
					MyApplication.getInstance().setBluetoothConnectBean(new BluetoothConnectBean(bleDevice, uuid_service.toString(), uuid_chara.toString()));
				}

				// Waits 500 ms on the worker thread before subscribing; openIndicate reads the
				// device from MyApplication, so a bean must already be stored.
				WorkerHandler.getInstance().postOnWorkThreadDelayed(new Runnable() {
					@Override
					public void run() {
						openIndicate();
					}
				}, 500);

			}

			@Override
			public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
				// Only a disconnect the app did not ask for starts the heartbeat. Removing any
				// pending run first keeps two heartbeat loops from running side by side; the first
				// check comes 10 s later.
				if (!isActiveDisConnected){
					//发送心跳测试
					WorkerHandler.getInstance().removeCallbacks(runnable);
					WorkerHandler.getInstance().postOnWorkThreadDelayed(runnable,1000*10);
				}
				KLog.d("mjh----->", "蓝牙断开连接    " + isActiveDisConnected +"    " +status);
			}

			@Override
			public void onStartConnect() {
				if (isShow) {
					CommPopup.showProgressDialog(BaseActivity.getForegroundActivity());
				}

			}
		});
	}


	public void disConnectAll() {
		BleManager.getInstance().disconnectAllDevice();
		BleManager.getInstance().destroy();
	}


	/**
	 * Looks at every characteristic of every service, so the last one with the notify bit wins. If
	 * none has the bit, both UUID fields keep their earlier values.
	 */
	public void getNotifyService(BluetoothGatt gatt) {
		for (BluetoothGattService service : gatt.getServices()) {
			for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
				if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
					uuid_chara = characteristic.getUuid();
					uuid_service = service.getUuid();
				}
			}
		}

	}


	/**
	 * Returns false when no device was ever stored; otherwise it asks BleManager about that
	 * device.
	 */
	public boolean isConnect() {
		BluetoothConnectBean bluetoothConnectBean = MyApplication.getInstance().getBluetoothConnectBean();
		if (bluetoothConnectBean != null) {
			BleDevice bleDevice = bluetoothConnectBean.getBleDevice();

			return BleManager.getInstance().isConnected(bleDevice);
		}


		return false;
	}


	/**
	 * Subscribes to indications on the device, service and characteristic stored in MyApplication.
	 */
	public void openIndicate() {
		BleManager.getInstance().indicate(MyApplication.getInstance().getBluetoothConnectBean().getBleDevice(), MyApplication.getInstance().getBluetoothConnectBean().getUuid_service(), MyApplication.getInstance().getBluetoothConnectBean().getUuid_characteristic(), new BleIndicateCallback() {
			@Override
			public void onIndicateSuccess() {

			}

			@Override
			public void onIndicateFailure(BleException exception) {
				if (scanStateListener!=null){
					scanStateListener.OnScanFail();
				}
			}

			@Override
			public void onCharacteristicChanged(byte[] data) {
				try {
					KLog.d("mjh----->", new String(data, "UTF-8") + "有没有换行符");

					if (scanStateListener!=null){
						// Removes every CR and LF, so a payload such as "123\r\n" reaches the
						// listener as "123".
						scanStateListener.OnscanSuccess(new String(data, "UTF-8").replace("\r","").replace("\n",""));
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					if (scanStateListener!=null){
						scanStateListener.OnScanFail();
					}
				}
			}
		});

	}


	/**
	 * Heartbeat: if the stored device is not connected, it reconnects without any UI, then posts
	 * itself again every 50 s until removeHandler runs.
	 */
	Runnable runnable  = new Runnable() {
		@Override
		public void run() {
			KLog.d("mjh----->", "蓝牙状态心跳");
			if (!BleManager.getInstance().isConnected(MyApplication.getInstance().getBluetoothConnectBean().getBleDevice())){
				connect(MyApplication.getInstance().getBluetoothConnectBean().getBleDevice(),false,null);
			}

            //发送心跳测试
            WorkerHandler.getInstance().postOnWorkThreadDelayed(runnable,1000*50);
		}
	};



	/**
	 * Stops the heartbeat loop by removing its pending posts from the worker handler.
	 */
	public void removeHandler(){
		WorkerHandler.getInstance().removeCallbacks(runnable);
	}


	public void setScanStateListener(ScanStateListener scanStateListener) {
		this.scanStateListener = scanStateListener;
	}

	/**
	 * Receives the decoded text from the device, or a failure from indication or decoding.
	 */
	public interface ScanStateListener {
		void OnscanSuccess(String result);

		void OnScanFail();
	}
}
