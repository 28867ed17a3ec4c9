package com.selriria.shopforce.util;

import android.app.Activity;

import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.StockRequest;
import com.selriria.shopforce.network.response.StockResponse;

/**
 * 提交单据前的公共请求
 */
public class RequestUtil {

    /**
     * 负库存比对的结果
     */
    public interface OnControlStockListener {
        /** 门店控制负库存；hasInsufficientStock 为 true 时不能提交 */
        void promptAndControl(boolean hasInsufficientStock);

        /** 门店不控制负库存；hasInsufficientStock 为 true 时可提示后继续 */
        void promptNoControl(boolean hasInsufficientStock);

        /** 请求失败 */
        void requestFail();
    }

    /**
     * 向服务器比对单据（businessType，例如 "refund"、"inventory"、"shop_pick_out"）的出库数量与库存
     */
    public static void checkControlStock(Activity activity, String businessType, int receiptId, String receiptNo,
                                         final OnControlStockListener listener) {
        StockRequest request = new StockRequest();
        request.setBusiness_type(businessType);
        request.setReceipt_id(receiptId);
        request.setReceipt_no(receiptNo);
        GetData.stockContorl(activity, new ApiSubscriber2<StockResponse>(activity) {
            @Override
            public void onSuccessfulResponse(StockResponse response) {
                if (response.isControl()) {
                    listener.promptAndControl(response.isNegative());
                } else {
                    listener.promptNoControl(response.isNegative());
                }
            }

            @Override
            public void onErrorResponse(HttpResponse<StockResponse> r, Throwable throwable) {
                listener.requestFail();
            }
        }, request);
    }
}
