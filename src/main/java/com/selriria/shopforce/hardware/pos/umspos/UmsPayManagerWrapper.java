/*
 * Sends every POS operation through the UmsPayManager SDK singleton with one pattern: validate the
 * params, in some cases fetch and attach a sign, turn the params into a Bundle, then call umspay
 * with a listener. Only pay, preAuth, preAuthCancel, preAuthCancelFinish, preAuthFinish, refund
 * and voidOrder call Signer.getSign; the other seven calls send no sign. Each call creates a new
 * DefaultUmsPayListener holding a new response object. ResponseParser fills that object from the
 * SDK's result Bundle before it reaches the caller's PayListener. The SDK must be initialised
 * first, or validation throws.
 */
package com.selriria.shopforce.hardware.pos.umspos;

import android.content.Context;
import android.os.Bundle;

import com.chinaums.mpos.aar.IUmsPayListener;
import com.chinaums.mpos.aar.UmsPayManager;
import com.selriria.shopforce.hardware.pos.AbsParamGenerator;
import com.selriria.shopforce.hardware.pos.ParamsInvalidateException;
import com.selriria.shopforce.hardware.pos.PayListener;
import com.selriria.shopforce.hardware.pos.ResponseParser;
import com.selriria.shopforce.hardware.pos.umspos.param.GetCardNumParams;
import com.selriria.shopforce.hardware.pos.umspos.param.GetDeviceIdParams;
import com.selriria.shopforce.hardware.pos.umspos.param.GetOrderDetailsParams;
import com.selriria.shopforce.hardware.pos.umspos.param.PayParams;
import com.selriria.shopforce.hardware.pos.umspos.param.PreAuthCancelFinishParams;
import com.selriria.shopforce.hardware.pos.umspos.param.PreAuthCancelParams;
import com.selriria.shopforce.hardware.pos.umspos.param.PreAuthFinishParams;
import com.selriria.shopforce.hardware.pos.umspos.param.PreAuthParams;
import com.selriria.shopforce.hardware.pos.umspos.param.PrintVoucherParams;
import com.selriria.shopforce.hardware.pos.umspos.param.QueryBalanceParams;
import com.selriria.shopforce.hardware.pos.umspos.param.RefundParams;
import com.selriria.shopforce.hardware.pos.umspos.param.SetupDeviceParams;
import com.selriria.shopforce.hardware.pos.umspos.param.UmsPayParam;
import com.selriria.shopforce.hardware.pos.umspos.param.VoidOrderParams;
import com.selriria.shopforce.hardware.pos.umspos.response.BaseUmsResponse;
import com.selriria.shopforce.hardware.pos.umspos.response.CommonResponse;
import com.selriria.shopforce.hardware.pos.umspos.response.GetCardNumResponse;
import com.selriria.shopforce.hardware.pos.umspos.response.GetOrderDetailsResponse;
import com.selriria.shopforce.hardware.pos.umspos.response.PayResponse;
import com.selriria.shopforce.hardware.pos.umspos.response.PreAuthCancelFinishResponse;
import com.selriria.shopforce.hardware.pos.umspos.response.PreAuthCancelResponse;
import com.selriria.shopforce.hardware.pos.umspos.response.PreAuthFinishResponse;
import com.selriria.shopforce.hardware.pos.umspos.response.PreAuthResponse;
import com.selriria.shopforce.hardware.pos.umspos.response.QueryBalanceResponse;
import com.selriria.shopforce.hardware.pos.umspos.response.RefundResponse;
import com.selriria.shopforce.hardware.pos.umspos.response.VoidOrderResponse;

/**
 * Static-only facade: no method returns a result, and outcomes reach the caller only through the
 * PayListener wrapped in DefaultUmsPayListener.
 */
public class UmsPayManagerWrapper {

    /**
     * Checks run in a fixed order: SDK initialisation first, then null params, then mandatory
     * fields. So an uninitialised SDK is reported even when the params are also null.
     */
    private static void ensureParamsValidate(UmsPayParam umsPayParam) {
        if (!UmsPayManager.getInstance().isInited()) {
            throw new IllegalStateException("UmsPayManager is not initialed. Please call method " +
                    "UmsPayManager.getInstance().init(this) when application was created.");
        }
        if (umsPayParam == null) {
            throw new IllegalArgumentException("params must not be null");
        }
        if (!umsPayParam.checkMandatoryFields()) {
            // ParamsInvalidateException goes out through sneakyThrow, so it propagates without a
            // throws clause on any public method here.
            throw sneakyThrow(new ParamsInvalidateException("you must input all mandatory fields."));
        }
    }

    /**
     * 读取磁条卡卡号
     */
    public static void getCardNum(Context context, GetCardNumParams getCardNumParams,
                                  PayListener payListener) {
        ensureParamsValidate(getCardNumParams);
        // No sign is fetched here; the Bundle holds functionType plus whatever the base generator
        // copies from the params.
        Bundle params = ParamsGenerator.generateParams(getCardNumParams);
        UmsPayManager.getInstance().umspay(context, params, new DefaultUmsPayListener<>(payListener,
                new GetCardNumResponse()));
    }

    /**
     * 获取pos机唯一识别号
     */
    public static void getDeviceId(Context context, GetDeviceIdParams getDeviceIdParams,
                                   PayListener payListener) {
        ensureParamsValidate(getDeviceIdParams);
        Bundle params = ParamsGenerator.generateParams(getDeviceIdParams);
        // The device id comes back in a CommonResponse rather than a type of its own.
        UmsPayManager.getInstance().umspay(context, params, new DefaultUmsPayListener<>(payListener,
                new CommonResponse()));
    }

    /**
     * 获取订单明细
     */
    public static void getOrderDetails(Context context, GetOrderDetailsParams orderDetailsParams,
                                       PayListener payListener) {
        ensureParamsValidate(orderDetailsParams);
        Bundle params = ParamsGenerator.generateParams(orderDetailsParams);
        UmsPayManager.getInstance().umspay(context, params, new DefaultUmsPayListener<>(payListener,
                new GetOrderDetailsResponse()));
    }

    /**
     * 支付
     */
    public static void pay(Context context, PayParams payParams, PayListener payListener) {
        ensureParamsValidate(payParams);
        // The sign is fetched on the calling thread before the SDK is touched. If getSign throws
        // CannotGetSignException, umspay is never called and the listener receives nothing.
        String sign = Signer.getSign(payParams);
        // The sign is stored on the params before the Bundle is generated from them, so the Bundle
        // built next carries it.
        payParams.setSign(sign);
        Bundle params = ParamsGenerator.generateParams(payParams);
        UmsPayManager.getInstance().umspay(context, params, new DefaultUmsPayListener<>(payListener,
                new PayResponse()));
    }

    /**
     * 预授权
     */
    public static void preAuth(Context context, PreAuthParams payParams, PayListener payListener) {
        ensureParamsValidate(payParams);
        // Same order as pay: validate, sign, set sign, generate, then call the SDK.
        String sign = Signer.getSign(payParams);
        payParams.setSign(sign);
        Bundle params = ParamsGenerator.generateParams(payParams);
        UmsPayManager.getInstance().umspay(context, params, new DefaultUmsPayListener<>(payListener,
                new PreAuthResponse()));
    }

    /**
     * 预授权撤销
     */
    public static void preAuthCancel(Context context, PreAuthCancelParams preAuthCancelParams,
                                     PayListener payListener) {
        ensureParamsValidate(preAuthCancelParams);
        // Cancelling a pre-authorisation takes the same signed path as creating one.
        String sign = Signer.getSign(preAuthCancelParams);
        preAuthCancelParams.setSign(sign);
        Bundle params = ParamsGenerator.generateParams(preAuthCancelParams);
        UmsPayManager.getInstance().umspay(context, params, new DefaultUmsPayListener<>(payListener,
                new PreAuthCancelResponse()));
    }

    /**
     * 预授权完成撤销
     */
    public static void preAuthCancelFinish(Context context, PreAuthCancelFinishParams preAuthCancelFinishParams,
                                           PayListener payListener) {
        ensureParamsValidate(preAuthCancelFinishParams);
        // Signed the same way; the result is parsed into a PreAuthCancelFinishResponse.
        String sign = Signer.getSign(preAuthCancelFinishParams);
        preAuthCancelFinishParams.setSign(sign);
        Bundle params = ParamsGenerator.generateParams(preAuthCancelFinishParams);
        UmsPayManager.getInstance().umspay(context, params, new DefaultUmsPayListener<>(payListener,
                new PreAuthCancelFinishResponse()));
    }

    /**
     * 预授权完成
     */
    public static void preAuthFinish(Context context, PreAuthFinishParams preAuthFinishParams,
                                     PayListener payListener) {
        ensureParamsValidate(preAuthFinishParams);
        String sign = Signer.getSign(preAuthFinishParams);
        preAuthFinishParams.setSign(sign);
        Bundle params = ParamsGenerator.generateParams(preAuthFinishParams);
        UmsPayManager.getInstance().umspay(context, params, new DefaultUmsPayListener<>(payListener,
                new PreAuthFinishResponse()));
    }

    /**
     * 打印签购单
     */
    public static void printVoucher(Context context, PrintVoucherParams printVoucherParams,
                                    PayListener payListener) {
        ensureParamsValidate(printVoucherParams);
        Bundle params = ParamsGenerator.generateParams(printVoucherParams);
        UmsPayManager.getInstance().umspay(context, params, new DefaultUmsPayListener<>(payListener,
                new CommonResponse()));
    }

    /**
     * 查询卡余额
     */
    public static void queryBalance(Context context, QueryBalanceParams queryBalanceParams,
                                    PayListener payListener) {
        ensureParamsValidate(queryBalanceParams);
        Bundle params = ParamsGenerator.generateParams(queryBalanceParams);
        UmsPayManager.getInstance().umspay(context, params, new DefaultUmsPayListener<>(payListener,
                new QueryBalanceResponse()));
    }

    /**
     * 退货
     */
    public static void refund(Context context, RefundParams refundParams, PayListener payListener) {
        ensureParamsValidate(refundParams);
        // Refunds are signed before the Bundle is built, just like payments.
        String sign = Signer.getSign(refundParams);
        refundParams.setSign(sign);
        Bundle params = ParamsGenerator.generateParams(refundParams);
        UmsPayManager.getInstance().umspay(context, params, new DefaultUmsPayListener<>(payListener,
                new RefundResponse()));
    }

    /**
     * 设备初始化
     */
    public static void setupDevice(Context context, SetupDeviceParams setupDeviceParams,
                                   PayListener payListener) {
        ensureParamsValidate(setupDeviceParams);
        Bundle params = ParamsGenerator.generateParams(setupDeviceParams);
        UmsPayManager.getInstance().umspay(context, params, new DefaultUmsPayListener<>(payListener,
                new CommonResponse()));
    }

    /**
     * 确认订单
     */
    public static void signOrder(Context context, GetOrderDetailsParams orderDetailsParams,
                                 PayListener payListener) {
        // Takes the same GetOrderDetailsParams type as getOrderDetails, so the operation the SDK
        // runs depends on that object's functionType. No sign is attached, and the result is
        // parsed as a PayResponse.
        ensureParamsValidate(orderDetailsParams);
        Bundle params = ParamsGenerator.generateParams(orderDetailsParams);
        UmsPayManager.getInstance().umspay(context, params, new DefaultUmsPayListener<>(payListener,
                new PayResponse()));
    }

    /**
     * 撤销/冲正
     */
    public static void voidOrder(Context context, VoidOrderParams voidOrderParams,
                                 PayListener payListener) {
        ensureParamsValidate(voidOrderParams);
        // A void or reversal is signed before being sent, the same as a payment.
        String sign = Signer.getSign(voidOrderParams);
        voidOrderParams.setSign(sign);
        Bundle params = ParamsGenerator.generateParams(voidOrderParams);
        UmsPayManager.getInstance().umspay(context, params, new DefaultUmsPayListener<>(payListener,
                new VoidOrderResponse()));
    }

    // 抛出受检异常而无需在方法签名中声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast is erased at runtime, so the given checked exception is thrown unchanged; the
        // return type only lets callers write throw sneakyThrow(...).
        throw (T) throwable;
    }

    private static class ParamsGenerator extends AbsParamGenerator {

        /**
         * Puts functionType into a new Bundle, then lets the base generator add the remaining
         * fields of the params.
         */
        public static Bundle generateParams(UmsPayParam params) {
            // Null returns null, but every caller here has already rejected null in
            // ensureParamsValidate.
            if (params == null) return null;

            Bundle bundle = new Bundle();
            bundle.putString("functionType", params.getFunctionType());
            AbsParamGenerator.generateParams(params, bundle);
            return bundle;
        }

    }

    /**
     * Adapts the SDK callback to PayListener, with R fixing which response type gets filled. Each
     * wrapper call makes a new instance, so no two requests share a response object.
     */
    private static class DefaultUmsPayListener<R extends BaseUmsResponse> implements IUmsPayListener {

        private PayListener listener;
        private R response;

        public DefaultUmsPayListener(PayListener payListener, R response) {
            this.listener = payListener;
            this.response = response;
        }

        @Override
        public void onReturnResult(Bundle bundle) {
            // A null result Bundle is passed on as a null response, so PayListener.onFinished must
            // handle null.
            if (bundle == null) {
                deliverResponse(null);
            } else {
                // The response object given at construction is filled in place from the Bundle,
                // and that same object is delivered.
                ResponseParser.parseResponse(response, bundle);
                deliverResponse(response);
            }
        }

        /**
         * The parameter shadows the field; it holds the parsed response, or null when the SDK
         * returned no Bundle.
         */
        private void deliverResponse(BaseUmsResponse response) {
            if (listener != null) {
                try {
                    // An exception thrown by the listener's own onFinished is caught and reported
                    // to the same listener through onError, so it never reaches the SDK. With a
                    // null listener the result is dropped without notice.
                    listener.onFinished(response);
                } catch (Exception e) {
                    listener.onError(e);
                }
            }
        }

    }


}
