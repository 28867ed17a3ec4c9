/*
 * Requests a new order number for the application's shop code and the given business type. The
 * request goes to GetData as Gson JSON, with the foreground activity used both for the call and
 * for its ApiSubscriber2. Only successfulResponse calls the listener, after the base class has
 * handled the response, and it passes the order_no string from the reply.
 */
package com.selriria.shopforce.util;

import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.request.OrderNo;
import com.selriria.shopforce.network.request.OrderNoReturn;

public class UnifiedInterfaceUtil {
    public static void getOrderNo(final OnInterfaceListener<String> listener, String businessType) {
        OrderNo orderNO = new OrderNo();
        orderNO.setShop_code(MyApplication.getInstance().getShopCode());
        orderNO.setBusiness_type(businessType);
        GetData.getOrderNo(BaseActivity.getForegroundActivity(), new ApiSubscriber2<OrderNoReturn>
                (BaseActivity.getForegroundActivity()) {
            @Override
            public void successfulResponse(OrderNoReturn orderNoReturn) {
                super.successfulResponse(orderNoReturn);
                // A null listener is allowed. The request is still sent and the result is
                // discarded.
                if (listener != null) {
                    listener.onSuccess(orderNoReturn.getOrder_no());
                }
            }
        }, new Gson().toJson(orderNO));
    }

    /**
     * Generic callback for a successful result, used here with the order number as a String.
     */
    public interface OnInterfaceListener<T> {
        void onSuccess(T t);
    }
}
