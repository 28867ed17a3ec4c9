package com.selriria.shopforce.callback;

import com.selriria.shopforce.customView.OrderSearchView;

/**
 * 高级搜索面板的回调：取消时调用 setSearchCancelClick，查询时把各个条件交给 setSearchQueryClick。
 * 各页面只覆写自己用到的查询方法，其余的什么也不做。
 */
public abstract class SearchViewCancelClickListener {

    public abstract void setSearchCancelClick(OrderSearchView view);

    public void setSearchQueryClick(OrderSearchView view, String no, String sku, String org, String start, String end,
                                    String vip, int salemanId, String operate, String type, String dateType,
                                    int returnReasonId, String jointSealCode, String oldNum, String productType,
                                    String scrapType, String payType, String orderState, String allocateOutType,
                                    int allocateOutReason, String deliverGoodsType, String aftersaleType, String rmaNo) {
    }

    public void setSearchQueryClick(OrderSearchView view, String checkInCode, String returnNo, String fromDate,
                                    String toDate, String fromStore, String toStore, int type, String salesCode,
                                    String remark, String remark2, int resonType, String bigCode, String smallCode,
                                    String serialNo, String dynamicCode, String productCode, String productName,
                                    String batchCode, String tags, int isSend, String selectedStatus1,
                                    String selectedStatus2, String selectedStatus3) {
    }
}
