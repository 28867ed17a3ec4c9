/*
 * Runs a bound Android service whose binder stub receives client requests as Bundles, tags each
 * with a functionType string and passes it to dispatchRequest. dispatchRequest maps the type to a
 * numeric function code, validates the Bundle through checkParams, stores the caller's listener in
 * MyApplication and starts UmsMposActivity to carry out the request. A few requests are answered
 * here instead: the environment check is built from AppConfig, and background order queries go to
 * the server through NetManager and are answered from its callbacks. The SessionManager singleton
 * is the shared state: isBusy guards entry, reset opens a session, finish closes it, and the
 * lifecycle methods init, finish and release it. sendResult is the common path back to the client
 * and closes the session unless the result is flagged as a background request.
 */
package com.chinaums.mpos.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.chinaums.mpos.AppConfig;
import com.chinaums.mpos.Const;
import com.chinaums.mpos.DeviceUtils;
import com.chinaums.mpos.ErrorHandlerBase;
import com.chinaums.mpos.MposLog;
import com.chinaums.mpos.R;
import com.chinaums.mpos.RequestValidator;
import com.chinaums.mpos.ResultBundles;
import com.chinaums.mpos.SeqLog;
import com.chinaums.mpos.SessionManager;
import com.chinaums.mpos.UmsMposResultListener;
import com.chinaums.mpos.UmsMposService;
import com.chinaums.mpos.AmountFormatter;
import com.chinaums.mpos.activity.UmsMposActivity;
import com.chinaums.mpos.app.MyApplication;
import com.chinaums.mpos.app.NetManager;
import com.chinaums.mpos.model.TransactionDetailResultInfo;
import com.chinaums.mpos.net.action.ThirdPartyGetOrderInfoAction;
import com.chinaums.mpos.net.base.BaseResponse;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileDescriptor;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 提供远程交易的服务。
 */
public class MposService extends Service {
	/**
	 * Shared by every SeqLog call in the service, including the binder stub methods and the
	 * network callbacks.
	 */
	protected static final Logger logger = LoggerFactory
			.getLogger(MposService.class);

	/**
	 * The framework creates the service through this no-argument constructor; setup happens in
	 * onCreate.
	 */
	public MposService() {
	}

	/**
	 * 反复连接测试服务器并记录耗时，直到达到总次数。
	 */
	private int testNetwork(int times, final int total) {
		// testNetworkOnce hands back times unchanged, so the loop does the counting and runs one
		// probe for each value of times from the start value up to total inclusive. Example: times
		// 0 and total 2 probe at 0, 1 and 2, and then the loop ends returning 2.
		while (true) {
			times = testNetworkOnce(times, total);
			if (times < total) {
				times++;
			} else {
				SeqLog.debug(logger, "-->测试网络状态：测试全部结束。");
				break;
			}
		}
		return times;
	}

	/**
	 * 连接测试服务器一次并记录耗时。
	 */
	private int testNetworkOnce(int times, final int total) {
		// st is first taken before the connect so that a failure's logged duration includes
		// connection time.
		long st = System.currentTimeMillis();
		try {
			int i = times;
			Socket socket = null;
			// Picks the probe endpoint from the build package: one host for the TEST package and
			// another for every other package, both on the same port.
			if (Const.Env.TEST.equals(AppConfig.basePackage))
				socket = new Socket("mpos.example", 9128);
			else
				socket = new Socket("203.0.113.25", 9128);

			OutputStream os = socket.getOutputStream();
			DataOutputStream dataOs = new DataOutputStream(os);
			// st is reset after the connection is open, so a successful probe measures only the
			// write and read round trip.
			st = System.currentTimeMillis();
			// DataOutputStream writes the int as four big-endian bytes; flush pushes them out
			// before the blocking read below.
			dataOs.writeInt(0);
			dataOs.flush();
			DataInputStream dataIs = new DataInputStream(socket.getInputStream());
			// readInt blocks until four bytes arrive; a closed stream raises EOFException, which
			// the catch below logs like any other failure. The reply value is only logged.
			int c = dataIs.readInt();
			long dura = System.currentTimeMillis() - st;
			SeqLog.debug(logger, "-->测试网络状态："
					+ " Thread." + Thread.currentThread().getId() + ","
					+ (i + 1) + "/" + total + " Return: " + c + " duration: "
					+ dura);

			dataOs.close();
			dataIs.close();
			socket.close();
		} catch (Exception e) {
			// Any failure while connecting, writing or reading is logged with the time elapsed
			// since st and swallowed, so testNetwork goes on to the next probe.
			long dura = System.currentTimeMillis() - st;
			SeqLog.debug(logger, "-->测试网络状态："
					+ " Thread." + Thread.currentThread().getId() + ","
					+ (times + 1) + "/" + total + " Return: "
					+ e.getLocalizedMessage() + " duration: " + dura);
		}
		// The caller advances the counter; this method never changes it.
		return times;
	}

	/**
	 * 处理客户端的请求。
	 * 
	 * @param param
	 *            客户端的请求参数。
	 * @param resultListener
	 *            用于回调客户端的接口实例。
	 * @return 相关调用结果。
	 */
	private int dispatchRequest(Bundle param,
			final UmsMposResultListener resultListener) {
		// dispatchRequest returns 0 when the request was launched or answered and -1 when it was
		// refused. A background order query (isRequestOnBackground "1") bypasses the busy check
		// and the session reset: it is validated with code 1002 and answered by fetchOrderInfo
		// without opening the activity.
		String functionType = param.getString("functionType");
		if ("ums.trade.query.order.x4o1jmkb".equals(functionType)
				&& param != null
				&& "1".equals(param
						.getString("isRequestOnBackground"))) {
			if (!checkParams(1002, param,
					resultListener))
				return -1;
			fetchOrderInfo(param, resultListener);
			return 0;
		}

		// Every other request is refused while a session is running. No callback is sent here,
		// which is why most stub methods check isBusy themselves and reply with an error bundle
		// first.
		if (SessionManager.getInstance().isBusy()) {
			SeqLog.info(logger, "函数调用状态异常 ");
			return -1;
		}

		Bundle result = null;

		int functionCode;
		// logCallingApp stamps a new seq and reset opens the session; the unknown-type branch at
		// the end calls finish to close the session opened here.
		logCallingApp();
		SessionManager.getInstance().reset();
		// Each branch logs the request under its own marker and picks the function code that
		// UmsMposActivity later reads as "functioncode"; most branches fall through to the shared
		// launch at the end.
		if ("ums.trade.pay.wo8y2lsu".equals(functionType)) {
			SeqLog.info(logger, "▼▼▼▼▼▼▼▼▼▼A01");
			SeqLog.info(logger, "请求数据->参数：\n{ " + AmountFormatter.formatBundle(param) + " }");

			functionCode = 1012;
		} else if ("ums.trade.pay.cancel.3swpkouq"
				.equals(functionType)) {
			SeqLog.info(logger, "▼▼▼▼▼▼▼▼▼▼A02");
			SeqLog.info(logger, "请求数据->参数：\n{ " + AmountFormatter.formatBundle(param) + " }");

			functionCode = 1004;
		} else if ("ums.trade.card.num.get.o5ha1e8n".equals(functionType)) {
			SeqLog.info(logger, "▼▼▼▼▼▼▼▼▼▼A03");
			SeqLog.info(logger, "请求数据->参数：\n{ " + AmountFormatter.formatBundle(param) + " }");

			functionCode = 1016;
		} else if ("ums.device.get.id.ounr0y6g"
				.equals(functionType)) {
			SeqLog.info(logger, "▼▼▼▼▼▼▼▼▼▼A04");
			SeqLog.info(logger, "请求数据->参数：\n{ " + AmountFormatter.formatBundle(param) + " }");

			functionCode = 1009;
		} else if ("ums.util.current.env.check.qfk1ok98".equals(functionType)) {
			SeqLog.info(logger, "▼▼▼▼▼▼▼▼▼▼A05");
			SeqLog.info(logger, "请求数据->参数：\n{ " + AmountFormatter.formatBundle(param) + " }");
			SeqLog.info(logger, "接口调用->检测环境参数接口");
			result = new Bundle();

			if (AppConfig.debugMode)
				result.putString("pluginType", "1");
			else
				result.putString("pluginType", "0");

			if (Const.Env.TEST.equals(AppConfig.basePackage)
					|| Const.Env.UAT
							.equals(AppConfig.basePackage))
				result.putString("environment", "1");
			else if (Const.Env.SIT
					.equals(AppConfig.basePackage))
				result.putString("environment", "2");
			else
				result.putString("environment", "0");

			// The bundle has no resultStatus, so sendResult skips its consistency check, and with
			// no isRequestOnBackground key it finishes the session.
			sendResult(result, resultListener);
			return 0;
		} else if ("ums.trade.preauth.z1r1inf1"
				.equals(functionType)) {
			SeqLog.info(logger, "▼▼▼▼▼▼▼▼▼▼A06");
			SeqLog.info(logger, "请求数据->参数：\n{ " + AmountFormatter.formatBundle(param) + " }");
			functionCode = 1010;
		} else if ("ums.trade.preauth.cancel.q4nro9ty"
				.equals(functionType)) {
			SeqLog.info(logger, "▼▼▼▼▼▼▼▼▼▼A07");
			SeqLog.info(logger, "请求数据->参数：\n{ " + AmountFormatter.formatBundle(param) + " }");
			functionCode = 1013;
		} else if ("ums.trade.preauth.complete.cancel.z2nhgt43"
				.equals(functionType)) {
			SeqLog.info(logger, "▼▼▼▼▼▼▼▼▼▼A08");
			SeqLog.info(logger, "请求数据->参数：\n{ " + AmountFormatter.formatBundle(param) + " }");
			functionCode = 1014;
		} else if ("ums.trade.preauth.complete.ogkg8cf2"
				.equals(functionType)) {
			SeqLog.info(logger, "▼▼▼▼▼▼▼▼▼▼A09");
			SeqLog.info(logger, "请求数据->参数：\n{ " + AmountFormatter.formatBundle(param) + " }");
			functionCode = 1011;
		} else if ("ums.device.print.cpuhqbfa"
				.equals(functionType)) {
			SeqLog.info(logger, "▼▼▼▼▼▼▼▼▼▼A10");
			SeqLog.info(logger, "请求数据->参数：\n{ " + AmountFormatter.formatBundle(param) + " }");
			functionCode = 1005;
		} else if ("ums.trade.query.order.x4o1jmkb"
				.equals(functionType)) {
			SeqLog.info(logger, "▼▼▼▼▼▼▼▼▼▼A11");
			SeqLog.info(logger, "请求数据->参数：\n{ " + AmountFormatter.formatBundle(param) + " }");
			functionCode = 1002;
			param.putInt("functioncode",
					functionCode);
			startUmsActivity(param, resultListener);
			return 0;
		} else if ("ums.trade.refund.9sgcd6zo"
				.equals(functionType)) {
			SeqLog.info(logger, "▼▼▼▼▼▼▼▼▼▼A12");
			SeqLog.info(logger, "请求数据->参数：\n{ " + AmountFormatter.formatBundle(param) + " }");
			functionCode = 1017;
		} else if ("ums.trade.resupply.voucher.57pxfv4r".equals(functionType)) {
			SeqLog.info(logger, "▼▼▼▼▼▼▼▼▼▼A13");
			SeqLog.info(logger, "请求数据->参数：\n{ " + AmountFormatter.formatBundle(param) + " }");
			functionCode = 1003;
		} else if ("return_goods_nrvzo7em".equals(functionType)) {
			SeqLog.info(logger, "▼▼▼▼▼▼▼▼▼▼A14");
			SeqLog.info(logger, "请求数据->参数：\n{ " + AmountFormatter.formatBundle(param) + " }");
			functionCode = 1008;
		} else if ("ums.device.connect.iertsl9s".equals(functionType)) {
			SeqLog.info(logger, "▼▼▼▼▼▼▼▼▼▼A15");
			SeqLog.info(logger, "请求数据->参数：\n{ " + AmountFormatter.formatBundle(param) + " }");
			// When checkUposInstalled returns true, the connect request is answered at once with
			// "fail" and the invalid_api message; only when it returns false does the request go
			// on to the activity with its code.
			if (DeviceUtils.checkUposInstalled(
					getApplicationContext(), true)) {
				result = new Bundle();
				result.putString("resultStatus",
						"fail");
				result.putString("resultInfo", getResources()
						.getString(R.string.umsmpospi_invalid_api));
				sendResult(result, resultListener);
				return 0;
			} else {
				functionCode = 1007;
			}
		} else if ("ums.util.current.ver.check.lfgnek01".equals(functionType)) {
			SeqLog.info(logger, "▼▼▼▼▼▼▼▼▼▼A16");
			SeqLog.info(logger, "请求数据->参数：\n{ " + AmountFormatter.formatBundle(param) + " }");
			functionCode = 1006;
		} else if ("ums.trade.query.balance.ow3rvadd3".equals(functionType)) {
			SeqLog.info(logger, "▼▼▼▼▼▼▼▼▼▼A17");
			SeqLog.info(logger, "请求数据->参数：\n{ " + AmountFormatter.formatBundle(param) + " }");
			functionCode = 1018;
		} else {
			// Unknown functionType: the session opened above is closed again and -1 is returned
			// with no callback.
			SessionManager.getInstance().finish();
			return -1;
		}
		// startUmsActivity reads this key back to pick the code used for validation errors.
		param.putInt("functioncode", functionCode);
		startUmsActivity(param, resultListener);

		return 0;
	}

	private void logCallingApp() {
		// Binder.getCallingUid gives the client's uid only while a binder call is being handled,
		// so this must run on the incoming call's thread. getNameForUid resolves that uid to a
		// package or shared-user name for the log.
		int uid = Binder.getCallingUid();
		String callingAPP = getPackageManager().getNameForUid(uid);
		// Each new session gets a fresh millisecond-based seq on UmsMposActivity.
		UmsMposActivity.seq = "" + System.currentTimeMillis();
		SeqLog.debug(logger, "callingAPP=" + callingAPP);
	}

	private void startUmsActivity(Bundle param,
			UmsMposResultListener resultListener) {
		// Falls back to 1000 when no functioncode was put. A failed validation has already been
		// reported to the client by checkParams, so the method just returns without launching.
		int functionCode = param.getInt("functioncode", 1000);
		if (!checkParams(functionCode, param, resultListener))
			return;
		// The listener is held globally so the activity can reply; a later request would replace
		// it, which is one reason entry is guarded by the busy check.
		MyApplication.setCallResultListener(resultListener);
		Intent intent = new Intent(this, UmsMposActivity.class);
		intent.putExtra("extra_args", param);
		// A Service context has no task of its own, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * 检查客户端的请求参数是否合法。
	 * 
	 * @param functionCode
	 *            功能代码。
	 * @param param
	 *            客户端的请求参数。
	 * @param resultListener
	 *            用于回调客户端的接口实例。
	 * @return 相关调用结果。
	 */
	private boolean checkParams(int functionCode, Bundle param,
			UmsMposResultListener resultListener) {
		// validateRequest runs only when both param and listener are non-null and may put a
		// "checkResultInfo" message into result. On failure that message, or the default
		// param_fault string, becomes the error info under the given function code. The helper key
		// is removed before the bundle is sent. With a null listener, sendResult's callback throws
		// inside its try block, and sendResult logs the error and finishes the session.
		Bundle result = new Bundle();
		if (!(param != null && resultListener != null
				&& RequestValidator.validateRequest(param, result))) {
			String resultInfo = result.getString("checkResultInfo",
					MyApplication.getStringResource(R.string.umsmpospi_param_fault));
			ResultBundles.setErrorCodeStatus(result, functionCode, resultInfo);
			result.remove("checkResultInfo");
			sendResult(result, resultListener);
			return false;
		}
		return true;
	}

	private final int invalidCode = -1;

	private final int defaultFlag = 0;

	/**
	 * 用于到服务端后台查询某个订单。
	 * 
	 * @param param
	 *            客户端的请求参数。
	 * @param resultListener
	 *            用于回调客户端的接口实例。
	 */
	private void fetchOrderInfo(Bundle param,
			final UmsMposResultListener resultListener) {
		SeqLog.info(logger, "接口调用->订单信息接口。后台查询");
		// Copies the order identifiers from the client bundle into the request; noDetailInfo is
		// always sent as an empty string.
		ThirdPartyGetOrderInfoAction.Request req = new ThirdPartyGetOrderInfoAction.Request();
		req.orderId = param.getString("orderId");
		req.merOrderId = param.getString("merOrderId");
		req.billsMID = param.getString("billsMID");
		req.billsTID = param.getString("billsTID");
		req.noDetailInfo = "";
		// Sent with the normal timeout. Each callback below finishes the session first and then
		// replies to the listener directly. Unlike sendResult, these callbacks null-check the
		// listener and skip the status consistency check.
		NetManager.sendRequest(this, req, NetManager.TIMEOUT.NORMAL, // 发送交易请求
				ThirdPartyGetOrderInfoAction.Response.class, true,
				true, new ErrorHandlerBase() {
					@Override
					public void onTimeout(
							final Context context) {

						// Finishing before the callback keeps the session from staying busy if the
						// client's onResult throws.
						SessionManager.getInstance().finish();
						Bundle result = new Bundle();
						result.putString("resultStatus",
								"timeout");
						result.putString(
								"resultInfo",
								MyApplication
										.getStringResource(R.string.umsmpospi_connect_timeout));
						SeqLog.info(logger, "结果返回->开始尝试返回。");
						if (resultListener != null)
							try {
								resultListener.onResult(result);
								SeqLog.info(logger, "结果返回->已返回：\n"
										+ AmountFormatter.formatBundle(result));
							} catch (Exception e) {
								SeqLog.info(logger, "结果返回->回调错误。");
								SeqLog.error(logger, e);
							}
					}

					@Override
					public void onSuccess(
							final Context context,
							final BaseResponse response) {

						SessionManager.getInstance().finish();
						// The cast relies on NetManager parsing the reply into the Response class
						// passed to sendRequest.
						ThirdPartyGetOrderInfoAction.Response resp = (ThirdPartyGetOrderInfoAction.Response) response;

						Bundle result = new Bundle();
						result.putString("resultStatus",
								"success");
						result.putString("resultInfo",
								MyApplication
										.getStringResource(R.string.umsmpospi_result_for_success));

						// Flattens resultSet into a key/value map; if a key repeats, the last
						// entry wins. Several fields below prefer the top-level response value and
						// fall back to the map when AmountFormatter.isEmpty says it is empty.
						// Example: an empty payState with a map entry payState "1" returns "1". A
						// key missing from the map puts a null string into the bundle.
						Map<String, String> orderInfo = new HashMap<String, String>();
						for (TransactionDetailResultInfo rs : resp.resultSet) {
							orderInfo.put(rs.key, rs.value);
						}
						String value = resp.payState;
						if (AmountFormatter.isEmpty(value)) {
							result.putString( //支付状态
									"payState",
									orderInfo
											.get("payState"));
						} else {
							result.putString("payState", value);
						}

						// Several result keys are filled from map entries under a different name:
						// printState from signState, saleType from operType, voucherNo from
						// posSeqId, dealDate from platTime and orgId from originId.
						result.putString(//签名状态
								"printState",
								orderInfo
										.get("signState"));

						result.putString("operator", resp.Operator);

						value = resp.authNo;
						if (AmountFormatter.isEmpty(value)) {//授权码
							result.putString("authNo",
									orderInfo
											.get("authNo"));
						} else {
							result.putString("authNo", value);
						}

						result.putString(//收单机构编码
								"acqNo",
								resp.acqNo);
						result.putString(//发卡机构编码
								"issNo",
								resp.issNo);
						value = resp.merOrderId;
						if (AmountFormatter.isEmpty(value)) {
							result.putString(
									"merOrderId",
									orderInfo
											.get("merOrderId"));
						} else {
							result.putString("merOrderId", value);
						}

						value = resp.saleType;
						if (AmountFormatter.isEmpty(value)) {
							result.putString(//交易类型
									"saleType",
									orderInfo
											.get("operType"));
						} else {
							result.putString("saleType", value);
						}

						value = resp.orderId;
						if (AmountFormatter.isEmpty(value)) {
							result.putString("orderId",
									orderInfo
											.get("orderId"));
						} else {
							result.putString("orderId", value);
						}

						// The card number is masked by maskPan whichever source supplies it, so
						// the full number from these fields never reaches the client bundle.
						value = resp.bankCardId;
						if (AmountFormatter.isEmpty(value)) {
							result.putString(//银行卡号
									"pAccount",
									AmountFormatter.maskPan(orderInfo
											.get("bankCardId")));
						} else {
							result.putString("pAccount",
									AmountFormatter.maskPan(value));
						}
						
						result.putString(//处理码
								"processCode",
								resp.processCode);
						result.putString(//交易金额
								"Amount",
								orderInfo
										.get("amount"));
						result.putString(//参考号
								"voucherNo",
								orderInfo
										.get("posSeqId"));
						result.putString(//交易发生日期
								"voucherDate",
								resp.voucherDate);
						result.putString(//交易发生时间
								"voucherTime",
								resp.voucherTime);
						result.putString(//结算日期
								"liqDate",
								resp.liqDate);
						result.putString(
								"serviceCode",
								resp.serviceCode);
						result.putString(//后台参考号
								"refId",
								orderInfo
										.get("refId"));
						result.putString(//系统参考号
								"refersystemid",
								resp.refersystemid);
						result.putString(//应答码
								"respCode",
								resp.respCode);
						result.putString(//应答信息
								"respInfo",
								resp.orderErrInfo);
						result.putString(
								"termId",
								orderInfo
										.get("termId"));
						result.putString(
								"merchantId",//商户号
								orderInfo
										.get("merchantId"));
						result.putString("batchNo",
								resp.batchNo);
						result.putString("billsMID",
								orderInfo
										.get("billsMID"));
						result.putString("billsMercName",
								resp.billsMercName);
						result.putString("billsTID",
								orderInfo
										.get("billsTID"));
						result.putString("txnType",
								orderInfo
										.get("txnType"));
						result.putString("batchNo",
								resp.batchNo);

						// Replaces the billsMercName put earlier: the response value if it is
						// non-empty, otherwise the map's merchantName.
						value = resp.billsMercName;
						if (AmountFormatter.isEmpty(value)) {
							result.putString("billsMercName",
									orderInfo
											.get("merchantName"));
						} else {
							result.putString("billsMercName",
									value);
						}

						result.putString("dealDate",
								orderInfo
										.get("platTime"));
						result.putString("orgId",
								orderInfo
										.get("originId"));
						result.putString("currencyCode",
								resp.currencyCode);
						result.putString("respCode",
								resp.respCode);

						value = resp.memo;
						if (AmountFormatter.isEmpty(value)) {
							result.putString("memo",
									orderInfo
											.get("memo"));
						} else {
							result.putString("memo",
									value);
						}

						result.putString("cardType",
								resp.cardType);
						result.putString("issBankName",
								resp.issBankName);
						result.putString("deviceId",
								resp.deviceId);
						result.putString("balance",
								orderInfo
										.get("balance"));
						result.putString("cancelBalance",
								orderInfo
										.get("cancelBalance"));
						result.putString("discount",
								orderInfo
										.get("discount"));
						result.putString("totalMoney",
								orderInfo
										.get("totalMoney"));
						if (AmountFormatter.isEmpty(resp.fullPAccount)) {
							result.putString("fullPAccount",
									resp.fullPAccount);
						}

						// A listener exception is logged and not rethrown, since the session has
						// already been finished above.
						SeqLog.info(logger, "结果返回->开始尝试返回。");
						if (resultListener != null)
							try {
								resultListener.onResult(result);
								SeqLog.info(logger, "结果返回->已返回：\n"
										+ AmountFormatter.formatBundle(result));
							} catch (Exception e) {
								SeqLog.info(logger, "结果返回->回调错误。");
								SeqLog.error(logger, e);
							}
					}

					@Override
					public void onError(Context context,
							String code, String message,
							BaseResponse response) {

						// A server or transport error becomes "fail", with the handler's message
						// passed through as resultInfo.
						SessionManager.getInstance().finish();
						Bundle result = new Bundle();
						result.putString("resultStatus",
								"fail");
						result.putString("resultInfo",
								message);
						SeqLog.info(logger, "结果返回->开始尝试返回。");
						if (resultListener != null)
							try {
								resultListener.onResult(result);
								SeqLog.info(logger, "结果返回->已返回：\n"
										+ AmountFormatter.formatBundle(result));
							} catch (Exception e) {
								SeqLog.info(logger, "结果返回->回调错误。");
								SeqLog.error(logger, e);
							}
					}

				});

	}

	private void sendResult(Bundle result,
			UmsMposResultListener resultListener) {
		try {
			// The consistency check only logs a stack trace when resultStatus is not "success" but
			// resultInfo says success, either literally or as the localized success string; the
			// bundle is still sent unchanged.
			String resultStatus = result
					.getString("resultStatus");
			String resultInfo = result
					.getString("resultInfo");
			if ((resultStatus != null) && (!"".equals(resultStatus))
					&& (resultInfo != null) && (!"".equals(resultInfo))) {
				if ((!"success"
						.equals(resultStatus))
						&& ("success"
								.equals(resultInfo))) {
					SeqLog.debug(logger, "请确认返回数据中的状态1!堆栈信息如下：");
					SeqLog.error(logger, new Exception("调试信息1"));
				} else if ((!"success"
						.equals(resultStatus))
						&& (MyApplication
								.getStringResource(R.string.umsmpospi_result_for_success)
								.equals(resultInfo))) {
					SeqLog.debug(logger, "请确认返回数据中的状态2!堆栈信息如下：");
					SeqLog.error(logger, new Exception("调试信息2"));
				}
			}

			// A failing or dead remote callback throws here and lands in the catch, which finishes
			// the session so later requests are not refused as busy.
			resultListener.onResult(result);
			SeqLog.info(logger,
					"结果返回->已返回：\n" + AmountFormatter.formatBundle(result));

			// A result flagged isRequestOnBackground "1" leaves the session open; every other
			// result closes it once the client has been told.
			if ((result != null)
					&& (!"1"
							.equals(result
									.getString("isRequestOnBackground")))) {
				SessionManager.getInstance().finish();
				SeqLog.info(logger,
						"结果返回->结果处理完毕，关闭插件页面。\n▲▲▲▲▲▲▲▲▲▲ ");
			}
		} catch (Exception e) {
			SessionManager.getInstance().finish();
			SeqLog.info(logger, "结果返回->回调错误。");
			SeqLog.error(logger, e);
		}
	}

	@Override
	protected void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
		// Logs the dump request and then lets Service write its default output.
		SeqLog.debug(logger, "-->远程服务dump");
		super.dump(fd, writer, args);
	}

	/**
	 * 远程服务对象。
	 */
	private final UmsMposService.Stub stub = new UmsMposService.Stub() {

		@Override
		public int runActionWithResult(Bundle param,
				UmsMposResultListener resultListener) {
			// The generic entry point: the caller's functionType chooses the operation, and the
			// returned 0 or -1 comes straight from dispatchRequest.
			return dispatchRequest(param, resultListener);
		}

		@Override
		public void setDevice(Bundle param,
				UmsMposResultListener resultListener) {
			Bundle result;
			// A busy session gets an error bundle with the connect code and the short-time
			// message, sent straight to the listener rather than through sendResult, so the
			// session already running is not finished.
			if (SessionManager.getInstance().isBusy()) {
				SeqLog.info(logger, "setDevice函数调用状态异常 ");
				result = new Bundle();
				ResultBundles.setErrorCodeStatus(result, 1007,
						getResources().getString(
								R.string.umsmpospi_illegal_request_in_shrot_time));
				resultListener.onResult(result);
				return;
			}

			// The opposite of the check in dispatchRequest: with checkUposInstalled false the call
			// is retagged as a device connect and dispatched; with it true the call is answered
			// "fail" with the invalid_api message.
			if (!DeviceUtils.checkUposInstalled(
					getApplicationContext(), true)) {
				param.putString("functionType",
						"ums.device.connect.iertsl9s");
				dispatchRequest(param, resultListener);
				return;
			}

			result = new Bundle();
			result.putString("resultStatus",
					"fail");
			result.putString("resultInfo", getResources()
					.getString(R.string.umsmpospi_invalid_api));
			resultListener.onResult(result);
		}

		@Override
		public void rejectAction(Bundle param,
				UmsMposResultListener resultListener) {
			// Always refuses with the forbidden message; going through sendResult also finishes
			// any open session.
			Bundle result = new Bundle();
			result.putString("resultStatus",
					"fail");
			result.putString("resultInfo", getResources()
					.getString(R.string.umsmpospi_forbidden_api));
			sendResult(result, resultListener);
		}

		@Override
		public void rejectTradeAction(Bundle param,
				UmsMposResultListener resultListener) {
			// The bundle carries no resultStatus, so sendResult's consistency check is skipped and
			// only the three per-step status keys report failure.
			Bundle result = new Bundle();
			result.putString("printStatus", "fail");
			result.putString("payStatus", "fail");
			result.putString("signatureStatus", "fail");
			result.putString("resultInfo", getResources()
					.getString(R.string.umsmpospi_forbidden_api));
			sendResult(result, resultListener);
		}

		@Override
		public void showTransactionInfoAndSign(Bundle param,
				UmsMposResultListener resultListener) {
			Bundle result;
			// The same pattern as the other trade entry points that follow: a busy session gets an
			// immediate error carrying this call's function code, and otherwise functionType is
			// overwritten and dispatchRequest does the rest. param must be non-null because
			// functionType is put into it.
			if (SessionManager.getInstance().isBusy()) {
				SeqLog.info(logger, "showTransactionInfoAndSign函数调用状态异常 ");
				result = new Bundle();
				ResultBundles.setErrorCodeStatus(result, 1003,
						getResources().getString(
								R.string.umsmpospi_illegal_request_in_shrot_time));
				resultListener.onResult(result);
				return;
			}
			param.putString("functionType",
					"ums.trade.resupply.voucher.57pxfv4r");
			dispatchRequest(param, resultListener);
		}

		@Override
		public void queryOrderInfo(Bundle param,
				UmsMposResultListener resultListener) {
			Bundle result;
			// The background form skips the busy check, because it never opens the activity or
			// resets the session; it is validated and fetched directly.
			if ((param != null)
					&& ("1".equals(param
							.getString("isRequestOnBackground")))) {
				if (!checkParams(1002, param,
						resultListener)) {
					return;
				}
				fetchOrderInfo(param, resultListener);
			} else {
				if (SessionManager.getInstance().isBusy()) {
					MposLog.error("queryOrderInfo函数调用状态异常");
					SeqLog.info(logger, "queryOrderInfo函数调用状态异常 ");
					result = new Bundle();
					ResultBundles.setErrorCodeStatus(result, 1002,
							getResources().getString(
									R.string.umsmpospi_illegal_request_in_shrot_time));
					resultListener.onResult(result);
					return;
				}
				// dispatchRequest sends this to the foreground order branch, because the
				// background flag is not "1" on this path.
				param.putString("functionType",
						"ums.trade.query.order.x4o1jmkb");
				dispatchRequest(param, resultListener);
			}
		}

		@Override
		public void cancelTransaction(Bundle param,
				UmsMposResultListener resultListener) {
			Bundle result;
			if (SessionManager.getInstance().isBusy()) {
				SeqLog.info(logger, "cancelTransaction函数调用状态异常 ");
				result = new Bundle();
				ResultBundles.setErrorCodeStatus(result, 1004,
						getResources().getString(
								R.string.umsmpospi_illegal_request_in_shrot_time));
				resultListener.onResult(result);
				return;
			}
			param.putString("functionType",
					"ums.trade.pay.cancel.3swpkouq");
			dispatchRequest(param, resultListener);
		}

		@Override
		public void returnGoods(Bundle param,
				final UmsMposResultListener resultListener) {
			// A busy session is ignored silently, with no callback to the client.
			if (SessionManager.getInstance().isBusy()) {
				SeqLog.info(logger, "returnGoods函数调用状态异常 ");
				return;
			}
			// Does the session reset and logging itself instead of going through dispatchRequest.
			// A null param leaves the session reset and the listener stored, but launches nothing
			// and sends no callback.
			SessionManager.getInstance().reset();
			logCallingApp();
			SeqLog.info(logger, "▼▼▼▼▼▼▼▼▼▼g");
			SeqLog.info(logger, "请求数据->参数：\n{ " + AmountFormatter.formatBundle(param) + " }");

			MyApplication.setCallResultListener(resultListener);
			if (param != null) {
				param.putInt("functioncode",
						1008);
				startUmsActivity(param, resultListener);
			}
		}

		@Override
		public void printBill(Bundle param,
				UmsMposResultListener resultListener) {
			Bundle result;
			if (SessionManager.getInstance().isBusy()) {
				SeqLog.info(logger, "printBill函数调用状态异常 ");
				result = new Bundle();
				ResultBundles.setErrorCodeStatus(result, 1005,
						getResources().getString(
								R.string.umsmpospi_illegal_request_in_shrot_time));
				resultListener.onResult(result);
				return;
			}
			param.putString("functionType",
					"ums.device.print.cpuhqbfa");
			dispatchRequest(param, resultListener);
		}

		@Override
		public void checkVersionUpdate(Bundle param,
				UmsMposResultListener resultListener) {
			// A busy session is ignored silently here as well; only the version-check request is
			// dispatched.
			if (SessionManager.getInstance().isBusy()) {
				SeqLog.info(logger, "checkVersionUpdate函数调用状态异常 ");
				return;
			}
			param.putString("functionType",
					"ums.util.current.ver.check.lfgnek01");
			dispatchRequest(param, resultListener);
		}

		@Override
		public void getDeviceId(Bundle param,
				UmsMposResultListener resultListener) {
			Bundle result;
			if (SessionManager.getInstance().isBusy()) {
				SeqLog.info(logger, "getDeviceId函数调用状态异常 ");
				result = new Bundle();
				ResultBundles.setErrorCodeStatus(result, 1009,
						getResources().getString(
								R.string.umsmpospi_illegal_request_in_shrot_time));
				resultListener.onResult(result);
				return;
			}
			param.putString("functionType",
					"ums.device.get.id.ounr0y6g");
			dispatchRequest(param, resultListener);
		}

		@Override
		public void pay(Bundle param,
				UmsMposResultListener resultListener) {
			Bundle result;
			if (SessionManager.getInstance().isBusy()) {
				SeqLog.info(logger, "pay函数调用状态异常 ");
				result = new Bundle();
				ResultBundles.setErrorCodeStatus(result, 1012,
						getResources().getString(
								R.string.umsmpospi_illegal_request_in_shrot_time));
				resultListener.onResult(result);
				return;
			}
			param.putString("functionType",
					"ums.trade.pay.wo8y2lsu");
			dispatchRequest(param, resultListener);
		}

		@Override
		public void preAuth(Bundle param,
				UmsMposResultListener resultListener) {
			Bundle result;
			if (SessionManager.getInstance().isBusy()) {
				SeqLog.info(logger, "preAuth函数调用状态异常 ");
				result = new Bundle();
				ResultBundles.setErrorCodeStatus(result, 1010,
						getResources().getString(
								R.string.umsmpospi_illegal_request_in_shrot_time));
				resultListener.onResult(result);
				return;
			}
			param.putString("functionType",
					"ums.trade.preauth.z1r1inf1");
			dispatchRequest(param, resultListener);
		}

		@Override
		public void preAuthFin(Bundle param,
				UmsMposResultListener resultListener) {
			Bundle result;
			if (SessionManager.getInstance().isBusy()) {
				SeqLog.info(logger, "preAuthFin函数调用状态异常 ");
				result = new Bundle();
				ResultBundles.setErrorCodeStatus(result, 1011,
						getResources().getString(
								R.string.umsmpospi_illegal_request_in_shrot_time));
				resultListener.onResult(result);
				return;
			}
			param.putString("functionType",
					"ums.trade.preauth.complete.ogkg8cf2");
			dispatchRequest(param, resultListener);
		}

		@Override
		public void preAuthCancel(Bundle param,
				UmsMposResultListener resultListener) {
			Bundle result;
			if (SessionManager.getInstance().isBusy()) {
				SeqLog.info(logger, "preAuthCancel函数调用状态异常 ");
				result = new Bundle();
				ResultBundles.setErrorCodeStatus(result, 1013,
						getResources().getString(
								R.string.umsmpospi_illegal_request_in_shrot_time));
				resultListener.onResult(result);
				return;
			}
			param.putString("functionType",
					"ums.trade.preauth.cancel.q4nro9ty");
			dispatchRequest(param, resultListener);
		}

		@Override
		public void preAuthFinCancel(Bundle param,
				UmsMposResultListener resultListener) {
			Bundle result;
			if (SessionManager.getInstance().isBusy()) {
				SeqLog.info(logger, "preAuthFinCancel函数调用状态异常 ");
				result = new Bundle();
				ResultBundles.setErrorCodeStatus(result, 1014,
						getResources().getString(
								R.string.umsmpospi_illegal_request_in_shrot_time));
				resultListener.onResult(result);
				return;
			}
			param.putString("functionType",
					"ums.trade.preauth.complete.cancel.z2nhgt43");
			dispatchRequest(param, resultListener);
		}
		
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			try {
				// Runs on every incoming binder transaction before super.onTransact unpacks it and
				// calls the methods above. Reads this app's own manifest meta-data flag into
				// AppConfig.testMode, defaulting to false. If the lookup fails, including when
				// metaData is null, the exception is logged and testMode keeps its previous value.
				PackageManager pm = MyApplication.getAppContext().getPackageManager();
				ApplicationInfo appInfo;
				appInfo = pm.getApplicationInfo(getPackageName(),
						PackageManager.GET_META_DATA);
				AppConfig.testMode = appInfo.metaData.getBoolean(
								"com.chinaums.mpos.DEL_GPS", false);
			} catch (Exception e) {
				SeqLog.debug(logger, "onTransact loc="+e.getLocalizedMessage());
			}
			return super.onTransact(code, data, reply, flags);
		}

		@Override
		@Deprecated
		public void checkCurrentEnv(Bundle param,
				final UmsMposResultListener resultListener) {
			// A bundle with the "testnetwork" key runs the network probe on a new thread, with no
			// busy check and no session reset. getInt falls back to 100 probes when the value is
			// not an int. The reply holds only the count and goes through the listener stored in
			// MyApplication.
			if (param != null
					&& param.containsKey("testnetwork")) {
				SeqLog.debug(logger, "请求数据->##测试网络状态##参数：\n{ " + AmountFormatter.formatBundle(param) + " }");
				MyApplication.setCallResultListener(resultListener);
				final int count = param.getInt("testnetwork",
						100);
				new Thread() {
					@Override
					public void run() {
						super.run();
						Bundle bt = new Bundle();
						bt.putString("count", "" + count);
						testNetwork(0, count);
						MyApplication.handleResult(bt, null);
					}
				}.start();
				return;
			}
			// A busy session is ignored silently; otherwise a session is opened and the same
			// environment bundle that dispatchRequest builds is returned.
			if (SessionManager.getInstance().isBusy()) {
				SeqLog.info(logger, "checkCurrentEnv函数调用状态异常 ");
				return;
			}
			SessionManager.getInstance().reset();
			logCallingApp();
			SeqLog.info(logger, "▼▼▼▼▼▼▼▼▼▼p");
			SeqLog.info(logger, "请求数据->参数：\n{ " + AmountFormatter.formatBundle(param) + " }");
			SeqLog.info(logger, "接口调用->检测环境参数接口");
			MyApplication.setCallResultListener(resultListener);
			Bundle result = new Bundle();
			if (AppConfig.debugMode)
				result.putString("pluginType", "1");
			else
				result.putString("pluginType", "0");

			if (Const.Env.TEST.equals(AppConfig.basePackage)
					|| Const.Env.UAT
							.equals(AppConfig.basePackage)) {
				result.putString("environment", "1");
			} else if (Const.Env.SIT
					.equals(AppConfig.basePackage)) {
				result.putString("environment", "2");
			} else {
				result.putString("environment", "0");
			}
			// Delivered through MyApplication's stored listener rather than sendResult, so the
			// session is closed, if at all, by that path.
			MyApplication.handleResult(result, null);
		}

		@Override
		public void getCardNum(Bundle param,
				UmsMposResultListener resultListener) {
			Bundle result;
			if (SessionManager.getInstance().isBusy()) {
				SeqLog.info(logger, "getCardNum函数调用状态异常 ");
				result = new Bundle();
				ResultBundles.setErrorCodeStatus(result, 1016,
						getResources().getString(
								R.string.umsmpospi_illegal_request_in_shrot_time));
				resultListener.onResult(result);
				return;
			}
			// The only entry point that accepts a null param, replacing it with an empty bundle so
			// functionType can be set.
			if (param == null) {
				param = new Bundle();
			}
			param.putString("functionType",
					"ums.trade.card.num.get.o5ha1e8n");
			dispatchRequest(param, resultListener);
		}

		@Override
		public void refund(Bundle param,
				UmsMposResultListener resultListener) {
			Bundle result;
			// The refund code is used both for this busy error and for the request dispatched
			// below.
			if (SessionManager.getInstance().isBusy()) {
				SeqLog.info(logger, "refund函数调用状态异常 ");
				result = new Bundle();
				ResultBundles.setErrorCodeStatus(result, 1017,
						getResources().getString(
								R.string.umsmpospi_illegal_request_in_shrot_time));
				resultListener.onResult(result);
				return;
			}
			param.putString("functionType",
					"ums.trade.refund.9sgcd6zo");
			dispatchRequest(param, resultListener);
		}

	};

	@Override
	public IBinder onBind(Intent intent) {
		// 对外remote服务绑定处理入口
		SeqLog.debug(logger, "-->远程服务onBind");
		// Logs whether the stub exists; it is created with the service, so every bind returns the
		// same instance.
		MposLog.debug("MposService onBind is null = "+(stub==null));
		// Each binding starts idle: any session left over is closed and the plugin is marked as
		// closed before the stub is returned.
		SessionManager.getInstance().finish();
		MyApplication.markPluginClosed((Activity) null);
		return stub;
	}

	@Override
	public void onCreate() {
		MposLog.debug("MposService onCreate");
		SeqLog.debug(logger, "-->远程服务onCreate");
		// SessionManager is initialised once per service instance, after the framework's own
		// setup.
		super.onCreate();
		SessionManager.getInstance().init();
	}

	@Override
	public void onDestroy() {
		SeqLog.debug(logger, "-->远程服务onDestroy");
		MposLog.debug("MposService onDestroy");
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		SeqLog.debug(logger, "-->远程服务onUnbind");
		MposLog.debug("MposService onUnbind");
		// Releases the session state when a client unbinds; the inherited return value decides
		// whether onRebind is called later.
		SessionManager.getInstance().release();
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		SeqLog.debug(logger, "-->远程服务onRebind");
		// The framework calls this only when onUnbind returned true; it only logs.
		super.onRebind(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Logs only the new orientation; the service keeps no state that depends on configuration.
		SeqLog.debug(logger, "-->远程服务onConfigurationChanged newConfig="
				+ newConfig.orientation);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SeqLog.debug(logger, "-->远程服务onStartCommand");
		// Logging only; the start mode returned is Service's default.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onTaskRemoved(Intent intent) {
		// Logging only; nothing is cleaned up when the task goes away.
		SeqLog.debug(logger, "-->远程服务onTaskRemoved");
		super.onTaskRemoved(intent);
	}

	@Override
	public void onLowMemory() {
		SeqLog.debug(logger, "-->远程服务onLowMemory");
		// Logging only; no caches are dropped here.
		super.onLowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		// Logs the raw level next to the readable name that MyApplication gives it; nothing is
		// freed.
		SeqLog.debug(logger, "-->远程服务onTrimMemory level=" + level
				+ " levelStr=" + MyApplication.getTrimLevelName(level));
		super.onTrimMemory(level);
	}
}
