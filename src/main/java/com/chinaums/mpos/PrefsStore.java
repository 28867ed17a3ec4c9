/*
 * Wraps the app's default SharedPreferences: screen size, swipe driver settings, device id, bill
 * merchant and terminal ids, order id, a stable IMEI/IMSI pair and the bound device list. onCreate
 * loads the preferences and must run before any static accessor, since they all read the shared
 * instance. Every write calls commit, so it is stored synchronously before returning. The device
 * list is kept as three comma-joined strings whose items line up by index, written by
 * saveDeviceInfoList and split back by getDeviceInfoList.
 */
package com.chinaums.mpos;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.chinaums.mpos.app.MyApplication;
import com.chinaums.mpos.model.DeviceInfo;
import com.chinaums.mpos.model.DriverInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;

public class PrefsStore implements Lifecycle {
	private SharedPreferences prefs;

	private static PrefsStore instance;

	private PrefsStore() {
	}

	public synchronized static PrefsStore getInstance() {
		if (instance == null) {
			instance = new PrefsStore();
		}
		return instance;
	}

	public static int getScreenWidth() {
		return instance.prefs.getInt(screenWidthKey, 0);
	}

	public static DriverInfo getDriverInfo() {
		DriverInfo driverInfo = new DriverInfo();
		// Unset values read as -1 for the id, "" for text and false for both flags; the flags are
		// stored as strings, and Boolean.valueOf accepts only "true", ignoring case.
		driverInfo.driverId = instance.prefs.getInt(driverIdKey, -1);
		driverInfo.driverName = instance.prefs.getString(driverNameKey, "");
		driverInfo.driverIdentifier = instance.prefs.getString(driverIdentifierKey, "");
		driverInfo.driverSupportPrinter = Boolean.valueOf(instance.prefs.getString(driverSupportPrinterKey, "false"));
		driverInfo.isSupportedRFID = Boolean.valueOf(instance.prefs.getString(driverSupportRfidKey, "false"));

		return driverInfo;
	}

	/**
	 * E.g. DeviceIds "A,B" with Binddates "d1,d2" and states "1,0" gives two entries. The other
	 * two strings must hold at least as many items as DeviceIds, or the index read fails. With
	 * nothing stored, each split yields one empty string, so one entry with empty fields comes
	 * back.
	 */
	public static List<DeviceInfo> getDeviceInfoList() {
		List<DeviceInfo> deviceInfos = new ArrayList<DeviceInfo>();
		String bindDates = instance.prefs.getString(bindDatesKey, "");
		String deviceIds = instance.prefs.getString(deviceIdsKey, "");
		String states = instance.prefs.getString(statesKey, "");
		String[] bindDatesAry = bindDates.split(",", -1);
		// Without the -1 limit, trailing empty ids are dropped, while the other two splits keep
		// empty fields so their items stay aligned.
		String[] deviceIdsAry = deviceIds.split(",");
		String[] statesAry = states.split(",", -1);

		for (int i = 0; i < deviceIdsAry.length; i++) {
			DeviceInfo deviceInfo = new DeviceInfo();
			deviceInfo.bindDate = bindDatesAry[i];
			deviceInfo.deviceId = deviceIdsAry[i];
			deviceInfo.state = statesAry[i];

			deviceInfos.add(deviceInfo);
		}

		return deviceInfos;
	}

	public static boolean isConnectedDevice() {
		return instance.prefs.getBoolean(connectedDeviceKey, false);
	}

	public static int getScreenHeight() {
		return instance.prefs.getInt(screenHeightKey, 0);
	}

	public static String getDeviceId() {
		return instance.prefs.getString(deviceIdKey, "");
	}

	public static void setScreenWidth(int width) {
		instance.prefs.edit().putInt(screenWidthKey, width).commit();
	}

	/**
	 * Also marks a device as connected, which isConnectedDevice then reports.
	 */
	public static void saveDriverInfo(int driverId, String driverName, String driverIdentifier,
			String driverSupportPrinter, String supportedRFID) {
		instance.prefs.edit().putInt(driverIdKey, driverId).putString(driverNameKey, driverName)
				.putString(driverIdentifierKey, driverIdentifier).putString(driverSupportPrinterKey, driverSupportPrinter)
				.putString(driverSupportRfidKey, supportedRFID).putBoolean(connectedDeviceKey, true).commit();
	}

	public static void setScreenHeight(int height) {
		instance.prefs.edit().putInt(screenHeightKey, height).commit();
	}
	public static void setDeviceId(String deviceId) {
		instance.prefs.edit().putString(deviceIdKey, deviceId).commit();
	}


	public static void setBillsMid(String mid) {
		instance.prefs.edit().putString(billsMidKey, mid).commit();
	}

	/**
	 * Generated once and kept: the stored value, else the device id from DeviceUtils, else 15
	 * random digits; the result is saved, so later calls return the same value.
	 */
	public static String getDeviceImei() {
		String imei = instance.prefs.getString(deviceImeiKey, "");

		if (StringUtils.isEmpty(imei)) {
			imei = DeviceUtils.getDeviceId(MyApplication.getAppContext());

			if (StringUtils.isEmpty(imei)) {
				imei = RandomStringUtils.randomNumeric(15);
			}

			instance.prefs.edit().putString(deviceImeiKey, imei).commit();
		}

		return imei;
	}

	/**
	 * Same fallback chain as the IMEI, using the subscriber id.
	 */
	public static String getDeviceImsi() {
		String imsi = instance.prefs.getString(deviceImsiKey, "");

		if (StringUtils.isEmpty(imsi)) {
			imsi = DeviceUtils.getSubscriberId(MyApplication.getAppContext());

			if (StringUtils.isEmpty(imsi)) {
				imsi = RandomStringUtils.randomNumeric(15);
			}

			instance.prefs.edit().putString(deviceImsiKey, imsi).commit();
		}

		return imsi;
	}

	public static void setBillsTid(String tid) {
		instance.prefs.edit().putString(billsTidKey, tid).commit();
	}

	/**
	 * Not cached; read from DeviceUtils on each call.
	 */
	public static String getDeviceSerial() {
		return DeviceUtils.getMacAddress(MyApplication.getAppContext());
	}

	@Override
	public void onCreate(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	@Override
	public void onDestroy() {
	}

	private static String driverIdKey = "DriverId";
	private static String deviceIdKey = "DeviceId";
	private static String driverNameKey = "DriverName";
	private static String driverIdentifierKey = "DriverIdentifier";
	private static String driverSupportPrinterKey = "DriverSupportPrinter";
	private static String driverSupportRfidKey = "DriverSupportRFID";
	private static String connectedDeviceKey = "connectedDevice";
	private static String deviceImeiKey = "DeviceImei";
	private static String deviceImsiKey = "DeviceImsi";
	private static String screenWidthKey = "screenWidth";
	private static String screenHeightKey = "screenHeight";
	private static String billsMidKey = "billsMID";
	private static String billsTidKey = "billsTID";
	private static String bindDatesKey = "Binddates";
	private static String deviceIdsKey = "DeviceIds";
	private static String statesKey = "states";
	private static String printStatusKey = "print_status";
	private static String merOrderIdKey = "merOrderId";
	
	public static void setMerOrderId(String id) {
		instance.prefs.edit().putString(merOrderIdKey, id).commit();
	}
	
	//Binddates, DeviceIds, states
	
	public static void saveDeviceInfoList(List<DeviceInfo> deviceInfoList) {
		String bindDates = "";
		String deviceIds = "";
		String states = "";

		for (DeviceInfo deviceInfo : deviceInfoList) {
			bindDates += deviceInfo.bindDate + ",";
			deviceIds += deviceInfo.deviceId + ",";
			states += deviceInfo.state + ",";
		}

		instance.prefs.edit().putString(bindDatesKey, stripTrailingComma(bindDates))
				.putString(deviceIdsKey, stripTrailingComma(deviceIds)).putString(statesKey, stripTrailingComma(states))
				.commit();
	}

	private static String stripTrailingComma(String s) {
		// Cuts at the last comma, removing the single trailing one added in the loop; empty stays
		// empty.
		return StringUtils.isNotEmpty(s) ? s.substring(0, s.lastIndexOf(",")) : s;
	}
}
