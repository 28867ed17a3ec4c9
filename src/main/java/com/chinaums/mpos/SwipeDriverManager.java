/*
 * Chooses and caches the card-swipe driver. When DeviceUtils reports the UPOS app as installed,
 * one UFramework driver is created on first use, saved to PrefsStore with printer and RFID
 * support, and reused. Otherwise the saved driver settings are read on every call. If they equal
 * the cached info, the cached driver is kept; else the old driver's Bluetooth is stopped and a new
 * driver is built from the saved id.
 */
package com.chinaums.mpos;

import android.content.Context;

import com.chinaums.mpos.app.MyApplication;
import com.chinaums.mpos.model.DriverInfo;
import com.chinaums.umsswipe.api.UMSSwipeBasic;
import com.chinaums.umsswipe.drivers.UmsSwipeDriverFactory;

public class SwipeDriverManager implements Lifecycle {
	private static SwipeDriverManager instance;

	private SwipeDriverManager() {
	}

	public synchronized static SwipeDriverManager getInstance() {
		if (instance == null) {
			instance = new SwipeDriverManager();
		}
		return instance;
	}

	/**
	 * @category 描述：当前刷卡sdk驱动
	 */
	private static DriverInfo currentDriverInfo;

	public static DriverInfo getDriverInfo() {
		if (DeviceUtils.checkUposInstalled(MyApplication.getAppContext(), true)) {
			// 之前没有赋值，给默认赋值，且唯一
			if (currentDriverInfo == null) {
				// 给当前当前设备驱动赋值
				currentDriverInfo = new DriverInfo();
				currentDriverInfo.driverId = UmsSwipeDriverFactory.UFramework;
				currentDriverInfo.driverName = "";
				currentDriverInfo.driverIdentifier = "";
				// Saving through PrefsStore.saveDriverInfo also marks the device as connected.
				currentDriverInfo.driver = UmsSwipeDriverFactory.newDriverInstance(currentDriverInfo.driverId,
						MyApplication.getAppContext());
				PrefsStore.saveDriverInfo(currentDriverInfo.driverId, currentDriverInfo.driverName,
						currentDriverInfo.driverIdentifier, "true", "true");
			}
			return currentDriverInfo;
		} else {
			/**
			 * @desc 兼容其它设备：从本地存储读取驱动信息
			 */
			DriverInfo driverInfo = PrefsStore.getDriverInfo();
			/**
			 * @desc 切换驱动时，先关闭前一个驱动的蓝牙
			 */
			if (currentDriverInfo != null) {
				/**
				 * @desc 同一个sdk驱动 不用切换，直接返回之前存在的
				 */
				if (currentDriverInfo.equals(driverInfo)) {
					return currentDriverInfo;
				}
				UMSSwipeBasic umsSwipeBasic = currentDriverInfo.driver;

				if (umsSwipeBasic != null) {
					umsSwipeBasic.stopBluetooth();
				}
			}
			// The new info comes fresh from PrefsStore, so a driver object is created here each
			// time the saved setting differs from the cache.
			currentDriverInfo = driverInfo;
			MposLog.debug("curDriverInfo.driverId=" + currentDriverInfo.driverId);
			currentDriverInfo.driver = UmsSwipeDriverFactory.newDriverInstance(currentDriverInfo.driverId, MyApplication.getAppContext());
			return currentDriverInfo;
		}
	}

	/**
	 * Replaces the cache without stopping the previous driver's Bluetooth.
	 */
	public static void setCurrentDriverInfo(DriverInfo cur) {
		currentDriverInfo = cur;
	}

	@Override
	public void onCreate(Context context) {
	}

	@Override
	public void onDestroy() {
	}
}
