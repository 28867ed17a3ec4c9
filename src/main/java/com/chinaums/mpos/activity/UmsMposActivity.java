/*
 * Hosts the plug-in's pages and routes each request to a page or a network call by its integer
 * functioncode, read from the bundle under EXTRA_ARGS in the launching intent. onCreate stores the
 * merchant and terminal IDs, then does one of four things: opens a page at once, queries the order
 * (queryOrderAndPay), queries merchant settings (queryMerchantInfo, which opens the page or starts
 * a cancel or revocation on success), or first uploads the newest crash log. The crash-log upload
 * runs on a worker thread and hands its result back through messageHandler to postErrorInfo, then
 * dispatchCallback. Failures and timeouts end in returnPayResult with a status bundle, while
 * successes open further pages. Merchant settings are shared through AppSession and AppConfig, and
 * the openPage(PageSwitchParam) and popPage overrides first sync the screen orientation.
 */
package com.chinaums.mpos.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.chinaums.dnyfrgm.base.BaseActivity;
import com.chinaums.dnyfrgm.fw.PageSwitchParam;
import com.chinaums.dnyfrgm.fw.PageSwitcherConst;
import com.chinaums.mpos.AmountFormatter;
import com.chinaums.mpos.AppConfig;
import com.chinaums.mpos.AppSession;
import com.chinaums.mpos.DebugConfig;
import com.chinaums.mpos.DensityUtils;
import com.chinaums.mpos.DeviceUtils;
import com.chinaums.mpos.DialogHelper;
import com.chinaums.mpos.ErrorHandlerBase;
import com.chinaums.mpos.ExceptionTracker;
import com.chinaums.mpos.ImageEncoder;
import com.chinaums.mpos.MposLog;
import com.chinaums.mpos.PrefsStore;
import com.chinaums.mpos.PreferenceUtil;
import com.chinaums.mpos.R;
import com.chinaums.mpos.ResultBundles;
import com.chinaums.mpos.SeqLog;
import com.chinaums.mpos.app.MyApplication;
import com.chinaums.mpos.app.NetManager;
import com.chinaums.mpos.model.MerchantInfo;
import com.chinaums.mpos.model.TransactionInfo;
import com.chinaums.mpos.net.action.GetMerchantInfoAction;
import com.chinaums.mpos.net.action.GetOrderInfoAction;
import com.chinaums.mpos.net.action.PostErrorInfoAction;
import com.chinaums.mpos.net.action.PreAuthCancelAction;
import com.chinaums.mpos.net.action.ThirdPartyGetOrderInfoAction;
import com.chinaums.mpos.net.base.BaseResponse;
import com.chinaums.mpos.net.base.PayRequest;
import com.chinaums.mpos.net.base.PayResponse;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面，页面id均以page_为前缀
 *
 */
public class UmsMposActivity extends BaseActivity {

	/**
	 * Intent extra key holding the caller's request bundle; onCreate, createTransactionBundle and
	 * mobilePay each read it.
	 */
	public static final String EXTRA_ARGS = "extra_args";
	/**
	 * Request code tested in onActivityResult; results for any other request code are ignored.
	 */
	public static final int CAPTURE_RESULT = 4096;

	/**
	 * String copy of the current request's function code, set in onCreate from the int extra (1010
	 * becomes "1010"); being static it is shared by all instances and keeps the last value.
	 */
	public static String functionCode = "";
	public static String seq = "0";

	/*
	 * 功能代码：
	 * 1000 下单
	 * 1001 支付
	 * 1002 订单信息查询
	 * 1003 补发签购单
	 * 1004 交易撤销
	 * 1005 打印小票
	 * 1006 版本检查更新
	 * 1007 连接易POS
	 * 1009 获取设备号
	 * 1010 预授权
	 * 1011 预授权完成
	 * 1012 一键支付
	 * 1013 预授权撤销
	 * 1014 预授权完成撤销
	 * 1016 刷卡取卡号
	 * 1017 退货
	 * 1018 余额查询
	 */

	private Handler messageHandler = new Handler() {
		// Runs on the thread whose Looper the handler was bound to at construction, the activity's
		// thread, so the worker in uploadCrashLogs can hand back its result for network and page
		// work. Type "0" continues straight to the function code's flow. Type "1" carries a crash
		// log that is uploaded first. Any other type does nothing and leaves the loading dialog
		// shown.
		@Override
		public void handleMessage(Message msg) {
			Bundle msgBundle = msg.getData();

			String type = msgBundle.getString("type");
			if ("0".equals(type)) {
				int code = msgBundle.getInt("functioncode");

				Bundle args = msgBundle.getBundle("args");

				dispatchCallback(Integer.valueOf(code), args);
			} else if ("1".equals(type)) {
				int code = msgBundle.getInt("functioncode");

				Bundle args = msgBundle.getBundle("args");

				// Builds the error report from the device fields that uploadCrashLogs put into the
				// message bundle.
				PostErrorInfoAction.PostErrorInfoRequest request = new PostErrorInfoAction.PostErrorInfoRequest();

				String phoneModel = msgBundle.getString("phoneModel");
				request.phoneModel = phoneModel;

				String manufacturer = msgBundle.getString("manufacturer");
				request.manufacturer = manufacturer;

				String appVersion = msgBundle.getString("appVersion");
				request.appVersion = appVersion;

				String oSVersion = msgBundle.getString("osVersion");
				request.osVersion = oSVersion;

				String input = msgBundle.getString("errType");
				request.errType = input;

				String log = msgBundle.getString("log");
				// A missing log is sent as fixed placeholder text; otherwise the log's bytes in
				// the platform default charset are passed through ImageEncoder.encode before
				// sending.
				if (log == null) {
					log = "log content is null";
				} else {

					log = ImageEncoder.encode(log.getBytes());
				}
				request.log = log;

				String fileName = msgBundle.getString("fileName");
				// Defaults to false; uploadCrashLogs only puts it in the single-file case, and
				// postErrorInfo uses it to decide whether logging is reconfigured after a
				// successful upload.
				boolean isForceUploadUniqueFile = msgBundle.getBoolean("isForceUploadUniqueFile", false);
				postErrorInfo(request, Integer.valueOf(code), args, fileName, isForceUploadUniqueFile);
			}
		}
	};

	/**
	 * Builds a new bundle holding only a TransactionInfo under "TransactionInfo". The info is the
	 * one given, or a new one when null (onCreate passes null for reprint). It gets
	 * isShowEVoucherPage (default true) and a per-type title, and some types also get fields from
	 * the intent's EXTRA_ARGS, which must be present. transactionType is set after the switch, so
	 * it always matches the argument; a type with no case, such as 9 or 12, keeps its title
	 * unchanged.
	 */
	private Bundle createTransactionBundle(TransactionInfo transactionInfo, int transactionType) {
		Bundle args = getIntent().getBundleExtra(EXTRA_ARGS);

		TransactionInfo info = transactionInfo == null ? new TransactionInfo() : transactionInfo;
		boolean isShowEVoucherPage = args.getBoolean("isShowEVoucherPage", true);
		info.isShowEVoucherPage = isShowEVoucherPage;

		switch (transactionType) {
			// Types 1, 2 and 11 share the merchant-acquire title and copy the sale slip remark.
			case 1:
			case 2:
			case 11:
				String saleSlipRemark = args.getString("saleSlipFavorite");
				info.saleSlipFavorite = saleSlipRemark;
				info.title = getResources().getString(R.string.umsmpospi_mechant_aquire);
				break;
			// Reprint also takes the original order ID from args and sets isReprint.
			case 3:
				String saleSlipRemark2 = args.getString("saleSlipFavorite");
				info.saleSlipFavorite = saleSlipRemark2;
				String originOrderId = args.getString("orderId");
				info.orderId = originOrderId;
				info.title = getResources().getString(R.string.umsmpospi_resupply_voucher);
				info.isReprint = true;
				break;
			// Type 4 marks the info as a revocation.
			case 4:
				String saleSlipRemark3 = args.getString("saleSlipFavorite");
				info.saleSlipFavorite = saleSlipRemark3;
				info.title = getResources().getString(R.string.umsmpospi_cancel_transaction);
				info.isRevocation = true;
				break;
			case 5:
				info.title = getResources().getString(R.string.umsmpospi_pre_auth);
				break;
			case 6:
				info.title = getResources().getString(R.string.umsmpospi_pre_auth_complete);
				break;
			case 7:
				info.title = getResources().getString(R.string.umsmpospi_pre_auth_cancel);
				break;
			case 10:
				info.title = getResources().getString(R.string.umsmpospi_refund);
				break;
			case 8:
				info.title = getResources().getString(R.string.umsmpospi_pre_auth_fin_cancel);
				break;
		}
		info.transactionType = transactionType;
		Bundle bundle = new Bundle();
		bundle.putParcelable("TransactionInfo", info);
		return bundle;
	}


	/**
	 * Turns a bundle into a JSON object string, used as signValue for the merchant query. Keys
	 * "sign", "functioncode" and "functionType" are skipped only when their value is not a Bundle.
	 * A nested Bundle is converted recursively and stored as a JSON string, not as an object. A
	 * key whose put throws is dropped and the loop continues. Example: {sign:"s", amount:"100",
	 * functioncode:1010} gives {"amount":"100"}. A null bundle gives null.
	 */
	private String bundleToJson(Bundle bundle) {
		if (bundle == null) {
			return null;
		} else {
			JSONObject jsonObj = new JSONObject();

			for (String key : bundle.keySet()) {
				Object value = bundle.get(key);
				try {
					if (value instanceof Bundle) {
						Bundle b = (Bundle) value;
						value = bundleToJson(b);
					} else if (key.equals("sign") || key.equals("functioncode") || key.equals("functionType")) {
						continue;
					}
					jsonObj.put(key, value);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return jsonObj.toString();
		}
	}


	/**
	 * Requests the orientation chosen by AppConfig.isLandscape only when the current configuration
	 * differs, so no needless reconfiguration is triggered; nothing is done once the activity is
	 * finishing.
	 */
	private void updateScreenOrientation() {
		if (!isFinishing()) {
			// 横竖屏状态进行同步
			if (AppConfig.isLandscape) {
				if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			} else {
				if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
		}
	}


	/**
	 * Fetches merchant settings before the flows that need them; args must be non-null. The
	 * request carries the caller's "sign" (empty when absent) and the JSON of the remaining args
	 * as signValue. On success the settings are stored and the flow for code continues. Timeout
	 * and error both return a result built from a type-2 TransactionInfo.
	 */
	private void queryMerchantInfo(final int code, final Bundle args) {
		GetMerchantInfoAction.Request request = new GetMerchantInfoAction.Request();
		String sign = args.getString("sign", "");
		request.sign = sign;
		String signValue = bundleToJson(args);
		MposLog.debug("queryMerchantInfo-->signValue=" + signValue);
		request.signValue = signValue;
		String payType = args.getString("payType");
		// Only a "FOREIGNCARD" pay type sets appTypeId; other pay types leave it unset.
		if ("FOREIGNCARD".equals(payType)) {
			request.appTypeId = "2";
		}
		showLoading(MyApplication.getStringResource(R.string.umsmpospi_connectInternet), false, getLoadingCallback());
		NetManager.sendRequest(this, request, NetManager.TIMEOUT.NORMAL, GetMerchantInfoAction.Response.class, false, new ErrorHandlerBase() {
			@Override
			public void onTimeout(Context context) {
				DialogHelper.dismissLoading();
				TransactionInfo transactionInfo = new TransactionInfo();
				transactionInfo.transactionType = 2;
				transactionInfo.resultDesc = MyApplication.getStringResource(R.string.umsmpospi_connect_timeout);
				Bundle bundle = ResultBundles.buildResultBundle(transactionInfo);
				returnPayResult(bundle);
			}

			@Override
			public void onSuccess(Context context, BaseResponse response) {
				DialogHelper.dismissLoading();
				GetMerchantInfoAction.Response merchantResponse = (GetMerchantInfoAction.Response) response;
				// Copies the signature-less, paper-sign, security-code and verify-element settings
				// onto the session merchant info, which onCreate filled with only the merchant and
				// terminal IDs.
				MerchantInfo merchantInfo = AppSession.getMerchantInfo();
				merchantInfo.isSupportSignatureLess = merchantResponse.isSupportSignatureLess;
				merchantInfo.supportSignatureLessAmount = merchantResponse.supportSignatureLessAmount;
				merchantInfo.paperSign = merchantResponse.paperSign;
				merchantInfo.secuityCode = merchantResponse.secuityCode;
				merchantInfo.verifyElementsList = merchantResponse.verifyElementsList;
				AppSession.setMerchantInfo(merchantInfo);

				// Quick-pass parameters are read with defaults (PIN needed true, CDCVM and both
				// BIN flags false, limit 0). Any exception stops the reads silently, leaving the
				// fields not yet read at their earlier values, and the flow continues.
				try {
					HashMap<String, Object> qPassParamsMap = merchantResponse.qPassPayParams;

					merchantInfo.isNeedPIN = AmountFormatter.getBoolean(qPassParamsMap, "isNeedPIN", true);
					merchantInfo.isUseCDCVM = AmountFormatter.getBoolean(qPassParamsMap, "isUseCDCVM", false);
					merchantInfo.isUseBINA = AmountFormatter.getBoolean(qPassParamsMap, "isUseBINA", false);
					merchantInfo.isUseBINB = AmountFormatter.getBoolean(qPassParamsMap, "isUseBINB", false);
					merchantInfo.qpsLimit = AmountFormatter.getInt(qPassParamsMap, "qpsLimit", 0);
				} catch (Exception e) {
				}

				MposLog.debug("queryMerchantInfo-->onSuccess");
				String isAllowLocNull = merchantResponse.isAllowLocNull;
				// "1" and "0" update both AppConfig.allowLocNull and the preference stored under
				// the merchant-terminal key; any other value, including null, leaves both
				// unchanged.
				if ("1".equals(isAllowLocNull)) {
					AppConfig.allowLocNull = true;
					PreferenceUtil.putPreference(MyApplication.getAppContext(), MyApplication.getMerchantTermKey(), "1");
				} else if ("0".equals(isAllowLocNull)) {
					AppConfig.allowLocNull = false;
					PreferenceUtil.putPreference(MyApplication.getAppContext(), MyApplication.getMerchantTermKey(), "0");
				}

				String tempString = null;
				// 1017, 1010, 1011 and 1012 open their page with the original args; 1013 and 1014
				// send the cancel requests; 1004 starts revocation. Any other code stops after the
				// settings are saved. tempString only labels the debug log.
				switch (code) {

					case 1017:
						openPage("page_refund", args, PageSwitcherConst.AnimType.NONE);
						tempString = "退货";
						break;
					case 1010:
						openPage("page_pre_auth", args, PageSwitcherConst.AnimType.NONE);
						tempString = "预授权";
						break;
					case 1011:
						openPage("page_pre_auth_complete", args, PageSwitcherConst.AnimType.NONE);
						tempString = "预授权完成";
						break;
					case 1012:
						openPage("page_book_and_pay", args, PageSwitcherConst.AnimType.NONE);
						tempString = "一键支付";
						break;
					case 1013:
						cancelPreAuth(args);
						tempString = "预授权撤销";
						break;
					case 1014:
						cancelPreAuthFinish(args);
						tempString = "预授权完成撤销";
						break;
					case 1004:
						startRevocation(args);
						tempString = "交易撤销";
						break;
					default:
						break;
				}
				if (tempString != null) {
					MposLog.debug(tempString);
				}
			}

			@Override
			public void onError(Context context, String errorCode, String errorMsg, BaseResponse response) {
				DialogHelper.dismissLoading();
				TransactionInfo transactionInfo = new TransactionInfo();
				transactionInfo.transactionType = 2;
				transactionInfo.resultDesc = errorMsg;
				Bundle bundle = ResultBundles.buildResultBundle(transactionInfo);
				returnPayResult(bundle);
			}
		});

	}


	// 先上传崩溃日志，再继续功能代码对应的流程
	private void uploadCrashLogs(final Context context, final int code, final Bundle args, final boolean isForceUploadUniqueFile) {
		// This dialog is closed by dispatchCallback, which every path reaches: directly for a type
		// "0" message, or after postErrorInfo's response for type "1".
		DialogHelper.showLoading(context, MyApplication.getStringResource(R.string.umsmpospi_connectInternet), false);

		// File reading runs on a new thread. The result goes back through messageHandler, so the
		// upload request and page switches happen on the activity's thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				boolean isUploadCrashLogFile = false;
				Bundle messageData = new Bundle();

				final StringBuffer errType = new StringBuffer();

				// Exactly one message is sent at the end, whichever path is taken.
				Message msg = messageHandler.obtainMessage();
				File crashFile = null;
				try {

					String[] crashFilenames = listCrashLogFiles(context);
					// With two or more crash files, the lexicographically greatest name is chosen
					// by TreeSet.last(); for example "a.cr" and "a.cr.1" give "a.cr.1". A single
					// file is uploaded only when isForceUploadUniqueFile is set, which onCreate
					// does for 1007. No files or a null listing means no upload.
					if (crashFilenames != null && crashFilenames.length > 1) {
						isUploadCrashLogFile = true;

						TreeSet<String> crashFilenamesTree = new TreeSet<String>();
						crashFilenamesTree.addAll(Arrays.asList(crashFilenames));
						crashFile = new File(MyApplication.getLogDir(), crashFilenamesTree.last());

						messageData.putString("fileName", crashFilenamesTree.last());
					} else if (crashFilenames != null && crashFilenames.length == 1) {
						if (isForceUploadUniqueFile) {
							isUploadCrashLogFile = true;
							messageData.putString("fileName", crashFilenames[0]);
							crashFile = new File(MyApplication.getLogDir(), crashFilenames[0]);
							messageData.putBoolean("isForceUploadUniqueFile", isForceUploadUniqueFile);
						}
					}
				} catch (Exception e) {
					// A failure while listing files falls through to continuing the flow without
					// an upload.
					MposLog.error("get crash logfile error msg=" + e.getLocalizedMessage());
					SeqLog.debug(logger, "get crash logfile error msg=" + e.getLocalizedMessage());
					isUploadCrashLogFile = false;
				}
				// Without a chosen file the message is type "0", so the flow continues without
				// uploading.
				if (crashFile == null || !isUploadCrashLogFile) {

					messageData.putString("type", "0");
					messageData.putInt("functioncode", code);
					messageData.putBundle("args", args);
				} else {

					String phoneModel = Build.MODEL;
					String manufacturer = Build.MANUFACTURER;
					// "1.0.0" is kept when DebugConfig.getVersionName throws.
					String appVersion = "1.0.0";
					try {
						appVersion = DebugConfig.getVersionName();
					} catch (Exception e1) {
					}
					String osVersion = Build.FINGERPRINT;
					BufferedReader reader;
					boolean shouldUpload = true;
					String log = "";
					try {
						reader = new BufferedReader(new InputStreamReader(new FileInputStream(crashFile)));
						StringBuffer logsb = new StringBuffer();
						String tempString;
						int logLines = 0;
						// ExceptionTracker is reset before each scan so results from an earlier
						// upload do not carry over. Each line is checked for a sequence match and
						// then recorded.
						ExceptionTracker.reset();
						while ((tempString = reader.readLine()) != null) {
							logLines++;
							// A sequence match adds "3" to errType at most once, however many
							// lines match.
							if (ExceptionTracker.checkSequence(tempString)) {
								if (errType.toString().indexOf("3") == -1) {
									errType.append("3");
								}
							}

							ExceptionTracker.recordException(tempString);
							logsb.append(tempString + "\n");
						}
						// Logs shorter than 15 lines are not uploaded, and neither are logs that
						// fail to read; in both cases the message becomes type "0" and the flow
						// goes on.
						if (logLines >= 15) {
							log = logsb.toString();
						} else {
							MposLog.error("日志内容太少，本次不必上传");
							shouldUpload = false;
						}
						reader.close();

					} catch (Exception e) {
						MposLog.error("upload logs error msg=" + e.getMessage());
						shouldUpload = false;
					}
					if (shouldUpload) {
						messageData.putString("type", "1");
						messageData.putInt("functioncode", code);
						messageData.putBundle("args", args);
						messageData.putString("phoneModel", phoneModel);
						messageData.putString("manufacturer", manufacturer);
						messageData.putString("appVersion", appVersion);
						messageData.putString("osVersion", osVersion);
						messageData.putString("log", log);

						// errType joins its tags with "|": "3" from the scan, then "2" if a
						// network exception was seen, then "1" if any exception was. All three
						// give "3|2|1", only the last gives "1", and none gives an empty string.
						if (ExceptionTracker.hasNetworkException()) {
							errType.append(errType.toString().length() > 0 ? "|2" : "2");
						}
						if (ExceptionTracker.hasExceptions()) {

							if (errType.toString().length() > 0) {
								errType.append("|1");
							} else {
								errType.append("1");
							}
						}
						messageData.putString("errType", errType.toString());
					} else {
						messageData.putString("type", "0");
						messageData.putInt("functioncode", code);
						messageData.putBundle("args", args);
					}
				}
				msg.setData(messageData);
				messageHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Replaces the session merchant info with a new object holding only billsMID and billsTID from
	 * args. Settings from an earlier queryMerchantInfo are dropped until that query runs again.
	 */
	private void saveMerchantTerminal(Bundle args) {
		String merchantId = args.getString("billsMID");
		String termId = args.getString("billsTID");
		MerchantInfo merchantInfo = new MerchantInfo();
		merchantInfo.merchantId = merchantId;
		merchantInfo.termId = termId;
		AppSession.setMerchantInfo(merchantInfo);
	}


	/**
	 * Uploads the crash report with the SLOW timeout. Timeout, error and success all continue
	 * through dispatchCallback with the same code and args, so a failed upload does not stop the
	 * request. Only success deletes the uploaded file; otherwise it is found again on the next
	 * upload.
	 */
	private void postErrorInfo(PostErrorInfoAction.PostErrorInfoRequest request, final int code, final Bundle args, final String fileName, final boolean isForceUploadUniqueFile) {
		NetManager.TIMEOUT timeoutPolicy = NetManager.TIMEOUT.SLOW;
		ErrorHandlerBase errorHandlerBase = new ErrorHandlerBase() {

			@Override
			public void onTimeout(Context context) {
				dispatchCallback(code, args);
			}

			@Override
			public void onSuccess(Context context, BaseResponse response) {
				// Deleting the file and reconfiguring logging run on a new thread, and
				// dispatchCallback runs at once without waiting for them.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							new File(MyApplication.getLogDir(), fileName).delete();
						} catch (Exception e) {
						} finally {

							// Logging is reconfigured unless the file at
							// getLogDir()+getLogName()+".cr" still exists and the upload was not
							// forced; in that one case nothing is done.
							if (new File(MyApplication.getLogDir() + MyApplication.getLogName() + ".cr").exists() && !isForceUploadUniqueFile) {
							} else {
								MyApplication.configureLogging();
							}
						}
					}
				}).start();
				dispatchCallback(code, args);
			}

			@Override
			public void onError(Context context, String errorCode, String errorMsg, BaseResponse response) {
				dispatchCallback(code, args);
			}
		};
		NetManager.sendRequest(this, request, timeoutPolicy, PostErrorInfoAction.PostErrorInfoResponse.class, false, errorHandlerBase);
	}


	/**
	 * Lists names in the log directory that end with ".cr" or contain ".cr.", so "app.cr" and
	 * "app.cr.2" match but "app.crash" does not. File.list returns null when the directory cannot
	 * be read, and uploadCrashLogs treats null as no files.
	 */
	private String[] listCrashLogFiles(final Context context) {
		File logdir = new File(MyApplication.getLogDir() + File.separator);
		return logdir.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				return filename.endsWith(".cr") || filename.contains(".cr.");
			}
		});
	}


	/**
	 * Continues a flow after the crash-log step and always closes the loading dialog first. 1007
	 * opens device settings. 1010 and 1012 query merchant info, whose success then opens their
	 * page. Any other code only closes the dialog.
	 */
	private void dispatchCallback(int code, Bundle args) {
		DialogHelper.dismissLoading();
		switch (code) {

			case 1007:

				openPage("page_device_setting", args, PageSwitcherConst.AnimType.NONE);
				break;
			case 1010:
			case 1012:
				queryMerchantInfo(code, args);
				break;
		}

	}


	/**
	 * Builds the revocation TransactionInfo from args and stores it back into the same args
	 * bundle, so the opened page gets both the caller's fields and the info. "PREPAIDCARD" gets
	 * type 12 with the org code, and every other pay type gets type 4.
	 */
	private void startRevocation(Bundle args) {
		TransactionInfo transactionInfo = new TransactionInfo();
		String originOrderId = args.getString("orderId");
		transactionInfo.orderId = originOrderId;
		String operator = args.getString("operator");
		transactionInfo.operator = operator;
		String remark = args.getString("memo");
		transactionInfo.memo = remark;
		String merOrderId = args.getString("merOrderId");
		transactionInfo.merOrderId = merOrderId;
		String pageId;
		String payType = args.getString("payType");

		if ("PREPAIDCARD".equals(payType)) {
			transactionInfo.msgType = "50021365";
			String orgCode = args.getString("orgCode");
			transactionInfo.orgCode = orgCode;
			transactionInfo.transactionType = 12;
		} else {

			transactionInfo.msgType = "51000540";
			transactionInfo.transactionType = 4;
		}
		boolean isShowEVoucherPage = args.getBoolean("isShowEVoucherPage", true);
		transactionInfo.isShowEVoucherPage = isShowEVoucherPage;
		String saleSlipRemark = args.getString("saleSlipFavorite");
		transactionInfo.saleSlipFavorite = saleSlipRemark;
		transactionInfo.title = MyApplication.getStringResource(R.string.umsmpospi_cancel_transaction);
		transactionInfo.supportICCard = true;
		transactionInfo.supportReversal = false;
		transactionInfo.hint = MyApplication.getStringResource(R.string.umsmpospi_pay_with_ic_hint);
		args.putParcelable("TransactionInfo", transactionInfo);
		MposLog.debug("交易撤销" + "--》" + args.getString("payType"));
		// "POSMPAY" goes to the mobile-pay revocation page; every other pay type goes to the card
		// swipe page.
		if ("POSMPAY".equals(args.getString("payType"))) {

			pageId = "page_mobile_pay_revocation";

			openPage(pageId, args, PageSwitcherConst.AnimType.NONE);
		} else {
			pageId = "page_swipe_card";
			openPage(pageId, args, PageSwitcherConst.AnimType.NONE);
		}
	}

	/**
	 * Cancels a completed pre-authorisation, taking the order, merchant-order and auth numbers
	 * from the args' "origin…" keys, and on success shows the electronic voucher as type 8. Unlike
	 * cancelPreAuth, this request sets msgType.
	 */
	private void cancelPreAuthFinish(Bundle bundle) {
		PreAuthCancelAction.PreAuthCancelRequest request = new PreAuthCancelAction.PreAuthCancelRequest();
		String billsMID = bundle.getString("billsMID");
		request.billsMID = billsMID;
		String billsTID = bundle.getString("billsTID");
		request.billsTID = billsTID;
		String originOrderId = bundle.getString("originOrderId");
		request.orderId = originOrderId;
		request.msgType = "29906543";
		String originMerOrderId = bundle.getString("originMerOrderId");
		request.merOrderId = originMerOrderId;
		String authNo = bundle.getString("originAuthNo");
		request.authNo = authNo;
		String operator = bundle.getString("operator");
		request.operator = operator;
		String remark = bundle.getString("memo");
		request.remark = remark;
		NetManager.sendRequest(this, request, NetManager.TIMEOUT.NORMAL, PayResponse.class, new ErrorHandlerBase() {
			@Override
			public void onTimeout(Context context) {
				// On timeout, resultStatus is "timeout" and the cancel and print statuses are
				// "fail". onError sets all three to "fail" and passes the server message as
				// resultInfo.
				Bundle bundle = new Bundle();
				String startStatus = "fail";
				bundle.putString("preAuthFinCancelStatus", startStatus);
				startStatus = "timeout";
				bundle.putString("resultStatus", startStatus);
				startStatus = "fail";
				bundle.putString("printStatus", startStatus);
				String resultinfo = getResources().getString(R.string.umsmpospi_tradeTimeOut);
				bundle.putString("resultInfo", resultinfo);
				returnPayResult(bundle);
			}

			@Override
			public void onSuccess(Context context, BaseResponse response) {
				PayResponse request = (PayResponse) response;
				TransactionInfo transactionInfo = new TransactionInfo();
				String orderId = request.orderId;
				transactionInfo.orderId = orderId;
				transactionInfo.payResponse = request;
				transactionInfo.supportQpass = false;
				String tempString = request.amount;
				// The response amount is parsed with Long.parseLong, so it must be a plain integer
				// string; "1000" gives 1000.
				Long settleAmount = Long.parseLong(tempString);
				transactionInfo.amount = settleAmount;
				// createTransactionBundle already stores this info under "TransactionInfo", so the
				// next put writes the same object again.
				Bundle args = createTransactionBundle(transactionInfo, 8);
				args.putParcelable("TransactionInfo", transactionInfo);
				openPage("page_electric_voucher", args, PageSwitcherConst.AnimType.NONE);
			}

			@Override
			public void onError(Context context, String errorCode, String errorMsg, BaseResponse response) {
				Bundle bundle = new Bundle();
				String startStatus = "fail";
				bundle.putString("preAuthFinCancelStatus", startStatus);
				startStatus = "fail";
				bundle.putString("resultStatus", startStatus);
				startStatus = "fail";
				bundle.putString("printStatus", startStatus);
				bundle.putString("resultInfo", errorMsg);
				returnPayResult(bundle);
			}
		});
	}

	/**
	 * Same flow as cancelPreAuthFinish, with three differences: no msgType is set, the status key
	 * is "preAuthCancelStatus", and the voucher is shown as type 7.
	 */
	private void cancelPreAuth(Bundle bundle) {

		PreAuthCancelAction.PreAuthCancelRequest request = new PreAuthCancelAction.PreAuthCancelRequest();
		String billsMID = bundle.getString("billsMID");
		request.billsMID = billsMID;
		String billsTID = bundle.getString("billsTID");
		request.billsTID = billsTID;
		String originOrderId = bundle.getString("originOrderId");
		request.orderId = originOrderId;

		String originMerOrderId = bundle.getString("originMerOrderId");
		request.merOrderId = originMerOrderId;
		String authNo = bundle.getString("originAuthNo");
		request.authNo = authNo;
		String operator = bundle.getString("operator");
		request.operator = operator;
		String remark = bundle.getString("memo");
		request.remark = remark;
		NetManager.sendRequest(this, request, NetManager.TIMEOUT.NORMAL, PayResponse.class, new ErrorHandlerBase() {
			@Override
			public void onTimeout(Context context) {
				Bundle bundle = new Bundle();
				String startStatus = "fail";
				bundle.putString("preAuthCancelStatus", startStatus);
				startStatus = "timeout";
				bundle.putString("resultStatus", startStatus);
				startStatus = "fail";
				bundle.putString("printStatus", startStatus);
				String resultinfo = getResources().getString(R.string.umsmpospi_tradeTimeOut);
				bundle.putString("resultInfo", resultinfo);
				returnPayResult(bundle);
			}

			@Override
			public void onSuccess(Context context, BaseResponse response) {

				PayResponse payResponse = (PayResponse) response;

				TransactionInfo transactionInfo = new TransactionInfo();
				String orderId = payResponse.orderId;
				transactionInfo.orderId = orderId;
				transactionInfo.supportQpass = false;
				transactionInfo.payResponse = payResponse;
				String tempString = payResponse.amount;

				Long settleAmount = Long.parseLong(tempString);
				transactionInfo.amount = settleAmount;
				Bundle args = createTransactionBundle(transactionInfo, 7);
				args.putParcelable("TransactionInfo", transactionInfo);
				openPage("page_electric_voucher", args, PageSwitcherConst.AnimType.NONE);
			}

			@Override
			public void onError(Context context, String errorCode, String errorMsg, BaseResponse response) {
				Bundle bundle = new Bundle();
				String startStatus = "fail";
				bundle.putString("preAuthCancelStatus", startStatus);
				startStatus = "fail";
				bundle.putString("resultStatus", startStatus);
				startStatus = "fail";
				bundle.putString("printStatus", startStatus);
				bundle.putString("resultInfo", errorMsg);
				returnPayResult(bundle);
			}
		});
	}

	/**
	 * Called from onActivityResult with a scanned code, which is sent as paySerialNum for the
	 * order in the intent's args. The security code comes from the session merchant info, which a
	 * successful queryMerchantInfo fills. Every outcome opens page_posmpay_result with the
	 * caller's TransactionInfo retitled; "success" is true only in onSuccess, and a timeout
	 * reports the trade-timeout text as errInfo.
	 */
	public void mobilePay(String authCode, final TransactionInfo transactionInfo) {
		final Bundle args = getIntent().getBundleExtra(EXTRA_ARGS);
		PayRequest request = new PayRequest();
		String orderId = args.getString("orderId");
		request.orderId = orderId;
		request.paySerialNum = authCode;
		request.saleType = "38";
		request.msgType = "21000541";
		String operation = args.getString("operator");
		request.operator = operation;
		request.payType = "3";
		MerchantInfo merchantInfo = AppSession.getMerchantInfo();
		request.secuityCode = merchantInfo.secuityCode;
		NetManager.sendRequest(this, request, NetManager.TIMEOUT.NORMAL, PayResponse.class, new ErrorHandlerBase() {
			@Override
			public void onTimeout(Context context) {

				transactionInfo.title = getResources().getString(R.string.umsmpospi_scan_result);
				Bundle bundle = new Bundle();
				bundle.putParcelable("TransactionInfo", transactionInfo);
				bundle.putBoolean("success", false);
				String resultInfo = MyApplication.getStringResource(R.string.umsmpospi_tradeTimeOut);
				bundle.putString("errInfo", resultInfo);
				openPage("page_posmpay_result", bundle, PageSwitcherConst.AnimType.NONE);
			}

			@Override
			public void onSuccess(Context context, BaseResponse response) {
				PayResponse payResponse = (PayResponse) response;
				transactionInfo.payResponse = payResponse;
				// Copies the info's signMobileNo into the response's phoneNumber, so the result
				// page finds it in payResponse.
				transactionInfo.payResponse.phoneNumber = transactionInfo.signMobileNo;
				String orderId = payResponse.orderId;
				transactionInfo.orderId = orderId;
				transactionInfo.title = getResources().getString(R.string.umsmpospi_scan_result);
				Bundle bundle = new Bundle();
				bundle.putParcelable("TransactionInfo", transactionInfo);
				bundle.putBoolean("success", true);
				openPage("page_posmpay_result", bundle, PageSwitcherConst.AnimType.NONE);
			}

			@Override
			public void onError(Context context, String errorCode, String errorMsg, BaseResponse response) {
				transactionInfo.title = getResources().getString(R.string.umsmpospi_scan_result);
				Bundle bundle = new Bundle();
				bundle.putParcelable("TransactionInfo", transactionInfo);
				bundle.putBoolean("success", false);
				bundle.putString("errInfo", errorMsg);
				openPage("page_posmpay_result", bundle, PageSwitcherConst.AnimType.NONE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only results for CAPTURE_RESULT are handled. OK with a non-empty scan pays at once, OK
		// with an empty scan reopens page_mobile_pay with the returned info, and cancel returns a
		// cancelled result. Any other result code does nothing.
		if (requestCode == CAPTURE_RESULT) {
			if (resultCode == RESULT_OK) {

				String result = intent.getStringExtra("CAPTURERESULT");
				TransactionInfo transactionInfo = (TransactionInfo) intent.getParcelableExtra("TransactionInfo");
				if (StringUtils.isNotEmpty(result)) {

					mobilePay(result, transactionInfo);
				} else {
					Bundle bundle = new Bundle();
					bundle.putParcelable("TransactionInfo", transactionInfo);
					openPage("page_mobile_pay", bundle, PageSwitcherConst.AnimType.NONE);
				}
			} else if (resultCode == RESULT_CANCELED) {

				Bundle bundle = new Bundle();
				bundle.putString("payStatus", "cancel");
				bundle.putString("printStatus", "fail");
				bundle.putString("signatureStatus", "fail");
				String resultinfo = getResources().getString(R.string.umsmpospi_user_cancel_trans);
				bundle.putString("resultInfo", resultinfo);
				returnPayResult(bundle);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		SeqLog.debug(logger, "主页面OnCreate");
		MposLog.debug("activity OnCreate start");
		super.onCreate(savedInstanceState);

		// The device ID is read only for the log, and any failure is ignored.
		try {
			String imei = DeviceUtils.getDeviceId(MyApplication.getAppContext());
			SeqLog.debug(logger, "主页面 imei=[" + imei + "]");
		} catch (Exception e) {
		}

		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		// The stored width is the display width minus twice dp2px(20); a 1080 px display with
		// dp2px returning 60 stores 960. The height is stored as it is.
		PrefsStore.setScreenWidth(metrics.widthPixels - DensityUtils.dp2px(UmsMposActivity.this, 20.0F) * 2);
		PrefsStore.setScreenHeight(metrics.heightPixels);

		Intent intent = getIntent();
		// args must be present, because saveMerchantTerminal and every case below read from it.
		final Bundle args = intent.getBundleExtra(EXTRA_ARGS);

		saveMerchantTerminal(args);

		String pageId = "";
		// A missing functioncode defaults to 1000.
		int functionCode = args.getInt("functioncode", 1000);
		UmsMposActivity.functionCode = functionCode + "";
		showHeadOrNot(false, "");
		// Codes needing merchant settings go through queryMerchantInfo, and 1007, 1010 and 1012
		// first try a crash-log upload; the rest open their page directly. 1016, 1013 and unknown
		// codes return early and skip the final debug log.
		switch (functionCode) {
			case 1017:
				SeqLog.info(logger, "接口调用->退货接口");
				queryMerchantInfo(functionCode, args);
				pageId = "插件联机退货 接口调用->退货接口";
				break;
			case 1000:
				SeqLog.info(logger, "接口调用->下单接口");
				openPage("page_book_order", args, PageSwitcherConst.AnimType.NONE);
				pageId = "插件下单";
				break;
			case 1001:
				SeqLog.info(logger, "接口调用->支付接口");
				queryOrderAndPay(args);
				pageId = "易POS支付";
				break;
			case 1004:
				SeqLog.info(logger, "接口调用->交易撤销接口");
				queryMerchantInfo(functionCode, args);
				pageId = "交易撤销";
				break;

			case 1002:
				SeqLog.info(logger, "接口调用->订单信息接口");
				openPage("page_query_order", args, PageSwitcherConst.AnimType.NONE);
				pageId = "订单信息查询";
				break;
			case 1007:
				SeqLog.info(logger, "接口调用->连接易POS接口");
				args.putString("PLUGIN_TYPE", "deviceConnect");
				// Passes true, so even a single crash file is uploaded before the device settings
				// page opens.
				uploadCrashLogs(UmsMposActivity.this, functionCode, args, true);
				pageId = "连接易POS";
				break;
			case 1009:
				SeqLog.info(logger, "接口调用->获取设备号接口");
				openPage("page_get_device_info", args, PageSwitcherConst.AnimType.NONE);
				pageId = "获取设备号";
				break;
			case 1005:
				SeqLog.info(logger, "接口调用->打印小票接口");
				openPage("page_print_bill", args, PageSwitcherConst.AnimType.NONE);
				pageId = "打印小票";
				break;
			case 1006:
				SeqLog.info(logger, "接口调用->版本检查更新接口");
				openPage("page_check_version_update", args, PageSwitcherConst.AnimType.NONE);
				pageId = "版本检查更新";
				break;
			case 1003:
				SeqLog.info(logger, "接口调用->补发签购单");
				// Reprint gets a bundle holding only the type-3 TransactionInfo, not the caller's
				// args.
				openPage("page_resupply_voucher", createTransactionBundle(null, 3), PageSwitcherConst.AnimType.NONE);
				pageId = "补发签购单";
				break;
			case 1016:
				SeqLog.info(logger, "接口调用->刷卡取卡号接口");
				TransactionInfo transactionInfo = new TransactionInfo();
				String originReservedField2 = "122014062726708688";
				transactionInfo.orderId = originReservedField2;
				transactionInfo.supportICCard = true;
				transactionInfo.supportReversal = false;
				transactionInfo.transactionType = 9;
				transactionInfo.title = getResources().getString(R.string.umsmpospi_swipe_get_card_title);
				transactionInfo.hint = getResources().getString(R.string.umsmpospi_get_track_swipe_hint);
				args.putParcelable("TransactionInfo", transactionInfo);
				openPage("page_swipe_card", args, PageSwitcherConst.AnimType.NONE);
				MposLog.info("易POS取卡号");
				return;
			case 1010:
				SeqLog.info(logger, "接口调用->预授权接口");
				uploadCrashLogs(UmsMposActivity.this, functionCode, args, false);
				pageId = "预授权";
				break;
			case 1011:
				SeqLog.info(logger, "接口调用->预授权完成接口");
				queryMerchantInfo(functionCode, args);
				pageId = "预授权完成";
				break;
			case 1012:
				SeqLog.info(logger, "接口调用->一键支付接口");

				uploadCrashLogs(UmsMposActivity.this, functionCode, args, false);
				pageId = "易POS一键支付";
				break;
			case 1018:
				SeqLog.info(logger, "接口调用->余额查询接口");
				openPage("page_query_balance", args, PageSwitcherConst.AnimType.NONE);
				pageId = "余额查询";
				break;
			case 1013:
				SeqLog.info(logger, "接口调用->预授权撤销接口");
				MposLog.debug("预授权撤销");
				queryMerchantInfo(functionCode, args);
				return;
			case 1014:
				SeqLog.info(logger, "接口调用->预授权完成撤销接口");
				queryMerchantInfo(functionCode, args);
				pageId = "预授权完成撤销";
				break;
			default:
				SeqLog.info(logger, "接口调用->不明接口。");
				return;
		}

		MposLog.debug(pageId);
	}

	/**
	 * Checks the order state before paying, sending an empty noDetailInfo. State "0" or "2" opens
	 * the card swipe page with a type-1 TransactionInfo added to args; any other state returns
	 * "havetopay". Timeout and error mark args itself with setFailStatusOnly and return that
	 * bundle rather than a new one.
	 */
	private void queryOrderAndPay(final Bundle args) {
		GetOrderInfoAction.Request request = new GetOrderInfoAction.Request();
		String orderId = args.getString("orderId");
		request.orderId = orderId;
		String merOrderId = args.getString("merOrderId");
		String tranDate = "";
		request.merOrderId = merOrderId;
		request.noDetailInfo = tranDate;
		NetManager.sendRequest(this, request, NetManager.TIMEOUT.NORMAL, ThirdPartyGetOrderInfoAction.Response.class, new ErrorHandlerBase() {
			@Override
			public void onTimeout(Context context) {

				ResultBundles.setFailStatusOnly(args, 1, MyApplication.getStringResource(R.string.umsmpospi_error_memo));
				returnPayResult(args);
			}

			@Override
			public void onSuccess(Context context, BaseResponse response) {
				ThirdPartyGetOrderInfoAction.Response orderInfoResponse = (ThirdPartyGetOrderInfoAction.Response) response;
				String orderState = orderInfoResponse.orderState;

				if ("2".equals(orderState) || "0".equals(orderState)) {

					TransactionInfo transactionInfo = new TransactionInfo();
					transactionInfo.supportICCard = true;
					transactionInfo.supportReversal = false;
					transactionInfo.orderId = args.getString("orderId");
					transactionInfo.msgType = "21000540";
					transactionInfo.merOrderId = args.getString("merOrderId");
					transactionInfo.transactionType = 1;
					transactionInfo.title = getResources().getString(R.string.umsmpospi_mechant_aquire);
					transactionInfo.hint = getResources().getString(R.string.umsmpospi_pay_with_ic_hint);
					args.putParcelable("TransactionInfo", transactionInfo);
					openPage("page_swipe_card", args, PageSwitcherConst.AnimType.NONE);
				} else {

					Bundle bundle = new Bundle();
					bundle.putString("resultStatus", "havetopay");
					bundle.putString("resultInfo", getResources().getString(R.string.umsmpospi_order_have_to_pay));
					returnPayResult(bundle);
				}
			}

			@Override
			public void onError(Context context, String errorCode, String errorMsg, BaseResponse response) {

				ResultBundles.setFailStatusOnly(args, 1, errorMsg);
				returnPayResult(args);
			}
		});
	}

	/**
	 * The lifecycle overrides here and below only log the event and then call the superclass.
	 */
	@Override
	protected void onDestroy() {
		SeqLog.debug(logger, "主页面onDestroy");

		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		SeqLog.debug(logger, "主页面onLowMemory");
		super.onLowMemory();
	}

	@Override
	protected void onPause() {
		SeqLog.debug(logger, "主页面onPause");

		super.onPause();
	}

	@Override
	protected void onResume() {
		SeqLog.debug(logger, "主页面onResume");
		super.onResume();
	}

	@Override
	protected void onStop() {
		SeqLog.debug(logger, "主页面onStop");

		super.onStop();
	}

	@Override
	public void onTrimMemory(int level) {
		SeqLog.debug(logger, "主页面onTrimMemory level=" + level + " levelStr=" + MyApplication.getTrimLevelName(level));
		super.onTrimMemory(level);
	}

	/**
	 * Syncs the orientation before each page switch, so the new page opens in the orientation
	 * AppConfig.isLandscape asks for.
	 */
	@Override
	public Fragment openPage(PageSwitchParam param) {
		updateScreenOrientation();
		return super.openPage(param);
	}

	@Override
	public void popPage() {
		// Same orientation sync before popping back to the previous page.
		updateScreenOrientation();
		super.popPage();
	}
}
