/*
 * Book-and-pay flow: it adds the amount to the order request, plus message type and organisation
 * code for prepaid cards, then routes on the outcome. On success, payType "POSMPAY" launches a
 * scanning activity for result. Any other pay type gets a TransactionInfo built into the bundle
 * and opens an order confirmation, authentication or card swipe page. Failure and timeout both
 * build a type-2 result carrying the message and return it through returnPayResult.
 */
package com.chinaums.mpos.activity.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.chinaums.dnyfrgm.fw.PageSwitcherConst;
import com.chinaums.mpos.AmountFormatter;
import com.chinaums.mpos.AppConfig;
import com.chinaums.mpos.AppSession;
import com.chinaums.mpos.MposLog;
import com.chinaums.mpos.R;
import com.chinaums.mpos.ResultBundles;
import com.chinaums.mpos.activity.UmsMposActivity;
import com.chinaums.mpos.app.MyApplication;
import com.chinaums.mpos.model.MerchantInfo;
import com.chinaums.mpos.model.TransactionInfo;
import com.chinaums.mpos.model.VerifyElements;
import com.chinaums.mpos.net.action.ThirdPartyBookOrderAction;
import com.chinaums.mpos.net.base.BaseResponse;
import com.google.zxing.client.activity.LandscapeMipcaActivityCapture;
import com.google.zxing.client.activity.MipcaActivityCapture;

import java.util.List;

public class BookAndPayFragment extends AbstractBookAnOrderFragment {

    /**
     * Reads payType and amount from the fragment arguments and the rest from the passed bundle,
     * which onOrderSuccess passes as that same object. "PREPAIDCARD" sets type 11 and the
     * organisation code, "FOREIGNCARD" leaves transactionType unset, and any other value gets type
     * 2.
     */
    private Bundle buildPayInfo(Bundle bundle) {
        TransactionInfo transactionInfo = new TransactionInfo();
        transactionInfo.supportICCard = true;
        transactionInfo.supportReversal = false;
        transactionInfo.orderId = bundle.getString("orderId");
        String payType = arguments.getString("payType");
        if ("PREPAIDCARD".equals(payType)) {// 预付卡支付分开处理
            transactionInfo.msgType = "20021365";
            transactionInfo.orgCode = bundle.getString("orgCode");
            transactionInfo.title = MyApplication.getStringResource(R.string.umsmpospi_prepaycard_aquire);
            transactionInfo.transactionType = 11;
        } else if ("FOREIGNCARD".equals(bundle.getString("payType"))) {
            transactionInfo.msgType = "21000540";
            transactionInfo.title = MyApplication.getStringResource(R.string.umsmpospi_foreigncard_aquire);
        } else {
            transactionInfo.msgType = "21000540";
            transactionInfo.title = MyApplication.getStringResource(R.string.umsmpospi_mechant_aquire);
            transactionInfo.transactionType = 2;
        }
        transactionInfo.siginTitle = MyApplication.getStringResource(R.string.umsmpospi_electric_pay);
        transactionInfo.saleSlipFavorite = bundle.getString("saleSlipFavorite");
        transactionInfo.isShowEVoucherPage = bundle.getBoolean("isShowEVoucherPage", true);
        transactionInfo.merOrderId = bundle.getString("merOrderId");
        transactionInfo.hint=MyApplication.getStringResource(R.string.umsmpospi_pay_with_ic_hint);
        transactionInfo.memo = bundle.getString("memo");
        // amount must be a whole-number decimal string: "1250" gives 1250, while null or "12.50"
        // makes parseLong throw NumberFormatException.
        transactionInfo.amount = Long.parseLong(arguments.getString("amount"));
        transactionInfo.orderState = arguments.getString("amount");
        // The info goes back into the same bundle under "TransactionInfo", and that bundle becomes
        // the target page's arguments.
        bundle.putParcelable("TransactionInfo",transactionInfo);
        return bundle;
    }

    /**
     * Info for the scan flow, type 13; a missing "consumerPhone" becomes "", and amount is parsed
     * as an int, so it must be a whole number within int range.
     */
    private TransactionInfo buildMobileInfo() {
        TransactionInfo transactionInfo = new TransactionInfo();
        transactionInfo.title = getResources().getString(
                R.string.umsmpospi_mobile_aquire);
        transactionInfo.transactionType = 13;
        transactionInfo.memo = arguments.getString("memo");
        transactionInfo.saleSlipFavorite = arguments.getString("saleSlipFavorite");
        transactionInfo.isShowEVoucherPage = arguments.getBoolean("isShowEVoucherPage", true);
        transactionInfo.signMobileNo = arguments.getString("consumerPhone", "");
        transactionInfo.amount = Integer.parseInt(arguments.getString("amount"));

        return transactionInfo;
    }

    /**
     * Wraps the message in a type-2 TransactionInfo, converts it with
     * ResultBundles.buildResultBundle and returns it through returnPayResult; both onOrderFailed
     * and onOrderTimeout end here.
     */
    private void applyOrientation(String message) {
        TransactionInfo info = new TransactionInfo();
        info.transactionType = 2;
        info.resultDesc = message;
        Bundle bundle = ResultBundles.buildResultBundle(info);
        returnPayResult(bundle);
    }

    @Override
    protected void fillRequest(ThirdPartyBookOrderAction.Request request, Bundle bundle) {
        request.amount = arguments.getString("amount");
        String payType = arguments.getString("payType");
        if ("PREPAIDCARD".equals(payType)) {// 预付卡支付
            request.msgType = "10021365";
            request.orgCode = arguments.getString("orgCode");
        }
        // The extension is built by AmountFormatter from the whole arguments bundle.
        request.extension = AmountFormatter.buildExtension(arguments);
    }

    @Override
    protected void onOrderSuccess(ThirdPartyBookOrderAction.Response response, Bundle bundle) {
        bundle.putString("orderId", response.orderId);
        bundle.putString("orderTime", response.orderTime);
        // The "" default sends a missing payType to the page-routing branch instead of failing on
        // null.
        if (bundle.getString("payType", "").equals("POSMPAY")) {
            // 启动拍照界面
            Intent mIntent = new Intent();
            MposLog.error("Env.isPadVersion = " + AppConfig.debugMode);
            if (AppConfig.debugMode) {
                mIntent.setClass(activity, LandscapeMipcaActivityCapture.class);
            } else {
                mIntent.setClass(activity, MipcaActivityCapture.class);
            }
            // The cast requires the host activity to be a UmsMposActivity, and the scan result
            // returns to that activity rather than to this fragment.
            mIntent.putExtra("TransactionInfo", buildMobileInfo());
            ((UmsMposActivity) activity).startActivityForResult(mIntent, 4096);
        } else {
            Bundle args = bundle;
            //先查询商户信息中的验证要素
            boolean isShowAuthPage = false;
            MerchantInfo merchantInfo = AppSession.getMerchantInfo();

            // A null list means no element is required, so the authentication page is not chosen.
            List<VerifyElements> verifyElementsList = merchantInfo.verifyElementsList;
            if (verifyElementsList != null) {
                // For each element marked "1", "acctNo" is recorded in verifyElementsMap and any
                // other name turns on authentication. For example, acctNo=1 plus another name=1
                // records acctNo and sets the flag, while acctNo alone only records it.
                for (VerifyElements verifyElements : verifyElementsList) {
                    if ("1".equals(verifyElements.isVaild)
                                && "acctNo".equals(verifyElements.name)) {
                        merchantInfo.verifyElementsMap.put(verifyElements.name, verifyElements.isVaild);
                    }
                    if("1".equals(verifyElements.isVaild)
                                && !"acctNo".equals(verifyElements.name)){
                        isShowAuthPage = true;

                    }
                }
            }
            String targetPage = "";
            //是否需要鉴权
            if (bundle.getBoolean("isShowOrderInfo", false)) {//是否要打开订单确认页面
                args = buildPayInfo(args);
                targetPage = "page_order_confirm";
            } else if(isShowAuthPage
                    && !bundle.getString("payType", "").equals("POSMPAY")
                    && !"PREPAIDCARD".equals(arguments.getString("payType"))){
                args = buildPayInfo(args);
                targetPage = "page_authentication";
            } else {
                args = buildPayInfo(args);
                targetPage = "page_swipe_card";
            }
            openPage(targetPage, args, PageSwitcherConst.AnimType.NONE);
        }
    }

    @Override
    protected void onOrderFailed(BaseResponse response, String errCode, String errMsg, Bundle bundle) {
        applyOrientation(errMsg);
    }

    @Override
    protected void onOrderTimeout(Bundle bundle) {
        String message = MyApplication.getStringResource(R.string.umsmpospi_connect_timeout);
        applyOrientation(message);
    }

}
