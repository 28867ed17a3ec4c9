package com.selriria.shopforce.event;

public class FinishReturnDetailsEvent {
    //finish 采购退货订单详情
}
