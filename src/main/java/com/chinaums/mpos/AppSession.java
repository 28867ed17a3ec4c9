/*
 * Process-wide holder for the logged-in session: user, merchant, device list, sign remarks, serial
 * number and the last input that MessagePacker puts into each request header. State lives in one
 * lazily created instance, and most static accessors read that instance field directly, so
 * getInstance must have run before them. Getters for user, merchant, devices and remarks return
 * fresh empty objects instead of null, while the merchant and device setters also write through to
 * PrefsStore.
 */
package com.chinaums.mpos;

import android.content.Context;

import com.chinaums.mpos.model.DeviceInfo;
import com.chinaums.mpos.model.MerchantInfo;
import com.chinaums.mpos.model.SignRemarkInfo;
import com.chinaums.mpos.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class AppSession implements Lifecycle {
	private String serialNumber;
	private String sessionKey;

	private List<SignRemarkInfo> signRemarks;
	private List<DeviceInfo> deviceInfos;
	private MerchantInfo merchantInfo;
	private UserInfo userInfo;
	private String lastInput = "";

	private static AppSession instance;

	private AppSession() {
	}

	public synchronized static AppSession getInstance() {
		if (instance == null) {
			instance = new AppSession();
		}
		return instance;
	}

	/**
	 * Clears login state, so isLoggedIn turns false; serialNumber and signRemarks are kept, and
	 * the context argument is not used.
	 */
	public static void reset(Context context) {

		instance.lastInput = "";
		instance.userInfo = null;
		instance.sessionKey = "";
		instance.deviceInfos = null;
		instance.merchantInfo = null;

	}

	public static UserInfo getUserInfo() {
		return instance.userInfo == null ? new UserInfo() : getInstance().userInfo;
	}

	/**
	 * merchantInfo must be non-null, since its ids are copied into PrefsStore straight away.
	 */
	public static void setMerchantInfo(MerchantInfo merchantInfo) {
		instance.merchantInfo = merchantInfo;
		PrefsStore.getInstance().setBillsMid(merchantInfo.merchantId);
		PrefsStore.getInstance().setBillsTid(merchantInfo.termId);
	}

	public static void setLastInput(String input) {
		getInstance().lastInput = input;
	}

	public static String getSerialNumber() {
		return getInstance().serialNumber;
	}

	/**
	 * Returns an empty list until setDeviceInfos has stored one in this process; after that every
	 * call reloads the list from PrefsStore, so edits to a returned list are not kept.
	 */
	public static List<DeviceInfo> getDeviceInfos() {
		if (instance.deviceInfos == null) {
			return new ArrayList<DeviceInfo>();
		}
		// 从本地存储重新读取设备列表
		instance.deviceInfos = PrefsStore.getDeviceInfoList();
		return PrefsStore.getDeviceInfoList();
	}

	public static void setDeviceInfos(List<DeviceInfo> deviceInfos) {
		instance.deviceInfos = deviceInfos;
		PrefsStore.saveDeviceInfoList(deviceInfos);
	}

	public static void setSerialNumber(String serialNumber) {
		getInstance().serialNumber = serialNumber;
	}

	public static List<SignRemarkInfo> getSignRemarks() {
		return instance.signRemarks == null ? new ArrayList<SignRemarkInfo>() : instance.signRemarks;
	}

	public static void setSignRemarks(List<SignRemarkInfo> signRemarks) {
		// Passing the list already held is a no-op; clearing first would empty both, since they
		// are the same object.
		if (signRemarks != null && signRemarks == instance.signRemarks) {
			return;
		}
		// Copies into an owned list, so later changes to the caller's list do not reach the
		// session; null or empty input leaves it empty.
		if (instance.signRemarks == null) {
			instance.signRemarks = new ArrayList<SignRemarkInfo>();
		} else {
			instance.signRemarks.clear();
		}

		if (signRemarks != null && signRemarks.size() != 0) {
			instance.signRemarks.addAll(signRemarks);
		}
	}

	/**
	 * Login is judged only by userInfo being set, which MessagePacker uses to pick cached or
	 * freshly derived keys.
	 */
	public static boolean isLoggedIn() {
		return instance.userInfo != null;
	}

	public static String getLastInput() {
		return getInstance().lastInput;
	}

	public static MerchantInfo getMerchantInfo() {
		return instance.merchantInfo == null ? new MerchantInfo() : instance.merchantInfo;
	}

	/**
	 * Before login a fixed fallback id is returned instead of null.
	 */
	public static String getUserSysId() {
		return instance.userInfo == null ? "PLUG00000001" : instance.userInfo.usrsysid;
	}

	@Override
	public void onCreate(Context context) {

	}

	@Override
	public void onDestroy() {
	}
}
