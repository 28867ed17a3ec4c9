/*
 * Entry point for a host app to start payment requests: a singleton that must get a successful
 * init call before umspay accepts any request. init reads the "DeviceType" manifest metadata to
 * choose landscape or portrait pages, then initialises a fixed sequence of Lifecycle components
 * against the application context. It sets the inited flag only when every step got through.
 * umspay validates the request bundle and answers a few function codes directly through the
 * listener. Otherwise it stores the listener and launches the payment activity with the bundle as
 * "extra_args"; AppConfig.debugMode, set in init, picks the activity here and the layout
 * elsewhere.
 */
package com.chinaums.mpos.aar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.chinaums.mpos.AmountFormatter;
import com.chinaums.mpos.AppConfig;
import com.chinaums.mpos.AppSession;
import com.chinaums.mpos.Const;
import com.chinaums.mpos.DebugConfig;
import com.chinaums.mpos.DeviceUtils;
import com.chinaums.mpos.KeyCache;
import com.chinaums.mpos.Lifecycle;
import com.chinaums.mpos.LocationService;
import com.chinaums.mpos.MposLog;
import com.chinaums.mpos.PageManager;
import com.chinaums.mpos.PageTable;
import com.chinaums.mpos.PrefsStore;
import com.chinaums.mpos.R;
import com.chinaums.mpos.RequestValidator;
import com.chinaums.mpos.ResultBundles;
import com.chinaums.mpos.SeqLog;
import com.chinaums.mpos.SwipeDriverManager;
import com.chinaums.mpos.activity.UmsMposActivity;
import com.chinaums.mpos.activity.UmsMposLandscapeActivity;
import com.chinaums.mpos.app.MyApplication;
import com.chinaums.mpos.app.NetManager;
import com.chinaums.umsswipe.drivers.UmsSwipeDriverFactory;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * UmsPayManager  aar调用类
 */
public class UmsPayManager {
	protected final static Logger logger = LoggerFactory.getLogger(UmsPayManager.class);
	/**
	 * Created eagerly at class load, so getInstance never returns null and needs no lazy check.
	 */
	private static UmsPayManager instance = new UmsPayManager();
	/**
	 * Listener of the latest request that opened the activity, read back through
	 * getUmsPayListener; requests answered directly inside umspay do not replace it.
	 */
	private IUmsPayListener mIUmsPayListener;
	/**
	 * Set true only as the last step of init; if any earlier step throws, the catch leaves it
	 * false and umspay rejects every call.
	 */
	private boolean isInited = false;

	public static synchronized UmsPayManager getInstance() {
		return instance;
	}

	public void init(Context context) {

		try {
			SeqLog.enabled = true;
			MyApplication.setAppContext(context);
			MyApplication.configureLogging();
			// GET_META_DATA is needed for metaData to be filled in; without it the DeviceType
			// lookup below would always see null.
			ApplicationInfo appi = context.getApplicationContext().getPackageManager().getApplicationInfo(
					context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);

			String deviceType = appi.metaData != null ? appi.metaData.getString("DeviceType") : null;
			// 增加对DeviceType的判断：只有当DeviceType不为空时才处理
			if (StringUtils.isNotEmpty(deviceType)) {
				if ("Pad".equalsIgnoreCase(deviceType)) {
					AppConfig.debugMode = true;
				} else {
					AppConfig.debugMode = false;
				}
			}

			// The page table chosen here must match the activity umspay launches: debugMode true
			// pairs the landscape pages with UmsMposLandscapeActivity.
			if (!AppConfig.debugMode) {
				PageManager.getInstance().init(context, PageTable.portraitPages);
			} else {
				PageManager.getInstance().init(context, PageTable.landscapePages);
			}

			// The environment is fixed to PRODUCT, which function code 1015 in umspay reports as
			// environment "1".
			AppConfig.basePackage = Const.Env.PRODUCT;
			if (Const.Env.DEBUG.equals(AppConfig.basePackage) || Const.Env.TEST.equals(AppConfig.basePackage)) {
				UmsSwipeDriverFactory.canPrintLog = true;
			}

			Context appContext = context.getApplicationContext();
			// Components are initialised in array order, so any component that needs another must
			// come after it; DebugConfig is marked to go first and LocationService last.
			Lifecycle[] arr = new Lifecycle[]{
					DebugConfig.getInstance(),    // 首选
					PrefsStore.getInstance(), SwipeDriverManager.getInstance(),
					NetManager.getInstance(), KeyCache.getInstance(), AppSession.getInstance(),
					LocationService.getInstance(),    // 末尾
			};

			// 初始化各大组件
			for (Lifecycle item : arr) {
				item.init(appContext);
			}

			String debugMsg = "DeviceUtil.isUapiInstalled = ";
			// The result only decides whether driver info is fetched and what the debug line says;
			// umspay's 1007 branch makes the same check with true instead of false.
			if (DeviceUtils.checkUposInstalled(context.getApplicationContext(), false)) {
				debugMsg += "true";
				SwipeDriverManager.getDriverInfo();
			} else {
				debugMsg += "false";
			}

			MposLog.debug(debugMsg);

			isInited = true;
		} catch (Exception e) {

		}
	}

	public boolean isInited() {
		return this.isInited;
	}

	public IUmsPayListener getUmsPayListener() {
		return mIUmsPayListener;
	}

	private UmsPayManager() {
		isInited = false;
	}


	/**
	 * 统一支付请求
	 */
	public boolean umspay(Context context, Bundle bundle, IUmsPayListener listener) {
		// Each rejection here returns false without calling the listener; every later path returns
		// true after either calling the listener or starting the activity.
		if (!isInited || listener == null || context == null || bundle == null) {
			SeqLog.warn(logger, "未初始化或回调函数为空或者context为空");
			return false;
		}
		MyApplication.markPluginClosed(null);
		Bundle msgBox = new Bundle();
		// msgBox collects the validator's message, read back as "checkResultInfo" in the invalid
		// branch, which falls back to the generic parameter-fault string when the key is missing.
		boolean valid = RequestValidator.validateRequest(bundle, msgBox);

		String funType = bundle.getString("functionType");
		SeqLog.warn(logger, "调用接口：" + funType);

		// The code is computed even when validation fails because the error result is tagged with
		// it through setErrorCodeStatus.
		int nType = RequestValidator.getFunctionCode(funType);
		if (valid) {
			// Written into the caller's own bundle, which travels on to the activity; each direct
			// answer removes "functioncode" from its result bundle before delivery.
			bundle.putInt("functioncode", nType);
			Bundle resultBundle = new Bundle();
			switch (nType) {
				// Answered without opening any page: pluginType is "1" in landscape mode and "0"
				// otherwise, environment "1" for PRODUCT, plus the version string.
				case 1015:
					// 当前的插件类型
					if (AppConfig.debugMode) {
						resultBundle.putString("pluginType", "1");
					} else {
						resultBundle.putString("pluginType", "0");
					}

					if (Const.Env.PRODUCT.equals(AppConfig.basePackage)) {
						resultBundle.putString("environment", "1");
					} else {
						resultBundle.putString("environment", "0");
					}
					// 版本号
					resultBundle.putString("version",
							com.chinaums.mpos.DebugConfig.getVersion());
					resultBundle.remove("functioncode");
					listener.onReturnResult(resultBundle);
					SeqLog.info(logger, "结果返回->已返回：\n" + AmountFormatter.formatBundle(resultBundle));
					SeqLog.info(logger, "结果返回->结果处理完毕，关闭插件页面。\n▲▲▲▲▲▲▲▲▲▲ ");
					return true;
				// Reports the parameter-fault string as a failure straight through the listener.
				case Integer.MAX_VALUE:
					// 参数非法
					resultBundle.putString("resultStatus", "fail");
					resultBundle.putString("resultInfo",
							context.getResources().getString(R.string.umsmpospi_param_fault));
					resultBundle.remove("functioncode");
					listener.onReturnResult(resultBundle);
					SeqLog.info(logger, "结果返回->已返回：\n" + AmountFormatter.formatBundle(resultBundle));
					SeqLog.info(logger, "结果返回->结果处理完毕，关闭插件页面。\n▲▲▲▲▲▲▲▲▲▲ ");
					return true;
				// The invalid-API failure is returned only when the check returns true; otherwise
				// control falls out of the switch and the activity opens as for any other code.
				case 1007:
					// 判断uapi是否已安装
					if (DeviceUtils.checkUposInstalled(context.getApplicationContext(), true)) {
						resultBundle.putString("resultStatus", "fail");
						resultBundle.putString("resultInfo",
								context.getResources().getString(R.string.umsmpospi_invalid_api));
						resultBundle.remove("functioncode");
						listener.onReturnResult(resultBundle);
						SeqLog.info(logger, "结果返回->已返回：\n" + AmountFormatter.formatBundle(resultBundle));
						SeqLog.info(logger, "结果返回->结果处理完毕，关闭插件页面。\n▲▲▲▲▲▲▲▲▲▲ ");
						return true;
					}
			}
			// 打开插件页面
			mIUmsPayListener = listener;
			Intent intent;
			if (AppConfig.debugMode) {
				intent = new Intent(context, UmsMposLandscapeActivity.class);
			} else {
				intent = new Intent(context, UmsMposActivity.class);
			}

			// 如果不是从activity调用，需要新建task
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}

			MposLog.debug("请求数据->参数：\n" + "{ " + AmountFormatter.formatBundle(bundle) + " }");

			// The whole request bundle, including the added "functioncode", reaches the activity
			// under "extra_args".
			intent.putExtra("extra_args", bundle);
			context.startActivity(intent);
			return true;
		} else {
			// 参数非法
			Bundle resultBundle = new Bundle();
			String resultInfo = msgBox.getString("checkResultInfo",
					context.getResources().getString(R.string.umsmpospi_param_fault));

			// Invalid requests still make umspay return true; the failure is carried only in the
			// bundle passed to the listener.
			ResultBundles.setErrorCodeStatus(resultBundle, nType, resultInfo);
			resultBundle.remove("functioncode");
			listener.onReturnResult(resultBundle);
			SeqLog.info(logger, "结果返回->已返回：\n" + AmountFormatter.formatBundle(resultBundle));
			SeqLog.info(logger, "结果返回->结果处理完毕，关闭插件页面。\n▲▲▲▲▲▲▲▲▲▲ ");
			return true;
		}
	}

}
