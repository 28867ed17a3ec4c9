/*
 * Launches the mPOS app's sale or transaction-query screen for a payment or refund, and turns the
 * returned Intent into an OnlinePayResponse for a PayListener. pay and refund first validate the
 * param, then check whether an mPOS process is running. If none is, they start the login screen
 * and park the request in the static mRequestInfo. The host Activity must forward its
 * onActivityResult here: the login result replays the parked request, and a pay or refund result
 * is parsed and passed to the listener.
 */
package com.selriria.shopforce.hardware.pos.bocpos;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selriria.shopforce.hardware.pos.AbsParamGenerator;
import com.selriria.shopforce.hardware.pos.IPosParam;
import com.selriria.shopforce.hardware.pos.ParamsInvalidateException;
import com.selriria.shopforce.hardware.pos.PayListener;
import com.selriria.shopforce.hardware.pos.ResponseParser;
import com.selriria.shopforce.hardware.pos.bocpos.param.LoginParam;
import com.selriria.shopforce.hardware.pos.bocpos.param.PayParam;
import com.selriria.shopforce.hardware.pos.bocpos.param.RefundParam;
import com.selriria.shopforce.hardware.pos.bocpos.response.BaseResponse;
import com.selriria.shopforce.hardware.pos.bocpos.response.OnlinePayResponse;

import java.util.List;

public class BocPosManager {
    /**
     * Request codes tag each startActivityForResult call so onActivityResult can tell login, pay
     * and refund results apart, so the three must stay distinct.
     */
    private static final int PAY_REQUEST_CODE = 0x1001;
    private static final int REFUND_REQUEST_CODE = 0x1002;
    private static final int LOGIN_REQUEST_CODE = 0x1000;

    private static final String PACKAGE_NAME = "com.bocs.mpos";
    private static final String PAY_ACTIVITY_NAME = "com.bocs.mpos.activity.SalesActivity";
    private static final String REFUND_ACTIVITY_NAME = "com.bocs.mpos.activity.TransQueryActivity";
    private static final String LOGIN_ACTIVITY_NAME = "com.bocs.mpos.activity.WelcomeActivity";
    /**
     * Holds at most one request waiting for login; a pay or refund issued before the login result
     * arrives replaces the earlier one, and it is cleared once replayed.
     */
    private static RequestInfo mRequestInfo;

    /**
     * A null activity throws the unchecked IllegalArgumentException, while a param failing
     * checkMandatoryFields throws the checked ParamsInvalidateException; param itself must be
     * non-null because it is dereferenced.
     */
    private static void ensureArgumentValidate(Activity activity, IPosParam param) throws ParamsInvalidateException{
        if(activity == null){
            throw new IllegalArgumentException("activity can not be null!");
        }
        if(!param.checkMandatoryFields()){
            throw new ParamsInvalidateException("you must input all mandatory fields.");
        }
    }

    // The mPOS app counts as logged in while one of its services is running
    private static boolean checkMpos(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
        // At most 100 running services are scanned, and the loop stops at the first whose process
        // name equals PACKAGE_NAME.
        List<ActivityManager.RunningServiceInfo> infos = manager.getRunningServices(100);
        boolean isLogin = false;
        for (ActivityManager.RunningServiceInfo info : infos) {
            if (info.process.equals(PACKAGE_NAME)) {
                isLogin = true;
                break;
            }
        }
        return isLogin;
    }

    private static void login(Activity activity){
        LoginParam param = LoginParam.newOnlineLoginParam();
        param.setClassName(LOGIN_ACTIVITY_NAME);
        param.setOnLineSign(true);
        param.setPackageName(PACKAGE_NAME);

        startActivity(activity, LOGIN_ACTIVITY_NAME, LOGIN_REQUEST_CODE, param);
    }
    private static void saveRequestInfo(String activityName, int code, IPosParam param){
        mRequestInfo = new RequestInfo();
        mRequestInfo.activityName = activityName;
        mRequestInfo.requestCode = code;
        mRequestInfo.param = param;
    }

    public  static void pay(Activity activity, PayParam param) throws ParamsInvalidateException {
        ensureArgumentValidate(activity, param);

        if(!checkMpos(activity)){
            // The payment itself is not started here: onActivityResult starts it from what
            // saveRequestInfo stores once the login result comes back.
            login(activity);
            saveRequestInfo(PAY_ACTIVITY_NAME, PAY_REQUEST_CODE, param);

        }else {
            startActivity(activity, PAY_ACTIVITY_NAME, PAY_REQUEST_CODE, param);
        }

    }

    public  static void refund( Activity activity, RefundParam param) throws ParamsInvalidateException {
        ensureArgumentValidate(activity, param);
        if(!checkMpos(activity)){
            login(activity);
            saveRequestInfo(REFUND_ACTIVITY_NAME, REFUND_REQUEST_CODE, param);
        }else {
             startActivity(activity, REFUND_ACTIVITY_NAME, REFUND_REQUEST_CODE, param);
        }
    }

    /**
     * Returns true when requestCode is one of the three codes used here, so the caller can stop
     * handling it; any other code returns false. Example: a pay result with RESULT_CANCELED gets
     * response code "-2" and notifies the listener without reading data.
     */
    public static boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, PayListener listener){
        switch (requestCode){
            case LOGIN_REQUEST_CODE:
                // Resume the request that was pending on login
                if(mRequestInfo != null){
                   // resultCode is not checked, so the parked request starts after any login
                   // result; clearing it afterwards stops a later login result from starting it
                   // again.
                   startActivity(activity, mRequestInfo.activityName, mRequestInfo.requestCode, mRequestInfo.param);
                   mRequestInfo = null;
                }
                break;
            case PAY_REQUEST_CODE:
            case REFUND_REQUEST_CODE:
                // Refund results are parsed into the same OnlinePayResponse type as pay results.
                BaseResponse response = new OnlinePayResponse();
                if (resultCode == Activity.RESULT_CANCELED) {
                    response.setsResponseCode(BaseResponse.CANCEL_RESPONSE);
                    response.setsResponseDesc("交易取消");
                    if(listener != null){
                        listener.onFinished(response);
                    }
                    return true;
                }
                processResponse(response, data, listener);
                break;
            default:
                return false;
        }
        return true;
    }
    private static void processResponse(BaseResponse response, Intent data, PayListener listener){
        // Without an Intent or extras there is nothing to parse, so the code becomes NO_RESPONSE
        // ("-1"), which isSuccessful treats as failure.
        if (data != null && data.getExtras() != null){
            ResponseParser.parseResponse(response, data.getExtras());
        }else {
            response.setsResponseCode(BaseResponse.NO_RESPONSE);
        }
        if(listener != null){
            listener.onFinished(response);
        }
    }

    /**
     * Builds an explicit Intent naming PACKAGE_NAME and the given activity class, and carries the
     * param's fields as Intent extras.
     */
    private static void startActivity(Activity activity, String activityName, int requestCode, IPosParam param){
        Intent intent = new Intent();
        intent.setClassName(PACKAGE_NAME, activityName);
        intent.putExtras(ParamsGenerator.generateParams(param));
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * Exposes AbsParamGenerator's generateParams as a one-argument call that returns a fresh
     * Bundle, or null when param is null.
     */
    private static class ParamsGenerator extends AbsParamGenerator{
        public static Bundle generateParams(IPosParam param){
            if(param == null){
                return null;
            }
            Bundle bundle = new Bundle();
            AbsParamGenerator.generateParams(param, bundle);
            return bundle;
        }
    }

    /**
     * Snapshot of a parked launch: target activity, request code and param, replayed unchanged
     * after login.
     */
    private static class RequestInfo{
        String activityName;
        int requestCode;
        IPosParam param;
    }
}
