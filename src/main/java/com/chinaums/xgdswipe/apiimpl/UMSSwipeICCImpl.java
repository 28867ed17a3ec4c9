/*
 * Adapts the UMSSwipeICC4U card-reader API to a service engine reached through a bound Android
 * service, and runs as a single shared instance. The constructor starts the bind. startBluetooth
 * then calls into the engine and keeps handles for the printer, two card readers, their CPU-card
 * handlers and the EMV handler; on success it stores the posId in XGDApp.connectedPosId, which
 * isDeviceReady checks before most other calls run. checkCard hands its arguments to a
 * BatteryReceiver. startCardTransaction takes the same three arguments, validates the settings,
 * derives encrypted data and starts card searches whose listener objects are built with this
 * instance; package-private methods such as buildIcData, saveReversalData and confirmPan are not
 * called inside this class and stay open to those objects. Results collect in resultTable and
 * reach the static delegate mostly as Runnables posted to the main looper, or through SwipeUtil
 * notify helpers.
 */
package com.chinaums.xgdswipe.apiimpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.chinaums.umsswipe.api.UMSSwipeBasic;
import com.chinaums.umsswipe.api.UMSSwipeBasicDelegate;
import com.chinaums.umsswipe.api.UMSSwipeICC4U;
import com.chinaums.umsswipe.api.UMSSwipeICCDelegate;
import com.chinaums.xgdswipe.printapi.OnBitmapListener;
import com.chinaums.xgdswipe.printapi.PrinterAPI;
import com.chinaums.xgdswipe.util.AppLog;
import com.chinaums.xgdswipe.util.EmvParamParser;
import com.chinaums.xgdswipe.util.HexUtil;
import com.chinaums.xgdswipe.util.ParamKeys;
import com.chinaums.xgdswipe.util.RidListUtil;
import com.chinaums.xgdswipe.util.SwipeDataStore;
import com.chinaums.xgdswipe.util.SwipeUtil;
import com.chinaums.xgdswipe.util.XGDApp;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class UMSSwipeICCImpl implements UMSSwipeICC4U {
	
	/**
	 * Single shared instance created by getInstance. appContext and the service bind come from the
	 * first caller's Context only; later contexts are ignored.
	 */
	private static UMSSwipeICCImpl instance = null;
	private final String logTag = "UMSSwipeICCImpl";
	
	private Context appContext;
	/**
	 * Every device call goes through this engine. The constructor leaves it null, so it must be
	 * assigned before startBluetooth or any other device call runs; a null engine makes those
	 * calls throw NullPointerException, which most methods pass to handleException.
	 */
	com.dorsaza.upos.uapi.engine.a serviceEngine;
	private Bundle devBundle = null;
	/**
	 * Lives in the app's files directory. While its file exists, startCardTransaction treats the
	 * previous transaction as unconfirmed and reports it again instead of starting a new one;
	 * confirmTransaction deletes it.
	 */
	SwipeDataStore tempFileStore;

	PrinterAPI mPrinterApi;
	WebView webView;
	/**
	 * Sizes passed both to the printer template and to the hidden WebView used to render receipt
	 * pages, so the two stay the same size.
	 */
	private int bitmapWidth = 384;
	private int bitmapHeight = 600;
	
	/**
	 * 临时保存类型
	 */
	UMSSwipeBasic.TransactionType transactionType;
	/**
	 * Card-transaction options saved by startCardTransaction, so the callback objects that receive
	 * this instance can read them later in the same transaction.
	 */
	UMSSwipeBasic.PbocOption pbocOption;
	/**
	 * Taken from the "pinPadType" setting in startCardTransaction, with 0 when the setting is
	 * missing, and reused by requestPIN to set the pin pad up again with the same value.
	 */
	int pinPadType = 0;
	
	/**
	 * Static, so it is shared by every caller of this singleton. While it is null, isDeviceReady
	 * returns false and most public operations return without doing anything.
	 */
	static UMSSwipeICCDelegate swipeDelegate = null;
	com.dorsaza.upos.uapi.device.pinpad.c pinPad = null; 
	/**
	 * 登录失败计数
	 */
	private int loginFailCount = 0;
	
	/**
	 * Passed to bindService in the constructor and built with this instance.
	 */
	private ServiceConnection serviceConnection = new PosServiceConnection(this);
	

	/**
	 * Empty until the first startBluetooth result arrives. It is set to "true" only for result 0;
	 * result 2 still counts as connected but leaves "false". getDeviceInfo reports it as both
	 * isAIDLoaded and isRIDLoaded.
	 */
	private static String bluetoothLoginStatus = "";

	/**
	 * rfCardReader is requested from the engine with argument 7 and iccCardReader with argument 1,
	 * in startBluetooth; powerOnIcc and startCardTransaction may request the argument-1 reader
	 * again.
	 */
	com.dorsaza.upos.uapi.device.reader.icc.a rfCardReader;
	com.dorsaza.upos.uapi.device.reader.icc.a iccCardReader;

	/**
	 * Each handler is built from the matching reader by serviceEngine.a(reader). sendApdu and
	 * powerOffIcc use cpuCardHandler.
	 */
	com.dorsaza.upos.uapi.card.cpu.c cpuCardHandler;
	private com.dorsaza.upos.uapi.card.cpu.c rfCpuCardHandler;

	com.dorsaza.upos.uapi.device.printer.b printer;

	/**
	 * 上电卡类型
	 */
	private UMSSwipeBasic.ICCardType iccCardType;

	/**
	 * Set only in startBluetooth. The AID and RID update methods check it for null before use,
	 * while buildIcData and sendOnlineProcessResult call it directly.
	 */
	com.dorsaza.upos.uapi.emv.e emvHandler;

	/**
	 * Search callback used only by powerOnIcc. Card searches during a transaction use
	 * rfSearchListener, iccSearchListener and magCardListener instead.
	 */
	com.dorsaza.upos.uapi.device.reader.icc.b iccCardListener = new PowerOnIccCallback(this);

	/**
	 * State for one transaction. startCardTransaction overwrites it, and buildIcData reads it back
	 * to build the track-2 payload.
	 */
	String orderId = "", orderIdHex = "";
	String trackRandom = "";
	String merchantInfo = "";
	String transTime = ""; // 终端时间
	String defaultDeviceSn = "012345678912345";
	String defaultDeviceNo = "123456789123456";
	String defaultTerminalId = "12345678";
	/**
	 * Filled from the pin pad bundle keys TKKSN, ICKSN and PINKSN in startCardTransaction.
	 * buildIcData uses trackKsn and pbocKsn, and mobileData is derived with pinKsn.
	 */
	String trackKsn = "";
	String pbocKsn = "";
	String pinKsn = "";
	/**
	 * deviceId prefers the device_id entry and falls back to sn. deviceIdSuffix holds its last 12
	 * characters, which go into mobileData, while the full deviceId goes into the track-2 payload.
	 */
	String deviceId = "", deviceIdSuffix = "";
	/**
	 * Holds the plain concatenation first, then is replaced by the string pinPad returns for it.
	 */
	String mobileData = "";
	boolean pinEnabled = false; // 是否输入pin
	/**
	 * True unless the isNeedPIN setting equals "false" in any letter case, so a missing setting
	 * also means true.
	 */
	boolean isNeedPin = true; // 是否需要输入pin
	/**
	 * Kept in hundredths: requestPIN divides it by 100 for display, so 1234 is shown as "12.34". A
	 * GET_TRACK2 transaction does not parse it, so the previous value stays.
	 */
	int amount = 0; // 金额
	/**
	 * Static counter for how many times an unconfirmed transaction has been reported again;
	 * startCardTransaction raises it and confirmTransaction resets it to 1.
	 */
	private static int retryCount = 1;
	/**
	 * Collects the transaction output such as orderId, authData, deviceId, KSNs, icData and PAN.
	 * checkCard and confirmTransaction clear it, and it is passed to the delegate when a check
	 * fails.
	 */
	Hashtable<String, String> resultTable = new Hashtable<String, String>();

	/**
	 * Each callback object receives this instance so it can reach the fields and package-private
	 * methods here.
	 */
	com.dorsaza.upos.uapi.device.reader.icc.b rfSearchListener = new RfCardCallback(this);
	com.dorsaza.upos.uapi.device.reader.icc.b iccSearchListener = new IcCardCallback(this);
	com.dorsaza.upos.uapi.device.cashbox.c cashBoxListener = new CashboxCallback(this);
	com.dorsaza.upos.uapi.emv.f emvListener = new EmvEventHandler(this);
	
	/**
	 * The constructor does no device work itself. It binds the service, prepares the printer
	 * template and opens the temp-file store; other calls need serviceEngine to be set first.
	 */
	private UMSSwipeICCImpl(Context context) {
		appContext = context;
		// Always true at this point, because serviceEngine has no initializer, so the bind runs on
		// every construction.
		if (serviceEngine == null) {
			Intent service = new Intent("com.dorsaza.upos.uservice");
			// A service intent must name its package since API 21: the terminal's U-POS package.
			service.setPackage("com.dorsaza.upos.uapi");
			// bindService returns before the connection exists, so serviceEngine is not usable
			// when the constructor finishes.
			context.bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
		}
		mPrinterApi = PrinterTemplateImpl.getInstance(bitmapWidth,bitmapHeight); // 打印模版接口
		tempFileStore = new SwipeDataStore(context.getFilesDir());
	}

	/**
	 * synchronized so that two threads cannot both see null and build two instances, each with its
	 * own service bind.
	 */
	public static synchronized UMSSwipeICC4U getInstance(Context context) {
		if (instance == null) {
			instance = new UMSSwipeICCImpl(context);
		}
		return instance;
	}

	@Override
	public void startBluetooth(String sdk_ID,String posId) {
		
		// Without a delegate no result could be reported, so the connection attempt is skipped
		// entirely.
		if (swipeDelegate == null) {
			return;
		}
		
		try {
			// A missing or empty posId falls back to "90000000", and that value is what ends up in
			// XGDApp.connectedPosId.
			if (posId == null || "".equals(posId)) {
				posId = "90000000";
			}

			Bundle bundle = new Bundle();
			// The engine call gets a bundle with workMode 1 plus the posId; its int result selects
			// the branch below: 0 or 2 means connected, 1 means retry, and anything else is
			// reported as disconnected.
			bundle.putInt("workMode", 1);
			int result = serviceEngine.a(bundle, posId);
			AppLog.logDebug(logTag, "登录结果 result = " + result);
			
			// Device handles are fetched only after the engine call, so they exist before any
			// connected notice is posted.
			if (serviceEngine != null) {
				try {
					// A RemoteException here returns before any status is reported, which leaves
					// bluetoothLoginStatus and XGDApp.connectedPosId unchanged.
					printer = serviceEngine.e();
					AppLog.logDebug(logTag, "printer = {}:" + printer);
					iccCardReader = serviceEngine.b(1);
					rfCardReader = serviceEngine.b(7);
					AppLog.logDebug(logTag, "iccCardReader1 = " + iccCardReader + ", iccCardReader2 = " + rfCardReader);
					cpuCardHandler = serviceEngine.a(iccCardReader);
					rfCpuCardHandler = serviceEngine.a(rfCardReader);
					AppLog.logDebug(logTag, "cpuCardHandler1 = " + cpuCardHandler + ", cpuCardHandler2 = " + rfCpuCardHandler);
					emvHandler = serviceEngine.j();
				} catch (RemoteException e) {
					AppLog.logError(logTag, e.toString(), e);
					return;
				}
			}

			// Only 0 gives "true" here, even though 2 is also treated as connected just below.
			bluetoothLoginStatus = (result == 0)? "true" : "false";
			// Both 0 and 2 clear the failure count, so a later run of result 1 starts counting
			// from zero again.
			if (result == 0 || result == 2) {
				
				// XGDApp.connectedPosId is the flag checked by isDeviceReady and isDevicePresent, and it
				// holds the posId while connected.
				XGDApp.connectedPosId = posId;
				loginFailCount = 0;
				new Handler(Looper.getMainLooper())
						.post(new DeviceConnectedTask(this));
				
			} else if (result == 1) {
				// Result 1 counts up across attempts; each attempt after the first comes through
				// the recursive call below.
				loginFailCount++;
				AppLog.logDebug(logTag, " 登录失败次数 result = " + loginFailCount);
				// The check runs after the increment, so the eleventh result 1 in a row posts
				// LoginFailedTask and resets the count; up to ten recursive retries happen before
				// that.
				if (loginFailCount > 10) {
					
					loginFailCount = 0;
					new Handler(Looper.getMainLooper())
							.post(new LoginFailedTask(this));
					return;
				}
				
				// stopAll 1 keeps XGDApp.connectedPosId and skips the disconnect notice, so a retry is not
				// reported as a disconnect.
				stopBluetooth(1);
				// The retry passes a null sdk_ID but keeps the resolved posId, so the "90000000"
				// default is never applied twice.
				startBluetooth(null, posId);
				
			} else {
				
				// Any other code, for example 3, posts the disconnected task but leaves
				// XGDApp.connectedPosId as it was.
				new Handler(Looper.getMainLooper())
						.post(new DeviceDisconnectedTask(this));
				
			}
			
		} catch (RemoteException | NullPointerException e1) {
			handleException(e1);
		}
	}

	@Override
	public void stopBluetooth() {
		stopBluetooth(0);		
	}

	/**
	 * stopAll 0 also clears XGDApp.connectedPosId and posts DisconnectNotifyTask; any other value
	 * only calls serviceEngine.a(). If serviceEngine is null, nothing happens at all.
	 */
	public void stopBluetooth(int stopAll) {
		try {
			if (serviceEngine != null) {
				serviceEngine.a();
				if (stopAll == 0) {
					XGDApp.connectedPosId = null;
					new Handler(Looper.getMainLooper())
							.post(new DisconnectNotifyTask(this));
				}
			}		 
		} catch (RemoteException e) {
			handleException(e);
		}
	}

	@Override
	public void startAudio() {

	}

	@Override
	public void stopAudio() {

	}

	// 检查设备是否已连接，未连接时通知代理
	private boolean isDeviceReady() {
		// Used as the guard at the start of most public calls. A null delegate gives a silent
		// false; a missing connection also posts DeviceNotConnectedTask so the delegate hears why.
		if (swipeDelegate == null) {
			return false;
		}
		if (XGDApp.connectedPosId == null) {
			AppLog.logErrorMessage(logTag, "设备未连接");
			new Handler(Looper.getMainLooper()).post(new DeviceNotConnectedTask(this));
			return false;
		}
		return true;
	}

	@Override
	public void checkDevice() {
		
		// Whether the device is connected is judged only from XGDApp.connectedPosId; the engine is
		// not called here.
		if (!isDeviceReady()) {
			return;
		}
		
		AppLog.logErrorMessage(logTag, "设备已连接");
		new Handler(Looper.getMainLooper()).post(new CheckDeviceSuccessTask(
				this));
	}

	@Override
	public void getDeviceInfo() {
		if (!isDeviceReady()) {
			return;
		}
		
		try {
			// The result replaces the shared devBundle field, which getKsn, authenticateDevice and
			// getApiVersion also overwrite.
			devBundle = serviceEngine.b();
			if (devBundle != null) {
				Hashtable<String, String> res = new Hashtable<String, String>();

				res.put("manufacturer", devBundle.getString("vendor", ""));
				res.put("model", devBundle.getString("model", ""));
				res.put("os_ver", devBundle.getString("os_ver", ""));
				res.put("service_ver", devBundle.getString("service_ver", ""));
				res.put("sn", devBundle.getString("sn", ""));
				String devId;
				// Bundle.getString with a default returns "" when the key is missing, so the
				// non-empty test is what decides: device_id is used when present, otherwise sn.
				if (devBundle.getString("device_id", "") != null && !"".equals(devBundle.getString("device_id", ""))) {
					AppLog.logDebug(logTag, "deviceid 用DEVICE_ID");
					devId = devBundle.getString("device_id", "");
				} else {
					AppLog.logDebug(logTag, "deviceid 用COMMOM_SN");
					devId = devBundle.getString("sn", "");
				}
				res.put("deviceId", devId);
				
				// From here on, the version, battery and capability values are fixed literals and
				// are not read from the device bundle.
				res.put("bootLoaderVersion", "V51BR000151203003");
				res.put("firmwareVersion", "V51CR00S151214004");
				res.put("hardwareVersion", "V51CR00S151214004");
		
				res.put("batteryLevel", "3");
				res.put("isCharging", "true");
				res.put("isUsbConnected", "false");
		
				res.put("isSupportedTrack1", "true");
				res.put("isSupportedTrack2", "true");
				res.put("isSupportedTrack3", "true");
		
				res.put("isOldDevice", "false"); // 是否为旧设备
		
				res.put("isSupportedPINPad", "true");
				res.put("isSupportedBluetooth", "true");
				res.put("isSupportedLCD", "true");
				res.put("isSupportedContactless", "false");
				res.put("isSupportedIC", "true");
				res.put("isSupportedPrinter", "true");
		
				// Both flags mirror bluetoothLoginStatus, so they are "true" only after a
				// startBluetooth result of 0 and "" before any result.
				res.put("isAIDLoaded", bluetoothLoginStatus);
				res.put("isRIDLoaded", bluetoothLoginStatus);
		
				new Handler(Looper.getMainLooper()).post(new DeviceInfoTask(this, res));
			} else {
				new Handler(Looper.getMainLooper()).post(new DeviceInfoNullTask(this));
			}
			
		} catch (RemoteException e) {
			handleException(e);
		}
	}

	@Override
	public void getKsn() {
		if (!isDeviceReady()) {
			return;
		}
		
		try {
			AppLog.logDebug(logTag, "获取KSN");
			// Both bundles are required. If either is null, KsnNullTask is posted and no partial
			// table is sent.
			devBundle = serviceEngine.i().e();
			Bundle devInfoBundle = serviceEngine.b();
			if (devBundle != null && devInfoBundle != null) {
				Hashtable<String, String> res = new Hashtable<String, String>();
				res.put("trackKsn", devBundle.getString("TKKSN", ""));
				res.put("pbocKsn", devBundle.getString("ICKSN", ""));
				res.put("pinKsn", devBundle.getString("PINKSN", ""));
				String devId;
				if (devInfoBundle.getString("device_id", "") != null
						&& !"".equals(devInfoBundle.getString("device_id", ""))) {
					AppLog.logDebug(logTag, "deviceid 用DEVICE_ID");
					devId = devInfoBundle.getString("device_id", "");
				} else {
					AppLog.logDebug(logTag, "deviceid 用COMMOM_SN");
					devId = devInfoBundle.getString("sn", "");
				}
				res.put("deviceId", devId);
				new Handler(Looper.getMainLooper()).post(new KsnTask(this, res));
			} else {
				AppLog.logDebug(logTag, "获取KSN bundle为空");
				new Handler(Looper.getMainLooper()).post(new KsnNullTask(this));
			}
			
		} catch (NullPointerException | RemoteException e) {
			handleException(e);
		}
	}

	@Override
	public void authenticateDevice(String authRandom) {
		
		AppLog.logDebug(logTag, "设备认证---->");
		if (!isDeviceReady()) {
			return;
		}
		
		try {
			// serviceEngine.i().a(0) runs before authRandom is passed to the engine; the AUTHDATA
			// string and the chosen id are then posted together in one task.
			serviceEngine.i().a(0);
			devBundle = serviceEngine.b(authRandom);
			Bundle devInfoBundle = serviceEngine.b();
			AppLog.logDebug(logTag, "认证数据：authDevice" + devBundle + "getDevInfo():"+ devInfoBundle);
			if (devBundle != null && devInfoBundle != null) {
				String authData = devBundle.getString("AUTHDATA");
				String posId;
				if (devInfoBundle.getString("device_id", "") != null
						&& !"".equals(devInfoBundle.getString("device_id", ""))) {
					AppLog.logDebug(logTag, "deviceid 用DEVICE_ID");
					posId = devInfoBundle.getString("device_id");
				} else {
					AppLog.logDebug(logTag, "deviceid 用COMMOM_SN");
					posId = devInfoBundle.getString("sn");
				}
				AppLog.logDebug(logTag, "认证数据：" + authData);
				new Handler(Looper.getMainLooper())
					.post(new AuthenticateResultTask(this, authData, posId));
			} else {
				AppLog.logErrorMessage(logTag, "设备认证，返回的Bundle为NULL");
				new Handler(Looper.getMainLooper())
					.post(new AuthenticateEmptyTask(this));
			}
		} catch (RemoteException | NullPointerException e) {
			handleException(e);
		}
	}

	@Override
	public void checkCard(UMSSwipeBasic.PbocOption pbocOption, UMSSwipeBasic.TransactionType type,
			Hashtable<String, String> setting) {
		if (!isDeviceReady()) {
			return;
		}
		
		// Cleared here, before the receiver is registered, so entries from an earlier transaction
		// cannot mix with the new one.
		resultTable.clear(); // 清空数据
		BatteryReceiver bReceiver = new BatteryReceiver(this, pbocOption, type, setting);
		IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
		// state right after registration instead of waiting for a change.
		appContext.registerReceiver(bReceiver, iFilter);
	}

	/**
	 * Builds a pipe-separated summary of selected EMV tags, for example "CSN:001|AID:...|TC:...".
	 * A tag that returns nothing is only logged and skipped, so the string can start with "|" when
	 * 5F34 is missing.
	 */
	private String readEmvTags(com.dorsaza.upos.uapi.emv.e emv) {
		String result = "";
		try {
			String[] tags = { "5F34", "9F06", "9F26", "95", "9B", "9F37",
					"9F36", "82", "9F10", "9F33", "50" };
			String value = "";
			for (int i = 0, tmpEnd = tags.length; i < tmpEnd; i++) {
				String tag = tags[i];
				// The hex tag name is turned into bytes and passed with 0 as the second argument;
				// the value comes back as bytes and is upper-cased hex before the switch.
				byte[] bValue = emv.a(
						HexUtil.hexToBytes(tag), 0);
				if ((bValue != null) && (bValue.length > 0)) {
					value = HexUtil.bytesToHex(bValue).toUpperCase();
					switch (tag) {
					case "5F34":
						// "0" is prefixed to the hex value, so a one-byte value "01" becomes
						// "CSN:001".
						result += "CSN:0" + value;
						break;
					case "9F06":
						result += "|AID:" + value;
						break;
					case "9F26":
						result += "|TC:" + value;
						break;
					case "95":
						result += "|TVR:" + value;
						break;
					case "9B":
						result += "|TSI:" + value;
						break;
					case "9F37":
						result += "|UNPR:" + value;
						break;
					case "9F36":
						result += "|ATC:" + value;
						break;
					case "82":
						result += "|AIP:" + value;
						break;
					// Converted from hex back to ASCII text, so a value of "5649534" plus more hex
					// digits is printed as readable characters, then upper-cased.
					case "50":
						result += "|APPLAB:"
								+ HexUtil.bytesToAscii(HexUtil.hexToBytes(value))
										.toUpperCase();
						break;
					case "9F33":
						result += "|TERM CAPA:" + value;
						break;
					case "9F10":
						AppLog.logDebug(logTag, "获取的TAG9F10的值为：" + value);
						result += "|IAD:" + value;
						// CVR is hex characters 6 to 13 of the IAD value, which is bytes 3 to 6;
						// an IAD shorter than 14 hex characters makes substring throw.
						AppLog.logDebug(logTag, "截取后获取的CVR为：" + value.substring(6, 14));
						result += "|CVR:" + value.substring(6, 14);

						break;
					default:
						break;
					}

				} else
					AppLog.logErrorMessage(logTag, tag + "获取失败");
			}
		} catch (RemoteException e) {
			// A RemoteException discards all tags gathered so far and returns "", after the
			// exception has been reported to the delegate.
			handleException(e);
			return "";
		}
		return result;
	}

	/**
	 * Runs in fixed order: report any unconfirmed transaction, set up the pin pad, read and check
	 * the settings, fetch authentication data, deviceId and KSNs, derive mobileData, then start
	 * card searches chosen by pbocOption. Each failed check notifies the delegate and returns
	 * before any search starts.
	 */
	void startCardTransaction(UMSSwipeBasic.PbocOption pbocOption,
			UMSSwipeBasic.TransactionType type, Hashtable<String, String> setting) {
		
		AppLog.logDebug(logTag, "PbocOption=" + pbocOption
				+ "  TransactionType = " + type);
		
		try {
			// An existing file means the last transaction was never confirmed, so it is reported
			// again in place of starting a new one.
			if (tempFileStore.fileExists() == true) {
				
				// Starting from 1, the count goes 1 to 2, 2 to 3 and 3 to 4, each time reporting
				// the pending result; at 4 it resets to 1, deletes the file and the new
				// transaction goes ahead.
				if (retryCount <= 3) {
					retryCount++;
					Hashtable<String, String> pendingResult = null;
					try {
						pendingResult = tempFileStore.loadXml();
					} catch (Exception ex) {
						AppLog.logDebug(logTag, " " + ex.getMessage());
					}

					new Handler(Looper.getMainLooper()).post(
							new CheckCardPendingTask(this, pendingResult));
					return;
					
				} else {
					retryCount = 1;
					tempFileStore.deleteFile();
				}
			}

			// A missing setting becomes "0"; a non-numeric value throws NumberFormatException,
			// which the outer catch passes to handleException.
			pinPadType = Integer.parseInt(setting.get("pinPadType") == null ? "0"
					: setting.get("pinPadType"));
			AppLog.logErrorMessage(logTag, "PinPadType：" + pinPadType);
			pinPad = serviceEngine.i();
			int ret1 = pinPad.a(pinPadType);
			AppLog.logDebug(logTag, "pinPadType=" + pinPadType
					+ " init result= " + String.valueOf(ret1));
			// Any non-zero result from setting up the pin pad stops the transaction before any
			// setting is validated.
			if (ret1 != 0) {
				
				new Handler(Looper.getMainLooper())
						.post(new PinPadInitFailedTask(this));
				
				return;
			}

			orderId = setting.get(ParamKeys.orderId);
			trackRandom = setting.get(ParamKeys.trackRandom); // 6字节16进制
			
			merchantInfo = setting.get(ParamKeys.identifier);
			
			String authRandom = setting.get(ParamKeys.authRandom); // 8字节16进制
			transTime = setting.get(ParamKeys.terminalTime);

			this.pbocOption = pbocOption;
			this.transactionType = type;
			isNeedPin = !"false".equalsIgnoreCase(setting
					.get(ParamKeys.isNeedPIN));
			AppLog.logDebug(logTag, "isNeedPIN = " + isNeedPin);
			String[] cardTypeList = { "CPUCARD", "MAG" };
			// GET_TRACK2 skips the amount, so only the other options fail on a missing or
			// non-numeric amount.
			if (this.pbocOption != UMSSwipeBasic.PbocOption.GET_TRACK2) {
				try {
					amount = Integer.parseInt(setting.get(ParamKeys.amount));
				} catch (NumberFormatException e) {
					AppLog.logErrorMessage(logTag, "金额错误");
					SwipeUtil.notifyCheckCardResult(swipeDelegate,
							UMSSwipeBasic.CheckCardResult.BAD_SWIPE, this.resultTable);
					SwipeUtil.notifyTransactionError(swipeDelegate,
							UMSSwipeBasic.TransactionResult.TERMINATED, "-6999", "交易参数错误,金额错误");
					return;
				}
			}
			
			// Checked in this order, and only the first failure is reported: orderId at least 18
			// characters, trackRandom exactly 12 hex characters (6 bytes), authRandom exactly 16
			// (8 bytes), transTime exactly 14. A null orderId, trackRandom or authRandom throws
			// instead and ends in handleException.
			if (orderId.length() < 18) {
				AppLog.logErrorMessage(logTag, "传入的orderId不够18个字符:" + orderId);
				SwipeUtil.notifyCheckCardResult(swipeDelegate,
						UMSSwipeBasic.CheckCardResult.BAD_SWIPE, this.resultTable);
				SwipeUtil.notifyTransactionError(swipeDelegate,
						UMSSwipeBasic.TransactionResult.TERMINATED, "-6999",
						"交易参数错误,传入的orderId不够18个字符");
				return;
			} else if (trackRandom.length() != 12) {
				AppLog.logErrorMessage(logTag, "传入的trackRandom不是6字节："
						+ trackRandom);
				SwipeUtil.notifyCheckCardResult(swipeDelegate,
						UMSSwipeBasic.CheckCardResult.BAD_SWIPE, this.resultTable);
				SwipeUtil.notifyTransactionError(swipeDelegate,
						UMSSwipeBasic.TransactionResult.TERMINATED, "-6999",
						"交易参数错误,传入的trackRandom不是6字节");
				return;
			} else if (authRandom.length() != 16) {
				AppLog.logErrorMessage(logTag, "传入的authRandom不是8字节："
						+ authRandom);
				SwipeUtil.notifyCheckCardResult(swipeDelegate,
						UMSSwipeBasic.CheckCardResult.BAD_SWIPE, this.resultTable);
				SwipeUtil.notifyTransactionError(swipeDelegate,
						UMSSwipeBasic.TransactionResult.TERMINATED, "-6999",
						"交易参数错误,传入的authRandom不是8字节");
				return;
			} else if (transTime == null || transTime.length() != 14) {
				AppLog.logErrorMessage(logTag, "时间错误：" + transTime);
				SwipeUtil.notifyCheckCardResult(swipeDelegate,
						UMSSwipeBasic.CheckCardResult.BAD_SWIPE, this.resultTable);
				SwipeUtil.notifyTransactionError(swipeDelegate,
						UMSSwipeBasic.TransactionResult.TERMINATED, "-6999",
						"交易参数错误,时间错误");
				return;
			}

			// The last 12 characters of orderId become 24 hex digits; for a 20-character orderId
			// that is substring(8, 20), and "A" becomes "41".
			orderIdHex = HexUtil.bytesToHex(HexUtil.asciiToBytes(orderId.substring(
					orderId.length() - 12, orderId.length())));
			AppLog.logDebug(logTag, "截取订单号后12个字符转为HexString为："
					+ orderIdHex);

			// ---------- 设备验证 ----------
			resultTable.put("orderId", orderId);

			// This authentication bundle is optional: a null bundle just leaves authData out of
			// resultTable.
			try {
				Bundle authBundle = serviceEngine.b(authRandom);
				if (authBundle != null) {
					String authResponse = authBundle.getString("AUTHDATA", "");
					resultTable.put("authData", authResponse);
					AppLog.logDebug(logTag, "认证数据：" + authResponse);
				}

				Bundle devInfoBundle = serviceEngine.b();
				if (devInfoBundle != null) {
					if (devInfoBundle.getString("device_id", "") != null
							&& !"".equals(devInfoBundle.getString("device_id", ""))) {
						AppLog.logDebug(logTag, "deviceid 用DEVICE_ID");
						deviceId = devInfoBundle.getString("device_id", "");
					} else {
						AppLog.logDebug(logTag, "deviceid 用COMMOM_SN");
						deviceId = devInfoBundle.getString("sn", "");
					}
					// An empty deviceId ends the transaction here. A null info bundle skips the
					// whole block, so deviceId keeps its value from an earlier call.
					if ("".equals(deviceId)) {
						AppLog.logErrorMessage(logTag, "deviceID为空");
						SwipeUtil.notifyCheckCardResult(swipeDelegate, UMSSwipeBasic.CheckCardResult.BAD_SWIPE,
								this.resultTable);
						SwipeUtil.notifyTransactionError(swipeDelegate, UMSSwipeBasic.TransactionResult.TERMINATED,
								"-6999", "交易参数错误,deviceId为空");
						return;
					}

					resultTable.put("deviceId", deviceId);
					AppLog.logDebug(logTag, "设备ID：" + deviceId);
					// A deviceId shorter than 12 characters makes substring throw, and the inner
					// catch cannot catch it; the outer catch passes it to handleException.
					deviceIdSuffix = deviceId.substring(
							deviceId.length() - 12, deviceId.length());
					AppLog.logDebug(logTag, "设备ID截取后6字节："
							+ deviceIdSuffix);
				}
				// The three calls with 0, 1 and 2 come before the KSN bundle is read, and the
				// bundle is read after them.
				pinPad.e(0);
				pinPad.e(1);
				pinPad.e(2);
				Bundle ksnBundle = pinPad.e();
				if (ksnBundle != null) {
					trackKsn = ksnBundle.getString("TKKSN", "");
					pbocKsn = ksnBundle.getString("ICKSN", "");
					pinKsn = ksnBundle.getString("PINKSN", "");

					resultTable.put("trackKsn", trackKsn);
					resultTable.put("pbocKsn", pbocKsn);
					resultTable.put("pinKsn", pinKsn);
					AppLog.logDebug(logTag, "trackKsn：" + trackKsn);
					AppLog.logDebug(logTag, "pbocKSN：" + pbocKsn);
					AppLog.logDebug(logTag, "pinKsn：" + pinKsn);
				}
				// 24 hex digits of orderIdHex, 12 of trackRandom and 12 of deviceIdSuffix, 48
				// characters in all.
				mobileData = orderIdHex + trackRandom + deviceIdSuffix;
				AppLog.logDebug(logTag, "mobileData=" + mobileData);
				
				mobileData = pinPad.a(
						com.dorsaza.upos.uapi.device.pinpad.a.c, pinKsn, mobileData);
				AppLog.logDebug(logTag, "加密后的mobileData=" + mobileData);
				
				// The reader handle from startBluetooth may be missing, so it is requested again
				// with the same argument 1 before searching.
				if (iccCardReader == null) {
					AppLog.logErrorMessage(logTag, "iccCardReader1为null-->");
					iccCardReader = serviceEngine.b(1);
				}
				
				// Which searches start depends on the option: MSC_PAY uses the magnetic listener
				// only, ONLINE_CREDIT_FOR_LOAD the contact reader only, the two MUST_QPASS options
				// use magnetic plus RF, and GET_TRACK2 and every other option start all three.
				if (pbocOption == UMSSwipeBasic.PbocOption.MSC_PAY) {
					serviceEngine.h().a(magCardListener, 200);
				} else if (pbocOption == UMSSwipeBasic.PbocOption.ONLINE_CREDIT_FOR_LOAD) {
					int ret2 = iccCardReader.a(iccSearchListener, 200,
							cardTypeList);
					AppLog.logDebug(logTag, "Icc serchCard 返回结果为："
							+ ret2);
				} else if (pbocOption == UMSSwipeBasic.PbocOption.GET_TRACK2) {
					AppLog.logErrorMessage(logTag, "取二磁道，不屏蔽非接");
					serviceEngine.h().a(magCardListener, 200);
					int ret2 = iccCardReader.a(iccSearchListener, 200,
							cardTypeList);
					AppLog.logDebug(logTag, "Icc serchCard 返回结果为："
							+ ret2);
					int ret3 = rfCardReader.a(rfSearchListener, 200,
							cardTypeList);
					AppLog.logDebug(logTag, "RF serchCard 返回结果为："
							+ ret3);
				} else if (pbocOption == UMSSwipeBasic.PbocOption.AUTHORIZATION_ICCARD_MUST_QPASS
						|| pbocOption == UMSSwipeBasic.PbocOption.ONLINE_PAY_ICCARD_MUST_QPASS) {
					serviceEngine.h().a(magCardListener, 200);
					int ret3 = rfCardReader.a(rfSearchListener, 200,
							cardTypeList);
					AppLog.logDebug(logTag, "RF serchCard 返回结果为："
							+ ret3);
				} else {
					serviceEngine.h().a(magCardListener, 200);
					int ret2 = iccCardReader.a(iccSearchListener, 200,
							cardTypeList);
					AppLog.logDebug(logTag, "Icc serchCard 返回结果为："
							+ ret2);
					int ret3 = rfCardReader.a(rfSearchListener, 200,
							cardTypeList);
					AppLog.logDebug(logTag, "RF serchCard 返回结果为："
							+ ret3);
				}
				
				// Posted after the searches are started; the card results then arrive through the
				// listener objects.
				new Handler(Looper.getMainLooper())
						.post(new WaitingForCardTask(this));
			} catch (NullPointerException | RemoteException e2) {
				handleException(e2);
			}
		} catch (Exception e) {
			handleException(e);
		}
	}

	// 磁条卡确认卡号和金额，确认后回调MCR
	void confirmPan(String pan) {
		// Only posts ShowAmountDialogTask with the PAN; the dialog task itself does the rest.
		new Handler(Looper.getMainLooper()).post(new ShowAmountDialogTask(this, pan));
	}

	private void postMessage(String message) {
		new Handler(Looper.getMainLooper()).post(new MessageTask(this, message));
	}

	// 写入 /private/config 下的配置文件，并设为所有用户可读、仅本应用可写
	private void writeConfigFile(String fileName, String content) {
		// The file is rewritten in full on every call. Its content bytes use the platform default
		// charset.
		try {
			File dir = new File("/private/config");
			if (!dir.exists()) {
				AppLog.logDebug(logTag, "新建deviceId文件夹结果：" + dir.mkdirs());
			}
			File file = new File("/private/config", fileName);
			if (!file.exists()) {
				AppLog.logDebug(logTag, "新建deviceId文件结果：" + file.createNewFile());
			}
			FileOutputStream stream = new FileOutputStream(file);
			stream.write(content.getBytes());
			stream.close();
			// The order matters: write permission is first removed for everyone and then granted
			// back to the owner only, which leaves the file readable by all and writable by the
			// owner.
			file.setExecutable(false, false);
			file.setReadable(true, false);
			file.setWritable(false, false);
			file.setWritable(true, true);
		} catch (Exception e) {
			handleException(e);
		}
	}

	// 保存冲正数据
	final void saveReversalData() {
		// An empty or missing icData leaves any earlier reversalData unchanged.
		String icData = resultTable.get("icData");
		if (icData != null && icData.length() > 0) {
			resultTable.put("reversalData", icData);
		}
	}

	// 组装并加密55域数据及二磁道数据
	final void buildIcData() {
		// Builds a TLV string from the listed EMV tags, appends a tag built from the trackKsn,
		// pads and encrypts it into icData, then records the tag summary, PAN and encrypted track
		// 2 in resultTable. pinPad, emvHandler, trackKsn, pbocKsn and the order fields must all
		// have been set by startCardTransaction.
		try {
			String separator = "=";
			String[] tags = { "9F26", "9F27", "9F10", "9F36", "9F37", "95", "9A", "9C", "9F02", "5F2A", "82", "9F1A",
					"9F03", "9F33", "9F34", "9F35", "9F1E", "84", "9F09" };
			StringBuilder builder = new StringBuilder();
			// Each entry is the lower-case tag, one length byte and the value; an 8-byte value for
			// 9f26 gives "9f26" + "08" + 16 hex digits.
			for (String tag : tags) {
				String lowerTag = tag.toLowerCase();
				byte[] value = emvHandler.a(HexUtil.hexToBytes(lowerTag), 0);
				String tlv;
				if (value != null && value.length > 0) {
					tlv = lowerTag + HexUtil.bytesToHex(new byte[] { (byte) value.length })
							+ HexUtil.bytesToHex(value);
				} else {
					// If the call with 0 returns nothing, the same tag is tried with 1; if both
					// are empty the tag is left out of the string.
					byte[] fallbackValue = emvHandler.a(HexUtil.hexToBytes(lowerTag), 1);
					if (fallbackValue == null || fallbackValue.length <= 0) {
						AppLog.logErrorMessage(logTag, "tag " + lowerTag + " 取值失败...");
						continue;
					}
					tlv = lowerTag + HexUtil.bytesToHex(new byte[] { (byte) fallbackValue.length })
							+ HexUtil.bytesToHex(fallbackValue);
				}
				builder.append(tlv);
			}
			// The fixed "9F4104" means 4 bytes follow, and the last 8 hex digits of trackKsn are
			// exactly 4 bytes.
			builder.append("9F4104" + trackKsn.substring(trackKsn.length() - 8, trackKsn.length()));
			AppLog.logDebug(logTag, "获取的icData长度为：" + SwipeUtil.padHexString(builder.toString()).length());
			AppLog.logDebug(logTag, "获取的icData unpkcs5padding长度为：" + builder.length());
			// Padding comes first, so the encrypted length is that of the padded hex string that
			// is logged above.
			String encIcData = pinPad.a(com.dorsaza.upos.uapi.device.pinpad.a.c, pbocKsn,
					SwipeUtil.padHexString(builder.toString()));
			AppLog.logDebug(logTag, "加密后的icData为：" + encIcData);
			resultTable.put("icData", encIcData);
			AppLog.logDebug(logTag, "55域加密调用");
			String mark = readEmvTags(emvHandler);
			AppLog.logDebug(logTag, "获取的Mark数据为：" + mark);
			resultTable.put("mark", mark);
			// A PAN with an odd number of digits is stored with a trailing "f", which is removed;
			// for example "6222...1f" becomes "6222...1".
			byte[] panBytes = emvHandler.a(HexUtil.hexToBytes("5A"), 0);
			AppLog.logDebug(logTag, "tag5A length=" + (panBytes == null ? 0 : panBytes.length));
			String pan = HexUtil.bytesToHex(panBytes);
			if (pan.endsWith("f")) {
				pan = pan.substring(0, pan.length() - 1);
			}
			resultTable.put("PAN", pan);
			AppLog.logDebug(logTag, "iccputdecode PAN length=" + pan.length());
			// If the hex contains an "f" anywhere, only the last character is dropped, and the
			// rest is upper-cased.
			String tag57 = HexUtil.bytesToHex(emvHandler.a(HexUtil.hexToBytes("57"), 0));
			AppLog.logDebug(logTag, "tag57 length=" + tag57.length());
			String track2 = (tag57.contains("f") ? tag57.substring(0, tag57.length() - 1) : tag57).toUpperCase();
			AppLog.logDebug(logTag, "tag57 subString length=" + track2.length());
			// When tag 5A gives no PAN, the PAN is taken from track 2 up to its separator: "="
			// when present, otherwise "D", for example "6222...D2512..." gives "6222...".
			if (TextUtils.isEmpty(pan)) {
				if (!track2.contains("=")) {
					separator = "D";
				}
				if (!TextUtils.isEmpty(track2)) {
					String track2Pan = track2.substring(0, track2.indexOf(separator));
					AppLog.logDebug(logTag, "tag57 PAN length=" + track2Pan.length());
					resultTable.put("PAN", track2Pan);
				}
			}
			// Track 2 is turned into hex of its ASCII characters, and this payload uses the full
			// deviceId rather than the 12-character suffix used in mobileData.
			String track2Hex = HexUtil.bytesToHex(HexUtil.asciiToBytes(track2));
			String trackData = orderIdHex + trackRandom + deviceId + track2Hex;
			AppLog.logDebug(logTag, "IC卡二磁道数据拼接后的数据长度为：" + trackData.length());
			String encTrack2 = pinPad.a(com.dorsaza.upos.uapi.device.pinpad.a.c, trackKsn, trackData);
			resultTable.put("trackKsn", trackKsn);
			resultTable.put("encTrack2Ex", encTrack2);
		} catch (RemoteException e) {
			handleException(e);
		}
	}

	@Override
	public void confirmTransaction() {
		if (!isDeviceReady()) {
			return;
		}
		
		try {
			AppLog.logDebug(logTag, "设备已连接");
			// Resetting retryCount and deleting the file together means the next
			// startCardTransaction does not report this transaction again.
			retryCount = 1;
			resultTable.clear();
			
			boolean deleteResult = tempFileStore.deleteFile();
			AppLog.logDebug(logTag, "临时文件删除结果："
					+ deleteResult);
		} catch (Exception e) {
			handleException(e);
		}
	}

	@Override
	public void confirmOfflineTransaction(String transactionId) {
		AppLog.logDebug(logTag, "确认脱机交易已经成功上送");
	}

	@Override
	public void confirmAllOfflineTransactions() {
		AppLog.logDebug(logTag, "确认所有脱机交易已经成功上送");
	}

	@Override
	public void sendOnlineProcessResult(Hashtable<String, String> hashTable) {
		try {
			if (hashTable != null) {
				try {
					// This local pbocKsn hides the field of the same name, so the value from the
					// host table is used, not the one read from the pin pad.
					String pbocKsn = hashTable.get("pbocKsn");
					String icData = hashTable.get("icData");
					String authCode = hashTable.get("authCode");
					String respCode = hashTable.get("respCode");
					
					AppLog.logDebug(logTag, "pbocKsn = " + pbocKsn
							+ "\nicData=" + icData + "\nauthCode="
							+ authCode + "\nrespCode=" + respCode);
					
					String decrypedIcData 
						= pinPad.b(com.dorsaza.upos.uapi.device.pinpad.a.c,	pbocKsn, icData);
					
					String unpaddedIcData = SwipeUtil.unpadHexString(decrypedIcData);
					AppLog.logDebug(logTag, "联机交易返回的解密后的55域数据："	+ decrypedIcData);
					AppLog.logDebug(logTag, "联机交易返回的解密后的55域数据 unpadding："
							+ unpaddedIcData);
					
					// A missing or empty authCode is sent as "8900".
					String authString = (authCode == null || "".equals(authCode)) ? "8900"	: authCode;
					Bundle bundle = new Bundle();
					bundle.putString("rejCode", respCode);
					bundle.putString("authCode", authString);
					bundle.putByteArray("recvField55",
							HexUtil.hexToBytes(unpaddedIcData));
					emvHandler.a(0, bundle);
				} catch (RemoteException e4) {
					AppLog.logError(logTag, e4.toString(), e4);
				}
			} else {
				// Only the null table is reported to the delegate; a table with missing entries is
				// still passed on.
				AppLog.logDebug(logTag, "返回的onLine结果为null");
				new Handler(Looper.getMainLooper())
						.post(new OnlineResultNullTask(this));
			}
		} catch (Exception e) {
			handleException(e);
		}
	}

	@Override
	public void powerOnIcc(UMSSwipeBasic.ICCardType cardType) {
		
		if (!isDeviceReady()) {
			return;
		}
		
		try {
			// The card type is kept in iccCardType, and its toString() is the only card type
			// passed to the search.
			iccCardType = cardType;
			AppLog.logDebug(logTag, "上电卡类型 ："
					+ cardType);
			// The reader and its handler are requested again on every power-on, which replaces the
			// handles from startBluetooth.
			iccCardReader = serviceEngine.b(1);
			cpuCardHandler = serviceEngine.a(iccCardReader);
			int ret2 = iccCardReader.a(iccCardListener,
					200, new String[] { cardType.toString() });
			AppLog.logDebug(logTag, "上电Icc serchCard 返回结果为："
					+ ret2);
		} catch (Exception e) {
			handleException(e);
		}
	}

	@Override
	public void powerOffIcc() {
		if (!isDeviceReady()) {
			return;
		}
		
		try {
			// Built from iccCardReader only when no handler exists yet; PowerOffSuccessTask is
			// posted only when cpuCardHandler.a() does not throw.
			if (cpuCardHandler == null)
				cpuCardHandler = serviceEngine.a(iccCardReader);
			cpuCardHandler.a();
			new Handler(Looper.getMainLooper())
					.post(new PowerOffSuccessTask(this));
		} catch (Exception e) {
			handleException(e);
		}
	}

	@Override
	public void sendApdu(String apduCmd, int delay) {
		if (!isDeviceReady()) {
			return;
		}
		
		try {
			// Only a delay that is both odd and below 8 returns without a reply; for example 3
			// returns, while 4 and 9 go ahead.
			if ((delay < 8)
					&& (delay % 2 != 0)) {
				return;
			}
			
			com.dorsaza.upos.uapi.card.cpu.a apdu = new com.dorsaza.upos.uapi.card.cpu.a();
			
			// Bytes 0 to 3 are handed in order to the four header setters. Byte 4 is read as a
			// signed Java byte, so a value of 0x80 or above is negative.
			byte[] apduBytes = HexUtil.hexToBytes(apduCmd);
			int apduLen = apduBytes.length;
			
			apdu.d(apduBytes[0]);
			apdu.c(apduBytes[1]);
			apdu.a(apduBytes[2]);
			apdu.b(apduBytes[3]);
			
			// A 5-byte command gives its last byte to apdu.b(int). A longer one treats byte 4 as
			// the data length: 13 bytes with byte 4 = 08 equals 5 + 8, so 8 data bytes are copied,
			// and 14 bytes also passes the byte after the data to apdu.b(int).
			if (apduLen == 5) {
				apdu.b((int) apduBytes[4]);
			} else {
				byte[] serailIn = new byte[256];
				apdu.a((int) apduBytes[4]);
				if (apduLen == (5 + apduBytes[4])) {
					System.arraycopy(apduBytes, 5, serailIn, 0,
							apduBytes[4]);
					apdu.a(serailIn);
				} else if (apduLen == (6 + apduBytes[4])) {
					System.arraycopy(apduBytes, 5, serailIn, 0,
							apduBytes[4]);
					apdu.a(serailIn);
					apdu.b((int) apduBytes[apduBytes[4] + 5]);
				}
			}

			apdu.e((byte) 0);
			apdu.f((byte) 0);
			apdu.c(256);

			apdu.b(new byte[256]);
			int ret = cpuCardHandler.a(apdu);
			
			AppLog.logDebug(logTag, "发送APDU指令的结果为：" + ret);
			if (ret == 0) {
				
				// The reply is len data bytes plus the bytes from apdu.a() and apdu.b(), so
				// resBytes has len + 2 entries.
				int len = apdu.c();
				byte[] resBytes = new byte[len + 2];
				System.arraycopy(apdu.d(), 0, resBytes, 0, len);
				resBytes[len] = apdu.a();
				resBytes[len+1] = apdu.b();
				
				AppLog.logDebug(logTag, "返回APDU应答数据长度为：" + len
						+ "2数据为：" + HexUtil.bytesToHex(resBytes));
				new Handler(Looper.getMainLooper()).post(new ApduResultTask(this,
								resBytes, resBytes.length));
				
			} else {
				
				new Handler(Looper.getMainLooper()).post(new ApduErrorTask(this, apdu));
				
			}
		} catch (RemoteException e1) {
			handleException(e1);
		}
	}

	@Override
	public void cancelSelectApplication() {
		if (!isDeviceReady()) {
			return;
		}
		
		try {
			// Passes -1 to the same call that selectApplication uses with the caller's appStatus.
			serviceEngine.j().a(-1);
		} catch (RemoteException | NullPointerException e) {
			handleException(e);
		}
	}

	@Override
	public void getOfflineTransactions(boolean option) {
		// Returns right away with 0 and null; no offline data is read from the device.
		swipeDelegate.onReturnGetOfflineTransactionsResult(0, null);
	}

	@Override
	public void getOfflineTransactionInfo(String transactionId) {
		swipeDelegate.onReturnGetOfflineTransactionInfoResult(null);
	}

	@Override
	public void upgradeFirmware(byte[] firmware) {
	}

	@Override
	public void updateAID(UMSSwipeBasic.Operation operator, List<String> aidList) {
		if (!isDeviceReady()) {
			return;
		}
		
		try {
			if (emvHandler == null) {
				
				AppLog.logErrorMessage(logTag, "emvHandler为null");
				SwipeUtil.notifyAidUpdate(swipeDelegate, false);
				
			} else if (operator == UMSSwipeBasic.Operation.ADD) {
				try {
					// Success is reported only for return value 0; any other value or a
					// RemoteException reports failure.
					int ret = emvHandler.a(EmvParamParser.parseParams(aidList));
					if (ret == 0) {
						SwipeUtil.notifyAidUpdate(swipeDelegate, true);
					} else {
						SwipeUtil.notifyAidUpdate(swipeDelegate, false);
					}
				} catch (RemoteException e) {
					SwipeUtil.notifyAidUpdate(swipeDelegate, false);
					AppLog.logError(logTag, e.toString(), e);
				}
			} else if (operator == UMSSwipeBasic.Operation.REMOVE) {
				SwipeUtil.notifyAidUpdate(swipeDelegate, true);
			} else if (operator == UMSSwipeBasic.Operation.REMOVE_ALL) {
				SwipeUtil.notifyAidUpdate(swipeDelegate, true);
			}
		} catch (Exception e) {
			handleException(e);
		}
	}

	@Override
	public void updateAID(UMSSwipeBasic.Operation operator, String aidString) {
		if (!isDeviceReady()) {
			return;
		}
		
		try {
			if (emvHandler == null) {
				AppLog.logErrorMessage(logTag, "emvHandler为null");
				SwipeUtil.notifyAidUpdate(swipeDelegate, false);
			} else if (operator == UMSSwipeBasic.Operation.ADD) {
				List<String> aidList = new ArrayList<String>();
				aidList.add(aidString);

				try {
					int ret = emvHandler.a(EmvParamParser.parseParams(aidList));
					if (ret == 0) {
						SwipeUtil.notifyAidUpdate(swipeDelegate, true);
					} else {
						SwipeUtil.notifyAidUpdate(swipeDelegate, false);
					}
				} catch (RemoteException e) {
					handleException(e);
				}
			} else if (operator == UMSSwipeBasic.Operation.REMOVE) {
				SwipeUtil.notifyAidUpdate(swipeDelegate, true);
			} else if (operator == UMSSwipeBasic.Operation.REMOVE_ALL) {
				SwipeUtil.notifyAidUpdate(swipeDelegate, true);
			}
		} catch (Exception e) {
			handleException(e);
		}
	}

	@Override
	public void updateRID(UMSSwipeBasic.Operation operator, List<String> ridList) {
		if (!isDeviceReady()) {
			return;
		}
		
		try {
			if (emvHandler == null) {
				AppLog.logErrorMessage(logTag, "emvHandler为null");
				SwipeUtil.notifyRidUpdate(swipeDelegate, false);
				
			} else if (operator == UMSSwipeBasic.Operation.ADD) {
				try {
					int ret = emvHandler.b(RidListUtil.parseParams(ridList));
					if (ret == 0) {
						SwipeUtil.notifyRidUpdate(swipeDelegate, true);
					} else {
						SwipeUtil.notifyRidUpdate(swipeDelegate, false);
					}
				} catch (RemoteException e) {
					handleException(e);
				}
			} else if (operator == UMSSwipeBasic.Operation.REMOVE) {
				SwipeUtil.notifyRidUpdate(swipeDelegate, true);
			} else if (operator == UMSSwipeBasic.Operation.REMOVE_ALL) {
				SwipeUtil.notifyRidUpdate(swipeDelegate, true);
			}
		} catch (Exception e) {
			handleException(e);
		}
	}

	@Override
	public void updateRID(UMSSwipeBasic.Operation Operator, String ridString) {
		if (!isDeviceReady()) {
			return;
		}
		
		try {
			if (emvHandler == null) {
				AppLog.logErrorMessage(logTag, "emvHandler为null");
				SwipeUtil.notifyRidUpdate(swipeDelegate, false);
			} else if (Operator == UMSSwipeBasic.Operation.ADD) {
				List<String> ridList = new ArrayList<String>();
				ridList.add(ridString);

				try {
					int ret = emvHandler.b(RidListUtil.parseParams(ridList));
					if (ret == 0) {
						SwipeUtil.notifyRidUpdate(swipeDelegate, true);
					} else {
						SwipeUtil.notifyRidUpdate(swipeDelegate, false);
					}
				} catch (RemoteException e) {
					handleException(e);
				}
			} else if (Operator == UMSSwipeBasic.Operation.REMOVE) {
				SwipeUtil.notifyRidUpdate(swipeDelegate, true);
			} else if (Operator == UMSSwipeBasic.Operation.REMOVE_ALL) {
				SwipeUtil.notifyRidUpdate(swipeDelegate, true);
			}
		} catch (Exception e) {
			handleException(e);
		}
	}

	@Override
	public String getApiVersion() {
		
		if (!isDeviceReady()) {
			return "";
		}
		
		try {
			devBundle = serviceEngine.b();
			if (devBundle != null) {
				// getString without a default returns null if service_ver is missing, so callers
				// may get null as well as "".
				return devBundle.getString("service_ver");
			} else {
				return "";
			}
			
		} catch (RemoteException | NullPointerException e) {
			handleException(e);
			return "";
		}
	}

	@Override
	public void setUMSSwipeDelegate(UMSSwipeBasicDelegate delegate) {
		// A null delegate is ignored, so the previous one stays. Any delegate that is not a
		// UMSSwipeICCDelegate throws ClassCastException here.
		if (delegate != null) {
			swipeDelegate = (UMSSwipeICCDelegate) delegate;
		}
	}

	// 打印小票的分页状态
	int printPageCount;
	/**
	 * Paging state for one print job, reset by every printInfo call; htmlPages holds the pages
	 * split on "</html>".
	 */
	int printPageIndex;
	List<String> htmlPages;

	/**
	 * 打印小票接口
	 * @param pageCount: 打印的页数
	 * @param html: 打印小票网页
	 */
	@Override
	public void printInfo(int pageCount, String html) {
		
		if (!isDeviceReady()) {
			return;
		}
		
		AppLog.logDebug(logTag, "print page count = " + pageCount);
		
		// No printer handle, a page count of zero or less, or empty html all report FAIL before
		// any rendering.
		if (printer == null || pageCount <= 0 || TextUtils.isEmpty(html)) {
			SwipeUtil.notifyPrintInfoResult(swipeDelegate,
					UMSSwipeBasic.PrintInfoResult.FAIL);
			return;
		}
		
		htmlPages = splitHtmlPages(html);
		printPageCount = pageCount;
		printPageIndex = 0;
		
		try {
			// Rendering starts only when printer.a() returns 0; any other value reports
			// NOT_SUPPORTED.
			if (printer.a() == 0) {

				if (bitmapListener == null || htmlPages == null || TextUtils.isEmpty(htmlPages.get(0))) {
					SwipeUtil.notifyPrintInfoResult(swipeDelegate,
							UMSSwipeBasic.PrintInfoResult.FAIL);
					return;
				}

				// 创建webview
				if (swipeDelegate instanceof Activity) {
					webView = createWebView((Context) swipeDelegate, bitmapWidth, bitmapHeight);
				} else if (swipeDelegate instanceof android.app.Fragment) {
					webView = createWebView(((android.app.Fragment) swipeDelegate).getActivity(), bitmapWidth,
							bitmapHeight);
				} else {
					webView = createWebView((Context) swipeDelegate, bitmapWidth, bitmapHeight);
				}
				
				mPrinterApi.setWebView(webView);
				// Only the first page is passed to getBitmap here, with bitmapListener as the
				// listener.
				mPrinterApi.getBitmap(htmlPages.get(0), bitmapListener);

			} else {
				SwipeUtil.notifyPrintInfoResult(swipeDelegate,
						UMSSwipeBasic.PrintInfoResult.NOT_SUPPORTED);
			}
		} catch (RemoteException  | NullPointerException | ClassCastException e) {
			handleException(e);
		}
	}

	/**
	 * 将html行以</html> 分成多个htmlpage 变量
	 * @param html
	 * @return List<String>
	 */
	private List<String> splitHtmlPages(String html) {
		
		// Splits the html after each "</html>" and adds the tag back to every piece, so
		// "<html>a</html><html>b</html>" gives two complete pages. Text with no closing tag gives
		// one piece with "</html>" appended, and String.split drops trailing empty pieces.
		try {
			List<String> htmlList = new ArrayList<String>();
			if (html != null && html.length() > 0) {
				String[] list = html.trim().split("</html>");
				for (int i = 0; i < list.length; i++) {
					htmlList.add(list[i] + "</html>");
				}
			}

			AppLog.logDebug(logTag, "htmlList size = " + htmlList.size());

			return htmlList;
			
		} catch (ArrayIndexOutOfBoundsException e) {
			handleException(e);
			return null;
		} catch (NullPointerException e) {
			handleException(e);
			return null;
		} catch (Exception e) {
			handleException(e);
			return null;
		}
	}

	// 异常处理
	void handleException(Throwable e) {
		
		// The error task is posted before logging, so the delegate always hears of the failure
		// even though the exception itself is not passed on.
		new Handler(Looper.getMainLooper()).post(new ExceptionErrorTask(this));
		AppLog.logError(logTag, e.toString(), e);
	}

	@Override
	public boolean isDevicePresent() {
		return XGDApp.connectedPosId != null;
	}

	@Override
	public void openCashBox(String arg) {
		
		if (!isDeviceReady()) {
			return;
		}
		
		com.dorsaza.upos.uapi.device.cashbox.b cbd = null;
		try {
			// A RemoteException here is only printed; cbd stays null and the branch below reports
			// the a.b result.
			cbd = serviceEngine.l();
		} catch (RemoteException e2) {
			e2.printStackTrace();
		}
		
		AppLog.logDebug(logTag, "cashboxdriver = " + cbd);
		if (cbd == null) {
			AppLog.logErrorMessage(logTag, "cashboxdriver null");
			SwipeUtil.notifyOpenCashBox(swipeDelegate, com.dorsaza.upos.uapi.device.cashbox.a.b);
			return;
		}
		
		// When passing the listener fails, both the exception task and the a.d result are sent to
		// the delegate.
		try {
			cbd.a(cashBoxListener);
		} catch (RemoteException e) {
			handleException(e);
			SwipeUtil.notifyOpenCashBox(swipeDelegate, com.dorsaza.upos.uapi.device.cashbox.a.d);
		}
	}

	/**
	 * 保存posid并加载主控密钥、应用维护密钥及认证密钥
	 */
	public void loadMKey(String posId, String mainKey, String authKey, String appKey) {
		// Writes posId to the config file and then loads three keys with the constants a.a, a.c
		// and a.b. The return values go only to the log, and no result is posted to the delegate
		// on this path.
		try {
			writeConfigFile("posid", posId);
			com.dorsaza.upos.uapi.device.pinpad.c pp = serviceEngine.i();
			AppLog.logDebug(logTag, "加载主控密钥返回值为："
					+ pp.a(com.dorsaza.upos.uapi.device.pinpad.a.a, HexUtil.hexToBytes(mainKey),
							HexUtil.hexToBytes(mainKey).length, false));
			AppLog.logDebug(logTag, "加载应用维护密钥返回值为："
					+ pp.a(com.dorsaza.upos.uapi.device.pinpad.a.c, HexUtil.hexToBytes(appKey),
							HexUtil.hexToBytes(appKey).length, false));
			AppLog.logDebug(logTag, "加载认证密钥返回值为："
					+ pp.a(com.dorsaza.upos.uapi.device.pinpad.a.b, HexUtil.hexToBytes(authKey),
							HexUtil.hexToBytes(authKey).length, false));
		} catch (RemoteException e) {
			handleException(e);
		}
	}

	/**
	 * 加载主控密钥通信参数
	 */
	@Override
	public void loadMKey(Hashtable<String, String> setting) {
		AppLog.logDebug(logTag, "loadMKey---->>");
		if (!isDeviceReady()) {
			return;
		}
		
		int ret = 0;
		int type = 0;

		// A missing deviceType means 0; the value is passed to pp.a(type) before any key is
		// loaded.
		if (setting.get("deviceType") == null) {
			type = 0;
		} else {
			type = Integer.parseInt(setting.get("deviceType"));
		}

		try {
			com.dorsaza.upos.uapi.device.pinpad.c pp = serviceEngine.i();
			ret = pp.a(type);
			AppLog.logDebug(logTag, String.format("初始化设备:%d 初始化结果: %d", type, ret));
			// All three settings are required; if one is missing, LoadMKeyFailTask is posted after
			// pp.a(type) has already run.
			if ((setting.get("keyData") == null) 
					|| (setting.get("mKeyIdx") == null)
					|| (setting.get("isTmsKey") == null)) {
				new Handler(Looper.getMainLooper()).post(new LoadMKeyFailTask(this));
				return;
			}

			int mKeyIdx = Integer.parseInt(setting.get("mKeyIdx"));
			// Only the exact lower-case "true" gives true; "TRUE" or a missing value gives false.
			boolean isTmsKey = "true".equals(setting.get("isTmsKey")) ? true : false;
			AppLog.logDebug(logTag, "主秘钥索引:" + mKeyIdx + "isTmsKey:"+ isTmsKey);
			
			byte[] maincode = HexUtil.hexToBytes(setting.get("keyData"));
			// A null result from decoding is turned into an exception, which ends in the catch
			// below and posts LoadMKeyResultTask.
			if (maincode == null) {
				throw new Exception();
			}

			ret = pp.a(mKeyIdx, maincode, maincode.length, isTmsKey);
			AppLog.logDebug(logTag, "loadPlainMKey result:" + ret);
			if (ret != 0) {
				new Handler(Looper.getMainLooper()).post(new LoadMKeyGenericFailTask(this));
			} else {
				new Handler(Looper.getMainLooper()).post(new LoadMKeySuccessTask(this));
			}
			
		} catch (Exception e) {
			handleException(e);
			// Any exception produces both the general error task and LoadMKeyResultTask.
			new Handler(Looper.getMainLooper()).post(new LoadMKeyResultTask(this));
		}	
	}

	/**
	 * 加载工作密钥通信参数
	 */
	@Override
	public void loadWKey(Hashtable<String, String> setting) {
		AppLog.logDebug(logTag, "loadWKey---->>");
		if (!isDeviceReady()) {
			return;
		}
		int ret = 0;
		int type = 0;

		if (setting.get("deviceType") == null) {
			type = 0;
		} else {
			type = Integer.parseInt(setting.get("deviceType"));
		}

		try {
			com.dorsaza.upos.uapi.device.pinpad.c pp = serviceEngine.i();
			ret = pp.a(type);
			AppLog.logDebug(logTag, String.format("初始化设备:%d 初始化结果ret: %d", type, ret));
			// mKeyIdx and all three keys are required; if one is missing, LoadWKeyFailTask is
			// posted and no key is loaded.
			if ((setting.get("mKeyIdx") == null)
					|| (setting.get("mainKey") == null)
					|| (setting.get("authKey") == null)
					|| (setting.get("appKey") == null)) {
				new Handler(Looper.getMainLooper()).post(new LoadWKeyFailTask(this));
				return;
			}

			int mKeyIdx = Integer.parseInt(setting.get("mKeyIdx"));
			AppLog.logDebug(logTag, "主秘钥索引:" + mKeyIdx);
			
			byte[] mainCode = HexUtil.hexToBytes(setting.get("mainKey"));
			byte[] authKey = HexUtil.hexToBytes(setting.get("authKey"));
			byte[] appKey = HexUtil.hexToBytes(setting.get("appKey"));
			
			// The three keys go to the same mKeyIdx with second arguments 0, 1 and 2. All three
			// calls always run, even if an earlier one fails.
			int ret2 = pp.a(mKeyIdx, 0,
					mainCode, mainCode.length);
			int ret3 = pp.a(mKeyIdx, 1,
					authKey, authKey.length);
			int ret4 = pp.a(mKeyIdx, 2,
					appKey, appKey.length);
			
			AppLog.logDebug(logTag, "加载秘钥结果ret0:" + ret2 + "ret1:" + ret3 + "ret2: " + ret4);
			// Success needs all three results to be 0. If any result is -7001, LoadWKeyErrorTask
			// is posted; any other mix of results posts LoadWKeyUnknownFailTask.
			if (ret2 == 0 && ret3 == 0 && ret4 == 0) {
				new Handler(Looper.getMainLooper()).post(new LoadWKeySuccessTask(this));
			} else if ((ret2 == -7001) || (ret3 == -7001) || (ret4 == -7001)) {
				AppLog.logDebug(logTag, "加载秘钥结果-7001");
				new Handler(Looper.getMainLooper()).post(new LoadWKeyErrorTask(this));
			} else {
				new Handler(Looper.getMainLooper()).post(new LoadWKeyUnknownFailTask(this));
			}
			
		} catch (RemoteException e) {
			handleException(e);
			new Handler(Looper.getMainLooper()).post(new LoadWKeyGenericFailTask(this));
		}
	}

	// 创建webview
	private WebView createWebView(Context context, int width, int height) {
		
		// Builds an invisible WebView with fixed zoom, attaches it to the decor view of the given
		// Activity and returns it. A context that is not an Activity fails the cast, is passed to
		// handleException, and null is returned.
		try {
			WebView webView = new WebView(context);
			
			webView.getSettings().setSupportZoom(true);
			webView.setInitialScale(100);
			webView.getSettings().setTextZoom(100);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadWithOverviewMode(true);

			DisplayMetrics dm = appContext.getResources().getDisplayMetrics();

			float scale = dm.density;
			int sc = dm.densityDpi;
			AppLog.logDebug(logTag, " density: " + scale);

			AppLog.logDebug(logTag, " densityDpi: " + sc);

			AppLog.logDebug(logTag, " 屏幕分辨率: " + dm.widthPixels + "*" + dm.heightPixels);

			int apiVer = android.os.Build.VERSION.SDK_INT;
			AppLog.logDebug(logTag, " currentapiVersion: " + apiVer);

			// Below API 19 the width is replaced by 384 times the screen density, so density 2.0
			// gives 768 pixels.
			if (apiVer < Build.VERSION_CODES.KITKAT) {
				AppLog.logDebug(logTag, "4.4以下");
				width = (int) (384 * scale);
			}

			FrameLayout.LayoutParams params = null;
			// Positive sizes are used as given; a size that is zero or less falls back to 320 wide
			// or WRAP_CONTENT high. The defaults 384 by 600 take the first branch.
			if ((width > 0) && (height > 0)) {
				params = new FrameLayout.LayoutParams(width, height);
			} else if (width > 0) {
				params = new FrameLayout.LayoutParams(width,
						FrameLayout.LayoutParams.WRAP_CONTENT);
			} else if (height > 0) {
				params = new FrameLayout.LayoutParams(320, height);
			} else {
				params = new FrameLayout.LayoutParams(320,
						FrameLayout.LayoutParams.WRAP_CONTENT);
			}

			// The view is added with a 180-pixel top margin and left INVISIBLE, so it takes part
			// in layout and can render without being shown.
			params.setMargins(2, 180, 0, 0);
			webView.setLayoutParams(params);
			webView.setVisibility(View.INVISIBLE);

			FrameLayout mFrameLayout = (FrameLayout) ((Activity) context)
					.getWindow().getDecorView();
			mFrameLayout.addView(webView);

			return webView;
		} catch (Exception e) {
			handleException(e);
			return null;
		}
	}

	/**
	 * Built with this instance, like the other callbacks. bitmapListener is checked for null in
	 * printInfo before rendering starts.
	 */
	com.dorsaza.upos.uapi.device.printer.a printerListener = new PrintResultCallback(this);
	OnBitmapListener bitmapListener = new PrintBitmapListener(this);

	/**
	 * 取消交易
	 */
	@Override
	public void resetUMSSwipe() {
		// Runs without the isDeviceReady guard, and only calls a() on whichever reader handles
		// exist.
		try {
			if (iccCardReader != null) {
				this.iccCardReader.a();
			}
			if (rfCardReader != null) {
				this.rfCardReader.a();
			}
		} catch (RemoteException e) {
			AppLog.logErrorMessage(logTag, "远程连接错误：" + e.toString());
			handleException(e);
		}
	}

	@Override
	public void selectApplication(int appStatus) {
		
		if (!isDeviceReady()) {
			return;
		}
		
		try {
			// The status is passed straight to the EMV handler that serviceEngine.j() returns at
			// call time, not to the cached emvHandler.
			this.serviceEngine.j().a(appStatus);
		} catch (RemoteException | NullPointerException e) {
			handleException(e);
			return;
		}
	}

	/**
	 * 请求PIN，输入密码
	 */
	@Override
	public void requestPIN() {
		
		// Broadcasts the amount, then sets the pin pad up again with the pinPadType saved by
		// startCardTransaction; pinPadListener is passed on only when that setup returns 0.
		if (!isDeviceReady()) {
			return;
		}
		
		AppLog.logDebug(logTag, "RequestPIN()--->>>");
		AppLog.logDebug(logTag, "pinpad:" + pinPad);
		AppLog.logDebug(logTag, "RequestPIN() pinPadType = " + pinPadType);
		
		try {
			Intent intent = new Intent("com.dorsaza.tss.showamount");
			Bundle bundle = new Bundle();
			
			// amount is stored in hundredths, so 1234 becomes 12.34 and is formatted as "12.34".
			double amount_have = amount;
			double tmpAmount = amount_have / 100;
			AppLog.logDebug(logTag, "tmpAmount = " + tmpAmount);
			bundle.putString("amount", String.format("%.2f", tmpAmount));
			intent.putExtras(bundle);
			
			Context context = null;
			// The broadcast uses the application context of the delegate or of its Fragment's
			// Activity; a delegate that is neither fails the cast.
			if (swipeDelegate instanceof android.app.Fragment) {
				context = ((android.app.Fragment) swipeDelegate).getActivity()
						.getApplicationContext();
			} else {
				context = ((Context) swipeDelegate).getApplicationContext();
			}
			
			context.sendBroadcast(intent);
			// Set up again from the engine when requestPIN runs before any transaction has stored
			// a pin pad.
			if (pinPad == null) {
				AppLog.logDebug(logTag, " RequestPIN()pinPad 为空");
				pinPad = serviceEngine.i();
			}
			
			int ret = this.pinPad.a(pinPadType);
			AppLog.logDebug(logTag, "pinPadType init result= " + ret);
			
			// A non-zero setup result ends the method after logging, without notifying the
			// delegate.
			if (ret == 0) {
				byte[] WaitInfo = new byte[] { 0, 0, 0, 0, 0, 0 };
				pinPad.a(new int[] { 0, 4, 5, 6, 7, 8, 9, 10, 11, 12 });
				pinPad.a(WaitInfo, 0, 0, pinPadListener);
			}
			
		} catch (RemoteException e) {
			handleException(e);
		}
	}

	/**
	 * Passed to serviceEngine.h().a with 200 in every search mode of startCardTransaction except
	 * ONLINE_CREDIT_FOR_LOAD.
	 */
	com.dorsaza.upos.uapi.device.reader.mag.d magCardListener = new MagCardReadListener(this);

	/**
	 * Given to the pin pad by requestPIN.
	 */
	com.dorsaza.upos.uapi.device.pinpad.b pinPadListener = new PinPadCallback(this);

}
