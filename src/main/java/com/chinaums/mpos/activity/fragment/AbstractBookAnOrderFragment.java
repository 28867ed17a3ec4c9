/*
 * Places an order as soon as the host activity is created and hands the outcome to subclasses.
 * Order fields are copied from the fragment arguments, the subclass then adds its own through
 * fillRequest, and the request is sent while a loading dialog shows. Each network outcome
 * dismisses the dialog and calls exactly one of onOrderSuccess, onOrderFailed or onOrderTimeout
 * with the same arguments bundle. On success that bundle already carries orderId and orderTime.
 */
package com.chinaums.mpos.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinaums.dnyfrgm.base.BaseFragment;
import com.chinaums.mpos.DialogHelper;
import com.chinaums.mpos.ErrorHandlerBase;
import com.chinaums.mpos.PrefsStore;
import com.chinaums.mpos.R;
import com.chinaums.mpos.SeqLog;
import com.chinaums.mpos.app.MyApplication;
import com.chinaums.mpos.app.NetManager;
import com.chinaums.mpos.net.action.ThirdPartyBookOrderAction;
import com.chinaums.mpos.net.base.BaseResponse;

/**
 * 下单交易页面
 */
public abstract class AbstractBookAnOrderFragment extends BaseFragment {

    @Override
    protected String getTitle() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // initView below is empty, so what the page shows beyond the loading dialog is this
        // default layout.
        return inflater.inflate(R.layout.umsmpospi_fragment_default, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        changeActivityAppearance();
    }

    @Override
    public boolean onHardKey(int i, KeyEvent keyEvent) {
        // Consumes the back key so the user cannot leave this page with it; other keys go to the
        // base handling.
        if (i==KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onHardKey(i, keyEvent);
    }

    @Override
    protected void initView(View view) {
    }

    /**
     * Fields missing from arguments are copied as null; only fillRequest can add or replace values
     * after this.
     */
    private void changeActivityAppearance() {
        SeqLog.debug(logger, "交易信息->开始下单");
        //下单接口请求字段
        ThirdPartyBookOrderAction.Request orderRequest = new ThirdPartyBookOrderAction.Request();
        orderRequest.merOrderId = arguments.getString("merOrderId");
        orderRequest.merOrderDesc = arguments.getString("merOrderDesc");// 商品描述
        orderRequest.billsMID = arguments.getString("billsMID");// 商户机构号
        orderRequest.billsTID = arguments.getString("billsTID");// 终端号
        orderRequest.operator = arguments.getString("operator");
        orderRequest.phoneNumber = arguments.getString("consumerPhone");
        orderRequest.remark = arguments.getString("memo");
        orderRequest.couponNo = arguments.getString("couponNo");//优惠券信息
        orderRequest.couponType = arguments.getString("couponType");
        // The merchant order id is stored before sending, so it is kept even when the request
        // later fails or times out.
        PrefsStore.setMerOrderId(orderRequest.merOrderId);
        // The subclass hook runs after the common fields are set, so it may overwrite any of them.
        fillRequest(orderRequest, arguments);
        // 通讯交互
        String title = MyApplication.getStringResource(R.string.umsmpospi_connectInternet);
        String pageTag = "page_book_order";
        // Each handler below dismisses this dialog before calling its subclass hook.
        showLoading(title, false, pageTag);
        sendRequest(orderRequest, NetManager.TIMEOUT.NORMAL,
                ThirdPartyBookOrderAction.Response.class, false, new ErrorHandlerBase() {
                    @Override
                    public void onTimeout(Context context) {
                        DialogHelper.dismissLoading();
                        SeqLog.debug(logger, "交易信息->下单超时");
                        onOrderTimeout(arguments);
                    }

                    @Override
                    public void onSuccess(Context context, BaseResponse response) {
                        ThirdPartyBookOrderAction.Response bookResponse = (ThirdPartyBookOrderAction.Response) response;
                        // Written into arguments before onOrderSuccess, so pages opened later with
                        // this bundle see the returned order id and time.
                        arguments.putString("orderId", bookResponse.orderId);
                        arguments.putString("orderTime", bookResponse.orderTime);
                        SeqLog.debug(logger, "交易信息->下单成功" + " orderId=" + bookResponse.orderId + " orderTime=" + bookResponse.orderTime);
                        DialogHelper.dismissLoading();
                        onOrderSuccess(bookResponse, arguments);
                    }

                    @Override
                    public void onFailure(Context context, String errCode, String errMsg, BaseResponse response) {
                        SeqLog.debug(logger, "交易信息->下单失败" + " errorMsg=" + errMsg);
                        DialogHelper.dismissLoading();
                        onOrderFailed(response, errCode, errMsg, arguments);
                    }
                });
    }

    protected abstract void fillRequest(ThirdPartyBookOrderAction.Request request, Bundle bundle);

    protected abstract void onOrderSuccess(ThirdPartyBookOrderAction.Response response, Bundle bundle);

    protected abstract void onOrderFailed(BaseResponse response, String errCode, String errMsg, Bundle bundle);

    protected abstract void onOrderTimeout(Bundle bundle);

}
