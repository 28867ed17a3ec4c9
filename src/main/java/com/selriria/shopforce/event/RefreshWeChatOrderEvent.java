/*
 * Carries a single boolean flag that is false unless set, read and written through its getter and
 * setter.
 */
package com.selriria.shopforce.event;

public class RefreshWeChatOrderEvent {


    /**
     * 是否是在订单详情界面发货，如果是的话刷新完微信订单列表数据之后，要把代发货订单详情界面取消
     */

    private boolean whetherDeliverGoodsDetail;

    public boolean isWhetherDeliverGoodsDetail() {
        return whetherDeliverGoodsDetail;
    }

    public void setWhetherDeliverGoodsDetail(boolean whetherDeliverGoodsDetail) {
        this.whetherDeliverGoodsDetail = whetherDeliverGoodsDetail;
    }
}
