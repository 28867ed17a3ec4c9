/*
 * Sends JSON requests over a TCP transporter and delivers each decoded reply or failure to an
 * ErrorCallback. executeRequest makes a random key for each request; encodeRequest packs the
 * request with it and parseResponse unpacks the reply with the same key, so both halves of one
 * exchange share it. The static sendRequest overloads route to a lazily created singleton, which
 * runs the exchange in an AsyncTask: loading dialog first, network work in the background,
 * progress messages during, and result dispatch at the end. init must run before any request,
 * because it creates the transporter that the background step uses.
 */
package com.chinaums.mpos.app;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.chinaums.mpos.AppSession;
import com.chinaums.mpos.DialogHelper;
import com.chinaums.mpos.ErrorCallback;
import com.chinaums.mpos.Lifecycle;
import com.chinaums.mpos.MessagePacker;
import com.chinaums.mpos.MposLog;
import com.chinaums.mpos.R;
import com.chinaums.mpos.ResponseDecoder;
import com.chinaums.mpos.SeqLog;
import com.chinaums.mpos.activity.UmsMposActivity;
import com.chinaums.mpos.net.NoSessionException;
import com.chinaums.mpos.net.SystemException;
import com.chinaums.mpos.net.TcpTransporter;
import com.chinaums.mpos.net.TimeoutException;
import com.chinaums.mpos.net.base.BaseRequest;
import com.chinaums.mpos.net.base.BaseResponse;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

import org.apache.commons.lang3.RandomStringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetManager implements Lifecycle {

	final static Logger logger = LoggerFactory.getLogger(NetManager.class);
	
	/**
	 * Timeout presets passed to the transporter's send, written as seconds times 1000; for
	 * example, NORMAL gives 30000.
	 */
	public static enum TIMEOUT {
		FAST(10 * 1000), NORMAL(30 * 1000),SLOW(60 * 1000), VERY_SLOW(90 * 1000);

		private int value;

		private TIMEOUT(int v) {
			this.value = v;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * Set only in init and null until then; a request sent earlier fails in the background, and
	 * the exception is reported as the generic empty-response error.
	 */
	TcpTransporter transporter;

	private NetManager() {
	}

	private static NetManager instance;

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public synchronized static NetManager getInstance() {
		if (instance == null) {
			instance = new NetManager();
		}
		return instance;
	}

	/**
	 * Unpacks the raw reply with the key that packed the request, decodes it as UTF-8, trims it
	 * and maps the JSON onto responseClass. A null or zero-length payload throws, so the caller
	 * gets an error instead of an empty object.
	 */
	final <T extends BaseResponse> T parseResponse(byte[] resp,
			Class<T> responseClass, String aesKey) throws Exception {
		byte[] jsonData = ResponseDecoder.unpackResponse(resp, aesKey);
		if ((jsonData == null) || (jsonData.length == 0)) {
			if (jsonData == null) {
				SeqLog.debug(logger, "functionCode=" + UmsMposActivity.functionCode + " jsonData == null");
			} else {
				SeqLog.debug(logger, "functionCode=" + UmsMposActivity.functionCode + " jsonData.length == 0");
			}
			throw new Exception(MyApplication.getStringResource(R.string.umsmpospi_empty_response));
		}
		String jsonString = new String(jsonData, "UTF-8").trim();

		MposLog.debug("应答报文: {}", jsonString);

		return BaseResponse.fromJsonString(jsonString, responseClass);
	}

	/**
	 * Shortcut that shows the loading dialog and is not silent.
	 */
	public static void sendRequest(Context ctx, BaseRequest request,
			TIMEOUT timeout, Class<? extends BaseResponse> responseClass, ErrorCallback ecb) {
		sendRequest(ctx, request, timeout, responseClass, true, ecb);
	}
	
	/**
	 * Shortcut that is not silent.
	 */
	public static void sendRequest(Context ctx, BaseRequest request,
			TIMEOUT timeout, Class<? extends BaseResponse> responseClass, boolean showDialog, ErrorCallback ecb) {
		sendRequest(ctx, request, timeout, responseClass, showDialog, false, ecb);
	}
	
	public static void sendRequest(Context ctx, BaseRequest request,
			TIMEOUT timeout, Class<? extends BaseResponse> responseClass, boolean showDialog, boolean silent, ErrorCallback ecb) {
		NetManager.getInstance().executeRequest(ctx, request, timeout,
				responseClass, showDialog, silent, ecb);
		return;
	}

	/**
	 * Serializes the request to JSON and packs it with the request's function code and the session
	 * key. A request that serializes to "{}" is sent with an empty payload instead of those two
	 * bytes.
	 */
	final byte[] encodeRequest(BaseRequest request, String aesKey)
			throws UnsupportedEncodingException {
		String jsonString = request.toJsonString();

		MposLog.debug("请求报文: " + jsonString);

		return MessagePacker.pack(
				"{}".equals(jsonString) ? new byte[0] : jsonString.getBytes("UTF-8"),
				request.getFunctionCode(), aesKey);
	}

	private void executeRequest(Context ctx, BaseRequest request,
			TIMEOUT timeout, Class<? extends BaseResponse> responseClass, boolean showDialog, boolean silent, ErrorCallback ecb) {
		// An invalid non-silent request shows a toast and returns before any network work, so the
		// callback is never called.
		boolean requestParamsValid = request.validate();
		if (!requestParamsValid && !silent) { // 参数无效且非静默请求时提示错误
			DialogHelper.showToast(ctx, R.string.umsmpospi_netRequestError);
			return;
		}
		// 16 位随机 ASCII 会话密钥
		String aesKey = RandomStringUtils.random(16, 32, 127, false, false, null, new SecureRandom());
		// Message resource ids for the loading dialog: index 0 at start and while sending, index 2
		// while receiving, and index 1 for any other direction.
		int[] msgs = request.getRequestingMsg();
		new AsyncTask<Void, TcpTransporter.ProgressInfo, Object>() {

			@Override
			protected void onPreExecute() {
				// A failure to show the dialog is only logged, so the request still runs.
				try {
					if (showDialog && !silent) {
						DialogHelper.showLoading(ctx, msgs[0], false);
					}
				} catch (Exception e) {
					SeqLog.error(logger, e);
				}
			}

			@Override
			protected Object doInBackground(Void... params) {
				try {
					// 更新进度
					TcpTransporter.ProgressListener progressListener = new TcpTransporter.ProgressListener() {

						@Override
						public void onProgress(TcpTransporter.ProgressInfo pi) {
							publishProgress(pi);
						}

					};
					// Risk info is built on the background thread just before encoding, so it is
					// part of the serialized JSON.
					request.riskInfo = request.buildRiskInfo(AppSession.getSerialNumber());
					byte[] data = NetManager.this.encodeRequest(request, aesKey);
					byte[] resp = NetManager.this.transporter.send(data, timeout.getValue(), progressListener);
					return NetManager.this.parseResponse(resp, responseClass, aesKey);
				} catch (Exception e) {
					SeqLog.errorAlways(logger, "详细信息见下。" + e.getLocalizedMessage());
					return e;
				}
			}

			@Override
			protected void onProgressUpdate(final TcpTransporter.ProgressInfo... progresses) {
				if (silent) return;
				// With fewer than three message ids there is nothing to switch to, so the dialog
				// keeps its first message.
				if (msgs.length < 3)
					return;

				TcpTransporter.ProgressInfo p = progresses[progresses.length - 1];
				String progress = p.percent + "%";
				if (p.direction == TcpTransporter.Direction.SENDING) {
					DialogHelper.updateLoadingMessage(ctx, msgs[0], "");
				} else if (p.direction == TcpTransporter.Direction.RECEIVING) {
					DialogHelper.updateLoadingMessage(ctx, msgs[2], "");
				} else {
					DialogHelper.updateLoadingMessage(ctx, msgs[1], "");
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				try {
					// The dialog is dismissed before any callback runs.
					if(showDialog && !silent) DialogHelper.dismissLoading();
					// The type checks run in this order, so an object that matches several of them
					// takes the first branch.
					if (result != null) {
						if (result instanceof BaseResponse) {
							@SuppressWarnings("unchecked")
							final BaseResponse finalResult = (BaseResponse) result;
							boolean hasError = false;
							// If hasError itself throws, onError receives a null code, the
							// exception's message and the response.
							try {
								hasError = finalResult.hasError();
							} catch (final Exception ex) {
								SeqLog.error(logger, ex);
								MposLog.info("应答报文异常: ", ex);
								if (ctx instanceof Activity) {
									((Activity) ctx).runOnUiThread(new Runnable() {
										public void run() {
											ecb.onError(ctx, null, ex.getLocalizedMessage(), finalResult);
										}
									});
								} else {
									ecb.onError(ctx, null, ex.getLocalizedMessage(), finalResult);
								}
								return;
							}

							if (hasError) {
								SeqLog.debug(
										logger,
										"debug erromsg{ [code="
												+ finalResult.getErrorCode()
												+ "][msg="
												+ finalResult.getErrorMsg()
												+ "] }");
								// When ctx is an Activity, callbacks are posted through
								// runOnUiThread; any other context gets them called directly.
								if (ctx instanceof Activity) {
									((Activity) ctx).runOnUiThread(new Runnable() {
										public void run() {
											ecb.onError(ctx,
													finalResult.getErrorCode(),
													finalResult.getErrorMsg(),
													finalResult);
										}
									});
									return;
								} else {
									ecb.onError(ctx, finalResult.getErrorCode(),
											finalResult.getErrorMsg(),
											finalResult);
								}
							} else {
								if (ctx instanceof Activity) {
									((Activity) ctx).runOnUiThread(new Runnable() {
										public void run() {
											ecb.onSuccess(ctx, finalResult);
										}
									});
									return;
								} else {
									ecb.onSuccess(ctx, finalResult);
								}
							}
							return;
						} else if (result instanceof TimeoutException) {
							final TimeoutException exception = (TimeoutException) result;
							SeqLog.error(logger, exception);
							MposLog.info("应答超时: ", exception);

							if (ctx instanceof Activity) {
								((Activity) ctx).runOnUiThread(new Runnable() {
									public void run() {
										ecb.onTimeout(ctx);
									}
								});
								return;
							} else {
								ecb.onTimeout(ctx);
							}
							return;

						} else if (result instanceof SystemException) {
							// The error code comes from the exception itself, and no response
							// object is passed.
							final SystemException ex = (SystemException) result;
							SeqLog.error(logger, ex);
							MposLog.info("系统错误: ", ex);
							if (ctx instanceof Activity) {
								((Activity) ctx).runOnUiThread(new Runnable() {
									public void run() {
										ecb.onError(ctx, ex.getErrorCode(), ex.getMessage(),
												null);
									}
								});
								return;
							} else {
								ecb.onError(ctx, ex.getErrorCode(),
										ex.getMessage(), null);
							}
							return;
						} else if (result instanceof NoSessionException) {
							final NoSessionException exception = (NoSessionException) result;
							SeqLog.error(logger, exception);
							MposLog.info("会话超时: ", exception);
							if (ctx instanceof Activity) {
								((Activity) ctx).runOnUiThread(new Runnable() {
									public void run() {
										DialogHelper.showPromptDialog(ctx, exception
												.getLocalizedMessage(),
												new Runnable() {
													@Override
													public void run() {
														AppSession.reset(ctx);
													}
												});
									}
								});
								return;
							} else {
								AppSession.reset(ctx);
							}
							return;
						} else if (result instanceof Exception) {
							final Exception exception = (Exception) result;
							SeqLog.error(logger, exception);
						} else {
							final Exception exception = new Exception("网络数据错误a");
							SeqLog.error(logger, exception);
						}

						if (ctx instanceof Activity) {
							((Activity)ctx).runOnUiThread(new Runnable() {
								public void run() {
									ecb.onError(ctx, null,
											MyApplication.getStringResource(R.string.umsmpospi_empty_response),
											null);
								}
							});
							return;
						} else {
							ecb.onError(ctx, null, MyApplication.getStringResource(R.string.umsmpospi_empty_response),
									null);
						}
					} else {
						// A null result gets the communication-error text instead of the
						// empty-response text.
						MposLog.error("没有应答数据");
						final Exception exception = new Exception("返回结果为空,通讯错误");
						SeqLog.error(logger, exception);

						if (ctx instanceof Activity) {
							((Activity)ctx).runOnUiThread(new Runnable() {
								public void run() {
									ecb.onError(ctx, null,
											ctx.getResources().getString(R.string.umsmpospi_comunicationEorror),
											null);
								}
							});
							return;
						} else {
							ecb.onError(ctx, null, ctx.getResources().getString(R.string.umsmpospi_comunicationEorror),
									null);
						}
					}
				} catch (Exception e) {
					// Any exception during dispatch, including one from a callback called
					// directly, ends the application through destroyAndExit.
					SeqLog.error(logger, e);

					MyApplication.destroyAndExit(0, false);
					return;
				}

			}
		}.execute();
	}

	/**
	 * Nothing is released, and the transporter is kept.
	 */
	@Override
	public void release() {
	}

	/**
	 * Each call creates a new transporter and replaces any earlier one.
	 */
	@Override
	public void init(Context ctx) {
		transporter = new TcpTransporter();
	}
}
