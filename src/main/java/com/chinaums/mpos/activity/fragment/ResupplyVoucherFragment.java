/*
 * Refreshes the merchant settings from the server, then opens the electronic voucher page with the
 * unchanged fragment arguments; if the query times out or fails, it returns a fail result instead.
 * On success, the response's signature-free flags, paper-sign setting and qPass payment parameters
 * are copied onto the session's MerchantInfo. The qPass parameters arrive as a loosely typed map.
 * The two helper methods therefore read them with a default for each value that is missing or of
 * an unexpected type.
 */
package com.chinaums.mpos.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinaums.dnyfrgm.base.BaseFragment;
import com.chinaums.dnyfrgm.fw.PageSwitcherConst;
import com.chinaums.mpos.AmountFormatter;
import com.chinaums.mpos.AppSession;
import com.chinaums.mpos.ErrorHandlerBase;
import com.chinaums.mpos.MposLog;
import com.chinaums.mpos.R;
import com.chinaums.mpos.app.MyApplication;
import com.chinaums.mpos.app.NetManager;
import com.chinaums.mpos.model.MerchantInfo;
import com.chinaums.mpos.net.action.GetMerchantInfoAction;
import com.chinaums.mpos.net.base.BaseResponse;

import java.util.HashMap;

/**
 * 续打印电子凭证
 */
public class ResupplyVoucherFragment extends BaseFragment {
    
    @Override
    protected void initView(View rootView) {

    }

    @Override
    protected String getTitle() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.umsmpospi_fragment_default, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The request is sent with no fields set, and the response alone decides what happens
        // next.
        GetMerchantInfoAction.Request queryMerchantInfoRequest = new GetMerchantInfoAction.Request();
        sendRequest(queryMerchantInfoRequest, NetManager.TIMEOUT.NORMAL, GetMerchantInfoAction.Response.class, true, new ErrorHandlerBase() {
            @Override
            public void onTimeout(Context resposeContext) {
                // Both error paths also set signatureStatus to fail, so the caller gets a
                // signature status in every error result.
                Bundle result = new Bundle();
                result.putString("resultStatus", "timeout");
                result.putString("signatureStatus", "fail");
                result.putString("resultInfo", MyApplication
                        .getStringResource(R.string.umsmpospi_connect_timeout));
                returnPayResult(result);
            }

            @Override
            public void onSuccess(Context resposeContext, BaseResponse response) {
                GetMerchantInfoAction.Response merchantInfoResponse = (GetMerchantInfoAction.Response)response;
                // The MerchantInfo object from AppSession is updated in place and then stored
                // back.
                MerchantInfo merchantInfo = AppSession.getMerchantInfo();

                //设置商户免签信息
                merchantInfo.isSupportSignatureLess = merchantInfoResponse.isSupportSignatureLess;
                merchantInfo.supportSignatureLessAmount = merchantInfoResponse.supportSignatureLessAmount;
                //设置签回执
                merchantInfo.paperSign=merchantInfoResponse.paperSign;
                AppSession.setMerchantInfo(merchantInfo);

                HashMap<String, Object> qPassPayModel = merchantInfoResponse.qPassPayParams;
                // Defaults apply when the map is null, lacks the key or holds an unusable value:
                // PIN required is true, the CDCVM and BIN flags are false, and qpsLimit is 0.
                merchantInfo.isNeedPIN = getBooleanParam(qPassPayModel, "isNeedPIN",
                        true);
                merchantInfo.isUseCDCVM = getBooleanParam(qPassPayModel, "isUseCDCVM",
                        false);
                merchantInfo.isUseBINA = getBooleanParam(qPassPayModel, "isUseBINA",
                        false);
                merchantInfo.isUseBINB = getBooleanParam(qPassPayModel, "isUseBINB",
                        false);

                merchantInfo.qpsLimit = getIntParam(qPassPayModel, "qpsLimit", 0);
                MposLog.error("queryMerchantInfo  onSuccess"
                        + AmountFormatter.bundleToString(arguments));
                // The voucher page receives the same arguments this fragment was opened with.
                openPage("page_electric_voucher", arguments, PageSwitcherConst.AnimType.NONE);
            }

            @Override
            public void onFail(Context respContext, String errCode, String errMsg, BaseResponse baseResponse) {
                Bundle data = new Bundle();
                data.putString("resultStatus", "fail");
                data.putString("resultInfo", errMsg);
                data.putString("signatureStatus", "fail");
                returnPayResult(data);
            }
        });
    }

    /**
     * 获取Boolean类型的qPass付款参数
     * @param parameterInfo 参数
     * @param paramName 参数名
     * @param defVal 默认值
     * @return true or false
     */
    private boolean getBooleanParam(HashMap<String, Object> parameterInfo, String paramName, boolean defVal) {
        // Only a Boolean or the exact strings true and false change the result; anything else,
        // including TRUE or a number, keeps defVal. For example, isNeedPIN stored as the string
        // false gives false, while the string no gives the default true.
        boolean result = defVal;
        if(parameterInfo != null && parameterInfo.containsKey(paramName)){
            try {
                if (parameterInfo.get(paramName) instanceof Boolean) {
                    result = (boolean)parameterInfo.get(paramName);
                } else {
                    if (parameterInfo.get(paramName) instanceof String) {
                        String strVal = (String) parameterInfo.get(paramName);
                        if ("true".equals(strVal)) {
                            result = true;
                        } else if ("false".equals(strVal)) {
                            result = false;
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception while reading is logged, and the result held so far, normally
                // defVal, is returned.
                MposLog.error(e.getMessage());
            }
        }
        return result;
    }

    /**
     * 获取整型类型的qPass付款参数
     * @param parameterInfo 参数
     * @param paramName 参数名
     * @param defVal 默认值
     * @return 参数的整型值，无法获取时为默认值
     */
    private int getIntParam(HashMap<String, Object> parameterInfo, String paramName, int defVal) {
        // An Integer is used directly and a String is parsed with Integer.valueOf; other types
        // such as Long or Double keep defVal. For example, qpsLimit given as the string 300 gives
        // 300. The string abc throws NumberFormatException, which is logged below, so 0 is
        // returned.
        int result = defVal;
        if(parameterInfo != null && parameterInfo.containsKey(paramName)) {
            try {
                if (parameterInfo.get(paramName) instanceof Integer) {
                    result = (int)parameterInfo.get(paramName);
                } else if(parameterInfo.get(paramName) instanceof String) {
                    result = Integer.valueOf((String) parameterInfo.get(paramName));
                }
            } catch (Exception e) {
                MposLog.error(e.getMessage());
            }
        }
        return result;
    }
}
