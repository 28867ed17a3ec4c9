/*
 * Turns a Retrofit RxJava stream of HttpResponse into success and error callbacks with built-in
 * error popups. onNext passes STATUS_OK data to successfulResponse and any other code to
 * dispatchErrorResponse, where checkCommonError first consumes token-expiry and circuit-break
 * codes before errorResponse shows a generic popup. onError parses an HttpException's error body
 * into an HttpResponse and joins the same dispatch, while other throwables go straight to
 * errorResponse. Subclasses hook in through onSuccessfulResponse, onErrorResponse, confirmBtnCall
 * and needDismissDialogOnFinish, and the loading dialog is dismissed after either outcome when the
 * last returns true.
 */
package com.selriria.shopforce.network;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.SyncProcessSubscriber;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.fragment.settings.SettingsModule;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.PiwikHelper;
import com.selriria.shopforce.util.UnicodeUtils;

import retrofit2.adapter.rxjava.HttpException;

/**
 * 自带错误处理的订阅者类
 */
public abstract class ApiSubscriber2<R> extends SyncProcessSubscriber<HttpResponse<R>> {

    /**
     * Shared confirm handler for this class's error popups. It forwards the click to
     * confirmBtnCall so a subclass can react after the user dismisses any of them.
     */
    private Confirm confirm = new Confirm() {
        @Override
        public void confirmBtnCallback(View view) {
            confirmBtnCall(view);
        }
    };

    public ApiSubscriber2(Activity context) {
        super(context);
    }

    /**
     * When checkCommonError returns true, errorResponse and its onErrorResponse hook are skipped.
     * The dialog dismissal runs in both cases.
     */
    private void dispatchErrorResponse(HttpResponse<R> r) {
        if (!checkCommonError(r)) {
            errorResponse(r, null);
        }
        if (needDismissDialogOnFinish())
            dismissDialog();
    }

    /**
     * Returns true only for TOKEN_INVALIDATE, TOKEN_EXPIRED and API_FUSING. A null response
     * returns false, so dispatchErrorResponse(null) ends in errorResponse(null, null) and the
     * no-network message.
     */
    protected boolean checkCommonError(HttpResponse<R> r) {
        if (r == null)
            return false;
        final SettingsModule module = ModuleManager.getInstance().getModule(SettingsModule.class);
        if (r.getCode() == ApiStatusCode.TOKEN_INVALIDATE || r.getCode() == ApiStatusCode.TOKEN_EXPIRED) {
            CommPopup.dismissProgressDialog();
            //当前没有界面时，直接退出登录
            if (BaseActivity.getForegroundActivity() == null) {
                PiwikHelper.event("登出", "超时登出", false);
                MyApplication.getInstance().logout(getActivity());
            } else if (module != null && !module.isOfflineMode()) {
                CommPopup.suitablePopup(BaseActivity.getForegroundActivity(), "提示", r.getFriendlyMessage(), false, "", "重新登录", new Confirm() {
                    @Override
                    public void confirmBtnCallback(View v) {
                        PiwikHelper.event("登出", "超时登出", false);
                        MyApplication.getInstance().logout(BaseActivity.getForegroundActivity());
                    }
                });
            }
            return true;
        } else if (r.getCode() == ApiStatusCode.API_FUSING) {
            CommPopup.dismissProgressDialog();
            CommPopup.suitablePopup(BaseActivity.getForegroundActivity(), r.getFriendlyMessage(), false, confirm);
            return true;
        }
        return false;
    }

    /**
     * The onErrorResponse hook always runs first; only the popup depends on offline mode, and a
     * missing SettingsModule counts as online. A throwable takes precedence over the response,
     * then the response's message is used, and the no-network string appears when both are null.
     */
    public void errorResponse(HttpResponse<R> r, Throwable throwable) {
        onErrorResponse(r, throwable);
        final SettingsModule module = ModuleManager.getInstance().getModule(SettingsModule.class);
        if (module == null || !module.isOfflineMode()) {
            if (throwable != null) {
                throwable.printStackTrace();
                CommUtil.getErrorInfo(getActivity(), throwable);
            } else if (r != null) {
                CommPopup.suitablePopup(getActivity(), r.getMessage(), false, confirm);
            } else {
                CommPopup.suitablePopup(getActivity(), MyApplication.getInstance().getString(com.selriria.shopforce.R.string.http_error_no_network_error), false, confirm);
            }
        }
    }

    public void confirmBtnCall(View view) {
        //需要时覆写，处理对confirm按钮的回调
    }

    /**
     * 当出现错误信息时，是否需要在结束后收起加载框
     */
    public boolean needDismissDialogOnFinish() {
        return true;
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            HttpResponse<R> httpResponse = null;
            HttpException exception = (HttpException) e;
            try {
                // string() reads the whole error body. If it throws, or if Gson fails below, the
                // catch builds the fallback response.
                String errorBody = exception.response().errorBody().string();
                if (!TextUtils.isEmpty(errorBody)) {
                    if (getActivity() != null) {
                        // The body is parsed only while an activity is attached; without one,
                        // httpResponse stays null and dispatch ends in the no-network popup. The
                        // body is Unicode-decoded first and parsed into the raw HttpResponse
                        // class, so its data isn't typed as R.
                        httpResponse = new Gson().fromJson(UnicodeUtils.decodeUnicode(errorBody), HttpResponse.class);
                    }
                } else {
                    // An empty body becomes a synthetic STATUS_SERVER_SIDE_ERROR whose message is
                    // formatted with the HTTP status code.
                    httpResponse = HttpResponse.errorResponse(ApiStatusCode.STATUS_SERVER_SIDE_ERROR,
                            MyApplication.getInstance().getString(com.selriria.shopforce.R.string.http_error_server_error,
                                    exception.code()));
                }
                dispatchErrorResponse(httpResponse);

                KLog.e(e.getLocalizedMessage() + "--" + exception.response().errorBody().string());
            } catch (Exception e1) {
                e1.printStackTrace();
                // The null check keeps an exception thrown after dispatchErrorResponse has already
                // run from dispatching a second time.
                if (httpResponse == null) {
                    dispatchErrorResponse(HttpResponse.<R>errorResponse(
                            ApiStatusCode.STATUS_SERVER_SIDE_ERROR, MyApplication.getInstance().getString(com.selriria.shopforce.R.string.http_error_server_error,
                                    exception.code())));
                }
            }
        } else {
            // Non-HTTP failures skip checkCommonError and pass the throwable on, so errorResponse
            // reports it through CommUtil.getErrorInfo instead of the response message.
            errorResponse(HttpResponse.<R>errorResponse(ApiStatusCode.UNKNOW_ERROR_CODE, CommUtil.getErrorMessage(e)), e);
            if (needDismissDialogOnFinish()) dismissDialog();
        }
    }

    @Override
    public void onNext(HttpResponse<R> r) {
        // A null item goes to errorResponse directly, bypassing both checkCommonError and the
        // dialog dismissal.
        if (r == null)
            errorResponse(null, null);
        else if (r.getCode() == ApiStatusCode.STATUS_OK) {
            // Only the payload is passed on; the code and message are dropped on success.
            successfulResponse(r.getData());
        } else {
            dispatchErrorResponse(r);
        }
    }

    public void onErrorResponse(HttpResponse<R> r, Throwable throwable) {

    }

    public void onSuccessfulResponse(R r) {

    }

    public void successfulResponse(R data) {
        onSuccessfulResponse(data);
        // The hook runs before the dialog closes, so the dialog is still up while subclass code
        // executes.
        if (needDismissDialogOnFinish()) dismissDialog();
    }

}
