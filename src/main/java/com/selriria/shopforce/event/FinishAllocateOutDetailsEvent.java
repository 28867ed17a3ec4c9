package com.selriria.shopforce.event;

public class FinishAllocateOutDetailsEvent {
    //finish 调货出库订单详情
}
